package com.dratetia.M12017742;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The saved sounds that the list, trim and combine screens share: the *.mp3 files in the storage
 * folder, where the downloads save them, the one sound that is playing, and the MPEG audio frames
 * that trim and combine copy into a new sound.
 */
public class SavedSounds {

	/**
	 * Indexed by the header's 4-bit bitrate field. Index 0 (free format) and 15 are skipped in
	 * frames. MPEG-2.5 also uses the MPEG-2 table.
	 */
	static final int[] MPEG1_KBPS = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
	static final int[] MPEG2_KBPS = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
	/**
	 * These are MPEG-1 rates for the 2-bit field. MPEG-2 halves them and MPEG-2.5 quarters them.
	 */
	static final int[] MPEG1_RATES = { 44100, 48000, 32000 };

	static MediaPlayer player;

	/** Finds the saved sounds, shows their names in the list and returns them in that order. */
	public static ArrayList<File> showIn(ListView list) {
		ArrayList<File> sounds = new ArrayList<File>();
		// Only the top level of external storage is scanned. A null listing, as when storage is
		// unreadable, gives an empty list.
		File[] files = Environment.getExternalStorageDirectory().listFiles();
		if (files != null) {
			// Sorted by path, so every call gives the same order, and rows stay in step with the
			// returned files.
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

	/** The sound's name without its .mp3. */
	public static String name(File sound) {
		// Cuts the last four characters. Names from showIn always end in .mp3; a name shorter than
		// four characters would throw.
		return sound.getName().substring(0, sound.getName().length() - ".mp3".length());
	}

	/** Plays the sound, stopping the one that played before. */
	public static void play(File sound) {
		// Only one player exists, so a new play releases the previous one.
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

	/** Shows SelectOneDialogue, whose buttons only close it. */
	public static void showSelectOneDialogue(Context context) {
		Handler handler = new Handler() {
			public void handleMessage(Message response) {
			}
		};
		new SelectOneDialogue(context, Message.obtain(handler)).show();
	}

	/**
	 * The Layer III frames of an MP3 file's bytes, after any ID3v2 tag: for each one its offset,
	 * its length, its samples and its sample rate. Bytes that start no frame are skipped.
	 */
	static ArrayList<int[]> frames(byte[] data) {
		ArrayList<int[]> frames = new ArrayList<int[]>();
		int p = 0;
		// The ID3v2 size is synchsafe, with 7 bits per byte. Size bytes 00 00 00 14 give 20, so
		// frames start at 10 + 20 = 30. Flag 0x10 adds a 10-byte footer.
		if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
			p = 10 + ((data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7 | data[9] & 0x7F)
					+ ((data[5] & 0x10) != 0 ? 10 : 0);
		}
		// A header needs 4 bytes, so a shorter tail ends the scan.
		while (p + 4 <= data.length) {
			// Java bytes are signed, but the mask after the shift keeps only the two wanted bits.
			int version = data[p + 1] >> 3 & 3; // 3: MPEG-1, 2: MPEG-2, 0: MPEG-2.5
			int layer = data[p + 1] >> 1 & 3; // 1: Layer III
			int bitrate = data[p + 2] >> 4 & 15;
			int rate = data[p + 2] >> 2 & 3;
			// This requires the 11 sync bits, a known version, Layer III, a usable bitrate and a
			// usable rate. Otherwise the scan moves one byte on, which resynchronises after junk.
			if ((data[p] & 0xFF) != 0xFF || (data[p + 1] & 0xE0) != 0xE0 || version == 1 || layer != 1
					|| bitrate == 0 || bitrate == 15 || rate == 3) {
				p++;
				continue;
			}
			int samples = version == 3 ? 1152 : 576;
			int sampleRate = MPEG1_RATES[rate] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
			// Example: MPEG-1 at 128 kbps and 44100 Hz gives 1152 / 8 × 128 × 1000 / 44100 = 417
			// bytes. MPEG-2 at 64 kbps and 22050 Hz gives 208, plus 1 when the padding bit is set.
			// The largest product, 144 × 320 × 1000, fits an int.
			int length = samples / 8 * (version == 3 ? MPEG1_KBPS : MPEG2_KBPS)[bitrate] * 1000 / sampleRate
					+ (data[p + 2] >> 1 & 1);
			// A frame cut short by the end of the file is dropped and ends the scan.
			if (p + length > data.length) {
				break;
			}
			frames.add(new int[] { p, length, samples, sampleRate });
			p += length;
		}
		return frames;
	}

	static byte[] read(File sound) throws IOException {
		RandomAccessFile in = new RandomAccessFile(sound, "r");
		try {
			// The whole file is held in memory.
			byte[] data = new byte[(int) in.length()];
			in.readFully(data);
			return data;
		} finally {
			in.close();
		}
	}

	/** The length of the sound in seconds, from its frames. */
	public static double seconds(File sound) {
		try {
			// With no output this only sums durations. An unreadable file counts as 0 seconds, so
			// trim refuses any end time above 0.
			return copy(null, sound, 0, Double.MAX_VALUE);
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Writes to out (when given) the whole frames of the sound that start from one time up to
	 * another, in seconds, and returns the seconds that they last.
	 */
	static double copy(OutputStream out, File sound, double from, double to) throws IOException {
		byte[] data = read(sound);
		double time = 0, kept = 0;
		for (int[] frame : frames(data)) {
			double duration = (double) frame[2] / frame[3];
			// A frame is kept by its start time. For 2 to 5 s with 1152/44100 s frames, frames 77
			// to 191 are kept: 115 frames, about 3.004 s.
			if (time >= from && time < to) {
				if (out != null) {
					out.write(data, frame[0], frame[1]);
				}
				kept += duration;
			}
			time += duration;
		}
		return kept;
	}

	/**
	 * Saves a new sound behind FileSavingPorgressDialogue: write() puts its frames into the file and
	 * returns their seconds, then the sound is registered in MediaStore and saved() runs.
	 */
	abstract static class SaveTask extends AsyncTask<Void, Void, Boolean> {
		final Activity activity;
		final File target;
		FileSavingPorgressDialogue progress;

		SaveTask(Activity activity, File target) {
			this.activity = activity;
			this.target = target;
		}

		abstract double write(OutputStream out) throws IOException;

		abstract void saved();

		@Override
		protected void onPreExecute() {
			progress = new FileSavingPorgressDialogue(activity);
			progress.tv_progress_saving.setText(activity.getString(R.string.saving, target.getName()));
			progress.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				OutputStream out = new FileOutputStream(target);
				double seconds;
				try {
					seconds = write(out);
				} finally {
					out.close();
				}
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, target.getPath());
				values.put(MediaStore.MediaColumns.TITLE, target.getName());
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
				// MediaStore takes the duration in milliseconds: 3.004 s becomes 3004.
				values.put(MediaStore.Audio.Media.DURATION, (int) (seconds * 1000));
				activity.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(target.getPath()), values);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure the partial file is removed and saved() never runs; only the
				// save_failed toast appears.
				target.delete();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean done) {
			// The progress dialog is dismissed before saved(), which may start another screen.
			progress.dismiss();
			if (done) {
				saved();
			} else {
				Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
