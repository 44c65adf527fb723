package com.pelnetro.easyfeemobile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pelnetro.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class LayoutsTest extends AppTestBase {

	/** Every layout the code names inflates, with the custom views it holds. */
	@Test
	public void everyLayoutInflates() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(host);
		for (Field layout : R.layout.class.getFields()) {
			try {
				inflater.inflate(layout.getInt(null), new LinearLayout(host), false);
			} catch (RuntimeException e) {
				throw new AssertionError(layout.getName(), e);
			}
		}
	}
}
