/*
 * A list of User objects that is searched in order by user id. It keeps duplicates: AddUser never
 * checks, getUser returns the first match, and RemoveUser drops every match.
 */
package com.dalvivex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Users implements Serializable
{
    ArrayList user_list = null;
    
    public Users()
    {
        user_list = new ArrayList();
    }
    
    public ArrayList getUsers(){ return user_list; }
    
    public void SetUsers(ArrayList usr_lst){ user_list = usr_lst; }
    
    public void AddUser(User user){ user_list.add(user); }
    
    // removes every entry with this user id
    public void RemoveUser(String user_id)
    {
        Iterator itrtr = user_list.iterator();
        while(itrtr.hasNext())
        {
            User usr = (User) itrtr.next();
            // Removing through the iterator allows entries to be dropped while the list is being
            // walked.
            if(usr.getUserID().equals(user_id)) itrtr.remove();
        }
    }
    
    public User getUser(String user_id)
    {
        Iterator itrtr = user_list.iterator();
        while(itrtr.hasNext())
        {
            User usr = (User) itrtr.next();
            if(usr.getUserID().equals(user_id)) return usr;
        }
        // Returns null when no user has this id, including when the list is empty.
        return null;
    }
}
