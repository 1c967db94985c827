/*
 * Form that edits one Node, writes every edit straight back into it and can copy any single
 * property down to all of the node's descendants. set_node fills the fields with override raised
 * so the field listeners stay silent; after that each change in a text field or check box runs
 * update_node, which copies the whole form into the node and marks it changed. Each row has a ⇉
 * button whose code picks the property that signal copies. These codes and the positions in
 * text_fields follow one fixed order shared by the three panel builders and signal, so a new field
 * must be added to all of them. The editor is hidden while no node is set.
 */
package ralneno;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import pkg_graphic.ThinButton;

import jallenor.Node;

public class NodeEditor extends JPanel {
 /**
  * Static, so all editors share these choosers and each constructor reapplies their directory and
  * filter.
  */
 protected static final JFileChooser fc_image = new JFileChooser();
 protected static final JFileChooser fc_sound = new JFileChooser();
 JTextField txt_name = new JTextField();
 JTextField txt_image_path = new JTextField();
 JTextField txt_sound_path = new JTextField();
 JTextField txt_text = new JTextField();
 JTextField txt_weight = new JTextField();
 JTextField txt_count = new JTextField();
 JTextField txt_count_session = new JTextField();
 JTextField txt_max = new JTextField();
 JTextField txt_max_session = new JTextField();
 JTextField txt_font_size = new JTextField();
 JTextField txt_color = new JTextField();
 JTextField txt_color_back = new JTextField();
 JTextField txt_img_width = new JTextField();
 JTextField txt_img_height = new JTextField();
 /**
  * Order matters: the panel builders take fields by position, with text, image and sound at 0 to
  * 2, name through max (session) at 3 to 8, and font size through image height at 9 to 13.
  */
 JTextField[] text_fields = {
  txt_text,txt_image_path,txt_sound_path,txt_name,txt_weight,txt_count,txt_count_session,txt_max,txt_max_session,
  txt_font_size,txt_color,txt_color_back,txt_img_width,txt_img_height
 };
 /**
  * One box per entry of Node.style_names, so box i lines up with node.style[i].
  */
 JCheckBox[] style_box = new JCheckBox[Node.style_names.length];
 JCheckBox box_single = new JCheckBox("Single");
 Node node = null;
 boolean is_root = false;
 boolean override = false;
 /**
  * One listener shared by all fourteen text fields; any insert, removal or attribute change
  * rewrites the whole node.
  */
 DocumentListener listener = new DocumentListener() {
  @Override public void insertUpdate(DocumentEvent e) {
   update_node();
  }
  @Override public void removeUpdate(DocumentEvent e) {
   update_node();
  }
  @Override public void changedUpdate(DocumentEvent e) {
   update_node();
  }
 };
 
 public NodeEditor () {
  // The listeners stay attached for the editor's whole life, which is why set_node must raise
  // override while it fills the fields.
  for (int i=0;i<text_fields.length;i++) text_fields[i].getDocument().addDocumentListener(listener);
  JPanel pnl1 = _path_panel();
  JPanel pnl2 = _logic_panel();
  JPanel pnl3 = _style_panel();
  pnl2.setBorder(BorderFactory.createTitledBorder("Logic"));
  pnl3.setBorder(BorderFactory.createTitledBorder("Style"));
  JPanel panel_pack = new JPanel(new BorderLayout());
  panel_pack.add(pnl1,BorderLayout.NORTH);
  panel_pack.add(pnl2,BorderLayout.CENTER);
  panel_pack.add(pnl3,BorderLayout.EAST);
  JPanel panel_pack2 = new JPanel(new BorderLayout());
  panel_pack2.add(panel_pack,BorderLayout.WEST);
  // Add to pane.
  setLayout(new BorderLayout());
  add(panel_pack2,BorderLayout.NORTH);
  // File selection.
  init_dialog();
  // Hidden by default.
  setVisible(false);
 }
 
