/*
 * Screen that fetches one performance report through SoapService and shows required and done
 * counts for infant checkups, infant vaccines, child checkups and pregnancy checkups. onCreate
 * copies the query parameters from the intent extras into fields, then loadReport sends the
 * request; the callback parses the first returned row into a PerformansRecord and hands it to
 * populateReport. Each bind method fills two text views and wires a detail button to openDetail,
 * which starts PerformansActivity with the same session, year and month but a section-specific
 * query name and title. The progress bar is hidden only after a row has been parsed; on an error
 * dialog the activity finishes instead.
 */
package com.ixrero.ahbs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrero.ahbs.R;
import com.ixrero.ahbs.callback.ReportCallback;
import com.ixrero.ahbs.model.PerformansRecord;
import com.ixrero.ahbs.model.ReportRequest;
import com.ixrero.ahbs.model.ServiceResponse;
import com.ixrero.ahbs.service.SoapService;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PerformansSorgulamaActivity extends BaseActivity {
    /**
     * Query parameters copied from the intent extras in onCreate; each stays null if the extras
     * are absent or lack its key, and all of them are forwarded both to the report request and to
     * every detail screen.
     */
    String sessionId;
    String decisionSupport;
    String queryName;
    String year;
    String month;

    ArrayList<PerformansRecord> performances;
    /**
     * Hidden by populateReport once a record has been handled.
     */
    ProgressBar progressBar;

    /**
     * Binds the infant-checkup pair of counts and points its detail button at the bebek_izlem
     * query with its own title.
     */
    private void bindInfantCheckups(PerformansRecord performansRecord) {
        final TextView tvBebekIzlemYapilmasiGereken = (TextView) findViewById(R.id.bebekIzlemYapilmasiGereken);
        final TextView tvBebekIzlemYapilan = (TextView) findViewById(R.id.bebekIzlemYapilan);

        tvBebekIzlemYapilmasiGereken.setText(performansRecord.getInfantCheckupsRequired());
        tvBebekIzlemYapilan.setText(performansRecord.getInfantCheckupsDone());

        Button btnBebekIzlemDetay = (Button) findViewById(R.id.btnBebekIzlemDetay);
        btnBebekIzlemDetay.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               openDetail("bebek_izlem", "Bebek İzlemleri");
           }
        });
    }

    /**
     * Same pattern as the checkup binder, for infant vaccines and the bebek_asi query.
     */
    private void bindVaccines(PerformansRecord performansRecord) {
        final TextView tvBebekAsiYapilmasiGereken = (TextView) findViewById(R.id.bebekAsiYapilmasiGereken);
        final TextView tvBebekAsiYapilan = (TextView) findViewById(R.id.bebekAsiYapilan);

        tvBebekAsiYapilmasiGereken.setText(performansRecord.getInfantVaccinesRequired());
        tvBebekAsiYapilan.setText(performansRecord.getInfantVaccinesDone());

        Button btnBebekAsiDetay = (Button) findViewById(R.id.btnBebekAsiDetay);
        btnBebekAsiDetay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail("bebek_asi", "Bebek Aşıları");
            }
        });
    }

    /**
     * Same pattern, for child checkups and the cocuk_izlem query.
     */
    private void bindChildCheckups(PerformansRecord performansRecord) {
        final TextView tvCocukIzlemYapılmasiGereken = (TextView) findViewById(R.id.cocukIzlemYapilmasiGereken);
        final TextView tvCocukIzlemYapılan = (TextView) findViewById(R.id.cocukIzlemYapilan);

        tvCocukIzlemYapılmasiGereken.setText(performansRecord.getChildCheckupsRequired());
        tvCocukIzlemYapılan.setText(performansRecord.getChildCheckupsDone());

        Button btnCocukIzlemDetay = (Button) findViewById(R.id.btnCocukIzlemDetay);
        btnCocukIzlemDetay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail("cocuk_izlem", "Çocuk İzlemleri");
            }
        });
    }

    /**
     * Same pattern, for pregnancy checkups and the gebe_izlem query.
     */
    private void bindPregnancyCheckups(PerformansRecord performansRecord) {
        final TextView tvGebeIzlemYapılmasiGereken = (TextView) findViewById(R.id.gebeIzlemYapilmasiGereken);
        final TextView tvGebeIzlemYapılan = (TextView) findViewById(R.id.gebeIzlemYapilan);

        tvGebeIzlemYapılmasiGereken.setText(performansRecord.getPregnancyCheckupsRequired());
        tvGebeIzlemYapılan.setText(performansRecord.getPregnancyCheckupsDone());

        Button btnGebeIzlemDetay = (Button) findViewById(R.id.btnGebeIzlemDetay);
        btnGebeIzlemDetay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail("gebe_izlem", "Gebe İzlemleri");
            }
        });
    }

    private void populateReport(PerformansRecord p) {
        // Views are bound only for the genel_durum query; for any other query name, or a null one,
        // nothing is bound, yet the progress bar below is still hidden.
        if (queryName != null &&
            queryName.equals("genel_durum")) {
            bindInfantCheckups(p);
            bindVaccines(p);
            bindChildCheckups(p);
            bindPregnancyCheckups(p);
        }

        // Hiding happens outside the query check, so the spinner stops whatever the query name
        // was.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The parameters shadow the fields of the same names: the new screen gets the section's query
     * name and title, while session, year and month are copied unchanged. The extra keys are the
     * same ones onCreate reads here.
     */
    private void openDetail(String queryName, String decisionSupport) {
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), PerformansActivity.class);
        intent.putExtra("Karar_Destek", decisionSupport);
        intent.putExtra("Sorgu_Adi", queryName);
        intent.putExtra("Session_Id", sessionId);
        intent.putExtra("yil", year);
        intent.putExtra("ay", month);

        startActivity(intent);
    }

    /**
     * Returns the text between the escaped markers &lt;columnName&gt; and &lt;/columnName&gt; in
     * the row. The closing marker is made by putting a slash before "Column", so columnName must
     * contain "Column". The value stops at the first comma. With no match, or on any exception, it
     * returns "". For example, Column2 in "&lt;Column2&gt;15&lt;/Column2&gt;" gives "15".
     */
    private String extractColumnValue(String columnName, String row) {
        // Starts as "", so every path that finds nothing, including a caught exception, returns
        // the empty string.
        String value = "";

        try {
            // For Column3 the markers become &lt;Column3&gt; and &lt;/Column3&gt;.
            String startColumn = "&lt;" + columnName + "&gt;";
            String endColumn = startColumn.replace("Column", "/Column");

            if (row.contains(row + endColumn)) {
                value = "";
            } else {
                // The trailing &gt; in the marker keeps "Column1" from matching inside "Column10".
                // The &, ; and letters have no special meaning in a regex, so the markers match
                // literally.
                Matcher m = Pattern.compile(startColumn + "([^,]*)" + endColumn).matcher(row);
                // find takes the first match in the row; since the group cannot span a comma, a
                // value that contains one gives no match and stays "".
                if (m.find()) {
                    value = m.group(1);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null row making contains throw, is printed and swallowed,
            // so the caller gets "".
            e.printStackTrace();
        }

        return value;
    }

    private void loadReport() {
        // Without a network the request is never sent, and closing the dialog finishes the
        // activity.
        if (!isNetworkAvailable()) {
            showDialog("İnternet bağlantısı bulunamadı!..", true);
        } else {
            // Report name and path are fixed; only year, month, query name and decision-support
            // title vary with the intent extras.
            ReportRequest reportRequest = new ReportRequest();
            reportRequest.setReportName("Perf Genel Raporu");
            reportRequest.setReportPath("/shared/LİSTE RAPORLARI/Performans Genel Raporu");
            reportRequest.setYil(year);
            reportRequest.setAy(month);
            reportRequest.setSorguAdi(queryName);
            reportRequest.setKararDestek(decisionSupport);

            SoapService.queryReport(this, sessionId, reportRequest, new ReportCallback() {
                @Override
                public void onResult(ServiceResponse serviceResponse) {
                    // Replaced with a fresh empty list on every result.
                    performances = new ArrayList<PerformansRecord>();

                    // A null row list is treated as failure: the service message is shown and the
                    // activity finishes once the dialog closes.
                    if (serviceResponse.getRows() == null) {
                        showDialog(serviceResponse.getMessage(), true);
                    } else {
                        // Only the first row is read, so a non-null list is expected to hold at
                        // least one entry.
                        String row = serviceResponse.getRows().get(0);
                        // All 33 columns, Column0 through Column32, are pulled from the same row
                        // string, and any column missing from it becomes "".
                        String column0 = extractColumnValue("Column0", row);
                        String column1 = extractColumnValue("Column1", row);
                        String column2 = extractColumnValue("Column2", row);
                        String column3 = extractColumnValue("Column3", row);
                        String column4 = extractColumnValue("Column4", row);
                        String column5 = extractColumnValue("Column5", row);
                        String column6 = extractColumnValue("Column6", row);
                        String column7 = extractColumnValue("Column7", row);
                        String column8 = extractColumnValue("Column8", row);
                        String column9 = extractColumnValue("Column9", row);
                        String column10 = extractColumnValue("Column10", row);
                        String column11 = extractColumnValue("Column11", row);
                        String column12 = extractColumnValue("Column12", row);
                        String column13 = extractColumnValue("Column13", row);
                        String column14 = extractColumnValue("Column14", row);
                        String column15 = extractColumnValue("Column15", row);
                        String column16 = extractColumnValue("Column16", row);
                        String column17 = extractColumnValue("Column17", row);
                        String column18 = extractColumnValue("Column18", row);
                        String column19 = extractColumnValue("Column19", row);
                        String column20 = extractColumnValue("Column20", row);
                        String column21 = extractColumnValue("Column21", row);
                        String column22 = extractColumnValue("Column22", row);
                        String column23 = extractColumnValue("Column23", row);
                        String column24 = extractColumnValue("Column24", row);
                        String column25 = extractColumnValue("Column25", row);
                        String column26 = extractColumnValue("Column26", row);
                        String column27 = extractColumnValue("Column27", row);
                        String column28 = extractColumnValue("Column28", row);
                        String column29 = extractColumnValue("Column29", row);
                        String column30 = extractColumnValue("Column30", row);
                        String column31 = extractColumnValue("Column31", row);
                        String column32 = extractColumnValue("Column32", row);

                        // Every raw column string is stored before the totals are attempted, so
                        // the record keeps them all even when parsing fails.
                        PerformansRecord performansRecord = new PerformansRecord();
                        performansRecord.setColumn0(column0);
                        performansRecord.setColumn1(column1);
                        performansRecord.setColumn2(column2);
                        performansRecord.setColumn3(column3);
                        performansRecord.setColumn4(column4);
                        performansRecord.setColumn5(column5);
                        performansRecord.setColumn6(column6);
                        performansRecord.setColumn7(column7);
                        performansRecord.setColumn8(column8);
                        performansRecord.setColumn9(column9);
                        performansRecord.setColumn10(column10);
                        performansRecord.setColumn11(column11);
                        performansRecord.setColumn12(column12);
                        performansRecord.setColumn13(column13);
                        performansRecord.setColumn14(column14);
                        performansRecord.setColumn15(column15);
                        performansRecord.setColumn16(column16);
                        performansRecord.setColumn17(column17);
                        performansRecord.setColumn18(column18);
                        performansRecord.setColumn19(column19);
                        performansRecord.setColumn20(column20);
                        performansRecord.setColumn21(column21);
                        performansRecord.setColumn22(column22);
                        performansRecord.setColumn23(column23);
                        performansRecord.setColumn24(column24);
                        performansRecord.setColumn25(column25);
                        performansRecord.setColumn26(column26);
                        performansRecord.setColumn27(column27);
                        performansRecord.setColumn28(column28);
                        performansRecord.setColumn29(column29);
                        performansRecord.setColumn30(column30);
                        performansRecord.setColumn31(column31);
                        performansRecord.setColumn32(column32);

                        try {
                            // Total required is the sum of columns 2, 10, 16, 19, 24, 26, 28 and 31.
                            // For example, the values 4, 2, 0, 1, 0, 3, 0 and 5 give 15. A column
                            // that came back as "" or is not numeric stops the sums there and
                            // leaves a total unset, and the report is still shown.
                            int totalYapılmasiGereken = Integer.parseInt(column2) +
                                    Integer.parseInt(column10) +
                                    Integer.parseInt(column16) +
                                    Integer.parseInt(column19) +
                                    Integer.parseInt(column24) +
                                    Integer.parseInt(column26) +
                                    Integer.parseInt(column28) +
                                    Integer.parseInt(column31);

                            performansRecord.setTotalRequired(String.valueOf(totalYapılmasiGereken));

                            // Total done sums columns 3, 11, 17, 20, 25, 27 and 29, and column 32
                            // is added below; for example 3, 1, 0, 1, 0, 2 and 0 give 7, and 4 in
                            // column 32 makes 11. If one of these fails to parse, totalRequired is
                            // already set but totalDone stays unset.
                            int totalYapılan = Integer.parseInt(column3) +
                                    Integer.parseInt(column11) +
                                    Integer.parseInt(column17) +
                                    Integer.parseInt(column20) +
                                    Integer.parseInt(column25) +
                                    Integer.parseInt(column27) +
                                    Integer.parseInt(column29);

                            performansRecord.setTotalDone(String.valueOf(Integer.parseInt(column32) +
                                    totalYapılan));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // Runs whether or not the totals parsed, so the bound counts still appear.
                        populateReport(performansRecord);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass sets up the title bar first; this layout then becomes the content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performans_sorgulama_activity);

        progressBar = (ProgressBar) findViewById(R.id.pbPerformansSorgulama);

        // With no extras all parameters stay null; loadReport still runs, and populateReport then
        // binds nothing because queryName is null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            decisionSupport = extras.getString("Karar_Destek");
            queryName = extras.getString("Sorgu_Adi");
            sessionId = extras.getString("Session_Id");
            year = extras.getString("yil");
            month = extras.getString("ay");
        }

        loadReport();
    }
}
