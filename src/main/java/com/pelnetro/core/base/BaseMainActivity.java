/*
 * Requires two back presses within two seconds to finish the screen.
 */
package com.pelnetro.core.base;

import android.view.KeyEvent;
import android.widget.Toast;

public class BaseMainActivity  extends BaseFrameActivity{
	
	private long mExitTime;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the toast. A second press
			// 1500 ms later finishes the activity, while one 2500 ms later shows the toast again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			handle = true;
		}else{
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}
}
