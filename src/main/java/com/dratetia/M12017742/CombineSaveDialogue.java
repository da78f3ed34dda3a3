/*
 * Shows a titled dialog with two public text views for the caller to fill and two buttons. It
 * reports the pressed button by writing that button's view id into arg1 of the caller's Message
 * and sending the Message to its target.
 */
package com.dratetia.M12017742;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class CombineSaveDialogue extends Dialog {

	private Message mResponse;
	public TextView tv_first_combine_dialogue;
	public TextView tv_second_combine_dialogue;

	public CombineSaveDialogue(Context context, Message response) {

		super(context);
		setContentView(R.layout.combine_save_dialogue);
		tv_first_combine_dialogue = (TextView)findViewById(R.id.tv_dialogue_first);
		tv_second_combine_dialogue = (TextView)findViewById(R.id.tv_dialogue_second);
		setTitle(R.string.tv_list_combine_message);
		((Button) findViewById(R.id.button_ok_dialogue_combine))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						closeAndSendResult(R.id.button_ok_dialogue_combine);
					}
				});
		((Button) findViewById(R.id.button__cancel_dialogue_combine))
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeAndSendResult(R.id.button__cancel_dialogue_combine);
			}
		});
		mResponse = response;

	}

	/**
	 * The isShowing guard means a tap that arrives after dismissal sends nothing. Without it, the
	 * already-sent Message could be dispatched a second time.
	 */
	private void closeAndSendResult(int clickedButtonId) {
		if (!isShowing()) {
			return;
		}
		mResponse.arg1 = clickedButtonId;
		mResponse.sendToTarget();
		dismiss();
	}
}
