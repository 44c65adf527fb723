/*
 * The fragment form of the same base: a scan id, an edit flag and a JSON record, which setData
 * hands to the subclass's fillData. Subclasses supply edit and clear, and setPartner does nothing
 * by default. It also holds an account id and account view through accessors, but these are
 * separate from any same-named private fields a subclass declares.
 */
package com.pelnetro.company.core.fragment;

import android.widget.TextView;

import com.pelnetro.company.core.protocol.MakeAjaxParamsListener;
import com.pelnetro.core.base.BaseFragment;

import net.sf.json.JSONObject;

public abstract class ScanBaseFragment extends BaseFragment implements MakeAjaxParamsListener{
	private String		scanId;
	
	protected 	JSONObject 	data = null;				//传过来的数据
	private boolean			canEdit = true;
	
	private String		accountId;
	private TextView 	account;		//账户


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
	 * fillData runs at once on the new record, so call this only after the subclass has built its
	 * views.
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
	
	public TextView getAccount() {
		return account;
	}

	public void setAccount(TextView account) {
		this.account = account;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	
	
	
}
