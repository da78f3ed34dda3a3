/*
 * Shows a splash layout, then a background thread waits three seconds and opens the next screen
 * chosen by the locale's display name. If back was pressed in the meantime, it just finishes
 * instead. chk_thread is volatile so the thread sees the flag set on the UI thread.
 */
package com.dratetia.M12017742;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

public class SplashAcivity extends Activity {
	Thread thr_splash;
	volatile boolean chk_thread=true;
	String locale;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_acivity);
		
		locale = getResources().getConfiguration().locale.getDisplayName();
	
		thr_splash = new Thread(new Runnable() {
			
			public void run() {
				try {
					// An interruption is only printed, and the thread goes on to the navigation
					// step.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if(!chk_thread){
					finish();
					
				}
				else  if(locale.equalsIgnoreCase("日本語 (日本)")){
					Intent in_splash = new Intent(SplashAcivity.this, OptionActivity.class);
					startActivity(in_splash);
					finish();
				}
				else {
					Intent in_splash = new Intent(SplashAcivity.this, OptionEnglishActivity.class);
					startActivity(in_splash);
					finish();
				}
			}});
			thr_splash.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void onBackPressed() {
	    super.onBackPressed();
	    // Clearing the flag stops the pending thread from starting the next screen after the
	    // activity has been left.
	    chk_thread=false;
	}

}
