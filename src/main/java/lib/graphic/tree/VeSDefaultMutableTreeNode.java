package lib.graphic.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node used as the root of a VeSTree.
 */
public class VeSDefaultMutableTreeNode extends DefaultMutableTreeNode {
	private static final long	serialVersionUID	= -5542090389615226913L;
}
