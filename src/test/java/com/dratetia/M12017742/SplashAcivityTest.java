package com.dratetia.M12017742;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SplashAcivityTest {

	private Intent nextAfterSplash(boolean back) throws Exception {
		SplashAcivity splash = Robolectric.setupActivity(SplashAcivity.class);
		if (back) {
			splash.onBackPressed();
		}
		splash.thr_splash.join();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void opensTheEnglishHomeInTheDefaultLocale() throws Exception {
		assertEquals(OptionEnglishActivity.class.getName(), nextAfterSplash(false).getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void opensTheJapaneseHomeInJapan() throws Exception {
		assertEquals(OptionActivity.class.getName(), nextAfterSplash(false).getComponent().getClassName());
	}

	@Test
	public void backDuringTheSplashOpensNothing() throws Exception {
		assertNull(nextAfterSplash(true));
	}
}