 private JPanel _path_panel () {
  // Paths.
  final int align = JLabel.RIGHT;
  JLabel[] labels = {
   new JLabel("Text:",align),new JLabel("Image:",align),new JLabel("Sound:",align)
  };
  int rows = labels.length;
  JPanel panel_col1 = new JPanel(new GridLayout(rows,1));
  JPanel panel_col2 = new JPanel(new GridLayout(rows,1));
  JPanel panel_col3 = new JPanel(new GridLayout(rows,1));
  panel_col1.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
  JPanel panel_pack = new JPanel(new BorderLayout());
  for (int i=0;i<labels.length;i++) {
   panel_col1.add(labels[i]);
   // Text field.
   if (i==1||i==2) {
    final int x = i; // Integer that cannot change.
    ThinButton btn = new ThinButton("…");
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(btn,BorderLayout.WEST);
    panel.add(text_fields[i],BorderLayout.CENTER);
    panel_col2.add(panel);
    btn.addActionListener(new ActionListener() {
     @Override public void actionPerformed(ActionEvent e) {
      switch (x) {
       case 1: open_image(); break;
       case 2: open_sound(); break;
      }
     }
    });
   } else panel_col2.add(text_fields[i]);
  }
  // Signal.
  for (int i=0;i<rows;i++) {
   // Codes 0 to 2 match text, image and sound in signal's switch.
   final int x = i; // Integer that cannot change.
   ThinButton btn = new ThinButton("⇉");
   panel_col3.add(btn);
   btn.addActionListener(new ActionListener() {
    @Override public void actionPerformed(ActionEvent e) {
     signal(x,node);
    }
   });
  }
  // Full panel.
  panel_pack.add(panel_col1,BorderLayout.WEST);
  panel_pack.add(panel_col2,BorderLayout.CENTER);
  panel_pack.add(panel_col3,BorderLayout.EAST);
  return panel_pack;
 }
 
 private JPanel _logic_panel () {
  // Others.
  final int align = JLabel.RIGHT;
  JLabel[] labels = {
   new JLabel("Name:",align),
   new JLabel("Weight:",align),
   new JLabel("Count:",align),new JLabel("Count (session):",align),new JLabel("Max:",align),new JLabel("Max (session):",align)
  };
  // One extra row for the Single box, which has no text field but still takes a signal code.
  int rows = labels.length+1;
  JPanel panel_col1 = new JPanel(new GridLayout(rows,1));
  JPanel panel_col2 = new JPanel(new GridLayout(rows,1));
  JPanel panel_col3 = new JPanel(new GridLayout(rows,1));
  panel_col1.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
  JPanel panel_pack = new JPanel(new BorderLayout());
  JPanel panel_pack2 = new JPanel(new BorderLayout());
  JPanel panel_pack3 = new JPanel(new BorderLayout());
  for (int i=0;i<labels.length;i++) {
   panel_col1.add(labels[i]);
   // Offset 3 skips text, image and sound, giving name at index 3 through max (session) at 8.
   panel_col2.add(text_fields[i+3]);
  }
  // The empty label keeps the label column aligned with the Single row.
  panel_col1.add(new JLabel(""));
  panel_col2.add(box_single);
  box_single.addItemListener(new ItemListener() {
   @Override public void itemStateChanged(ItemEvent e) { update_node(); }
  });
  // Signal.
  for (int i=0;i<rows;i++) {
   // Codes run 3 to 9 over the seven rows: 3 to 8 for the text fields and 9 for Single.
   final int x = i+3; // Integer that cannot change.
   ThinButton btn = new ThinButton("⇉");
   panel_col3.add(btn);
   btn.addActionListener(new ActionListener() {
    @Override public void actionPerformed(ActionEvent e) {
     signal(x,node);
    }
   });
  }
  // Full panel.
  panel_pack.add(panel_col1,BorderLayout.WEST);
  panel_pack.add(panel_col2,BorderLayout.CENTER);
  panel_pack.add(panel_col3,BorderLayout.EAST);
  panel_pack2.add(panel_pack,BorderLayout.WEST);
  panel_pack3.add(panel_pack2,BorderLayout.NORTH);
  return panel_pack3;
 }
 
