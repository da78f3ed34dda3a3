/*
 * Shows an info dialog with text views that the caller fills through public fields, and one
 * edit-subscription button. Clicking the button calls closeAndSendResult. That method writes the
 * button id into arg1 of the Message given to the constructor, sends it to the Message's target
 * handler and closes the dialog.
 */
package com.dratetia.M12017742;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class info_dialogue extends Dialog{
	public Button bt_info_subscription;
	public TextView tv_version_info_dailogue,tv_thrid,tv_fourth,tv_fifth;
	
	private Message mResponse;
	
	public info_dialogue(Context context, Message response) {
		super(context);
		setContentView(R.layout.activity_option_info_dailogue);
		
		bt_info_subscription = (Button) findViewById(R.id.bt_info_subscription_edit);
		tv_version_info_dailogue = (TextView) findViewById(R.id.tv_info_dailogue);
		tv_thrid = (TextView) findViewById(R.id.tv_third_info_dailogue);
		tv_fourth = (TextView) findViewById(R.id.tv_fourth_info_dailogue);
		tv_fifth = (TextView) findViewById(R.id.tv_fifth_info_dailogue);
		
		setTitle(R.string.title_info_dailogue);
		bt_info_subscription.setText(R.string.bt_edit_subscription_text);
		
		// This looks up the same view as bt_info_subscription.
		Button bt_sub_info_edit = (Button)findViewById(R.id.bt_info_subscription_edit);
		bt_sub_info_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAndSendResult(R.id.bt_info_subscription_edit);
				
			}
		});
		mResponse = response;
		

	}
	/**
	 * Returns without sending when the dialog is no longer showing, so a click after dismissal
	 * does not send the Message a second time.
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
