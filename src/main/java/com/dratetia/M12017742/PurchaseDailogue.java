/*
 * Shows a purchase dialog with three buttons, each reporting its own id to the caller through the
 * Message given to the constructor, then closing the dialog.
 */
package com.dratetia.M12017742;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;

public class PurchaseDailogue extends Dialog {
	
	/**
	 * Single-use reply; its target handler receives the clicked button id in arg1.
	 */
	private Message mResponse;
	/**
	 * CREATE MY OWN DIALOG TO SHOW
	 * @param context
	 * @param response
	 */
	public PurchaseDailogue(final Context context, Message response) {
		super(context);
		setContentView(R.layout.dailogue_purchase);
		((Button) findViewById(R.id.button_purchase)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAndSendResult(R.id.button_purchase);
			}
		});
		((Button) findViewById(R.id.button_no_puchase)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAndSendResult(R.id.button_no_puchase);
			}
		});
		((Button) findViewById(R.id.button_cancel_puchase)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAndSendResult(R.id.button_cancel_puchase);
			}
		});
		
		
		mResponse = response;

		setTitle(R.string.subscriptions_title_purchase);
	}
	
	private void closeAndSendResult(int clickedButtonId) {
		// Once dismissed, a further click returns here, so the Message is sent at most once;
		// sending a Message already in use would throw.
		if (!isShowing()) {
			return;
		}
		mResponse.arg1 = clickedButtonId;
		mResponse.sendToTarget();
		dismiss();
	}
}
