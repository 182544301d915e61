package com.dalvivex;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

//-----------------------------------------------------
//ServiceDeliverPost Class
//Collects the pending posts for the requesting user that pass the privacy check
//or come from the admin, and sends them to the client as a bundle
//-----------------------------------------------------
public class ServiceDeliverPost {
	ObjectOutputStream outStrm = null;
	
	public ServiceDeliverPost(){
		
	}
	
// Parameter Constructor
	public ServiceDeliverPost(ObjectOutputStream outStrm){
		this.outStrm = outStrm;
	}
	
// Method to reply to client request 
	private void Reply(PostBundle postbundle) {
		try{
			outStrm.writeObject(postbundle);
			outStrm.flush();
		}
		catch (IOException e) {
			System.out.println(e);
		}		
	}	

// The sender id is the part of the post id before the last '-'
	private Boolean isFromAdmin(String post_id) {
		Boolean is_admin = false;
		int indx = post_id.lastIndexOf("-", post_id.length());
		String from_uid = post_id.substring(0, indx);
		if (from_uid.equals("Admin")){
			is_admin = true;
		}
		
		return is_admin;
	}
// Validate users from which user is receiving the messages are present in any udg
	private Boolean privacyValidated(String to_uid, String post_id) {
		Boolean user_present = false;
		User user = Server.users.getUser(to_uid);
		ArrayList udefinedgroups = user.getUserDefinedGroups();		
		Iterator itrtr = udefinedgroups.iterator();
		while(itrtr.hasNext()){
			UserDefinedGroup udg = (UserDefinedGroup) itrtr.next();
			int indx = post_id.lastIndexOf("-", post_id.length());
			String from_uid = post_id.substring(0, indx);
			
			Users users = udg.getUsers();
			User from_user = users.getUser(from_uid);
			if (from_user != null){
				user_present = true;
				break;
			}
		}

		return user_present;
	}

// Method to provide service to a user request
	public void ProvideService(Message postbundle) {
		PostBundle post_bundle = (PostBundle)postbundle;
		
		ArrayList pposts = new ArrayList();
		String user_id = post_bundle.getUserID();
		if (Server.pp_user_list.containsKey(user_id)){
			ArrayList p_posts = (ArrayList) Server.pp_user_list.get(user_id);
			Iterator post_itrtr = p_posts.iterator();
			while(post_itrtr.hasNext()){
				String post_id = (String) post_itrtr.next();
				if (privacyValidated(user_id,post_id) || isFromAdmin(post_id)) {
					Post pndg_post = (Post) Server.pending_post.get(post_id);
					pposts.add(pndg_post);
				}
			}
			post_bundle.setBundle(pposts);
		}
		
		postbundle.setResult("SUCCESS");
		Reply(post_bundle);
		Server.pp_user_list.remove(user_id);
	}
	
	
}
