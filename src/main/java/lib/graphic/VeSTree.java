/*
 * JTree subclass whose second constructor roots the tree at a VeSDefaultMutableTreeNode.
 */
package lib.graphic;

import javax.swing.JTree;

import lib.graphic.tree.VeSDefaultMutableTreeNode;

public class VeSTree extends JTree {

	public VeSTree() {
	}

	public VeSTree(VeSDefaultMutableTreeNode aDefaultMutableTreeNode) {
		super(aDefaultMutableTreeNode);
	}

}
