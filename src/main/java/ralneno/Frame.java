/*
 * Abstract window that keeps a current .list file and asks for one through a shared chooser only
 * when none is set or a change is requested, leaving reading and writing to the subclass's save()
 * and load(). A failed load restores the previous file. auto() loads the auto file if it exists,
 * and autosave() writes only while that file is current. Closing the window just raises
 * request_close.
 */
package ralneno;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

import daldanor.HardInfo;
import daldanor.Screen;

public abstract class Frame extends JFrame {
 /**
  * Static, so every Frame shares one chooser and each constructor reapplies its directory and
  * filter.
  */
 protected static final JFileChooser fc = new JFileChooser();
 public boolean request_close = false;
 public boolean request_fullscreen = true;
 protected File file = null;
 protected File auto = null;
 
 public Frame (String title) {
  init_dialog();
  setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
  addWindowListener(new WindowAdapter() {
   @Override public void windowClosing (WindowEvent e) { request_close = true; }
  });
  setSize(Screen.w/2, Screen.h/2);
  setLocationRelativeTo(null);
  setTitle(title);
 }
 
 private void init_dialog () {
  fc.setCurrentDirectory(new File("."));
  fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
  fc.setFileFilter(new FileFilter() {
   @Override public String getDescription() { return ".list paginated key-value pairs"; }
   @Override public boolean accept(File f) {
    // Directories pass so the user can navigate into them.
    if (f.isDirectory()) return true;
    String filename = f.getName().toLowerCase();
    return filename.endsWith(".list");
   }
  });
 }
 
 protected void auto () {
  auto = new File(HardInfo.AUTO);
  if (auto.exists()&&auto.isFile()) {
   file = auto;
   load(false);
  }
 }
 
 /**
  * If auto() was never called, auto is null, so file becomes null and save(false) falls back to
  * the save dialog.
  */
 public void set_auto () {
  file = auto;
  save(false);
 }
 
 public abstract void update ();
 
 private boolean select_file (boolean save) {
  int returnVal = (save)?fc.showSaveDialog(this):fc.showOpenDialog(this);
  File file = null;
  if (returnVal==JFileChooser.APPROVE_OPTION) {
   file = fc.getSelectedFile();
   // The check is case-sensitive, unlike the filter: picking notes.LIST stores notes.LIST.list.
   if (!file.getName().endsWith(".list")) file = new File(file.getAbsolutePath()+".list");
   this.file = file;
  }
  return returnVal==JFileChooser.APPROVE_OPTION;
 }
 
 public abstract void new_file ();
 
 public void save (boolean change_file) {
  // A cancelled dialog saves nothing.
  if ((file==null||change_file)&&!select_file(true)) return;
  save();
 }
 
 public abstract void save ();
 
 public void load (boolean change_file) {
  File last = file;
  // A cancelled dialog loads nothing.
  if ((file==null||change_file)&&!select_file(false)) return;
  File file2 = new File(file.getAbsolutePath()+".list");
  // Falls back to the name with .list appended, e.g. a missing notes.list is swapped for
  // notes.list.list when that one exists.
  if (!file.exists()&&file2.exists()) file = file2;
  // A file that fails to load does not become the current one.
  if (!load()) file = last;
 }
 
 /**
  * Returns false when the file could not be loaded.
  */
 public abstract boolean load ();
 
 public void autosave () {
  // Compares references, so only the File object assigned by auto() or set_auto() counts, not
  // another File with the same path.
  if (file!=null&&file==auto) save(false);
 }
 
}
