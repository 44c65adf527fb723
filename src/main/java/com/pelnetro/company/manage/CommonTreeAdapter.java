/*
 * Renders tree nodes in two styles for TreeListViewAdapter, which decides which nodes are visible
 * and calls getConvertView for each one. Leaves below the root level show only the child name on a
 * light grey background. Every other node, including a level-0 leaf, shows the parent name, the
 * expand icon and a divider line on white, and tapping the icon calls expandOrCollapse for that
 * position.
 */
package com.pelnetro.company.manage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.core.common.tree.widgets.Node;
import com.pelnetro.core.common.tree.widgets.TreeListViewAdapter;
import com.pelnetro.easyfeemobile.R;

import java.util.List;

public class CommonTreeAdapter<T> extends TreeListViewAdapter<T> {

	public CommonTreeAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated against the parent so layout params apply, then reused through the holder
			// in the tag.
			convertView = mInflater.inflate(R.layout.usage_tree_listitem, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.pName = (TextView) convertView.findViewById(R.id.tv_pname);
			viewHolder.comboImg = (ImageView) convertView.findViewById(R.id.combo);
			viewHolder.lineView = convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//子节点
		if (node.isLeaf() && (node.getLevel() != 0)) {
			//显示子节点名称
			viewHolder.name.setVisibility(View.VISIBLE);
			viewHolder.name.setText(node.getName());
			//父节点隐藏
			viewHolder.pName.setVisibility(View.GONE);
			//隐藏图片
			viewHolder.comboImg.setVisibility(View.GONE);
			//隐藏line
			viewHolder.lineView.setVisibility(View.GONE);
			//设置节点不被点击
			viewHolder.comboImg.setOnClickListener(null);
			//设置背景颜色
			convertView.setBackgroundColor(Color.parseColor("#f7f7f7"));
		} else{
			//显示父节点
			viewHolder.pName.setVisibility(View.VISIBLE);
			viewHolder.pName.setText(node.getName());
			//子节点隐藏
			viewHolder.name.setVisibility(View.GONE);
			//显示图片
			viewHolder.comboImg.setVisibility(View.VISIBLE);
			//显示line
			viewHolder.lineView.setVisibility(View.VISIBLE);
			//设置背景颜色
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			//加减事件
			viewHolder.comboImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the row's index in the visible list, captured when the row was
					// bound.
					expandOrCollapse(position);
				}
			});
		}
		
		return convertView;
	}

	private final class ViewHolder {
		TextView name;
		TextView pName;
		ImageView comboImg;
		View lineView;
	}
}
