/*
 * Runs two calls against a SOAP analytics web service off the main thread. The first is a logon
 * that turns stored credentials into a session ID. The second is a report query that uses a
 * session ID to fetch escaped row fragments. Each public entry point starts an AsyncTask that
 * shows a cancelable progress dialog, builds a request body from a private preferences file, sends
 * it through post and parses the reply text with regular expressions. The task then hands a
 * response object to a callback on the main thread. Both tasks reassign the shared static
 * preferences field, and both send all network I/O through post and readStream.
 */
package com.ixrero.ahbs.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ixrero.ahbs.callback.LogonCallback;
import com.ixrero.ahbs.callback.ReportCallback;
import com.ixrero.ahbs.exception.ServiceException;
import com.ixrero.ahbs.model.LoginResponse;
import com.ixrero.ahbs.model.ReportRequest;
import com.ixrero.ahbs.model.ServiceResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class SoapService {

    /**
     * Each background run reassigns this from its own context, so it holds whichever preferences
     * file was opened last and is null until a task has run.
     */
    public static SharedPreferences sharedPreferences;


    /**
     * Reads stored credentials and posts a logon request, yielding a response with a session ID or
     * with a message; onPostExecute passes that response to the callback on the main thread.
     */
    private static class LogonTask extends AsyncTask<String, String, LoginResponse> {

        LogonCallback callback = null;
        Context context;
        String sessionId;
        /**
         * Held as a field and created first inside the try, so the catch block in authenticate
         * fills in the same non-null object.
         */
        LoginResponse result;
        private ProgressDialog progressDialog;

        /**
         * The context must be an Activity, because canceling the dialog casts it in order to
         * finish the screen; the callback must be non-null, because deliver calls it
         * unconditionally.
         */
        public LogonTask(Context context, LogonCallback callback) {

            this.context = context;
            this.callback = callback;

            progressDialog = new ProgressDialog(context);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Canceling with interruption stops onPostExecute from running, so on this
                    // path the callback receives nothing.
                    LogonTask.this.cancel(true);
                    ((Activity) context).finish();
                }
            });
        }

        /**
         * Called from onPostExecute on the main thread; the dialog is dismissed before the
         * callback runs, so it never stays over the screen that handles the result.
         */
        protected void deliver(LoginResponse res) {

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            callback.onResult(res);

        }

        /**
         * Shows only the first progress value; an empty array would throw.
         */
        protected void updateMessage(String... message) {

            progressDialog.setMessage(message[0]);
        }


        /**
         * The arguments are ignored; every input comes from the preferences file.
         */
        protected LoginResponse authenticate(String... params) {


            try {
                result = new LoginResponse();
                sharedPreferences = context.getSharedPreferences("prefsKisiBilgileri", Context.MODE_PRIVATE);

                // Missing keys read as empty strings, which the check below treats as unset.
                String userName = sharedPreferences.getString("kullaniciKodu", "");
                String passWord = sharedPreferences.getString("parola", "");

                // An empty user name or password returns at once with a null session ID and a
                // message, with no network call.
                if(userName.equals("") || passWord.equals("") )
                {
                    result.setSessionId(null);
                    result.setMessage("Lütfen ayarlardan kullanıcı bilgilerinizi eksiksiz giriniz.");
                    return result;
                }

                // The server base comes from preferences, falling back to the built-in default,
                // and the session service path is appended to it.
                String soapUrl = sharedPreferences.getString("sunucuAdresi", "https://kds.sagliknet.saglik.gov.tr") + "/analytics/saw.dll?SoapImpl=nQSessionService";

                // htmlEncode escapes markup characters, so a credential such as a<b is sent as
                // a&lt;b and cannot break the XML body.
                String bodyContent = "<logon xmlns=\"urn://oracle.bi.webservices/v6\"><name>" + TextUtils.htmlEncode(userName) + "</name><password>" + TextUtils.htmlEncode(passWord) + "</password></logon>";

                String xmlString = post(soapUrl, bodyContent);

                // Both tags must be present before the regex runs; for a reply holding
                // ...string">abc123</sawsoap:sessionID> the group captures abc123, but a value
                // containing a comma does not match and the session ID is never set.
                if (xmlString != null && xmlString.contains("<sawsoap:sessionID xsi:type=\"xsd:string\">") && xmlString.contains("</sawsoap:sessionID>")) {

                    Pattern sessionIdPattern = Pattern.compile("<sawsoap:sessionID xsi:type=\"xsd:string\">([^,]*)</sawsoap:sessionID>");
                    Matcher sesMatcher = sessionIdPattern.matcher(xmlString);

                    if (sesMatcher.find()) {

                        sessionId = sesMatcher.group(1);
                        result.setSessionId(sessionId);

                    }


                } else if (xmlString != null && xmlString.contains("<sawsoape:Code>S3JT2YUU</sawsoape:Code>")) {
                    // Reached only when the reply carries this particular fault code; the session
                    // ID stays null and the message sends the user back to the stored credentials.
                    result.setSessionId(null);
                    result.setMessage("Lütfen ayarlardan kullanıcı bilgilerinizi kontrol ediniz!..Giriş bilgieri hatalı.");
                } else {
                    // Covers a null reply from post and any reply that has neither a session ID
                    // nor that fault code.
                    result.setSessionId(null);
                    result.setMessage("Sunuculardan yanıt alınamamaktadır!..İstek zaman aşımına uğradı.");
                }

            } catch (ServiceException e) {
                e.printStackTrace();
                // Only a connection failure adds a message here; any other cause returns the
                // result with whatever fields were set before the exception.
                if (e.getCause() instanceof ConnectException) {
                    result.setSessionId(null);
                    result.setMessage("T.C. Sağlık Bakanlığı'na ait servislere erişim sağlanamamaktadır.");
                }
            }

            return result;
        }

        @Override
        protected LoginResponse doInBackground(String... strings) {


            return authenticate(strings);

        }

        @Override
        protected void onPostExecute(LoginResponse loginResponse) {
            deliver(loginResponse);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog can be canceled with back but not by touching outside it, so only an
            // explicit cancel triggers the listener that ends the task and the activity.
            progressDialog.setMessage("Sisteme giriş için onay alınıyor. Lütfen bekleyiniz...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {

            updateMessage(values);

        }
    }

    /**
     * Takes a session ID and a ReportRequest as its two parameters, in that order, and yields
     * either the matched rows or a message.
     */
    private static class ReportTask extends AsyncTask<Object, String, ServiceResponse> {


        ReportCallback callback = null;
        Context context;
        /**
         * Replaced on each run, so rows from an earlier reply never carry over.
         */
        ArrayList<String> rows;
        ServiceResponse result;

        private ProgressDialog progressDialog;

        /**
         * Same preconditions as the logon task: the context must be an Activity and the callback
         * must be non-null.
         */
        public ReportTask(Context context, ReportCallback callback) {

            this.context = context;
            this.callback = callback;

            progressDialog = new ProgressDialog(context);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ReportTask.this.cancel(true);
                    ((Activity) context).finish();
                }
            });
        }

        protected void deliver(ServiceResponse res) {

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            callback.onResult(res);

        }

        protected void updateMessage(String... message) {

            progressDialog.setMessage(message[0]);
        }


        /**
         * Requires the user and institution codes but no password, since the session ID in params
         * carries the authentication.
         */
        protected ServiceResponse runQuery(Object... params) {

            try {
                result = new ServiceResponse();
                sharedPreferences = context.getSharedPreferences("prefsKisiBilgileri", Context.MODE_PRIVATE);

                String userCode = sharedPreferences.getString("kullaniciKodu", "");
                String instCode = sharedPreferences.getString("kurumKodu", "");

                // If either code is empty, the method returns null rows and a message before it
                // reads params.
                if(userCode.equals("") || instCode.equals("") )
                {
                    result.setRows(null);
                    result.setMessage("Lütfen ayarlardan kullanıcı bilgilerinizi eksiksiz giriniz.");
                    return result;
                }


                // These casts depend on the argument order set in queryReport; swapping the two
                // arguments throws ClassCastException.
                String sessionId = (String) params[0];
                ReportRequest request = (ReportRequest) params[1];
                // The report name is used as the table qualifier in the first and third filter
                // expressions.
                String subjectArea = request.getReportName();

                // Same server base as logon, but with the XML view service path.
                String soapUrl = sharedPreferences.getString("sunucuAdresi", "https://kds.sagliknet.saglik.gov.tr") + "/analytics/saw.dll?SoapImpl=xmlViewService";


                // Filter expressions are sent as text content, so their markup is written as &lt;
                // and &gt;. Year and month are joined as text, not added, because the expression
                // starts with a string: 12 and 34 become 1234, not 46. Only one page of at most
                // 1000 rows is requested.
                String bodyContent =
                        "<executeXMLQuery xmlns=\"urn://oracle.bi.webservices/v6\">" +
                                "<report><reportPath>" + request.getReportPath() + "</reportPath>" +
                                "<reportXml /></report>" +
                                "<outputFormat>SAWRowsetSchemaAndData</outputFormat>" +
                                "<executionOptions><async>true</async>" +
                                "<maxRowsPerPage>1000</maxRowsPerPage>" +
                                "<refresh>true</refresh>" +
                                "<presentationInfo>true</presentationInfo>" +
                                "</executionOptions><reportParams>" +
                                "<filterExpressions>&lt;sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"&gt; &lt;sawx:expr xsi:type=\"sawx:sqlExpression\"&gt;\"" + subjectArea + "\"." + "\"Hekim Tc\"&lt;/sawx:expr&gt; &lt;sawx:expr xsi:type=\"xsd:double\"&gt;" + userCode + "&lt;/sawx:expr&gt;&lt;/sawx:expr&gt;</filterExpressions>" +
                                "<filterExpressions>&lt;sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"&gt; &lt;sawx:expr xsi:type=\"sawx:sqlExpression\"&gt;\"Dim Organizasyon\"." +
                                "\"Birim Kurum Kodu\"&lt;/sawx:expr&gt; &lt;sawx:expr xsi:type=\"xsd:double\"&gt;" + instCode + "&lt;/sawx:expr&gt;&lt;/sawx:expr&gt;</filterExpressions>" +
                                "<filterExpressions>&lt;sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"&gt; &lt;sawx:expr xsi:type=\"sawx:sqlExpression\"&gt;\"" + subjectArea + "\".\"Yıl Ay\"&lt;/sawx:expr&gt; &lt;sawx:expr xsi:type=\"xsd:double\"&gt;" + request.getYil() + request.getAy() + "&lt;/sawx:expr&gt;&lt;/sawx:expr&gt;</filterExpressions>" +
                                "</reportParams><sessionID>" + sessionId + "</sessionID>" +
                                "</executeXMLQuery>";

                String xmlString = post(soapUrl, bodyContent);

                // A null reply means post caught a transport or read failure.
                if (xmlString == null) {
                    result.setRows(null);
                    result.setMessage("Sunuculardan yanıt alınamamaktadır!..İstek zaman aşımına uğradı.");
                    return result;
                }


                // The reluctant .+? ends each match at the first closing tag, so
                // &lt;Row&gt;a&lt;/Row&gt;&lt;Row&gt;b&lt;/Row&gt; yields two entries, one per
                // row.
                Pattern pattern = Pattern.compile("(&lt;Row&gt;)(.+?)(&lt;/Row&gt;)");
                Matcher matcher = pattern.matcher(xmlString);

                rows = new ArrayList<String>();

                while (matcher.find()) {
                    // Whole match, including the escaped Row tags
                    rows.add(matcher.group());
                }

                // When nothing matches, including on an error reply, rows stay null and the
                // message is chosen by query name; getSorguAdi must not return null.
                if (rows.size() == 0){
                    result.setRows(null);
                    if (request.getSorguAdi().equals("genel_durum"))
                    {
                        // Here year and month are joined with a slash for display, unlike the
                        // filter value above, which joins them with no separator.
                        result.setMessage(request.getYil()+"/"+request.getAy()+" dönemine ait performans verileri bulunamadı!..");
                    }else
                    {
                        result.setMessage(request.getKararDestek()+" ile ilgili veri bulunamadı!..");
                    }

                }
                else
                    result.setRows(rows);

            } catch (ServiceException e) {
                e.printStackTrace();
                // As in the logon task, only a connection failure sets rows and a message; any
                // other cause returns the result as built so far.
                if (e.getCause() instanceof ConnectException) {
                    result.setRows(null);
                    result.setMessage("T.C. Sağlık Bakanlığı'na ait servislere erişim sağlanamamaktadır.");
                    Log.d("Login", "T.C. Sağlık Bakanlığı'na ait servislere erişim sağlanamamaktadır.");
                }
            }

            return result;
        }

        @Override
        protected ServiceResponse doInBackground(Object... objects) {
            // Receives the session ID and the request, in that order, as passed to execute by
            // queryReport.
            return runQuery(objects);
        }

        @Override
        protected void onPostExecute(ServiceResponse serviceResponse) {
            deliver(serviceResponse);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Sistemden sorgulama yapılıyor. Lütfen bekleyiniz...");
            progressDialog.setCanceledOnTouchOutside(false);
            // Spinner style; otherwise the dialog is set up like the logon one and can be canceled
            // only with back.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {

            updateMessage(values);

        }
    }


    /**
     * Joins lines with no separator, so line breaks are dropped and the Row pattern, whose dot
     * does not cross newlines, can still match a row that spanned lines. It decodes with the
     * platform default charset.
     */
    private static String readStream(InputStream is) {

        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        String line;
        String response = "";

        try {
            while ((line = rd.readLine()) != null) {
                response += line;
            }

            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Must be called on the main thread, as AsyncTask requires; each call builds a new task
     * because a task can be executed only once.
     */
    public static void logon(Context context, LogonCallback callback) {

        LogonTask task = new LogonTask(context, callback);
        task.execute();
    }

    public static void queryReport(Context context, String sessionId, ReportRequest request, ReportCallback callback) {

        ReportTask task = new ReportTask(context, callback);
        // This order fixes the params layout that runQuery casts.
        task.execute(sessionId, request);
    }

    /**
     * Wraps the body in a SOAP envelope and posts it with a new client for each call. The HTTP
     * status is not checked, so a fault reply's body comes back just like a success, which lets
     * authenticate find the fault code. Any encoding, protocol or I/O error is printed and null is
     * returned.
     */
    private static String post(String url, String body) {

        String strResponse = null;
        HttpClient httpClient;
        HttpPost httpPost;
        httpClient = new DefaultHttpClient();
        httpPost = new HttpPost(url);

        try {

            String soapEnvelope = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:wsa=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">" + " <soap:Body>" + body + "</soap:Body></soap:Envelope>";
            httpPost.setHeader("Content-Type", "text/xml; charset=utf-8");
            // The charset is given explicitly so non-ASCII credentials are encoded to match the
            // declared content type.
            httpPost.setEntity(new StringEntity(soapEnvelope, "UTF-8"));
            HttpResponse response = httpClient.execute(httpPost);
            strResponse = readStream(response.getEntity().getContent());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }

        return strResponse;
    }


}
