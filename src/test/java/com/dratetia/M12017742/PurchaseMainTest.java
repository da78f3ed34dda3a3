package com.dratetia.M12017742;

import static com.dratetia.M12017742.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseMainTest {

	/** Opens PurchaseMain as a subscription dialog does, taps a button of its dialog, and returns what it started. */
	private Intent tap(int button) {
		PurchaseMain screen = Robolectric.buildActivity(PurchaseMain.class,
				new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PurchaseDailogue && dialog.isShowing());
		dialog.findViewById(button).performClick();
		idle();
		assertTrue(screen.isFinishing());
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void eachButtonOfThePurchaseDialog() {
		Intent store = tap(R.id.button_purchase);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.dratetia.M12017742", store.getDataString());

		Intent home = tap(R.id.button_no_puchase);
		assertEquals(OptionActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());

		assertNull(tap(R.id.button_cancel_puchase));
	}
}
