/*
 * Shows a two-pane picker: the left list holds groups and the right list holds the purpose entries
 * of the selected group, and tapping an entry returns its id, name and attribute code to the
 * caller as the activity result. Groups come from the MainDataUtil cache for the current szType,
 * or from the usage-list endpoint when the cache returns null. They are kept in usageData, from
 * which classifyItems and usageItems are rebuilt for the two adapters. Group 0 is treated as the
 * common group that holds starred entries, and an entry's commonId marks whether it is starred.
 * Adding groups or entries and toggling stars post to the server, and the outcome is written to
 * the cache through saveUsage or undone through restoreUsage.
 */
package com.pelnetro.company.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

/**
 * Index rule kept throughout: classifyItems holds every group of usageData at the same index plus
 * one trailing placeholder, so classfySelPosition indexes both arrays; for any group but the
 * common one, usageItems also ends with a placeholder row after the group's entries.
 */
public class ChooseUsageActivity extends BaseActivity {

    /**
     * Left pane, drawn from classifyItems.
     */
    @ViewInject(R.id.lv_classify)
    private ListView classify;

    /**
     * Right pane, drawn from usageItems.
     */
    @ViewInject(R.id.lv_usage)
    private ListView usage;

    private MyClissfiyAdapter classifyAdapter;

    private MyUseageAdapter usageAdapter;

    /**
     * The groups of usageData in order, then an add-group placeholder with no id that
     * updateUsageData appends.
     */
    private JSONArray classifyItems = new JSONArray();

    /**
     * Entries of the selected group; outside group 0 a placeholder row is appended last, and
     * tapping it opens usageAdd.
     */
    private JSONArray usageItems = new JSONArray();

    /**
     * Id of the highlighted group; the classify adapter paints the row with this id white.
     */
    private String selectedId;

    /**
     * Groups read from the cache for szType, index 0 being the common group; star toggles and
     * additions edit it in place before it is saved or reloaded. Null until the first load
     * finishes.
     */
    private JSONArray usageData = null;

    /**
     * -1 while no group is selected, 0 for the common group; the classify adapter sets it to 0 the
     * first time row 0 is drawn.
     */
    private int classfySelPosition = -1;

    /**
     * Taken from the launching intent; picks which cached usage set is used and is sent with the
     * list and add requests.
     */
    private boolean szType = false;

    /**
     * Id of the group at index 0, refreshed by updateUsageData; stored into commonId when an entry
     * is starred and sent as commonFyId.
     */
    private String comClasFyId = "";

    /**
     * Cache of usage groups per szType; also supplies the extra groups that saveUsage merges back
     * in.
     */
    private MainDataUtil instance;