 private JPanel _style_panel () {
  // Style check-boxes.
  for (int i=0;i<style_box.length;i++) {
   style_box[i] = new JCheckBox(Node.style_names[i]);
   style_box[i].addItemListener(new ItemListener() {
    @Override public void itemStateChanged(ItemEvent e) {
     update_node();
    }
   });
  }
  // Style.
  final int align = JLabel.RIGHT;
  JLabel[] labels = {
   new JLabel("Font size:",align),new JLabel("Foreground:",align),new JLabel("Background:",align),
   new JLabel("Image width:",align),new JLabel("Image height:",align)
  };
  // Five text rows plus one row per style box.
  int rows = labels.length+style_box.length;
  JPanel panel_col1 = new JPanel(new GridLayout(rows,1));
  JPanel panel_col2 = new JPanel(new GridLayout(rows,1));
  JPanel panel_col3 = new JPanel(new GridLayout(rows,1));
  panel_col1.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
  JPanel panel_pack = new JPanel(new BorderLayout());
  JPanel panel_pack2 = new JPanel(new BorderLayout());
  JPanel panel_pack3 = new JPanel(new BorderLayout());
  for (int i=0;i<labels.length;i++) {
   panel_col1.add(labels[i]);
   // Offset 9 gives font size at index 9 through image height at 13.
   panel_col2.add(text_fields[i+9]);
  }
  for (int i=0;i<style_box.length;i++) {
   panel_col1.add(new JLabel(""));
   panel_col2.add(style_box[i]);
  }
  // Signal.
  for (int i=0;i<rows;i++) {
   // Codes start one above the text-field index because code 9 belongs to Single: the font size
   // row (field 9) sends 10, image height (field 13) sends 14, and style box j sends 15+j, which
   // signal maps to style[j].
   final int x = i+10; // Integer that cannot change.
   ThinButton btn = new ThinButton("⇉");
   panel_col3.add(btn);
   btn.addActionListener(new ActionListener() {
    @Override public void actionPerformed(ActionEvent e) {
     signal(x,node);
    }
   });
  }
  // Full panel.
  panel_pack.add(panel_col1,BorderLayout.WEST);
  panel_pack.add(panel_col2,BorderLayout.CENTER);
  panel_pack.add(panel_col3,BorderLayout.EAST);
  panel_pack2.add(panel_pack,BorderLayout.WEST);
  panel_pack3.add(panel_pack2,BorderLayout.NORTH);
  return panel_pack3;
 }
 
 private void init_dialog () {
  fc_image.setCurrentDirectory(new File("."));
  fc_image.setFileSelectionMode(JFileChooser.FILES_ONLY);
  fc_image.setMultiSelectionEnabled(false);
  fc_image.setFileFilter(new FileFilter() {
   @Override public String getDescription() { return ".png .jpg .jpeg"; }
   @Override public boolean accept(File f) {
    // Directories pass so the user can navigate; only .png, .jpg and .jpeg files are listed, in
    // any letter case.
    if (f.isDirectory()) return true;
    String filename = f.getName().toLowerCase();
    return filename.endsWith(".png")||filename.endsWith(".jpg")||filename.endsWith(".jpeg");
   }
  });
  fc_sound.setCurrentDirectory(new File("."));
  fc_sound.setFileSelectionMode(JFileChooser.FILES_ONLY);
  fc_sound.setMultiSelectionEnabled(false);
  fc_sound.setFileFilter(new FileFilter() {
   @Override public String getDescription() { return ".wav"; }
   @Override public boolean accept(File f) {
    if (f.isDirectory()) return true;
    String filename = f.getName().toLowerCase();
    return filename.endsWith(".wav");
   }
  });
 }
 
 private void open_image () {
  // If there is no node selected, return.
  if (node==null) return;
  int returnVal = fc_image.showOpenDialog(this);
  if (returnVal==JFileChooser.APPROVE_OPTION) {
   node.image_path = fc_image.getSelectedFile().getAbsolutePath();
   // Setting the field fires the listener, so update_node runs and copies the whole form, this
   // path included, into the node again.
   txt_image_path.setText(node.image_path);
   node.has_changed = true;
  }
 }
 
 private void open_sound () {
  // If there is no node selected, return.
  if (node==null) return;
  int returnVal = fc_sound.showOpenDialog(this);
  if (returnVal==JFileChooser.APPROVE_OPTION) {
   node.sound_path= fc_sound.getSelectedFile().getAbsolutePath();
   txt_sound_path.setText(node.sound_path);
   node.has_changed = true;
  }
 }
 
