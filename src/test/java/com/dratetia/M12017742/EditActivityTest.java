/*
 * Checks EditActivity's trimming in Robolectric on two generated 10 s files. It covers a cut of
 * bells.mp3 from 2 to 5 s, a cut of rain.mp3 whose MPEG-2 frames sit behind an ID3 tag, save with
 * no sound chosen, and start and end times that must be refused.
 */
package com.dratetia.M12017742;

import static com.dratetia.M12017742.TestSupport.idle;
import static com.dratetia.M12017742.TestSupport.mp3;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

	/**
	 * Seconds per frame: 1152 samples at 44100 Hz and 576 samples at 22050 Hz, both about 0.0261
	 * s; each serves as a one-frame tolerance.
	 */
	static final double MPEG1_FRAME = 1152 / 44100.0, MPEG2_FRAME = 576 / 22050.0;
	File folder;
	EditActivity screen;

	@Before
	public void openTrim() throws Exception {
		TestSupport.tasksInDeviceOrder();
		folder = Environment.getExternalStorageDirectory();
		mp3("bells.mp3", 10, false);
		mp3("rain.mp3", 10, true);
		screen = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("from_screen", "option")).setup().get();
	}

	/** Chooses the sound of the row (none when row is -1), types the times and saves. */
	private void cut(int row, String start, String end) {
		ListView list = screen.lv_edit;
		if (row >= 0) {
			// Row -1 skips this step, so selected stays null.
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		}
		screen.et_edit_start.setText(start);
		screen.et_edit_end.setText(end);
		screen.findViewById(R.id.bt_edit_save).performClick();
		idle();
	}

	@Test
	public void cutsTheFramesBetweenTwoTimesIntoANewSound() {
		cut(0, "2", "5");
		assertEquals("bells.mp3 (10.0 s)", screen.tv_edit_selected.getText().toString());
		File cut = new File(folder, "bells_2-5.mp3");
		// The frame count times the frame time must be within one frame of the 3 s asked for;
		// frames here are 417 bytes.
		assertEquals(3.0, cut.length() / 417 * MPEG1_FRAME, MPEG1_FRAME);
		assertEquals(cut.getPath(), shadowOf(screen.getContentResolver()).getInsertStatements().get(0)
				.getContentValues().getAsString(MediaStore.MediaColumns.DATA));

		original_dialogue announced = (original_dialogue) ShadowDialog.getLatestDialog();
		assertTrue(announced.isShowing());
		// The dialog's rerecord button must delete the cut file, not bells.mp3.
		announced.findViewById(R.id.original_rerecord_dialogue).performClick();
		idle();
		assertFalse(cut.exists());
	}

	@Test
	public void cutsPaddedMpeg2FramesBehindAnId3Tag() {
		cut(1, "0", "3");
		File cut = new File(folder, "rain_0-3.mp3");
		// Each padded frame is 209 bytes, and the zero remainder shows that only whole frames were
		// written, with no tag bytes.
		assertEquals(3.0, cut.length() / 209 * MPEG2_FRAME, MPEG2_FRAME);
		assertEquals(0, cut.length() % 209);
	}

	@Test
	public void saveWithNothingChosenAsksForASound() {
		cut(-1, "2", "5");
		SelectOneDialogue ask = (SelectOneDialogue) ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.ok_select_one_dialogue).performClick();
		idle();
		// OK closes the dialog, and no file is added.
		assertFalse(ask.isShowing());
		assertEquals(2, folder.list().length);
	}

	@Test
	public void timesOutsideTheSoundWriteNothing() {
		// The three cases are a start after the end, an end past the 10 s length, and an empty
		// start that does not parse.
		for (String[] times : new String[][] { { "5", "2" }, { "2", "11" }, { "", "5" } }) {
			cut(0, times[0], times[1]);
			assertEquals(screen.getString(R.string.edit_times_wrong), ShadowToast.getTextOfLatestToast());
			assertEquals(2, folder.list().length);
		}
	}
}
