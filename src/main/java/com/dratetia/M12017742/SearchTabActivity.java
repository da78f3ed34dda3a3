/*
 * Runs a song search screen that queries a remote catalogue over HTTP, shows the matching rows in
 * one of two lists and downloads a chosen song to external storage. Click and selection handlers
 * write shared fields (spinner_string, type, alphabet, start), clear the shared commentList and
 * start one of four search AsyncTasks. Each of those tasks builds a query URL from the fields,
 * parses a JSON array into SearchByTypeObjects on a background thread, then puts the rows into
 * commentList on the main thread and rebinds a list adapter. Paging rests on start, count and
 * holdMore: loadData and loadDataArtist move start in steps of 20, and every parser updates
 * holdMore from the server's totalrecord. A subscription check started in onCreate stores the
 * server's answer in strTestCheck, and a row's download button then either starts
 * DownloadFileAsync or opens the subscription dialog. A finished download is reported to the
 * server, registered in MediaStore and followed by a jump to ListSelectionActivity.
 */
package com.dratetia.M12017742;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONTokener;

/**
 * Screen state lives in fields shared by the main-thread handlers and the background tasks, so
 * many methods here pass data by writing and reading these fields rather than through parameters.
 */
public class SearchTabActivity extends Activity {
	Spinner spinner_filter, spinner_filter_result;

	Button bt_search_main, bt_search_main_result, bt_search_main_result_more,
			bt_load_more, bt_list_of_song_bytype, bt_load_more_byArtistSongs;

	ImageButton ib_list_of_artist, ib_list_of_songs, ib_search_song;

	ScrollView sv_first_search;

	LinearLayout ll_search_result, list_of_artist;

	GridView grid_view;

	Gallery gallery_thirdscreen;

	EditText et_search_input, et_search_input_result;

	ListView lv_search_ByType, lv_search_BYArtist;

	/**
	 * Replaced by a new CommentAdaptor on every call to setAdapterToListview; the old adapter is
	 * simply dropped.
	 */
	private CommentAdaptor listAdapter = null;
	private ArtistAdaptor listArtistAdapter = null;

	TextView tv_byKeyword, tv_numberresult, tv_download_file_name;

	Button bt_list_of_artist, bt_list_of_songs;

	/**
	 * The single list behind both adapters; the search tasks fill it in onPostExecute, and the
	 * handlers clear it before most new queries.
	 */
	ArrayList<SearchByTypeObjects> commentList;

	/**
	 * Holds "ARTIST" or "TITLE", taken from whichever of the two spinners reported a selection
	 * last; MyTask and MyTaskByType send it as the type parameter, and it stays null until a
	 * spinner reports one.
	 */
	String spinner_string;

	/**
	 * Static, so its value is shared by every instance of this screen within the process;
	 * onBackPressed puts it back to zero.
	 */
	public static int countData = 0;

	/**
	 * Offset sent as the start query parameter; loadData and loadDataArtist advance it by 20, and
	 * onBackPressed resets it to 0.
	 */
	int start = 0;

	/**
	 * "ARTIST" or "TITLE" for the artist-list tasks; it is set by the list buttons and forced to
	 * TITLE by the artist-song more button.
	 */
	String type = "";

	String string_transfer;

	/**
	 * Letter sent to the artist-list tasks; it starts as "A" and is replaced by whatever the grid
	 * reports.
	 */
	String alphabet = "A";

	/**
	 * URL-encoded form of alphabet, recomputed at the start of each artist-list request.
	 */
	String test, encodedAlphabet;

	/**
	 * Set back to 1 in onBackPressed.
	 */
	int checkingData = 1;

	/**
	 * Counts consecutive paging calls made while holdMore is true; the first such call sets start
	 * to 20, and a call with holdMore false resets it to 0.
	 */
	int count = 0;

	private LayoutInflater mInflater;

	ImageView iv_download_file;

	/**
	 * URL of the last request built; the search tasks write it on background threads, and
	 * onSuccess writes it on the main thread.
	 */
	String veriUrl;

	/**
	 * Full path of the file being written; onSuccess passes it to MediaStore, and the download
	 * error path deletes it.
	 */
	String savefilepath = null;

	/**
	 * Download outcome: the saved file's name, or the markers "fnf" and "exist" that onPostExecute
	 * maps to failure messages.
	 */
	String fileName = null;

	int totalValue;

	AlertDialog dialog_subscription_check;

	/**
	 * totalrecord of the last parsed row, compared with start to decide holdMore.
	 */
	int max_record = 0;

	public static String veriUrlSubscriptionCheck = "";

	/**
	 * True while the last parsed row showed at least 20 records beyond start; loadData and
	 * loadDataArtist read it to decide whether to advance start.
	 */
	boolean holdMore = true; // to hold more button;

	/**
	 * Set to true when a download is started after a passed subscription check.
	 */
	static boolean more_enable = false;

	/**
	 * Name of the last device account that matched the email pattern; the subscription check sends
	 * it as paddress.
	 */
	public static String possibleEmail = "";

	/**
	 * Trimmed body of the subscription response; only a case-insensitive "Available" lets a
	 * download start. It is static, so it survives for the process.
	 */
	public static String strTestCheck = "";

	private int mNewFileKind_second;

	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

	/**
	 * Filled from a row's views when its download button is clicked, then read by the download
	 * tasks, onSuccess and afterSavingRingtoneSecond.
	 */
	String fileUrl, fileToDownload, title, artist, file_url, musicIdToSend,
			titleToBeSaves;

	static String musicId;

	/**
	 * Holds the running download task so the cancel button in the progress dialog can cancel it.
	 */
	AsyncTask<String, Integer, String> downTask, downTaskType;

	/**
	 * The two download tasks each declare their own field of this name, which shadows this one
	 * inside them.
	 */
	ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout has to be set before the findViewById calls below, which would otherwise find
		// no views.
		setContentView(R.layout.activity_search_tab);

		spinner_filter = (Spinner) findViewById(R.id.spinner_more_search_rl);

		spinner_filter_result = (Spinner) findViewById(R.id.spinner_more_search_result_rl);

		bt_search_main = (Button) findViewById(R.id.bt_more_search_main);

		bt_search_main_result = (Button) findViewById(R.id.bt_more_search_result_main);

		bt_search_main_result_more = (Button) findViewById(R.id.bt_more_search_result_main_more);

		bt_load_more = (Button) findViewById(R.id.bt_load_more);

		bt_list_of_song_bytype = (Button) findViewById(R.id.bt_load_more_result_type);

		bt_load_more_byArtistSongs = (Button) findViewById(R.id.bt_load_more_artist_song);

		ib_list_of_artist = (ImageButton) findViewById(R.id.ib1OfThirdScreen);

		ib_list_of_songs = (ImageButton) findViewById(R.id.ib2OfThirdScreen);

		ib_search_song = (ImageButton) findViewById(R.id.ib3OfTihrdScreen);

		sv_first_search = (ScrollView) findViewById(R.id.sv_more_search);

		ll_search_result = (LinearLayout) findViewById(R.id.ll_more_search_result);

		list_of_artist = (LinearLayout) findViewById(R.id.ll_all_search_more);

		grid_view = (GridView) findViewById(R.id.grid_ofThirdScreen);

		et_search_input = (EditText) findViewById(R.id.et_more_search_input);

