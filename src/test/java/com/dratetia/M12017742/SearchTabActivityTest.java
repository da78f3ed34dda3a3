package com.dratetia.M12017742;

import static com.dratetia.M12017742.TestSupport.idle;
import static com.dratetia.M12017742.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTabActivityTest {

	CatalogServer catalog;
	SearchTabActivity search;

	@Before
	public void startSearch() throws Exception {
		catalog = TestSupport.start("fan@example.com");
		search = Robolectric.setupActivity(SearchTabActivity.class);
		idle();
	}

	@After
	public void stopCatalog() {
		catalog.stop();
	}

	/** A tap as a user makes it: the button is pressed while its click runs and released right after. */
	private void tap(int button) {
		View view = search.findViewById(button);
		view.setPressed(true);
		view.performClick();
		view.setPressed(false);
		idle();
	}

	@Test
	public void keywordByArtistShowsTheMatchesAndTheirTotal() {
		((EditText) search.findViewById(R.id.et_more_search_input)).setText("maple street");
		tap(R.id.bt_more_search_main);

		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_more_search_result).getVisibility());
		assertEquals(Arrays.asList("Marigold/Maple Street", "Northern Star/Maple Street"),
				rows((ListView) search.findViewById(R.id.lv_more_search_result)));
		assertEquals("Search results for the keyword", ((TextView) search.findViewById(R.id.tv_more_search_result)).getText().toString());
		assertEquals("Total: 2",
				((TextView) search.findViewById(R.id.tv_more_search_total_text)).getText().toString());

		List<Runnable> background = TestSupport.holdTasks();
		tap(R.id.bt_more_search_result_main_more);
		background.forEach(Runnable::run);
		assertEquals(2, ((ListView) search.findViewById(R.id.lv_more_search_result)).getAdapter().getCount());
	}

	@Test
	public void downloadFromTheResultsThenWithTheCatalogGone() {
		catalog.subscribe("fan@example.com");
		search = Robolectric.setupActivity(SearchTabActivity.class);
		idle();
		((EditText) search.findViewById(R.id.et_more_search_input)).setText("maple");
		tap(R.id.bt_more_search_main);
		ListView results = (ListView) search.findViewById(R.id.lv_more_search_result);
		TestSupport.downloadAndConfirm(search, results, catalog);

		catalog.stop();
		TestSupport.row(results, 1).findViewById(R.id.ib_search_list).performClick();
		idle();
		assertEquals(search.getString(R.string.errorserver),
				shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void searchAgainByTitleThenWithNoMatch() {
		((EditText) search.findViewById(R.id.et_more_search_input)).setText("maple");
		tap(R.id.bt_more_search_main);
		((Spinner) search.findViewById(R.id.spinner_more_search_result_rl)).setSelection(1);
		((EditText) search.findViewById(R.id.et_more_search_result_input)).setText("m");
		tap(R.id.bt_more_search_result_main);
		assertEquals(Arrays.asList("Marigold/Maple Street", "Morning Light/Aurora Lane"),
				rows((ListView) search.findViewById(R.id.lv_more_search_result)));

		((EditText) search.findViewById(R.id.et_more_search_result_input)).setText("zz");
		tap(R.id.bt_more_search_result_main);

		assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), rows((ListView) search.findViewById(R.id.lv_more_search_result)));
		assertEquals(false, ((Button) search.findViewById(R.id.bt_load_more_result_type)).isEnabled());
	}

	@Test
	public void artistListThenALetterListsThatLettersSongs() {
		tap(R.id.bt_more_search_artist);
		ListView artists = (ListView) search.findViewById(R.id.lvOfThirdScreen);
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_all_search_more).getVisibility());
		assertEquals(Arrays.asList("Morning Light/Aurora Lane", "Paper Boats/Aurora Lane"), rows(artists));

		GridView letters = (GridView) search.findViewById(R.id.grid_ofThirdScreen);
		letters.performItemClick(letters.getAdapter().getView(4, null, letters), 4, 4);
		idle();
		assertEquals(Arrays.asList("Echoes/Echo Park", "Streetlights/Echo Park"), rows(artists));
	}
}
