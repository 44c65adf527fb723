/*
 * Data holder for category-tree rows: TreeListViewAdapter reads its three annotated fields by
 * reflection and builds a Node from their id, parent id and label.
 */
package com.pelnetro.company.manage;

import com.pelnetro.core.common.tree.widgets.TreeNodeId;
import com.pelnetro.core.common.tree.widgets.TreeNodeLabel;
import com.pelnetro.core.common.tree.widgets.TreeNodePid;

/**
 * 通用树节点数据（收支类别树：分组与类别）
 */
public class ComTreeBean {

	@TreeNodeId
	private String id;

	/**
	 * 上级id，"0"表示根节点
	 */
	@TreeNodePid
	private String pId;

	@TreeNodeLabel
	private String name;

	public ComTreeBean(String id, String pId, String name) {
		this.id = id;
		this.pId = pId;
		this.name = name;
	}
}
