/*
 * Shows the splash layout with the action bar hidden, then opens MainActivity from a background
 * thread after about one second. onPause finishes it, so Back never returns here.
 */
package com.wellebex.dms;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Splash extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		
		ActionBar actionBar = getActionBar();
		actionBar.hide();

		Thread timer = new Thread() {
			public void run() {
				try {
					// The launch sits in finally, so MainActivity starts even if the sleep is
					// interrupted.
					sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						Class<?> newActivity = Class.forName("com.wellebex.dms.MainActivity");
						Intent intent= new Intent(Splash.this, newActivity);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		timer.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		finish(); 
	}
}
