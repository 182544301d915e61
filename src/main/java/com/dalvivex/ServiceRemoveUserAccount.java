package com.dalvivex;

import java.io.IOException;
import java.io.ObjectOutputStream;

//-----------------------------------------------------
//ServiceRemoveUserAccount Class
//Removes a user account from the server side database
//-----------------------------------------------------
public class ServiceRemoveUserAccount {
	ObjectOutputStream outStrm = null;
	
// Parameter Constructor
	public ServiceRemoveUserAccount(ObjectOutputStream out_strm){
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
	
	private void removeUser(User user){
		String usr_dept = user.getUserDepartment();
		Server.departments.removeUser(usr_dept,user.getUserID());
	}
	
// Method to provide service to a user request
	public void ProvideService(User user) {
		user.setResult("SUCCESS");
		removeUser(user);
		Reply(user);
		System.out.println("REMOVE USER ACCOUNT: Replied");		
	}	
}
