package com.dalvivex;

import java.io.IOException;
import java.io.ObjectOutputStream;

//-----------------------------------------------------
//ServiceUpdateUserAccount Class
//Updates a user account on the server side database
//and refreshes it in the list of logged in users
//-----------------------------------------------------
public class ServiceUpdateUserAccount {
	ObjectOutputStream outStrm = null;
	
// Parameter Constructor
	public ServiceUpdateUserAccount(ObjectOutputStream out_strm){
		outStrm = out_strm;
	}
	
// Method to reply to client request 
	private void Reply(Object response) {
		try{
			outStrm.writeObject(response);
			outStrm.flush();
		}
		catch (IOException e) {
			System.out.println(e.getMessage());
		}		
	}	
	
	private void updateUser(User user){
		String usr_dept = user.getUserDepartment();
		Server.departments.updateUser(usr_dept,user);
		Server.users.RemoveUser(user.getUserID());
		Server.users.AddUser(user);
	}
	
// Method to provide service to a user request
	public void ProvideService(User user) {
		user.setResult("SUCCESS");
		updateUser(user);
		Reply(user);
		System.out.println("UPDATE USER ACCOUNT: Replied");		
	}	
}
