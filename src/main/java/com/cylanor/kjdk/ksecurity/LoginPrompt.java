/*
 * Builds a modal Swing dialog with user name, password and connection fields and a Login button,
 * then reads those fields into a User. isSecure drives the flow: when the prompt flag is set it
 * shows the dialog, which blocks until closed because the dialog is modal, then builds a User
 * through getUser and prints its connection name and user name as XML-style lines. main creates
 * the dialog with no parent, sets the flag and runs isSecure before exiting the JVM.
 */
package com.cylanor.kjdk.ksecurity;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/** 
 * Login prompt.
 */
public class LoginPrompt extends JDialog {

  /**
   * Decides whether isSecure shows the dialog; false until setPrompt changes it.
   */
  private boolean prompt = false;

  public static void main(String[] args) {
    // The start value and the argument check both give true, so main shows the dialog with or
    // without arguments.
    boolean prompt = true;
    if (args.length > 0) {
      prompt = true;
    }
    LoginPrompt dialog = new LoginPrompt(null);
    dialog.setPrompt(prompt);
    dialog.isSecure();
    // Exits explicitly, since the AWT event thread started by building the dialog would otherwise
    // keep the JVM running.
    System.exit(0);
  }

  private JTextField loginNameBox;
  private JPasswordField passwordBox;
  private JTextField connectionBox;

  /**
   * Constructor
   */
  public LoginPrompt(Frame parent) {
    // Passing true makes the dialog modal, so show in isSecure blocks until the window closes.
    super(parent, "Login", true);

    JPanel pp = new JPanel();
    pp.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder (5,5,5,5)));
    pp.add(new JLabel("User name:"));
    loginNameBox = new JTextField(16);
    pp.add(loginNameBox);

    // Password
    pp.add(new JLabel("Password:"));
    passwordBox = new JPasswordField(16);
    pp.add(passwordBox);

    // Connection name
    pp.add(new JLabel("Connection:"));
    connectionBox = new JTextField(16);
    pp.add(connectionBox);
    
    JPanel p = new JPanel();
    p.setBorder(new EmptyBorder (10, 10, 10, 10));
    p.add(pp);

    // Button panel.
    JButton saveButton = new JButton("Login");
    saveButton.addActionListener(new LoginAction());
    // Makes Enter in any field trigger the Login button.
    getRootPane().setDefaultButton(saveButton);
    p.add(saveButton);

    getContentPane().add(p, "Center");
    pack();
    setResizable(false);
    setLocationRelativeTo(parent);
  }

  public User getUser() {
    // Empty fields only print a warning; a User is still returned with whatever the fields hold.
    if (loginNameBox.getText() == null || loginNameBox.getText().length() == 0) {
      System.out.println("Please enter username.");
    }
    if (new String(passwordBox.getText()) == null || passwordBox.getText().length() == 0) {
      System.out.println("Please enter password.");
    }
    return new User(loginNameBox.getText(), new String(passwordBox.getText()), connectionBox.getText());
  }

  /**
   * Set to prompt user.
   */
  public void setPrompt(boolean success) {
    prompt = success;
  }

  /**
   * Check for prompt.
   */
  public boolean isPrompt() {
    return prompt;
  }
  
  /**
   * Placeholder; always returns null.
   */
  public User setUser(User user) { 
    return null;
  }

  /**
   * Get resource; always returns null.
   */
  public Object getResource(String resource) { 
    return null;
  }

  /** 
   * Show the prompt if requested and print the entered login information.
   * @return the prompt setting.
   */
  public boolean isSecure() {
    System.out.println("Prompt: " + prompt);
    User user = null;
    if (prompt) {
      // Blocks until the modal dialog is closed, so the fields are read only after the user is
      // done.
      show();
      user = getUser(); 
      // Output login information to user.
      System.out.println("Connection.xml");
      System.out.println("<connections>");
      // Only the connection name and user name are printed; the password is not written.
      System.out.println("<application name=\"" + user.getConnectionName() + "\">");
      System.out.println("<username>" + user.getName() + "</username>");
      System.out.println("</application>");
      System.out.println("</connections>");
    }
    System.out.println("Exiting login");
    return prompt;
  }

}
