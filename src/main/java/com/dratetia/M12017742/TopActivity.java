/*
 * Shows a list of top songs from a web service and lets the user download a chosen song to
 * external storage once a subscription check has passed. onCreate picks an email-shaped account
 * name and starts two background tasks. One fills commentList from a JSON array and hands it to
 * ArtistAdaptor. The other stores the server's subscription reply in strTest. Tapping a row's
 * image copies that row's hidden text fields into activity fields, then checkingSubscriptionMethod
 * either starts DownloadFileAsync or offers a purchase. After a finished download, the OK button
 * reports it to the server, registers the file with MediaStore and starts ListSelectionActivity.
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONTokener;

public class TopActivity extends Activity {

	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

	/**
	 * Set from the tapped row and copied into musicIdToSend, which onSuccess sends as m_id in the
	 * download update request.
	 */
	static String musicId;
	/**
	 * Set to true by checkingSubscriptionMethod each time it starts a download.
	 */
	static boolean more_enable=false;
	public static String veriUrlSubscriptionCheck = "";

	ListView lv_top;

	/**
	 * The following fields are filled by the row click listener in ArtistAdaptor. The progress
	 * dialog, onSuccess and afterSavingRingtoneSecond read them later, so a second tap overwrites
	 * what an earlier download will report.
	 */
	String fileToDownload;
	String fileUrl;
	String title;
	String artist;
	String titleToBeSaves;
	String musicIdToSend;
	String file_url;

	TextView tv_download_file_name;
	ImageView iv_download_file;

	/**
	 * Holds the last account name that matches the email pattern, or stays empty if none matches;
	 * it is sent URL-encoded in the subscription check.
	 */
	public static String possibleEmail = "";
	String test;
	/**
	 * Holds the trimmed body of the subscription reply. It stays empty until that request
	 * succeeds, so any tap before then leads to the subscription dialog.
	 */
	public static String strTest = "";


	ArrayList<SearchByTypeObjects> commentList;

	private SearchTabActivity.CommentAdaptor listAdapter = null;
	private ArtistAdaptor listArtistAdapter = null;
	
	String veriUrl;

	ProgressDialog mProgressDialog;
	AlertDialog dialog_subscription_check;
	/**
	 * Sent as the start parameter of the GetTopSongs request; nothing in this class changes it.
	 */
	int start = 10;

	/**
	 * savefilepath is set just before the file is written and is later used for the MediaStore
	 * insert. fileName holds the last URL path segment or one of the markers fnf and exist.
	 */
	String savefilepath = null;
	String fileName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top);

		mProgressDialog = new ProgressDialog(this);

		fileUrl = Environment.getExternalStorageDirectory().toString();

		lv_top=(ListView)findViewById(R.id.lv_top_more);

		commentList = new ArrayList<SearchByTypeObjects>();
		

		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(this).getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				possibleEmail = account.name;
			}
		}
		
		// The list is filled only when the first task finishes, and strTest only when the second
		// finishes.
		new MyTaskArtist().execute();
		new MyTaskArtistCheckSubscription().execute();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true; 
	}


	/**
	 * Builds a new adapter around the given list each time, replacing any adapter already on
	 * lv_top.
	 */
	public void setAdapterToListviewArtist(ArrayList<SearchByTypeObjects> listForAdapter) {
		int count = commentList.size();
		if (count >= 0) {
			listArtistAdapter = new ArtistAdaptor(getApplicationContext(), listForAdapter, 0, findViewById(R.id.tv_search_list));
			lv_top.setAdapter(listArtistAdapter);
		}
	}
	/**
	 * Renders each song as a search_list_more row. Its hidden text views hold the URL, title,
	 * artist and id so the image click listener can read them back.
	 */
	public class ArtistAdaptor extends ArrayAdapter<SearchByTypeObjects> {

		ViewHolderName holderName;
		private int _showDelete = 0;
		private LayoutInflater vi;
		private SearchByTypeObjects objItem;
		String phoneNumber;

		SearchByTypeObjects _objcomment = null;
		ArrayList<SearchByTypeObjects> comments;
		Context _context;
		View _objNocomments;

		public ArtistAdaptor(Context context, ArrayList<SearchByTypeObjects> commentList, int showDelete, View message) {
			super(context, 0, commentList);
			vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this._showDelete = showDelete;
			this.comments = commentList;
			this._context = context;
			this._objNocomments = message;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows do not respond to list selection; downloads start only from the image click
			// listener below.
			return false;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			objItem = getItem(position);
			SearchByTypeObjects ei = objItem;
			// A recycled view is reused only when its tag is the same holder object currently in
			// the holderName field; any other view is replaced by a fresh inflation with a new
			// holder.
			if (v != null && v.getTag().equals(holderName)) {
				holderName = (ViewHolderName) v.getTag();
			} else {
				v = vi.inflate(R.layout.search_list_more, null);
				holderName = new ViewHolderName();
				v.setTag(holderName);
			}

			RelativeLayout rl_result = (RelativeLayout) v.findViewById(R.id.rl_search_result_list);
			rl_result.setTag(ei);

			holderName.comment = (TextView) v.findViewById(R.id.tv_search_list);

			holderName.media_url = (TextView) v.findViewById(R.id.tv_media_url);
			holderName.title = (TextView) v.findViewById(R.id.tv_title);
			holderName.artist = (TextView) v.findViewById(R.id.tv_artist);
			holderName.musicId = (TextView) v.findViewById(R.id.tv_musicId);

			// These final locals are captured by the listener, so each listener reads its own
			// row's views even after holderName is reassigned for later rows.
			final TextView tv_url = (TextView) v.findViewById(R.id.tv_media_url);
			final TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			final TextView tv_artist = (TextView) v.findViewById(R.id.tv_artist);
			final TextView tv_musicId = (TextView) v.findViewById(R.id.tv_musicId);

			holderName.imgprofile = (ImageView) v.findViewById(R.id.ib_search_list);

			final TextView tv = (TextView) v.findViewById(R.id.tv_search_list);
			

			holderName.imgprofile.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					fileToDownload = tv.getText().toString();
					file_url = tv_url.getText().toString();
					musicId = tv_musicId.getText().toString();
					musicIdToSend = musicId;
					title = tv_title.getText().toString();
					titleToBeSaves=title;
					artist = tv_artist.getText().toString();
					
					// Both branches end in checkingSubscriptionMethod. Only rows not showing the
					// result_fail text also show their label in a toast.
					if(fileToDownload.equalsIgnoreCase(getString(R.string.result_fail).toString())){
						checkingSubscriptionMethod();
					}
					else{
						Toast.makeText(TopActivity.this, fileToDownload, Toast.LENGTH_LONG).show();
						checkingSubscriptionMethod();
					}


				}
			});

			// Items with a null or blank artist show the result_fail string in every field,
			// including the hidden URL and id.
			if (ei.getartist() == null || ei.getartist().trim().equalsIgnoreCase("")) {
				holderName.comment.setText(getString(R.string.result_fail).toString());
				holderName.media_url.setText(getString(R.string.result_fail).toString());
				holderName.title.setText(getString(R.string.result_fail).toString());
				holderName.artist.setText(getString(R.string.result_fail).toString());
				holderName.musicId.setText(getString(R.string.result_fail).toString());

			} else {
				// The visible label is title and artist joined by a slash, for example Song/Band.
				holderName.comment.setText(ei.gettitle() + "/" + ei.getartist());
				holderName.media_url.setText(ei.getdownload_url());
				holderName.title.setText(ei.gettitle());
				holderName.artist.setText(ei.getartist());
				holderName.musicId.setText(ei.getMusicId());

			}
			v.setClickable(true);


			return v;
		}

		public class ViewHolderName {

			public TextView comment, media_url, title, artist, musicId;
			public TextView date;
			public ImageView imgprofile;

		}
	}
	/**
	 * The task is kept in downTask so the progress dialog's cancel button can cancel it.
	 */
	private void startDownload(String url) {
		downTask = new DownloadFileAsync().execute(url);
	}

	private int mNewFileKind_second;

	AsyncTask<String, Integer, String> downTask;

	class DownloadFileAsync extends AsyncTask<String, Integer, String> {
		/**
		 * This dialog shadows the activity's field of the same name and exists only for one
		 * download.
		 */
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(TopActivity.this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setTitle(R.string.more_download_title);
			mProgressDialog.setMessage(fileToDownload);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setButton(getString(R.string.cancel_exit_button).toString(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling makes isCancelled true inside the copy loop, which then deletes
					// the partial file. A cancelled AsyncTask gets onCancelled instead of
					// onPostExecute, so no result dialog appears.
					downTask.cancel(true);
					mProgressDialog.dismiss();
				}
			});
			mProgressDialog.show();
		}

		@SuppressWarnings("resource")
		@Override
		protected String doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
				HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
				conexion.connect();
				// The connection is used only for the content length; the data itself is read
				// through a second stream from url.openStream.
				int lenghtOfFile = conexion.getContentLength();
				String urlName = url.getPath();
				// The saved name is the last path segment, for example song.mp3 from
				// /music/a/song.mp3.
				fileName = urlName.substring(urlName.lastIndexOf('/') + 1, urlName.length());
				InputStream input = new BufferedInputStream(url.openStream());
				fileUrl = Environment.getExternalStorageDirectory().toString();
				File exist = new File(fileUrl, fileName);
				// An existing file with the same name in the storage root is never overwritten;
				// the stream is closed and the exist marker is returned instead.
				if (!(exist.exists())) {
					try {
						savefilepath = fileUrl + "/" + fileName;
						final OutputStream output = new FileOutputStream(savefilepath);
						byte data[] = new byte[364320];
						long total = 0;
						int count;
						while ((count = input.read(data)) != -1) {
							if (isCancelled()) {
								output.flush();
								output.close();
								input.close();
								new File(savefilepath).delete();
								break;
							}
							total += count;
							// Progress is a percentage of the content length: 182160 bytes read of
							// 364320 gives 50. A zero length makes this division throw, and the
							// generic catch below then deletes the file and returns null.
							final int prog =(int) (total*100/lenghtOfFile);
							publishProgress(prog);
							output.write(data, 0, count);
						}
						output.flush();
						output.close();
						input.close();
					}
					catch (FileNotFoundException fnf) {
						// This catch only sees errors raised while opening the output file or
						// copying. Errors from opening the input stream go to the outer catch.
						fileName = "fnf";
					}
					catch (Exception e) {
						// Any other copy failure removes the partly written file and returns null,
						// which onPostExecute reports as a server error.
						try {
							if (fileName != null) {
								// savefilepath is a full path, so remove it directly
								new File(savefilepath).delete();
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						e.printStackTrace();
						return null;
					}
				} else {
					input.close();
					fileName = "exist";
				}

			} catch (Exception e) {
				// URL parsing, connection and input stream failures all end here and produce the
				// errorserver message.
				return null;
			}
			return fileName;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mProgressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.dismiss();
			// The result is mapped as follows: null gives errorserver, fnf gives notfound, exist
			// gives a toast plus fileexist, and any other file name goes to onSuccess.
			if (result != null) {
				if (result.equalsIgnoreCase("fnf")) {
					onFailure(getString(R.string.notfound).toString());
				} else if (result.equalsIgnoreCase("exist")) {
					Toast.makeText(TopActivity.this, "\u5b58\u5728\u3059\u308b\u30d5\u30a1\u30a4\u30eb", Toast.LENGTH_LONG).show();
					onFailure(getString(R.string.fileexist).toString());
				} else {
					onSuccess(result);
				}
			} else {
				onFailure(getString(R.string.errorserver).toString());

			}
		}

	}
	/**
	 * Shows a one-button alert titled failDownload with the given reason as its message.
	 */
	public void onFailure(String reason) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle(getString(R.string.failDownload).toString());

		alertDialog.setMessage(reason);
		alertDialog.setButton(getString(R.string.dialogue_ok_button).toString(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
	/**
	 * The follow-up steps run only from the dialog's button. Closing the dialog another way skips
	 * the server update, the MediaStore insert and the screen change.
	 */
	public void onSuccess(String fileName) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle(getString(R.string.downloadTitle).toString());

		alertDialog.setMessage(fileToDownload + getString(R.string.resultDownload).toString());
		alertDialog.setButton2("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();

				HttpClient httpclient = new DefaultHttpClient();
				// With musicIdToSend 42 the request is the search base URL followed by
				// ?method=UpdateDownloadfile&m_id=42. PostInBackground runs it off the UI thread.
				veriUrl = getString(R.string.url_search_by_type).toString() + "?method=UpdateDownloadfile" + "&m_id=" + musicIdToSend;

				try {
					HttpPost httppost = new HttpPost(veriUrl);
					new SearchTabActivity.PostInBackground(httpclient).execute(httppost);

					// Duration is passed as 0, so the MediaStore row records no playing time.
					afterSavingRingtoneSecond(titleToBeSaves, savefilepath, 0);

					Intent intent_list_selection = new Intent(TopActivity.this, ListSelectionActivity.class).putExtra("from_screen", "option");
					intent_list_selection.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent_list_selection);




				}

				catch (Exception ex) {
					ex.printStackTrace();
				}

			}

		});
		alertDialog.show();
	}
	/**
	 * Inserts an audio/mpeg row into the MediaStore table that getContentUriForPath picks for the
	 * saved path. The row holds the path, title and the activity's current artist. The returned
	 * Uri is set as this activity's RESULT_OK result.
	 */
	private void afterSavingRingtoneSecond(CharSequence title, String savefilepath, int duration) {
		String mimetype = "audio/mpeg";
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, savefilepath);
		values.put(MediaStore.MediaColumns.TITLE, title.toString());
		values.put(MediaStore.MediaColumns.SIZE, "");
		values.put(MediaStore.MediaColumns.MIME_TYPE, mimetype);
		values.put(MediaStore.Audio.Media.ARTIST, artist);
		values.put(MediaStore.Audio.Media.DURATION, duration);

		Uri contentUriSecond = MediaStore.Audio.Media.getContentUriForPath(savefilepath);
		Uri uriSecond = this.getContentResolver().insert(contentUriSecond, values);
		setResult(RESULT_OK, new Intent().setData(uriSecond));
	}
	/**
	 * The positive button opens PurchaseMain and leaves this activity running. The negative button
	 * opens OptionActivity and finishes this one. Cancelling the dialog does neither.
	 */
	public void subcriptionDailogue() {
		dialog_subscription_check = new AlertDialog.Builder(this).setTitle(R.string.subcription_title_dailogue).setMessage(R.string.subcription_message_dailogue).setPositiveButton(R.string.subcription_ok_button_dailogue, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent_chg_screen = new Intent(TopActivity.this, PurchaseMain.class);
				intent_chg_screen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_chg_screen);
			}
		}).setNegativeButton(R.string.cancel_exit_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent_chg_screen = new Intent(TopActivity.this, OptionActivity.class);
				intent_chg_screen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_chg_screen);
				finish();
			}
		}).setCancelable(true).show();
	}
	
	/**
	 * A download starts only when the subscription reply equals Available, ignoring case; any
	 * other reply, including an empty one, shows the subscription dialog.
	 */
	public void checkingSubscriptionMethod() {

		if (strTest.equalsIgnoreCase("Available")) {
		
			startDownload(file_url);

			more_enable = true;
		} else {
			subcriptionDailogue();
		}
	
		
	}
	
		/**
		 * Cancelling its progress dialog cancels the task, so onPostExecute does not run and no
		 * adapter is set.
		 */
		class MyTaskArtist extends AsyncTask<Void, Void, Void> {

			ProgressDialog pDialog;

			@Override
			protected void onPreExecute() {
				pDialog = ProgressDialog.show(TopActivity.this, null, getString(R.string.loading).toString(), true, true, new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);
					}
				});
				
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				HttpClient httpclient = new DefaultHttpClient();
				// With start 10 the request is the search base URL followed by
				// ?method=GetTopSongs&language=, the lang_eng value, and &start=10.
				veriUrl = getString(R.string.url_search_by_type).toString() + "?method=GetTopSongs" + "&language=" + getString(R.string.lang_eng).toString() + "&start="
						+ String.valueOf(start);

				try {
					HttpPost httppost = new HttpPost(veriUrl);
					HttpResponse response = httpclient.execute(httppost);

					if (response != null) {
						// The whole body is read into one string, with a newline after every line,
						// before it is parsed.
						BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
						StringBuilder builder = new StringBuilder();
						for (String line = null; (line = reader.readLine()) != null;) {
							builder.append(line).append("\n");
						}
						JSONTokener tokener = new JSONTokener(builder.toString());
						// The body must be a top-level JSON array. Each element needs all seven
						// keys; a missing one throws and ends the loop, keeping the items added
						// before it.
						JSONArray finalResult = new JSONArray(tokener);

						int len = finalResult.length();
						for (int i = 0; i < len; i++) {
							SearchByTypeObjects objComment = new SearchByTypeObjects();
							objComment.setMusicId(finalResult.getJSONObject(i).getString("id"));
							objComment.setfileId(finalResult.getJSONObject(i).getString("fileid"));
							objComment.settitle(finalResult.getJSONObject(i).getString("title"));
							objComment.setartist(finalResult.getJSONObject(i).getString("artist"));
							objComment.setalbum(finalResult.getJSONObject(i).getString("album"));
							objComment.setmusicfile(finalResult.getJSONObject(i).getString("file"));
							objComment.setdownload_url(finalResult.getJSONObject(i).getString("musicurl"));
							// commentList is filled here on the background thread and handed to
							// the adapter only later, on the UI thread, in onPostExecute.
							commentList.add(objComment);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();

				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if ((pDialog != null) && pDialog.isShowing()) {
					pDialog.dismiss();
				}
				// An empty list shows the connectivity toast whether the cause was the network, a
				// parse error or an empty array.
				if (commentList != null && commentList.size() != 0) {
					setAdapterToListviewArtist(commentList);
				} else {

					Toast.makeText(getApplicationContext(), "No Internet Connectivity", Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}
		}

		class MyTaskArtistCheckSubscription extends AsyncTask<Void, Void, Void> {

			ProgressDialog pDialog;

			@Override
			protected void onPreExecute() {
				pDialog = ProgressDialog.show(TopActivity.this, null, getString(R.string.loading).toString(), true, true, new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);
					}
				});
				super.onPreExecute();
				// This overrides the cancelable flag passed to show, so the user cannot cancel
				// this dialog and the cancel listener above is not reached from it.
				pDialog.setCancelable(false);
			}

			@Override
			protected Void doInBackground(Void... params) {
				
				HttpClient httpclient = new DefaultHttpClient();
				veriUrlSubscriptionCheck = getString(R.string.url_search_by_type).toString() + "?method=GetSubscription" + "&paddress=" + URLEncoder.encode(possibleEmail);

				try {
					HttpPost httppost = new HttpPost(veriUrlSubscriptionCheck);
					HttpResponse response = httpclient.execute(httppost);

					if (response != null) {
						BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
						StringBuilder builder = new StringBuilder();
						for (String line = null; (line = reader.readLine()) != null;) {
							builder.append(line).append("\n");

						}
						// Trimming removes the newline added by the read loop, so a body of
						// Available becomes exactly Available. On any exception strTest keeps its
						// previous value.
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
				if ((pDialog != null) && pDialog.isShowing()) {
					pDialog.dismiss();
				}

				super.onPostExecute(result);

			}
		}
}
