package ralneno;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import pkg_list.Lists;

import daldanor.HardInfo;
import daldanor.Savestate;
import daldanor.Sound;
import jallenor.Node;
import teldara.Ixe;
import teldara.IxeDialog;
import teldara.IxeRandom;

/**
 * The main window: the tree of nodes with the batch panel under it, and beside them the editor, the
 * settings and the display. After each random wait it picks nodes from the tree, shows them and
 * plays their sounds.
 */
public class Window extends Frame {
 public Settings settings = new Settings();
 NodeEditor editor = new NodeEditor();
 NodeBatch batch = new NodeBatch();
 JLabel display = new JLabel();
 DefaultTreeModel model = new DefaultTreeModel(null);
 JTree tree = new JTree(model);
 DefaultMutableTreeNode root = null;
 Sound sound = new Sound();
 /**
  * Time in ms of the next trigger; 0 while no wait runs.
  */
 long next_trigger = 0;
 
 public Window (String title) {
  super(title);
  setJMenuBar(new Menubar(this));
  tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
  tree.addTreeSelectionListener(new TreeSelectionListener() {
   @Override public void valueChanged(TreeSelectionEvent e) {
    DefaultMutableTreeNode tree_node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
    if (tree_node==null) editor.reset();
    else editor.set_node((Node)tree_node.getUserObject(),tree_node==root);
   }
  });
  display.setVerticalAlignment(JLabel.TOP);
  batch.area.setRows(5);
  // Tree and batch on the left.
  JPanel panel_tree = new JPanel(new BorderLayout());
  panel_tree.add(new JScrollPane(tree),BorderLayout.CENTER);
  panel_tree.add(batch,BorderLayout.SOUTH);
  // Editor, settings and display on the right.
  JPanel panel_edit = new JPanel(new BorderLayout());
  panel_edit.add(editor,BorderLayout.CENTER);
  panel_edit.add(settings,BorderLayout.SOUTH);
  JPanel panel_pack = new JPanel(new BorderLayout());
  panel_pack.add(panel_edit,BorderLayout.NORTH);
  panel_pack.add(new JScrollPane(display),BorderLayout.CENTER);
  add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,panel_tree,panel_pack));
  new_file();
  auto();
  setVisible(true);
 }
 
 private void set_root (DefaultMutableTreeNode root) {
  this.root = root;
  model.setRoot(root);
  editor.reset();
 }
 
 @Override public void new_file () {
  Node node = new Node(null,"Root");
  node.tree_node = new DefaultMutableTreeNode(node);
  file = null;
  settings.set("","","",100);
  set_root(node.tree_node);
 }
 
 @Override public void save () {
  try {
   Savestate.save(this,root).write(file);
  } catch (Exception e) {
   IxeDialog.error("Cannot save "+file+": "+e.getMessage());
  }
 }
 
 @Override public boolean load () {
  DefaultMutableTreeNode root;
  try {
   root = Savestate.load(this,Lists.read(file));
  } catch (Exception e) {
   IxeDialog.error("Cannot load "+file+": "+e);
   return false;
  }
  if (root==null) {
   IxeDialog.error("Cannot load "+file+": no tree in it");
   return false;
  }
  // A load starts a session.
  Enumeration<TreeNode> e = root.preorderEnumeration();
  while (e.hasMoreElements()) ((Node)((DefaultMutableTreeNode)e.nextElement()).getUserObject()).count_session = "";
  set_root(root);
  return true;
 }
 
 public void node_batch (String text) {
  DefaultMutableTreeNode parent = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
  if (parent==null) parent = root;
  for (String line : text.split("\n")) {
   line = line.trim();
   if (line.isEmpty()) continue;
   Node node = new Node((Node)parent.getUserObject(),line);
   node.tree_node = new DefaultMutableTreeNode(node);
   model.insertNodeInto(node.tree_node,parent,parent.getChildCount());
  }
  tree.expandPath(new TreePath(parent.getPath()));
  batch.area.setText("");
 }
 
 /**
  * Called by the Manager's thread; the work is done on the event thread, and no exception leaves,
  * since the Manager stops calling after one.
  */
 @Override public void update () {
  try {
   SwingUtilities.invokeAndWait(new Runnable() {
    @Override public void run() { update_window(); }
   });
  } catch (Exception e) {
   e.printStackTrace();
  }
 }
 
 private void update_window () {
  if (request_fullscreen) {
   request_fullscreen = false;
   GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(HardInfo.FULLSCREEN?this:null);
  }
  Node node = editor.node;
  if (node!=null&&node.has_changed) {
   node.has_changed = false;
   model.nodeChanged(node.tree_node);
  }
  // Trigger timer.
  double wait = draw_wait();
  if (wait<0) next_trigger = 0;
  else if (next_trigger==0) next_trigger = System.currentTimeMillis()+(long)(wait*1000);
  else if (System.currentTimeMillis()>=next_trigger) {
   trigger();
   next_trigger = System.currentTimeMillis()+(long)(wait*1000);
  }
  sound.update();
  sound.set_gain((float)Ixe.mix(Sound.MUTE_GAIN,0,settings.slider_volume.getValue()/100.0));
 }
 
 /**
  * A wait in seconds between the minimum and the maximum, mostly near the average; -1 while the
  * maximum holds no number.
  */
 double draw_wait () {
  double max = seconds(settings.txt_maximum_wait,-1);
  if (max<0) return -1;
  double min = seconds(settings.txt_minimum_wait,0);
  double avg = seconds(settings.txt_average_wait,Ixe.mix(min,max,0.5));
  float r = IxeRandom.r_cpow();
  return (r<0.5)?Ixe.mix(min,avg,2*r):Ixe.mix(avg,max,2*r-1);
 }
 
 private double seconds (JTextField field,double alt) {
  long v = Ixe.parse_number(field.getText(),16,-1L);
  return (v<0)?alt:v;
 }
 
 /**
  * Picks nodes from the tree, shows them and plays their sounds; when none is given, the display
  * and the sound stay as they were.
  */
 void trigger () {
  StringBuilder html = new StringBuilder();
  ArrayList<File> sequence = new ArrayList<File>();
  if (!pick(root,html,sequence)) return;
  display.setText("<html>"+html+"</html>");
  sound.load(sequence);
  editor.set_node();
 }
 
 /**
  * Gives the valid children of tree_node, all of them or, when it is Single, one by weight, and
  * walks each given child the same way. True when a node was given.
  */
 private boolean pick (DefaultMutableTreeNode tree_node,StringBuilder html,ArrayList<File> sequence) {
  ArrayList<Node> valid = new ArrayList<Node>();
  float total = 0;
  Enumeration<TreeNode> e = tree_node.children();
  while (e.hasMoreElements()) {
   Node n = (Node)((DefaultMutableTreeNode)e.nextElement()).getUserObject();
   if (n.valid_trigger()) {
    valid.add(n);
    total += n.weight();
   }
  }
  ArrayList<Node> given = valid;
  if (((Node)tree_node.getUserObject()).single) {
   given = new ArrayList<Node>();
   float r = IxeRandom.r()*total;
   for (Node n : valid) {
    if (r<n.weight()) {
     given.add(n);
     break;
    }
    r -= n.weight();
   }
  }
  for (Node n : given) {
   n.trigger();
   html.append(n.html());
   if (!n.sound_path.isEmpty()) sequence.add(new File(n.sound_path));
   pick(n.tree_node,html,sequence);
  }
  return !given.isEmpty();
 }
 
}
