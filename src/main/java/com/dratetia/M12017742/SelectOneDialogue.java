/*
 * Shows a two-button OK and Cancel dialog titled by the choose_first string, where either click
 * sends its button id to the caller through the constructor's Message and closes the dialog.
 */
package com.dratetia.M12017742;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;

public class SelectOneDialogue extends Dialog {
	
	private Message mResponse;
	/**
	 * CREATE MY OWN DIALOG TO SHOW
	 * @param context
	 * @param response
	 */
	public SelectOneDialogue(final Context context, Message response) {
		super(context);
		setContentView(R.layout.activity_select_one_file_dailogue);
		((Button) findViewById(R.id.ok_select_one_dialogue)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAndSendResult(R.id.ok_select_one_dialogue);
			}
		});
		((Button) findViewById(R.id.cancel_select_one_dialogue)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAndSendResult(R.id.cancel_select_one_dialogue);
			}
		});
		mResponse = response;

		setTitle(R.string.choose_first);
	}
	
	private void closeAndSendResult(int clickedButtonId) {
		// The guard keeps a click after dismissal from sending the same Message a second time.
		if (!isShowing()) {
			return;
		}
		mResponse.arg1 = clickedButtonId;
		mResponse.sendToTarget();
		dismiss();
	}
	
	/**
	 * Closes the dialog without sending the Message, so the caller's handler gets no reply.
	 */
	void dismissDailogue()
	{
		dismiss();
	}
}
