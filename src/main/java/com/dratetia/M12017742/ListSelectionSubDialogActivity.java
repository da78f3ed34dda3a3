/*
 * Shows a caption and four clickable images. It reports which image was tapped by putting that
 * image's view id into arg1 of the caller's Message and sending the Message to its target.
 */
package com.dratetia.M12017742;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class ListSelectionSubDialogActivity extends Dialog {

	private Message mResponse;
	ImageView img_list_selection;
	/**
	 * tv_selection_name is package-private, so callers in this package can set the caption after
	 * construction.
	 */
	TextView tv_selection_name;
	GridView gr_list_selection;

	public ListSelectionSubDialogActivity(Context context, Message response) {

		super(context);
		setContentView(R.layout.activity_list_selection);
		tv_selection_name = (TextView) findViewById(R.id.tv_sub_list_selection_dialog);

		((ImageView) findViewById(R.id.iv_list_selection))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						closeAndSendResult(R.id.iv_list_selection);
					}
				});
		((ImageView) findViewById(R.id.iv2_list_selection))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						closeAndSendResult(R.id.iv2_list_selection);
					}
				});
		((ImageView) findViewById(R.id.iv3_list_selection))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						closeAndSendResult(R.id.iv3_list_selection);
					}
				});
		((ImageView) findViewById(R.id.iv4_list_selection))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						closeAndSendResult(R.id.iv4_list_selection);
					}
				});

		// Assigned after the listeners are registered, which works because the listeners read it
		// only when a tap happens, after the constructor has returned.
		mResponse = response;

	}

	/**
	 * The isShowing check stops a tap that arrives after dismissal from sending the Message a
	 * second time.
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
