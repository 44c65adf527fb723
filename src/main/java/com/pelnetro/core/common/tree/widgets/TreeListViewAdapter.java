/*
 * Turns any list of annotated data objects into an expandable list of tree rows. The constructor
 * turns each object into a Node by reflection, links children to parents, and orders all nodes
 * depth-first from the roots while applying the default expand level. It then drops every node
 * that has a collapsed ancestor, which gives the rows shown. A row click toggles that node,
 * rebuilds the visible list from mAllNodes, then calls the optional listener. Subclasses only
 * build each row's view in getConvertView.
 */
package com.pelnetro.core.common.tree.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pelnetro.easyfeemobile.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表适配器。数据对象中用@TreeNodeId、@TreeNodePid、@TreeNodeLabel、@TreeNodeOther
 * 标注的字段生成节点，pId为"0"的是根节点。点击有子节点的行展开或收起该节点。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

	protected Context mContext;

	/**
	 * 全部节点，按树的先序排列
	 */
	protected List<Node> mAllNodes;

	/**
	 * 当前显示的节点
	 */
	protected List<Node> mNodes;

	protected LayoutInflater mInflater;

	private OnTreeNodeClickListener onTreeNodeClickListener;

	public interface OnTreeNodeClickListener {
		void onClick(Node node, int position, View view);
	}

	/**
	 * @param defaultExpandLevel 默认展开的层数，0表示全部收起
	 */
	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalArgumentException,
			IllegalAccessException {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mAllNodes = getSortedNodes(datas, defaultExpandLevel);
		mNodes = filterVisibleNodes(mAllNodes);
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked node keeps its position after the toggle, because in depth-first
				// order only the rows after it (its descendants) appear or disappear.
				Node node = mNodes.get(position);
				expandOrCollapse(position);
				if (onTreeNodeClickListener != null) {
					onTreeNodeClickListener.onClick(node, position, view);
				}
			}
		});
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	/**
	 * 展开或收起该位置的节点，叶子节点不变
	 */
	public void expandOrCollapse(int position) {
		Node node = mNodes.get(position);
		// Leaves are ignored, so clicking one neither rebuilds the list nor redraws it.
		if (node != null && !node.isLeaf()) {
			node.setExpand(!node.isExpand());
			mNodes = filterVisibleNodes(mAllNodes);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it changes for later rows whenever a node expands or
		// collapses.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		return getConvertView(node, position, convertView, parent);
	}

	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

	/**
	 * 由数据生成节点，建立父子关系并按先序排列
	 */
	private List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		List<Node> nodes = convertDatas2Nodes(datas);
		List<Node> result = new ArrayList<Node>();
		for (Node node : nodes) {
			// Roots are nodes with pId "0" or null, and also any node whose pId matched no node's
			// id; these orphans become top-level rows too.
			if (node.getParent() == null) {
				// Roots start at level 1. With defaultExpandLevel 1, roots are expanded, so their
				// children show and grandchildren stay hidden. With 0, nothing is expanded and
				// only roots show.
				addNode(result, node, defaultExpandLevel, 1);
			}
		}
		return result;
	}

	private List<Node> convertDatas2Nodes(List<T> datas)
			throws IllegalArgumentException, IllegalAccessException {
		List<Node> nodes = new ArrayList<Node>();
		for (T t : datas) {
			String id = null;
			String pId = null;
			String label = null;
			String other = null;
			// Only fields declared on the object's own class are read, not inherited ones; a role
			// with no annotated field stays null in the Node.
			for (Field f : t.getClass().getDeclaredFields()) {
				if (f.getAnnotation(TreeNodeId.class) != null) {
					id = fieldValue(f, t);
				} else if (f.getAnnotation(TreeNodePid.class) != null) {
					pId = fieldValue(f, t);
				} else if (f.getAnnotation(TreeNodeLabel.class) != null) {
					label = fieldValue(f, t);
				} else if (f.getAnnotation(TreeNodeOther.class) != null) {
					other = fieldValue(f, t);
				}
			}
			nodes.add(new Node(id, pId, label, other));
		}

		for (Node node : nodes) {
			if (node.getpId() == null || "0".equals(node.getpId())) {
				continue;
			}
			Node parent = findParent(nodes, node);
			// With no match the node keeps a null parent, and getSortedNodes then treats it as a
			// root.
			if (parent != null) {
				node.setParent(parent);
				parent.getChildren().add(node);
			}
		}
		for (Node node : nodes) {
			// Every node that has children gets arrow_down; leaves keep -1.
			node.setIcon(node.isLeaf() ? -1 : R.drawable.arrow_down);
		}
		return nodes;
	}

	/**
	 * 找id等于node的pId的节点。不同表的数据id可能相同，所以先找根节点，再找其他节点。
	 */
	private Node findParent(List<Node> nodes, Node node) {
		Node found = null;
		for (Node n : nodes) {
			// The search prefers a root match. For example, if pId "5" matches both a root with id
			// "5" and a non-root with id "5", the root is chosen wherever it sits in the list.
			// Without a root match, the first match in list order wins.
			if (n != node && node.getpId().equals(n.getId())) {
				if ("0".equals(n.getpId())) {
					return n;
				}
				if (found == null) {
					found = n;
				}
			}
		}
		return found;
	}

	private String fieldValue(Field f, T t) throws IllegalAccessException {
		// setAccessible allows private fields to be read, and toString lets non-String ids and
		// labels be used.
		f.setAccessible(true);
		Object value = f.get(t);
		return value == null ? null : value.toString();
	}

	private void addNode(List<Node> result, Node node, int defaultExpandLevel, int currentLevel) {
		result.add(node);
		// A node is expanded when its depth is at most defaultExpandLevel; otherwise it keeps its
		// current flag.
		if (defaultExpandLevel >= currentLevel) {
			node.setExpand(true);
		}
		for (Node child : node.getChildren()) {
			addNode(result, child, defaultExpandLevel, currentLevel + 1);
		}
	}

	/**
	 * 上级节点都展开的节点才显示
	 */
	private List<Node> filterVisibleNodes(List<Node> nodes) {
		List<Node> result = new ArrayList<Node>();
		for (Node node : nodes) {
			boolean visible = true;
			// Every ancestor is checked, so a node under a collapsed grandparent stays hidden even
			// if its parent is expanded. Collapsing leaves the descendants' flags alone, so
			// expanding again brings back their earlier state.
			for (Node p = node.getParent(); p != null; p = p.getParent()) {
				if (!p.isExpand()) {
					visible = false;
					break;
				}
			}
			if (visible) {
				result.add(node);
			}
		}
		return result;
	}
}
