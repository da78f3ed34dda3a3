/*
 * Checks CombineActivity in Robolectric on two generated files, bells.mp3 (3 s) and rain.mp3 (4
 * s). A full choice saves their joined frames and opens the list. A third tap leaves only a first
 * sound, so save asks for both, and cancelling the confirmation writes nothing.
 */
package com.dratetia.M12017742;

import static com.dratetia.M12017742.TestSupport.idle;
import static com.dratetia.M12017742.TestSupport.mp3;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

@RunWith(RobolectricTestRunner.class)
public class CombineActivityTest {

	File folder, first, second;
	CombineActivity screen;

	@Before
	public void openCombine() throws Exception {
		TestSupport.tasksInDeviceOrder();
		folder = Environment.getExternalStorageDirectory();
		first = mp3("bells.mp3", 3, false);
		// Rows are sorted by name, so bells is row 0 and rain row 1. rain is built with the flag
		// that the test below ties to a 30-byte ID3 tag.
		second = mp3("rain.mp3", 4, true);
		screen = Robolectric.buildActivity(CombineActivity.class).setup().get();
	}

	/** Taps the rows in turn, then save. */
	private void chooseAndSave(int... rows) {
		ListView list = screen.lv_combine;
		for (int row : rows) {
			// performItemClick reaches the activity's OnItemClickListener, passing the row as both
			// position and id.
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		}
		screen.findViewById(R.id.bt_combine_save).performClick();
		// Idling lets the dialog show before the caller reads it.
		idle();
	}

	@Test
	public void joinsTheFramesOfBothIntoANewSoundAndOpensTheList() {
		chooseAndSave(0, 1);
		assertEquals("Second: rain.mp3", screen.tv_combine_second.getText().toString());
		CombineSaveDialogue ask = (CombineSaveDialogue) ShadowDialog.getLatestDialog();
		assertEquals("bells.mp3", ask.tv_first_combine_dialogue.getText().toString());
		assertEquals("rain.mp3", ask.tv_second_combine_dialogue.getText().toString());
		ask.findViewById(R.id.button_ok_dialogue_combine).performClick();
		idle();

		// 3 s and 4 s of frames, without the second sound's 30-byte ID3 tag
		File combined = new File(folder, "bells_rain.mp3");
		// The expected size is both files' lengths minus the tag, since frames() skips the ID3v2
		// tag and copies every frame.
		assertEquals(first.length() + second.length() - 30, combined.length());
		assertEquals(combined.getPath(), shadowOf(screen.getContentResolver()).getInsertStatements().get(0)
				.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
		Intent list = shadowOf(screen).getNextStartedActivity();
		assertEquals(ListSelectionActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("option", list.getStringExtra("from_screen"));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, list.getFlags());
	}

	@Test
	public void saveWithOneSoundChosenAsksForBoth() {
		// the third tap starts a new choice, so only a first sound is chosen
		chooseAndSave(0, 1, 1);
		// Closes the SelectOneDialogue; it stays the latest dialog because no save dialog follows.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_select_one_dialogue).performClick();
		idle();
		assertEquals(SelectOneDialogue.class, ShadowDialog.getLatestDialog().getClass());
		assertEquals("First: rain.mp3", screen.tv_combine_first.getText().toString());
		// The folder still holds only the two source files.
		assertEquals(2, folder.list().length);
	}

	@Test
	public void cancelInTheConfirmationWritesNothing() {
		chooseAndSave(0, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.button__cancel_dialogue_combine).performClick();
		idle();
		assertEquals(2, folder.list().length);
		// No list screen opens when nothing was saved.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
