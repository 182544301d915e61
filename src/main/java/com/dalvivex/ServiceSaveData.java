package com.dalvivex;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

//-----------------------------------------------------
//ServiceSaveData Class
//This class is responsible for saving the server database 
//-----------------------------------------------------
public class ServiceSaveData {
	ObjectOutputStream outStrm = null;
	
// Parameter Constructor	
	public ServiceSaveData(ObjectOutputStream out_strm){
		outStrm = out_strm;
	}
	
// A method to save the updated database
	private Boolean WriteDepartments(Departments deprtmnts) {
		Boolean result = true;
		try (FileOutputStream foutstrm = new FileOutputStream(Server.DEPARTMENTS_FILENAME)){
			ObjectOutputStream outstrm = new ObjectOutputStream(foutstrm);
			outstrm.writeObject(deprtmnts);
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
	public void ProvideService(Departments depts) {
		System.out.println("Service Save Data");		
		if (!WriteDepartments(depts)){
			depts.setResult("FAILURE");
		}
		
		Reply(depts.getResult());	
	}
	
}
