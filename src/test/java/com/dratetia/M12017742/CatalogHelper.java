package com.dratetia.M12017742;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.CatalogServer;

/** Test helper: the catalog stand-in, the device account, and the rows that a list shows. */
class CatalogHelper {

	/**
	 * Starts the stand-in on the port of url_search_by_type, with an account for address. On a
	 * device the click handler returns before doInBackground builds its URL; posting the background
	 * work to the main looper keeps that order fixed.
	 */
	static CatalogServer start(String address) throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(work -> new Handler(Looper.getMainLooper()).post(work));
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
}
