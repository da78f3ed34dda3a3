package com.dratetia.M12017742;

import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The saved sounds that the list, trim and combine screens share: the *.mp3 files in the storage
 * folder, where the downloads save them, and the one sound that is playing.
 */
public class SavedSounds {

	static MediaPlayer player;

	/** Finds the saved sounds, shows their names in the list and returns them in that order. */
	public static ArrayList<File> showIn(ListView list) {
		ArrayList<File> sounds = new ArrayList<File>();
		File[] files = Environment.getExternalStorageDirectory().listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.isFile() && file.getName().toLowerCase().endsWith(".mp3")) {
					sounds.add(file);
				}
			}
		}
		ArrayList<String> names = new ArrayList<String>();
		for (File sound : sounds) {
			names.add(sound.getName());
		}
		list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1, names));
		return sounds;
	}

	/** Plays the sound, stopping the one that played before. */
	public static void play(File sound) {
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(sound.getPath());
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
