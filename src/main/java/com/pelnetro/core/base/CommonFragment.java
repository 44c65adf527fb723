/*
 * Fragment base that hides the status bar placeholder below KitKat once started. getView must be
 * non-null by onStart.
 */
package com.pelnetro.core.base;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelnetro.easyfeemobile.R;

public class CommonFragment extends Fragment {
	@Override
	public void onStart() {
		super.onStart();
		View statusBar = getView().findViewById(R.id.status_bar);
		if (null != statusBar&&Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) {
			statusBar.setVisibility(View.GONE);
		}
	}
}
