// Stand-in for Testin's crash-report agent (com.testin.agent), written for this project: does
// nothing.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {

	public static void init(Context context) {
	}

	public static void setUserInfo(String userInfo) {
	}
}
