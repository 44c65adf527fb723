package com.pelnetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): the host's part. Starts the backend stand-in, launches the manifest's launcher
 * activity, lets each screen move on by itself, and prints and draws each screen it reaches. Run it with
 * `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	private int shots;

	@Test
	public void start() throws Exception {
		Backend.start(Backend.port());
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		main.setClassName(app, app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
		// a first run stops at the guidance pages, so the app is started a second time as a user would
		for (int run = 0; run < 2; run++)
			for (Intent next = main; next != null; )
				next = show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get());
	}

	/** Prints and draws the screen once it has settled, and answers what it started, if anything. */
	private Intent show(Activity screen) throws Exception {
		Intent next = null;
		for (int i = 0; i < 40 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			next = shadowOf(screen).getNextStartedActivity();
		}
		View root = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getName());
		printTexts(root);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/screens", String.format("%02d_%s.png", ++shots, screen.getClass().getSimpleName()));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return next;
	}

	private static void printTexts(View v) {
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("   " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i));
	}
}
