/*
 * Panel with a text area for nodes to add; either button sends the area's text to
 * HardInfo.WINDOW.node_batch.
 */
package ralneno;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import daldanor.HardInfo;

public class NodeBatch extends JPanel {
 JTextArea area = new JTextArea();
 
 public NodeBatch () {
  setLayout (new BorderLayout ());
  // Buttons.
  JButton btn_confirm = new JButton("Confirm");
  JButton btn_cancel = new JButton("Cancel");
  // Actions.
  btn_cancel.addActionListener(new ActionListener() {
   @Override public void actionPerformed(ActionEvent e) {
    // Clearing first means Cancel always passes an empty string to node_batch and leaves the area
    // empty.
    area.setText("");
    HardInfo.WINDOW.node_batch(area.getText());
   }
  });
  btn_confirm.addActionListener(new ActionListener() {
   @Override public void actionPerformed(ActionEvent e) {
    // Confirm keeps the typed text in the area after sending it.
    HardInfo.WINDOW.node_batch(area.getText());    
   }
  });
  JPanel panel = new JPanel(new BorderLayout());
  panel.add(btn_confirm,BorderLayout.EAST);
  panel.add(btn_cancel,BorderLayout.WEST);
  add(area,BorderLayout.CENTER);
  add(panel,BorderLayout.SOUTH);
  setBorder(BorderFactory.createTitledBorder("Add nodes"));
 }
 
}
