/*
 * Swing main window of a note-posting client that talks to a server through object streams over
 * one socket. Opening the window connects and sends a "GET POST" request, prepending each returned
 * post to the read-only display. Clicking groups fills post_to_uid_list with member IDs; Post
 * reopens the connection and sends a "NEW POST" carrying those recipients. The socket, both
 * streams and SvcRequest are shared by every handler: establishConnection must run before any
 * SvcRequest call, and Refresh expects the window-open handler to have already set socket.
 */
package com.dalvivex;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.text.BadLocationException;

public class DalvivexGui extends javax.swing.JFrame {
    /**
     * Filled only by the three-argument constructor; the no-argument constructor leaves this,
     * server_ip and server_port null.
     */
    User user = null;
    /**
     * Null until the first establishConnection, then replaced by a new socket on every reconnect;
     * closing does not set it back to null.
     */
    Socket socket = null;
    String server_ip = null;
    Integer server_port = null;
    /**
     * Both streams are rebuilt by each establishConnection and are only meaningful for the current
     * socket.
     */
    ObjectOutputStream outStrm = null;
    ObjectInputStream inStrm = null;
    /**
     * Rebuilt by each establishConnection around the current streams, so requests always go over
     * the newest connection.
     */
    ServiceRequest SvcRequest = null;
    /**
     * Created on the first Settings click and reused on later clicks.
     */
    Settings settings  = null;
    /**
     * Recipient IDs for the next post, rebuilt from the group selection on each list click and
     * cleared after a successful post.
     */
    ArrayList post_to_uid_list = null;
    
    
    /**
     * Creates new form DalvivexGui
     */
    public DalvivexGui() {
        initComponents();
    }
    
    public DalvivexGui( User user,String srvr_ip,Integer srvr_port ) {
        // Called before initComponents, so whatever it sets is in place when the components are
        // built.
        com.dalvivex.Dalvivex.lookAndFeel(); 
        initComponents();
        this.user = user;
        this.server_ip = srvr_ip;
        this.server_port = srvr_port;
        userIdjLabel.setText(this.user.getUserID());
        this.post_to_uid_list = new ArrayList();
        // Runs after pack() in initComponents, so getWidth and getHeight already hold the packed
        // size.
        getInCentre();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        logoutjButton = new javax.swing.JButton();
        userIdjLabel = new javax.swing.JLabel();
        settingsjButton = new javax.swing.JButton();
        refreshjButton = new javax.swing.JButton();
        AboutjButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        postNewjPanel = new javax.swing.JPanel();
        postjButton = new javax.swing.JButton();
        openShutPostNewjLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        messagejTextArea = new javax.swing.JTextArea();
        jScrollPane2 = new javax.swing.JScrollPane();
        selUserIDsjTextArea = new javax.swing.JTextArea();
        maxCharjLabel = new javax.swing.JLabel();
        userGroupjList = new java.awt.List();
        jLabel3 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        newPostDisplayjList = new java.awt.TextArea();

        // Closing the window ends the whole JVM, not just this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Dalvivex - A note for those who you know");
        setMinimumSize(new java.awt.Dimension(625, 505));
        // Each time the window regains focus the group list is reloaded from the user object.
        addWindowFocusListener(new java.awt.event.WindowFocusListener() {
            public void windowGainedFocus(java.awt.event.WindowEvent evt) {
                formWindowGainedFocus(evt);
            }
            public void windowLostFocus(java.awt.event.WindowEvent evt) {
            }
        });
        // Opening the window triggers the first connection and the first fetch of pending posts.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel3.setPreferredSize(new java.awt.Dimension(614, 600));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(102, 153, 255));
        jPanel4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel4.setPreferredSize(new java.awt.Dimension(612, 108));
        // Null layout: every child below is placed by its setBounds call and does not move on
        // resize.
        jPanel4.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(0, 51, 255));
        jPanel4.add(jLabel1);
        // Zero width and height, so this label takes no visible space.
        jLabel1.setBounds(12, 2, 0, 0);

