/*
 * An account as it is sent to and from the server: name, department, id, password, the user's own
 * groups and a logged-in flag. The service type set on it decides whether a send means login,
 * sign-up or an account update.
 */
package com.dalvivex;

import java.io.Serializable;
import java.util.ArrayList;

public class User extends Message implements Serializable
{
    String user_name = null;
    String user_department = null;
    ArrayList user_defined_groups = null;
    Boolean logged_in = false;
    
    public User(String name, String department, String userid, String password)
    {
        this.user_name = name;
        this.user_department = department;
        this.user_id = userid;
        this.user_password = password;
        this.user_defined_groups = new ArrayList();
    }
    
    public String getUserDepartment()
    {
        return this.user_department;
    }
    
    public ArrayList getUserDefinedGroups()
    {
        return this.user_defined_groups;
    }
    
    public void userLoggedIn(Boolean loggedin)
    {
        this.logged_in = loggedin;
    }
}
