package com.dratetia.M12017742;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

/**
 * The purchase screen that the subscription dialogs open. The store and its billing are not part
 * of the app: purchase opens the store's page for the app, and nothing here marks anyone as
 * subscribed; the catalog answers that.
 */
public class PurchaseMain extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// No layout is set. The dialog is the whole screen, and every button except purchase-less
		// fallthrough finishes it.
		showPurchaseDialogue();
	}

	public void showPurchaseDialogue() {
		Handler handler = new Handler() {
			public void handleMessage(Message response) {
				switch (response.arg1) {
				case R.id.button_purchase:
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// This is the store page for this package.
					intent.setData(Uri.parse("market://details?id=com.dratetia.M12017742"));
					startActivity(intent);
					finish();
					break;
				case R.id.button_no_puchase:
					Intent intent_option = new Intent(PurchaseMain.this, OptionActivity.class);
					// Goes home to OptionActivity, closing screens above it if it is already on
					// the stack.
					intent_option.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent_option);
					finish();
					break;
				case R.id.button_cancel_puchase:
					finish();
					break;
				}
			}
		};

		Message message = Message.obtain(handler);
		PurchaseDailogue dlog = new PurchaseDailogue(this, message);
		dlog.show();
	}
}
