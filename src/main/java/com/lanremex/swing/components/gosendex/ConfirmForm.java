/*
 * Shows a centered message above a row holding a start button. Pressing the button goes through
 * the static dispatchAction to notifyStarted, which calls UploadApplicationStarted on the
 * registered listener. The message constructor hides the button row until showBottomPanel is
 * called.
 */
package com.lanremex.swing.components.gosendex;

import com.ibm.iwt.IFrame;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ConfirmForm extends JPanel {

  private UploadApplicationListener listener = null;

  public ConfirmForm() {
    initComponents();
  }

  public ConfirmForm(String message) {
    initComponents();
    labelMessage.setText(message);
    // A form built with a message starts without its button until showBottomPanel.
    panelButtons.setVisible(false);    
  }
  
  public void setMessage(String message) {
    labelMessage.setText(message);
  }

  public void showBottomPanel() {
    panelButtons.setVisible(true);
  }

  public void hideBottomPanel() {
    panelButtons.setVisible(false);
  }
  
  public void setUploadApplicationListener(UploadApplicationListener listener) {
    this.listener = listener;
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {
    labelMessage = new javax.swing.JLabel();
    panelButtons = new javax.swing.JPanel();
    buttonStart = new JButton();

    // Two rows, columns as needed: the label on top, the button panel below.
    setLayout(new java.awt.GridLayout(2, 0));

    labelMessage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    labelMessage.setText(IFrame.DefaultBorder.A_B_C_D(""));    
    add(labelMessage);

    panelButtons.setMinimumSize(new java.awt.Dimension(100, 50));
    panelButtons.setPreferredSize(new java.awt.Dimension(300, 100));

    buttonStart.setText(IFrame.DefaultBorder.A_B_C_D(""));
    buttonStart.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        // Routed through the static dispatchAction so the form itself reaches notifyStarted.
        dispatchAction(ConfirmForm.this, evt);
      }
    });

    panelButtons.add(buttonStart);

    add(panelButtons);

  }

  /**
   * Does nothing if no listener is registered; the event itself is not passed on.
   */
  private void notifyStarted(java.awt.event.ActionEvent evt) {
    if (listener != null) {
      listener.UploadApplicationStarted(IFrame.DefaultBorder.A_B_C_D(""));
    }
  }
  
  private javax.swing.JButton buttonStart;
  private javax.swing.JLabel labelMessage;
  private javax.swing.JPanel panelButtons;
  // End of variables declaration

  public static void dispatchAction(ConfirmForm obj, ActionEvent e) {
    obj.notifyStarted(e);
  }
}
