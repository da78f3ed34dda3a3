/*
 * Builds a progress dialog whose text view and progress bar are public fields, so the caller can
 * update the message and progress while a file is saved. The constructor takes no Message and
 * registers no listeners.
 */
package com.dratetia.M12017742;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

public class FileSavingPorgressDialogue extends Dialog {

	private Message mResponse;
	public TextView tv_progress_saving;
	public ProgressBar pb_saving;

	public FileSavingPorgressDialogue(Context context) {

		super(context);
		setContentView(R.layout.file_saving_progress);
		tv_progress_saving = (TextView) findViewById(R.id.tv_progress_saving_file_combine);
		pb_saving = (ProgressBar) findViewById(R.id.progressBar1);

	}

	private void closeAndSendResult(int clickedButtonId) {
		mResponse.arg1 = clickedButtonId;
		mResponse.sendToTarget();
		dismiss();
	}
}
