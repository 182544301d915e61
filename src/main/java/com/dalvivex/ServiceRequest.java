package com.dalvivex;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//-----------------------------------------------------
//ServiceRequest Class
//Sends a request to the server and returns its answer,
//or null when the connection fails
//-----------------------------------------------------
public class ServiceRequest {
	ObjectOutputStream outStrm = null;
	ObjectInputStream inStrm = null;
	
// Parameter Constructor
	public ServiceRequest(ObjectOutputStream out_strm, ObjectInputStream in_strm){
		outStrm = out_strm;
		inStrm = in_strm;
	}
	
// Method to send a request and read the reply; reset so that an object sent again carries its state now
	public Message PerformService(Message request) {
		try{
			outStrm.reset();
			outStrm.writeObject(request);
			outStrm.flush();
			return (Message) inStrm.readObject();
		}
		catch (IOException | ClassNotFoundException e) {
			System.out.println(e.getMessage());
		}
		return null;
	}
}
