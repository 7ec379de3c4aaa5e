/*
 * Shows a fixed layout and adds no behaviour beyond the inherited base activity.
 */
package com.ixrero.ahbs.activities;

import android.os.Bundle;

import com.ixrero.ahbs.R;

public class HakkindaActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hakkinda_activity);
	}
}
