/*
 * Edits five values kept in the private preferences file "prefsKisiBilgileri", loading them into
 * the fields on creation. Saving requires every field to be non-empty, writes all five with
 * commit, sets RESULT_OK and finishes. The launching screens react to that result: one logs on
 * again, the other opens its pending screen. The preferences and editor are static, so every
 * instance shares them and each creation or save reassigns them.
 */
package com.ixrero.ahbs.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrero.ahbs.R;

public class AyarlarActivity extends BaseActivity {
	
	EditText tcKimlikNoEdit;
	EditText nameEdit;
	EditText surnameEdit;
	EditText passwordEdit;
	EditText ckysCodeEdit;
	Button saveButton;
	
	public static SharedPreferences preferences;
	public static SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ayarlar_activity);
		
		tcKimlikNoEdit = (EditText) findViewById(R.id.txtTCKimlikNo);
		nameEdit = (EditText) findViewById(R.id.txtAd);
		surnameEdit = (EditText) findViewById(R.id.txtSoyad);
		passwordEdit = (EditText) findViewById(R.id.txtAHBSParolasi);
		ckysCodeEdit = (EditText) findViewById(R.id.txtCKYSKodu);
		
		// Bilgileri getir
		preferences = getSharedPreferences("prefsKisiBilgileri", MODE_PRIVATE);
		// Missing keys default to "", so the fields start empty on a first run.
		String tcKimlikNo = preferences.getString("kullaniciKodu", "");
		String name = preferences.getString("ad", "");
		String surname = preferences.getString("soyad", "");
		String password = preferences.getString("parola", "");
		String kurumKodu = preferences.getString("kurumKodu", "");
		
		// Editlere yaz
		tcKimlikNoEdit.setText(tcKimlikNo);
		nameEdit.setText(name);
		surnameEdit.setText(surname);
		passwordEdit.setText(password);
		ckysCodeEdit.setText(kurumKodu);
		
		// Kaydet Butonu
		saveButton = (Button) findViewById(R.id.btnKaydet);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Any empty field shows a toast and keeps the screen open with nothing written.
				// There is no trimming, so whitespace alone passes. Leaving with back sets no
				// result, so the caller receives RESULT_CANCELED.
				if (tcKimlikNoEdit.getText().toString().equals("") || nameEdit.getText().toString().equals("")
						|| surnameEdit.getText().toString().equals("") || passwordEdit.getText().toString().equals("")
						|| ckysCodeEdit.getText().toString().equals("")) {
					
					showToast("Lütfen tüm alanları eksiksiz doldurunuz!..", Toast.LENGTH_SHORT);					
					return;
					
				}
				
				editor = preferences.edit();
								
				editor.putString("kullaniciKodu", tcKimlikNoEdit.getText().toString());
				editor.putString("ad", nameEdit.getText().toString());
				editor.putString("soyad", surnameEdit.getText().toString());
				editor.putString("parola", passwordEdit.getText().toString());
				editor.putString("kurumKodu", ckysCodeEdit.getText().toString());				
				// commit writes synchronously before the result is set. A caller that reads
				// preferences in onActivityResult therefore sees the new values.
				editor.commit();
				
				showToast("Başarılı bir şekilde bilgiler kaydedildi.", Toast.LENGTH_SHORT);
				
				setResult(RESULT_OK);
				finish();
			}
		});		
	}
	
}
