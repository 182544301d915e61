/*
 * Stores a client's post as pending and queues it for its recipients, then acknowledges the
 * client. ProvideService puts the post into the shared Server.pending_post map, keyed by its
 * timestamp, and pendingPostRecord appends that key to each recipient's list in
 * Server.pp_user_list. For "BROADCAST" the recipients are every user in every department;
 * otherwise they are the ids in the post's TO list. The delivery service later reads both maps.
 */
package com.dalvivex;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

//-----------------------------------------------------
//ServicePostOffice Class
//Stores a new post as pending and records it for every recipient
//(all users for a broadcast), then replies to the client 
//-----------------------------------------------------
public class ServicePostOffice {
	ObjectOutputStream outStrm = null;
	
	public ServicePostOffice(){
		
	}
	
// Parameter Constructor
	public ServicePostOffice(ObjectOutputStream outStrm){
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
	
	/**
	 * Creates the list on a user's first post. A user named twice gets the id twice.
	 */
	private void addUserPost(String a_user_id, String post_id){
		ArrayList post_list = (ArrayList) Server.pp_user_list.get(a_user_id);
		if (post_list == null){
			post_list = new ArrayList();
		}
		post_list.add(post_id);
		Server.pp_user_list.put(a_user_id, post_list);
	}
	
	private void addBroadcastRecord(Post post){
		String post_id = post.getTimeStamp();
		Iterator itrtr = Server.departments.getDepartments().iterator();
		while(itrtr.hasNext()){
			String dept_name = (String) itrtr.next();
			Users users = Server.departments.getUsers(dept_name);
			ArrayList user_list = users.getUsers();
			if (user_list != null) {
				Iterator usr_itrtr = user_list.iterator();
				while(usr_itrtr.hasNext()){
					User a_usr = (User)usr_itrtr.next();
					String a_usr_id = a_usr.getUserID();
					addUserPost(a_usr_id, post_id);
				}
			} 
		}
	}
	
	private void pendingPostRecord(Post post) {
		if (post.getServiceType().equals("BROADCAST")){
			addBroadcastRecord(post);
		} else {
			String post_id = post.getTimeStamp();		
			ArrayList usrs = post.getTOUsers();
			Iterator itrtr = usrs.iterator();
			while(itrtr.hasNext()){
				String usr_id = (String) itrtr.next();
				addUserPost(usr_id, post_id);
			}
		}
	}

// Method to provide service to a user request
	public void ProvideService(Message new_post) {
		
		Post post = (Post)new_post;
		// The timestamp is the post id, so a later post with an equal timestamp replaces this one.
		Server.pending_post.put(post.getTimeStamp(), post);
		pendingPostRecord(post);
		// The reply carries only the poster's id and the result.
		User user = new User("","",post.getUserID(),"");
		user.setResult("SUCCESS");
		Reply(user);
	}
	
	
}
