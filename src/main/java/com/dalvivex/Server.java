package com.dalvivex;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Properties;

//----------------------------------------------------------------------------------------------------------
//Server Class
//This class starts the server, reads the saved file if exist otherwise creates a file with default values
//It has two main tasks:
//1. Start the server and wait for incoming request from client.
//2. Once a connection is accepted it starts a service thread and waits for next requests from clients
//----------------------------------------------------------------------------------------------------------
public class Server {
	public static Departments departments;
	public static Users users;
	public static HashMap pending_post;  // This HashMap holds all the pending posts
	public static HashMap pp_user_list; // This HashMap maps each user id to the list of its pending post ids.
	
	public static String DEPARTMENTS_FILENAME = "Departments.data";
	
	public static void main(String args[]){
		InitializeServer();
		System.out.println("Server is about to start!");
		ServerSocket server = StartServer();
		if (server != null){
			ServeConnectionRequests(server);
		}
		else{
			System.exit(1);
		}
	}
	
// Start Server: method to start the server on specified port
	private static ServerSocket StartServer() {
		
		ServerSocket server = null; 
		try{
			Properties prop = new Properties();
			FileInputStream fins = new FileInputStream("server.properties");
			prop.load(fins);
			String port = prop.getProperty("PORT");
			fins.close();
			System.out.println("PORT = "+port);
			server = new ServerSocket(Integer.parseInt(port));
		}
		catch(IOException e){
			System.err.println(e.getMessage());
			System.exit(1);
		}
		return server;
	}
	
// provides service to serve a connection request
	private static void ServeConnectionRequests(ServerSocket server) {
		
		while (true) {
			
			try{
				System.out.println("waiting for connection request");
				Socket serviceSocket = server.accept();
				System.out.println("Connection Accepted");
				Service newSrvc = new Service(serviceSocket);
				newSrvc.start();
			}
			catch(IOException e){
				System.err.println(e.getMessage());
				System.exit(1);
			}
			
		} // end of while(true)  
		       
	}
	
// try to read the departments from File
	private static Boolean ReadDepartments() {
		Boolean result = true;
		try (FileInputStream finstrm = new FileInputStream(DEPARTMENTS_FILENAME)){
			ObjectInputStream instrm = new ObjectInputStream(finstrm);
			int sz = finstrm.available();
			while (sz > 0) {
				departments = (Departments)instrm.readObject();
				sz = finstrm.available();
			}
			instrm.close();
		}
		catch(IOException | ClassNotFoundException ioex){
			System.out.println(ioex.getMessage());
			result = false;
		}
		
		return result;
	}	
	
	public static void InitializeServer() {
		if (!ReadDepartments()) {
			System.out.println("Unable to read data files");
			CreateDepartmentsFile();
		}
		
		users = new Users();
		pending_post = new HashMap();
		pp_user_list = new HashMap();
	}
	
// Create a default file
	public static void CreateDepartmentsFile() {
		departments = new Departments();
		departments.addDepartment("");
		departments.addUser("",new User("Administrator","","Admin","password"));
        // -- Append any additional targeted user using this format
        // -- Here you can hardcode all the admin, instructor and ta
        
		try {
			FileOutputStream foutstrm = new FileOutputStream(DEPARTMENTS_FILENAME,false);
			ObjectOutputStream out = new ObjectOutputStream(foutstrm);
			out.writeObject(departments);
			out.flush();
			out.close();
        }
        catch (IOException ioex) {
            System.out.println(ioex.getMessage());
            System.exit(0);
        }
	}
	
	
}
