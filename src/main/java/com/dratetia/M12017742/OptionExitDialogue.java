package com.dratetia.M12017742;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;

/**
 * Confirmation dialog that reports the id of the clicked button to the caller's handler through
 * Message.arg1.
 */
public class OptionExitDialogue extends Dialog {
	
	private Message mResponse;
	/**
	 * CREATE MY OWN DIALOG TO SHOW
	 * @param context
	 * @param response
	 */
	public OptionExitDialogue(final Context context, Message response) {
		super(context);
		setContentView(R.layout.activity_option_exit_dialogue);
		((Button) findViewById(R.id.exit_option_dialogue)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAndSendResult(R.id.exit_option_dialogue);
			}
		});
		((Button) findViewById(R.id.cancel_exit_option_dialogue)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAndSendResult(R.id.cancel_exit_option_dialogue);
			}
		});
		mResponse = response;

		setTitle(R.string.confirmation_of_delete);
	}
	
	/**
	 * The message is sent before dismiss(). A Message can be sent only once, so a second click,
	 * once the dialog is dismissed, sends nothing.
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
