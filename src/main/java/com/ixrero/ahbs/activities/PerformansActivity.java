/*
 * Shows a list of people for one of four performance monitoring reports, chosen by the "Sorgu_Adi"
 * intent extra, and opens a detail screen for the row the user taps. onCreate reads the session,
 * year, month and query extras, sets the banner and starts the matching load method. Each load
 * method sends a ReportRequest through SoapService.queryReport. Its callback turns every returned
 * row string into a typed entry and a MonitoringListItem that share one PatientInfo, and builds
 * both lists in the same row order. onItemClick relies on that shared PatientInfo to find the
 * typed entry for the tapped row and pass it on to PerformansDetayActivity.
 */
package com.ixrero.ahbs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrero.ahbs.R;
import com.ixrero.ahbs.adapter.PersonAdapter;
import com.ixrero.ahbs.callback.ReportCallback;
import com.ixrero.ahbs.model.ChildCheckupEntry;
import com.ixrero.ahbs.model.InfantCheckupEntry;
import com.ixrero.ahbs.model.MonitoringListItem;
import com.ixrero.ahbs.model.PatientInfo;
import com.ixrero.ahbs.model.PregnancyEntry;
import com.ixrero.ahbs.model.ReportRequest;
import com.ixrero.ahbs.model.ServiceResponse;
import com.ixrero.ahbs.model.VaccinationEntry;
import com.ixrero.ahbs.service.SoapService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles list taps itself, so it is registered as the ListView's click listener in onCreate.
 */
