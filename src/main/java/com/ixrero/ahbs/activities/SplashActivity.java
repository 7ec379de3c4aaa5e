/*
 * Shows the splash layout for two seconds on a background thread, then starts MenuActivity and
 * closes itself.
 */
package com.ixrero.ahbs.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixrero.ahbs.R;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_activity);

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2000);
                    startActivity(new Intent(getBaseContext(), MenuActivity.class));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // finish sits in finally, so the splash closes even when the sleep is
                    // interrupted and the menu is never started.
                    finish();
                }
            }
        };

        thread.start();
    }
}
