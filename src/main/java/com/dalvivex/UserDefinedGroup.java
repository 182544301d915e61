/*
 * A named set of users that belongs to one account and travels inside that User when it is sent.
 */
package com.dalvivex;

import java.io.Serializable;

public class UserDefinedGroup implements Serializable
{
    String group_name = null;
    Users users = null;
    
    public UserDefinedGroup(String groupname, Users users)
    {
        this.group_name = groupname;
        this.users = users;
    }
    
    public String getGroupName(){ return group_name; }
    
    public Users getUsers(){ return users; }
}