		et_search_input_result = (EditText) findViewById(R.id.et_more_search_result_input);

		lv_search_ByType = (ListView) findViewById(R.id.lv_more_search_result);

		lv_search_BYArtist = (ListView) findViewById(R.id.lvOfThirdScreen);

		tv_byKeyword = (TextView) findViewById(R.id.tv_more_search_result);

		tv_numberresult = (TextView) findViewById(R.id.tv_more_search_total_text);

		bt_list_of_artist = (Button) findViewById(R.id.bt_more_search_artist);

		bt_list_of_songs = (Button) findViewById(R.id.bt_more_search_songs);

		// Get Account Name;
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;

		// The loop keeps the last matching account, so with two email-like accounts the later one
		// in array order wins; with none, possibleEmail keeps its earlier static value.
		Account[] accounts = AccountManager.get(this).getAccounts();

		for (Account account : accounts) {

			if (emailPattern.matcher(account.name).matches()) {

				possibleEmail = account.name;
			}
		}

		// Created before any task runs, because every handler and task reads or clears it.
		commentList = new ArrayList<SearchByTypeObjects>();

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.spinner_items_more_search,
				android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);

		spinner_filter.setAdapter(adapter);

		// Started at creation so that strTestCheck is likely filled before the user taps a
		// download button; until this task finishes, checkingSubscriptionMethod sees the earlier
		// value.
		new MyTaskArtistCheckSubscription().execute();

		ArrayAdapter<CharSequence> adapter_grid = ArrayAdapter
				.createFromResource(this, R.array.alphabets,
						android.R.layout.simple_gallery_item);

		grid_view.setAdapter(adapter_grid);

		// Choosing a letter reloads the artist list for that letter using the current type and
		// start.
		grid_view.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// getSelectedItem returns the CharSequence item from R.array.alphabets, so
				// toString gives the letter itself.
				alphabet = grid_view.getSelectedItem().toString();

				// Empties the visible rows at once; MyTaskArtist clears the list again when its
				// answer arrives.
				if (commentList.size() != 0) {

					commentList.clear();
				}

				new MyTaskArtist().execute();

				// Runs right after execute returns, while the request is still pending, so the
				// paging step reads holdMore as the previous response left it.
				loadDataArtist();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		grid_view.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The tapped cell is the TextView inflated from simple_gallery_item, so its text
				// is the letter shown.
				alphabet = ((TextView) arg1).getText().toString();

				if (commentList.size() != 0) {

					commentList.clear();
				}

				new MyTaskArtist().execute();

				loadDataArtist();

			}
		});

		spinner_filter
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						int position = arg2;

						// Position 0 maps to ARTIST and any other position to TITLE; for example,
						// position 1 gives TITLE.
						if (position == 0) {

							spinner_string = "ARTIST";

						} else {

							spinner_string = "TITLE";

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		// Built from the same array as the first spinner, and its listener writes the same
		// spinner_string, so whichever spinner changed last decides the search type.
		ArrayAdapter<CharSequence> adapter_result = ArrayAdapter
				.createFromResource(this, R.array.spinner_items_more_search,
						android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);

		spinner_filter_result.setAdapter(adapter_result);

		spinner_filter_result
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						int position = arg2;

						if (position == 0) {

							spinner_string = "ARTIST";

						} else {

							spinner_string = "TITLE";

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		// Main search button: it hides the first panel, shows the result panel and runs the first
		// page of a keyword search.
		bt_search_main.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sv_first_search.setVisibility(ScrollView.INVISIBLE);

				ll_search_result.setVisibility(LinearLayout.VISIBLE);

				tv_byKeyword.setText(getString(R.string.more_search_result_text)
						.toString()
						+ getString(R.string.more_search_second_keyword));

				// The query is copied into the result panel's box only when it is not empty, so an
				// empty search leaves the box as it was.
				if (!et_search_input.getText().toString()
						.equalsIgnoreCase("") && !et_search_input.getText().toString().equalsIgnoreCase(null)) {

					string_transfer = et_search_input.getText().toString();

					et_search_input_result.setText(string_transfer);

				}

				// None of the three buttons that MyTask captures is this one, so MyTask takes its
				// final branch and reads et_search_input.
				new MyTask().execute();

				loadData();

			}
		});

		bt_search_main_result.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clearing first makes this a fresh search; MyTask appends its rows, so without
				// the clear the new rows would follow the old ones.
				if (commentList.size() != 0) {

					commentList.clear();
				}

				new MyTask().execute();

				loadData();

			}
		});

		bt_search_main_result_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// No clear here, so MyTask appends the next page after the rows already shown.
				new MyTask().execute();

				loadData();

			}
		});

		// Switches to the artist panel and lists entries for the current letter with type ARTIST.
		bt_list_of_artist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sv_first_search.setVisibility(ScrollView.GONE);

				ll_search_result.setVisibility(LinearLayout.GONE);

				list_of_artist.setVisibility(LinearLayout.VISIBLE);

				type = "ARTIST";

				if (commentList.size() != 0) {

					commentList.clear();
				}

				new MyTaskArtist().execute();

				loadDataArtist();

			}
		});

		// Same as the artist button, except type is TITLE.
		bt_list_of_songs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sv_first_search.setVisibility(ScrollView.GONE);

				ll_search_result.setVisibility(LinearLayout.GONE);

				list_of_artist.setVisibility(LinearLayout.VISIBLE);

				type = "TITLE";

				if (commentList.size() != 0) {

					commentList.clear();
				}

				new MyTaskArtist().execute();

				loadDataArtist();

			}
		});

		// Image-button twin of bt_list_of_artist, with the same panel switch and query.
		ib_list_of_artist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sv_first_search.setVisibility(ScrollView.GONE);

				ll_search_result.setVisibility(LinearLayout.GONE);

				list_of_artist.setVisibility(LinearLayout.VISIBLE);

				type = "ARTIST";

				if (commentList.size() != 0) {

					commentList.clear();
				}


				new MyTaskArtist().execute();
				
				loadDataArtist();

			}
		});

		// Image-button twin of bt_list_of_songs.
		ib_list_of_songs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sv_first_search.setVisibility(ScrollView.GONE);

				ll_search_result.setVisibility(LinearLayout.GONE);

				list_of_artist.setVisibility(LinearLayout.VISIBLE);

				type = "TITLE";

				if (commentList.size() != 0) {

					commentList.clear();
				}

				new MyTaskArtist().execute();
				
				loadDataArtist();

			}
		});

		// Returns to the first search panel and drops the rows, but leaves start, count and
		// holdMore as they are.
		ib_search_song.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sv_first_search.setVisibility(ScrollView.VISIBLE);

				ll_search_result.setVisibility(LinearLayout.GONE);

				list_of_artist.setVisibility(LinearLayout.GONE);

				if (commentList.size() != 0) {

					commentList.clear();
				}

			}
		});

		// Fetches the next letter page through MyTaskArtistLoadMore, but steps paging with
		// loadData, which enables or disables bt_list_of_song_bytype.
		bt_load_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (commentList.size() != 0) {

					commentList.clear();
				}

				new MyTaskArtistLoadMore().execute();

				loadData();

			}
		});

		// MyTaskByType replaces the list with the page at the current start.
		bt_list_of_song_bytype.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (commentList.size() != 0) {

					commentList.clear();
				}

				new MyTaskByType().execute();

				loadData();

			}
		});

		bt_load_more_byArtistSongs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Forces song titles for the next artist-list page, whatever the grid or buttons
				// set before.
				type = "TITLE";

				if (commentList.size() != 0) {

					commentList.clear();
				}

				new MyTaskArtist().execute();

				loadDataArtist();

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu has no items.
		return true;
	}

	/**
	 * Binds a fresh CommentAdaptor over the given list, scrolls near its end and shows the row
	 * count; it is called from the main thread by MyTask and MyTaskByType.
	 */
	public void setAdapterToListview(ArrayList<SearchByTypeObjects> listForAdapter) {

		listAdapter = new CommentAdaptor(getApplicationContext(),
				listForAdapter, 0, findViewById(R.id.tv_search_list));

		lv_search_ByType.setAdapter(listAdapter);

		// With at least 21 rows, the list jumps 21 from the end; for example, 40 rows select index
		// 19.
		if (lv_search_ByType.getCount() >= 21) {

			lv_search_ByType.setSelection(lv_search_ByType.getCount() - 21);

		}

		// The adapter works on the passed list, so this count equals that list's size at bind
		// time.
		String totalCount = String.valueOf(listAdapter.getCount());

		tv_numberresult.setText(getString(R.string.more_search_result_total_text) + totalCount);

	}

	/**
	 * Keyword or letter search that appends its rows to commentList; the other three search tasks
	 * replace the list instead.
	 */
	class MyTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog pDialog;

		int totalValue = 0;

		// made in the click, while the tapped button is still pressed
		boolean resultPressed = bt_search_main_result.isPressed(),
				resultMorePressed = bt_search_main_result_more.isPressed(),
				artistPressed = bt_list_of_artist.isPressed();

		// the rows found, handed to commentList on the main thread
		ArrayList<SearchByTypeObjects> found = new ArrayList<SearchByTypeObjects>();

		protected void onPreExecute() {
			// Indeterminate and cancelable: back or an outside touch calls cancel(true), which
			// interrupts the background work, and a cancelled task skips onPostExecute.
			pDialog = ProgressDialog.show(SearchTabActivity.this, null,

			getString(R.string.loading).toString(), true, true,

			new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {

					MyTask.this.cancel(true);

				}
			});
			super.onPreExecute();

		}

		/**
		 * Builds the URL from the button captured at construction and the shared fields, then
		 * parses the response into found; it touches neither commentList nor any view's state.
		 */
		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();

			if (resultPressed) {

				veriUrl = getString(R.string.url_search_by_type).toString()
						+ "?method=SearchSongsByType" + "&keyword="
						+ Uri.encode(et_search_input_result.getText().toString())
						+ "&language="
						+ getString(R.string.lang_eng).toString() + "&type="
						+ spinner_string + "&start=" + String.valueOf(start);

			} else if (resultMorePressed) {

				veriUrl = getString(R.string.url_search_by_type).toString()
						+ "?method=SearchSongsByType" + "&keyword="
						+ Uri.encode(et_search_input.getText().toString()) + "&language="
						+ getString(R.string.lang_eng).toString() + "&type="
						+ spinner_string + "&start=" + String.valueOf(start);

			} else if (artistPressed) {

				// The letter is fixed as "a" in this branch, and no keyword or type is sent.
				veriUrl = getString(R.string.url_search_by_type).toString()
						+ "?method=GetSongsByAlphabate&alphabate=a"
						+ "&language=" + getString(R.string.lang_eng).toString()
						+ "&start=" + String.valueOf(start);

			} else {

				veriUrl = getString(R.string.url_search_by_type).toString()
						+ "?method=SearchSongsByType" + "&keyword="
						+ Uri.encode(et_search_input.getText().toString()) + "&language="
						+ getString(R.string.lang_eng).toString() + "&type="
						+ spinner_string + "&start=" + String.valueOf(start);
			}

			// Any failure here, whether network, JSON, a missing key or a non-numeric totalrecord,
			// lands in the catch; rows parsed before the failure stay in found.
			try {
				HttpPost httppost = new HttpPost(veriUrl);

				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);

				if (response != null) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent(), "UTF-8"));

					String line = null;

					StringBuilder builder = new StringBuilder();

					// readLine strips line endings, and a newline is appended again; the JSON
					// parser treats it as whitespace.
					while ((line = reader.readLine()) != null) {

						builder.append(line + "\n");
					}

					JSONTokener tokener = new JSONTokener(builder.toString());

					// The body must be a top-level JSON array of objects; an object or plain text
					// throws, and no rows are added.
					JSONArray finalResult = new JSONArray(tokener);

					int len = finalResult.length();

					for (int i = 0; i < len; i++) {

						SearchByTypeObjects objComment = new SearchByTypeObjects();

						// getString throws on a missing key, so a row without id, fileid, title,
						// artist, album, file, musicurl or totalrecord ends the loop.
						objComment.setMusicId(finalResult.getJSONObject(i)
								.getString("id"));

						objComment.setfileId(finalResult.getJSONObject(i)
								.getString("fileid"));

						objComment.settitle(finalResult.getJSONObject(i)
								.getString("title"));

						objComment.setartist(finalResult.getJSONObject(i)
								.getString("artist"));

						objComment.setalbum(finalResult.getJSONObject(i)
								.getString("album"));

						objComment.setmusicfile(finalResult.getJSONObject(i)
								.getString("file"));

						objComment.setdownload_url(finalResult.getJSONObject(i)
								.getString("musicurl"));

						objComment.settotalRecord(Integer
								.parseInt(finalResult.getJSONObject(i)
										.getString("totalrecord")));

						// Every row carries totalrecord, and the loop overwrites max_record, so
						// the last row's value wins.
						max_record = Integer.parseInt(finalResult.getJSONObject(
								i).getString("totalrecord"));

						found.add(objComment);

						// For example, totalrecord 55 with start 20 leaves 35, which is at least
						// 20, so holdMore is true; with start 40 it leaves 15, so holdMore is
						// false.
						if (max_record - start >= 20) {

							holdMore = true;

						} else {

							holdMore = false;
						}

					}

				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Void result) {

			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// Runs on the main thread, so the shared list is only changed where the adapters also
			// read it.
			commentList.addAll(found);

			// Because rows are appended, this branch is reached only when the list was already
			// empty and nothing came back; the empty list is still bound so the count reads zero.
			if (commentList == null || commentList.size() == 0) {

				Toast.makeText(getApplicationContext(), "No Data Found",
						Toast.LENGTH_SHORT).show();

				setAdapterToListview(commentList);

				bt_list_of_song_bytype.setEnabled(false);

			} else {

				setAdapterToListview(commentList);

				// A second paging step for the same search, after the one made in the click
				// handler, so a search that returns rows advances start on both the click and the
				// result.
				loadData();
			}

			super.onPostExecute(result);

		}

	}

	/**
	 * Renders each row as "title/artist", with hidden text views carrying the URL, title, artist
	 * and id that the row's download button reads.
	 */
	public class CommentAdaptor extends ArrayAdapter<SearchByTypeObjects> {

		ArrayList<SearchByTypeObjects> comments;

		Context _context;

		View _objNocomments;

		private int _showDelete = 0;

		SearchByTypeObjects _objcomment = null;

		private SearchByTypeObjects objItem;

		private LayoutInflater vi;

		String phoneNumber;

		ViewHolderName holderName;

		public CommentAdaptor(Context context,
				ArrayList<SearchByTypeObjects> commentList, int showDelete,
				View message) {

			// Resource 0 is passed because getView inflates its own layout; the ArrayAdapter reads
			// the passed list directly.
			super(context, 0, commentList);

			vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			_showDelete = showDelete;

			comments = commentList;

			_context = context;

			_objNocomments = message;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// get the data to render this row from comments array
			objItem = getItem(position);

			final SearchByTypeObjects ei = objItem;

			// A recycled view is reused only when its tag is the holder this adapter handed out
			// last; any other view is replaced by a new inflation with a new holder.
			if (convertView != null && convertView.getTag().equals(holderName)) {
				holderName = (ViewHolderName) convertView.getTag();
			} else {

				// inflate the layout if the view needs to be drawn
				convertView = vi.inflate(R.layout.search_list_more, null);

				holderName = new ViewHolderName();

				// view will carry our text and reference to the holder
				convertView.setTag(holderName);
			}
			RelativeLayout rl_serach_result_list = (RelativeLayout) convertView
					.findViewById(R.id.rl_search_result_list);

			// Tags the row layout with its data object so code holding the layout can get back to
			// the item.
			rl_serach_result_list.setTag(ei);

			// The lookups run on every call, so the shared holder always points into the view
			// being returned.
			holderName.comment = (TextView) convertView
					.findViewById(R.id.tv_search_list);

			holderName.media_url = (TextView) convertView
					.findViewById(R.id.tv_media_url);

			holderName.title = (TextView) convertView
					.findViewById(R.id.tv_title);

			holderName.artist = (TextView) convertView
					.findViewById(R.id.tv_artist);

			holderName.musicId = (TextView) convertView
					.findViewById(R.id.tv_musicId);

			// These final references are captured by the click listener, so each row's listener
			// reads its own row's texts at click time.
			final TextView tv_url = (TextView) convertView
					.findViewById(R.id.tv_media_url);

			final TextView tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);

			final TextView tv_artist = (TextView) convertView
					.findViewById(R.id.tv_artist);

			final TextView tv_musicId = (TextView) convertView
					.findViewById(R.id.tv_musicId);

			holderName.imgprofile = (ImageView) convertView
					.findViewById(R.id.ib_search_list);

			final TextView tv = (TextView) convertView
					.findViewById(R.id.tv_search_list);

			// Copies the row's displayed strings into the activity fields the download path uses,
			// then runs the subscription check.
			holderName.imgprofile.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					fileToDownload = tv.getText().toString();

					file_url = tv_url.getText().toString();

					musicId = tv_musicId.getText().toString();

					musicIdToSend = musicId;

					title = tv_title.getText().toString();

					titleToBeSaves = title;

					artist = tv_artist.getText().toString();

					// Both branches call the subscription check; a row showing real data also
					// toasts its "title/artist" text first.
					if (fileToDownload.equalsIgnoreCase(getString(
							R.string.result_fail).toString())) {

						checkingSubscriptionMethod();

					} else {

						Toast.makeText(SearchTabActivity.this,
								fileToDownload, Toast.LENGTH_LONG).show();

						checkingSubscriptionMethod();
					}

				}
			});

			// A non-blank artist fills the row with real values; otherwise every field shows the
			// result_fail text, which the click handler compares against.
			if (ei.getartist() != null
					&& !ei.getartist().trim().equalsIgnoreCase("")) {

				holderName.comment.setText(ei.gettitle() + "/" + ei.getartist());
				holderName.media_url.setText(ei.getdownload_url());
				holderName.title.setText(ei.gettitle());
				holderName.artist.setText(ei.getartist());
				holderName.musicId.setText(ei.getMusicId());

			} else {

				holderName.comment.setText(getString(R.string.result_fail)
						.toString());
				holderName.media_url.setText(getString(R.string.result_fail)
						.toString());
				holderName.title.setText(getString(R.string.result_fail)
						.toString());
				holderName.artist.setText(getString(R.string.result_fail)
						.toString());
				holderName.musicId.setText(getString(R.string.result_fail)
						.toString());
			}

			convertView.setClickable(true);

			return convertView;

		}

		public class ViewHolderName {
			public TextView comment, date, media_url, title, musicId, artist;
			public ImageView imgprofile;
		}

		/**
		 * Returning false makes rows neither selectable nor clickable as list items; only the
		 * row's image button reacts.
		 */
		public boolean isEnabled(int position) {

			return false;

		}

	}

	/**
	 * Same binding and scroll rule as setAdapterToListview, for the artist list and without the
	 * count text.
	 */
	public void setAdapterToListviewArtist(
			ArrayList<SearchByTypeObjects> listForAdapter) {

		listArtistAdapter = new ArtistAdaptor(getApplicationContext(),
				listForAdapter, 0, findViewById(R.id.tv_search_list));

		lv_search_BYArtist.setAdapter(listArtistAdapter);

		if (lv_search_BYArtist.getCount() >= 21) {

			lv_search_BYArtist.setSelection(lv_search_BYArtist.getCount() - 21);

		}

	}

	/**
	 * Keyword search using the current letter and type; its rows replace commentList, and it
	 * drives the artist-list paging.
	 */
	class MyTaskArtist extends AsyncTask<Void, Void, Void> {

		ProgressDialog pDialog;

		// the rows found: on the main thread they become the whole of commentList
		ArrayList<SearchByTypeObjects> found = new ArrayList<SearchByTypeObjects>();

		protected void onPreExecute() {
			pDialog = ProgressDialog.show(SearchTabActivity.this, null,

			getString(R.string.loading).toString(), true, true,

			new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {

					MyTaskArtist.this.cancel(true);

				}
			});
			super.onPreExecute();

		}

		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();

			try {
				// If encoding throws, encodedAlphabet keeps its previous value, which is null
				// before the first success.
				encodedAlphabet = URLEncoder.encode(alphabet, "utf-8");
			} catch (Exception ex) {

			}
			// SearchSongsByType with the letter as keyword, so the server filters by the first
			// letters of artist or title according to type.
			veriUrl = getString(R.string.url_search_by_type).toString()
					+ "?method=SearchSongsByType" + "&keyword=" + encodedAlphabet + "&language="
					+ getString(R.string.lang_eng).toString() + "&type="
					+ type + "&start=" + String.valueOf(start);

			try {
				HttpPost httppost = new HttpPost(veriUrl);

				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);

				if (response != null) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent(), "UTF-8"));

					String line = null;

					StringBuilder builder = new StringBuilder();

					while ((line = reader.readLine()) != null) {

						builder.append(line + "\n");
					}

					JSONTokener tokener = new JSONTokener(builder.toString());

					JSONArray finalResult = new JSONArray(tokener);

					int len = finalResult.length();

					for (int i = 0; i < len; i++) {

						SearchByTypeObjects objComment = new SearchByTypeObjects();

						objComment.setMusicId(finalResult.getJSONObject(i)
								.getString("id"));

						objComment.setfileId(finalResult.getJSONObject(i)
								.getString("fileid"));

						objComment.settitle(finalResult.getJSONObject(i)
								.getString("title"));

						objComment.setartist(finalResult.getJSONObject(i)
								.getString("artist"));

						objComment.setalbum(finalResult.getJSONObject(i)
								.getString("album"));

						objComment.setmusicfile(finalResult.getJSONObject(i)
								.getString("file"));

						objComment.setdownload_url(finalResult.getJSONObject(i)
								.getString("musicurl"));

						objComment.settotalRecord(Integer
								.parseInt(finalResult.getJSONObject(i)
										.getString("totalrecord")));

						max_record = Integer.parseInt(finalResult.getJSONObject(
								i).getString("totalrecord"));

						found.add(objComment);

						if (max_record - start >= 20) {

							holdMore = true;

						} else {

							holdMore = false;
						}

					}

				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Void result) {

			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// Clearing before adding makes each answer replace the rows on screen rather than
			// extend them.
			commentList.clear();
			commentList.addAll(found);

			if (commentList == null || commentList.size() == 0) {

				Toast.makeText(getApplicationContext(), "No Data Available",

				Toast.LENGTH_SHORT).show();

				setAdapterToListviewArtist(commentList);

				// With no rows, the more button for artist songs is disabled so no further page is
				// requested.
				bt_load_more_byArtistSongs.setEnabled(false);

			} else {

				setAdapterToListviewArtist(commentList);

				// A second paging step, like MyTask's, after the one made in the click or
				// selection handler.
				loadDataArtist();

			}

			super.onPostExecute(result);

		}

	}

	/**
	 * Next-page fetch by letter using GetSongsByAlphabate; it replaces the artist list's rows and
	 * makes no paging call of its own.
	 */
	class MyTaskArtistLoadMore extends AsyncTask<Void, Void, Void> {

		ProgressDialog pDialog;

		// the rows found: on the main thread they become the whole of commentList
		ArrayList<SearchByTypeObjects> found = new ArrayList<SearchByTypeObjects>();

		protected void onPreExecute() {
			pDialog = ProgressDialog.show(SearchTabActivity.this, null,

			getString(R.string.loading).toString(), true, true,

			new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {

					MyTaskArtistLoadMore.this.cancel(true);

				}
			});
			super.onPreExecute();

		}

		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();

			try {
				encodedAlphabet = URLEncoder.encode(alphabet, "utf-8");
			} catch (Exception ex) {

			}
			// Sends the letter as alphabate, together with start and type, so the server returns
			// the page at the current offset.
			veriUrl = getString(R.string.url_search_by_type).toString()
					+ "?method=GetSongsByAlphabate&" + "alphabate=" + encodedAlphabet
					+ "&language=" + getString(R.string.lang_eng).toString()
					+ "&start=" + String.valueOf(start) + "&type=" + type;

			try {
				HttpPost httppost = new HttpPost(veriUrl);

				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);

				if (response != null) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent(), "UTF-8"));

					String line = null;

					StringBuilder builder = new StringBuilder();

					while ((line = reader.readLine()) != null) {

						builder.append(line + "\n");
					}

					JSONTokener tokener = new JSONTokener(builder.toString());

					JSONArray finalResult = new JSONArray(tokener);

					int len = finalResult.length();

					for (int i = 0; i < len; i++) {

						SearchByTypeObjects objComment = new SearchByTypeObjects();

						objComment.setMusicId(finalResult.getJSONObject(i)
								.getString("id"));

						objComment.setfileId(finalResult.getJSONObject(i)
								.getString("fileid"));

						objComment.settitle(finalResult.getJSONObject(i)
								.getString("title"));

						objComment.setartist(finalResult.getJSONObject(i)
								.getString("artist"));

						objComment.setalbum(finalResult.getJSONObject(i)
								.getString("album"));

						objComment.setmusicfile(finalResult.getJSONObject(i)
								.getString("file"));

						objComment.setdownload_url(finalResult.getJSONObject(i)
								.getString("musicurl"));

						objComment.settotalRecord(Integer
								.parseInt(finalResult.getJSONObject(i)
										.getString("totalrecord")));

						max_record = Integer.parseInt(finalResult.getJSONObject(
								i).getString("totalrecord"));

						found.add(objComment);

						if (max_record - start >= 20) {

							holdMore = true;

						} else {

							holdMore = false;
						}

					}

				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Void result) {

			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			commentList.clear();
			commentList.addAll(found);

			if (commentList == null || commentList.size() == 0) {

				Toast.makeText(getApplicationContext(), "No Data Found",
						Toast.LENGTH_SHORT).show();

				setAdapterToListviewArtist(commentList);

				// On an empty page it disables the keyword-list next button rather than the artist
				// one; the button bt_load_more's handler steps through loadData controls.
				bt_list_of_song_bytype.setEnabled(false);

			} else {

				setAdapterToListviewArtist(commentList);
			}

			super.onPostExecute(result);

		}

	}

	/**
	 * Page fetch for the keyword list whose rows replace commentList; it chooses its URL by
	 * calling isPressed when the background thread runs, not at construction as MyTask does.
	 */
	class MyTaskByType extends AsyncTask<Void, Void, Void> {

		ProgressDialog pDialog;

		// the rows found: on the main thread they become the whole of commentList
		ArrayList<SearchByTypeObjects> found = new ArrayList<SearchByTypeObjects>();

		protected void onPreExecute() {
			pDialog = ProgressDialog.show(SearchTabActivity.this, null,

			getString(R.string.loading).toString(), true, true,

			new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {

					MyTaskByType.this.cancel(true);

				}
			});
			super.onPreExecute();

		}

		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();

			// If no listed button reports pressed at that moment, the final branch is used, with
			// et_search_input and spinner_string.
			if (bt_search_main_result.isPressed()) {

				veriUrl = getString(R.string.url_search_by_type).toString()
						+ "?method=SearchSongsByType" + "&keyword="
						+ Uri.encode(et_search_input_result.getText().toString())
						+ "&language="
						+ getString(R.string.lang_eng).toString() + "&type="
						+ spinner_string + "&start=" + String.valueOf(start);

			} else if (bt_search_main_result_more.isPressed()) {

				veriUrl = getString(R.string.url_search_by_type).toString()
						+ "?method=SearchSongsByType" + "&keyword="
						+ Uri.encode(et_search_input.getText().toString()) + "&language="
						+ getString(R.string.lang_eng).toString() + "&type="
						+ spinner_string + "&start=" + String.valueOf(start);

			} else if (bt_list_of_artist.isPressed()) {

				veriUrl = getString(R.string.url_search_by_type).toString()
						+ "?method=GetSongsByAlphabate&alphabate=a"
						+ "&language=" + getString(R.string.lang_eng).toString()
						+ "&start=" + String.valueOf(start);

			} else {

				veriUrl = getString(R.string.url_search_by_type).toString()
						+ "?method=SearchSongsByType" + "&keyword="
						+ Uri.encode(et_search_input.getText().toString()) + "&language="
						+ getString(R.string.lang_eng).toString() + "&type="
						+ spinner_string + "&start=" + String.valueOf(start);
			}

			try {
				HttpPost httppost = new HttpPost(veriUrl);

				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);

				if (response != null) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent(), "UTF-8"));

					String line = null;

					StringBuilder builder = new StringBuilder();

					while ((line = reader.readLine()) != null) {

						builder.append(line + "\n");
					}

					JSONTokener tokener = new JSONTokener(builder.toString());

					JSONArray finalResult = new JSONArray(tokener);

					int len = finalResult.length();

					for (int i = 0; i < len; i++) {

						SearchByTypeObjects objComment = new SearchByTypeObjects();

						objComment.setMusicId(finalResult.getJSONObject(i)
								.getString("id"));

						objComment.setfileId(finalResult.getJSONObject(i)
								.getString("fileid"));

						objComment.settitle(finalResult.getJSONObject(i)
								.getString("title"));

						objComment.setartist(finalResult.getJSONObject(i)
								.getString("artist"));

						objComment.setalbum(finalResult.getJSONObject(i)
								.getString("album"));

						objComment.setmusicfile(finalResult.getJSONObject(i)
								.getString("file"));

						objComment.setdownload_url(finalResult.getJSONObject(i)
								.getString("musicurl"));

						objComment.settotalRecord(Integer
								.parseInt(finalResult.getJSONObject(i)
										.getString("totalrecord")));

						max_record = Integer.parseInt(finalResult.getJSONObject(
								i).getString("totalrecord"));

						found.add(objComment);

						if (max_record - start >= 20) {

							holdMore = true;

						} else {

							holdMore = false;
						}

					}

				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Void result) {

			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			commentList.clear();
			commentList.addAll(found);

			if (commentList == null || commentList.size() == 0) {

				Toast.makeText(getApplicationContext(), "No Data Found",

				Toast.LENGTH_SHORT).show();

				setAdapterToListview(commentList);

				bt_list_of_song_bytype.setEnabled(false);

			} else {

				// No paging call follows here, so start stays where the click handler's loadData
				// left it.
				setAdapterToListview(commentList);

			}

			super.onPostExecute(result);

		}

	}

	/**
	 * Twin of CommentAdaptor bound to the artist list; it uses the same row layout, the same fail
	 * text rule and the same download path.
	 */
	public class ArtistAdaptor extends ArrayAdapter<SearchByTypeObjects> {

		ArrayList<SearchByTypeObjects> comments;

		Context _context;

		View _objNocomments;

		private int _showDelete = 0;

		SearchByTypeObjects _objcomment = null;

		private SearchByTypeObjects objItem;

		private LayoutInflater vi;

		String phoneNumber;

		ViewHolderName holderName;

		public ArtistAdaptor(Context context,
				ArrayList<SearchByTypeObjects> commentList, int showDelete,
				View message) {

			super(context, 0, commentList);

			vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			_showDelete = showDelete;

			comments = commentList;

			_context = context;

			_objNocomments = message;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// get the data to render this row from comments array
			objItem = getItem(position);

			final SearchByTypeObjects ei = objItem;

			// Same reuse rule as CommentAdaptor: a view is reused only when its tag is this
			// adapter's last holder.
			if (convertView != null && convertView.getTag().equals(holderName)) {
				holderName = (ViewHolderName) convertView.getTag();
			} else {

				// inflate the layout if the view needs to be drawn
				convertView = vi.inflate(R.layout.search_list_more, null);

				holderName = new ViewHolderName();

				// view will carry our text and reference to the holder
				convertView.setTag(holderName);
			}
			RelativeLayout rl_serach_result_list = (RelativeLayout) convertView
					.findViewById(R.id.rl_search_result_list);

			rl_serach_result_list.setTag(ei);

			holderName.comment = (TextView) convertView
					.findViewById(R.id.tv_search_list);

			holderName.media_url = (TextView) convertView
					.findViewById(R.id.tv_media_url);

			holderName.title = (TextView) convertView
					.findViewById(R.id.tv_title);

			holderName.artist = (TextView) convertView
					.findViewById(R.id.tv_artist);

			holderName.musicId = (TextView) convertView
					.findViewById(R.id.tv_musicId);

			final TextView tv_url = (TextView) convertView
					.findViewById(R.id.tv_media_url);

			final TextView tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);

			final TextView tv_artist = (TextView) convertView
					.findViewById(R.id.tv_artist);

			final TextView tv_musicId = (TextView) convertView
					.findViewById(R.id.tv_musicId);

			holderName.imgprofile = (ImageView) convertView
					.findViewById(R.id.ib_search_list);

			final TextView tv = (TextView) convertView
					.findViewById(R.id.tv_search_list);

			// Copies the row's hidden texts into the shared fields before the subscription check,
			// exactly as the keyword list does.
			holderName.imgprofile.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					fileToDownload = tv.getText().toString();

					file_url = tv_url.getText().toString();

					musicId = tv_musicId.getText().toString();

					musicIdToSend = musicId;

					title = tv_title.getText().toString();

					titleToBeSaves = title;

					artist = tv_artist.getText().toString();

					if (fileToDownload.equalsIgnoreCase(getString(
							R.string.result_fail).toString())) {

						checkingSubscriptionMethod();

					} else {

						Toast.makeText(SearchTabActivity.this,
								fileToDownload, Toast.LENGTH_LONG).show();

						checkingSubscriptionMethod();

					}

				}
			});

			// A blank or null artist shows result_fail in every field instead of the data.
			if (ei.getartist() != null
					&& !ei.getartist().trim().equalsIgnoreCase("")) {

				holderName.comment.setText(ei.gettitle() + "/" + ei.getartist());
				holderName.media_url.setText(ei.getdownload_url());
				holderName.title.setText(ei.gettitle());
				holderName.artist.setText(ei.getartist());
				holderName.musicId.setText(ei.getMusicId());

			} else {

				holderName.comment.setText(getString(R.string.result_fail)
						.toString());
				holderName.media_url.setText(getString(R.string.result_fail)
						.toString());
				holderName.title.setText(getString(R.string.result_fail)
						.toString());
				holderName.artist.setText(getString(R.string.result_fail)
						.toString());
				holderName.musicId.setText(getString(R.string.result_fail)
						.toString());
			}

			convertView.setClickable(true);

			return convertView;

		}

		public class ViewHolderName {
			public TextView comment, date, media_url, title, musicId, artist;
			public ImageView imgprofile;
		}

		/**
		 * Rows are not list-clickable; only the image button starts a download.
		 */
		public boolean isEnabled(int position) {

			return false;

		}

	}

	/**
	 * Downloads a URL to the root of external storage under the last segment of its path,
	 * reporting progress in a horizontal dialog; the string result is the file name or a marker
	 * for onPostExecute.
	 */
	class DownloadFileAsync extends AsyncTask<String, Integer, String> {

		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Uses its own dialog field, which shadows the activity's mProgressDialog.
			mProgressDialog = new ProgressDialog(SearchTabActivity.this);

			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			mProgressDialog.setTitle(R.string.more_download_title);

			mProgressDialog.setMessage(fileToDownload);

			mProgressDialog.setCancelable(true);

			// The cancel button cancels downTask, the task started by startDownload, and closes
			// the dialog.
			mProgressDialog.setButton(getString(R.string.cancel_exit_button)
					.toString(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					downTask.cancel(true);
					mProgressDialog.dismiss();
				}
			});

			mProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... aurl) {
			try {
				URL url = new URL(aurl[0]);
				HttpURLConnection conexion = (HttpURLConnection) url
						.openConnection();

				// This first connection is used only for the content length; the bytes come
				// through a second connection opened by url.openStream.
				conexion.connect();
				int lenghtOfFile = conexion.getContentLength();

				String urlName = url.getPath();

				// Takes the text after the last slash of the path; for example, the path
				// "/files/song.mp3" gives "song.mp3".
				fileName = urlName
						.substring(urlName.lastIndexOf('/') + 1, urlName
								.length());

				InputStream input = new BufferedInputStream(url.openStream());
				
				fileUrl = Environment.getExternalStorageDirectory().toString();

				// An existing file of that name is never overwritten; the stream is closed and the
				// "exist" marker is returned.
				if (!(new File(fileUrl, fileName)).exists()) {

					try {

						savefilepath = fileUrl + "/" + fileName;

						OutputStream output = new FileOutputStream(savefilepath);

						// The buffer size caps how many bytes one read returns, and so how far one
						// progress update can jump.
						byte data[] = new byte[364320];

						long total = 0;
						int count = 0;

						while ((count = input.read(data)) != -1) {

							// Checked once per chunk: on cancel the streams are closed, the
							// partial file is deleted and the loop ends.
							if (isCancelled()) {

								output.flush();
								output.close();
								input.close();
								new File(savefilepath).delete();

								break;
							}

							total += count;

							// total is a long, so total * 100 cannot overflow int; for example,
							// 500000 of 2000000 bytes gives 25.
							int progress = (int) (total * 100 / lenghtOfFile);

							// publishProgress hands the percentage to onProgressUpdate on the main
							// thread.
							publishProgress(progress);

							output.write(data, 0, count);

						}

						output.flush();
						output.close();
						input.close();

					} catch (FileNotFoundException e) {

						// A FileNotFoundException in the write block becomes the "fnf" marker,
						// which shows the notfound message.
						fileName = "fnf";

					} catch (Exception e) {

						// on a failed download, try to remove the partial file
						try {
							// fileName is set before this block, so the delete runs on the path
							// that was being written.
							if (fileName != null) {
								new File(savefilepath).delete();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						e.printStackTrace();

						return null;
					}

				} else {

					input.close();
					fileName = "exist";
				}

			} catch (Exception ex) {

				// Failures before the existence check, such as a malformed URL or a failed
				// connection, return null, and onPostExecute then shows the server error message.
				return null;

			}

			return fileName;

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			mProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {

			// Dismissed first so that the result dialogs open over the screen rather than over the
			// progress bar.
			mProgressDialog.dismiss();

			if (result != null) {

				// Maps the markers: "fnf" and "exist" go to onFailure with their messages, a null
				// result goes to the server error, and any other value counts as success.
				if (result.equalsIgnoreCase("fnf")) {

					onFailure(getString(R.string.notfound).toString());

				} else if (result.equalsIgnoreCase("exist")) {

					// Shows a fixed message before the failure dialog that carries the fileexist
					// text.
					Toast.makeText(SearchTabActivity.this, "存在するファイル",
							Toast.LENGTH_LONG).show();

					onFailure(getString(R.string.fileexist).toString());

				} else {

					// onSuccess receives the file name but builds its message from fileToDownload,
					// the row text.
					onSuccess(result);
				}

			} else {

				onFailure(getString(R.string.errorserver).toString());

			}

		}
	}

	/**
	 * Shows a one-button failure dialog with the given message; the button only closes the dialog.
	 */
	public void onFailure(String message) {

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle(getString(R.string.failDownload).toString());

		alertDialog.setMessage(message);

		alertDialog.setButton(getString(R.string.dialogue_ok_button).toString(),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						alertDialog.dismiss();

					}
				});

		alertDialog.show();

	}

	/**
	 * The OK button closes the dialog, reports the download to the server, registers the file in
	 * MediaStore and moves to ListSelectionActivity, in that order.
	 */
	public void onSuccess(String fileName) {

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle(getString(R.string.downloadTitle).toString());

		alertDialog.setMessage(fileToDownload
				+ getString(R.string.resultDownload).toString());

		alertDialog.setButton2(getString(R.string.dialogue_ok_button)
				.toString(), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				alertDialog.dismiss();

				HttpClient httpclient = new DefaultHttpClient();

				// musicIdToSend comes from the clicked row's hidden id text and is appended
				// without encoding.
				veriUrl = getString(R.string.url_search_by_type).toString()
						+ "?method=UpdateDownloadfile" + "&m_id="
						+ musicIdToSend;

				try {
					HttpPost httppost = new HttpPost(veriUrl);

					// Execute HTTP Post Request, in the background
					new PostInBackground(httpclient).execute(httppost);

					// Registers the file saved under savefilepath, with the clicked row's title
					// and a duration of 0.
					afterSavingRingtoneSecond(titleToBeSaves, savefilepath, 0);
					
					Intent intent_list_selection = new Intent(SearchTabActivity.this,
							ListSelectionActivity.class)
					.putExtra("from_screen", "option");
			
					// CLEAR_TOP brings back an existing ListSelectionActivity in this task and
					// closes the activities above it.
					intent_list_selection.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
					startActivity(intent_list_selection);
					
				} catch (Exception ex) {

					ex.printStackTrace();

				}

			}
		});

		alertDialog.show();

	}

	/**
	 * Inserts one audio row into MediaStore for outPath and sets the new row's URI as this
	 * activity's result.
	 */
	private void afterSavingRingtoneSecond(CharSequence title, String outPath,
			int duration) {

		String mimeType = "audio/mpeg";

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, outPath);
		values.put(MediaStore.MediaColumns.TITLE, title.toString());
		// Stores an empty string as the size; the title and MIME type come from the arguments and
		// the fixed audio/mpeg type.
		values.put(MediaStore.MediaColumns.SIZE, "");
		values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);

		// artist comes from the shared field filled by the last row click.
		values.put(MediaStore.Audio.Media.ARTIST, artist);

		values.put(MediaStore.Audio.Media.DURATION, duration);

		ContentResolver resolver = getContentResolver();

		// getContentUriForPath picks the audio table of the storage volume that holds outPath.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(outPath);

		Uri newUri;

		// insert returns the new row's URI, or null if the provider refuses the row; either is
		// passed on to setResult.
		newUri = resolver.insert(uri, values);

		// The result reaches a caller only if this activity was started for a result.
		setResult(RESULT_OK, new Intent().setData(newUri));

	}

	/**
	 * Paging step for the keyword list: it moves start and enables or disables
	 * bt_list_of_song_bytype according to holdMore.
	 */
	public void loadData() {

		if (holdMore) {

			count++;

			// Example: with holdMore true, the first call sets count to 1 and start to 20, and the
			// next sets count to 2 and start to 40; with holdMore false, start goes to 20 and
			// count to 0.
			if (count == 1) {

				start = 20;

			} else {

				start = start + 20;
			}

			bt_list_of_song_bytype.setEnabled(true);

		} else {

			start = 20;

			count = 0;

			bt_list_of_song_bytype.setEnabled(false);

		}

	}

	/**
	 * Same stepping rule as loadData, but it enables or disables the artist-song more button
	 * instead.
	 */
	public void loadDataArtist() {

		if (holdMore) {

			count++;

			if (count == 1) {

				start = 20;

			} else {

				start = start + 20;
			}

			bt_load_more_byArtistSongs.setEnabled(true);

		} else {

			start = 20;

			count = 0;

			bt_load_more_byArtistSongs.setEnabled(false);

		}

	}

	public void checking_button() {

		// Re-enables the artist-song more button only if it is currently disabled.
		if (bt_load_more_byArtistSongs.isEnabled() == false) {

			bt_load_more_byArtistSongs.setEnabled(true);

		}

	}

	private void startDownload(String url) {
		// Keeps the task in downTask so the dialog's cancel button can reach it.
		downTask = new DownloadFileAsync().execute(url);

	}

	@Override
	public void onBackPressed() {
		// The default back handling finishes the activity; the paging fields are reset afterwards,
		// and the static countData is zero for the next instance.
		super.onBackPressed();

		start = 0;
		countData = 0;
		count = 0;
		checkingData = 1;

	}

	/**
	 * Subscription prompt: the positive button opens PurchaseMain, and the negative button opens
	 * OptionActivity and finishes this screen, both with CLEAR_TOP.
	 */
	public void subcriptionDailogue() {
		dialog_subscription_check = new AlertDialog.Builder(this)
				.setTitle(R.string.subcription_title_dailogue)
				.setMessage(R.string.subcription_message_dailogue)
				.setPositiveButton(R.string.subcription_ok_button_dailogue,

				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						Intent intent_chg_screen = new Intent(
								SearchTabActivity.this, PurchaseMain.class);
						
						intent_chg_screen
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						startActivity(intent_chg_screen);
					}
				})
				.setNegativeButton(R.string.cancel_exit_button,

				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						Intent intent_chg_screen = new Intent(
								SearchTabActivity.this, OptionActivity.class);
						
						intent_chg_screen
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						startActivity(intent_chg_screen);
						finish();
					}
				}).setCancelable(true)
		.show();
	}

	/**
	 * Asks the server for the subscription state of possibleEmail and stores the trimmed answer in
	 * strTestCheck.
	 */
	class MyTaskArtistCheckSubscription extends

	AsyncTask<Void, Void, Void> {

		ProgressDialog pDialog;

		protected void onPreExecute() {
			pDialog = ProgressDialog.show(SearchTabActivity.this, null,

			getString(R.string.loading).toString(), true, true,

			new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {

					MyTaskArtistCheckSubscription.this.cancel(true);

				}
			});
			super.onPreExecute();
			// Called after show, so back cannot dismiss the dialog while the check runs, even
			// though a cancel listener is attached.
			pDialog.setCancelable(false);
		}

		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();

			// possibleEmail is appended without URL encoding.
			veriUrlSubscriptionCheck = getString(R.string.url_search_by_type)
					.toString()

					+ "?method=GetSubscription"

					+ "&paddress=" + possibleEmail;

			try {
				HttpPost httppost = new HttpPost(veriUrlSubscriptionCheck);

				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);

				if (response != null) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent(), "UTF-8"));

					String line = null;

					StringBuilder builder = new StringBuilder();

					while ((line = reader.readLine()) != null) {

						builder.append(line + "\n");
					}

					// Trimming removes the newlines added by the loop, so an answer of "Available"
					// compares equal.
					strTestCheck = builder.toString().trim();

				}

			} catch (Exception ex) {
				// On failure strTestCheck keeps its previous value, which is empty on a first run,
				// so later download clicks open the subscription dialog.
				ex.printStackTrace();
				ex.getMessage();
			}

			return null;
		}

		protected void onPostExecute(Void result) {

			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			super.onPostExecute(result);

		}

	}

	/**
	 * Starts the download of file_url only when strTestCheck is "Available" in any letter case;
	 * for example, "available" passes, while an empty answer or "Expired" shows the dialog.
	 */
	public void checkingSubscriptionMethod() {

		if (strTestCheck.equalsIgnoreCase("Available")) {

			startDownload(file_url);
			more_enable = true;

		} else {

			subcriptionDailogue();

		}

	}

	/**
	 * Same download, existence check and result mapping as DownloadFileAsync, except that the
	 * cancel button targets downTaskType.
	 */
	class DownloadFileAsyncType extends AsyncTask<String, Integer, String> {

		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = new ProgressDialog(SearchTabActivity.this);

			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			mProgressDialog.setTitle(R.string.more_download_title);

			mProgressDialog.setMessage(fileToDownload);

			mProgressDialog.setCancelable(true);

			mProgressDialog.setButton(getString(R.string.cancel_exit_button)
					.toString(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					downTaskType.cancel(true);
					mProgressDialog.dismiss();
				}
			});

			mProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... aurl) {
			try {
				URL url = new URL(aurl[0]);
				HttpURLConnection conexion = (HttpURLConnection) url
						.openConnection();

				conexion.connect();
				int lenghtOfFile = conexion.getContentLength();

				String urlName = url.getPath();

				fileName = urlName
						.substring(urlName.lastIndexOf('/') + 1, urlName
								.length());

				InputStream input = new BufferedInputStream(url.openStream());
				
				fileUrl = Environment.getExternalStorageDirectory().toString();

				if (!(new File(fileUrl, fileName)).exists()) {

					try {

						savefilepath = fileUrl + "/" + fileName;

						OutputStream output = new FileOutputStream(savefilepath);

						byte data[] = new byte[364320];

						long total = 0;
						int count = 0;

						while ((count = input.read(data)) != -1) {

							if (isCancelled()) {

								output.flush();
								output.close();
								input.close();
								new File(savefilepath).delete();

								break;
							}

							total += count;

							int progress = (int) (total * 100 / lenghtOfFile);

							publishProgress(progress);

							output.write(data, 0, count);

						}

						output.flush();
						output.close();
						input.close();

					} catch (FileNotFoundException e) {

						fileName = "fnf";

					} catch (Exception e) {

						// on a failed download, try to remove the partial file
						try {
							if (fileName != null) {
								new File(savefilepath).delete();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						e.printStackTrace();

						return null;
					}

				} else {

					input.close();
					fileName = "exist";
				}

			} catch (Exception ex) {

				return null;

			}

			return fileName;

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			mProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {

			mProgressDialog.dismiss();

			if (result != null) {

				if (result.equalsIgnoreCase("fnf")) {

					onFailure(getString(R.string.notfound).toString());

				} else if (result.equalsIgnoreCase("exist")) {

					Toast.makeText(SearchTabActivity.this, "存在するファイル",
							Toast.LENGTH_LONG).show();

					onFailure(getString(R.string.fileexist).toString());

				} else {

					onSuccess(result);

				}

			} else {

				onFailure(getString(R.string.errorserver).toString());

			}

		}
	}

	/** Executes a request off the main thread and drops its answer, as the download count needs. */
	static class PostInBackground extends AsyncTask<HttpPost, Void, Void> {

		/**
		 * Supplied by the caller; onSuccess creates a new client for each report.
		 */
		HttpClient httpclient;

		PostInBackground(HttpClient httpclient) {
			this.httpclient = httpclient;
		}

		@Override
		protected Void doInBackground(HttpPost... httppost) {
			try {
				httpclient.execute(httppost[0]);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}
	}

	private void startDownloadType(String url) {
		// Keeps the task in downTaskType so the cancel button of DownloadFileAsyncType can reach
		// it.
		downTaskType = new DownloadFileAsyncType().execute(url);

	}
}
