/*
 * Each test gets a fresh Window with auto.list removed before and after, reads and changes its
 * package-private fields, and drives the tree through node_batch and selection. Dialog-showing
 * calls run inside closing_dialogs, whose Swing timer approves or disposes each dialog so the
 * modal call returns. The tests cover the start state, save and load round trips, failed and
 * cancelled loads, the auto file, fullscreen, the batch panel, the editor and its copy buttons,
 * and how triggers and waits pick nodes and play sounds.
 */
package ralneno;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pkg_graphic.ThinButton;

import daldanor.HardInfo;
import daldanor.Screen;
import daldanor.SoundTest;
import jallenor.Node;

// Runs under Xvfb, in the working folder target/ (see pom.xml), where the window looks for auto.list.
public class WindowTest {
 Window window;
 
 @Before public void start () {
  // Removed before the constructor because the constructor calls auto(), which loads an existing
  // auto.list into the tree.
  new File(HardInfo.AUTO).delete();
  // As Manager builds it.
  window = new Window(HardInfo.NAME);
  HardInfo.WINDOW = window;
 }
 
 @After public void stop () {
  window.dispose();
  // Deleted again because set_auto and autosave write it.
  new File(HardInfo.AUTO).delete();
 }
 
 Node node (DefaultMutableTreeNode tree_node,int... path) {
  // Walks child indices from the given node: (root,0,1) is the second child of the first child; no
  // indices give the node itself.
  for (int i : path) tree_node = (DefaultMutableTreeNode)tree_node.getChildAt(i);
  return (Node)tree_node.getUserObject();
 }
 
 void select (Node n) {
  // Fires the window's selection listener, which hands the node to the editor.
  window.tree.setSelectionPath(new TreePath(n.tree_node.getPath()));
 }
 
 /**
  * Runs job while every dialog it shows is closed, the file chooser choosing chosen unless it is
  * null; gives the number closed.
  */
 int closing_dialogs (File chosen,Runnable job) {
  // A one-element array, so the lambda can change the count it captures.
  final int[] closed = {0};
  // Fires on the event thread every 100 ms; a modal dialog keeps dispatching events, so the timer
  // still runs while job blocks on it.
  Timer timer = new Timer(100,e -> {
   for (java.awt.Window w : java.awt.Window.getWindows()) if (w instanceof JDialog&&w.isShowing()) {
    // With the chooser up and a file given, the file is chosen and approved; any other dialog, or
    // the chooser with null, is disposed, which cancels it.
    if (chosen!=null&&Frame.fc.isShowing()) {
     Frame.fc.setSelectedFile(chosen);
     Frame.fc.approveSelection();
    } else w.dispose();
    closed[0]++;
   }
  });
  timer.start();
  job.run();
  // Stopped so it cannot close dialogs in later tests.
  timer.stop();
  return closed[0];
 }
 
 @Test public void start_opens_the_window_with_a_root_only () {
  assertEquals(HardInfo.NAME,window.getTitle());
  assertTrue(window.isShowing());
  assertEquals(Screen.w/2,window.getWidth());
  assertEquals(Screen.h/2,window.getHeight());
  JMenuBar bar = window.getJMenuBar();
  assertEquals("File",bar.getMenu(0).getText());
  assertEquals("Window",bar.getMenu(1).getText());
  // The version label is the fourth component of the menu bar.
  assertEquals("Version "+HardInfo.VERSION_STR,((JLabel)bar.getComponent(3)).getText());
  assertEquals("Root",window.root.toString());
  assertEquals(0,window.root.getChildCount());
 }
 
 /**
  * A tree of several nodes with every field set, some blank and some not ASCII.
  */
 void fill_tree () {
  // Nothing is selected, so A and B go under the root; C then goes under the selected A, giving
  // root, A, C, B in preorder.
  window.node_batch("A\nB");
  select(node(window.root,0));
  window.node_batch("C");
  // k numbers the nodes in preorder: root 0, A 1, C 2, B 3. It makes each node's values differ, so
  // a field landing on the wrong node after a load shows.
  int k = 0;
  Enumeration<TreeNode> e = window.root.preorderEnumeration();
  while (e.hasMoreElements()) {
   Node n = (Node)((DefaultMutableTreeNode)e.nextElement()).getUserObject();
   n.name = "✴ "+n.name;
   n.text = "text "+k;
   n.color = "FF00"+k;
   // Left blank to cover empty strings.
   n.color_back = "";
   n.image_path = "/i"+k+".png";
   n.sound_path = "/s"+k+".wav";
   n.weight = ""+k;
   n.max = "1"+k;
   n.max_session = "2"+k;
   n.count = "3"+k;
   n.count_session = "4"+k;
   n.img_width = "5"+k;
   n.img_height = "6"+k;
   n.font_size = "7"+k;
   // Single alternates, and each node sets a different style flag.
   n.single = k%2==0;
   n.style[k%n.style.length] = true;
   k++;
  }
  window.settings.set("1","A","5",42);
 }
 
