package com.dalvivex;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

//-----------------------------------------------------
//ServiceAdmin Class
//First it validates if the user name and password is correct
//and that the user is an administrator, i.e. in the hidden "" department
//Then it creates a session for the user and replies to the client 
//-----------------------------------------------------
public class ServiceAdmin {
	ObjectOutputStream outStrm = null;
	
	public ServiceAdmin(){
		
	}
	
// Parameter Constructor
	public ServiceAdmin(ObjectOutputStream outStrm){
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
	public void ProvideService(User user) {
		String response_str = createSessionID();
		if (!UserValidated(user)){
			response_str = "FAILURE"; 			
		}
		user.setResult(response_str);
		Reply(user);
	}
	
//Validate the user for this new request.
	public Boolean UserValidated(User user) {
		Boolean user_found = false;	
				
		Iterator dept_itrtr = Server.departments.getDepartments().iterator();
		while(dept_itrtr.hasNext()){
			String dept_name = (String) dept_itrtr.next();
			Users users = Server.departments.getUsers(dept_name);
			ArrayList user_list = users.getUsers();
			if (user_list != null){
				Iterator lst_itrtr = user_list.iterator();
				while (lst_itrtr.hasNext()){
					User a_usr = (User) lst_itrtr.next();
					if (dept_name.equals("") && a_usr.getUserID().equals(user.getUserID()) &&
						a_usr.getUserPassword().equals(user.getUserPassword())){
						user_found = true;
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
