package com.dratetia.M12017742;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.CatalogServer;

/**
 * The start command (see README): starts the catalog stand-in, launches SplashAcivity in
 * Robolectric, the app's host here, lets its splash hand over, and prints the home screen that it
 * opened with its visible texts. Not one of the tests that CI runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The catalog listens on the port of the app's search url, so the app's requests reach it.
		CatalogServer catalog = CatalogServer.start(Uri.parse(RuntimeEnvironment.getApplication()
				.getString(R.string.url_search_by_type)).getPort());
		SplashAcivity splash = Robolectric.setupActivity(SplashAcivity.class);
		// Waiting for the splash thread ensures its handover is posted before the main looper
		// runs.
		splash.thr_splash.join();
		// Runs what the main thread has queued, including the start of the home screen.
		shadowOf(Looper.getMainLooper()).idle();
		Intent home = shadowOf(splash).getNextStartedActivity();
		// The home screen is built from the started intent itself, so its extras carry over.
		Activity shown = Robolectric.buildActivity(Class.forName(home.getComponent().getClassName())
				.asSubclass(Activity.class), home).setup().get();
		System.out.println("Opened: " + shown.getClass().getSimpleName());
		print(shown.getWindow().getDecorView());
		catalog.stop();
	}

	private static void print(View view) {
		// Skipping a hidden view also skips all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