 static String fields (DefaultMutableTreeNode tree_node) {
  Node n = (Node)tree_node.getUserObject();
  // count_session is left out because a load clears it.
  String s = n.name+"|"+n.text+"|"+n.color+"|"+n.color_back+"|"+n.image_path+"|"+n.sound_path+"|"+n.weight+"|"+n.max+"|"+n.max_session
   +"|"+n.count+"|"+n.img_width+"|"+n.img_height+"|"+n.font_size+"|"+n.single+"|"+java.util.Arrays.toString(n.style)+"[";
  // Children nest inside the brackets, so the tree's shape must match as well as its fields.
  for (TreeNode child : Collections.list(tree_node.children())) s += fields((DefaultMutableTreeNode)child);
  return s+"]";
 }
 
 String settings () {
  Settings s = window.settings;
  return s.txt_minimum_wait.getText()+"|"+s.txt_maximum_wait.getText()+"|"+s.txt_average_wait.getText()+"|"+s.slider_volume.getValue();
 }
 
 @Test public void save_then_load_gives_back_the_tree_and_settings () throws Exception {
  fill_tree();
  String saved = fields(window.root);
  // The temporary file has no extension; the save goes to the same path with ".list" added.
  File base = File.createTempFile("tree","");
  window.file = new File(base.getPath()+".list");
  window.save();
  window.new_file();
  assertNull(window.file);
  assertEquals(0,window.root.getChildCount());
  assertEquals("|||100",settings());
  // Load finds name.list for name.
  window.file = base;
  // Only the .list file exists now, so the load must add the extension to find it.
  base.delete();
  // Runs outside closing_dialogs, so it must finish without showing a dialog.
  window.load(false);
  assertEquals(saved,fields(window.root));
  assertEquals("1|A|5|42",settings());
  Enumeration<TreeNode> e = window.root.preorderEnumeration();
  while (e.hasMoreElements()) {
   DefaultMutableTreeNode tree_node = (DefaultMutableTreeNode)e.nextElement();
   Node n = (Node)tree_node.getUserObject();
   assertEquals("a load starts a session","",n.count_session);
   // Each loaded Node must point back at its own tree node.
   assertSame(tree_node,n.tree_node);
  }
 }
 
 @Test public void a_file_that_is_not_a_list_changes_nothing () throws Exception {
  fill_tree();
  String before = fields(window.root);
  File text = File.createTempFile("text",".list");
  Files.write(text.toPath(),"not a list\n".getBytes());
  File cut = File.createTempFile("cut",".list");
  window.file = cut;
  window.save();
  // Cuts the last 3 bytes of a valid save, so the file ends short.
  try (RandomAccessFile f = new RandomAccessFile(cut,"rw")) { f.setLength(f.length()-3); }
  // Text that is not a list, a cut save, and a path that does not exist.
  for (File bad : new File[]{text,cut,new File(text.getPath()+".missing")}) {
   // Two dialogs each time: the chooser, approved with the bad file, then the error dialog.
   assertEquals("the chooser and an error dialog",2,closing_dialogs(bad,() -> window.load(true)));
   assertEquals(before,fields(window.root));
   assertEquals("1|A|5|42",settings());
   assertSame("a file that fails to load does not become the current one",cut,window.file);
  }
 }
 
 @Test public void a_cancelled_dialog_keeps_the_tree_and_the_file () throws Exception {
  window.node_batch("A");
  window.file = File.createTempFile("current",".list");
  window.save();
  byte[] saved = Files.readAllBytes(window.file.toPath());
  window.node_batch("B");
  String edited = fields(window.root);
  // Only the chooser appears; disposing it cancels, so no error dialog follows.
  assertEquals(1,closing_dialogs(null,() -> window.load(true)));
  assertEquals("a cancelled Load keeps the edits",edited,fields(window.root));
  assertEquals(1,closing_dialogs(null,() -> window.save(true)));
  // Compares bytes to prove that nothing was written.
  assertArrayEquals("a cancelled Save as writes nothing",saved,Files.readAllBytes(window.file.toPath()));
 }
 
