/*
 * Lists new songs fetched from a web service and lets the user download one to external storage
 * once a subscription check passes. onCreate starts two background tasks: one posts a GetNewSongs
 * request and fills commentList, which ArtistAdaptor renders; the other posts a GetSubscription
 * request and stores the trimmed reply in strTest. Tapping a row's image copies that row's text
 * fields into activity fields, then checkingSubscriptionMethod either starts DownloadFileAsync or
 * shows a purchase dialog. After a successful download, the OK button reports the download to the
 * server, registers the file with MediaStore and opens the list selection screen.
 */
package com.dratetia.M12017742;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONTokener;

public class TabNewActivity extends Activity {

	
	private int mNewFileKind_second;
	/**
	 * Set by a row's click listener and read later by onSuccess and afterSavingRingtoneSecond, so
	 * they always describe the most recently tapped row.
	 */
	String musicIdToSend;
	String artist;
	String titleToBeSaves;
	String title;
	/**
	 * Filled by MyTaskArtist and also used as the backing list of ArtistAdaptor, so entries are
	 * only ever appended, never cleared.
	 */
	ArrayList<SearchByTypeObjects> commentList;
	ListView lv_new;
	private SearchTabActivity.CommentAdaptor listAdapter = null;
	private ArtistAdaptor listArtistAdapter = null;
	ImageView iv_download_file;
	TextView tv_download_file_name;
	ProgressDialog mProgressDialog;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	/**
	 * Sent as the start query parameter of GetNewSongs; nothing shown changes it from 10.
	 */
	int start = 10;
	/**
	 * Full output path of the current download; used to delete a partial file on cancel or error,
	 * and later by onSuccess to register the saved file.
	 */
	String savefilepath = null;
	/**
	 * Doubles as the download result code: the saved file's name on success, or the markers "fnf"
	 * and "exist" that onPostExecute checks for.
	 */
	String fileName = null;
	String fileUrl;
	String fileToDownload;
	String file_url;
	String veriUrl;
	static String musicId;
	AsyncTask<String, Integer, String> downTask;
	/**
	 * Set to true when checkingSubscriptionMethod starts a download.
	 */
	static boolean more_enable = false;
	public static String veriUrlSubscriptionCheck = "";
	AlertDialog dialog_subscription_check;
	/**
	 * Sent as the paddress parameter of the subscription request; static, so a value from an
	 * earlier instance survives until the account loop overwrites it.
	 */
	public static String possibleEmail = "";
	/**
	 * Trimmed body of the subscription reply; checkingSubscriptionMethod allows downloads only
	 * when it equals "Available" ignoring case, so it stays "" and blocks downloads until a reply
	 * arrives.
	 */
	public static String strTest = "";
	String test;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_new);
		mProgressDialog = new ProgressDialog(this);
		// External storage root; DownloadFileAsync reassigns the same value before writing.
		fileUrl = Environment.getExternalStorageDirectory().toString();

		lv_new = (ListView) findViewById(R.id.lv_new_more);
		tv_download_file_name = (TextView) findViewById(R.id.tv_search_list);
		iv_download_file = (ImageView) findViewById(R.id.ib_search_list);
		commentList = new ArrayList<SearchByTypeObjects>();
		// Both tasks run at once, and each shows its own loading dialog.
		new MyTaskArtist().execute();
		new MyTaskArtistCheckSubscription().execute();

		// Use the last device account whose name looks like an e-mail address
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(TabNewActivity.this)
				.getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				// Later matches overwrite earlier ones; if none match, the previous value is kept.
				possibleEmail = account.name;

			}
		}
	}

	/**
	 * Returns true without adding any items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * ArtistAdaptor stores the showDelete flag and message view it is given, but its getView reads
	 * neither.
	 */
	public void setAdapterToListviewArtist(
			ArrayList<SearchByTypeObjects> listForAdapter) {
		listArtistAdapter = new ArtistAdaptor(getApplicationContext(),
				listForAdapter, 0, findViewById(R.id.tv_search_list));
		lv_new.setAdapter(listArtistAdapter);

	}

	/**
	 * Cancelling the loading dialog cancels the task; AsyncTask then skips onPostExecute, so
	 * neither the list nor the toast appears.
	 */
	class MyTaskArtist extends AsyncTask<Void, Void, Void> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			pDialog = ProgressDialog.show(TabNewActivity.this, null,
					getString(R.string.loading).toString(), true, true,
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface arg0) {
							MyTaskArtist.this.cancel(true);
						}
					});

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();
			// Produces the base URL plus "?method=GetNewSongs&language=<lang>&start=10".
			veriUrl = getString(R.string.url_search_by_type).toString()
					+ "?method=GetNewSongs" + "&language="
					+ getString(R.string.lang_eng).toString() + "&start="
					+ String.valueOf(start);
			try {

				HttpPost httppost = new HttpPost(veriUrl);
				HttpResponse response = httpclient.execute(httppost);
				// The whole body is read line by line, parsed as one JSON array, and each element
				// must carry id, fileid, title, artist, album, file and musicurl; a missing key
				// throws, and entries added before that point stay in commentList.
				if (response != null) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(
									response.getEntity().getContent(), "UTF-8"));
					StringBuilder builder = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line).append("\n");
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

						commentList.add(objComment);

					}
				}
			} catch (Exception ex) {
				// Network and parse failures are only logged; onPostExecute then sees an empty
				// list.
				ex.printStackTrace();

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// An empty list is reported as lost connectivity, even when the server returned a
			// valid empty array.
			if (commentList == null || commentList.size() == 0) {
				Toast.makeText(getApplicationContext(), "No Internet Connectivity",
						Toast.LENGTH_SHORT).show();
			} else {
				setAdapterToListviewArtist(commentList);
			}
			super.onPostExecute(result);
		}

	}

	private void startDownload(String file_url) {
		// The task is kept in downTask so the progress dialog's cancel button can reach it.
		downTask = new DownloadFileAsync().execute(file_url);

	}

	/**
	 * Downloads the file at the given URL into the external storage root and returns fileName as
	 * its result code, or null on any failure other than an unopenable output file.
	 */
	class DownloadFileAsync extends AsyncTask<String, Integer, String> {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// This local dialog shadows the activity's mProgressDialog field.
			mProgressDialog = new ProgressDialog(TabNewActivity.this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setTitle(R.string.more_download_title);
			mProgressDialog.setMessage(fileToDownload);
			mProgressDialog.setCancelable(true);

			mProgressDialog.setButton(getString(R.string.cancel_exit_button)
					.toString(), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// cancel(true) makes isCancelled() true, which the copy loop checks on every
					// chunk; onPostExecute is then skipped.
					downTask.cancel(true);
					mProgressDialog.dismiss();
				}

			});
			mProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... aurl) {
			try {

				// Two requests are made: the explicit connection gives the content length, and
				// url.openStream() supplies the bytes.
				URL url = new URL(aurl[0]);
				HttpURLConnection conexion = (HttpURLConnection) url
						.openConnection();
				conexion.connect();

				int lenghtOfFile = conexion.getContentLength();

				String urlName = url.getPath();
				// Takes the last path segment, e.g. "/files/a/song.mp3" becomes "song.mp3".
				fileName = urlName.substring(urlName.lastIndexOf('/') + 1,
						urlName.length());

				InputStream input = new BufferedInputStream(url.openStream());

				fileUrl = Environment.getExternalStorageDirectory().toString();

				File proposedAddition = new File(fileUrl, fileName);
				// An existing file is never overwritten; the stream is closed and the "exist"
				// marker returned.
				if (proposedAddition.exists() == false) {
					try {

						savefilepath = fileUrl + "/" + fileName;

						OutputStream output = new FileOutputStream(savefilepath);

						byte data[] = new byte[364320];
						long total = 0;
						int count;

						while ((count = input.read(data)) != -1) {
							// On cancel, the streams are closed and the partial file is deleted
							// before leaving the loop.
							if (isCancelled()) {

								output.flush();
								output.close();
								input.close();
								new File(savefilepath).delete();
								break;
							}
							total += count;

							// Computed in long so the product cannot overflow int; e.g. 182160 of
							// 364320 bytes gives 50.
							int progress_temp = (int) (100L * total
									/ lenghtOfFile);
							publishProgress(progress_temp);
							output.write(data, 0, count);
						}
						output.flush();
						output.close();
						input.close();
					} catch (FileNotFoundException e) {
						// Raised when the output file cannot be opened; onPostExecute maps "fnf"
						// to the not-found message.
						fileName = "fnf";
					} catch (Exception e) {
						// Any other copy error removes the partial file and returns null, shown as
						// a server error.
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
			} catch (Exception e) {

				// Failures before the copy, such as a bad URL or connection error, also yield
				// null.
				return null;

			}
			return fileName;

		}

		protected void onProgressUpdate(Integer... progress) {

			// Runs on the UI thread with the percentage published from doInBackground.
			mProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String fileName) {
			mProgressDialog.dismiss();
			if (fileName != null) {
				if (fileName.equalsIgnoreCase("fnf")) {

					onFailure(getString(R.string.notfound).toString());
				} else {

					if (fileName.equalsIgnoreCase("exist")) {
						Toast.makeText(TabNewActivity.this, "存在するファイル", Toast.LENGTH_LONG)
								.show();
						onFailure(getString(R.string.fileexist).toString());
					} else {
						
					onSuccess(fileName);}
				}
			} else {
				onFailure(getString(R.string.errorserver).toString());

			}
		}

	}

	/**
	 * Shows a one-button failure dialog with the given message.
	 */
	public void onFailure(String message) {

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog
				.setTitle(getString(R.string.failDownload).toString());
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
	 * Shows the completion dialog; all follow-up work waits until the user presses OK.
	 */
	public void onSuccess(String fileName) {

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getString(R.string.downloadTitle).toString());
		alertDialog.setMessage(fileToDownload + "-" + "-"
				+ getString(R.string.resultDownload).toString());
		alertDialog.setButton2("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			
				alertDialog.dismiss();

				HttpClient httpclient = new DefaultHttpClient();
				// Reports the download with the music id of the last tapped row, e.g.
				// "?method=UpdateDownloadfile&m_id=42".
				veriUrl = getString(R.string.url_search_by_type).toString()
						+ "?method=UpdateDownloadfile" + "&m_id=" + musicIdToSend;

				try {
					HttpPost httppost = new HttpPost(veriUrl);

					// Handed to SearchTabActivity.PostInBackground, so this click handler does not
					// wait for the response.
					new SearchTabActivity.PostInBackground(httpclient).execute(httppost);

					// Registers the file just saved at savefilepath under the tapped row's title,
					// with duration 0.
					afterSavingRingtoneSecond(titleToBeSaves, savefilepath, 0);

					Intent intent_list_selection = new Intent(
							TabNewActivity.this,
							ListSelectionActivity.class).putExtra("from_screen",
							"option");

					// CLEAR_TOP finishes any activities above an existing ListSelectionActivity in
					// the task instead of stacking a new one on top of them.
					intent_list_selection.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(intent_list_selection);

				} catch (Exception e) {
					e.printStackTrace();
				
				}

			
			}
		});
		alertDialog.show();
		
	}
	
	/**
	 * Inserts a MediaStore audio row that points at the already-written file rather than copying
	 * it; getContentUriForPath picks the internal or external audio table from the path, and the
	 * new row's URI is returned through setResult.
	 */
	private void afterSavingRingtoneSecond(CharSequence title,
            String outPath, int duration) {
        String mimeType = "audio/mpeg";

        // Create the database record, pointing to the existing file path
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outPath);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, "");
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        
        values.put(MediaStore.Audio.Media.DURATION, duration);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(outPath);
        Uri newUri = getContentResolver().insert(uri, values);
        setResult(RESULT_OK, new Intent().setData(newUri));

      }

	/**
	 * Renders each song with its data kept in hidden TextViews; the download image's click
	 * listener reads those views back instead of the list item.
	 */
	public class ArtistAdaptor extends ArrayAdapter<SearchByTypeObjects> {
		private LayoutInflater vi;
		private int _showDelete = 0;
		SearchByTypeObjects _objcomment = null;
		ArrayList<SearchByTypeObjects> comments;
		ViewHolderName holderName;
		Context _context;
		View _objNocomments;
		private SearchByTypeObjects objItem;
		String phoneNumber;

		public ArtistAdaptor(Context context,
				ArrayList<SearchByTypeObjects> commentList, int showDelete,
				View message) {
			super(context, 0, commentList);

			this.vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_showDelete = showDelete;
			comments = commentList;
			_context = context;

			_objNocomments = message;

		}

		@Override
		public boolean isEnabled(int position) {
			// Rows are never enabled, so list selection does nothing and only the image's click
			// listener reacts.
			return false;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			objItem = getItem(position);

			final SearchByTypeObjects ei = objItem;
			// A recycled view is reused only when its tag equals the holder made most recently;
			// otherwise a fresh row is inflated with a new holder.
			if (convertView != null && convertView.getTag().equals(holderName)) {
				holderName = (ViewHolderName) convertView.getTag();
			} else {
				convertView = vi.inflate(R.layout.search_list_more, null);
				holderName = new ViewHolderName();

				convertView.setTag(holderName);

			}
			RelativeLayout item = (RelativeLayout) convertView
					.findViewById(R.id.rl_search_result_list);
			item.setTag(ei);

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
			holderName.imgprofile.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
					// Values come from the row's views, so a placeholder row passes the
					// result_fail text as its URL, title and id.
					fileToDownload = tv.getText().toString();
					file_url = tv_url.getText().toString();

					musicId = tv_musicId.getText().toString();
					musicIdToSend = musicId;
					title = tv_title.getText().toString();

					titleToBeSaves = title;
					artist = tv_artist.getText().toString();

					// Both branches run the subscription check; only the else branch first shows
					// the row's label in a toast.
					if (fileToDownload
							.equalsIgnoreCase(getString(R.string.result_fail)
									.toString())) {
						checkingSubscriptionMethod();

					} else {
						Toast.makeText(TabNewActivity.this, fileToDownload, Toast.LENGTH_LONG)
								.show();
						
						checkingSubscriptionMethod();
						
					}
					

				}

			});

			// A null or blank artist fills every field with the result_fail text; otherwise the
			// label is "title/artist", e.g. "Song/Band".
			if (ei.getartist() == null || ei.getartist().trim().equalsIgnoreCase("")) {
				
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

			} else {
				holderName.comment.setText(ei.gettitle() + "/" + ei.getartist());
				holderName.media_url.setText(ei.getdownload_url());
				holderName.title.setText(ei.gettitle());
				holderName.artist.setText(ei.getartist());
				holderName.musicId.setText(ei.getMusicId());
			}
			convertView.setClickable(true);

			return convertView;
		}

		public class ViewHolderName {
			public TextView comment;
			public ImageView imgprofile;
			public TextView date;
			public TextView media_url;
			public TextView title;
			public TextView artist;
			public TextView musicId;
		}
	}
	
	/**
	 * Fetches the subscription status into strTest; onPreExecute turns off the dialog's
	 * cancelability right after showing it, so its cancel listener has no trigger left.
	 */
	class MyTaskArtistCheckSubscription extends AsyncTask<Void, Void, Void> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			pDialog = ProgressDialog.show(TabNewActivity.this, null,
					getString(R.string.loading).toString(), true, true,
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface arg0) {
							MyTaskArtistCheckSubscription.this.cancel(true);
						}
					});

			super.onPreExecute();
			pDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();
			// Produces "?method=GetSubscription&paddress=" followed by the chosen account name.
			veriUrlSubscriptionCheck = getString(R.string.url_search_by_type)
					.toString()
					+ "?method=GetSubscription"
					+ "&paddress=" + possibleEmail;
			try {

				HttpPost httppost = new HttpPost(veriUrlSubscriptionCheck);
				HttpResponse response = httpclient.execute(httppost);
				if (response != null) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(
									response.getEntity().getContent(), "UTF-8"));
					StringBuilder builder = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line).append("\n");
					}
					
					// On any exception strTest keeps its previous value, which is "" unless an
					// earlier reply set it.
					strTest = builder.toString().trim();

				}
			} catch (Exception ex) {
				ex.printStackTrace();
				ex.getMessage();

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * The positive button opens PurchaseMain; the negative one opens OptionActivity and finishes
	 * this activity; dismissing the dialog otherwise does nothing.
	 */
	public void subcriptionDailogue() {
		dialog_subscription_check = new AlertDialog.Builder(this)
				.setTitle(R.string.subcription_title_dailogue)
				.setMessage(R.string.subcription_message_dailogue)
				.setPositiveButton(R.string.subcription_ok_button_dailogue,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intent_chg_screen = new Intent(
										TabNewActivity.this,
										PurchaseMain.class);
								intent_chg_screen
										.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

								startActivity(intent_chg_screen);
							}
						})
				.setNegativeButton(R.string.cancel_exit_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intent_chg_screen = new Intent(
										TabNewActivity.this,
										OptionActivity.class);
								intent_chg_screen
										.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent_chg_screen);

								finish();

							}
						}).setCancelable(true).show();

	}
	 /**
	  * Gate for every download: only a reply of "Available" starts the download of the tapped
	  * row's URL; an empty, missing or any other reply shows the subscription dialog.
	  */
	 public void checkingSubscriptionMethod() {
			if (strTest.equalsIgnoreCase("Available")) {
				startDownload(file_url);

				more_enable = true;

			} else {
				subcriptionDailogue();
			}
		}

}
