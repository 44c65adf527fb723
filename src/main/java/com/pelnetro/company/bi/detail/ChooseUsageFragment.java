/*
 * Builds a two-level tree of usages of one kind (szType) and reports the tapped node to the host
 * activity. In makeView it reads szType and starts getUseageList. That method takes the cached
 * array from MainDataUtil, or else posts to the server and caches the reply. initData flattens the
 * array into ComTreeBean rows with parent ids, and initListView binds them to a CommonTreeAdapter.
 */
package com.pelnetro.company.bi.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.pelnetro.company.manage.ComTreeBean;
import com.pelnetro.company.manage.CommonTreeAdapter;
import com.pelnetro.core.base.BaseFragment;
import com.pelnetro.core.common.tree.widgets.Node;
import com.pelnetro.core.common.tree.widgets.TreeListViewAdapter;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.easyfeemobile.R;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class ChooseUsageFragment extends BaseFragment {
	
	private ListView listView;
	private List<ComTreeBean> mDatas = new ArrayList<ComTreeBean>();
	private TreeListViewAdapter mAdapter;
	public static int RESULT_CODE_OK = 1;
	public static int REQUEST_CODE_USAGE = 2;
	/**
	 * Set in makeView by a cast, so this fragment must be hosted by ChooseUsageActivity.
	 */
	private ChooseUsageActivity parentActivity;
	private JSONArray classDataJSONArray = new JSONArray();
	/**
	 * Set from the arguments before getUseageList runs; it keys both the cache lookup and the
	 * "szType" request parameter.
	 */
	private boolean szType = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initListView() {
		try {
			mAdapter = new CommonTreeAdapter<ComTreeBean>(listView, getActivity(),
					mDatas, 0);
			listView.setAdapter(mAdapter);
			mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {

				@Override
				public void onClick(Node node, int position, View view) {
					// A node with children is reported as a class, and a leaf as a single usage.
					boolean isClass = !node.isLeaf();
					parentActivity.afterChoose(node.getId(), node.getName(),
							isClass);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 先取本地缓存,没有则从后台获取
	 */
	private void getUseageList() {

		// Any non-null cached array skips the network, including an empty one.
		classDataJSONArray = MainDataUtil.getInstance(getActivity())
				.getAllUsageData(szType);
		if (classDataJSONArray != null) {
			initData();
			return;
		}
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		// The boolean is sent as the text "true" or "false".
		params.put("szType", szType + "");
		showDialog("");
		http.post(SystemConstant.ScanConstant.URL_USAGE_LIST,
				params, new EFAjaxCallBack<Object>(this.getActivity()) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						hideDialog();
						JSONObject obj = JSONObject.fromObject(t.toString());
						if (obj.getBoolean("success") == true) {
							classDataJSONArray = obj.getJSONArray("data");
							// Stores the raw "data" string under szType, so the next open reads it
							// from the cache.
							MainDataUtil.getInstance(getActivity())
									.updateUsageData(szType,
											obj.getString("data"));
							initData();
						} else {
							// When success is false, only the server's msg is shown and the list
							// stays empty.
							Toast.makeText(getActivity(),
									obj.getString("msg"), Toast.LENGTH_LONG)
									.show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						hideDialog();
						Toast.makeText(getActivity(), "操作超时,请稍候再试!",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * 根据后台数据初始化列表
	 */
	private void initData() {
		// Cleared first so that a repeated load does not duplicate rows.
		mDatas.clear();
		if (classDataJSONArray != null && classDataJSONArray.size() > 0) {
			//跳过第一项
			for (int i = 1; i < classDataJSONArray.size(); i++) {
				JSONObject item = classDataJSONArray.getJSONObject(i);
				String id = item.getString("id");
				// Top-level items get parent id "0". For example, [X,
				// {id:5,name:A,purposeList:[{id:7,name:B}]}] yields A(5, parent "0") and then B(7,
				// parent "5").
				ComTreeBean bean = new ComTreeBean(id + "", "0",
						item.getString("name"));
				mDatas.add(bean);
				JSONArray purList = item.getJSONArray("purposeList");
				if (purList == null || purList.size() == 0)
					continue;
				for (int j = 0; j < purList.size(); j++) {
					JSONObject item2 = purList.getJSONObject(j);
					ComTreeBean bean2 = new ComTreeBean(item2.getString("id"),
							id + "", item2.getString("name"));
					mDatas.add(bean2);
				}
			}
			// The adapter is only set when the array has items; with exactly one item the tree is
			// built empty.
			initListView();
		}
	}

	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.common_listview, container,
				false);
		listView = (ListView) view;
		
		parentActivity = (ChooseUsageActivity) this.getActivity();
		Bundle args = getArguments();
		szType = args.getBoolean("szType");
		getUseageList();
		return view;
	}
	
}
