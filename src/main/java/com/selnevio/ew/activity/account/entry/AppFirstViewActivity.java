/*
 * Splash screen that stretches an entry image to fit the screen and, each time it resumes,
 * schedules AppFirstViewLauncher to open EntryActivity after a delay.
 */
package com.selnevio.ew.activity.account.entry;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.UiHelper;

public class AppFirstViewActivity extends Activity {
	private ImageView entryImage = null;
	/**
	 * Starts at 1000, but onCreate always sets it to 2000 ms before onResume reads it.
	 */
	private int delayMillis = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_app_first_view);
		
		entryImage = (ImageView) findViewById(R.id.app_first_view_entry_main);
		
		

			delayMillis = 2000;
			
		UiHelper.fitImageToScreen(entryImage,this);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		ExitApplication.getInstance().removeActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The Handler is created on the main thread, so the launcher runs there. Each resume posts
		// another launcher, and none is removed on pause.
		new Handler().postDelayed(new AppFirstViewLauncher(this), this.delayMillis);
	}

}
