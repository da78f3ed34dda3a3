package com.dratetia.M12017742;

import static com.dratetia.M12017742.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ListSelectionActivityTest {

	File bells, rain;
	ListSelectionActivity screen;
	ListView list;

	@Before
	public void saveSoundsAndOpenTheList() throws Exception {
		File folder = Environment.getExternalStorageDirectory();
		rain = new File(folder, "rain.mp3");
		bells = new File(folder, "bells.mp3");
		for (File file : new File[] { rain, bells, new File(folder, "notes.txt") }) {
			new FileOutputStream(file).close();
		}
		screen = Robolectric.buildActivity(ListSelectionActivity.class,
				new Intent().putExtra("from_screen", "option")).setup().get();
		list = (ListView) screen.findViewById(R.id.lv_list_selection);
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(list.getAdapter().getItem(i).toString());
		}
		return names;
	}

	/** Taps the sound's row, then the choice of the dialog that the tap shows. */
	private void choose(int position, int choice) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ListSelectionSubDialogActivity dialog = (ListSelectionSubDialogActivity) ShadowDialog.getLatestDialog();
		assertEquals(names().get(position), dialog.tv_selection_name.getText().toString());
		dialog.findViewById(choice).performClick();
		idle();
	}

	@Test
	public void listsTheSavedSoundsOnly() {
		assertEquals(Arrays.asList("bells.mp3", "rain.mp3"), names());
		assertEquals(View.GONE, screen.findViewById(R.id.tv_no_sound).getVisibility());
	}

	@Test
	public void playsAndSetsTheRingtoneAndTheNotificationSound() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rain.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		choose(1, R.id.iv_list_selection);
		assertEquals(DataSource.toDataSource(rain.getPath()), shadowOf(SavedSounds.player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(SavedSounds.player).getState());

		choose(1, R.id.iv2_list_selection);
		assertEquals(Uri.fromFile(rain), RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
		choose(0, R.id.iv3_list_selection);
		assertEquals(Uri.fromFile(bells), RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_NOTIFICATION));
	}

	@Test
	public void deletesOnlyAfterTheConfirmation() {
		choose(0, R.id.iv4_list_selection);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel_delete_list).performClick();
		idle();
		assertTrue(bells.exists());
		assertEquals(Arrays.asList("bells.mp3", "rain.mp3"), names());

		choose(0, R.id.iv4_list_selection);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_delete_list).performClick();
		idle();
		assertFalse(bells.exists());
		assertEquals(Arrays.asList("rain.mp3"), names());
	}
}
