/*
 * The start window. When it opens, it loads the department names from the server, and over that
 * one connection it then either logs a user in or signs a new user up. Login sends a User that
 * holds only an id and a password. On success it opens the administrator window or the user window
 * with the User the server returned, passes on the server address so the new window can connect on
 * its own, and disposes itself. Sign-up sends a full User with the chosen department. Both buttons
 * rely on the connection made in windowOpened, and closing this window ends the application.
 */
package com.dalvivex;

import java.util.Iterator;

import javax.swing.ImageIcon;

public class loginGUI extends javax.swing.JFrame {
    /**
     * The address and port are kept so they can be handed to the window opened after login, which
     * makes its own connection.
     */
    String server_ip = null;
    Integer server_port = null;
    /**
     * One connection lasts for the whole life of this window and is shared by both button
     * handlers.
     */
    ServiceRequest SvcRequest = null;
    
    /**
     * Creates new form loginGUI
     */
    public loginGUI( String srvr_ip, Integer srvr_port ) {
        com.dalvivex.Dalvivex.lookAndFeel(); 
        initComponents();
        this.server_ip = srvr_ip;
        this.server_port = srvr_port;
        setLocationRelativeTo(null);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel4 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        userIdjTextField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        passwordjPasswordField = new javax.swing.JPasswordField();
        loginjButton = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        namejTextField = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        departmentjComboBox = new javax.swing.JComboBox();
        jLabel6 = new javax.swing.JLabel();
        newUserIdjTextField = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        newPasswordjPasswordField = new javax.swing.JPasswordField();
        signUpjButton = new javax.swing.JButton();
        statusjLabel = new javax.swing.JLabel();

        // Closing the start window ends the program; the dispose call after a successful login
        // does not fire this close operation.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Dalvivex");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel4.setBackground(new java.awt.Color(102, 153, 255));
        jPanel4.setPreferredSize(new java.awt.Dimension(420, 50));
        jPanel4.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel1.setText("Dalvivex - A note for those who you know");
        jPanel4.add(jLabel1);
        jLabel1.setBounds(20, 15, 380, 15);

        // The content pane keeps JFrame's default BorderLayout: the title strip goes at the top
        // and the form fills the centre, while both panels place their children by absolute
        // bounds.
        getContentPane().add(jPanel4, java.awt.BorderLayout.PAGE_START);

        jPanel1.setPreferredSize(new java.awt.Dimension(420, 300));
        jPanel1.setLayout(null);

        jLabel2.setText("User ID");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(20, 15, 100, 20);
        jPanel1.add(userIdjTextField);
        userIdjTextField.setBounds(130, 15, 160, 24);

        jLabel3.setText("Password");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(20, 45, 100, 20);
        jPanel1.add(passwordjPasswordField);
        passwordjPasswordField.setBounds(130, 45, 160, 24);

        loginjButton.setText("Login");
        loginjButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                loginjButtonMouseClicked(evt);
            }
        });
        jPanel1.add(loginjButton);
        loginjButton.setBounds(300, 45, 100, 24);

        jLabel4.setText("Name");
        jPanel1.add(jLabel4);
        jLabel4.setBounds(20, 105, 100, 20);
        jPanel1.add(namejTextField);
        namejTextField.setBounds(130, 105, 160, 24);

        jLabel5.setText("Department");
        jPanel1.add(jLabel5);
        jLabel5.setBounds(20, 135, 100, 20);
        jPanel1.add(departmentjComboBox);
        departmentjComboBox.setBounds(130, 135, 160, 24);

        jLabel6.setText("User ID");
        jPanel1.add(jLabel6);
        jLabel6.setBounds(20, 165, 100, 20);
        jPanel1.add(newUserIdjTextField);
        newUserIdjTextField.setBounds(130, 165, 160, 24);

        jLabel7.setText("Password");
        jPanel1.add(jLabel7);
        jLabel7.setBounds(20, 195, 100, 20);
        jPanel1.add(newPasswordjPasswordField);
        newPasswordjPasswordField.setBounds(130, 195, 160, 24);

        signUpjButton.setText("Sign up");
        signUpjButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                signUpjButtonMouseClicked(evt);
            }
        });
        jPanel1.add(signUpjButton);
        signUpjButton.setBounds(300, 195, 100, 24);
        jPanel1.add(statusjLabel);
        statusjLabel.setBounds(20, 250, 380, 20);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        // pack sizes the frame from the preferred sizes set on the two panels, 420 by 50 plus 420
        // by 300, which gives about 420 by 350 inside the borders.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        ImageIcon myAppImage = new ImageIcon( getClass().getResource("/com/dalvivex/app.png") );
        this.setIconImage(myAppImage.getImage());
        // This must run before either button is used, because both handlers call PerformService on
        // this connection.
        this.SvcRequest = Dalvivex.connect( this.server_ip, this.server_port );
        Departments departments = new Departments();
        departments.service_type = "GET DEPARTMENTS";
        Message response_data = this.SvcRequest.PerformService( departments );
        // With no answer, the combo box stays empty, and sign-up is then refused because no
        // department can be chosen.
        if( response_data != null )
        {
            Iterator itrtr = (( Departments )response_data).getDepartments().iterator();
            while( itrtr.hasNext() )
            {
                String dept_name = ( String )itrtr.next();
                if( dept_name.equals("") ) continue; // the administrator's hidden department
                this.departmentjComboBox.addItem( dept_name );
            }
        }
        // Leaves no department chosen, so getSelectedItem returns null until the user picks one,
        // and sign-up asks for it until then.
        this.departmentjComboBox.setSelectedIndex(-1);
    }//GEN-LAST:event_formWindowOpened

    private void loginjButtonMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_loginjButtonMouseClicked
        String user_id = this.userIdjTextField.getText();
        // Name and department are left empty, so the server gets only the id and the password.
        User a_user = new User( "", "", user_id, new String( this.passwordjPasswordField.getPassword() ) );
        // the administrator that Server creates logs in through ADMIN
        a_user.service_type = user_id.equals("Admin") ? "ADMIN" : "LOGIN";
        Message response_data = this.SvcRequest.PerformService( a_user );
        // A lost connection and a FAILURE result both show the same message and keep this window
        // open for another try.
        if( response_data == null || response_data.getResult().equals("FAILURE") )
        {
            this.statusjLabel.setText("Wrong user id or password");
            return;
        }
        // The typed id, not the reply, decides which window opens; the reply, cast to User, is the
        // account as the server sent it back, with its department and groups.
        if( user_id.equals("Admin") )
        {
            new AdminGui( ( User )response_data, this.server_ip, this.server_port ).setVisible( true );
        }
        else
        {
            new DalvivexGui( ( User )response_data, this.server_ip, this.server_port ).setVisible( true );
        }
        // Disposing this frame does not fire EXIT_ON_CLOSE, so the application carries on in the
        // window just opened.
        this.dispose();
    }//GEN-LAST:event_loginjButtonMouseClicked

    private void signUpjButtonMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_signUpjButtonMouseClicked
        // Only the id is trimmed; the password and the name are sent exactly as typed.
        String user_id = this.newUserIdjTextField.getText().trim();
        String password = new String( this.newPasswordjPasswordField.getPassword() );
        // This is null while no department is selected, which is the state setSelectedIndex(-1)
        // leaves when the window opens.
        String dept_name = ( String )this.departmentjComboBox.getSelectedItem();
        // An empty id, an empty password or no department stops here before anything is sent; for
        // example, an id of two spaces trims to an empty string and is refused.
        if( user_id.length() == 0 || password.length() == 0 || dept_name == null )
        {
            this.statusjLabel.setText("Give a user id, a password and a department");
            return;
        }
        User new_user = new User( this.namejTextField.getText(), dept_name, user_id, password );
        new_user.service_type = "CREATE USER ACCOUNT";
        Message response_data = this.SvcRequest.PerformService( new_user );
        // The server's result, such as SUCCESS, or FAILURE for an id that is already taken, is
        // shown as "Sign up: <result>"; with no answer, the label is left as it was.
        if( response_data != null )
        {
            this.statusjLabel.setText( "Sign up: " + response_data.getResult() );
        }
    }//GEN-LAST:event_signUpjButtonMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox departmentjComboBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JButton loginjButton;
    private javax.swing.JTextField namejTextField;
    private javax.swing.JPasswordField newPasswordjPasswordField;
    private javax.swing.JTextField newUserIdjTextField;
    private javax.swing.JPasswordField passwordjPasswordField;
    private javax.swing.JButton signUpjButton;
    private javax.swing.JLabel statusjLabel;
    private javax.swing.JTextField userIdjTextField;
    // End of variables declaration//GEN-END:variables
}
