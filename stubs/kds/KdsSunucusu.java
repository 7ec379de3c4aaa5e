/*
 * Serves the two SOAP calls from text files in a folder: logon checks name and password against
 * kullanicilar.txt and keeps each issued id in an in-memory set, which executeXMLQuery requires
 * before it matches rows of the .tsv file whose first line is the report path. Each reply is
 * wrapped in one fixed envelope, and any reply holding a fault goes out with status 500.
 */
package kds;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the health ministry's analytics reporting service, which can't be reached here.
 * A plain HTTP server on the JDK alone answering the two SOAP calls that SoapService makes, from
 * the data files of a folder (stubs/veri):
 * - nQSessionService logon: checks name and password against kullanicilar.txt (identity number,
 *   tab, password each line) and hands out a session id, or a fault with code S3JT2YUU.
 * - xmlViewService executeXMLQuery: for a known session, the rows of the report file whose first
 *   line is the asked report path and whose three leading values equal the three filter values
 *   (doctor's identity number, institution code, period yyyyMM), as an escaped rowset.
 * Run: java stubs/kds/KdsSunucusu.java PORT [DATA_DIR]
 */
public class KdsSunucusu {

    private static final String ZARF_BASI = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
            + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
            + " xmlns:sawsoap=\"urn://oracle.bi.webservices/v6\"><soap:Body>";
    private static final String ZARF_SONU = "</soap:Body></soap:Envelope>";

    private final File veriKlasoru;
    private final Set<String> oturumlar = ConcurrentHashMap.newKeySet();

    private KdsSunucusu(File veriKlasoru) {
        this.veriKlasoru = veriKlasoru;
    }

    /** Starts the server on 127.0.0.1 at the port (0: a free one). */
    public static HttpServer baslat(int port, File veriKlasoru) throws IOException {
        final KdsSunucusu sunucu = new KdsSunucusu(veriKlasoru);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/analytics/saw.dll", sunucu::cevapla);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        File veri = new File(args.length > 1 ? args[1] : "stubs/veri");
        HttpServer server = baslat(Integer.parseInt(args[0]), veri);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + " (" + veri + ")");
    }

    private void cevapla(HttpExchange exchange) throws IOException {
        String govde = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String sorgu = String.valueOf(exchange.getRequestURI().getQuery());
        int durum = 200;
        String cevap;
        if (sorgu.contains("SoapImpl=nQSessionService") && govde.contains("<logon")) {
            cevap = logon(govde);
        } else if (sorgu.contains("SoapImpl=xmlViewService") && govde.contains("<executeXMLQuery")) {
            cevap = executeXMLQuery(govde);
        } else {
            cevap = hata("Client", "UNKNOWN", "Bilinmeyen istek");
        }
        if (cevap.contains("<soap:Fault>")) {
            durum = 500;
        }
        byte[] bytes = (ZARF_BASI + cevap + ZARF_SONU).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(durum, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String logon(String govde) throws IOException {
        String ad = coz(etiket(govde, "name"));
        String parola = coz(etiket(govde, "password"));
        for (String satir : satirlar(new File(veriKlasoru, "kullanicilar.txt"))) {
            String[] alanlar = satir.split("\t", -1);
            if (alanlar.length == 2 && alanlar[0].equals(ad) && alanlar[1].equals(parola)) {
                String oturum = UUID.randomUUID().toString();
                oturumlar.add(oturum);
                return "<sawsoap:logonResult><sawsoap:sessionID xsi:type=\"xsd:string\">" + oturum
                        + "</sawsoap:sessionID></sawsoap:logonResult>";
            }
        }
        return hata("Server", "S3JT2YUU", "Invalid username or password");
    }

    private String executeXMLQuery(String govde) throws IOException {
        if (!oturumlar.contains(etiket(govde, "sessionID"))) {
            return hata("Server", "J5GM4BM3", "Invalid session ID");
        }
        String raporYolu = coz(etiket(govde, "reportPath"));
        List<String> filtreler = new ArrayList<String>();
        // Unlike the reporting service, which evaluates each filter expression as a query
        // condition, this stub keeps only the numeric operand of each comparison and ignores its
        // operator and column. It matches those values as text against the first three fields of a
        // row and returns no rows unless exactly three filters arrive.
        Matcher m = Pattern.compile("<filterExpressions>(.*?)</filterExpressions>").matcher(govde);
        while (m.find()) {
            // The comparison is sent escaped; its second operand holds the value.
            Matcher deger = Pattern.compile("<sawx:expr xsi:type=\"xsd:double\">(.*?)</sawx:expr>")
                    .matcher(coz(m.group(1)));
            filtreler.add(deger.find() ? deger.group(1).trim() : "");
        }
        StringBuilder rowset = new StringBuilder("<rowset xmlns=\"urn:schemas-microsoft-com:xml-analysis:rowset\">");
        List<String> rapor = rapor(raporYolu);
        for (String satir : rapor) {
            String[] alanlar = satir.split("\t", -1);
            if (alanlar.length < 3 || filtreler.size() != 3) {
                continue;
            }
            if (alanlar[0].equals(filtreler.get(0)) && alanlar[1].equals(filtreler.get(1))
                    && alanlar[2].equals(filtreler.get(2))) {
                rowset.append("<Row>");
                for (int i = 3; i < alanlar.length; i++) {
                    String kolon = "Column" + (i - 3);
                    rowset.append('<').append(kolon).append('>').append(kacir(alanlar[i]))
                            .append("</").append(kolon).append('>');
                }
                rowset.append("</Row>");
            }
        }
        rowset.append("</rowset>");
        return "<sawsoap:executeXMLQueryResult><sawsoap:return xsi:type=\"sawsoap:QueryResults\">"
                + "<sawsoap:rowset xsi:type=\"xsd:string\">" + kacir(rowset.toString()) + "</sawsoap:rowset>"
                + "<sawsoap:queryID>" + UUID.randomUUID() + "</sawsoap:queryID>"
                + "<sawsoap:finished>true</sawsoap:finished></sawsoap:return></sawsoap:executeXMLQueryResult>";
    }

    /** The data rows of the report file whose first line is the path; none when there is no such file. */
    private List<String> rapor(String raporYolu) throws IOException {
        File[] dosyalar = veriKlasoru.listFiles((klasor, ad) -> ad.endsWith(".tsv"));
        if (dosyalar != null) {
            for (File dosya : dosyalar) {
                List<String> satirlar = satirlar(dosya);
                if (!satirlar.isEmpty() && satirlar.get(0).equals(raporYolu)) {
                    return satirlar.subList(1, satirlar.size());
                }
            }
        }
        return new ArrayList<String>();
    }

    private static List<String> satirlar(File dosya) throws IOException {
        List<String> satirlar = new ArrayList<String>();
        for (String satir : Files.readAllLines(dosya.toPath(), StandardCharsets.UTF_8)) {
            if (!satir.isEmpty()) {
                satirlar.add(satir);
            }
        }
        return satirlar;
    }

    private static String hata(String kod, String sawKodu, String mesaj) {
        return "<soap:Fault><faultcode>soap:" + kod + "</faultcode><faultstring>" + kacir(mesaj)
                + "</faultstring><detail><sawsoape:Error xmlns:sawsoape=\"urn://oracle.bi.webservices/v6\">"
                + "<sawsoape:Code>" + sawKodu + "</sawsoape:Code><sawsoape:Message>" + kacir(mesaj)
                + "</sawsoape:Message></sawsoape:Error></detail></soap:Fault>";
    }

    private static String etiket(String xml, String ad) {
        Matcher m = Pattern.compile("<" + ad + ">(.*?)</" + ad + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static final Map<String, String> VARLIKLAR = new HashMap<String, String>();
    static {
        VARLIKLAR.put("lt", "<");
        VARLIKLAR.put("gt", ">");
        VARLIKLAR.put("amp", "&");
        VARLIKLAR.put("quot", "\"");
        VARLIKLAR.put("apos", "'");
    }

    private static String coz(String metin) {
        Matcher m = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|[a-z]+);").matcher(metin);
        StringBuffer sonuc = new StringBuffer();
        while (m.find()) {
            String varlik = m.group(1);
            String karakter;
            if (varlik.startsWith("#x")) {
                karakter = new String(Character.toChars(Integer.parseInt(varlik.substring(2), 16)));
            } else if (varlik.startsWith("#")) {
                karakter = new String(Character.toChars(Integer.parseInt(varlik.substring(1))));
            } else {
                karakter = VARLIKLAR.containsKey(varlik) ? VARLIKLAR.get(varlik) : m.group();
            }
            m.appendReplacement(sonuc, Matcher.quoteReplacement(karakter));
        }
        m.appendTail(sonuc);
        return sonuc.toString();
    }

    private static String kacir(String metin) {
        return metin.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
