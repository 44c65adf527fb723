/*
 * Fetches reference data (usages, accounts, partners, group members) from the server and caches
 * each result as a JSON string in the application's SharedPreferences, where the getters later
 * parse it back. Each refresh method builds its own EFFinalHttp request and writes to preferences
 * only in the success callback, and only when the response's "success" flag is true. Usage lists
 * pass through saveUsage, which sorts entries by their businessPurposeAttr code into an ordinary
 * list plus single special entries, each stored under its own key. The update methods store data
 * handed in by callers, and the account and partner variants also broadcast a change, using the
 * context most recently passed to getInstance.
 */
package com.pelnetro.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

/**
 * 主要业务数据工具类
 */
public class MainDataUtil {

    /**
     * Created when the class is first loaded, so EFApplication.getInstance() must already return
     * the application at that point.
     */
    private static MainDataUtil util = new MainDataUtil();

    private SharedPreferences sharedPrefs;

    /**
     * Overwritten by every getInstance call and used only to send broadcasts; it stays null if no
     * caller has passed a context yet.
     */
    public Context context;

    /**
     * Ordinary income-side usages left after handleInUsage removes the entries whose code is in
     * "RCSH".
     */
    public JSONArray inUsage = new JSONArray();

    public JSONArray outUsage = new JSONArray();

    /**
     * Holds the last usage entry coded "R"; stays an empty object if no entry has that code.
     */
    public JSONObject jkInUsage = new JSONObject();

    public JSONObject jkOutUsage = new JSONObject();

    public JSONObject jkSZUsage = new JSONObject();

    public JSONObject jkHZUsage = new JSONObject();

    /**
     * Public, but getInstance always returns the single shared instance created above.
     */
    public MainDataUtil(){
        sharedPrefs = EFApplication.getInstance().getShare();
    }

    /**
     * 获取该业务类实例
     */
    public static MainDataUtil getInstance(Context context){
        // One shared instance serves every caller, so the last context passed here is the one the
        // broadcasts use.
        util.context = context;
        return util;
    }

    /**
     * 重新获取全部的必要数据。包括：用途、借款用途、借款用途细分类、账户、商家、客户列表、群组成员
     */
    public void refreshAll(){
        // Each call only starts a request; the preference writes happen later in callbacks, so the
        // six results can land in any order.
        refreshUsageData(false);
        refreshUsageData(true);
        refreshAccountData();
        refreshPartnerData("BUSINESS");
        refreshPartnerData("CUSTOMER");
        refreshGroupUser();
    }