    /**
     * Group names from the exitClass extra; tapping a group with such a name does nothing.
     */
    private List<String> exitClassList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_useage);
        szType = getIntent().getBooleanExtra("szType", false);
        instance = MainDataUtil.getInstance(context);

        // A null or zero-length extra leaves exitClassList null, and the click handler then skips
        // the name check.
        String[] exitClass = getIntent().getStringArrayExtra("exitClass");
        if (exitClass != null && exitClass.length > 0) {
            exitClassList = new ArrayList<String>(exitClass.length);
            for (String str : exitClass) {
                exitClassList.add(str);
            }
        }

        initListener();
        initData();
    }

    private void initListener() {
        classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Tapping the already selected group only reselects the row; usageItems is not
                // rebuilt, so no second placeholder is appended.
                if (classfySelPosition == position) {
                    view.setSelected(true);
                    return;
                }

                // The last row is the add-group placeholder. Example: with groups [common, A, B],
                // classifyItems has size 4 and tapping position 3 opens classifyAdd.
                if (position == classifyItems.size() - 1) {
                    classifyAdd();// 添加分组
                } else {
                    JSONObject classifyvo = classifyItems.getJSONObject(position);
                    // Groups named in exitClassList are ignored: the selection and highlight stay
                    // as they were.
                    if (exitClassList != null && !exitClassList.isEmpty()) {
                        String name = classifyvo.getString("name");
                        if (exitClassList.contains(name)) {
                            return;
                        }
                    }
                    classfySelPosition = position;
                    view.setSelected(true);
                    view.setBackgroundColor(Color.WHITE);
                    // Row indexes in usageItems follow the group's purposeList, with any
                    // placeholder only after them; the star click relies on this order.
                    usageItems = JSONArray.fromObject(classifyvo.getJSONArray("purposeList"));
                    selectedId = classifyvo.getString("id");

                    // The common group at position 0 gets no add-category row, so entries cannot
                    // be added to it directly.
                    if (position > 0) {
                        JSONObject usageMap = new JSONObject();
                        usageMap.put("name", "添加类别");
                        usageMap.put("commonId", "");
                        usageItems.add(usageMap);
                    }

                    // The left adapter redraws as well so the white highlight moves to the row
                    // matching the new selectedId.
                    usageAdapter.notifyDataSetChanged();
                    classifyAdapter.notifyDataSetChanged();
                }
            }
        });
        usage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Taps are ignored until a group is selected.
                if (classfySelPosition == -1) {
                    return;
                }

                // Outside the common group the last row is the add-category placeholder; in the
                // common group every row is a real entry.
                if (classfySelPosition != 0 && position == usageItems.size() - 1) {
                    usageAdd();// 添加类别
                } else {
                    // The result reuses the launching intent, so its original extras go back along
                    // with id, name and attrCode.
                    Intent intent = getIntent();
                    JSONObject attr = classifyItems.getJSONObject(classfySelPosition).getJSONObject("businessPurposeAttr");
                    JSONObject jsonObj = usageItems.getJSONObject(position);

                    intent.putExtra("id", jsonObj.getString("id"));
                    intent.putExtra("name", jsonObj.getString("name"));
                    intent.putExtra("attrCode", "");

                    if (classfySelPosition == 0) {//选中公用组，找对应属性
                        // An entry picked in the common group takes the attribute of the first
                        // other group, scanned from index 1, whose purposeList holds the same id;
                        // the labeled break leaves both loops at that match. With no match, the
                        // common group's own attribute is kept.
                        s:for (int i = 1; i < usageData.size(); i++) {
                            JSONObject c = usageData.getJSONObject(i);
                            JSONArray voList = c.getJSONArray("purposeList");
                            for (int j = 0; j < voList.size(); j++) {
                                JSONObject k = voList.getJSONObject(j);
                                if (k.containsKey("id") && k.getString("id").equals(jsonObj.getString("id"))) {
                                    attr = c.getJSONObject("businessPurposeAttr");
                                    break s;
                                }
                            }
                        }
                    }

                    // attrCode stays empty unless the chosen attribute has a non-empty code.
                    if (attr != null && attr.containsKey("code") && StringUtils.isNotEmpty(attr.getString("code"))) {
                        intent.putExtra("attrCode", attr.getString("code"));
                    }

                    setResult(BaseFrameActivity.RESULT_CODE_OK, intent);
                    finish();
                }
            }
        });

    }

    /**
     * Fills both lists from the cache, or fetches from the server when the cache returns null;
     * either way the right list starts with the common group's entries.
     */
    private void getUseageList() {

        usageData = instance.getUsageData(szType);
        if (usageData != null) {
            updateUsageData();
            // usageItems points directly at row 0's purposeList here, with no placeholder,
            // matching the common group that the left adapter selects by default.
            usageItems = classifyItems.getJSONObject(0).getJSONArray("purposeList");
            usageAdapter.notifyDataSetChanged();
        } else {
            // On a cache miss the response is stored first and then re-read through the cache, so
            // usageData has the same shape as on the cached path.
            FinalHttp http = new EFFinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("szType", szType + "");
            showDialog("");
            http.get(SystemConstant.ScanConstant.URL_USAGE_LIST,
                    params, new EFAjaxCallBack<Object>(this) {
                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            ChooseUsageActivity.this.hideDialog();

                            // The response is parsed as JSON carrying a success flag, a data array
                            // on success and a msg text otherwise.
                            JSONObject res = JSONObject.fromObject(t.toString());
                            if (res.getBoolean("success") == true) {
                                instance.saveUsage(res.getJSONArray("data"), szType);
                                usageData = instance.getUsageData(szType);
                                updateUsageData();
                                usageItems = classifyItems.getJSONObject(0).getJSONArray("purposeList");
                                usageAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(ChooseUsageActivity.this.context, res.getString("msg"),
                                        Toast.LENGTH_LONG).show();
                            }

                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            ChooseUsageActivity.this.hideDialog();
                            Toast.makeText(ChooseUsageActivity.this.context, "操作超时,请稍候再试!",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
        }

    }

    /**
     * Rebuilds classifyItems from usageData and refreshes comClasFyId; it runs after every change
     * to usageData's groups so left-list indexes keep matching. Index 0 is read without a size
     * check, so an empty usageData makes getJSONObject(0) throw.
     */
    private void updateUsageData() {
        classifyItems = JSONArray.fromObject(usageData);
        JSONObject common = classifyItems.getJSONObject(0);
        if (common != null) {
            comClasFyId = common.getString("id");
        }

        JSONObject usageMap = new JSONObject();
        usageMap.put("name", "添加分组");
        usageMap.put("commonId", "");
        // The placeholder has no id, which the classify adapter uses to paint it grey and never
        // highlight it.
        classifyItems.add(usageMap);

        classifyAdapter.notifyDataSetChanged();
    }

    /**
     * Adapters are set before getUseageList because updateUsageData and the load path call
     * notifyDataSetChanged on them; an exception while loading is only logged.
     */
    private void initData() {
        classifyAdapter = new MyClissfiyAdapter();
        try {
            classify.setAdapter(classifyAdapter);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        usageAdapter = new MyUseageAdapter();
        usage.setAdapter(usageAdapter);
        try {
            getUseageList();
        } catch (Exception e) {
            LogUtil.e(this, e.getMessage());
        }
    }

    /**
     * Prompts for a new entry name in the selected group, capped at 15 characters by the input
     * filter; confirming passes the text to usageAddPost with isClass false.
     */
    public void usageAdd() {

        // With no group selected a prompt is shown instead of the dialog.
        if (classfySelPosition == -1) {
            Toast.makeText(this, "请先选择分组", Toast.LENGTH_LONG).show();
            return;
        }

        final EditText inputServer = new EditText(this);
        inputServer.setFocusable(true);
        inputServer.setBackgroundColor(Color.TRANSPARENT);
        InputFilter[] filters = {new InputFilter.LengthFilter(15)};
        inputServer.setFilters(filters);

        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("添加类别").setView(inputServer)
                .setNegativeButton("取消", null);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String inputName = inputServer.getText().toString();
                try {
                    usageAddPost(inputName, false);
                } catch (Exception e) {
                    LogUtil.e(ChooseUsageActivity.this, e.getMessage());
                    Toast.makeText(ChooseUsageActivity.this, "操作超时,请稍候再试!",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.show();
    }

    /**
     * Same prompt as usageAdd but creates a group (isClass true) and needs no selection.
     */
    public void classifyAdd() {
        final EditText inputServer = new EditText(this);
        inputServer.setFocusable(true);
        inputServer.setBackgroundColor(Color.TRANSPARENT);
        InputFilter[] filters = {new InputFilter.LengthFilter(15)};
        inputServer.setFilters(filters);

        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("添加分组").setView(inputServer)
                .setNegativeButton("取消", null);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String inputName = inputServer.getText().toString();
                try {
                    usageAddPost(inputName, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ChooseUsageActivity.this, "操作超时,请稍候再试!",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.show();
    }

    private void usageAddPost(final String name, final boolean isClass) {
        // Blank or whitespace-only names are rejected before any request; the check uses the
        // trimmed text, but the untrimmed name is what gets sent.
        if (StringUtils.isEmpty(name.trim())) {
            Toast.makeText(context, "类别名不能为空!", Toast.LENGTH_LONG).show();
            return;
        }

        FinalHttp http = new EFFinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("name", name);
        params.put("isClass", isClass + "");
        params.put("szType", szType + "");
        // A new entry is filed under the selected group's id; a new group has no parent to send.
        if (!isClass) {
            String classifyId = classifyItems.getJSONObject(classfySelPosition).getString("id");
            params.put("classifyId", classifyId);
        }
        showDialog("正在保存，请稍候...");
        http.post(SystemConstant.ScanConstant.URL_USAGE_ADD,
                params, new EFAjaxCallBack<Object>(this) {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        ChooseUsageActivity.this.hideDialog();
                        JSONObject res = JSONObject.fromObject(t.toString());
                        if (res.getBoolean("success") == true) {
                            JSONObject data = res.getJSONObject("data");

                            // New group: given an empty purposeList, appended to usageData and
                            // inserted just before the placeholder in classifyItems so both keep
                            // matching indexes. Example: with classifyItems [common, A, B,
                            // placeholder], it lands at index 3 in both arrays and the placeholder
                            // moves to 4.
                            if (isClass) {
                                JSONArray voList = new JSONArray();
                                data.put("purposeList", voList);
                                usageData.add(data);
                                classifyItems.add(classifyItems.size() - 1, data);
                                classifyAdapter.notifyDataSetChanged();
                            } else {
                                // New entry: added to the selected group's list in classifyItems
                                // and in usageData, and inserted into usageItems just before the
                                // add-category row so that row stays last.
                                classifyItems.getJSONObject(
                                        classfySelPosition).getJSONArray(
                                        "purposeList").add(data);
                                usageItems.add(usageItems.size() - 1, data);
                                usageAdapter.notifyDataSetChanged();
                                usageData.getJSONObject(classfySelPosition).getJSONArray("purposeList").add(data);
                            }
                            // The updated groups go to the cache only after the server accepted
                            // the addition.
                            saveUsage();
                        } else {
                            Toast.makeText(ChooseUsageActivity.this,
                                    res.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        ChooseUsageActivity.this.hideDialog();
                        Toast.makeText(ChooseUsageActivity.this.context, "操作超时,请稍候再试!",
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Reports a star change without a progress dialog. The star click has already changed the
     * local lists, so success saves them to the cache, while a rejection or a failed request
     * reloads them with restoreUsage.
     */
    private void commonAdd(String puposeId, boolean isDel) {
        FinalHttp http = new EFFinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("commonFyId", comClasFyId);
        params.put("puposeId", puposeId);
        // del is true when a star is removed and false when one is added.
        params.put("del", isDel + "");
        http.post(SystemConstant.ScanConstant.URL_USAGE_COMMON_ADD,
                params, new EFAjaxCallBack<Object>(this) {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        JSONObject res = JSONObject.fromObject(t.toString());
                        if (res.getBoolean("success") == true) {
                            saveUsage();
                        } else {
                            restoreUsage();
                            Toast.makeText(ChooseUsageActivity.this,
                                    res.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        restoreUsage();
                        Toast.makeText(ChooseUsageActivity.this.context, "操作超时,请稍候再试!",
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Reloads usageData and both lists from the cache, dropping a star change the server did not
     * confirm.
     */
    private void restoreUsage() {
        usageData = instance.getUsageData(szType);
        updateUsageData();
        // The selected index is reused after the reload, and the placeholder is appended only
        // outside the common group, as the click handlers expect.
        usageItems = JSONArray.fromObject(classifyItems.getJSONObject(classfySelPosition).getJSONArray("purposeList"));
        if (classfySelPosition != 0) {
            JSONObject usageMap = new JSONObject();
            usageMap.put("name", "添加类别");
            usageMap.put("commonId", "");
            usageItems.add(usageMap);
        }
        usageAdapter.notifyDataSetChanged();
    }

    /**
     * usageData holds no loan groups (getUsageData leaves them out), so they are put back from the
     * cache before saving; saveUsage would otherwise drop them.
     */
    private void saveUsage() {
        JSONArray all = JSONArray.fromObject(usageData);
        // Two fixed codes per szType are looked up; only non-null, non-empty results are appended
        // after the groups of usageData.
        for (String code : szType ? new String[]{"C", "H"} : new String[]{"R", "S"}) {
            JSONObject jkUsage = instance.getJKUsage(code);
            if (jkUsage != null && !jkUsage.isEmpty()) {
                all.add(jkUsage);
            }
        }
        instance.saveUsage(all, szType);
    }

    /**
     * Draws the left list from classifyItems: the last row gets the accent color as the add-group
     * action, and row 0 shows the common icon.
     */
    private class MyClissfiyAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View recycling: a new row caches its child views in a ViewHolder tag, and a recycled
            // row reuses them.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(
                        R.layout.useageclassify_list_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.commonView = (ImageView) convertView
                        .findViewById(R.id.common_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == classifyItems.size() - 1) {
                holder.nameView.setTextColor(getResources().getColor(
                        R.color.common_main));
            } else {
                holder.nameView.setTextColor(getResources().getColor(
                        R.color.textcolor));
            }

            JSONObject item = classifyItems.getJSONObject(position);
            holder.nameView.setText(item.getString("name"));
            if (position == 0) {
                holder.commonView.setVisibility(View.VISIBLE);
            } else {
                holder.commonView.setVisibility(View.GONE);
            }
            // Rows with no id, such as the placeholder, are grey; the row whose id equals
            // selectedId is white.
            Object id = item.get("id");
            if (id == null) {
                convertView.setBackgroundColor(Color.parseColor("#F5F6F6"));
            } else {
                String idStr = id.toString();
                if (idStr.equals(selectedId)) {
                    convertView.setBackgroundColor(Color.WHITE);
                } else if (position == 0 && classfySelPosition == -1) {
                    selectedId = idStr;
                    classfySelPosition = 0;
                    convertView.setBackgroundColor(Color.WHITE);
                } else {
                    convertView.setBackgroundColor(Color.parseColor("#F5F6F6"));
                }
            }
            return convertView;
        }

        @Override
        public int getCount() {
            return classifyItems.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView nameView;
            public ImageView commonView;
        }
    }

    /**
     * Draws the right list from usageItems with a star icon per entry; tapping the star area
     * toggles whether the entry is in the common group.
     */
    private class MyUseageAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.useage_list_item,
                        null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.collectView = (ImageView) convertView
                        .findViewById(R.id.collect);
                holder.imgBox = convertView.findViewById(R.id.img_box);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The add-category row, present only outside the common group, gets the accent color
            // and no star.
            if (classfySelPosition != 0 && position == usageItems.size() - 1) {
                holder.nameView.setTextColor(getResources().getColor(
                        R.color.common_main));
                holder.collectView.setVisibility(View.GONE);
            } else {
                holder.nameView.setTextColor(getResources().getColor(
                        R.color.textcolor));
                holder.collectView.setVisibility(View.VISIBLE);
            }

            JSONObject item = usageItems.getJSONObject(position);
            holder.nameView.setText(item.getString("name"));

            String commonId = item.getString("commonId");
            // An entry counts as starred when commonId is non-blank and not the literal text null.
            if (!StringUtils.isBlank(commonId) && !"null".equals(commonId)) {
                holder.collectView.setImageResource(R.drawable.useage_collected);
            } else {
                holder.collectView.setImageResource(R.drawable.useage_collect);
            }
            // The listener reads its row index from this tag, which is refreshed each time the row
            // is bound to a new position.
            holder.imgBox.setTag(Integer.valueOf(position));
            holder.imgBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView imageView = (ImageView) v
                            .findViewById(R.id.collect);
                    int index = (Integer) v.getTag();
                    // The entry is taken from usageData, not usageItems, at the tapped index; this
                    // relies on usageItems listing the group's entries in the same order with any
                    // placeholder after them.
                    JSONArray purposeList = usageData.getJSONObject(
                            classfySelPosition).getJSONArray("purposeList");
                    JSONObject data = purposeList.getJSONObject(index);
                    String commonId = data.getString("commonId");
                    boolean isDel = true;
                    // Unstarring clears commonId. Tapped inside the common group, the row is
                    // removed from it and the same id's commonId is cleared in its home group;
                    // tapped in another group, the matching row is removed from the common group's
                    // list.
                    if (!StringUtils.isBlank(commonId)
                            && !"null".equals(commonId)) {
                        imageView.setImageResource(R.drawable.useage_collect);
                        data.put("commonId", "");
                        if (classfySelPosition == 0) {
                            purposeList.remove(index);
                            updateFromCommon(data.getString("id"));
                        } else {
                            updateFromUsage(data.getString("id"));
                        }
                    } else {
                        // Starring stores the common group's id in commonId and appends the entry
                        // to the common group's list.
                        isDel = false;
                        imageView
                                .setImageResource(R.drawable.useage_collected);
                        data.put("commonId", comClasFyId);
                        usageData.getJSONObject(0)
                                .getJSONArray("purposeList").add(data);
                    }

                    // Both lists are rebuilt before the request so the change shows at once, and
                    // commonAdd later saves or reverts it. Example: starring an entry of group A
                    // sets its commonId to comClasFyId, appends it to group 0's list and posts
                    // del=false.
                    updateUsageData();
                    usageItems = JSONArray.fromObject(purposeList);
                    if (classfySelPosition != 0) {
                        JSONObject usageMap = new JSONObject();
                        usageMap.put("name", "添加类别");
                        usageMap.put("commonId", "");
                        usageItems.add(usageMap);
                    }

                    String puposeId = data.getString("id");
                    usageAdapter.notifyDataSetChanged();
                    commonAdd(puposeId, isDel);
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            return usageItems.size();
        }

        @Override
        public Object getItem(int position) {
            return usageItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView nameView;
            public ImageView collectView;
            public View imgBox;
        }
    }

    /**
     * Clears commonId on the first entry with this id found in any group after the common one,
     * then stops; if no group holds the id, nothing changes.
     */
    private void updateFromCommon(String id) {

        for (int i = 1; i < usageData.size(); i++) {
            JSONArray purposeList = usageData.getJSONObject(i).getJSONArray("purposeList");
            for (int j = 0; j < purposeList.size(); j++) {
                JSONObject data = purposeList.getJSONObject(j);
                if (id.equals(data.getString("id"))) {
                    data.put("commonId", "");
                    return;
                }
            }
        }

    }

    /**
     * Removes the first entry with this id from the common group's list; if none matches, the list
     * is left unchanged.
     */
    private void updateFromUsage(String id) {
        JSONArray purposeList = usageData.getJSONObject(0).getJSONArray("purposeList");
        for (int j = 0; j < purposeList.size(); j++) {
            if (id.equals(purposeList.getJSONObject(j).getString("id"))) {
                purposeList.remove(j);
                return;
            }
        }
    }
}
