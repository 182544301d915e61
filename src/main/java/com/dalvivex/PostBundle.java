/*
 * Request and reply for a user's posts: it is created empty with the user's id, and the posts are
 * then replaced as a whole through setBundle.
 */
package com.dalvivex;

import java.io.Serializable;
import java.util.ArrayList;

public class PostBundle extends Message implements Serializable
{
    ArrayList bundle = null;
    
    public PostBundle(User user)
    {
        this.user_id = user.getUserID();
        this.bundle = new ArrayList();
    }
    
    public ArrayList getBundle(){ return bundle; }
    
    public void setBundle(ArrayList posts){ bundle = posts; }
}
