/*
 * Builds a TabHost with four tabs, each with a localized label and icon, and each showing its own
 * activity launched from an Intent. Pressing back reopens OptionActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen instead of returning to whatever screen came
 * before.
 */
package com.dratetia.M12017742;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

public class MoreActivity extends TabActivity {

	TabHost tabHost;
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		
        // TabActivity expects the layout to contain a TabHost with the framework tabhost id. The
        // tabs below are built on it.
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
       
       

		// Tab for New
		TabSpec newSpec = tabHost.newTabSpec(getString(R.string.more_new)
				.toString());
		// setting Title and Icon for the Tab
		newSpec.setIndicator(getString(R.string.more_new).toString(),
				getResources().getDrawable(R.drawable.new_more));
		Intent newIntent = new Intent(this, TabNewActivity.class);
		newSpec.setContent(newIntent);

		// Tab for Top
		TabSpec topSpec = tabHost.newTabSpec(getString(R.string.more_top)
				.toString());
		topSpec.setIndicator(getString(R.string.more_top).toString(),
				getResources().getDrawable(R.drawable.top));
		Intent topIntent = new Intent(this, TopActivity.class);
		topSpec.setContent(topIntent);

		// Tab for special
		TabSpec specialSpec = tabHost.newTabSpec(getString(R.string.more_special)
				.toString());
		// setting Title and Icon for the Tab
		specialSpec.setIndicator(getString(R.string.more_special).toString(),
				getResources().getDrawable(R.drawable.special));
		Intent specialIntent = new Intent(this, SpecialActivity.class);
		specialSpec.setContent(specialIntent);

		// Tab for Search
		TabSpec searchSpec = tabHost.newTabSpec(getString(R.string.more_search)
				.toString());
		// setting Title and Icon for the Tab
		searchSpec.setIndicator(getString(R.string.more_search).toString(),
				getResources().getDrawable(R.drawable.search_more));
		Intent searchIntent = new Intent(this, SearchTabActivity.class);
		searchSpec.setContent(searchIntent);

	
		// Adding all TabSpec to TabHost
		tabHost.addTab(newSpec);
		tabHost.addTab(topSpec);
		tabHost.addTab(specialSpec);
		tabHost.addTab(searchSpec);
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// No items are added, so the menu stays empty.
		return true;
	}
	

	@Override
	public void onBackPressed() {
		
      // CLEAR_TOP closes any activities stacked above an existing OptionActivity in the task.
      // finish() then removes this screen even if no such instance existed.
      Intent int_option = new Intent(this,OptionActivity.class);
      int_option.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(int_option);

      finish();
		
	}
	
	

}
