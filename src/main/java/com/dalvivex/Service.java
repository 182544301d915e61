package com.dalvivex;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

//---------------------------------------------------------------------------------------
//Service:
//Whenever a connection request from a client is accepted a service class is spawned
//immediately. This is a worker class i.e. a separate thread. The service classe
//performs following tasks:
//a. Read request from the client using input stream
//b. Detect/Identify the service requested by the client
//c. Select a class from Service class list
//d. Invoke the selected class
//---------------------------------------------------------------------------------------
public class Service extends Thread {
	private static final ObjectInputFilter MESSAGE_FILTER =
			ObjectInputFilter.Config.createFilter("com.dalvivex.*;java.lang.*;java.util.*;!*");
	ObjectInputStream inStream = null;
	ObjectOutputStream outStream = null;
	Socket socket = null;
	
// Parameter Constructor
	public Service(Socket socket) {
		this.socket = socket;
		try{
			inStream = new ObjectInputStream(socket.getInputStream());
			inStream.setObjectInputFilter(MESSAGE_FILTER);
			outStream = new ObjectOutputStream(socket.getOutputStream());
		}
		catch(IOException e){
			System.out.println(e.getMessage());
		}
	}
	
// Main Run Method
	public void run() {
		try {
			if (outStream == null) return; // the connection failed while it was set up
			while(true){
				Message data = (Message) inStream.readObject();
				String servctyp = data.getServiceType(); 
				System.out.println(servctyp + " service requested");
				
				if (servctyp.equals("CREATE USER ACCOUNT")){
					new ServiceCreateUserAccount(outStream).ProvideService((User) data);
				}
				
				else if (servctyp.equals("GET DEPARTMENTS")){
					new ServiceGetDepartments(outStream).ProvideService(data);
				}
				else if (servctyp.equals("ADMIN")){
					new ServiceAdmin(outStream).ProvideService((User)data);
				}				
				else if (servctyp.equals("LOGIN")){
					new ServiceLogin(outStream).ProvideService((User)data);
				}				
				else if(servctyp.equals("UPDATE DEPARTMENTS")){
					new ServiceUpdateDepartments(outStream).ProvideService(data);
				}
				else if (servctyp.equals("UPDATE USER ACCOUNT")){
					new ServiceUpdateUserAccount(outStream).ProvideService((User) data);
				}
				else if (servctyp.equals("REMOVE USER ACCOUNT")){
					new ServiceRemoveUserAccount(outStream).ProvideService((User) data);
				}
				else if (servctyp.equals("NEW POST")){
					new ServicePostOffice(outStream).ProvideService(data);
				}
				else if (servctyp.equals("GET POST")){
					new ServiceDeliverPost(outStream).ProvideService(data);
				}
				else if (servctyp.equals("BROADCAST")){
					new ServicePostOffice(outStream).ProvideService(data);
				}
				else if (servctyp.equals("EVENT")){
					new ServiceEvent(outStream).ProvideService(data);
				}
							
			}
		}
		catch(IOException e){
			System.out.println("Service 1: " + e.getMessage());
		}
		catch(ClassNotFoundException f){
			System.out.println("Service 2: " + f.getMessage());
		}
		finally{
			try{
				socket.close(); // the client is gone: release its connection
			}
			catch(IOException e){
				System.out.println("Service 3: " + e.getMessage());
			}
		}
	}
}
