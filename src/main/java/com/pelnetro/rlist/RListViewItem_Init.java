/*
 * Keeps one process-wide list of items behind a lazily created singleton, plus a progress spinner
 * driven by messages. Callers replace or extend the list and read it by index or count. Call
 * progressStart before getHandler, then send what 0 to show the spinner and what 1 to dismiss it.
 */
package com.pelnetro.rlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;

@SuppressLint("SimpleDateFormat")
public class RListViewItem_Init {
	private static RListViewItem_Init instance = null;
	private static LinkedList<Object> infoItems = new LinkedList<Object>();
	public static int totlaNum;
	private Handler handler;
	private ProgressDialog pd;

	private RListViewItem_Init() {

	}

	public static RListViewItem_Init getInstance() {
		if (instance == null) {
			instance = new RListViewItem_Init();
		}
		return instance;
	}

	public void addNewInfoItem(LinkedList<Object> infoItem) {
		// Stores the caller's list itself, not a copy, so later changes made through either
		// reference are shared.
		RListViewItem_Init.infoItems = infoItem;
	}

	public void addMoreInfoItem(LinkedList<Object> infoItem) {
		RListViewItem_Init.infoItems.addAll(infoItem);
	}

	public Object getInfoItemByIndex(int index) {
		return RListViewItem_Init.infoItems.get(index);
	}

	public int getCount() {
		return RListViewItem_Init.infoItems.size();
	}

	public void remove(int index) {
		infoItems.remove(index);
	}

	public LinkedList<Object> getList() {
		return infoItems;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * 创建进度对话框，并初始化控制其显示与关闭的handler
	 */
	public void progressStart(final Activity context) {

		pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);

		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在请求数据，请稍候...");
		// 初始化handler
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// 0：显示对话框，1：关闭对话框
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						pd.show();
						break;
					case 1:
						pd.dismiss();
						break;
					}
				}
				super.handleMessage(msg);
			}

		};

	}

}