 @Test public void save_as_auto_is_loaded_by_the_next_window_and_autosaved () {
  window.node_batch("A");
  window.set_auto();
  assertTrue(new File(HardInfo.AUTO).isFile());
  window.node_batch("B");
  // Writes B into auto.list too.
  window.autosave();
  window.dispose();
  // The new window loads auto.list while it is built.
  window = new Window(HardInfo.NAME);
  assertEquals(2,window.root.getChildCount());
  assertEquals("B",node(window.root,1).name);
  // While another file is current, autosave leaves auto.list alone.
  window.node_batch("C");
  window.file = new File("other.list");
  window.autosave();
  // The other file was not created either.
  assertFalse(window.file.exists());
  window.file = null;
  window.dispose();
  window = new Window(HardInfo.NAME);
  // C is missing, so auto.list still holds A and B.
  assertEquals(2,window.root.getChildCount());
 }
 
 @Test public void fullscreen_switches_on_and_off () {
  HardInfo.FULLSCREEN = true;
  window.request_fullscreen = true;
  // update runs update_window on the event thread and waits for it, so the fullscreen change has
  // happened when it returns.
  window.update();
  assertSame(window,GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow());
  // The request is cleared, so the next update does not apply it again.
  assertFalse(window.request_fullscreen);
  HardInfo.FULLSCREEN = false;
  window.request_fullscreen = true;
  window.update();
  assertNull(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow());
 }
 
 @Test public void node_batch_adds_inheriting_children_under_the_selection () {
  window.node_batch("A");
  Node a = node(window.root,0);
  a.weight = "5";
  a.style[3] = true;
  select(a);
  // Lines are trimmed and blank ones skipped, giving two children, x and y.
  window.batch.area.setText(" x \n\n y\n");
  window.node_batch(window.batch.area.getText());
  assertEquals(2,a.tree_node.getChildCount());
  Node x = node(window.root,0,0);
  assertEquals("x",x.name);
  assertEquals("x",x.text);
  // Weight and style come from the parent A.
  assertEquals("5",x.weight);
  assertTrue(x.style[3]);
  assertSame(x,x.tree_node.getUserObject());
  assertEquals("y",node(window.root,0,1).name);
  assertEquals("",window.batch.area.getText());
  assertTrue(window.tree.isExpanded(new TreePath(a.tree_node.getPath())));
  // Empty text adds nothing, neither under A nor under the root.
  window.node_batch("");
  assertEquals(2,a.tree_node.getChildCount());
  assertEquals(1,window.root.getChildCount());
 }
 
 @Test public void selecting_a_node_edits_it () {
  window.node_batch("A");
  Node a = node(window.root,0);
  select(a);
  assertTrue(window.editor.isVisible());
  assertSame(a,window.editor.node);
  assertFalse(window.editor.is_root);
  window.editor.txt_name.setText("Renamed");
  // Each edit reaches the node as soon as the field changes, with no separate commit.
  window.editor.txt_weight.setText("3");
  window.editor.style_box[1].setSelected(true);
  assertEquals("Renamed",a.name);
  assertEquals("3",a.weight);
  assertTrue(a.style[1]);
  window.editor.txt_name.setText(" ");
  assertEquals("a blank name is ignored","Renamed",a.name);
  window.update();
  // update refreshes the changed node in the tree and clears its flag.
  assertFalse(a.has_changed);
  select((Node)window.root.getUserObject());
  assertTrue(window.editor.is_root);
  window.tree.clearSelection();
  assertFalse(window.editor.isVisible());
 }
 
 static void copy_buttons (Container c,ArrayList<ThinButton> buttons) {
  for (Component child : c.getComponents()) {
   // Copy buttons are found by their text, recursing into containers, in component order.
   if (child instanceof ThinButton&&((ThinButton)child).getText().equals("⇉")) buttons.add((ThinButton)child);
   else if (child instanceof Container) copy_buttons((Container)child,buttons);
  }
 }
 
