/*
 * Carries one text from a sender to a list of recipient user ids, and travels over the object
 * streams as a Message. Its id stays null in getTimeStamp until setTimeStamp has run.
 */
package com.dalvivex;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Post extends Message implements Serializable
{
    /**
     * Counts the posts made in this process and is shared by every instance, so it is only changed
     * under the class lock.
     */
    private static int post_count = 0;
    
    ArrayList to_users = null;
    String message_text = null;
    String time_stamp = null;
    
    public Post(String from_uid, ArrayList to_uids, String text)
    {
        this.user_id = from_uid;
        this.to_users = to_uids;
        this.message_text = text;
    }
    
    // The post id: sender id, '-', then a post mark without '-' (date, time and a count of this client's posts)
    public void setTimeStamp()
    {
        String post_mark = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        synchronized(Post.class)
        {
            post_count++;
            // For alice's third post this gives alice-<date> <time> #3, with the date and time in
            // dd/MM/yyyy HH:mm:ss, so two posts made in the same second still differ by their
            // count.
            this.time_stamp = this.user_id + "-" + post_mark + " #" + post_count;
        }
    }
    
    public String getTimeStamp(){ return time_stamp; }
    
    public ArrayList getTOUsers(){ return to_users; }
    
    public String getMessageText(){ return message_text; }
}
