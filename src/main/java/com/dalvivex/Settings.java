/*
 * Lets a user build a named group of other users and store it in their account on the server. When
 * the window opens it connects and asks for all departments. It fills the multi-select list with
 * each user id and keeps the matching User objects in a local Users set. Saving maps the selected
 * ids back to those objects, appends a new group to the logged-in User and sends the whole User as
 * an account update. The save handler uses the connection opened in windowOpened, so the window
 * must be shown first, and closing only hides it, which keeps this state.
 */
package com.dalvivex;

import java.util.Iterator;

import javax.swing.ImageIcon;

public class Settings extends javax.swing.JFrame {
    /**
     * This is the logged-in account itself, not a copy, so the group appended on save is seen by
     * anything else holding this same object.
     */
    User user = null;
    /**
     * Every user shown in the list, used to turn the selected ids back into User objects.
     */
    Users users = null;
    String server_ip = null;
    Integer server_port = null;
    ServiceRequest SvcRequest = null;
    
    /**
     * Creates new form Settings
     */
    public Settings( User user, String srvr_ip, Integer srvr_port ) {
        com.dalvivex.Dalvivex.lookAndFeel(); 
        initComponents();
        this.user = user;
        this.users = new Users();
        this.server_ip = srvr_ip;
        this.server_port = srvr_port;
        setLocationRelativeTo(null);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        usersjList = new java.awt.List();
        jLabel2 = new javax.swing.JLabel();
        groupNamejTextField = new javax.swing.JTextField();
        savejButton = new javax.swing.JButton();
        statusjLabel = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Dalvivex - Settings");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });
        getContentPane().setLayout(null);

        jLabel1.setText("Users");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(20, 10, 160, 20);

        usersjList.setMultipleMode(true);
        getContentPane().add(usersjList);
        usersjList.setBounds(20, 35, 160, 180);

        jLabel2.setText("Group name");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(200, 35, 160, 20);
        getContentPane().add(groupNamejTextField);
        groupNamejTextField.setBounds(200, 60, 160, 24);

        savejButton.setText("Save group");
        savejButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                savejButtonMouseClicked(evt);
            }
        });
        getContentPane().add(savejButton);
        savejButton.setBounds(200, 95, 120, 24);
        getContentPane().add(statusjLabel);
        statusjLabel.setBounds(20, 225, 340, 20);

        setSize(new java.awt.Dimension(390, 290));
    }// </editor-fold>//GEN-END:initComponents

    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        ImageIcon myAppImage = new ImageIcon( getClass().getResource("/com/dalvivex/app.png") );
        this.setIconImage(myAppImage.getImage());
        // The connection is kept in a field because the save handler sends its update over these
        // same streams.
        this.SvcRequest = Dalvivex.connect( this.server_ip, this.server_port );
        Departments departments = new Departments();
        departments.service_type = "GET DEPARTMENTS";
        Message response_data = this.SvcRequest.PerformService( departments );
        // With no answer from the server, the list stays empty.
        if( response_data == null ) return;
        departments = ( Departments )response_data;
        Iterator dept_itrtr = departments.getDepartments().iterator();
        while( dept_itrtr.hasNext() )
        {
            String dept_name = ( String )dept_itrtr.next();
            if( dept_name.equals("") ) continue; // the administrator's hidden department
            Iterator usr_itrtr = departments.getUsers( dept_name ).getUsers().iterator();
            while( usr_itrtr.hasNext() )
            {
                User a_user = ( User )usr_itrtr.next();
                this.users.AddUser( a_user );
                this.usersjList.add( a_user.getUserID() );
            }
        }
    }//GEN-LAST:event_formWindowOpened

    private void savejButtonMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_savejButtonMouseClicked
        // The name is trimmed, so a name made only of spaces counts as empty and is refused.
        String group_name = this.groupNamejTextField.getText().trim();
        if( group_name.length() == 0 )
        {
            this.statusjLabel.setText("Give the group a name");
            return;
        }
        Users grp_users = new Users();
        String[] sel_uids = this.usersjList.getSelectedItems();
        // Each listed id came from this.users, so getUser finds it; with nothing selected, the
        // group is saved with no members.
        for( int i = 0; i < sel_uids.length; i++ )
        {
            grp_users.AddUser( this.users.getUser( sel_uids[i] ) );
        }
        // Groups are appended, so saving the same name twice keeps both entries.
        this.user.getUserDefinedGroups().add( new UserDefinedGroup( group_name, grp_users ) );
        this.user.service_type = "UPDATE USER ACCOUNT";
        Message response_data = this.SvcRequest.PerformService( this.user );
        // With no answer from the server, the status label keeps its previous text.
        if( response_data != null )
        {
            this.statusjLabel.setText( "Save " + group_name + ": " + response_data.getResult() );
        }
    }//GEN-LAST:event_savejButtonMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField groupNamejTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JButton savejButton;
    private javax.swing.JLabel statusjLabel;
    private java.awt.List usersjList;
    // End of variables declaration//GEN-END:variables
}