 @Test public void copy_buttons_copy_a_field_to_every_descendant () {
  window.node_batch("A");
  Node a = node(window.root,0);
  select(a);
  window.node_batch("B\nC");
  select(node(window.root,0,0));
  window.node_batch("D");
  ArrayList<ThinButton> buttons = new ArrayList<ThinButton>();
  copy_buttons(window.editor,buttons);
  // Indices 4, 9, 14 and 20 copy weight, single, image height and style flag 5, as the checks
  // below bear out.
  assertEquals(21,buttons.size());
  a.weight = "7";
  a.single = true;
  a.img_height = "9";
  a.style[5] = true;
  select(a);
  buttons.get(4).doClick();
  buttons.get(9).doClick();
  buttons.get(14).doClick();
  buttons.get(20).doClick();
  for (Node n : new Node[]{node(window.root,0,0),node(window.root,0,1),node(window.root,0,0,0)}) {
   assertEquals("7",n.weight);
   assertTrue(n.single);
   assertEquals("9",n.img_height);
   assertTrue(n.style[5]);
   // Only the four clicked fields were copied.
   assertEquals("no other field","",n.max);
  }
  // The root is no descendant of A.
  assertEquals("the root is left alone","",((Node)window.root.getUserObject()).weight);
 }
 
 // Trigger.
 
 @Test public void a_single_node_gives_one_child_by_weight () {
  Node root = (Node)window.root.getUserObject();
  root.single = true;
  window.node_batch("A\nB\nZero");
  node(window.root,0).weight = "1";
  node(window.root,1).weight = "3";
  // Zero stays valid, but with weight 0 the draw r<0 never holds, so it is never picked.
  node(window.root,2).weight = "0";
  for (int i=0;i<400;i++) {
   window.trigger();
   String html = window.display.getText();
   assertTrue(html,html.equals("<html>"+node(window.root,0).html()+"</html>")||html.equals("<html>"+node(window.root,1).html()+"</html>"));
  }
  long a = Long.parseLong(node(window.root,0).count,16);
  long b = Long.parseLong(node(window.root,1).count,16);
  assertEquals(400,a+b);
  // Expected about 300 against 100; b>2a leaves room for chance.
  assertTrue("weight 3 against 1: "+a+" "+b,b>2*a);
  assertEquals("",node(window.root,2).count);
  // pick starts from the root's children, so the root itself is never triggered.
  assertEquals("the root is not counted","",root.count);
 }
 
 @Test public void a_node_not_single_gives_every_valid_child_and_walks_on () {
  window.node_batch("A\nB\nC\nD");
  select(node(window.root,0));
  window.node_batch("A1");
  // B has reached max and C max_session, so only A and D are valid; A then walks on to A1.
  node(window.root,1).max = "1";
  node(window.root,1).count = "1";
  node(window.root,2).max_session = "2";
  node(window.root,2).count_session = "2";
  // With D selected, trigger's editor.set_node() shows D's new count.
  select(node(window.root,3));
  window.trigger();
  assertEquals("<html>"+node(window.root,0).html()+node(window.root,0,0).html()+node(window.root,3).html()+"</html>",window.display.getText());
  assertEquals("1",node(window.root,0,0).count);
  assertEquals("1",node(window.root,3).count_session);
  assertEquals("the editor shows the new counters","1",window.editor.txt_count.getText());
  // When no node is given the display stays.
  for (int i : new int[]{0,3}) node(window.root,i).max = "1";
  String shown = window.display.getText();
  window.trigger();
  assertEquals(shown,window.display.getText());
 }
 
 @Test public void waits_are_drawn_between_minimum_and_maximum () {
  assertEquals("no maximum, no wait",-1,window.draw_wait(),0);
  // Hex A is 10 and 14 is 20; the empty average falls back to their midpoint, 15.
  window.settings.set("A","14","",100);
  for (int i=0;i<200;i++) {
   double wait = window.draw_wait();
   assertTrue(""+wait,wait>=10&&wait<=20);
  }
  // "x" is no hex number, so the maximum is missing.
  window.settings.set("","x","",100);
  assertEquals(-1,window.draw_wait(),0);
 }
 
 @Test public void update_triggers_after_each_wait_and_plays_the_sound () throws Exception {
  window.node_batch("A");
  Node a = node(window.root,0);
  a.sound_path = SoundTest.write_wav(1,4000).getPath();
  // With no maximum the wait is -1 and next_trigger stays 0.
  window.update();
  window.update();
  assertEquals("no maximum, no trigger","",a.count);
  // Maximum 0, with the minimum and average falling back to 0, gives a wait of 0: the first update
  // sets next_trigger to now, and the second reaches it and triggers.
  window.settings.set("","0","",50);
  window.update();
  window.update();
  assertEquals("1",a.count);
  // The trigger queued A's file, and the sound update in the same call opened it.
  assertEquals(4000,window.sound.get_frame_length());
  for (int i=0;i<40&&window.sound.get_frame_position()==0;i++) Thread.sleep(50);
  assertTrue("the clip plays",window.sound.get_frame_position()>0);
 }
 
}
