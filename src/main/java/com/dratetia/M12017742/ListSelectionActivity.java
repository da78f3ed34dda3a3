/*
 * Lists the saved sounds and, on a tap, shows a dialog whose reply plays the sound, makes it the
 * default ringtone or notification sound, or asks to delete it. The selected field set by the tap
 * is what both dialogs act on. The list is reread after a delete so that its rows and sounds stay
 * in step.
 */
package com.dratetia.M12017742;

import android.app.Activity;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved sounds. A tap on one offers to play it, to make it the ringtone or the notification
 * sound, or to delete it.
 */
public class ListSelectionActivity extends Activity {

	ListView lv_list_selection;
	ArrayList<File> sounds;
	File selected;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list_selection_main);

		lv_list_selection = (ListView) findViewById(R.id.lv_list_selection);
		// Shown in place of the list when showIn finds no sound.
		lv_list_selection.setEmptyView(findViewById(R.id.tv_no_sound));
		lv_list_selection.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions match sounds because showIn builds its rows in the same order as the
				// list it returns.
				selected = sounds.get(position);
				showSelectionDialogue();
			}
		});
		sounds = SavedSounds.showIn(lv_list_selection);
	}

	public void showSelectionDialogue() {
		Handler handler = new Handler() {
			public void handleMessage(Message response) {
				switch (response.arg1) {
				case R.id.iv_list_selection:
					SavedSounds.play(selected);
					break;
				case R.id.iv2_list_selection:
					// Hands RingtoneManager a file: URI of the sound as the default ringtone.
					RingtoneManager.setActualDefaultRingtoneUri(ListSelectionActivity.this,
							RingtoneManager.TYPE_RINGTONE, Uri.fromFile(selected));
					break;
				case R.id.iv3_list_selection:
					RingtoneManager.setActualDefaultRingtoneUri(ListSelectionActivity.this,
							RingtoneManager.TYPE_NOTIFICATION, Uri.fromFile(selected));
					break;
				case R.id.iv4_list_selection:
					showDeleteDialogue();
					break;
				}
			}
		};

		Message message = Message.obtain(handler);
		ListSelectionSubDialogActivity dlog = new ListSelectionSubDialogActivity(this, message);
		dlog.tv_selection_name.setText(selected.getName());
		dlog.show();
	}

	public void showDeleteDialogue() {
		Handler handler = new Handler() {
			public void handleMessage(Message response) {
				// Only the confirm button deletes; the refresh keeps row positions matching the
				// files that are left.
				if (response.arg1 == R.id.button_delete_list) {
					selected.delete();
					sounds = SavedSounds.showIn(lv_list_selection);
				}
			}
		};

		Message message = Message.obtain(handler);
		FileDeleteListDailog dlog = new FileDeleteListDailog(this, message);
		dlog.show();
	}
}
