/*
 * Holds list paging and sorting values and copies each change into one AjaxParams instance, which
 * getParams returns for a request; extra keys can be added or removed by name.
 */
package com.pelnetro.core.common;

import net.tsz.afinal.http.AjaxParams;

public class ListRequestParams {
	public int rows = 10;
	public int page = 1;
	public String sidx = "createTime";
	public String sord = "desc";	
    AjaxParams params = new AjaxParams();
	/**
	 * Fills the map with the defaults, so a new instance sends rows 10, page 1, sidx createTime
	 * and sord desc.
	 */
	public ListRequestParams() {
		params.put("rows", rows+"");
		params.put("page", page+"");
		params.put("sidx", sidx);
		params.put("sord", sord);
	}		
	public int getPage() {
		return page;
	}
	public void setPage(int cPage) {
		page = cPage;
		params.put("page", page+"");
	}
	public void setRows(int cRows) {
		rows =cRows;
		params.put("rows", rows+"");
	}
	public void addParam(String name,String value){
		params.put(name, value+"");
	}	
	public void delParam(String name){
		params.remove(name);
	}
	public AjaxParams getParams() {
		return params;
	}
	
}