    /**
     * 根据szType更新用途数据
     */
    public void refreshUsageData(final boolean szType){
        FinalHttp http = new EFFinalHttp();
        AjaxParams params = new AjaxParams();
        // Sent as the string "true" or "false"; false asks for income-side usages and true for
        // expense-side ones.
        params.put("szType", szType + "");
        http.get(SystemConstant.ScanConstant.URL_USAGE_LIST, params, new EFAjaxCallBack<Object>(null){
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The response body is parsed as a JSON object; when "success" is false nothing is
                // stored and any cached data is kept.
                JSONObject res = JSONObject.fromObject(o.toString());
                if(res.getBoolean("success")){
                    JSONArray data = res.getJSONArray("data");
                    saveUsage(data,szType);
                    updateUsageData(szType, data.toString());
                }
            }
        });
    }

    /**
     * 拆分并保存用途数据（普通用途与借款用途分开存储）
     */
    public void saveUsage(JSONArray sdata, boolean szType){
        // Works on a copy, so the caller's array is not changed by the splitting.
        JSONArray data = JSONArray.fromObject(sdata);
        // false sends the list through the income split (codes R and S), true through the expense
        // split (codes C and H).
        if(!szType){
            handleInUsage(data);
        }else{
            handleOutUsage(data);
        }
        updateUsageData(szType, data.toString());
    }

    /**
     * 根据szType更新用途数据
     */
    public void updateUsageData(boolean szType, String data){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Keeps the unsplit list under the "_all" keys that getAllUsageData reads, apart from the
        // filtered lists that getUsageData reads.
        editor.putString(szType?"useage_out_all":"useage_in_all", data.toString());
        editor.commit();
    }

    /**
     * 根据szType获取相关数据。
     */
    public JSONArray getUsageData(boolean szType){
        // Returns the filtered list written by handleInUsage/handleOutUsage, or null if nothing
        // has been stored yet.
        String key = szType ? "useage_out" : "useage_in";
        String dataStr = sharedPrefs.getString(key, "");
        return StringUtils.isNotEmpty(dataStr) ? JSONArray.fromObject(dataStr) : null;
    }

    public JSONArray getAllUsageData(boolean szType){
        String key = szType ? "useage_out_all" : "useage_in_all";
        String dataStr = sharedPrefs.getString(key, "");
        return StringUtils.isNotEmpty(dataStr) ? JSONArray.fromObject(dataStr) : null;
    }


    /**
     * 更新账户信息数据
     */
    public void refreshAccountData() {
        FinalHttp http = new EFFinalHttp();
        AjaxParams params = new AjaxParams();
        http.get(SystemConstant.ScanConstant.URL_ACCOUNT_LIST, params, new EFAjaxCallBack<Object>(null) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                JSONObject res = JSONObject.fromObject(o.toString());
                if (res.getBoolean("success")) {
                    JSONArray data = res.getJSONArray("data");
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString("account", data.toString());
                    editor.commit();
                }
            }
        });
    }

    /**
     * 保存账户信息数据并发送广播
     */
    public void updateAccountData(String data){
        // Stores the caller's data directly with no server request, then tells listeners; context
        // must be set through getInstance first.
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("account", data.toString());
        editor.commit();
        Intent intent = new Intent(SystemConstant.BroadcastType.ACCOUNT.toString());
        intent.putExtra("data",data);
        context.sendBroadcast(intent);
    }

    /**
     * 获取本地存储的账户信息列表
     */
    public JSONArray getAccountData(){
        String dataStr = sharedPrefs.getString("account", "");
        return StringUtils.isNotEmpty(dataStr) ? JSONArray.fromObject(dataStr) : null;
    }



    /**
     * 获取partnerType系列客户或商家数据
     */
    public void refreshPartnerData(final String partnerType){
        AjaxParams params = new AjaxParams();
        params.put("type", partnerType);
        FinalHttp http = new EFFinalHttp();
        http.get(SystemConstant.ScanConstant.URL_PARTNER_LIST, params, new EFAjaxCallBack<Object>(null){

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                JSONObject jsonObj = JSONObject.fromObject(o.toString());
                if(jsonObj.getBoolean("success")){
                    JSONObject data = jsonObj.getJSONObject("data");
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    // Any type other than "BUSINESS" is stored under the customer key, so the key
                    // always matches what getPartnerData reads.
                    editor.putString("BUSINESS".equals(partnerType)? "partner_bus":"partner_cus", data.toString());
                    editor.commit();
                }
            }
        });
    }

    /**
     * 根据partnerType保存客户或商家数据并发送广播
     * @param partnerType BUSINESS=商户，其他=客户
     */
    public void updatePartnerData(final String partnerType, String data){
        String s = "BUSINESS".equals(partnerType)? "partner_bus":"partner_cus";
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(s, data.toString());
        editor.commit();
        Intent intent = new Intent(SystemConstant.BroadcastType.PARTNER.toString());
        // Unlike the account broadcast, this intent carries no data extra, so receivers must read
        // the cache through getPartnerData.
        context.sendBroadcast(intent);
    }

    /**
     * 根据partnerType获取相关数据。
     */
    public JSONArray getPartnerData(String partnerType){
        String key = "BUSINESS".equals(partnerType) ? "partner_bus" : "partner_cus";
        String dataStr = sharedPrefs.getString(key, "");
        return StringUtils.isNotEmpty(dataStr) ? JSONArray.fromObject(dataStr) : null;
    }

    /**
     * 获取群组成员列表
     */
    public void refreshGroupUser() {
        FinalHttp http = new EFFinalHttp();
        // On success the member list is kept in memory on the application object rather than in
        // preferences.
        http.get(SystemConstant.Group.GROUP_LIST, new EFAjaxCallBack<Object>(null){
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                JSONObject result = JSONObject.fromObject(o.toString());
                if(!result.getBoolean("success"))return;
                JSONArray groupUsers = result.getJSONArray("data");
                EFApplication.getInstance().setGroupUsers(groupUsers);

            }
        });
    }

    private void handleInUsage(JSONArray data){
        // The list and the special entries are reset first so entries from an earlier call cannot
        // remain.
        inUsage.clear();
        jkInUsage.clear();
        jkSZUsage.clear();
        for(int i=0;i<data.size();i++){
            JSONObject classify = data.getJSONObject(i);
            // getJSONObject will fail here for an entry that lacks businessPurposeAttr.
            JSONObject attr = classify.getJSONObject("businessPurposeAttr");
            if(attr.containsKey("code")){
                String code = attr.getString("code");
                // contains is a substring test, so any non-empty code that appears inside "RCSH"
                // enters this branch; codes C, H and multi-letter ones such as "RC" match neither
                // R nor S and are dropped from every list here.
                if(!StringUtils.isEmpty(code) && "RCSH".contains(code)){
                    if("R".equals(code)){
                        // If several entries carry code R, the last one wins.
                        jkInUsage = classify;
                    }else if("S".equals(code)){
                        jkSZUsage = classify;
                    }
                }else{
                    inUsage.add(classify);
                }
            }else{
                inUsage.add(classify);
            }
        }

        // An empty special entry is written as "{}", which is not blank, so getJkInUsage then
        // returns an empty object rather than null.
        updateInUsage(inUsage);
        updateJkInUsage(jkInUsage);
        updateJkSzUsage(jkSZUsage);
    }

    private void handleOutUsage(JSONArray data){
        // Mirrors handleInUsage for expense usages: C goes to jkOutUsage, H to jkHZUsage, and R
        // and S are dropped.
        outUsage.clear();
        jkOutUsage.clear();
        jkHZUsage.clear();
        for(int i=0;i<data.size();i++){
            JSONObject classify = data.getJSONObject(i);
            JSONObject attr = classify.getJSONObject("businessPurposeAttr");
            if(attr.containsKey("code")){
                String code = attr.getString("code");
                if(!StringUtils.isEmpty(code) && "RCSH".contains(code)){
                    if("C".equals(code)){
                        jkOutUsage = classify;
                    }else if("H".equals(code)){
                        jkHZUsage = classify;
                    }
                }else{
                    outUsage.add(classify);
                }
            }else{
                outUsage.add(classify);
            }
        }

        updateOutUsage(outUsage);
        updateJkOutUsage(jkOutUsage);
        updateJkHzUsage(jkHZUsage);
    }

    private void updateInUsage(JSONArray data){
        SharedPreferences.Editor  editor = sharedPrefs.edit();
        String key = "useage_in";
        editor.putString(key,data.toString());
        editor.commit();
    }

    private void updateOutUsage(JSONArray data){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        String key = "useage_out";
        editor.putString(key,data.toString());
        editor.commit();
    }

    private void updateJkInUsage(JSONObject data){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        String key = "useage_jk_in";
        editor.putString(key,data.toString());
        editor.commit();
    }

    /**
     * Yields null only when nothing has ever been stored under this key.
     */
    private JSONObject getJkInUsage(){
        String data = sharedPrefs.getString("useage_jk_in","");
        return StringUtils.isBlank(data) ? null : JSONObject.fromObject(data);
    }

    private void updateJkOutUsage(JSONObject data){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        String key = "useage_jk_out";
        editor.putString(key,data.toString());
        editor.commit();
    }

    private JSONObject getJkOutUsage(){
        String data = sharedPrefs.getString("useage_jk_out","");
        return StringUtils.isBlank(data) ? null : JSONObject.fromObject(data);
    }

    private void updateJkSzUsage(JSONObject data){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        String key = "useage_jk_sz";
        editor.putString(key,data.toString());
        editor.commit();
    }

    private JSONObject getJkSzUsage(){
        String data = sharedPrefs.getString("useage_jk_sz","");
        return StringUtils.isBlank(data) ? null : JSONObject.fromObject(data);
    }

    private void updateJkHzUsage(JSONObject data){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        String key = "useage_jk_hz";
        editor.putString(key,data.toString());
        editor.commit();
    }

    private JSONObject getJkHzUsage(){
        String data = sharedPrefs.getString("useage_jk_hz","");
        return StringUtils.isBlank(data) ? null : JSONObject.fromObject(data);
    }

    /**
     * Codes map C to expense, R to income, S to "sz" and H to "hz" keys; any other code stores
     * nothing, and a null code throws.
     */
    public void updateJKUsage(String attrCode, JSONObject data){
        if(attrCode.equals("C")){
            updateJkOutUsage(data);
        }else if(attrCode.equals("R")){
            updateJkInUsage(data);
        }else if(attrCode.equals("S")){
            updateJkSzUsage(data);
        }else if(attrCode.equals("H")){
            updateJkHzUsage(data);
        }
    }

    /**
     * Same code-to-key mapping as updateJKUsage; unknown codes return null and a null code throws.
     */
    public JSONObject getJKUsage(String attrCode){
        return attrCode.equals("C") ? getJkOutUsage() : attrCode.equals("R") ? getJkInUsage() :
                attrCode.equals("S") ? getJkSzUsage() :  attrCode.equals("H") ? getJkHzUsage() : null;
    }
}
