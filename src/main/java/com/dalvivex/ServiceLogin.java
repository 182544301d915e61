package com.dalvivex;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

//-----------------------------------------------------
//ServiceLogin Class
//First it validates if the user name and password is correct
//Then it creates a login session for the user and replies to the client 
//-----------------------------------------------------
public class ServiceLogin {
	User user = null;
	ObjectOutputStream outStrm = null;
	
	public ServiceLogin(){
		
	}
	
// Parameter Constructor
	public ServiceLogin(ObjectOutputStream outStrm){
		this.outStrm = outStrm;
	}
	
// Method to reply to client request 
	private void Reply(User response) {
		try{
			outStrm.writeObject(response);
			outStrm.flush();
		}
		catch (IOException e) {
			System.out.println(e);
		}		
	}	

// Method to provide service to a user request
	public void ProvideService(User usr) {
		String response_str = createSessionID();
		user = usr;
		if (!UserValidated(usr)){
			response_str = "FAILURE"; 			
		}
		user.setResult(response_str);
		Reply(user);
	}
	
//Validate the user for this new request.
	public Boolean UserValidated(User usr) {
		Boolean user_found = false;	
		
		String userid = usr.getUserID();
		String userpwd = usr.getUserPassword();
		
		Iterator dept_itrtr = Server.departments.getDepartments().iterator();
		while(dept_itrtr.hasNext()){
			String dept_name = (String) dept_itrtr.next();
			Users users = Server.departments.getUsers(dept_name);
			ArrayList user_list = users.getUsers();
			if (user_list != null){
				Iterator lst_itrtr = user_list.iterator();
				while (lst_itrtr.hasNext()){
					User a_usr = (User) lst_itrtr.next();
					String a_usr_id = a_usr.getUserID();
					String a_user_pwd = a_usr.getUserPassword();
					if (a_usr_id.equals(userid) && a_user_pwd.equals(userpwd)) {
						user_found = true;
						a_usr.userLoggedIn(true);
						Server.users.AddUser(a_usr);
						user = a_usr;
						return user_found;
					}
				}
			}
		}
		return user_found;
	}
		
		
	
	private String createSessionID() {
		DateFormat shortDf = DateFormat.getDateTimeInstance(
	            DateFormat.SHORT, DateFormat.MEDIUM);
		return shortDf.format(new Date());
	}	
	
}
