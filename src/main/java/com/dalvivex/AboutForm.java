/*
 * Shows a small About window whose two labels are placed by absolute coordinates, because the
 * content pane has no layout manager. The constructor applies the shared look and feel before it
 * builds components. It then sets the window icon from a classpath resource and centres the
 * window. Closing the window disposes only this frame and leaves the application running.
 */
package com.dalvivex;

import javax.swing.ImageIcon;

public class AboutForm extends javax.swing.JFrame {

    /**
     * Creates new form AboutForm
     */
    public AboutForm() {
        // The look and feel is set before initComponents so that the components created there use
        // it.
        com.dalvivex.Dalvivex.lookAndFeel(); 
        initComponents();
        this.setIconImage( new ImageIcon( getClass().getResource("/com/dalvivex/app.png") ).getImage() );
        setLocationRelativeTo(null);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("About Dalvivex");
        setResizable(false);
        getContentPane().setLayout(null);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel1.setText("Dalvivex");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(20, 20, 300, 20);

        jLabel2.setText("A note for those who you know");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(20, 50, 300, 20);

        setSize(new java.awt.Dimension(340, 130));
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    // End of variables declaration//GEN-END:variables
}
