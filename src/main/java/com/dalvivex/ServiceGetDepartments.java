package com.dalvivex;

import java.io.IOException;
import java.io.ObjectOutputStream;

//-----------------------------------------------------
//ServiceGetDepartments Class
//Sends the server's departments data to the client 
//-----------------------------------------------------
public class ServiceGetDepartments {
	ObjectOutputStream outStrm = null;
	
	public ServiceGetDepartments(ObjectOutputStream outStrm) {
		this.outStrm = outStrm;		
	}
	
// Method to send the populated data structure across the network, as it is now and not as a
// reference to a copy sent earlier on this connection 
	private void SendData(Message data) {
		try{
			outStrm.reset();
			outStrm.writeObject(data);
			outStrm.flush();
		}
		catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

// Method to provide service to a user request	
	public void ProvideService(Message data) {
		SendData(Server.departments);
	}
}
