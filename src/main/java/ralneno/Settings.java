/*
 * Builds a titled panel of two grid columns, with right-aligned labels on the west and the
 * matching slider and text fields in the center, paired by array index. Window reads the public
 * fields directly when it draws a wait or sets the gain, and set fills all four at once, as when a
 * new file is made.
 */
package ralneno;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * The volume in percent and the three waits, in seconds written in hex, that the window triggers
 * by.
 */
public class Settings extends JPanel {
 /**
  * Range 0 to 100, starting at 100; Window divides the value by 100 to mix the gain between the
  * mute gain and 0.
  */
 public JSlider slider_volume = new JSlider(0,100,100);
 public JTextField txt_minimum_wait = new JTextField();
 public JTextField txt_maximum_wait = new JTextField();
 public JTextField txt_average_wait = new JTextField();
 
 public Settings () {
  final int align = JLabel.RIGHT;
  JLabel[] labels = {
   new JLabel("Volume:",align),
   new JLabel("Minimum wait:",align),new JLabel("Maximum wait:",align),new JLabel("Average wait:",align)
  };
  // Must keep the order of labels: the loop below pairs them by index, so a new field needs its
  // label at the same position.
  JComponent[] fields = {slider_volume,txt_minimum_wait,txt_maximum_wait,txt_average_wait};
  // One row per label in both columns, so each label's row lines up with its field's row.
  JPanel panel_col1 = new JPanel(new GridLayout(labels.length,1));
  JPanel panel_col2 = new JPanel(new GridLayout(labels.length,1));
  // A 10 px empty right edge keeps a gap between labels and fields.
  panel_col1.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
  for (int i=0;i<labels.length;i++) {
   panel_col1.add(labels[i]);
   panel_col2.add(fields[i]);
  }
  setLayout(new BorderLayout());
  add(panel_col1,BorderLayout.WEST);
  add(panel_col2,BorderLayout.CENTER);
  setBorder(BorderFactory.createTitledBorder("Settings"));
 }
 
 /**
  * The argument order differs from the display order, with volume last. Window's new file passes
  * three empty texts and 100; an empty maximum makes draw_wait give -1, so nothing triggers.
  */
 public void set (String minimum_wait,String maximum_wait,String average_wait,int volume) {
  txt_minimum_wait.setText(minimum_wait);
  txt_maximum_wait.setText(maximum_wait);
  txt_average_wait.setText(average_wait);
  slider_volume.setValue(volume);
 }
 
}
