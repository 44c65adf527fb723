/*
 * Base fragment for screens hosted in a BaseFrameActivity. onCreateView casts the host and
 * prepares a progress dialog. It then has the subclass build its view through makeView, injects
 * that view and calls viewLoaded. The dialog helpers work as in the activity bases, and onDestroy
 * cancels the dialog.
 */
package com.pelnetro.core.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zcore.zutils.ViewUtils;

import org.apache.commons.lang.StringUtils;

public abstract class BaseFragment extends Fragment {
	protected BaseFrameActivity context;
	protected ProgressDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The cast throws if the host activity is not a BaseFrameActivity.
		context = (BaseFrameActivity) getActivity();
		// Created up front so hideDialog has a dialog to cancel even when showDialog was never
		// called.
		dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		View view = makeView(inflater, container, savedInstanceState);
		ViewUtils.inject(this, view);
		viewLoaded();
		return view;
	}
	
	/**回调方法，在getview完成之后回调*/
	public void viewLoaded(){}
	
	/**
	 * 显示进度对话框
	 * @param msg 进度对话框信息
	 */
	protected void showDialog(String msg){
		if(StringUtils.isEmpty(msg))msg = "正在获取数据,请稍候...";
		dialog = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		dialog.show();
	}
	
	/**
	 * 隐藏进度对话框
	 */
	protected void hideDialog(){
		try {
			dialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		hideDialog();
		super.onDestroy();
	}

	/**
	 * 加载view，由子类实现
	 */
	protected abstract View makeView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);
}
