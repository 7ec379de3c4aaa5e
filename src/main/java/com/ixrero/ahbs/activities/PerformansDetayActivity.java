/*
 * Shows one person's record, which arrives as the "Performans" parcelable. The "Sorgu_Adi" extra
 * must name the same report kind the sender used, because it decides which entry type the
 * parcelable is cast to. Every kind fills the identity number, name and three dates. The
 * vaccination kind also fills the vaccine name and dose, and the pregnancy kind fills two more
 * dates, and each of these makes its two table rows visible. When the extras, the query name or
 * the parcelable are missing, the views keep whatever the layout sets.
 */
package com.ixrero.ahbs.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixrero.ahbs.R;
import com.ixrero.ahbs.model.ChildCheckupEntry;
import com.ixrero.ahbs.model.InfantCheckupEntry;
import com.ixrero.ahbs.model.PregnancyEntry;
import com.ixrero.ahbs.model.VaccinationEntry;

public class PerformansDetayActivity extends BaseActivity {
	
	TextView tcKimlikNo;
	TextView adSoyad;
	TextView yapilabilirIlkTarih;
	TextView yapildigiTarih;
	TextView yapilabilirSonTarih;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performans_detay_activity);

		tcKimlikNo = (TextView) findViewById(R.id.detayTCKimlikNo);
		adSoyad = (TextView) findViewById(R.id.detayAdSoyad);
		yapilabilirIlkTarih = (TextView) findViewById(R.id.detayYapilabilirIlkTarih);
		yapildigiTarih = (TextView) findViewById(R.id.detayYapildigiTarih);
		yapilabilirSonTarih = (TextView) findViewById(R.id.detayYapilabilirSonTarih);
		
		// Without extras nothing is filled and the screen shows only its layout.
		Bundle params = getIntent().getExtras();        
        if (params != null) {
        	String sorguAdi = params.getString("Sorgu_Adi");
        	
        	if (sorguAdi != null) {
        		if (sorguAdi.equals("bebek_izlem")) {
        			// The cast depends on the sender having put an InfantCheckupEntry for this
        			// query name; a different type would throw ClassCastException.
        			InfantCheckupEntry bebek = (InfantCheckupEntry) params.getParcelable("Performans");
        			if (bebek != null) {
        				tcKimlikNo.setText(bebek.getPatient().getTcKimlikNo());
        				adSoyad.setText(bebek.getPatient().getAdSoyad());
        				yapilabilirIlkTarih.setText(bebek.getYapilabilirIlkTarih());
        				yapildigiTarih.setText(bebek.getYapildigiTarih());
        				yapilabilirSonTarih.setText(bebek.getYapilabilirSonTarih());
        			}
        		}
        		else if (sorguAdi.equals("bebek_asi")) {
        			VaccinationEntry vaccine = (VaccinationEntry) params.getParcelable("Performans");
        			if (vaccine != null) {
        				tcKimlikNo.setText(vaccine.getPatient().getTcKimlikNo());
        				adSoyad.setText(vaccine.getPatient().getAdSoyad());
        				yapilabilirIlkTarih.setText(vaccine.getYapilabilirIlkTarih());
        				yapildigiTarih.setText(vaccine.getYapildigiTarih());
        				yapilabilirSonTarih.setText(vaccine.getYapilabilirSonTarih());
        				((TextView)findViewById(R.id.detayBebekAsiAdi)).setText(vaccine.getAsiAdi());
        				((TextView)findViewById(R.id.detayBebekAsiDozu)).setText(vaccine.getAsiDozu());
        				// These rows are made visible only in this branch, so other report kinds
        				// leave them as the layout defines them.
        				TableRow trAsiAdi = (TableRow)findViewById(R.id.tableRowBebekAsiAdi);
        				TableRow trAsiDozu = (TableRow)findViewById(R.id.tableRowBebekAsiDozu);
        				trAsiAdi.setVisibility(View.VISIBLE);
        				trAsiDozu.setVisibility(View.VISIBLE);
        			}
        		}
        		else if (sorguAdi.equals("cocuk_izlem")) {
        			ChildCheckupEntry cocuk = (ChildCheckupEntry) params.getParcelable("Performans");
        			if (cocuk != null) {
        				tcKimlikNo.setText(cocuk.getPatient().getTcKimlikNo());
        				adSoyad.setText(cocuk.getPatient().getAdSoyad());
        				yapilabilirIlkTarih.setText(cocuk.getYapilabilirIlkTarih());
        				yapildigiTarih.setText(cocuk.getYapildigiTarih());
        				yapilabilirSonTarih.setText(cocuk.getYapilabilirSonTarih());
        			}
        		}
        		else if (sorguAdi.equals("gebe_izlem")) {
        			// Pregnancy entries carry two dates the other kinds lack, already formatted as
        			// "dd / MM / yyyy" by the list screen when they parsed.
        			PregnancyEntry pregnancy = (PregnancyEntry) params.getParcelable("Performans");
        			if (pregnancy != null) {
        				tcKimlikNo.setText(pregnancy.getPatient().getTcKimlikNo());
        				adSoyad.setText(pregnancy.getPatient().getAdSoyad());
        				yapilabilirIlkTarih.setText(pregnancy.getYapilabilirIlkTarih());
        				yapildigiTarih.setText(pregnancy.getYapildigiTarih());
        				yapilabilirSonTarih.setText(pregnancy.getYapilabilirSonTarih());
        				((TextView)findViewById(R.id.detayGebeSonAdetTarihi)).setText(pregnancy.getSonAdetTarihi());
        				((TextView)findViewById(R.id.detayGebeGebelikSonlanmaTarihi)).setText(pregnancy.getGebelikSonlanmaTarihi());
        				// As with the vaccine rows, only this branch makes the pregnancy-only rows
        				// visible.
        				TableRow trSonAdetTarihi = (TableRow)findViewById(R.id.tableRowGebeSonAdetTarihi);
        				TableRow trGebelikSonlanma = (TableRow)findViewById(R.id.tableRowGebeGebelikSonlanmaTarihi);
        				trSonAdetTarihi.setVisibility(View.VISIBLE);
        				trGebelikSonlanma.setVisibility(View.VISIBLE);
        			}
        		}
        	}
        }
	}
}
