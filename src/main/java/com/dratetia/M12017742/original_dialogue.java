/*
 * Shows a dialog with three buttons. Each button reports its own view id to the caller through the
 * Message passed to the constructor, by way of closeAndSendResult. The receiving handler tells the
 * buttons apart by reading arg1, which holds the clicked button's resource id.
 */
package com.dratetia.M12017742;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;

public class original_dialogue extends Dialog {
	private Message mResponse;

	// =============================================
	// Constructor
	// =============================================
	public original_dialogue(Context context, Message response) {
		super(context);
		setContentView(R.layout.activity_original_dialogue);
		setTitle(R.string.original_dialogue_message);

		// ボタン
		Button bt1 = (Button)findViewById(R.id.original_play_dialogue);
		bt1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				closeAndSendResult(R.id.original_play_dialogue);
			}
		});
		Button bt2 = (Button)findViewById(R.id.original_rerecord_dialogue);
		bt2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				closeAndSendResult(R.id.original_rerecord_dialogue);
			}
		});
		Button bt3 = (Button)findViewById(R.id.original_cancel_dialogue);
		bt3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				closeAndSendResult(R.id.original_cancel_dialogue);
			}
		});
		mResponse = response;
	}

	// =============================================
	// 結果を返し、閉じる
	// =============================================
	private void closeAndSendResult(int clickedButtonId) {
		// Returns without sending when the dialog is no longer showing, so only the first click
		// delivers the Message. Sending it again after it has been queued would reuse a Message
		// that is already in use.
		if (!isShowing()) {
			return;
		}
		mResponse.arg1 = clickedButtonId;
		mResponse.sendToTarget();
		dismiss();
	}
}
