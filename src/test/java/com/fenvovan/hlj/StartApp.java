/*
 * Drives the app from a freshly built splash screen by moving the main looper's clock forward in
 * 100 ms steps. After each step it drains the activities the app has started, builds each one from
 * its intent, and passes it to open. open records the screen, prints its visible texts and renders
 * the screen to a numbered PNG. The test requires that at least one screen opened after the
 * splash.
 */
package com.fenvovan.hlj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvovan.hlj.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): launches SplashActivity as a phone would, against the server
 * stand-in, and lets the app run its own timers and screen changes. Each screen that opens is
 * printed with its visible texts and drawn to target/screens/. System property start.seconds sets
 * how long the app runs (default 8).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {

	/**
	 * Screens in the order they opened; its size numbers the log lines and image files.
	 */
	private final List<Activity> screens = new ArrayList<>();

	@Test
	public void start() throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		open(Robolectric.buildActivity(SplashActivity.class).setup().get(), dir);
		// With the default of 8 seconds the loop runs 80 steps of 100 ms.
		long seconds = Long.getLong("start.seconds", 8);
		for (long t = 0; t < seconds * 10; t++) {
			// idleFor moves the fake clock forward, so delayed tasks such as the splash timer
			// fire; the short real sleep gives background request threads time to post their
			// replies.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
			Intent next;
			// One step can start several screens, so the queue is drained until it returns null.
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				// asSubclass throws at once if the started component is not an Activity.
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				open(Robolectric.buildActivity(cls, next).setup().get(), dir);
			}
		}
		assertTrue("the splash screen hands on to another screen", screens.size() > 1);
	}

	private void open(Activity activity, File dir) throws Exception {
		screens.add(activity);
		// Posted work is run before reading texts, so text set by posted work is captured.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		collectTexts(root, texts);
		System.out.println("[screen " + screens.size() + "] " + activity.getClass().getName() + " " + texts);
		// A fixed 480x800 size is measured and laid out exactly, so every image has the same size.
		int w = 480, h = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(
				new File(dir, String.format("%02d-%s.png", screens.size(), activity.getClass().getSimpleName())))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collectTexts(View view, List<String> texts) {
		// A GONE or INVISIBLE view hides its whole subtree, so none of its texts are collected.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			// Text wins over hint; an empty field with hint "name" is listed as "(name)".
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			} else if (hint != null && hint.length() > 0) {
				texts.add("(" + hint + ")");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