 private void signal (int type,Node node) {
  // Walks the direct children of node's tree_node, whose user objects must be Node instances. The
  // buttons pass the current node, and set_node hides the editor while that is null.
  Enumeration<TreeNode> e = node.tree_node.children();
  while (e.hasMoreElements()) {
   DefaultMutableTreeNode dftn = (DefaultMutableTreeNode) e.nextElement();
   Node n = (Node)dftn.getUserObject();
   switch (type) {
    case 0: n.text = node.text; break;
    case 1: n.image_path = node.image_path; break;
    case 2: n.sound_path = node.sound_path; break;
    case 3: n.name = node.name; break;
    case 4: n.weight = node.weight; break;
    case 5: n.count = node.count; break;
    case 6: n.count_session = node.count_session; break;
    case 7: n.max = node.max; break;      
    case 8: n.max_session = node.max_session; break;
    case 9: n.single = node.single; break;
    case 10: n.font_size = node.font_size; break;
    case 11: n.color = node.color; break;
    case 12: n.color_back = node.color_back; break;
    case 13: n.img_width = node.img_width; break;
    case 14: n.img_height = node.img_height; break;
    // Codes 15 and up index the style array from zero, e.g. code 17 copies style[2].
    default: n.style[type-15] = node.style[type-15]; break;
   }
   // Recursing with the child as source carries the value to every descendant, since the child now
   // holds the same value: for root, child A and grandchild B, code 4 sets A.weight from root and
   // then B.weight from A.
   signal(type,n);
  }
 }
 
 private void update_node () {
  // override is raised while set_node fills the fields; without it the first setText would run
  // this method and write the previous node's values, still in the other fields, into the newly
  // set node.
  if (node==null||override) return;
  // Update strings.
  String name = txt_name.getText().trim();
  // A blank or whitespace-only name is ignored, so the node keeps its last non-empty name; every
  // other field is copied as typed, untrimmed and unchecked.
  if (!name.isEmpty()) node.name = name;
  node.text = txt_text.getText();
  node.weight = txt_weight.getText();
  node.max = txt_max.getText();
  node.max_session = txt_max_session.getText();
  node.count = txt_count.getText();
  node.count_session = txt_count_session.getText();
  node.color = txt_color.getText();
  node.color_back = txt_color_back.getText();
  node.font_size = txt_font_size.getText();
  node.img_width = txt_img_width.getText();
  node.img_height = txt_img_height.getText();
  node.single = box_single.isSelected();
  node.image_path = txt_image_path.getText();
  node.sound_path = txt_sound_path.getText();
  // Update checkboxes.
  for (int i=0;i<style_box.length;i++) node.style[i] = style_box[i].isSelected();
  // Set on every call, even when nothing differs.
  node.has_changed = true;
 }
 
 public void set_node () {
  // Refills the fields from the current node; a blank name left in the form is replaced by the
  // node's stored name.
  set_node(node,is_root);
 }
 
 public void set_node (Node node,boolean is_root) {
  // Visibility is set before the null check, so passing null hides the editor and leaves the old
  // text in the fields.
  setVisible(node!=null);
  this.node = node;
  this.is_root = is_root;
  if (node==null) return;
  // Set strings.
  override = true;
  txt_name.setText(node.name);
  txt_image_path.setText(node.image_path);
  txt_sound_path.setText(node.sound_path);
  txt_text.setText(node.text);
  txt_weight.setText(node.weight);
  txt_max.setText(node.max);
  txt_max_session.setText(node.max_session);
  txt_count.setText(node.count);
  txt_count_session.setText(node.count_session);
  txt_color.setText(node.color);
  txt_color_back.setText(node.color_back);
  txt_font_size.setText(node.font_size);
  txt_img_width.setText(node.img_width);
  txt_img_height.setText(node.img_height);
  box_single.setSelected(node.single);
  // Set checkboxes.
  for (int i=0;i<style_box.length;i++) style_box[i].setSelected(node.style[i]);
  // Lowered only after the last field, so the next user edit writes a complete form back into the
  // node.
  override = false;
 }
 
 public void reset () {
  // Hides the editor and drops the node; the fields keep their last text until another node is
  // set.
  set_node(null,false);
 }
 
}
