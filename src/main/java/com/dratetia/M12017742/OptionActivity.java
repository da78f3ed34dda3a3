/*
 * Acts as the main menu: five images open the edit screen, a confirm dialog leading to
 * CombineActivity, the list screen, MoreActivity, and a version dialog. On creation, a background
 * task posts a subscription query carrying the last e-mail-shaped account name and stores the
 * trimmed reply in the static strTest. checkingSubscriptionMethod later reads strTest, so the
 * branch it takes depends on whether that task has finished by the time the dialog's edit button
 * is tapped.
 */
package com.dratetia.M12017742;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class OptionActivity extends Activity {

	/**
	 * Static, so it is shared across instances. It is set true only when the store page is opened
	 * from checkingSubscriptionMethod, and it is cleared on back.
	 */
	static boolean more_enable = false;
	ImageView img_trim, img_combine, img_list, img_more, img_info;
	Intent intent_chg_screen, main;
	AlertDialog dialog;
	public static String veriUrl = "";
	/**
	 * possibleEmail and strTest start as empty strings, so they can be concatenated and compared
	 * before the task fills them.
	 */
	public static String locale, possibleEmail = "", strTest = "";
	String from_screen;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.option_activity);

		locale = getResources().getConfiguration().locale.getDisplayName();

		img_trim = (ImageView) findViewById(R.id.img1_tr1_ll);
		img_combine = (ImageView) findViewById(R.id.img2_tr1_ll2);
		img_list = (ImageView) findViewById(R.id.img3_tr1_ll3);
		img_more = (ImageView) findViewById(R.id.img4_tr2_ll);
		img_info = (ImageView) findViewById(R.id.img5_tr2_ll2);

		TextView tv_copy = (TextView) findViewById(R.id.tv_copyright);
		tv_copy.setText(Html.fromHtml(getString(R.string.copyright).replace(
				"Ebook", "<font color='red'>Ebook</font>")));

		// The last account name that looks like an e-mail address is used for the subscription check
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
	    // With no accounts, or none that match, possibleEmail stays empty and the query is sent
	    // with an empty paddress.
	    Account[] accounts = AccountManager.get(this).getAccounts();
	    for (Account account : accounts) {
	        if (emailPattern.matcher(account.name).matches()) {
	            possibleEmail = account.name;
	        }
	    }

	    // The task's result reaches strTest asynchronously, after onCreate has returned.
	    new MyTaskArtist().execute(new Void[0]);

		img_trim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				intent_chg_screen = new Intent(OptionActivity.this, EditActivity.class)
				.putExtra("from_screen", "option");
				startActivity(intent_chg_screen);
			}
		});

		img_combine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				infoDailogue();

			}
		});

		img_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent_to_list = new Intent(OptionActivity.this,
						ListSelectionActivity.class).putExtra("from_screen",
						"option");
				startActivity(intent_to_list);
			}
		});

		img_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent_to_list = new Intent(OptionActivity.this,
						MoreActivity.class);
				startActivity(intent_to_list);

			}
		});

		img_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				showEditSubscriptionDialogue();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Only the exit button id finishes the activity. Any other arg1 value is ignored.
	 */
	public void showExitDialogue() {

		Handler handler = new Handler() {
			public void handleMessage(Message response) {

				int actionId = response.arg1;
				switch (actionId) {
				case R.id.exit_option_dialogue:

					finish();
					break;
				
				}

			}
		};

		Message message = Message.obtain(handler);
		OptionExitDialogue dlog = new OptionExitDialogue(this, message);
		dlog.show();
	}

	public void showinfoDialogue() {

		Handler handler = new Handler() {
			public void handleMessage(Message response) {
			}
		};

		Message message = Message.obtain(handler);
		info_dialogue dlog = new info_dialogue(this, message);
		// The value 1.0 is shown if the package info lookup throws. The exception is swallowed.
		String versionNum = "1.0";
		try {
			versionNum = getPackageManager().getPackageInfo(getPackageName(), 0).versionName
					.toString();
		} catch (Exception e) {
		}

		dlog.tv_version_info_dailogue.setText(getString(R.string.info_first_Text)
				+ "  " + versionNum);

	

		dlog.show();

	}

	public void infoDailogue() {
		new AlertDialog.Builder(this)

				.setTitle(R.string.combine_first_dialogue)
				.setMessage(R.string.message_info_combine)
				.setPositiveButton(R.string.alert_ok_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								intent_chg_screen = new Intent(OptionActivity.this,
										CombineActivity.class);
								startActivity(intent_chg_screen);

							}
						})
				.setNegativeButton(R.string.file_save_button_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								/* User clicked Cancel */

							}
						}).setCancelable(true).show();
	}
	
	
	public void subcriptionDailogue() {
		
		dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.subcription_title_dailogue)
		.setMessage(R.string.subcription_message_dailogue)
				.setPositiveButton(R.string.alert_ok_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								intent_chg_screen = new Intent(OptionActivity.this,
										MoreActivity.class);
								startActivity(intent_chg_screen);

							}
						})
				.setNegativeButton(R.string.subscription_edit,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri
										.parse("market://details?id=com.dratetia.M12017742"));
								startActivity(intent);

							}
						}).setCancelable(true).show();

	}
	
	public void onBackPressed() {

		more_enable = false;	
		finish();

	}
	
	/**
	 * Compares the reply case-insensitively with Available. A reply of available opens the store
	 * listing and sets more_enable. Any other value, including the empty string left when the task
	 * failed or has not finished, opens PurchaseMain.
	 */
	public void checkingSubscriptionMethod() {

		if (strTest.equalsIgnoreCase("Available")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("market://details?id=com.dratetia.M12017742"));
			startActivity(intent);
			more_enable = true;
		} else {
			
			
			
			Intent intent_to_purchase = new Intent(OptionActivity.this,
					PurchaseMain.class);
			intent_to_purchase.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_to_purchase);

		}

	}
	
	public void showEditSubscriptionDialogue() {

		// Only the edit button id triggers the subscription check. Other ids in arg1 are ignored.
		Handler handler = new Handler() {
			public void handleMessage(Message response) {
				int actionId = response.arg1;
				switch (actionId) {
				case R.id.bt_info_subscription_edit:

					checkingSubscriptionMethod();
					break;
				

				}

			}
		};

		Message message = Message.obtain(handler);
		info_dialogue dlog = new info_dialogue(this, message);
		String versionNum = "1.0";
		try {
			versionNum = getPackageManager().getPackageInfo(getPackageName(), 0).versionName
					.toString();
		} catch (Exception e) {
		}

		dlog.tv_version_info_dailogue.setText(getString(R.string.info_first_Text)
				+ "  " + versionNum);

		dlog.show();
	}
	
	
	/**
	 * Runs the subscription query off the UI thread. A progress dialog covers the time between
	 * onPreExecute and onPostExecute.
	 */
	class MyTaskArtist extends AsyncTask<Void, Void, Void> {
		
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {

			
			
			// The dialog is created cancelable, with a listener that cancels the task, and is then
			// made non-cancelable right after show, so back cannot dismiss it.
			pDialog = ProgressDialog.show(OptionActivity.this, null,getString(R.string.loading).toString(), true, true,new DialogInterface.OnCancelListener() {
								
								@Override
								public void onCancel(DialogInterface arg0) {
									MyTaskArtist.this.cancel(true);
								}
							});
			
			super.onPreExecute();
			pDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			
			HttpClient httpclient = new DefaultHttpClient();
			
			// Rebuilt on each run from the base URL resource, a fixed method parameter and
			// possibleEmail, and kept in the static veriUrl.
			veriUrl = getString(R.string.url_search_by_type).toString() + "?method=GetSubscription" 
						   + "&paddress="+possibleEmail;
			
			HttpResponse response = null;
			BufferedReader in;
			StringBuilder sb;
			
			try {
				HttpPost httppost = new HttpPost(veriUrl);
				response = httpclient.execute(httppost);
				
				if (response != null) {
					
					in = new BufferedReader(new InputStreamReader(response.getEntity()
							.getContent(), "UTF-8"));
					
					sb = new StringBuilder();
					
					String line;
					
					// Each line gets a trailing newline, and trim removes the last one, so a
					// one-line reply Available becomes exactly Available.
					while ((line = in.readLine()) != null)
					{
						sb.append(line + "\n");
						
					}
					strTest = sb.toString().trim();
					
				}
				
			} catch (Exception ex) 
			{
				ex.printStackTrace();
				ex.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed only while it is still showing.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			super.onPostExecute(result);
		}

	}
	
}
