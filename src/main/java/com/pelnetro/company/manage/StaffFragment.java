/*
 * Shows departments and their staff as a tree list. Each onResume fetches the organisation list
 * and flattens it into mDatas2, with each department row followed by its staff rows, then rebuilds
 * the tree adapter over that list. The add button opens StaffAddActivity, and returning from it
 * resumes this fragment, which fetches again.
 */
package com.pelnetro.company.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.pelnetro.core.common.tree.widgets.Node;
import com.pelnetro.core.common.tree.widgets.TreeListViewAdapter;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.easyfeemobile.R;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;

/**
 * 员工管理
 */

public class StaffFragment extends Fragment {

    private ListView listView;

    /**
     * Flat node list for the tree. Department entries use "0" as parent id and staff entries use
     * their department's id, which is how the adapter nests them. It is cleared and refilled on
     * every successful fetch.
     */
    private List<DpStaffBean> mDatas2 = new ArrayList<DpStaffBean>();

    private Button addBtn;

    private TreeListViewAdapter mAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView reloads the list each time the fragment becomes
        // visible again, for example after a staff member has been added.
        this.getList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.company_staff_fragment, container, false);
        addBtn = (Button) view.findViewById(R.id.add);
        listView = (ListView) view.findViewById(R.id.listView);
        addEvent();
        return view;
    }

    private void initListView() {
        try {
            // A new adapter is built over the refilled list after each successful fetch. If
            // construction throws, the stack trace is printed and the ListView keeps its previous
            // adapter.
            this.mAdapter = new DpStaffTreeAdapter<DpStaffBean>(listView, this.getActivity(), mDatas2, 0);
            listView.setAdapter(mAdapter);
            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener()

            {
                @Override
                public void onClick(Node node, int position, View view) {
                    node.isLeaf();
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getList() {

        FinalHttp http = new EFFinalHttp();
        http.get(SystemConstant.CompanyConstant.URL_USER_ORG, new EFAjaxCallBack<Object>(getActivity()) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                JSONArray jsonArray = JSONArray.fromObject(t.toString());
                // Clearing first stops the rows from being duplicated when onResume fetches again.
                mDatas2.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject orgObj = jsonArray.getJSONObject(i);
                    // Department label with its member count in full-width brackets, e.g. name
                    // "Sales" and num 3 give "Sales（3）".
                    String pidName = orgObj.getString("name") + "（" + orgObj.getInt("num") + "）";
                    DpStaffBean org = new DpStaffBean(orgObj.getString("id"), "0", pidName);
                    mDatas2.add(org);
                    String pId = orgObj.getString("id");
                    // json-lib's getJSONArray throws when "staffList" is missing. An empty array
                    // yields a department row with no children.
                    JSONArray staffArray = orgObj.getJSONArray("staffList");
                    for (int j = 0; j < staffArray.size(); j++) {
                        JSONObject user = staffArray.getJSONObject(j);
                        DpStaffBean userObj = new DpStaffBean(user.getString("id"), pId, user.getString("name"));
                        userObj.setPhone(user.getString("phone"));
                        mDatas2.add(userObj);
                    }
                }
                initListView();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the list keeps its previous contents and only the toast is shown.
                Toast.makeText(StaffFragment.this.getActivity(), "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
            }


        });
    }

    private void addEvent() {
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StaffFragment.this.getActivity(), StaffAddActivity.class);
                StaffFragment.this.startActivity(intent);
            }
        });
    }
}
