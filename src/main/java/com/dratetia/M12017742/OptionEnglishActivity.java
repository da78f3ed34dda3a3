/*
 * Builds the English options screen, where four image buttons lead to the edit screen, the list
 * screen, a combine confirmation and an info dialog. Dialogs report back through a Message bound
 * to a Handler made in the calling method: the dialog writes the clicked button id into arg1 and
 * sends it, and the handler decides what to do. Each onCreate also stores the current locale's
 * display name in a static field.
 */
package com.dratetia.M12017742;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class OptionEnglishActivity extends Activity {

	ImageView img_combine, img_trim, img_list, img_info, img_more;
	String from_screen;
	Intent main;
	Intent intent_chg_screen;

	static boolean more_enable = false;
	/**
	 * Overwritten on every onCreate, so it holds the locale as of the last time this screen was
	 * created, for example "English (United States)".
	 */
	public static String locale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_option_english);
		locale = getResources().getConfiguration().locale.getDisplayName();

		img_trim = (ImageView) findViewById(R.id.img1_tr1_ll_english);
		img_combine = (ImageView) findViewById(R.id.img2_tr1_ll2_english);
		img_list = (ImageView) findViewById(R.id.img3_tr1_ll3_english);
		img_info = (ImageView) findViewById(R.id.img5_tr2_ll2_english);

		((TextView) findViewById(R.id.tv_copyright))
				.setText(Html.fromHtml(getString(R.string.copyright).replace(
						"Ebook", "<font color='red'>Ebook</font>")));

		img_trim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Carries from_screen set to "option"; the list button sends the same extra to
				// ListSelectionActivity.
				intent_chg_screen = new Intent(OptionEnglishActivity.this,
						EditActivity.class).putExtra("from_screen", "option");
				startActivity(intent_chg_screen);
			}
		});

		img_combine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does not open CombineActivity directly; infoDailogue first shows an explanation
				// and starts it only on OK.
				infoDailogue();
			}
		});
		img_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_to_list = new Intent(OptionEnglishActivity.this,
						ListSelectionActivity.class).putExtra("from_screen",
						"option");
				startActivity(intent_to_list);
			}
		});
		img_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showinfoDialogue();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	// THIS METHOD IS CALLED WHEN A DIALOG IS TO BE SHOWN
	@SuppressLint("HandlerLeak")
	public void showExitDialogue() {
		// Only the exit button's id finishes the activity; the cancel button's id reaches this
		// switch too and is ignored.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message response) {
				int actionId = response.arg1;
				switch (actionId) {
				case R.id.exit_option_dialogue:
					finish();
					break;
				}
			}
		};
		// The Message is bound to this handler, so sendToTarget in the dialog delivers the result
		// to handleMessage on this thread.
		Message message = Message.obtain(handler);
		OptionExitDialogue dlog = new OptionExitDialogue(this, message);
		dlog.show();
	}

	// THIS METHOD IS CALLED WHEN A DIALOG IS TO BE SHOWN
	@SuppressLint("HandlerLeak")
	public void showinfoDialogue() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message response) {
			}
		};
		Message message = Message.obtain(handler);
		info_dialogue dlog = new info_dialogue(this, message);

		// Fallback used when the package lookup throws, so the dialog still shows a version.
		String versionNum = "1.0";
		try {
			versionNum = getPackageManager().getPackageInfo(getPackageName(), 0).versionName
					.toString();
		} catch (Exception e) {

		}

		// Fills the dialog's version text before show(), giving the info_first_Text string, two
		// spaces, then for example "1.0".
		dlog.tv_version_info_dailogue.setText(getString(R.string.info_first_Text)
						+ "  " + versionNum);

		dlog.show();
	}

	public void infoDailogue() {

		// Both buttons close the dialog; only OK starts CombineActivity, while Cancel or the back
		// key leave the user on this screen.
		new AlertDialog.Builder(this)
				.setTitle(R.string.combine_first_dialogue)
				.setMessage(R.string.message_info_combine)
				.setPositiveButton(R.string.alert_ok_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								intent_chg_screen = new Intent(
										OptionEnglishActivity.this,
										CombineActivity.class);
								startActivity(intent_chg_screen);
							}
						})
				.setNegativeButton(R.string.file_save_button_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).setCancelable(true).show();
	}

	@Override
	public void onBackPressed() {
		// Finishes at once, so back closes this screen without asking; showExitDialogue is the
		// path that asks first.
		finish();
		return;
	}
}
