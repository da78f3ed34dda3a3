/*
 * Drives the New, Top and Special catalog screens and the home screen's subscription button in
 * Robolectric against a CatalogServer stub. Each test starts the stub for one account and checks
 * the rows each screen lists. Downloads are followed through the subscribed, unsubscribed and
 * server-down cases: the saved file, the dialogs, the MediaStore entry, the screen that opens next
 * and the stub's download count.
 */
package com.dratetia.M12017742;

import static com.dratetia.M12017742.TestSupport.idle;
import static com.dratetia.M12017742.TestSupport.row;
import static com.dratetia.M12017742.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class CatalogTabsTest {

	static final String FAN = "fan@example.com";
	CatalogServer catalog;

	/**
	 * Each test gets a fresh stub. FAN starts unsubscribed, which the subscription-prompt tests
	 * rely on, and catalog.subscribe turns the subscription on.
	 */
	@Before
	public void startCatalog() throws Exception {
		catalog = TestSupport.start(FAN);
	}

	@After
	public void stopCatalog() {
		catalog.stop();
	}

	/**
	 * Sets up the screen and idles so that the list has been filled before it is returned.
	 */
	private ListView list(Class<? extends Activity> screen, int listId) {
		Activity activity = Robolectric.setupActivity(screen);
		idle();
		return (ListView) activity.findViewById(listId);
	}

	@Test
	public void newListsTheNewestSongs() {
		ListView songs = list(TabNewActivity.class, R.id.lv_new_more);
		// Checks that there are ten rows and that the first three, as title/artist strings, come
		// in this order.
		assertEquals(10, songs.getAdapter().getCount());
		assertEquals(Arrays.asList("Silver Line/Quartz", "Red Balloon/Pepper Lane", "Quiet Hour/Orchid"), rows(songs).subList(0, 3));
	}

	@Test
	public void topListsTheMostDownloaded() {
		ListView songs = list(TopActivity.class, R.id.lv_top_more);
		assertEquals(10, songs.getAdapter().getCount());
		assertEquals(Arrays.asList("Echoes/Echo Park", "Harbor Bells/Blue Harbor", "Hummingbird/Hazel Moon"), rows(songs).subList(0, 3));
	}

	@Test
	public void specialListsTheSpecialSongs() {
		ListView songs = list(SpecialActivity.class, R.id.lv_special_more);
		// The whole list is compared, so it must hold exactly these six rows in this order.
		assertEquals(Arrays.asList("Paper Boats/Aurora Lane", "Copper Sky/Cobalt Trio", "Streetlights/Echo Park",
				"Hummingbird/Hazel Moon", "Lantern/Luna Ray", "Red Balloon/Pepper Lane"), rows(songs));
	}

	@Test
	public void subscribedDownloadSavesCountsAndOpensTheList() {
		catalog.subscribe(FAN);
		TabNewActivity screen = Robolectric.setupActivity(TabNewActivity.class);
		idle();
		ListView songs = (ListView) screen.findViewById(R.id.lv_new_more);
		row(songs, 0).findViewById(R.id.ib_search_list).performClick();
		idle();

		File saved = new File(Environment.getExternalStorageDirectory(), "silver_line.mp3");
		// Each frame here is 417 bytes. 7 * 44100 / 1152 is 267 in integer math, plus one gives
		// 268 whole frames, and the integer division lets up to 416 extra bytes pass.
		assertEquals(7 * 44100 / 1152 + 1, saved.length() / 417);
		AlertDialog success = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.downloadTitle), shadowOf(success).getTitle().toString());
		assertEquals("Silver Line/Quartz-- has been downloaded.", shadowOf(success).getMessage().toString());
		// Holding the background tasks lets the check below see the count before they run: 16
		// before runHeld and 17 after.
		List<Runnable> background = TestSupport.holdTasks();
		success.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();

		// The saved file must be registered in MediaStore under its path.
		assertEquals(saved.getPath(), shadowOf(screen.getContentResolver()).getInsertStatements().get(0)
				.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
		Intent list = shadowOf(screen).getNextStartedActivity();
		assertEquals(ListSelectionActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("option", list.getStringExtra("from_screen"));
		assertEquals(16, catalog.downloads("22"));
		TestSupport.runHeld(background);
		assertEquals(17, catalog.downloads("22"));

		// Downloading the same song a second time must fail with the file-exists message.
		row(songs, 0).findViewById(R.id.ib_search_list).performClick();
		idle();
		AlertDialog failure = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.failDownload), shadowOf(failure).getTitle().toString());
		assertEquals(screen.getString(R.string.fileexist), shadowOf(failure).getMessage().toString());
	}

	@Test
	public void topAndSpecialDownloadsOpenTheListAndCountInTheBackground() {
		catalog.subscribe(FAN);
		Activity top = Robolectric.setupActivity(TopActivity.class);
		idle();
		// Both screens go through the same helper against the same subscribed stub.
		TestSupport.downloadAndConfirm(top, (ListView) top.findViewById(R.id.lv_top_more), catalog);
		Activity special = Robolectric.setupActivity(SpecialActivity.class);
		idle();
		TestSupport.downloadAndConfirm(special, (ListView) special.findViewById(R.id.lv_special_more), catalog);
	}

	@Test
	public void downloadsWithTheCatalogGoneFailAsServerErrors() {
		catalog.subscribe(FAN);
		ListView[] lists = { list(TabNewActivity.class, R.id.lv_new_more), list(TopActivity.class, R.id.lv_top_more),
				list(SpecialActivity.class, R.id.lv_special_more) };
		// Stopped after the lists have loaded, so each download reaches a dead server rather than
		// an empty list.
		catalog.stop();
		for (ListView songs : lists) {
			row(songs, 0).findViewById(R.id.ib_search_list).performClick();
			idle();
			assertEquals(songs.getContext().getString(R.string.errorserver),
					shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
		}
		// None of the three failures may leave a file behind.
		assertEquals(0, Environment.getExternalStorageDirectory().list().length);
	}

	@Test
	public void unsubscribedDownloadAsksForASubscription() {
		TopActivity screen = Robolectric.setupActivity(TopActivity.class);
		idle();
		ListView songs = (ListView) screen.findViewById(R.id.lv_top_more);

		row(songs, 0).findViewById(R.id.ib_search_list).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent purchase = shadowOf(screen).getNextStartedActivity();
		assertEquals(PurchaseMain.class.getName(), purchase.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, purchase.getFlags());

		row(songs, 0).findViewById(R.id.ib_search_list).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(OptionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertEquals(0, Environment.getExternalStorageDirectory().list().length);
	}

	/**
	 * Opens the home screen, taps its img5_tr2_ll2 button and then the info button of the dialog
	 * that appears, and returns the intent that was started.
	 */
	private Intent infoButtonOfTheJapaneseHome() {
		OptionActivity home = Robolectric.setupActivity(OptionActivity.class);
		idle();
		home.findViewById(R.id.img5_tr2_ll2).performClick();
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.bt_info_subscription_edit).performClick();
		idle();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void japaneseHomeInfoOpensTheStoreOnlyWhenSubscribed() {
		Intent purchase = infoButtonOfTheJapaneseHome();
		assertEquals(PurchaseMain.class.getName(), purchase.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, purchase.getFlags());

		// Once subscribed, the same button opens the store page instead of PurchaseMain.
		catalog.subscribe(FAN);
		Intent store = infoButtonOfTheJapaneseHome();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.dratetia.M12017742", store.getDataString());
	}
}
