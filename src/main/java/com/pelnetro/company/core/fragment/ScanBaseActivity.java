/*
 * Holds the shared state of a record screen: a scan id, an edit flag and the JSON record. setData
 * stores the record and then calls the subclass's fillData. Subclasses supply fillData, edit and
 * clear, and setPartner does nothing unless overridden.
 */
package com.pelnetro.company.core.fragment;

import com.pelnetro.company.core.protocol.MakeAjaxParamsListener;
import com.pelnetro.core.base.BaseActivity;

import net.sf.json.JSONObject;

public abstract class ScanBaseActivity extends BaseActivity implements MakeAjaxParamsListener {
	private String		scanId;
	
	protected 	JSONObject 	data = null;				//传过来的数据
	private boolean			canEdit = true;

	public String getScanId() {
		return scanId;
	}

	public boolean isCanEdit() {
		return canEdit;
	}

	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}

	/**
	 * fillData runs right away, so subclass views must be ready first.
	 */
	public void setData(JSONObject data) {
		this.data = data;
		fillData();
	}

	protected abstract void fillData();

	public void setScanId(String scanId) {
		this.scanId = scanId;
	}

	public abstract void edit();

	public abstract void clear();

	public void setPartner(String partnerId, String partnerName) {
		
	}
	
	
	
}
