/*
 * One tree node as built by TreeListViewAdapter. It holds the data values, an expanded flag, a
 * parent link and a children list that the adapter fills. Level and leaf status are worked out
 * from those links on each call, not stored.
 */
package com.pelnetro.core.common.tree.widgets;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个节点，由TreeListViewAdapter根据带注解的数据对象生成。pId为"0"的节点是根节点。
 */
public class Node {

	private String id;

	private String pId;

	private String name;

	private String other;

	/**
	 * 展开图标，叶子节点为-1
	 */
	private int icon = -1;

	private boolean isExpand = false;

	private Node parent;

	private List<Node> children = new ArrayList<Node>();

	public Node(String id, String pId, String name, String other) {
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.other = other;
	}

	public String getId() {
		return id;
	}

	public String getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public String getOther() {
		return other;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	/**
	 * 层级，根节点为0
	 */
	public int getLevel() {
		// The level walks up the parent chain each time it is asked for; a node two levels under a
		// root gives 2. A node whose parent was never found also gets 0.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isLeaf() {
		// This reflects only the children added so far, so it is meaningful once the adapter has
		// linked every node.
		return children.isEmpty();
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}
}
