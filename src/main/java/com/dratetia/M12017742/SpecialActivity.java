/*
 * Shows a list of songs fetched from a server and downloads the chosen song to external storage
 * when the subscription check allows it. onCreate starts two tasks: MyTaskArtist fills commentList
 * and binds it through ArtistAdaptor, and MyTaskArtistCheckSubscription stores the server's
 * subscription answer in the static strTest. Tapping a row's image copies that row's texts into
 * activity fields, and checkingSubscriptionMethod then either runs DownloadFileAsync or shows the
 * purchase dialog. The download result goes to onFailure or onSuccess. onSuccess reads the fields
 * set by the tap and by the download, reports the download to the server, registers the file in
 * MediaStore and moves on to ListSelectionActivity.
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

public class SpecialActivity extends Activity {
	
	ListView lv_special;
	/**
	 * Filled by MyTaskArtist on its background thread and handed to the adapter; nothing clears
	 * it, so each run of the task appends to it.
	 */
	ArrayList<SearchByTypeObjects> commentList;
	String test, titleToBeSaves;
	private SearchTabActivity.CommentAdaptor listAdapter = null;
	private ArtistAdaptor listArtistAdapter = null;
	/**
	 * veriUrl is reused for both the song-list request and the download-update request; file_url
	 * holds the tapped row's download URL, while fileUrl holds the external storage root.
	 */
	String veriUrl,fileToDownload,musicIdToSend,fileUrl,file_url;
	/**
	 * Sent as the start parameter of the song-list request.
	 */
	int start=10;
	static String musicId;
	ProgressDialog mProgressDialog;
	/**
	 * savefilepath and fileName are set by DownloadFileAsync; fileName also carries the status
	 * markers "fnf" and "exist" back to onPostExecute.
	 */
	String savefilepath=null,fileName=null,title,artist;
	ImageView iv_download_file;
	TextView tv_download_file_name;
	/**
	 * Kept so the progress dialog's cancel button can cancel the running download.
	 */
	AsyncTask<String, Integer, String> downTask;
	AlertDialog dialog_subscription_check;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	public static String veriUrlSubscriptionCheck="";
	public static String possibleEmail = "";
	static boolean more_enable = false;
	/**
	 * Holds the trimmed body of the subscription response; because it is static, it keeps its
	 * value across instances of this activity in the same process.
	 */
	public static String strTest = "";
	private int mNewFileKind_second;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special);
		
		lv_special = (ListView)findViewById(R.id.lv_special_more);
		mProgressDialog = new ProgressDialog(this);
		
		fileUrl = Environment.getExternalStorageDirectory().toString();
		
		commentList = new ArrayList<SearchByTypeObjects>();
		
		// Keeps the last account name that matches the email pattern; if no account matches,
		// possibleEmail keeps its earlier value, which starts as "".
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(this).getAccounts();
		for (Account account : accounts) {
		    if (emailPattern.matcher(account.name).matches()) {
		    	possibleEmail = account.name;
		    }
		}
		
	
		// Both tasks are started here; the subscription result is only read later, when a row's
		// image is tapped.
		new MyTaskArtist().execute();
		new MyTaskArtistCheckSubscription().execute();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the menu stays empty.
		return true;
	}

	/**
	 * Binds SearchByTypeObjects items to search_list_more rows and puts a download click handler
	 * on each row's image.
	 */
	public class ArtistAdaptor extends ArrayAdapter<SearchByTypeObjects>{

		ViewHolderName holderName;
		private SearchByTypeObjects objItem;
		private int _showDelete = 0;
		SearchByTypeObjects _objcomment = null;
		String phoneNumber;
		ArrayList<SearchByTypeObjects> comments;
		private LayoutInflater vi;
		Context _context; 
		View _objNocomments;
		public ArtistAdaptor(Context context,ArrayList<SearchByTypeObjects> commentList, int showDelete,View message) {
			super(context, 0,commentList);
			vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_showDelete = showDelete;
			comments = commentList;
			_context = context;
			_objNocomments	= message;			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// objItem is a shared field that each call overwrites; the final local ei fixes the
			// item for this row.
			objItem = getItem(position);
			final SearchByTypeObjects ei = objItem;
			
			// A recycled view is reused only when its tag is the same holder object as the one
			// last created or reused; any other view is inflated again.
			if (convertView == null || !convertView.getTag().equals(holderName)) {
				convertView = vi.inflate(R.layout.search_list_more, null);

				holderName = new ViewHolderName();
				convertView.setTag(holderName);
			} else {
				holderName = (ViewHolderName)convertView.getTag();
			}

			final RelativeLayout rl_result=(RelativeLayout)convertView.findViewById(R.id.rl_search_result_list);
			rl_result.setTag(ei);

			holderName.comment = (TextView) convertView.findViewById(R.id.tv_search_list);
			holderName.media_url = (TextView) convertView.findViewById(R.id.tv_media_url);
			holderName.title = (TextView) convertView.findViewById(R.id.tv_title);
			holderName.artist = (TextView) convertView.findViewById(R.id.tv_artist);
			holderName.musicId = (TextView) convertView.findViewById(R.id.tv_musicId);
			// These final references let the click listener read the texts the row shows at the
			// moment of the click.
			final TextView tv_url = (TextView) convertView.findViewById(R.id.tv_media_url);
			final TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			final TextView tv_artist = (TextView) convertView.findViewById(R.id.tv_artist);
			final TextView tv_musicId = (TextView) convertView.findViewById(R.id.tv_musicId);
			holderName.imgprofile = (ImageView) convertView.findViewById(R.id.ib_search_list);
			
			final TextView tv = (TextView) convertView.findViewById(R.id.tv_search_list);
			
			holderName.imgprofile.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Copies the row's texts into activity fields that startDownload,
					// DownloadFileAsync and onSuccess read later.
					fileToDownload = tv.getText().toString();
					file_url = tv_url.getText().toString();
					musicId = tv_musicId.getText().toString();
					musicIdToSend = musicId;
					title = tv_title.getText().toString();
					titleToBeSaves = title;
					artist = tv_artist.getText().toString();
					
					// Both branches go on to the subscription check; only the second one first
					// shows the row text as a toast.
					if(fileToDownload.equalsIgnoreCase(getString(R.string.result_fail).toString())){
						checkingSubscriptionMethod();
					}else{
						Toast.makeText(SpecialActivity.this, fileToDownload, Toast.LENGTH_LONG).show();
						checkingSubscriptionMethod();
					}
				}
			});
			
			
			// An item with a non-blank artist shows "title/artist", for example "A/B" for title
			// "A" and artist "B"; otherwise every text view shows the result_fail string.
			if(ei.getartist()!=null && !ei.getartist().trim().equalsIgnoreCase("") ){
				holderName.comment.setText(ei.gettitle()+"/"+ei.getartist());
				holderName.media_url.setText(ei.getdownload_url());
				holderName.title.setText(ei.gettitle());
				holderName.artist.setText(ei.getartist());
				holderName.musicId.setText(ei.getMusicId());
			}else{
				holderName.comment.setText(getString(R.string.result_fail).toString());
				holderName.media_url.setText(getString(R.string.result_fail).toString());
				holderName.title.setText(getString(R.string.result_fail).toString());
				holderName.artist.setText(getString(R.string.result_fail).toString());
				holderName.musicId.setText(getString(R.string.result_fail).toString());
			}
			convertView.setClickable(true);
			return convertView;

		}
		
		@Override
		public boolean isEnabled(int position) {
			// Rows are never enabled in the list, so the only way to interact with a row is the
			// image's click listener.
			return false;
		}
		public class ViewHolderName{

			public TextView comment;
			public TextView media_url;
			public TextView title;
			public TextView artist;
			public TextView musicId;
			public TextView date;
			public ImageView imgprofile;
		}
	}
	
	class MyTaskArtist extends AsyncTask<Void, Void, Void> {

		ProgressDialog pDialog;
		
		@Override
		protected void onPreExecute() {
			
			// The dialog can be cancelled, and cancelling it cancels the task; AsyncTask then
			// skips onPostExecute, so the list is not bound.
			pDialog = ProgressDialog.show(SpecialActivity.this, null, getString(R.string.loading).toString(), true, true, new DialogInterface.OnCancelListener() 
					{
				@Override
				public void onCancel(DialogInterface arg0) {
					MyTaskArtist.this.cancel(true);
				}
			});
			super.onPreExecute();
		}

		protected Void doInBackground(Void... params) {
			HttpClient httpclient = new DefaultHttpClient();

		// Builds "<url_search_by_type>?method=GetSpecialSongs&language=<lang_eng>&start=10" from
		// string resources and the start field.
		veriUrl = getString(R.string.url_search_by_type).toString() + "?method=GetSpecialSongs"+"&language=" +getString(R.string.lang_eng).toString() +"&start="+String.valueOf(start);
			
			try {
				HttpPost httppost = new HttpPost(veriUrl);
				HttpResponse response = httpclient.execute(httppost);

				if(response != null){
					BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

					StringBuilder builder = new StringBuilder();
					for (String line = null; (line = reader.readLine()) != null;) {
					builder.append(line).append("\n");
					}
					JSONTokener tokener = new JSONTokener(builder.toString());
					// The body must be a top-level JSON array whose elements each have id, fileid,
					// title, artist, album, file and musicurl; a missing key throws, and the catch
					// below keeps the items that were already added.
					JSONArray finalResult = new JSONArray(tokener);
					int len=finalResult.length();
					for (int i = 0; i < len; i++) {
						SearchByTypeObjects objComment = new SearchByTypeObjects();
						objComment.setMusicId(finalResult.getJSONObject(i).getString("id"));
						objComment.setfileId(finalResult.getJSONObject(i).getString("fileid"));
						objComment.settitle(finalResult.getJSONObject(i).getString("title"));
						objComment.setartist(finalResult.getJSONObject(i).getString("artist"));
						objComment.setalbum(finalResult.getJSONObject(i).getString("album"));
						objComment.setmusicfile(finalResult.getJSONObject(i).getString("file"));
						objComment.setdownload_url(finalResult.getJSONObject(i).getString("musicurl"));
						
						commentList.add(objComment);
						}
					}
				} catch (Exception ex) {
					// Network and parse errors are only printed, which can leave commentList empty
					// or partly filled.
					ex.printStackTrace();
				}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {

			if(pDialog !=null){
				if(pDialog.isShowing()){
					pDialog.dismiss();
				}
			}
			
			// An empty list is reported as a connectivity error, even when the server returned an
			// empty array or parsing failed at the first item.
			if(commentList != null && commentList.size() != 0){
				setAdapterToListviewArtist(commentList);		
			}else{
				Toast.makeText(getApplicationContext(), "No Internet Connectivity", Toast.LENGTH_SHORT).show();
			}
			
			super.onPostExecute(result);
		}
	}
	
	public void setAdapterToListviewArtist(ArrayList<SearchByTypeObjects> listForAdapter){
		
		listArtistAdapter = new ArtistAdaptor(getApplicationContext(),listForAdapter,0,findViewById(R.id.tv_search_list));
		lv_special.setAdapter(listArtistAdapter);

	}

	/**
	 * Stores the task so the cancel button in DownloadFileAsync's dialog can reach it.
	 */
	private void startDownload(String url) {
		downTask = new DownloadFileAsync().execute(url);
	}
	
	/**
	 * Downloads a URL into the external storage root and returns the file name, the marker "fnf"
	 * or "exist", or null on error.
	 */
	class DownloadFileAsync extends AsyncTask<String, Integer, String> {
		/**
		 * This dialog shadows the activity's field of the same name.
		 */
		ProgressDialog mProgressDialog;
		
		protected void onPreExecute() {
			super.onPreExecute();
			
			mProgressDialog = new ProgressDialog(SpecialActivity.this);
	        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        mProgressDialog.setTitle(R.string.more_download_title);
	        mProgressDialog.setMessage(fileToDownload);
	        mProgressDialog.setCancelable(true);
	        mProgressDialog.setButton(getString(R.string.cancel_exit_button).toString(), new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialogInterface, int i) {
	                downTask.cancel(true);
	                mProgressDialog.dismiss();
	            } 
	        });
	        
	        mProgressDialog.show();
		}
		
		@Override
		protected String doInBackground(String... aurl) {				
				int count;
			try{
					URL url = new URL(aurl[0]);
					// This connection is used only to read the content length; the bytes are read
					// through a separate url.openStream().
					HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
					conexion.connect();


					// getContentLength gives -1 when the length is unknown; a length of 0 makes
					// the progress division throw, and the inner catch then deletes the partial
					// file and returns null.
					int lenghtOfFile = conexion.getContentLength();

					String urlName = url.getPath();

					// Takes the last path segment as the file name, so the path "/a/b/song.mp3"
					// gives "song.mp3".
					fileName = urlName.substring(urlName.lastIndexOf('/')+1, urlName.length());

					InputStream input = new BufferedInputStream(url.openStream());

					fileUrl = Environment.getExternalStorageDirectory().toString();

					File checkFile = new File(fileUrl, fileName);
					// An existing file with the same name is never overwritten; the result becomes
					// "exist".
					if(!checkFile.exists()){

			        	try{

			        		savefilepath = fileUrl + "/" +fileName;

						OutputStream output = new FileOutputStream(savefilepath);
						byte data[] = new byte[364320];
						long total = 0;
						
						while ((count = input.read(data)) != -1) {
							
							// On cancel it closes the streams, deletes the partial file and leaves
							// the loop; since the task was cancelled, onPostExecute does not run.
							if (isCancelled()) {
								output.flush();
								output.close();
								input.close();
								new File(savefilepath).delete();
								break;
							}
							total += count;
							// total is a long, so total * 100 cannot overflow int; 500000 bytes of
							// 1000000 gives 50.
							int progress = (int) (total * 100 / lenghtOfFile);
							
							publishProgress(progress);
							output.write(data, 0, count);
							 
						}					

						
							output.flush();
						
							output.close();
							input.close();
			        	}catch (FileNotFoundException e) {
			        		// Raised when the output file cannot be created; it turns into the
			        		// "not found" failure.
			        		fileName = "fnf";
			        	}catch(Exception e){
			        		try{
			        			
				        		if(fileName!=null){
				        			new File(savefilepath).delete();
				        		}
			        		}catch(Exception e2){
			        			e2.printStackTrace();
			        		}
			        		e.printStackTrace();
			        		return null;
			        	}
					}else{
						input.close();
						fileName = "exist";
					}
			}catch(Exception e){
			        		// Failures before the file check, such as a bad URL or connection
			        		// error, also end in null.
			        		return null;
			}
			return fileName;
		}

		protected void onProgressUpdate(Integer... progress) {
	        mProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.dismiss();
			// Maps the result: "fnf" goes to notfound, "exist" to a toast plus fileexist, null to
			// errorserver, and anything else to onSuccess.
			if(result != null ){
				if(result.equalsIgnoreCase("fnf")){					
					onFailure(getString(R.string.notfound).toString());
				}else if(result.equalsIgnoreCase("exist")){
					Toast.makeText(SpecialActivity.this, "存在するファイル", Toast.LENGTH_LONG).show();
					onFailure(getString(R.string.fileexist).toString());
				}else{
					onSuccess(result);}
			} else
				onFailure(getString(R.string.errorserver).toString());
		}
		
	}
	
	/**
	 * Shows an alert with the failDownload title and the given message, with an OK button that
	 * closes it.
	 */
	public void onFailure(final String result){
		AlertDialog alertDialog;
		
		alertDialog = new AlertDialog.Builder(SpecialActivity.this).create();
		alertDialog.setTitle(getString(R.string.failDownload).toString());
		alertDialog.setMessage(result);
		alertDialog.setButton(getString(R.string.dialogue_ok_button).toString(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});

		alertDialog.show();
	}
	
	/**
	 * Its message uses fileToDownload from the last tap. OK reports the download, registers the
	 * saved file and opens ListSelectionActivity with CLEAR_TOP.
	 */
	public void onSuccess(String unused){
		
		AlertDialog alertDialog2;
		alertDialog2 = new AlertDialog.Builder(SpecialActivity.this).create();
		alertDialog2.setTitle(getString(R.string.downloadTitle).toString());
		alertDialog2.setMessage(fileToDownload+getString(R.string.resultDownload).toString());
		alertDialog2.setButton2(getString(R.string.dialogue_ok_button).toString(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					
					alertDialog2.dismiss();
					HttpClient httpclient = new DefaultHttpClient();
					
				   // For example "<url_search_by_type>?method=UpdateDownloadfile&m_id=<id of the
				   // tapped row>".
				   veriUrl = getString(R.string.url_search_by_type).toString() +"?method=UpdateDownloadfile"+"&m_id=" +musicIdToSend;
					
					try
					{			
						
					HttpPost httppost = new HttpPost(veriUrl);
					new SearchTabActivity.PostInBackground(httpclient).execute(httppost);
					
					// Depends on savefilepath, which DownloadFileAsync set, and on titleToBeSaves
					// and artist from the last tap.
					afterSavingRingtoneSecond(titleToBeSaves, savefilepath,0);
					
					Intent intent_list_selection = new Intent(SpecialActivity.this, ListSelectionActivity.class).putExtra("from_screen", "option");
					intent_list_selection.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent_list_selection);
					
				}catch(Exception e){
					e.printStackTrace();		
				}
				}
			});
			alertDialog2.show();
		
		
		
	}
	
	/**
	 * Inserts an audio/mpeg row for the file into MediaStore, using the content URI that
	 * getContentUriForPath picks from the path, and returns the new row's URI as this activity's
	 * result.
	 */
	private void afterSavingRingtoneSecond(CharSequence title, String finalName, int duration) {
        
        String mimeType = "audio/mpeg";
        
        

        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, finalName);
        values.put(MediaStore.Audio.Media.TITLE, title.toString());
        values.put(MediaStore.Audio.Media.SIZE, "");
        values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(finalName);
        
        Uri newUri = getContentResolver().insert(uri, values);
        setResult(RESULT_OK, new Intent().setData(newUri));
    }

	
	/**
	 * Posts the GetSubscription request with the account email and stores the trimmed response
	 * body in strTest.
	 */
	class MyTaskArtistCheckSubscription extends AsyncTask<Void, Void, Void> {

		ProgressDialog pDialog;
		
		@Override
		protected void onPreExecute() {
			
			pDialog = ProgressDialog.show(SpecialActivity.this, null, getString(R.string.loading).toString(), true, true, new DialogInterface.OnCancelListener() 
			{
		@Override
		public void onCancel(DialogInterface arg0) {
			MyTaskArtistCheckSubscription.this.cancel(true);
		}
			});
			super.onPreExecute();
			// Set after show, this overrides the cancelable flag passed to show, so the back key
			// no longer cancels this dialog.
			pDialog.setCancelable(false);
		}

		protected Void doInBackground(Void... params) {
			HttpClient httpclient = new DefaultHttpClient();
			
			// For example "<url_search_by_type>?method=GetSubscription&paddress=<email>", with an
			// empty paddress when no account matched.
			veriUrlSubscriptionCheck = getString(R.string.url_search_by_type).toString() +"?method=GetSubscription"+"&paddress=" +possibleEmail;

			try
			{			
				
			HttpPost httppost = new HttpPost(veriUrlSubscriptionCheck);
			HttpResponse response = httpclient.execute(httppost);
			
			if(response != null ){
				
				BufferedReader in = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
				StringBuilder builder = new StringBuilder();
				for( String aLine; (aLine = in.readLine()) != null;){
					builder.append(aLine).append("\n");
					}		
								
					// strTest changes only when a response arrives; on an exception it keeps its
					// previous value.
					strTest = builder.toString().trim();
				
			}
			
			
			
			}catch(Exception ex){
				
				ex.printStackTrace();
				ex.getMessage();
			}
			
			return null;
			}
			
			
			

			

	
		@Override
		protected void onPostExecute(Void result) {

			if(pDialog !=null){
				if(pDialog.isShowing()){
					pDialog.dismiss();
				}
			}
			
	super.onPostExecute(result);
}
}
	
	/**
	 * The positive button opens PurchaseMain; the negative button opens OptionActivity and
	 * finishes this activity; dismissing the dialog does neither.
	 */
	public void subcriptionDailogue(){
		
		 dialog_subscription_check = new AlertDialog.Builder(SpecialActivity.this)
		
				.setTitle(R.string.subcription_title_dailogue)
				.setMessage(R.string.subcription_message_dailogue)
				.setPositiveButton(R.string.subcription_ok_button_dailogue,
						
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
	
								
								Intent intent_chg_screen = new Intent(SpecialActivity.this, PurchaseMain.class);
								intent_chg_screen.setFlags(intent_chg_screen.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent_chg_screen);
							}
						}
						).setNegativeButton(R.string.cancel_exit_button,
								
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int whichButton) {
	
										
										Intent intent_chg_screen = new Intent(SpecialActivity.this, OptionActivity.class);
										intent_chg_screen.setFlags(intent_chg_screen.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent_chg_screen);
										SpecialActivity.this.finish();
									}
								}).setCancelable(true).show();
		
	}
	
	
	
	/**
	 * Downloads only when the trimmed response equals "Available" in any letter case, so
	 * "available" passes. Any other value, including "" before the subscription task has finished,
	 * shows the purchase dialog.
	 */
	public void checkingSubscriptionMethod(){
		
		if(strTest.equalsIgnoreCase("Available")){
			startDownload(file_url);
			more_enable =true;
	}else {
			
			
			subcriptionDailogue();
	
	
		}

}

}//class
