/*
 * Shows the work group's members from the application-wide group user list. With more than one
 * member it inflates a layout with boss, accountant and cashier boxes and adds one row per member
 * to the box that matches the member's type code. Otherwise it shows a plain layout. Both layouts
 * have an add button that opens InvitationActivity, and each member row's phone icon opens the
 * dialer with that member's number.
 */
package com.pelnetro.company.manage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.core.base.EFApplication;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.user.register.InvitationActivity;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 工作组管理
 */
public class WorkGroupFragment extends Fragment {

    private Button addBtn;

    /**
     * Read from EFApplication each time the view is created, so a rebuilt view shows the current
     * list.
     */
    private JSONArray groupUsers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        groupUsers = EFApplication.getInstance().getGroupUsers();

        View view;
        // With zero or one member the plain layout is used, so the three boxes stay unassigned and
        // showGroupUser is not called.
        if (groupUsers.size() > 1) {
            view = inflater.inflate(
                    R.layout.company_workgroup_user, container, false);
            bossBox = (LinearLayout) view.findViewById(R.id.boss_box);
            accountantBox = (LinearLayout) view.findViewById(R.id.accountant_box);
            casherBox = (LinearLayout) view.findViewById(R.id.casher_box);
            showGroupUser();
        } else {
            view = inflater.inflate(
                    R.layout.company_workgroup_fragment, container, false);
        }

        // Both layouts need a view with id add, because addEvent sets its listener without a null
        // check.
        addBtn = (Button) view.findViewById(R.id.add);
        addEvent();

        return view;
    }

    private void addEvent() {
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkGroupFragment.this.getActivity(), InvitationActivity.class);
                WorkGroupFragment.this.startActivity(intent);
            }
        });
    }

    /**
     * The three boxes are assigned only in the multi-member branch of onCreateView, before
     * showGroupUser uses them.
     */
    private LinearLayout bossBox;
    private LinearLayout accountantBox;
    private LinearLayout casherBox;
    private void showGroupUser(){
        for(int i=0;i<groupUsers.size();i++)
        {
            JSONObject user = groupUsers.getJSONObject(i);
            // The type code is nested inside the userType object. json-lib throws if either level
            // is missing.
            String type=user.getJSONObject("userType").getString("code");
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; the row is attached by the addView call below.
            View view = inflater.inflate(R.layout.workgroup_user_item, null);
            TextView nameView=(TextView)view.findViewById(R.id.tv_name);
            TextView phoneView=(TextView)view.findViewById(R.id.tv_phone);
            ImageView imgPhoneView=(ImageView)view.findViewById(R.id.img_phone);
            nameView.setText(user.getString("userName"));
            phoneView.setText(user.getString("phoneNumber"));
            // The listener reads the number back from the clicked icon's tag.
            imgPhoneView.setTag(user.getString("phoneNumber"));
            imgPhoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(); // 意图对象：动作 + 数据
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    intent.setAction(Intent.ACTION_DIAL ); // 设置动作
                    intent.setData(Uri.parse( "tel:" + v.getTag())); // 设置数据
                    WorkGroupFragment.this.getActivity().startActivity(intent); // 激活Activity组件
                }
            });
            // "A" goes to the accountant box and "C" to the cashier box. Any other code, including
            // null, falls through to the boss box.
            if("A".equals(type))
            {
                accountantBox.addView(view);
            }
            else if("C".equals(type))
            {
                casherBox.addView(view);
            }
            else
            {
                bossBox.addView(view);
            }
        }
    }
}