        logoutjButton.setFont(new java.awt.Font("Tahoma", 2, 11)); // NOI18N
        logoutjButton.setText("Logout");
        logoutjButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                logoutjButtonMouseClicked(evt);
            }
        });
        jPanel4.add(logoutjButton);
        logoutjButton.setBounds(520, 70, 80, 23);

        userIdjLabel.setText("User ID");
        jPanel4.add(userIdjLabel);
        userIdjLabel.setBounds(20, 80, 160, 14);

        settingsjButton.setText("Settings");
        settingsjButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                settingsjButtonMouseClicked(evt);
            }
        });
        jPanel4.add(settingsjButton);
        settingsjButton.setBounds(340, 70, 80, 23);

        refreshjButton.setText("Refresh");
        refreshjButton.setToolTipText("Load pending messages from server");
        refreshjButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                refreshjButtonMouseClicked(evt);
            }
        });
        jPanel4.add(refreshjButton);
        refreshjButton.setBounds(250, 70, 80, 23);

        AboutjButton.setText("About");
        AboutjButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                AboutjButtonMouseClicked(evt);
            }
        });
        jPanel4.add(AboutjButton);
        AboutjButton.setBounds(430, 70, 80, 23);

        jPanel3.add(jPanel4, java.awt.BorderLayout.NORTH);

        jPanel1.setLayout(new java.awt.BorderLayout());

        postNewjPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        postNewjPanel.setMinimumSize(new java.awt.Dimension(0, 10));
        postNewjPanel.setPreferredSize(new java.awt.Dimension(660, 165));
        postNewjPanel.setLayout(null);

        postjButton.setText("Post");
        postjButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                postjButtonMouseClicked(evt);
            }
        });
        postNewjPanel.add(postjButton);
        postjButton.setBounds(499, 93, 53, 23);

        // Starts with the "shut" icon; openShutPostNewjLabelMouseClicked swaps it as the window
        // height toggles.
        openShutPostNewjLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/dalvivex/shut.png"))); // NOI18N
        openShutPostNewjLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                openShutPostNewjLabelMouseClicked(evt);
            }
        });
        postNewjPanel.add(openShutPostNewjLabel);
        openShutPostNewjLabel.setBounds(592, 2, 10, 5);

        messagejTextArea.setColumns(20);
        messagejTextArea.setRows(5);
        messagejTextArea.setWrapStyleWord(true);
        messagejTextArea.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                messagejTextAreaKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(messagejTextArea);

        postNewjPanel.add(jScrollPane1);
        jScrollPane1.setBounds(205, 26, 277, 90);

        selUserIDsjTextArea.setColumns(20);
        selUserIDsjTextArea.setRows(5);
        jScrollPane2.setViewportView(selUserIDsjTextArea);

        postNewjPanel.add(jScrollPane2);
        jScrollPane2.setBounds(205, 116, 277, 38);

        // Initial value of the remaining-character counter, matching the 250 limit enforced on key
        // release.
        maxCharjLabel.setText("250");
        postNewjPanel.add(maxCharjLabel);
        maxCharjLabel.setBounds(486, 23, 28, 14);

        // Several groups can be selected at once; their members are merged into one recipient
        // list.
        userGroupjList.setMultipleMode(true);
        userGroupjList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                userGroupjListMouseClicked(evt);
            }
        });
        postNewjPanel.add(userGroupjList);
        userGroupjList.setBounds(59, 26, 108, 90);

        jLabel3.setText("Groups");
        postNewjPanel.add(jLabel3);
        jLabel3.setBounds(60, 10, 60, 14);

        jPanel1.add(postNewjPanel, java.awt.BorderLayout.CENTER);

        jPanel2.setMinimumSize(new java.awt.Dimension(625, 350));
        jPanel2.setPreferredSize(new java.awt.Dimension(625, 350));
        jPanel2.setLayout(new java.awt.BorderLayout());

        // Read-only for the user; the code writes into it only through setText.
        newPostDisplayjList.setEditable(false);
        jPanel2.add(newPostDisplayjList, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel2, java.awt.BorderLayout.SOUTH);

        jPanel3.add(jPanel1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents
/**
 * open true opens a new socket to server_ip:server_port; open false closes the current socket if
 * one exists. A null Boolean would throw NullPointerException when unboxed in the comparison.
 */
private void Connection (Boolean open)
        {   
            try {
                    if( open == true )
                    {
                        socket = new Socket(server_ip, server_port);
                    }
                     else if( socket != null )   
                     {  
                         // socket keeps the closed object, which is why Refresh tests isClosed
                         // rather than null.
                         socket.close();
                         System.out.println( this.getName() + ": connection disconnected");
                     }
                } 
        catch (UnknownHostException e) {
                    // Any host or I/O failure ends the program with exit status 1 instead of
                    // returning to the caller.
                    System.err.println("Don't know about host");
                    System.exit(1);
            } 
        catch (IOException e) {
                    System.err.println(e.getMessage());
                    System.exit(1);
                }
        
        }
//Creates ObjectInput and ObjectOutput streams and also connects to server                                   
private void establishConnection() {
            try {
                //Connects server and Client
                Connection(true);

                // The output stream is built first because the ObjectOutputStream constructor
                // writes a stream header, while the ObjectInputStream constructor blocks until it
                // reads the peer's header; reversing this on both ends would deadlock.
                this.outStrm = new ObjectOutputStream(socket.getOutputStream());
                this.inStrm = new ObjectInputStream(socket.getInputStream());

                this.SvcRequest = new ServiceRequest( this.outStrm, this.inStrm );

                System.out.println( this.getName() + ": connection established");
            } catch (UnknownHostException e) {
                    System.err.println("Don't know about host");
                    System.exit(1);
                } catch (IOException e) {
                        System.err.println(e.getMessage());
                        System.exit(1);
                    }
        }
        
          
  // The time stamp holds the sender id and the post mark, separated by the last '-'
  private String formatPostMessage( String tm_stamp, String mssg )
        {
            // Searching from the end finds the last dash, so the sender ID may contain dashes but
            // the post mark may not; for "ann-b-0915" indx is 5, uid "ann-b", mark "0915". With no
            // dash indx is -1 and substring throws StringIndexOutOfBoundsException.
            int indx = tm_stamp.lastIndexOf( "-", tm_stamp.length() );
            String uidstr = tm_stamp.substring(0, indx);
            String post_mark = tm_stamp.substring(indx + 1, tm_stamp.length() );
            
            // For mark "0915", sender "ann" and text "hi" this yields "[0915 FROM  ann] \t hi"
            // followed by CRLF.
            return "[" + post_mark + " FROM  " + uidstr + "] \t " + mssg + "\r\n" ;
            
        }        
        
        /**
         * Each message is placed in front of the text already shown, so the list ends up reversed
         * on top of older content: [a, b] over "old" becomes "b a old".
         */
        private void displayMessagesInOrder( ArrayList msg_list )
        {
            Iterator msg_itrtr = msg_list.iterator();
            while( msg_itrtr.hasNext() )
            {
                String msg = ( String )msg_itrtr.next();
                String old_text = this.newPostDisplayjList.getText();
                this.newPostDisplayjList.setText( msg + old_text  );
            }
        }
        /**
         * Requires SvcRequest to exist, so establishConnection must already have run. A null reply
         * or a "FAILURE" result leaves the display unchanged; any other reply is cast to
         * PostBundle and would throw ClassCastException if it were a different Message type.
         */
        private void deliverMyPost()
        {
            
            PostBundle postbundle = new PostBundle( this.user );
            postbundle.service_type = "GET POST";
            ArrayList msgs = new ArrayList();
            Message response_data = this.SvcRequest.PerformService( postbundle );
            if( response_data != null && !response_data.getResult().equals("FAILURE"))
            {
                postbundle = ( PostBundle )response_data;
                ArrayList posts = postbundle.getBundle();
                Iterator post_itrtr = posts.iterator();
                while( post_itrtr.hasNext() )
                {
                    Post a_post = ( Post )post_itrtr.next( );
                    String msg_in_post = a_post.getMessageText() ;
                    msg_in_post = this.formatPostMessage( a_post.getTimeStamp(), msg_in_post );
                    msgs.add( msg_in_post );                                      
                }
                // The messages are collected first and prepended together, so the newest-shown
                // order is decided in displayMessagesInOrder.
                this.displayMessagesInOrder( msgs );
            }
            
        }
        private void  getInCentre()
        {
            java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
            double width = screenSize.getWidth();
            double height = screenSize.getHeight();
            // The cast applies to the difference before integer division; on a 1920x1080 screen a
            // 625x505 window gets x = 1295/2 = 647 and y = 575/2 = 287.
            int x = (int) (width - this.getWidth()) / 2;
            int y = (int) (height - this.getHeight()) / 2;
            setLocation(x, y);
        }
    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        // Connect first: deliverMyPost uses the SvcRequest that establishConnection creates.
        this.establishConnection();
        this.deliverMyPost();
    }//GEN-LAST:event_formWindowOpened

    /**
     * Toggles between a collapsed height of 505 and an expanded height of 655, swapping the arrow
     * icon to match.
     */
    private void openShutPostNewjLabelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_openShutPostNewjLabelMouseClicked
        int height = this.getHeight();
        int width = this.getWidth();
        if( height > 505 )
        {
            this.setSize(width, 505);
            this.openShutPostNewjLabel.setIcon( new javax.swing.ImageIcon(getClass().getResource("/com/dalvivex/open.png")) );
            // Collapsing from 655 makes jPanel2 150 pixels taller, the height taken from the
            // window.
            this.jPanel2.setSize(width, this.jPanel2.getHeight() + ( height - 505 ));
        }
        else
        {
            this.setSize(this.getWidth(), 655);
            this.openShutPostNewjLabel.setIcon( new javax.swing.ImageIcon(getClass().getResource("/com/dalvivex/shut.png")) );
            this.jPanel2.setSize(width, this.jPanel2.getHeight() -( height - 505 ));
        }
    }//GEN-LAST:event_openShutPostNewjLabelMouseClicked

    private void settingsjButtonMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_settingsjButtonMouseClicked
        // The socket is closed before Settings opens; Refresh and Post reconnect later when
        // needed.
        this.Connection(false);
        if( this.settings == null )
        {
            
            this.settings = new Settings( this.user, this.server_ip, this.server_port );
        }
        this.settings.setVisible( true );
    }//GEN-LAST:event_settingsjButtonMouseClicked
 
    /**
     * Same computation as userGroupjListMouseClicked. IDs follow the order of the user's group
     * list, not the selection order, and a user in two selected groups is added twice; selecting
     * "Family" with members ann and bob gives [ann, bob] and the text "ann;bob;".
     */
    private void userGroupSelection()
    {
        int len = this.userGroupjList.getSelectedItems().length;
        String[] usrgrplst = this.userGroupjList.getSelectedItems();
        ArrayList udgrplst = this.user.getUserDefinedGroups();
        Iterator itrtr = udgrplst.iterator();
        String temp_str = "";
        // Cleared first so that deselected groups drop out of the recipients.
        this.post_to_uid_list.clear();
        while( itrtr.hasNext() )
        {
            UserDefinedGroup udg = ( UserDefinedGroup )itrtr.next();
            String a_udg_name = udg.getGroupName();
            for( int i = 0; i < len ; i++ )
            {
                String udg_name = usrgrplst[i];
                if( udg_name.equals( a_udg_name ))
                {
                    Users usrs = udg.getUsers();
                    ArrayList usrlst = usrs.getUsers();
                    Iterator usr_itrtr = usrlst.iterator();
                    while( usr_itrtr.hasNext() )
                    {
                        User usr = (User )usr_itrtr.next();
                        String user_id = usr.getUserID();
                        this.post_to_uid_list.add (user_id);
                        temp_str = temp_str + user_id + ";";
                        
                    }
                }
            }
        }
          
        this.selUserIDsjTextArea.setText( temp_str );
    }
    
    /**
     * Runs on every mouse click in the list and rebuilds the recipients from the whole current
     * selection, not just the clicked item.
     */
    private void userGroupjListMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_userGroupjListMouseClicked
        int len = this.userGroupjList.getSelectedItems().length;
        String[] usrgrplst = this.userGroupjList.getSelectedItems();
        ArrayList udgrplst = this.user.getUserDefinedGroups();
        Iterator itrtr = udgrplst.iterator();
        String temp_str = "";
        // Cleared first so that deselected groups drop out of the recipients.
        this.post_to_uid_list.clear();
        while( itrtr.hasNext() )
        {
            UserDefinedGroup udg = ( UserDefinedGroup )itrtr.next();
            String a_udg_name = udg.getGroupName();
            for( int i = 0; i < len ; i++ )
            {
                String udg_name = usrgrplst[i];
                // Groups are matched by name, so two groups with the same name both contribute
                // their members.
                if( udg_name.equals( a_udg_name ))
                {
                    Users usrs = udg.getUsers();
                    ArrayList usrlst = usrs.getUsers();
                    Iterator usr_itrtr = usrlst.iterator();
                    while( usr_itrtr.hasNext() )
                    {
                        User usr = (User )usr_itrtr.next();
                        String user_id = usr.getUserID();
                        this.post_to_uid_list.add (user_id);
                        temp_str = temp_str + user_id + ";";
                        
                    }
                }
            }
        }
        this.selUserIDsjTextArea.setText( temp_str );
    }//GEN-LAST:event_userGroupjListMouseClicked
    
    /**
     * The counter shows 250 minus the current length and may briefly go negative; for 260
     * characters it reads -10, then the text is cut to its first 250 characters and the counter is
     * set to 0.
     */
    private void messagejTextAreaKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_messagejTextAreaKeyReleased
            try {
                int len = 250 - this.messagejTextArea.getText().length();
                this.maxCharjLabel.setText( String.valueOf( len ) );
                if( this.messagejTextArea.getText().length() > 250   )
                {
                    // The length check above ensures the range 0..250 exists, so
                    // BadLocationException is not expected here.
                    this.messagejTextArea.setText( this.messagejTextArea.getText( 0, 250 ));
                    this.maxCharjLabel.setText( "0" );
                    
                }
            } catch (BadLocationException ex) {
                System.out.println(ex.getMessage());
            }
    }//GEN-LAST:event_messagejTextAreaKeyReleased

    /**
     * Own posts are appended at the bottom, unlike received posts, which are prepended at the top;
     * the result looks like "TO: ann bob", then the message text on the next line.
     */
    private void displayPostedMessage( Post post )
    { 
        Iterator itrtr = post.getTOUsers().iterator();
        String to_usrs = "TO: ";
        while( itrtr.hasNext() )
        {
           to_usrs = to_usrs + itrtr.next() + " " ;
        }
        
        String old_text = this.newPostDisplayjList.getText();
        this.newPostDisplayjList.setText( old_text + "\r\n" + to_usrs + "\r\n" + post.getMessageText() );
        
    }
    
   
    private void inTheLetterBox( Post  post)
    {
        // The type and time stamp are set before PerformService, so they are on the object when it
        // is sent.
        post.service_type = "NEW POST";
        post.setTimeStamp();
        Message response_data = this.SvcRequest.PerformService(post);
        // A null reply or "FAILURE" leaves the typed message and recipients in place so the user
        // can post again.
        if( response_data != null && !response_data.getResult().equals("FAILURE") )
        {
            this.messagejTextArea.setText("");
            this.selUserIDsjTextArea.setText("");
            this.displayPostedMessage( post );
            // Cleared only after displayPostedMessage has read the post's recipients.
            this.post_to_uid_list.clear();
        }
    }
    
    private void postjButtonMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_postjButtonMouseClicked
        
        // Every post starts a fresh connection; any socket still open is closed first.
        this.Connection(false);
        this.establishConnection();
        // Neither an empty message nor an empty recipient list is rejected here; both are sent as
        // they are.
        Post my_post = new Post( this.user.getUserID(), this.post_to_uid_list, this.messagejTextArea.getText() );
        this.inTheLetterBox( my_post );
        
    
    
    }//GEN-LAST:event_postjButtonMouseClicked

    private void refreshjButtonMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_refreshjButtonMouseClicked
        // Assumes socket is non-null, which formWindowOpened ensures; reconnects only if Settings
        // or an earlier close left it closed.
        if( this.socket.isClosed() ) this.establishConnection();
        this.deliverMyPost();

    }//GEN-LAST:event_refreshjButtonMouseClicked

    private void AboutjButtonMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_AboutjButtonMouseClicked
        // Each click creates a new About window.
        AboutForm af = new AboutForm();
        af.setVisible( true );
    }//GEN-LAST:event_AboutjButtonMouseClicked

    private void logoutjButtonMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_logoutjButtonMouseClicked
        // Exits with status 1 without closing the socket first.
        System.exit(1);
    }//GEN-LAST:event_logoutjButtonMouseClicked

    private void formWindowGainedFocus(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowGainedFocus
        // The icon is reloaded and set again on every focus gain.
        ImageIcon myAppImage = new ImageIcon( getClass().getResource("/com/dalvivex/app.png") );
        this.setIconImage(myAppImage.getImage());
        // removeAll also drops the current selection, while post_to_uid_list and the recipient
        // text keep their previous values.
        this.userGroupjList.removeAll();
        ArrayList udgps = this.user.getUserDefinedGroups();
        // A user with no group list simply gets an empty group list here.
        if( udgps != null )
        {
        Iterator itrtr = udgps.iterator();
        while(itrtr.hasNext())
        {
            UserDefinedGroup udg = (UserDefinedGroup)itrtr.next();
            this.userGroupjList.add( udg.getGroupName() );
        }
        }
    }//GEN-LAST:event_formWindowGainedFocus

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Only Nimbus is looked for; if it is absent, the default look and feel stays in
            // place.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(DalvivexGui.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(DalvivexGui.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(DalvivexGui.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(DalvivexGui.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The no-argument constructor leaves user, server_ip and server_port null.
                new DalvivexGui().setVisible(true);
                 
                
            }
            
        });
        
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton AboutjButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JButton logoutjButton;
    private javax.swing.JLabel maxCharjLabel;
    private javax.swing.JTextArea messagejTextArea;
    /**
     * An AWT TextArea, not a list; it holds both received and sent messages.
     */
    private java.awt.TextArea newPostDisplayjList;
    private javax.swing.JLabel openShutPostNewjLabel;
    private javax.swing.JPanel postNewjPanel;
    private javax.swing.JButton postjButton;
    private javax.swing.JButton refreshjButton;
    /**
     * Shows the selected recipients as "id;" entries; only post_to_uid_list is sent.
     */
    private javax.swing.JTextArea selUserIDsjTextArea;
    private javax.swing.JButton settingsjButton;
    /**
     * An AWT List of the user's group names, refilled on every focus gain.
     */
    private java.awt.List userGroupjList;
    private javax.swing.JLabel userIdjLabel;
    // End of variables declaration//GEN-END:variables
}
