/*
 * Renders a department-and-staff tree for TreeListViewAdapter, switching one row layout between a
 * department header and a staff entry. Leaves below level 0 are staff entries: the department
 * section is hidden, and the node's name and its other value are shown, the latter in the phone
 * field. All other nodes are department headers whose colours and arrow reflect whether they are
 * expanded.
 */
package com.pelnetro.company.manage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.core.common.tree.widgets.Node;
import com.pelnetro.core.common.tree.widgets.TreeListViewAdapter;
import com.pelnetro.easyfeemobile.R;

import java.util.List;

public class DpStaffTreeAdapter<T> extends TreeListViewAdapter<T> {

	public DpStaffTreeAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Both sections live in one inflated layout. Each bind hides one and shows the other, so a
		// reused row never keeps the wrong section visible.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.department_satff_listitem, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.departLy = (LinearLayout) convertView.findViewById(R.id.ly_depart);
			viewHolder.dpName = (TextView) convertView.findViewById(R.id.tv_dpname);
			viewHolder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			viewHolder.staffLy = (LinearLayout) convertView.findViewById(R.id.ly_staff);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//员工节点
		if (node.isLeaf() && (node.getLevel() != 0)) {
			//隐藏部门项
			viewHolder.departLy.setVisibility(View.GONE);
			//显示员工项
			viewHolder.staffLy.setVisibility(View.VISIBLE);
			viewHolder.name.setText(node.getName());
			viewHolder.phone.setText(node.getOther());
		} else{
			//隐藏员工项
			viewHolder.staffLy.setVisibility(View.GONE);
			//显示部门项
			viewHolder.departLy.setVisibility(View.VISIBLE);
			// An icon of -1 hides the arrow but keeps its space, since an INVISIBLE view still
			// takes part in layout.
			if (node.getIcon() == -1) {
				viewHolder.arrow.setVisibility(View.INVISIBLE);
			} else{
				viewHolder.arrow.setVisibility(View.VISIBLE);
				viewHolder.arrow.setImageResource(node.getIcon());
			}
			
			// The image set here always replaces the node icon set just above, so getIcon only
			// decides the arrow's visibility. Expanded headers get a blue background, white text
			// and a white arrow; collapsed ones get a transparent background, grey text and the
			// plain arrow.
			if(node.isExpand()){
				viewHolder.departLy.setBackgroundColor(Color.parseColor("#3290BF"));
				viewHolder.dpName.setTextColor(Color.parseColor("#FFFFFF"));
				viewHolder.arrow.setImageResource(R.drawable.white_arrow_down);
			} else{
				viewHolder.departLy.setBackgroundColor(Color.TRANSPARENT);
				viewHolder.dpName.setTextColor(Color.parseColor("#5A5C5B"));
				viewHolder.arrow.setImageResource(R.drawable.arrow_down);
			}
			viewHolder.dpName.setText(node.getName());
		}
		
		return convertView;
	}

	private final class ViewHolder {
		LinearLayout departLy;
		ImageView arrow;
		TextView dpName;
		LinearLayout staffLy;
		TextView name;
		TextView phone;
	}
}
