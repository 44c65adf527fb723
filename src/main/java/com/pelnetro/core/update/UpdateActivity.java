/*
 * Full-screen update prompt built from intent extras. It shows the new version name and the update
 * notes from the "update_diray" extra as a numbered list. Tapping update starts the download
 * through UpdateCheckUtil with this screen's progress bar, then closes the screen. The back key
 * and outside touches cannot dismiss it.
 */
package com.pelnetro.core.update;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.easyfeemobile.R;

public class UpdateActivity extends BaseActivity {

    Button btn_update_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        // Together with the onKeyDown override, this leaves the update button as the only way to
        // leave the screen.
        setFinishOnTouchOutside(false);

        final ProgressBar bar = (ProgressBar) findViewById(R.id.pbar);
        Intent intent = getIntent();
        String newVersionName = intent.getStringExtra("newVserionName");
        String update_diray = intent.getStringExtra("update_diray");
        boolean forceUpdate = intent.getBooleanExtra("forceUpdate", true);
        // Notes are split on "#": "fix A#fix B" becomes "1.fix A" and "2.fix B", each on its own
        // line.
        String[] update_diary_item = update_diray.split("#");
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < update_diary_item.length; i++) {
            buf.append((i + 1) + "." + update_diary_item[i] + "\n");
        }
        ((TextView) findViewById(R.id.version)).setText("版本： " + newVersionName);
        ((TextView) findViewById(R.id.content)).setText(buf.toString());

        btn_update_ok = (Button) findViewById(R.id.update);
        btn_update_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UpdateCheckUtil.downloadUpdate(UpdateActivity.this, bar);
                // The activity finishes right after the download service is started, without
                // waiting for it.
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key, so it never reaches the default handling that
            // would close the activity.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
