/*
 * Holds a table that maps department names to their `Users`, and travels to and from the server as
 * a `Message`. Callers add and remove departments, add, replace or remove a user within a named
 * department, and check whether a user ID appears in any department. User matching is by user ID
 * string throughout.
 */
package com.dalvivex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Departments extends Message implements Serializable
{
    /**
     * Keys are department names and values are `Users` objects.
     */
    HashMap dept_usr_table = null;
    
    public Departments(){
        dept_usr_table = new HashMap();    
    }
    
    /**
     * Returns the live key view, so removing a name from it also removes that department and its
     * users.
     */
    public Set getDepartments(){ return dept_usr_table.keySet();}
    
    public void addDepartment(String deptname)
    {
        // An existing department keeps its users, so adding a duplicate name is a no-op.
        if(!dept_usr_table.containsKey(deptname))
        {
           dept_usr_table.put(deptname, new Users());
        }
    }
    
    public void removeDepartment(String deptname){   dept_usr_table.keySet().remove(deptname);  }
    
    public Users getUsers(String deptname)
    {
        return (Users) dept_usr_table.get(deptname);
    }
    
    /**
     * Scans departments until one holds a user with the same ID. The outer loop stops on the first
     * match, and departments with a null entry are skipped.
     */
    public Boolean UserExist(User a_user)
    {
        Boolean regd_usr = false;
        
        Iterator dept_itrtr = dept_usr_table.keySet().iterator();
        
        while(dept_itrtr.hasNext() && !regd_usr)
        {
            String dept_name = (String) dept_itrtr.next();
            
            Users users = (Users) dept_usr_table.get(dept_name);
            
            if(users != null)
            {

                ArrayList user_lst = users.getUsers();

                Iterator itrtr = user_lst.iterator();
                while(itrtr.hasNext())
                {
                    User usr = (User) itrtr.next(); 
                    
                    String usr_id = usr.getUserID(); 
                    
                    if(usr_id.equals(a_user.getUserID()))
                    {
                        regd_usr = true;
                        break;
                    }
                }
            }
            
        }
        return  regd_usr;
    }
    
    public void addUser(String deptname, User user)
    {
        // The entry is removed and put back under the same name, so the net effect is that it is
        // updated in place. An unknown name gets a new `Users` holding just this user.
        Users users = (Users) dept_usr_table.remove(deptname);
        
        if(users != null)
        {
            ArrayList user_lst = users.getUsers();
            
            if(user_lst == null) user_lst = new ArrayList();
                       
            user_lst.add(user);
        }
        else
        {
            users = new Users();
            
            users.getUsers().add(user);        
        }
        
        
        dept_usr_table.put(deptname, users);
    }
    
    public void updateUser(String deptname, User user)
    {
        Users users = (Users) dept_usr_table.remove(deptname);
        
        if(users == null) return; // the department is gone
        
        users.RemoveUser(user.getUserID());
        
        users.AddUser(user);
       
        dept_usr_table.put(deptname, users);
    }
    
    public void removeUser(String deptname, String user_id)
    {
        Users usrs = (Users) dept_usr_table.remove(deptname);
        
        if(usrs == null) return; // the department is gone
        
        ArrayList user_lst = usrs.getUsers();
        
        Iterator itrtr = user_lst.iterator();
        // `index` counts users passed before a match. With IDs [a, b, c] and "b", the loop stops
        // at index 1. With "z", it ends at 3, which equals the size, so nothing is removed.
        int index = 0;
        
        
        
        while(itrtr.hasNext())
        { 
            User usr = (User) itrtr.next();   
            String usr_id = usr.getUserID();   
            if(usr_id.equals(user_id))break;
            index++;
        }
        
        if(index < user_lst.size())
        {
            user_lst.remove(index);
        }
        usrs.SetUsers(user_lst);
        dept_usr_table.put(deptname, usrs);
        
    }
    
}
