package com.dalvivex;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

//-----------------------------------------------------
//ServiceUpdateDepartments Class
//This class is responsible for updating the server database 
//-----------------------------------------------------
public class ServiceUpdateDepartments {
	ObjectOutputStream outStrm = null;
	
// Parameter Constructor	
	public ServiceUpdateDepartments(ObjectOutputStream out_strm){
		outStrm = out_strm;
	}
	
// A method to save the updated database
	private Boolean WriteDepartments(Message deprtmnts) {
		Boolean result = true;
		try (FileOutputStream foutstrm = new FileOutputStream(Server.DEPARTMENTS_FILENAME)){
			ObjectOutputStream outstrm = new ObjectOutputStream(foutstrm);
			outstrm.writeObject(deprtmnts);
			synchronized(this){
				Server.departments = (Departments)deprtmnts;
			}
		}
		catch(IOException ioex){
			result = false;
		}
		return result;
	}
	
// Reply to the client
	private void Reply(Object response) {
		try{
			outStrm.writeObject(response);
			outStrm.flush();
		}
		catch (IOException e) {
			System.out.println(e.getMessage());
		}		
	}	
	
// Method to provide service service
	public void ProvideService(Message data) {
		System.out.println("Service Update Departments");		
		Departments depts = (Departments)data;
		if (!WriteDepartments(depts)){
			data.setResult("FAILURE");
		} else {
			Server.departments = depts;
		}
		
		Reply(data);	
	}
	
}
