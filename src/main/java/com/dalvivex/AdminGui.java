/*
 * Runs the administrator window: it connects to the server when the window opens, loads the
 * department table and fills the department and user lists from it. Department additions and
 * deletions change only the local `departments` table, and the whole table is sent back when the
 * window closes. User deletions go to the server at once and are undone locally if the reply
 * reports FAILURE. The Broadcast tab posts a timestamped message signed with the administrator's
 * ID. Every server call goes through `SvcRequest`, so `establishConnection` must run before any
 * handler that talks to the server.
 */
package com.dalvivex;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class AdminGui extends JFrame
{
    /**
     * Creates new form AdminGui
     */
    public AdminGui()
    {
        initComponents();
    }
    
    /**
     * The look and feel is set before `initComponents` so the widgets are built under it.
     * `getInCentre` comes after `initComponents` because it needs the packed window size.
     */
    public AdminGui(User user, String srvr_ip, Integer srvr_port) 
    {
        Dalvivex.lookAndFeel(); 
        initComponents();
        getInCentre();
        this.user = user;
        users = new Users();
        server_ip = srvr_ip;
        server_port = srvr_port;
    }
    
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel4 = new JPanel();
        jLabel1 = new JLabel();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        deptList = new List();
        aDeptTxt = new TextField();
        userList = new List();
        label2 = new Label();
        label3 = new Label();
        newDeptBtn = new JButton();
        delDeptBtn = new JButton();
        delUserBtn = new JButton();
        jPanel2 = new JPanel();
        postMsgBtn = new JButton();
        jScrollPane1 = new JScrollPane();
        BroadcastMessageTxt = new JTextArea();

        // Swing calls the `windowClosing` listener before it applies EXIT_ON_CLOSE, so the
        // department upload in `formWindowClosing` is sent before the JVM exits.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Dalvivex");
        setResizable(false);
        // Opening the window connects to the server and loads the data. Closing it uploads the
        // edited department table.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel4.setBackground(new java.awt.Color(153, 204, 255));
        jPanel4.setPreferredSize(new java.awt.Dimension(508, 60));
        // With a null layout, `jLabel1` is drawn only where its `setBounds` call places it.
        jPanel4.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel1.setText("Administrator");
        jPanel4.add(jLabel1);
        jLabel1.setBounds(230, 20, 85, 15);

        getContentPane().add(jPanel4, java.awt.BorderLayout.PAGE_START);

        jPanel1.setPreferredSize(new Dimension(600, 323));

        // Clicking a department copies its name into `aDeptTxt`, and both department buttons read
        // their name from that field.
        deptList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                deptListMouseClicked(evt);
            }
        });

        label2.setText("Departments");

        label3.setText("Users");

        newDeptBtn.setText("New");
        newDeptBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                newDeptBtnMouseClicked(evt);
            }
        });

        delDeptBtn.setText("Delete");
        delDeptBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                delDeptBtnMouseClicked(evt);
            }
        });

        delUserBtn.setText("Delete");
        delUserBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                delUserBtnMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(36, 36, 36)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(30, 30, 30)
                                .addComponent(newDeptBtn)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(delDeptBtn)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(aDeptTxt, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(deptList, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(99, 99, 99))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(label2, javax.swing.GroupLayout.PREFERRED_SIZE, 101, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(179, 179, 179)))
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(label3, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 79, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(userList, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(49, 49, 49)
                                .addComponent(delUserBtn)))
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap(29, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(label3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(label2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(deptList, javax.swing.GroupLayout.PREFERRED_SIZE, 184, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(aDeptTxt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(userList, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(newDeptBtn)
                        .addComponent(delDeptBtn))
                    .addComponent(delUserBtn))
                .addGap(26, 26, 26))
        );

        // The Management tab holds the department and user lists with their buttons. The Broadcast
        // tab holds the message area.
        jTabbedPane1.addTab("Management", jPanel1);

        postMsgBtn.setText("Post");
        postMsgBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                postMsgBtnMouseClicked(evt);
            }
        });

        BroadcastMessageTxt.setColumns(20);
        BroadcastMessageTxt.setRows(5);
        jScrollPane1.setViewportView(BroadcastMessageTxt);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(73, 73, 73)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(postMsgBtn)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 312, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(118, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(73, 73, 73)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(postMsgBtn)
                .addContainerGap(120, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Broadcast", jPanel2);

        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.PAGE_END);

        // Packing fixes the window size, which `getInCentre` reads right after in the connecting
        // constructor.
        pack();
    }// </editor-fold>                        

    /**
     * Opens the socket and wraps it in object streams for `SvcRequest`. The output stream is made
     * first because the `ObjectInputStream` constructor blocks until the peer's stream header
     * arrives. Any connection failure prints a message and exits the process with status 1.
     */
    private void establishConnection(String ip_addr, Integer port)
    {
        try
        {
            socket = new Socket(ip_addr, port);
            outStrm = new ObjectOutputStream(socket.getOutputStream());
            inStrm = new ObjectInputStream(socket.getInputStream());
            SvcRequest = new ServiceRequest(outStrm, inStrm);
        } catch (UnknownHostException e)
        {
            System.err.println("Don't know about host");
            System.exit(1);
        } catch (IOException e)
        {
            System.err.println(e.getMessage());
            System.exit(1);

        }
    }
    
    /**
     * Appends each user in the given `Users` to `this.users` and shows its ID in `userList`. IDs
     * are added as they come, with no check for ones already shown. A null user list adds nothing.
     */
    private void ManageUsersData(Users users)
    {        
        /* get the users and all registerd user ids */
        
        if(users.getUsers() != null)
        {
            Iterator itrtr = users.getUsers().iterator();
            while(itrtr.hasNext() )
            {
                User a_user = (User) itrtr.next();
                this.users.AddUser(a_user);
                userList.add(a_user.getUserID());        
            }
        }
    }
    
    /**
     * Lists each non-empty department name, then loads that department's users. The users are read
     * from the `departments` field, which `GetDepartments` sets to this same object before
     * calling.
     */
    private void ManageDepartmentsData(Departments depts)
    {
        if(depts.getDepartments() != null)
        {
            Iterator itrtr = depts.getDepartments().iterator(); 
            while( itrtr.hasNext() )
            {
                String dept_name   = (String) itrtr.next();
                if(dept_name.equals("")) continue; // skip over without data
                
                deptList.add(dept_name);
                
                Users usrs = departments.getUsers(dept_name);
                if(usrs != null)
                {                   
                    ManageUsersData(usrs);
                } 
            }
        }
    }
    
    
    /**
     * Sends an empty `Departments` object as a request and, if a reply comes, makes the reply the
     * local table and fills the lists. On a null reply the field keeps the empty request object,
     * so later edits start from an empty table.
     */
    private void GetDepartments()
    {
        /* first of all get departments and then user lists */

        
        departments = new Departments();            
        departments.service_type = "GET DEPARTMENTS";
        
        Message depts = SvcRequest.PerformService(departments);
        if(depts != null) 
        {
            departments = (Departments) depts;
            ManageDepartmentsData(departments);
        }
    }
    
    
    /**
     * Centres the window on the screen. For example, a 1920×1080 screen and a 600×500 window give
     * x = (1920−600)/2 = 660 and y = (1080−500)/2 = 290. The difference is cast to int before the
     * integer division.
     */
    private void getInCentre()
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        double width = screenSize.getWidth();
        double height = screenSize.getHeight();

        int x = (int) (width - getWidth()) / 2;
        int y = (int) (height - getHeight()) / 2;
        setLocation(x, y);
    }
    
    private void formWindowOpened(java.awt.event.WindowEvent evt) 
    {                                  
        // The icon is loaded from the classpath, not from the file system.
        ImageIcon myAppImage = new ImageIcon(getClass().
                getResource("/com/dalvivex/app.png"));
        setIconImage(myAppImage.getImage());
        // The connection has to exist before `GetDepartments` calls `SvcRequest`.
        establishConnection(server_ip, server_port);
        GetDepartments();
    }                                 

    /**
     * Changes only the local table and the list. The server sees the new department when the table
     * is uploaded at close.
     */
    private void addNewDepartment(String new_dept)
    {
        departments.addDepartment(new_dept);               
        deptList.add(new_dept);
    }
    
    private void newDeptBtnMouseClicked(java.awt.event.MouseEvent evt) 
    {                                        
        String new_dept = aDeptTxt.getText();
        // Input that is empty or only whitespace is ignored. The untrimmed text is stored as the
        // name.
        if(new_dept.trim().length() == 0) 
        {
        
        }
        else
        {
            if(departments.getDepartments() != null)
            {
                // `Set.contains` matches names exactly and with case. A name already present is
                // left in the field and not added.
                Boolean already_exist = departments.getDepartments().contains(new_dept);
            
                if(!already_exist)
                {
                   addNewDepartment(new_dept);
                   aDeptTxt.setText("");
                }
            }
            else
            {
                addNewDepartment(new_dept);
                aDeptTxt.setText("");
            }
            
        }
    }                                       

    private void delDeptBtnMouseClicked(java.awt.event.MouseEvent evt) 
    {                                        
        String del_dept = aDeptTxt.getText();
        // The length test runs first so an empty field is rejected before the table lookup.
        if(del_dept.length() == 0 || !departments.getDepartments().contains(del_dept))
        {
            return; /* "" holds the administrator and is not listed; a name not listed is no department */
        }
        // The department is removed locally, from the list, and from the field. The server learns
        // of it only through the upload at close.
        departments.removeDepartment(del_dept);
        deptList.remove(del_dept);
        aDeptTxt.setText("");
    }                                       

    /**
     * Deletes the selected user locally first, then asks the server to remove the account. Only a
     * reply whose result is FAILURE restores the user to `users`, `userList` and its department. A
     * null reply leaves the deletion in place.
     */
    private void delUserBtnMouseClicked(java.awt.event.MouseEvent evt) 
    {                                        
        String del_user_id = userList.getSelectedItem();        
        if(del_user_id == null) return;
        
        User a_user = users.getUser(del_user_id); // save in case of error
        
        users.RemoveUser(del_user_id);
        userList.remove(del_user_id);
        
        
        // The department comes from the saved user object, so it must be read from `a_user` after
        // the removal above.
        departments.removeUser(a_user.getUserDepartment(), del_user_id);
        
        
        /* remove from server */
        a_user.service_type = "REMOVE USER ACCOUNT";
        Message response_data = SvcRequest.PerformService(a_user);
      
        if(response_data != null && response_data.getResult().equals("FAILURE"))
        {
            /* failed to delete so add back */
            users.AddUser(a_user);
            userList.add(del_user_id);
            departments.addUser(a_user.getUserDepartment(), a_user);
        }
    }                                       

    /**
     * Sends the text area's contents as a broadcast from the administrator's ID. The server's
     * result is appended to the same text area, so unless it is cleared, that result becomes part
     * of the next post's text.
     */
    private void postMsgBtnMouseClicked(java.awt.event.MouseEvent evt) 
    {                                        
        String broadcastMsgStr = BroadcastMessageTxt.getText();
        Post special_post = new Post(user.getUserID(), null, broadcastMsgStr);
        special_post.setTimeStamp();
        special_post.service_type = "BROADCAST";
        
        Message response_data = SvcRequest.PerformService(special_post);
        
        if(response_data != null)
        {
            /* show the server's answer */
            BroadcastMessageTxt.append("\n" + response_data.getResult());
        }
        
    }                                       

    private void deptListMouseClicked(java.awt.event.MouseEvent evt) 
    {                                      
        String sel_dept = deptList.getSelectedItem();
        aDeptTxt.setText(sel_dept);
    }                                     

    /**
     * Uploads the whole local department table, including every addition and deletion made in this
     * session. This runs before EXIT_ON_CLOSE ends the process.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) 
    {                                   
        /* send the updated departments to the server */
        departments.service_type = "UPDATE DEPARTMENTS";
        Message response_data = SvcRequest.PerformService(departments);
        if(response_data != null && response_data.getResult() == "FAILURE")
        {
          
        
        }
    }                                  
        

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) 
    {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Uses Nimbus if it is installed, otherwise the default look and feel stays. Failures
            // are only logged.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(AdminGui.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(AdminGui.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(AdminGui.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(AdminGui.class.getName()).log(Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new AdminGui().setVisible(true);
            }
        });
    }

    
    /**
     * The logged-in administrator, whose ID signs broadcasts.
     */
    User user = null;
    /**
     * All users loaded from every department, kept in step with `userList` by the delete handler.
     */
    Users users = null;
    /**
     * The local department table: filled from the server, edited by the Management tab, and
     * uploaded on close.
     */
    Departments departments = null;
    Socket socket = null;
    String server_ip = null;
    Integer server_port = null;
    ObjectOutputStream outStrm = null;
    ObjectInputStream inStrm = null;
    /**
     * Set by `establishConnection` when the window opens and null before that.
     */
    ServiceRequest SvcRequest = null;
    
    
    // Variables declaration - do not modify                     
    private JTextArea BroadcastMessageTxt;
    /**
     * Shared input for the New and Delete department buttons, filled by clicks on `deptList`.
     */
    private TextField aDeptTxt;
    private JButton delDeptBtn;
    private JButton delUserBtn;
    private List deptList;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JTabbedPane jTabbedPane1;
    private Label label2;
    private Label label3;
    private JButton newDeptBtn;
    private JButton postMsgBtn;
    private List userList;
    // End of variables declaration                   
}
