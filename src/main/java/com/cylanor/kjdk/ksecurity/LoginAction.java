/*
 * Action listener for the Login button; it only prints a prompt line to standard output.
 */
package com.cylanor.kjdk.ksecurity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginAction implements ActionListener { 

  public LoginAction() { 
  }

  public void actionPerformed(ActionEvent e) {
    System.out.println("Press [x] to process");
  }
}
