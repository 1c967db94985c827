/*
 * Converts the node tree to a single-page Lists and back. Both directions walk three flat arrays
 * (booleans, ints, strings) with running cursors in the same order. Settings values come first,
 * then one fixed-size record per node. Any change to the field order in save must be mirrored in
 * load.
 */
package daldanor;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import ralneno.Window;

import pkg_list.ListPage;
import pkg_list.ListVals;
import pkg_list.Lists;

import jallenor.Node;

public class Savestate{
	//#SAVE
	public static Lists save(Window window,DefaultMutableTreeNode root){
		Lists list = new Lists();
		ListPage page = new ListPage(0);
		list.add_page(page);

		//convert sub nodes to flat array
		ArrayList<Node> nodes = new ArrayList<Node>();
		ArrayList<Integer> parents = new ArrayList<Integer>();
		eval_tree(root,nodes,parents,0);

		//allocate
		boolean[] bools = new boolean[(Node.style_names.length+1) * nodes.size()];
		// Slot 0 holds the volume, then one parent index per node.
		int[]     ints = new int[1+nodes.size()];
		// The three wait texts come first, then 14 strings per node, in the order written below.
		String[]  strings = new String[3+14 /* properties */ * nodes.size()];
		            //audio settings, node properties

		//bust em out
		int bool_it   = 0;
		int int_it    = 0;
		int string_it = 0;
		ints[int_it++] = window.settings.slider_volume.getValue();
		strings[string_it++] = window.settings.txt_minimum_wait.getText();
		strings[string_it++] = window.settings.txt_maximum_wait.getText();
		strings[string_it++] = window.settings.txt_average_wait.getText();
		for(int i = 0; i < nodes.size(); i++){
			Node n = nodes.get(i);

			bools[bool_it++] = n.single;
			for(int j = 0; j < Node.style_names.length; j++){
				bools[bool_it++] = n.style[j];
			}

			ints[int_it++] = parents.get(i);

			strings[string_it++] = n.name;
			strings[string_it++] = n.text;
			strings[string_it++] = n.color;
			strings[string_it++] = n.color_back;
			strings[string_it++] = n.image_path;
			strings[string_it++] = n.sound_path;
			strings[string_it++] = n.weight;
			strings[string_it++] = n.max;
			strings[string_it++] = n.max_session;
			strings[string_it++] = n.count;
			strings[string_it++] = n.count_session;
			strings[string_it++] = n.img_width;
			strings[string_it++] = n.img_height;
			strings[string_it++] = n.font_size;
		}
		page.put(0,bools);
		page.put(1,ints );
		page.put(2,strings);

		return list;
	}
	/**
	 * Pre-order walk: each node is added before its children, so every parent index is smaller
	 * than its children's indices. The root is given parent 0, which is itself. Example: root with
	 * children A and B, where A has child C, yields order root, A, C, B and parents [0,0,1,0].
	 */
	private static void eval_tree(DefaultMutableTreeNode tree_node,ArrayList<Node> nodes,ArrayList<Integer> parents,int parent){
		Node n = (Node)(tree_node.getUserObject());
		int index = nodes.size();
		nodes.add(n);
		parents.add(parent);
		Enumeration<TreeNode> e = tree_node.children();
		while(e.hasMoreElements()){
			eval_tree(
				(DefaultMutableTreeNode)e.nextElement(),
				nodes,parents,
				index // the parent
			);
		}
	}

	//#LOAD
	public static DefaultMutableTreeNode load(Window window,Lists list){
		ListPage page = list.get_page(0);
		// A list without page 0 yields null instead of a tree.
		if(page == null){
			return null;
		}
		boolean[] bools   = page.getBooleans(0);
		int[] ints        = page.getInts(1);
		String[] strings  = ListVals.getStrings(page.getBytes(2));

		// The first int is the volume, so the remaining ints count the nodes.
		int size = ints.length-1;
		DefaultMutableTreeNode nodes[] = new DefaultMutableTreeNode[size];

		//bust em out
		int bool_it   = 0;
		int int_it    = 0;
		int string_it = 0;
		// Java evaluates arguments left to right, so the cursors read minimum, maximum and average
		// wait, then volume, matching the save order.
		window.settings.set(
			strings[string_it++],
			strings[string_it++],
			strings[string_it++],
			ints[int_it++]
		);
		for(int i = 0; i < size; i++){
			//node data
			Node n = new Node();

			n.single = bools[bool_it++];
			for(int j = 0; j < Node.style_names.length; j++){
				n.style[j] = bools[bool_it++];
			}

			int parent_index = ints[int_it++];

			n.name         = strings[string_it++];
			n.text         = strings[string_it++];
			n.color        = strings[string_it++];
			n.color_back   = strings[string_it++];
			n.image_path   = strings[string_it++];
			n.sound_path   = strings[string_it++];
			n.weight       = strings[string_it++];
			n.max          = strings[string_it++];
			n.max_session  = strings[string_it++];
			n.count        = strings[string_it++];
			n.count_session= strings[string_it++];
			n.img_width    = strings[string_it++];
			n.img_height   = strings[string_it++];
			n.font_size    = strings[string_it++];

			nodes[i] = new DefaultMutableTreeNode(n);
			n.tree_node = nodes[i]; // node and tree node refer to each other

			// skip adding root node to root!
			if(i != 0){
				nodes[parent_index].add(nodes[i]);
			}
		}

		// Index 0 is the root because save visits it first.
		return nodes[0];
	}
}
