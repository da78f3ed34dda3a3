/*
 * Lets the user pick two saved sounds from a list and writes a new sound made of the first sound's
 * frames followed by the second's. List taps fill the first and second fields, which the save
 * button, the confirmation dialog and saveCombined all read. The save runs in a
 * SavedSounds.SaveTask and ends by opening the saved-sounds list.
 */
package com.dratetia.M12017742;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Combines two saved sounds: the first tap chooses the first sound, the next tap the second, and
 * save joins their frames into a new sound.
 */
public class CombineActivity extends Activity {

	ListView lv_combine;
	TextView tv_combine_first, tv_combine_second;
	ArrayList<File> sounds;
	File first, second;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_combine);

		lv_combine = (ListView) findViewById(R.id.lv_combine);
		tv_combine_first = (TextView) findViewById(R.id.tv_combine_first);
		tv_combine_second = (TextView) findViewById(R.id.tv_combine_second);

		lv_combine.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// a tap after both sounds are chosen starts a new choice
				if (first == null || second != null) {
					first = sounds.get(position);
					second = null;
				} else {
					second = sounds.get(position);
				}
				// The second line stays blank while only a first sound is chosen; tapping the same
				// row twice makes that sound both first and second.
				tv_combine_first.setText(getString(R.string.combine_first, first.getName()));
				tv_combine_second.setText(getString(R.string.combine_second, second == null ? "" : second.getName()));
			}
		});

		findViewById(R.id.bt_combine_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both sounds must be chosen; otherwise a dialog asks for them and nothing is
				// written.
				if (first == null || second == null) {
					SavedSounds.showSelectOneDialogue(CombineActivity.this);
				} else {
					showCombineSaveDialogue();
				}
			}
		});

		// Set after the listeners; taps look sounds up by position, so this list must keep the
		// order of the rows that showIn shows.
		sounds = SavedSounds.showIn(lv_combine);
	}

	public void showCombineSaveDialogue() {
		Handler handler = new Handler() {
			public void handleMessage(Message response) {
				// Only the OK button's reply saves; any other reply leaves the files alone.
				if (response.arg1 == R.id.button_ok_dialogue_combine) {
					saveCombined();
				}
			}
		};

		Message message = Message.obtain(handler);
		CombineSaveDialogue dlog = new CombineSaveDialogue(this, message);
		dlog.tv_first_combine_dialogue.setText(first.getName());
		dlog.tv_second_combine_dialogue.setText(second.getName());
		dlog.show();
	}

	void saveCombined() {
		// Copied into finals so the task writes the pair chosen at this moment, even if later taps
		// change first and second.
		final File one = first, two = second;
		// Written beside the first sound, e.g. bells.mp3 and rain.mp3 give bells_rain.mp3.
		File target = new File(one.getParentFile(), SavedSounds.name(one) + "_" + SavedSounds.name(two) + ".mp3");
		new SavedSounds.SaveTask(this, target) {
			@Override
			double write(OutputStream out) throws IOException {
				// Copies whole frames of both files, leaving out ID3 tag bytes; the sum of their
				// seconds becomes the duration stored in MediaStore.
				return SavedSounds.copy(out, one, 0, Double.MAX_VALUE) + SavedSounds.copy(out, two, 0, Double.MAX_VALUE);
			}

			@Override
			void saved() {
				Intent intent_list_selection = new Intent(CombineActivity.this,
						ListSelectionActivity.class).putExtra("from_screen", "option");
				// CLEAR_TOP returns to an existing list screen instead of stacking another one on
				// top.
				intent_list_selection.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_list_selection);
			}
		}.execute();
	}
}
