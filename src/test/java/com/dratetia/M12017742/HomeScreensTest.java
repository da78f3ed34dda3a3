package com.dratetia.M12017742;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	static String nextStarted(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Taps each image of a home and checks the screen or dialog that it opens. */
	private void checkHome(Activity home, int trim, int combine, int list, int info) {
		home.findViewById(trim).performClick();
		Intent edit = shadowOf(home).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("option", edit.getStringExtra("from_screen"));

		home.findViewById(list).performClick();
		Intent listing = shadowOf(home).getNextStartedActivity();
		assertEquals(ListSelectionActivity.class.getName(), listing.getComponent().getClassName());
		assertEquals("option", listing.getStringExtra("from_screen"));

		home.findViewById(combine).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.message_info_combine), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(CombineActivity.class.getName(), nextStarted(home));

		home.findViewById(info).performClick();
		info_dialogue dialog = (info_dialogue) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(home.getString(R.string.info_first_Text) + "  1.0", dialog.tv_version_info_dailogue.getText().toString());

		Spanned copyright = (Spanned) ((TextView) home.findViewById(R.id.tv_copyright)).getText();
		ForegroundColorSpan red = copyright.getSpans(0, copyright.length(), ForegroundColorSpan.class)[0];
		assertEquals("Ebook", copyright.subSequence(copyright.getSpanStart(red), copyright.getSpanEnd(red)).toString());
		assertEquals(0xFFFF0000, red.getForegroundColor());
	}

	@Test
	public void englishHomeOpensEachScreen() {
		OptionEnglishActivity home = Robolectric.setupActivity(OptionEnglishActivity.class);
		checkHome(home, R.id.img1_tr1_ll_english, R.id.img2_tr1_ll2_english, R.id.img3_tr1_ll3_english, R.id.img5_tr2_ll2_english);
	}

	@Test
	public void japaneseHomeOpensEachScreenAndMore() {
		OptionActivity home = Robolectric.setupActivity(OptionActivity.class);
		checkHome(home, R.id.img1_tr1_ll, R.id.img2_tr1_ll2, R.id.img3_tr1_ll3, R.id.img5_tr2_ll2);
		home.findViewById(R.id.img4_tr2_ll).performClick();
		assertEquals(MoreActivity.class.getName(), nextStarted(home));
	}

	private void exitDialog(Activity home, Runnable show, int button, boolean finishes) {
		show.run();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(finishes, home.isFinishing());
	}

	@Test
	public void exitDialogFinishesOnlyOnExit() {
		OptionEnglishActivity english = Robolectric.setupActivity(OptionEnglishActivity.class);
		exitDialog(english, english::showExitDialogue, R.id.cancel_exit_option_dialogue, false);
		exitDialog(english, english::showExitDialogue, R.id.exit_option_dialogue, true);
		OptionActivity japanese = Robolectric.setupActivity(OptionActivity.class);
		exitDialog(japanese, japanese::showExitDialogue, R.id.cancel_exit_option_dialogue, false);
		exitDialog(japanese, japanese::showExitDialogue, R.id.exit_option_dialogue, true);
	}

	@Test
	public void moreHoldsFourTabsAndGoesBackToTheHome() {
		MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
		ShadowTabHost tabs = shadowOf((TabHost) more.findViewById(android.R.id.tabhost));
		String[] tags = { "New", "Top", "Special", "Search" };
		Class<?>[] screens = { TabNewActivity.class, TopActivity.class, SpecialActivity.class, SearchTabActivity.class };
		for (int i = 0; i < tags.length; i++) {
			Intent content = shadowOf(tabs.getSpecByTag(tags[i])).getContentAsIntent();
			assertEquals(screens[i].getName(), content.getComponent().getClassName());
		}
		more.onBackPressed();
		Intent home = shadowOf(more).getNextStartedActivity();
		assertEquals(OptionActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(more.isFinishing());
	}
}
