package com.dalvivex;

import java.io.IOException;
import java.io.ObjectOutputStream;

//-----------------------------------------------------
//ServiceCreateUserAccount Class
//Creates a user account on the server side database
//-----------------------------------------------------
public class ServiceCreateUserAccount {
	ObjectOutputStream outStrm = null;
	
// Parameter Constructor
	public ServiceCreateUserAccount(ObjectOutputStream out_strm){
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
	
// Method to provide service to a user request
	public void ProvideService(User user) {
		user.setResult("SUCCESS");
				
		if(!Server.departments.UserExist(user)){
			System.out.println("User Added");
			String usr_dept = user.getUserDepartment();
			Server.departments.addUser(usr_dept, user);
		}
		else{
			user.setResult("FAILURE");
		}
		
		Reply(user);
		System.out.println("CREATE USER ACCOUNT: Replied");		
	}	
}