public class PerformansActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * The five String fields come from the launching intent's extras and are copied into every
	 * ReportRequest; they stay null if no extras were passed.
	 */
	String kararDestek;
	String sorguAdi;
	String sessionId;
	String yil;
	String ay;
	/**
	 * Typed entries for each report kind; only the list for the current sorguAdi is filled, the
	 * others stay null.
	 */
	ArrayList<PregnancyEntry> gebeList;
	ArrayList<ChildCheckupEntry> cocukList;
	ArrayList<VaccinationEntry> asiList;
	ArrayList<InfantCheckupEntry> bebekList;
	/**
	 * Rows shown in the ListView, in the same order as the adapter, so an adapter position indexes
	 * straight into this list.
	 */
	ArrayList<MonitoringListItem> listItems;
	/**
	 * Shared formatter that is reassigned for every row, first to the incoming date pattern for
	 * parsing and then to the display pattern.
	 */
	SimpleDateFormat dateFormat;
    
	TextView izlemTitle;
	ListView listKisiler;
	
	/**
	 * xml stringinden istenilen etiketin değerini çeker 
	 * */
	private String extractTagValue(String tagName, String valueXml) {
		// Stays "" when the tag is not found or anything throws, so callers always get a non-null
		// string.
		String theValue = "";
		try {
			// Tags are matched in their entity-escaped form, so the row text must contain "&lt;"
			// and "&gt;" literally rather than angle brackets.
			String startTag = "&lt;" + tagName + "&gt;";
			// The closing tag is built by inserting a slash before "Column", so only tag names
			// containing "Column" work. For example, &lt;Column3&gt; gives &lt;/Column3&gt;.
			String endTag = startTag.replace("Column", "/Column");
			if (valueXml.contains(valueXml + endTag)) return "";
			/**
			 * etiketler arasındaki değerleri wildcard pattern ile çekiyoruz
			 * başlangıç ve bitiş etiketleri aynı sonuç içinde olmalı derinlik olmamalı
			 * */
        	Pattern p = Pattern.compile(startTag +"([^,]*)"+endTag);
        	Matcher m = p.matcher(valueXml);
            // Only the first match is used, so a repeated tag gives the value of its first
            // occurrence.
            if (m.find()) {
            	theValue = m.group(1);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return theValue;
	}
	
	/**
	 * Loads the pregnancy report, which has five dates per row, and fills gebeList and listItems.
	 */
	private void loadGebeIzlem(){
		// Without a connection nothing is requested, and the lists and adapter keep whatever they
		// held before.
		if (!isNetworkAvailable()) {
			showDialog("İnternet bağlantısı bulunamadı!..", true);
			return;
		}

		ReportRequest request = new ReportRequest();
		request.setReportName("Perf Gebe İzlem Raporu");
		request.setReportPath("/shared/LİSTE RAPORLARI/Performans Gebe İzlem Raporu");
		request.setYil(yil);
		request.setAy(ay);
		request.setSorguAdi(sorguAdi);
		request.setKararDestek(kararDestek);
		
		// The request runs through SoapService; the list is built only when the callback delivers
		// a result.
		SoapService.queryReport(PerformansActivity.this, sessionId, request, new ReportCallback() {
			@Override
			public void onResult(ServiceResponse result) {
				// A null row list means the query did not return data, so the service message is
				// shown instead.
				if (result.getRows() == null){
                    showDialog(result.getMessage(), true);
                }
                 else {
                	// Fresh lists replace any earlier ones, so the typed list and listItems always
                	// come from the same response.
                	gebeList = new ArrayList<PregnancyEntry>();
                	listItems = new ArrayList<MonitoringListItem>();
                	for (String row : result.getRows()) {
                		// Row layout for this report: Column0 is the name, Column1 the identity
                		// number and Column3 to Column7 are dates; Column2 is not read.
                		String tcKimlikNo = extractTagValue("Column1", row);
                		String adSoyad = extractTagValue("Column0", row);
                		String sonAdetTarihi = extractTagValue("Column3", row);
                		String gebelikSonlanmaTarihi = extractTagValue("Column4", row);
                		String yapilabilirIlkTarih = extractTagValue("Column5", row);
                		String yapildigiTarih = extractTagValue("Column6", row);
                		String yapilabilirSonTarih = extractTagValue("Column7", row);
                		
                		try {
                			// Dates arrive as yyyy-MM-dd. SimpleDateFormat.parse reads only the
                			// leading match, so "2014-03-07T00:00:00" still parses as 7 March
                			// 2014.
                			dateFormat = new SimpleDateFormat ("yyyy-MM-dd");
                			Date sontarih = null;
                			Date gebesontarih = null;
                			Date ilktarih = null;
                			Date yapdigitarih = null;
                			Date sonyapmaktarih = null;
                			
                			// Empty values are skipped so that a missing date stays "" instead of
                			// raising ParseException.
                			if (!sonAdetTarihi.equals("")) {
                				sontarih = dateFormat.parse(sonAdetTarihi);
                				// Rewrites the value in the same pattern, which trims any trailing
                				// text; the display pass below overwrites it again.
                				sonAdetTarihi = dateFormat.format(sontarih);
                			}
                			
                			if (!gebelikSonlanmaTarihi.equals("")) {
                				gebesontarih = dateFormat.parse(gebelikSonlanmaTarihi);
                			}
                			
                			if (!yapilabilirIlkTarih.equals("")) {
                				ilktarih = dateFormat.parse(yapilabilirIlkTarih);
                			}
                			
                			if (!yapildigiTarih.equals("")) {
                				yapdigitarih = dateFormat.parse(yapildigiTarih);
                			}
                            
                			if (!yapilabilirSonTarih.equals("")) {
                				sonyapmaktarih = dateFormat.parse(yapilabilirSonTarih);
                			}
                			
                			// Display pattern; for example 2014-03-07 becomes "07 / 03 / 2014".
                			dateFormat = new SimpleDateFormat ("dd / MM / yyyy");                			
                			
                			if (sontarih != null) {
                				sonAdetTarihi = dateFormat.format(sontarih);
                			}
                			
                			if (gebesontarih != null) {
                				gebelikSonlanmaTarihi = dateFormat.format(gebesontarih);
                			}
                			
                			if (ilktarih != null) {
                				yapilabilirIlkTarih = dateFormat.format(ilktarih);
                			}
                			
                			if (yapdigitarih != null) {
                				yapildigiTarih = dateFormat.format(yapdigitarih);
                			}
                			
                			if (sonyapmaktarih != null) {
                				yapilabilirSonTarih = dateFormat.format(sonyapmaktarih);
                			}
                			
                		} catch (ParseException e) {
                			// A failed parse skips every display conversion for this row, so its
                			// dates keep their raw text; the row is still added to both lists.
                			e.printStackTrace();
                		}
                		
                		// The typed entry keeps all five dates, while the list item carries only
                		// the three dates that every report has in common.
                		PregnancyEntry pregnancyEntry = new PregnancyEntry();
                		PatientInfo patient = new PatientInfo();			
						// The row position is stored so that onItemClick can tell apart two rows
						// that share the same identity number.
						patient.setIndex(result.getRows().indexOf(row));
                		patient.setAdSoyad(adSoyad);
                		patient.setTcKimlikNo(tcKimlikNo);
                		pregnancyEntry.setPatient(patient);
                		pregnancyEntry.setSonAdetTarihi(sonAdetTarihi);
                		pregnancyEntry.setGebelikSonlanmaTarihi(gebelikSonlanmaTarihi);
                		pregnancyEntry.setYapilabilirIlkTarih(yapilabilirIlkTarih);
                		pregnancyEntry.setYapildigiTarih(yapildigiTarih);
                		pregnancyEntry.setYapilabilirSonTarih(yapilabilirSonTarih);
                		gebeList.add(pregnancyEntry);
                		
                		MonitoringListItem item = new MonitoringListItem();
                		item.setPatient(patient);
                		item.setYapilabilirIlkTarih(yapilabilirIlkTarih);
                		item.setYapildigiTarih(yapildigiTarih);
                		item.setYapilabilirSonTarih(yapilabilirSonTarih);
                		listItems.add(item);
                	} 
                	// A new adapter replaces the old one, so each load shows only the latest
                	// response.
                	PersonAdapter adapter = new PersonAdapter(getBaseContext(), R.layout.list_kisiler, listItems);
        			listKisiler.setAdapter(adapter);                	
                }
            }
		});
	}
	
	/**
	 * Loads the child monitoring report. The flow matches the pregnancy report, but each row has
	 * only three dates, in Column3 to Column5.
	 */
	private void loadCocukIzlem() {
		if (!isNetworkAvailable()) {
			showDialog("İnternet bağlantısı bulunamadı!..", true);
			return;
		}
		
		ReportRequest request = new ReportRequest();
		request.setReportName("Perf Cocuk İzlem Raporu");
		request.setReportPath("/shared/LİSTE RAPORLARI/Performans Çocuk İzlem Raporu");
		request.setYil(yil);
		request.setAy(ay);
		request.setSorguAdi(sorguAdi);
		request.setKararDestek(kararDestek);
		SoapService.queryReport(PerformansActivity.this, sessionId, request, new ReportCallback() {
            @Override
            public void onResult(ServiceResponse result) {
                if (result.getRows() == null){
                    showDialog(result.getMessage(), true);
                }
                 else {
                	 cocukList = new ArrayList<ChildCheckupEntry>();
                	 listItems = new ArrayList<MonitoringListItem>();
                	 for (String row : result.getRows()){
                		 String tcKimlikNo = extractTagValue("Column1", row);
                		 String adSoyad = extractTagValue("Column0", row);
                		 String yapilabilirIlkTarih = extractTagValue("Column3", row);
                		 String yapildigiTarih = extractTagValue("Column4", row);
                		 String yapilabilirSonTarih = extractTagValue("Column5", row);
                		 
                		 try {
                			 // Same parse-then-format handling as the pregnancy report: empty
                			 // strings stay "", and a parse failure leaves the raw strings.
                			 dateFormat = new SimpleDateFormat ("yyyy-MM-dd");
                			 Date ilktarih = null;
                			 Date yapdigitarih = null;
                			 Date sonyapmaktarih = null;
                			 
                			 if (!yapilabilirIlkTarih.equals("")) {
                				 ilktarih = dateFormat.parse(yapilabilirIlkTarih);
                			 }
                			 
                			 if (!yapildigiTarih.equals("")) {
                				 yapdigitarih = dateFormat.parse(yapildigiTarih);
                			 }
                			 
                			 if (!yapilabilirSonTarih.equals("")) {
                				 sonyapmaktarih = dateFormat.parse(yapilabilirSonTarih);
                			 }
                			 
                			 dateFormat = new SimpleDateFormat ("dd / MM / yyyy");
                			 
                			 if (ilktarih != null) {
                				 yapilabilirIlkTarih = dateFormat.format(ilktarih);
                			 }
                			 
                			 if (yapdigitarih != null) {
                				 yapildigiTarih = dateFormat.format(yapdigitarih);
                			 }
                			 
                			 if (sonyapmaktarih != null) {
                				 yapilabilirSonTarih = dateFormat.format(sonyapmaktarih);
                			 }
                			 
                		 } catch (ParseException e) {
                			 e.printStackTrace();
                		 }
                		 
                		 ChildCheckupEntry childCheckupEntry = new ChildCheckupEntry();
                		 PatientInfo patient = new PatientInfo();
						// Stores the row position on the patient, which onItemClick uses to match
						// list rows to typed entries.
						patient.setIndex(result.getRows().indexOf(row));
                		 patient.setAdSoyad(adSoyad);
                		 patient.setTcKimlikNo(tcKimlikNo);
                		 childCheckupEntry.setPatient(patient);
                		 childCheckupEntry.setYapilabilirIlkTarih(yapilabilirIlkTarih);
                		 childCheckupEntry.setYapildigiTarih(yapildigiTarih);
                		 childCheckupEntry.setYapilabilirSonTarih(yapilabilirSonTarih);
                		 cocukList.add(childCheckupEntry);
                		 
                		 MonitoringListItem item = new MonitoringListItem();
                		 item.setPatient(patient);
                		 item.setYapilabilirIlkTarih(yapilabilirIlkTarih);
                		 item.setYapildigiTarih(yapildigiTarih);
                		 item.setYapilabilirSonTarih(yapilabilirSonTarih);
                		 listItems.add(item);
                	 }
                	 PersonAdapter adapter = new PersonAdapter(getBaseContext(), R.layout.list_kisiler, listItems);
        			listKisiler.setAdapter(adapter);
                }
            }
        });
	}
	
	/**
	 * Loads the infant vaccination report. Its columns are shifted: Column1 is the name and
	 * Column2 the identity number, and Column6 and Column7 hold the vaccine name and dose, which
	 * are not date-converted.
	 */
	private void loadBebekAsi() {
		if (!isNetworkAvailable()) {
			showDialog("İnternet bağlantısı bulunamadı!..", true);
			return;
		}
		
		ReportRequest request = new ReportRequest();
		request.setReportName("Perf Bebek Aşı Raporu");
		request.setReportPath("/shared/LİSTE RAPORLARI/Performans Bebek Aşı Raporu");
		request.setYil(yil);
		request.setAy(ay);
		request.setSorguAdi(sorguAdi);
		request.setKararDestek(kararDestek);
		
		SoapService.queryReport(PerformansActivity.this, sessionId, request, new ReportCallback() {
            @Override
            public void onResult(ServiceResponse result) {
                if (result.getRows() == null){
                    showDialog(result.getMessage(), true);
                }
                 else {
                	 asiList = new ArrayList<VaccinationEntry>();
                	 listItems = new ArrayList<MonitoringListItem>();
                	 for (String row : result.getRows()){
                		 String tcKimlikNo = extractTagValue("Column2", row);
                		 String adSoyad = extractTagValue("Column1", row);
                		 String asiAdi = extractTagValue("Column6", row);
                		 String asiDozu = extractTagValue("Column7", row);
                		 String yapilabilirIlkTarih = extractTagValue("Column8", row);
                		 String yapildigiTarih = extractTagValue("Column9", row);
                		 // Column10 is matched separately from Column1 because the start tag
                		 // includes the closing "&gt;".
                		 String yapilabilirSonTarih = extractTagValue("Column10", row);
                		 
                		 try {
                			 dateFormat = new SimpleDateFormat ("yyyy-MM-dd");
                			 Date ilktarih = null;
                			 Date yapdigitarih = null;
                			 Date sonyapmaktarih = null;
                			 
                			 if (!yapilabilirIlkTarih.equals("")) {
                				 ilktarih = dateFormat.parse(yapilabilirIlkTarih);
                			 }
                			 
                			 if (!yapildigiTarih.equals("")) {
                				 yapdigitarih = dateFormat.parse(yapildigiTarih);
                			 }
                			 
                			 if (!yapilabilirSonTarih.equals("")) {
                				 sonyapmaktarih = dateFormat.parse(yapilabilirSonTarih);
                			 }
                			 
                			 dateFormat = new SimpleDateFormat ("dd / MM / yyyy");
                			 
                			 if (ilktarih != null) {
                				 yapilabilirIlkTarih = dateFormat.format(ilktarih);
                			 }
                			 
                			 if (yapdigitarih != null) {
                				 yapildigiTarih = dateFormat.format(yapdigitarih);
                			 }
                			 
                			 if (sonyapmaktarih != null) {
                				 yapilabilirSonTarih = dateFormat.format(sonyapmaktarih);
                			 }
                			 
                		 } catch (ParseException e) {
                			 e.printStackTrace();
                		 }
                		 
                		 VaccinationEntry vaccinationEntry = new VaccinationEntry();
                		 PatientInfo patient = new PatientInfo();
						 // Several rows for one child, such as one per vaccine dose, share an
						 // identity number, so this position is what tells them apart when a row
						 // is tapped.
						 patient.setIndex(result.getRows().indexOf(row));
                		 patient.setAdSoyad(adSoyad);
                		 patient.setTcKimlikNo(tcKimlikNo);
                		 vaccinationEntry.setPatient(patient);
                		 vaccinationEntry.setAsiAdi(asiAdi);
                		 vaccinationEntry.setAsiDozu(asiDozu);
                		 vaccinationEntry.setYapilabilirIlkTarih(yapilabilirIlkTarih);
                		 vaccinationEntry.setYapildigiTarih(yapildigiTarih);
                		 vaccinationEntry.setYapilabilirSonTarih(yapilabilirSonTarih);
                		 asiList.add(vaccinationEntry);
                		 
                		 MonitoringListItem item = new MonitoringListItem();
                		 item.setPatient(patient);
                		 item.setYapilabilirIlkTarih(yapilabilirIlkTarih);
                		 item.setYapildigiTarih(yapildigiTarih);
                		 item.setYapilabilirSonTarih(yapilabilirSonTarih);
                		 listItems.add(item);
                	 }
                	 PersonAdapter adapter = new PersonAdapter(getBaseContext(), R.layout.list_kisiler, listItems);
        			listKisiler.setAdapter(adapter);
                }
            }
		});
	}

	/**
	 * Loads the infant monitoring report, which uses the same column layout and date handling as
	 * the child report.
	 */
	private void loadBebekIzlem() {
		if (!isNetworkAvailable()) {
			showDialog("İnternet bağlantısı bulunamadı!..", true);
			return;
		}

		ReportRequest request = new ReportRequest();
		request.setReportName("Perf Bebek İzlem Raporu");
		request.setReportPath("/shared/LİSTE RAPORLARI/Performans Bebek İzlem Raporu");
		request.setYil(yil);
		request.setAy(ay);
		request.setSorguAdi(sorguAdi);
		request.setKararDestek(kararDestek);
		
		SoapService.queryReport(PerformansActivity.this, sessionId, request, new ReportCallback() {
            @Override
            public void onResult(ServiceResponse result) {
                if (result.getRows() == null){
                    showDialog(result.getMessage(), true);
                }
                 else {
                	 // Only bebekList and listItems are rebuilt here; lists for other report kinds
                	 // are left untouched.
                	 bebekList = new ArrayList<InfantCheckupEntry>();
                	 listItems = new ArrayList<MonitoringListItem>();
                	 for (String row : result.getRows()){
                		 String tcKimlikNo = extractTagValue("Column1", row);
                		 String adSoyad = extractTagValue("Column0", row);
                		 String yapilabilirIlkTarih = extractTagValue("Column3", row);
                		 String yapildigiTarih = extractTagValue("Column4", row);
                		 String yapilabilirSonTarih = extractTagValue("Column5", row);
                		 
                		 try {
                			 dateFormat = new SimpleDateFormat ("yyyy-MM-dd");
                			 Date ilktarih = null;
                			 Date yapdigitarih = null;
                			 Date sonyapmaktarih = null;
                			 
                			 if (!yapilabilirIlkTarih.equals("")) {
                				 ilktarih = dateFormat.parse(yapilabilirIlkTarih);
                			 }
                			 
                			 if (!yapildigiTarih.equals("")) {
                				 yapdigitarih = dateFormat.parse(yapildigiTarih);
                			 }
                			 
                			 if (!yapilabilirSonTarih.equals("")) {
                				 sonyapmaktarih = dateFormat.parse(yapilabilirSonTarih);
                			 }
                			 
                			 dateFormat = new SimpleDateFormat ("dd / MM / yyyy");
                			 
                			 if (ilktarih != null) {
                				 yapilabilirIlkTarih = dateFormat.format(ilktarih);
                			 }
                			 
                			 if (yapdigitarih != null) {
                				 yapildigiTarih = dateFormat.format(yapdigitarih);
                			 }
                			 
                			 if (sonyapmaktarih != null) {
                				 yapilabilirSonTarih = dateFormat.format(sonyapmaktarih);
                			 }
                			 
                		 } catch (ParseException e) {
                			 e.printStackTrace();
                		 }
                		 
                		 InfantCheckupEntry infantCheckupEntry = new InfantCheckupEntry();
                		 PatientInfo patient = new PatientInfo();
						 patient.setIndex(result.getRows().indexOf(row));
                		 patient.setAdSoyad(adSoyad);
                		 patient.setTcKimlikNo(tcKimlikNo);
                		 infantCheckupEntry.setPatient(patient);
                		 infantCheckupEntry.setYapilabilirIlkTarih(yapilabilirIlkTarih);
                		 infantCheckupEntry.setYapildigiTarih(yapildigiTarih);
                		 infantCheckupEntry.setYapilabilirSonTarih(yapilabilirSonTarih);
                		 bebekList.add(infantCheckupEntry);
                		 
                		 MonitoringListItem item = new MonitoringListItem();
                		 item.setPatient(patient);
                		 item.setYapilabilirIlkTarih(yapilabilirIlkTarih);
                		 item.setYapildigiTarih(yapildigiTarih);
                		 item.setYapilabilirSonTarih(yapilabilirSonTarih);
                		 listItems.add(item);
                	 }
                	 PersonAdapter adapter = new PersonAdapter(getBaseContext(), R.layout.list_kisiler, listItems);
        			listKisiler.setAdapter(adapter);
                }
            }
		});
	}
	
	/**
	 * Views are looked up before the extras are read, because the load methods write to
	 * listKisiler from their callbacks.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performans_activity);
        
		izlemTitle = (TextView)findViewById(R.id.txtIzlemTitle);
		listKisiler = (ListView) findViewById(R.id.listKisiler);
		listKisiler.setOnItemClickListener(this);
		
		// get intent parameters
		Bundle params = getIntent().getExtras();
		// Missing extras leave every parameter null, and the report requests are then sent with
		// null values.
		if (params != null) {
			kararDestek = params.getString("Karar_Destek");
			sorguAdi = params.getString("Sorgu_Adi");
			sessionId = params.getString("Session_Id");
			yil = params.getString("yil");
			ay = params.getString("ay");
		}
		
       	// A null or unknown query name sets no banner and starts no load, which leaves the list
       	// empty.
       	if (sorguAdi != null) {
       		if (sorguAdi.equals("bebek_izlem")) {
        		izlemTitle.setBackgroundResource(R.drawable.bebek_izlem_banner);
        		loadBebekIzlem();
        	}
        	else if (sorguAdi.equals("bebek_asi")) {
        		izlemTitle.setBackgroundResource(R.drawable.asi_izlem_banner);
        		loadBebekAsi();
        	}
        	else if (sorguAdi.equals("cocuk_izlem")) {
        		izlemTitle.setBackgroundResource(R.drawable.cocuk_izlem_banner);
        		loadCocukIzlem();
        	}
        	else if (sorguAdi.equals("gebe_izlem")) {
        		izlemTitle.setBackgroundResource(R.drawable.gebe_izlem_banner);
        		loadGebeIzlem();
        	}
       	}
	}

	/**
	 * Maps the tapped position to the typed entry from the same response and passes that entry on
	 * as a parcelable.
	 */
	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		if (sorguAdi != null) {
			Intent i = new Intent();
			i.setClass(this, PerformansDetayActivity.class);
			// The detail screen reads this key to decide which entry type to cast the parcelable
			// to.
			i.putExtra("Sorgu_Adi", sorguAdi);
			
			// seçilen kişiyi bul
			MonitoringListItem listItem = listItems.get(position);
			// kişiye ait kriterleri bul
			PatientInfo patient = listItem.getPatient();
			
			// The match needs both the identity number and the row index, because one person can
			// appear in several rows with different dates.
			if (sorguAdi.equals("bebek_izlem")) {
				for (InfantCheckupEntry bebek : bebekList) {
					if (bebek.patient.tcKimlikNo.equals(patient.tcKimlikNo)
							&& bebek.patient.index == patient.index) {
						i.putExtra("Performans", bebek);
						break;
					}
				}
			}
			else if (sorguAdi.equals("bebek_asi")) {
				for (VaccinationEntry vaccine : asiList) {
					if (vaccine.patient.tcKimlikNo.equals(patient.tcKimlikNo)
							&& vaccine.patient.index == patient.index) {
						i.putExtra("Performans", vaccine);
						break;
					}
				}
			}
			else if (sorguAdi.equals("cocuk_izlem")) {
				for (ChildCheckupEntry cocuk : cocukList) {
					if (cocuk.patient.tcKimlikNo.equals(patient.tcKimlikNo)
							&& cocuk.patient.index == patient.index) {
						i.putExtra("Performans", cocuk);
						break;
					}
				}
			}
			else if (sorguAdi.equals("gebe_izlem")) {
				for (PregnancyEntry pregnancy : gebeList) {
					if (pregnancy.patient.tcKimlikNo.equals(patient.tcKimlikNo)
							&& pregnancy.patient.index == patient.index) {
						i.putExtra("Performans", pregnancy);
						break;
					}
				}
			}
			
			// The detail screen is started even when no entry matched; it then receives no
			// "Performans" extra and fills no fields.
			startActivity(i);
		}
	}
}
