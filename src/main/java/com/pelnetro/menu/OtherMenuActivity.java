/*
 * Menu screen that sends taps to other screens: the due-payment list, sharing, about us and
 * feedback, while the header's left button closes it. Each handler starts its target activity with
 * an intent that carries no extras.
 */
package com.pelnetro.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.share.ShareActivity;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

public class OtherMenuActivity extends BaseActivity {

    @ViewInject(R.id.due_pay_list)
    private LinearLayout duePayList;
    @ViewInject(R.id.feedback)
    private LinearLayout feedback;
    @ViewInject(R.id.about_us)
    private LinearLayout aboutUs;

    /**
     * Looked up by findViewById in onCreate, not filled by annotation like the fields above.
     */
    private CommonHead head;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_menu);
        head = (CommonHead) findViewById(R.id.title_oter);
        // The header's left button closes only this menu screen.
        head.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherMenuActivity.this.finish();
            }
        });
    }

    @OnClick(R.id.due_pay_list)
    public void duePayList(View v) {
        Intent intent = new Intent(this, DuePayListActivity.class);
        startActivity(intent);
    }

    /**
     * Bound by the id share, which has no matching injected field.
     */
    @OnClick(R.id.share)
    public void share(View v) {
        Intent intent = new Intent(this, ShareActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.about_us)
    public void aboutUs(View v) {
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.feedback)
    public void feedback(View v) {
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
    }
}
