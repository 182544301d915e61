/*
 * Starts the client by reading the server address from a properties file, checking once that the
 * server accepts a connection, and then opening the login window. It also gives other windows a
 * shared connect helper and the Nimbus look-and-feel setup.
 */
package com.dalvivex;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Dalvivex 
{

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) 
    {
        Socket                   socket = null;
        // These defaults apply only until the properties file is read.
        String                   server_ip = "127.0.0.1";
        Integer                   server_port = 4444;
         
        
        try
        {
            
            Properties prop = new Properties();
            // The file is looked up relative to the working directory. A missing file lands in the
            // IOException branch and the process exits.
            FileInputStream fins = new FileInputStream("dalvivex.properties");
            prop.load(fins);
            
            // SERVER_IP has no default here, unlike PORT, which falls back to 4444.
            server_ip = prop.getProperty( "SERVER_IP" );
            String srvr_port = prop.getProperty( "PORT", server_port.toString() );
            
            fins.close();
            
            // A PORT value that is not numeric throws NumberFormatException, which neither catch
            // clause handles.
            server_port = new Integer(srvr_port);
   
            // This socket is only a reachability check and is closed at once. The login window
            // makes its own connections.
            socket = new Socket(server_ip, server_port);
            
            socket.close();

        } catch (UnknownHostException e) 
        {
            System.err.println("Don't know about host");
            System.exit(1);
        } catch (IOException e) 
        {
            System.err.println("Couldn't get I/O for the connection ");
            System.exit(1);

        }
      
        loginGUI lgnGui = new loginGUI(server_ip, server_port);
        lgnGui.setVisible(true);
    } 
    
    
    
    // Connects a window to the server; the client ends when the server can't be reached
    protected static ServiceRequest connect(String server_ip, Integer server_port)
    {
        try
        {
            Socket socket = new Socket(server_ip, server_port);
            // The output stream is created before the input stream because the `ObjectInputStream`
            // constructor waits for the peer's stream header.
            ObjectOutputStream out_strm = new ObjectOutputStream(socket.getOutputStream());
            return new ServiceRequest(out_strm, new ObjectInputStream(socket.getInputStream()));
        } catch (IOException e)
        {
            System.err.println(e.getMessage());
            System.exit(1);
            // This line is reached only in form, because `System.exit` does not return.
            return null;
        }
    }
    
//<editor-fold defaultstate="collapsed" desc=" Look and feel setting code ">
    protected  static void lookAndFeel ()
    {
        // Picks Nimbus when it is installed. Otherwise the default look and feel is kept and any
        // failure is logged.
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(DalvivexGui.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(DalvivexGui.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(DalvivexGui.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(DalvivexGui.class.getName()).log(Level.SEVERE, null, ex);
        }


    }
//</editor-fold>
    
}
