/*
 * Asks the user to confirm a deletion. The choice is reported as the id of the delete or cancel
 * button, placed in arg1 of the caller's Message, which is then sent to its handler.
 */
package com.dratetia.M12017742;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;

public class FileDeleteListDailog extends Dialog {

	private Message mResponse;

	public FileDeleteListDailog(Context context, Message response) {

		super(context);
		setContentView(R.layout.activity_list_delete_dialog);
		setTitle(R.string.confirmation_of_delete);
		((Button) findViewById(R.id.button_delete_list))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						closeAndSendResult(R.id.button_delete_list);
					}
				});
		((Button) findViewById(R.id.button_cancel_delete_list))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						closeAndSendResult(R.id.button_cancel_delete_list);
					}
				});
		mResponse = response;

	}

	/**
	 * Returns early once the dialog is no longer showing, so a late tap cannot send the Message
	 * again after dismissal.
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
