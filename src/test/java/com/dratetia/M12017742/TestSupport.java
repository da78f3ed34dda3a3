package com.dratetia.M12017742;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.CatalogServer;

/**
 * Test helper: the catalog stand-in, the device account, AsyncTask order, the rows of a list and
 * saved sounds made of frame headers.
 */
class TestSupport {

	/**
	 * On a device the click handler returns before doInBackground runs; posting the background work
	 * to the main looper keeps that order fixed.
	 */
	static void tasksInDeviceOrder() {
		ShadowPausedAsyncTask.overrideExecutor(work -> new Handler(Looper.getMainLooper()).post(work));
	}

	/** From now on the background work of an AsyncTask waits in the list until the test runs it. */
	static List<Runnable> holdTasks() {
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	static void runHeld(List<Runnable> held) {
		tasksInDeviceOrder();
		held.forEach(Runnable::run);
		idle();
	}

	/**
	 * As a subscriber, downloads the song of the first row and taps OK in the success dialog: the
	 * list of saved sounds opens at once, and the catalog counts the download in the background.
	 */
	static void downloadAndConfirm(Activity screen, ListView songs, CatalogServer catalog) {
		String id = ((TextView) row(songs, 0).findViewById(R.id.tv_musicId)).getText().toString();
		int downloads = catalog.downloads(id);
		row(songs, 0).findViewById(R.id.ib_search_list).performClick();
		idle();
		List<Runnable> background = holdTasks();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(ListSelectionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(downloads, catalog.downloads(id));
		runHeld(background);
		assertEquals(downloads + 1, catalog.downloads(id));
	}

	/** Starts the stand-in on the port of url_search_by_type, with an account for address. */
	static CatalogServer start(String address) throws Exception {
		tasksInDeviceOrder();
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(AccountManager.get(context)).addAccount(new Account(address, "com.google"));
		return CatalogServer.start(Uri.parse(context.getString(R.string.url_search_by_type)).getPort());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of each row, as the list's adapter shows it. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) row(list, i).findViewById(R.id.tv_search_list)).getText().toString());
		}
		return rows;
	}

	static android.view.View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Saves seconds of silent Layer III frames: MPEG-1 at 44100 Hz and 128 kbit/s (417 bytes a
	 * frame), or, with mpeg2, an ID3v2 tag whose body looks like an MPEG-1 frame header and then
	 * padded MPEG-2 frames at 22050 Hz and 64 kbit/s (209 bytes a frame).
	 */
	static File mp3(String name, double seconds, boolean mpeg2) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		OutputStream out = new FileOutputStream(file);
		if (mpeg2) {
			out.write(new byte[] { 'I', 'D', '3', 3, 0, 0, 0, 0, 0, 20, (byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0 });
			out.write(new byte[16]);
		}
		byte[] frame = new byte[mpeg2 ? 209 : 417];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) (mpeg2 ? 0xF3 : 0xFB);
		frame[2] = (byte) (mpeg2 ? 0x82 : 0x90);
		for (int i = 0; i < Math.ceil(seconds * (mpeg2 ? 22050 / 576.0 : 44100 / 1152.0)); i++) {
			out.write(frame);
		}
		out.close();
		return file;
	}
}
