/*
 * Acts as the entry menu with two image buttons. One records AnaSayfaActivity in the static
 * targetActivity and opens it if a user code and password are stored. Otherwise it opens
 * AyarlarActivity with request code 0, and onActivityResult opens the remembered target after a
 * RESULT_OK return. The settings item in the options menu clears targetActivity first, so saving
 * from there only returns here. That static field is the state shared between these paths.
 */
package com.ixrero.ahbs.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.ixrero.ahbs.R;

public class MenuActivity extends BaseActivity {

		ImageButton kararDestekButton;
		ImageButton hakkindaButton;
		Menu optionsMenu;
		
		// Activity to open once the settings are filled in
		public static Class<?> targetActivity;
	    
		@Override
		protected boolean isOptionsButtonEnabled() {
			return true;
		}

		@Override
		protected boolean isHomeButtonHidden() {
			return true;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.menu_activity);
			

			
			kararDestekButton = (ImageButton) findViewById(R.id.btnMenuKararDestek);
			kararDestekButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					targetActivity = AnaSayfaActivity.class;
					
					openTargetActivity();
				}
			});
			
			hakkindaButton = (ImageButton) findViewById(R.id.btnMenuHakkinda);
			hakkindaButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent();
					intent.setClass(getBaseContext(), HakkindaActivity.class);
					
					startActivity(intent);
					
				}
			});
			
			
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.ahbs_action_menu, menu);
			optionsMenu = menu;
			
			return true;
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			
			boolean eventHandled = false;
			Intent intent = null;
			
			switch (item.getItemId()) {
			
				case R.id.menuAyarlar:
					
					// Cleared so that a save made from the options menu does not open a screen.
					targetActivity = null;
					
					intent = new Intent();
					intent.setClass(getBaseContext(), AyarlarActivity.class);					
					startActivityForResult(intent, 0);
					
					eventHandled = true;					
					break;
			}
			
			return eventHandled;
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			// A cancelled settings screen only logs; no target is opened.
			if (requestCode == 0) {
				
				if (resultCode == RESULT_OK) {
					
					if (targetActivity != null) {
						
						Intent intent = new Intent();
						intent.setClass(getBaseContext(), targetActivity);
						startActivity(intent);
					}
					
				} else if (resultCode == RESULT_CANCELED) {
					
					Log.i("Ayarlar", "Canceled");
				}
			}
		}
		
		/**
		 * Reads the same keys that AyarlarActivity writes, and only the user code and password
		 * decide the route; the name and code fields are not checked here.
		 */
		private void openTargetActivity() {
			
			SharedPreferences prefs = getSharedPreferences("prefsKisiBilgileri", MODE_PRIVATE);
			String userCode = prefs.getString("kullaniciKodu", "");
			String password = prefs.getString("parola", "");

			if (userCode.equals("") || password.equals("")) {
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), AyarlarActivity.class);
				startActivityForResult(intent, 0);
				
				return;
			}
			
			Intent intent = new Intent();
			// Relies on targetActivity being non-null; the only caller sets it just before
			// calling.
			intent.setClass(getBaseContext(), targetActivity);
			startActivity(intent);
		}

}
