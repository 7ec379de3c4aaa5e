/*
 * Shows a screen of buttons that each open a query screen, passing a session id, a year and a
 * two-digit month. On creation the period is set to the current month and a logon runs through
 * SoapService; the callback stores the session id only when the response carries one, and
 * otherwise shows its error message. The period can be changed with a date picker whose day
 * spinner is hidden by reflection, and onDateSet rewrites the year, month and label. Settings open
 * with request code 0, and a RESULT_OK return repeats the logon. Each button copies the session
 * id, year and month that are current at click time.
 */
package com.ixrero.ahbs.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrero.ahbs.R;
import com.ixrero.ahbs.callback.LogonCallback;
import com.ixrero.ahbs.model.LoginResponse;
import com.ixrero.ahbs.service.SoapService;

import java.lang.reflect.Field;
import java.util.Calendar;

public class AnaSayfaActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

	LinearLayout anaSayfaLayout;
	Menu optionsMenu;
	
	Button genelDurumButton;
	Button bebekAsilariButton;
	Button bebekIzlemleriButton;
	Button cocukIzlemleriButton;
	Button gebeIzlemleriButton;
	Button donemSecimiButton;
	TextView donemTarihText;
	
	/**
	 * Written only by the logon callback, so it stays null until a logon succeeds.
	 */
	String sessionId;
	/**
	 * Kept as strings and passed as extras; month is always zero-padded to two digits before use.
	 */
	String year;
	String month;
	
	@Override
	protected boolean isOptionsButtonEnabled() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ana_sayfa_activity);

		anaSayfaLayout = (LinearLayout) findViewById(R.id.layoutAnaSayfa);
		genelDurumButton = (Button) findViewById(R.id.btnGenelDurum);
		genelDurumButton.setOnClickListener(this);
		bebekAsilariButton = (Button) findViewById(R.id.btnBebekAsilari);
		bebekAsilariButton.setOnClickListener(this);
		bebekIzlemleriButton = (Button) findViewById(R.id.btnBebekIzlemleri);
		bebekIzlemleriButton.setOnClickListener(this);
		cocukIzlemleriButton = (Button) findViewById(R.id.btnCocukIzlemleri);
		cocukIzlemleriButton.setOnClickListener(this);
		gebeIzlemleriButton = (Button) findViewById(R.id.btnGebeIzlemleri);
		gebeIzlemleriButton.setOnClickListener(this);
		donemSecimiButton = (Button) findViewById(R.id.btnDonemSecimi);
		donemSecimiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog dpd = createDatePickerDialog();
				dpd.show();
			}
		});
		donemTarihText = (TextView) findViewById(R.id.txtDonemTarih);
		// Calendar.MONTH counts from zero, so March reads 2, +1 gives "3", and the padding below
		// turns it into "03" for a label like year/03.
		Calendar calendar=Calendar.getInstance();
		year = String.valueOf(calendar.get(Calendar.YEAR));
		month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		if (Integer.parseInt(month) < 10)
			month = "0" + month;
		donemTarihText.setText(year + "/" + month);
		
		// Runs on every creation; onActivityResult runs it again after settings are saved.
		logon();
	}

	/**
	 * The dialog opens on today's date. getDeclaredFields sees only fields declared on that exact
	 * class, so if "mDatePicker" or "mDaySpinner" is not found, nothing is hidden. Any reflection
	 * failure is swallowed, and the dialog still shows with its day spinner visible.
	 */
	private DatePickerDialog createDatePickerDialog() {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog dpd = new DatePickerDialog(this, this, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		// Hide the day spinner so that only a month and year are picked
		try {
			
			Field[] datePickerDialogFields = dpd.getClass().getDeclaredFields();

			for (Field datePickerDialogField : datePickerDialogFields) {
				
				if (datePickerDialogField.getName().equals("mDatePicker")) {
					
					datePickerDialogField.setAccessible(true);
					DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
					
					Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();
					
					for (Field datePickerField : datePickerFields) {
						
						// Logs every field name of the picker type under the tag "test".
						Log.i("test", datePickerField.getName());
						
						if ("mDaySpinner".equals(datePickerField.getName())) {
							datePickerField.setAccessible(true);
							View dayPicker = (View) datePickerField.get(datePicker);
							dayPicker.setVisibility(View.GONE);
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		
		return dpd;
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
		
		boolean eventHandled = true;
		Intent intent = null;
		
		// Settings uses request code 0, which onActivityResult matches. Home acts as back, and any
		// other item returns false so the framework can handle it.
		switch (item.getItemId()) {
		
			case R.id.menuAyarlar:
				
				intent = new Intent();
				intent.setClass(getBaseContext(), AyarlarActivity.class);
				startActivityForResult(intent, 0);
				
				break;
				
			case android.R.id.home:
				
				onBackPressed();
			
				break;
			
			default:
				
				eventHandled = false;
				break;
		}
		
		return eventHandled;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		
		// dayOfMonth is ignored. monthOfYear counts from zero, so picking January gives 0, then
		// "1", then "01".
		this.year = String.valueOf(year);
		this.month = String.valueOf(monthOfYear + 1);
		if (Integer.parseInt(month) < 10)
			month = "0" + month;
		donemTarihText.setText(this.year + "/" + month);	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only a saved settings screen triggers a new logon; leaving it with back keeps the
		// existing session id.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			
			logon();
		}
	}
	
	private void logon() {
		/*
		 * Internet Bağlantı kontrolü
		 */
		if (!isNetworkAvailable()) {
			
			showDialog("İnternet bağlantısı bulunamadı!..", true);
		} else {
			
			SoapService.logon(this, new LogonCallback() {
				
				@Override
				public void onResult(LoginResponse response) {

					// A null session id is the failure signal, and the response's error message is
					// shown instead.
					if (response.getSessionId() == null) {
						
						showDialog(response.getErrorMessage(), true);
					} else {

						sessionId = response.getSessionId();
					}
				}
			});
		}
	}
	
	/**
	 * The query key comes first and the display title second, the reverse of the extra order
	 * below; the period and session are read from the fields at call time.
	 */
	private void launchPerformans(String sorguAdi, String kararDestek) {
		
		Intent intent = new Intent();
		
		intent.setClass(getBaseContext(), PerformansActivity.class);
		intent.putExtra("Karar_Destek", kararDestek);
		intent.putExtra("Sorgu_Adi", sorguAdi);
		intent.putExtra("Session_Id", sessionId);
		intent.putExtra("yil", year);
		intent.putExtra("ay", month);
		
		startActivity(intent);
		
	}

	@Override
	public void onClick(View v) {
		
		// The first button goes to PerformansSorgulamaActivity with the same five extras, and the
		// other four go through launchPerformans. Unmatched ids are ignored.
		switch (v.getId()) {
		
			case R.id.btnGenelDurum:
				
				Intent intent = new Intent();
				intent.setClass(this, PerformansSorgulamaActivity.class);
				intent.putExtra("Karar_Destek", "Genel Durum");
				intent.putExtra("Sorgu_Adi", "genel_durum");
				intent.putExtra("Session_Id", sessionId);
				intent.putExtra("yil", year);
				intent.putExtra("ay", month);
				
				startActivity(intent);
								
				break;
				
			case R.id.btnBebekAsilari:
				
				launchPerformans("bebek_asi", "Bebek Aşıları");
				
				break;
				
			case R.id.btnBebekIzlemleri:
				
				launchPerformans("bebek_izlem", "Bebek İzlemleri");
				
				break;
				
			case R.id.btnCocukIzlemleri:
				
				launchPerformans("cocuk_izlem", "Çocuk İzlemleri");
				
				break;
				
			case R.id.btnGebeIzlemleri:
				
				launchPerformans("gebe_izlem", "Gebe İzlemleri");				
				
				break;
		}		
	}
	
}
