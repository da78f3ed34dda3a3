/*
 * Trims a chosen saved sound: the user picks it in the list, types a start and an end in seconds,
 * and save writes the frames that start inside that span to a new file beside it. After the
 * SaveTask finishes, the list is refreshed and a dialog offers to play the new file or delete it.
 * The saved field carries that file from saveCut to the dialog.
 */
package com.dratetia.M12017742;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Trims a saved sound: the frames between a start and an end, in seconds, go into a new sound
 * beside it.
 */
public class EditActivity extends Activity {

	ListView lv_edit;
	TextView tv_edit_selected;
	EditText et_edit_start, et_edit_end;
	ArrayList<File> sounds;
	File selected, saved;
	double selected_seconds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit);

		lv_edit = (ListView) findViewById(R.id.lv_edit);
		tv_edit_selected = (TextView) findViewById(R.id.tv_edit_selected);
		et_edit_start = (EditText) findViewById(R.id.et_edit_start);
		et_edit_end = (EditText) findViewById(R.id.et_edit_end);

		lv_edit.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected = sounds.get(position);
				// Measured once, when the row is tapped, by reading the file's frames; saveCut
				// checks the end time against this value.
				selected_seconds = SavedSounds.seconds(selected);
				tv_edit_selected.setText(getString(R.string.edit_selected, selected.getName(), selected_seconds));
			}
		});

		findViewById(R.id.bt_edit_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCut();
			}
		});

		sounds = SavedSounds.showIn(lv_edit);
	}

	public void saveCut() {
		if (selected == null) {
			SavedSounds.showSelectOneDialogue(this);
			return;
		}
		final String start = et_edit_start.getText().toString();
		final String end = et_edit_end.getText().toString();
		final double from, to;
		// An empty or non-numeric field throws here, and only a toast follows.
		try {
			from = Double.parseDouble(start);
			to = Double.parseDouble(end);
		} catch (NumberFormatException e) {
			Toast.makeText(this, R.string.edit_times_wrong, Toast.LENGTH_SHORT).show();
			return;
		}
		// from must be below to, and to may not pass the sound's length; on a 10 s sound, 5 to 2
		// and 2 to 11 are both refused.
		if (from >= to || to > selected_seconds) {
			Toast.makeText(this, R.string.edit_times_wrong, Toast.LENGTH_SHORT).show();
			return;
		}

		final File source = selected;
		// The name uses the typed text, not the parsed numbers, so 2 and 5 on bells.mp3 give
		// bells_2-5.mp3.
		saved = new File(source.getParentFile(), SavedSounds.name(source) + "_" + start + "-" + end + ".mp3");
		new SavedSounds.SaveTask(this, saved) {
			@Override
			double write(OutputStream out) throws IOException {
				// Keeps each frame whose start time lies in [from, to).
				return SavedSounds.copy(out, source, from, to);
			}

			@Override
			void saved() {
				// Reread so that the new file shows in the list before the dialog opens.
				sounds = SavedSounds.showIn(lv_edit);
				showOriginalDialogue();
			}
		}.execute();
	}

	public void showOriginalDialogue() {
		Handler handler = new Handler() {
			public void handleMessage(Message response) {
				switch (response.arg1) {
				case R.id.original_play_dialogue:
					SavedSounds.play(saved);
					break;
				case R.id.original_rerecord_dialogue:
					// Deletes the new file, not its source, then refreshes the list.
					saved.delete();
					sounds = SavedSounds.showIn(lv_edit);
					break;
				}
			}
		};

		Message message = Message.obtain(handler);
		original_dialogue dlog = new original_dialogue(this, message);
		dlog.show();
	}
}
