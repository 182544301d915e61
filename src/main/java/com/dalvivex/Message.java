/*
 * Serializable base for the objects exchanged with the server; it carries the service type, user
 * credentials and a result string that starts as "SUCCESS" and that the client compares against
 * "FAILURE".
 */
package com.dalvivex;

import java.io.Serializable;

public abstract class Message implements Serializable{
         
    String service_type = null;
    String user_id = null;
    String user_password = null;
    String result = "SUCCESS";
            
    public void setServiceType( String srvctyp )
    {
        this.service_type = srvctyp;
    }
    public String getServiceType()
    {
        return this.service_type;
    }
    public String getUserID()
    {
        return this.user_id;
    }
    public void setResult( String rslt )
    {
        this.result = rslt;
    }
    public String getResult()
    {
        return this.result;
    }
    
    public String getUserPassword()
    {
        return this.user_password;
    }
}
