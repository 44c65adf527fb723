/*
 * Checks the feedback form. A valid entry is stored by the stub with its content trimmed, while
 * empty content or an empty contact is refused with a toast and nothing is stored.
 */
package com.pelnetro.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.pelnetro.AppTestBase;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONArray;

import org.junit.Test;

public class FeedbackTest extends AppTestBase {

	@Test
	public void feedback() {
		String phone = signIn("C");
		Activity menu = open(CasherMenuV2Activity.class);
		click(menu, R.id.casher_menu_feedback);
		Activity feedback = follow(menu);
		assertEquals(FeedBackActivity.class, feedback.getClass());
		type(feedback, R.id.content, " 希望能导出报表 ");
		type(feedback, R.id.contact, "qq 10001");
		click(feedback, R.id.complete);
		waitForToast("操作成功!");
		assertEquals(true, feedback.isFinishing());
		JSONArray stored = Backend.records(phone, "feedback");
		assertEquals(1, stored.size());
		// The spaces around the content are trimmed; the contact is stored exactly as typed.
		assertEquals("希望能导出报表", stored.getJSONObject(0).getString("description"));
		assertEquals("qq 10001", stored.getJSONObject(0).getString("contactWay"));
	}

	@Test
	public void refusesEmptyContentOrContact() {
		String phone = signIn("C");
		Activity feedback = open(FeedBackActivity.class);
		// Content made only of spaces counts as empty.
		type(feedback, R.id.content, "   ");
		type(feedback, R.id.contact, "13900000000");
		click(feedback, R.id.complete);
		assertEquals("反馈内容不能为空!", toast());
		type(feedback, R.id.content, "好用");
		type(feedback, R.id.contact, "");
		click(feedback, R.id.complete);
		assertEquals("请留下您的联系方式!", toast());
		assertFalse(feedback.isFinishing());
		assertEquals(0, Backend.records(phone, "feedback").size());
	}
}
