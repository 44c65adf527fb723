/*
 * Lets the user list, add, rename and delete usage groups kept on a server, and open one group's
 * entries in ManageUsageActivity. Each time the screen resumes it posts for the group list, stores
 * the returned JSON array in classDataJSONArray, saves it through MainDataUtil and redraws the
 * adapter. The adapter hides the array's first entry, so list position p always maps to array
 * index p + 1 in the row click, the context menu and the delete. Add, rename and delete each post
 * one request and change the shared array, the list and the saved copy only after the server
 * answers with success.
 */
package com.pelnetro.maindata;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

public class ManageInClassifyActivity extends BaseActivity {
    /**
     * Ids passed to menu.add; onContextItemSelected switches on the literal values 1 and 2, which
     * equal these two fields.
     */
    private static int ITEM_MODIFY = 1;
    private static int ITEM_DELETE = 2;
    /**
     * Local store for the groups; every successful load, add, rename and delete writes the whole
     * array back through saveUsage.
     */
    private MainDataUtil instance;
    @ViewInject(R.id.listView)
    private ListView listView;
    private MyAdapter classifyAdapter;
    @ViewInject(R.id.titlebar)
    private CommonHead titleView;
    /**
     * Shared by the adapter, the click handlers and every network callback; a load replaces it,
     * while add, rename and delete edit it in place.
     */
    private JSONArray classDataJSONArray = new JSONArray();
    /**
     * Sent as the text "true" or "false" with the list and add requests and handed to saveUsage
     * and ManageUsageActivity; the rename and delete requests do not send it.
     */
    private boolean szType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_classify);
        instance = MainDataUtil.getInstance(context);
        classifyAdapter = new MyAdapter();
        listView.setAdapter(classifyAdapter);
        initListener();
        // Long-pressing a row opens the menu built in onCreateContextMenu, and the pressed row's
        // adapter position reaches onContextItemSelected through the menu info.
        registerForContextMenu(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the groups whenever the screen returns,
        // for example after ManageUsageActivity closes.
        getUseageList();
    }

    private void getUseageList() {
        // Both onSuccess and onFailure hide this dialog, so it closes on any answer.
        showDialog("正在获取数据，请稍候...");
        FinalHttp http = new EFFinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("szType", szType+"");
        http.post(SystemConstant.ScanConstant.URL_USAGE_LIST, params, new EFAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                hideDialog();
                // The body is parsed as a JSON object holding a success flag, with data on success
                // and msg on refusal.
                JSONObject res = JSONObject.fromObject(t.toString());
                if (res.getBoolean("success")) {
                    // The server's array replaces the local one whole, first entry included, which
                    // the adapter then skips.
                    classDataJSONArray = res.getJSONArray("data");
                    instance.saveUsage(classDataJSONArray, szType);
                    classifyAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the array is untouched, so the previously shown list stays.
                hideDialog();
                Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ManageUsageActivity.class);
                // Tapping the first visible row (position 0) reads array index 1, and that index
                // is also passed on as "position".
                JSONObject itemdata = classDataJSONArray.getJSONObject(position + 1);
                intent.putExtra("szType",szType);
                intent.putExtra("name", itemdata.getString("name"));
                intent.putExtra("position", position + 1);
                startActivity(intent);
            }
        });
        titleView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText inputServer = new EditText(context);
                inputServer.setFocusable(true);
                inputServer.setBackgroundColor(Color.TRANSPARENT);
                InputFilter[] filters = new InputFilter[1];
                // Limits the typed group name to 15 characters.
                filters[0] = new InputFilter.LengthFilter(15);
                inputServer.setFilters(filters);
                inputServer.setSingleLine(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("添加分组").setView(inputServer).setNegativeButton("取消", null);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String inputName = inputServer.getText().toString();
                        try {
                            // usageAddPost rejects blank names itself; this catch only covers an
                            // exception thrown while building or sending the request.
                            usageAddPost(inputName);
                        } catch (Exception e) {
                            Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
                        }
                    }
                }).show();
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("请选择操作");
        // Both items share group 0; the order argument puts edit before delete.
        menu.add(0, ITEM_MODIFY, 0, "编辑");
        menu.add(0, ITEM_DELETE, 1, "删除");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Same offset as the adapter: long-pressing list row 2 picks array index 3.
        JSONObject itemdata = classDataJSONArray.getJSONObject(info.position + 1);
        System.out.println(item.getItemId());
        switch (item.getItemId()){
        case 1:
            editName(itemdata);
            break;
        case 2:
            // The array index, not the list position, is passed on so the success callback removes
            // the matching entry.
            postDel(itemdata,info.position+1);
            break;
        }
        return true;
    }

    private void usageAddPost(String name) {
        // Only the check trims; the name is sent with any surrounding spaces kept.
        if (StringUtils.isEmpty(name.trim())) {
            Toast.makeText(context, "名称不能为空!", Toast.LENGTH_LONG).show();
        } else {
            FinalHttp http = new EFFinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("name", name);
            // The rename in update sends isClass as true as well.
            params.put("isClass", "true");
            params.put("szType", szType+"");
            showDialog("正在保存，请稍候...");
            http.post(SystemConstant.ScanConstant.URL_USAGE_ADD, params, new EFAjaxCallBack<Object>(this) {
                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    hideDialog();
                    JSONObject res = JSONObject.fromObject(t.toString());
                    if (res.getBoolean("success")) {
                        JSONObject data = res.getJSONObject("data");
                        JSONArray voList = new JSONArray();
                        // The new group gets an empty purposeList so that postDel finds no entries
                        // and allows it to be deleted right away.
                        data.put("purposeList", voList);
                        // Appended at the end of the array, so the new group shows as the last
                        // row.
                        classDataJSONArray.add(data);
                        classifyAdapter.notifyDataSetChanged();
                        instance.saveUsage(classDataJSONArray, szType);
                    } else {
                        Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    hideDialog();
                    Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    private void postDel(JSONObject itemdata,final int position){
      String id = itemdata.getString("id");
      JSONArray purposeList = itemdata.getJSONArray("purposeList");
      // A group whose purposeList still holds entries is refused locally and no request is sent.
      if(purposeList!=null&&purposeList.size()>0){
          Toast.makeText(context, "该分组下已创建类别，不能删除!", Toast.LENGTH_SHORT).show();
      }else{
          showDialog("正在删除，请稍候...");
          FinalHttp http = new EFFinalHttp();
          AjaxParams params = new AjaxParams();
          params.put("id", id);
          http.post(SystemConstant.ScanConstant.URL_USAGE_CLASSFY_DEL, params,
                  new EFAjaxCallBack<Object>(this) {
                      @Override
                      public void onSuccess(Object t) {
                          super.onSuccess(t);
                          hideDialog();
                          JSONObject res = JSONObject.fromObject(t.toString());
                          if (res.getBoolean("success")) {
                              Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
                              // The index was fixed when the menu item was chosen; removing it
                              // shifts every later entry up by one before the adapter redraws.
                              classDataJSONArray.remove(position);
                              classifyAdapter.notifyDataSetChanged();
                              instance.saveUsage(classDataJSONArray, szType);
                              
                          } else {
                              Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
                          }
                      }

                      @Override
                      public void onFailure(Throwable t, int errorNo, String strMsg) {
                          super.onFailure(t, errorNo, strMsg);
                          hideDialog();
                          Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
                      }
                  });
      }
    }
    private void editName(final JSONObject itemdata) {
        // The original name is kept to compare with the edited text when the dialog is confirmed.
        final String name = itemdata.getString("name");
        final String id = itemdata.getString("id");
        final EditText inputServer = new EditText(context);
        inputServer.setFocusable(true);
        inputServer.setBackgroundColor(Color.TRANSPARENT);
        inputServer.setText(name);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(15);
        inputServer.setFilters(filters);
        inputServer.setSingleLine(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("编辑").setView(inputServer).setNegativeButton("取消", null);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String inputName = inputServer.getText().toString();
                // Trims only for the check, as in usageAddPost, so a whitespace-only name is
                // rejected.
                if (StringUtils.isEmpty(inputName.trim())) {
                    Toast.makeText(context, "名称不能为空!", Toast.LENGTH_LONG).show();
                } else if (!name.equals(inputName)) {
                    try {
                        // The list and cache take the new name only after the server reports
                        // success in update().
                        update(id, inputName);

                    } catch (Exception e) {
                        Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }).show();
    }

    /**
     * Sends the rename. Only a confirmed rename changes the list and the cache.
     */
    private void update(final String id, final String name) {
        FinalHttp http = new EFFinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("name", name);
        params.put("id", id);
        params.put("isClass", "true");
        showDialog("正在保存，请稍候...");
        http.post(SystemConstant.ScanConstant.URL_USAGE_UPDATE, params, new EFAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                hideDialog();
                JSONObject res = JSONObject.fromObject(t.toString());
                if (res.getBoolean("success")) {
                    // Every entry with the matching id is renamed; the loop does not stop at the
                    // first match.
                    for (int i = 0; i < classDataJSONArray.size(); i++) {
                        JSONObject item = classDataJSONArray.getJSONObject(i);
                        if (id.equals(item.getString("id"))) {
                            item.put("name", name);
                        }
                    }
                    classifyAdapter.notifyDataSetChanged();
                    instance.saveUsage(classDataJSONArray, szType);
                } else {
                    Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideDialog();
                Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
            }
        });
    }

    private class MyAdapter extends BaseAdapter {
        // The first entry of the data array is not shown in the list
        public int getCount() {
            return classDataJSONArray.size() - 1;
        }

        public Object getItem(int position) {
            // Returns the position itself rather than the JSON entry; the row data is read
            // straight from classDataJSONArray in getView.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and later reused through the ViewHolder stored as the tag, so
            // findViewById runs only for new rows.
            if (convertView == null) {
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.manage_useageclassify_list_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Same offset as getCount: row position 0 shows array index 1, the last row shows the
            // array's last entry.
            JSONObject item = classDataJSONArray.getJSONObject(position + 1);
            holder.nameView.setText(item.getString("name"));
            return convertView;
        }

        public class ViewHolder {
            public TextView nameView;
        }
    }
}
