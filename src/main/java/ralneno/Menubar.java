/*
 * Menu bar that turns user commands into calls on the given window: the File menu drives new,
 * save, save as, save as auto and load. The exit item and the fullscreen toggle act on nothing
 * directly; they only raise the window's request_close and request_fullscreen flags for other code
 * to act on. The fullscreen choice itself is kept in the shared HardInfo.FULLSCREEN field. A
 * version label sits at the right end of the bar.
 */
package ralneno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import daldanor.HardInfo;

public class Menubar extends JMenuBar {
 private Window window; 
 
 public Menubar (Window window) {
  this.window = window;
  gen_file_menu();
  gen_window_menu();
  build_version_label();
 }

 private void gen_file_menu () {
  // Create menus and menu items.
  JMenu menu = new JMenu("File");
  JMenuItem mi_new = new JMenuItem("New");
  JMenuItem mi_save = new JMenuItem("Save");
  JMenuItem mi_save_as = new JMenuItem("Save as...");
  JMenuItem mi_save_as_autoload = new JMenuItem("Save as auto");
  JMenuItem mi_load = new JMenuItem("Load...");
  JMenuItem mi_exit = new JMenuItem("Exit program");
  // Actions.
  mi_new.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) { window.new_file(); } });
  // Save and Save as differ only in the flag passed to save; Load passes true as well.
  mi_save.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) { window.save(false); } });
  mi_save_as.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) { window.save(true); } });
  mi_save_as_autoload.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) { window.set_auto(); } });
  mi_load.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) { window.load(true); } });
  // Closes nothing here; it only raises the window's request_close flag.
  mi_exit.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) { window.request_close = true; } });
  // Shortcuts.
  mi_new.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,InputEvent.CTRL_DOWN_MASK));
  mi_save.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,InputEvent.CTRL_DOWN_MASK));
  mi_save_as.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,InputEvent.CTRL_DOWN_MASK));
  mi_load.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,InputEvent.CTRL_DOWN_MASK));
  // Exit is bound to Ctrl+Escape; Save as auto gets no shortcut.
  mi_exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,InputEvent.CTRL_DOWN_MASK));
  // Add to menu bar.
  menu.add(mi_new);
  menu.add(mi_save);
  menu.add(mi_save_as);
  menu.add(mi_save_as_autoload);
  menu.addSeparator();
  menu.add(mi_load);
  menu.addSeparator();
  menu.add(mi_exit);
  add(menu);
 }
 
 private void gen_window_menu () {
  // Create menu item.
  JMenu menu = new JMenu("Window");
  final JCheckBoxMenuItem mi_fullscreen = new JCheckBoxMenuItem("Fullscreen");
  // Starts from the shared HardInfo.FULLSCREEN setting, so the tick matches it when the bar is
  // built.
  mi_fullscreen.setSelected(HardInfo.FULLSCREEN);
  mi_fullscreen.addActionListener(new ActionListener() {
   @Override public void actionPerformed(ActionEvent e) {
    // getState is read after the click has toggled the box, so FULLSCREEN receives the new value;
    // request_fullscreen is then raised for whatever code applies the change.
    HardInfo.FULLSCREEN = mi_fullscreen.getState();
    window.request_fullscreen = true;
   }
  });
  mi_fullscreen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11,InputEvent.CTRL_DOWN_MASK));
  // Add to menu bar.
  menu.add(mi_fullscreen);
  add(menu);
 }

 private void build_version_label () {
  // The glue absorbs the spare width, pushing the label to the right end of the bar.
  add(Box.createHorizontalGlue());
  JLabel version_lbl = new JLabel("Version "+HardInfo.VERSION_STR);
  version_lbl.setBorder(new EmptyBorder(0,10,0,10)); // top, left, bottom, right
  add(version_lbl);  
 }
 
}
