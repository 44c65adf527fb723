/*
 * Department and staff tree data that TreeListViewAdapter reads through the field annotations. The
 * phone becomes the Node's other value; it is set only through setPhone and stays null otherwise.
 */
package com.pelnetro.company.manage;

import com.pelnetro.core.common.tree.widgets.TreeNodeId;
import com.pelnetro.core.common.tree.widgets.TreeNodeLabel;
import com.pelnetro.core.common.tree.widgets.TreeNodeOther;
import com.pelnetro.core.common.tree.widgets.TreeNodePid;

/**
 * 部门-员工树节点数据。部门的上级id为"0"，员工的上级id为所在部门id。
 */
public class DpStaffBean {

	@TreeNodeId
	private String id;

	@TreeNodePid
	private String pId;

	@TreeNodeLabel
	private String name;

	/**
	 * 员工电话，部门为空
	 */
	@TreeNodeOther
	private String phone;

	public DpStaffBean(String id, String pId, String name) {
		this.id = id;
		this.pId = pId;
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
