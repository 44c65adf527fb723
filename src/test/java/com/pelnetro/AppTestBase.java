package com.pelnetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.util.LoginUtil;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.stub.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Drives the real screens in Robolectric against the backend stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	private static int phones = (int) (System.nanoTime() % 100000);

	@BeforeClass
	public static void startBackend() {
		Backend.start(Backend.port());
	}

	/**
	 * On a device the app's one Application lives as long as the process; here each test has a new one,
	 * so the app's static data cache is made anew over it.
	 */
	@Before
	public void freshDataCache() throws Exception {
		Field util = MainDataUtil.class.getDeclaredField("util");
		util.setAccessible(true);
		util.set(null, new MainDataUtil());
	}

	/**
	 * Runs the main looper, moving its clock on, until the condition holds: HTTP answers arrive from
	 * background threads, and splash and toast timers run on the looper's clock.
	 */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent());
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the activity to start another one and opens it as the host would. */
	protected static Activity follow(Activity from) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		try {
			return open(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The intent the activity started next, waiting for it. */
	protected static Intent started(Activity from) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		if (!v.performClick())
			throw new AssertionError("nothing listens to " + a.getResources().getResourceEntryName(id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String newPhone() {
		return String.valueOf(13900000000L + (++phones) * 7 % 100000000L);
	}

	/** Registers a company on the stand-in with a user of this type ("C", "B", "A"; "" for none). */
	protected static String register(String userType) {
		String phone = newPhone();
		post("/register/sendCaptcha", "phone", phone);
		post("/register/register", "phone", phone, "captcha", Backend.captcha(phone), "password", "abc123",
				"orgName", "测试公司" + phone, "name", "用户" + phone);
		if (!userType.isEmpty())
			post("/register/setType", "phone", phone, "typeCode", userType);
		return phone;
	}

	/** Logs in through the app's own LoginUtil, as the splash screen does. */
	protected static void login(String phone) {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AtomicBoolean done = new AtomicBoolean();
		new LoginUtil(a, phone, "abc123", data -> done.set(true));
		waitFor(done::get);
	}

	/** A registered and logged-in user of this type. */
	protected static String signIn(String userType) {
		String phone = register(userType);
		login(phone);
		return phone;
	}

	/** Posts a form to the stand-in as the app would, and answers its body. */
	protected static String post(String path, String... kv) {
		return send(false, path, kv);
	}

	/** Posts a form to the stand-in with the logged-in user's session headers, as EFFinalHttp does. */
	protected static String postAsUser(String path, String... kv) {
		return send(true, path, kv);
	}

	private static String send(boolean asUser, String path, String... kv) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2)
				body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) new URL(SystemConstant.HTTP + path).openConnection();
			if (asUser) {
				c.setRequestProperty("EF_USER_TOKEN", EFApplication.getInstance().getToken());
				c.setRequestProperty("EF_ACCOUNT", EFApplication.getInstance().getUserAccount());
			}
			c.setDoOutput(true);
			c.getOutputStream().write(body.toString().getBytes("UTF-8"));
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
