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
		
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
       
       

		// Tab for New
		TabSpec recentSpec = tabHost.newTabSpec(getString(R.string.more_new)
				.toString());
		// setting Title and Icon for the Tab
		recentSpec.setIndicator(getString(R.string.more_new).toString(),
				getResources().getDrawable(R.drawable.new_more));
		Intent recentIntent = new Intent(this, TabNewActivity.class);
		recentSpec.setContent(recentIntent);

		// Tab for Top
		TabSpec favouritesSpec = tabHost.newTabSpec(getString(R.string.more_top)
				.toString());
		favouritesSpec.setIndicator(getString(R.string.more_top).toString(),
				getResources().getDrawable(R.drawable.top));
		Intent favouritesIntent = new Intent(this, TopActivity.class);
		favouritesSpec.setContent(favouritesIntent);

		// Tab for special
		TabSpec FriendsSpec = tabHost.newTabSpec(getString(R.string.more_special)
				.toString());
		// setting Title and Icon for the Tab
		FriendsSpec.setIndicator(getString(R.string.more_special).toString(),
				getResources().getDrawable(R.drawable.special));
		Intent FriendIntent = new Intent(this, SpecialActivity.class);
		FriendsSpec.setContent(FriendIntent);

		// Tab for Search
		TabSpec musicSpec = tabHost.newTabSpec(getString(R.string.more_search)
				.toString());
		// setting Title and Icon for the Tab
		musicSpec.setIndicator(getString(R.string.more_search).toString(),
				getResources().getDrawable(R.drawable.search_more));
		Intent musicIntent = new Intent(this, SearchTabActivity.class);
		musicSpec.setContent(musicIntent);

	
		// Adding all TabSpec to TabHost
		tabHost.addTab(recentSpec);
		tabHost.addTab(favouritesSpec);
		tabHost.addTab(FriendsSpec);
		tabHost.addTab(musicSpec);
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}
	

	@Override
	public void onBackPressed() {
		
      Intent int_option = new Intent(this,OptionActivity.class);
      int_option.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(int_option);

      finish();
		
	}
	
	

}
