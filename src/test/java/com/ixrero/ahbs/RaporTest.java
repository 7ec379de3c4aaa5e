/*
 * After a logon in @Before, each test clicks a main-page button, takes the started intent and
 * opens the target activity with it through TestOrtami.ac. It then waits with TestOrtami.bekle
 * until loading ends before it reads any views. The general screen shows eight counts and starts
 * the list screen. The list screen shows one row per person and starts the detail screen with the
 * row's entry as a parcelable extra, which listeVeDetay sends through a real parcel.
 */
package com.ixrero.ahbs;

import static com.ixrero.ahbs.TestOrtami.metin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrero.ahbs.activities.AnaSayfaActivity;
import com.ixrero.ahbs.activities.PerformansActivity;
import com.ixrero.ahbs.activities.PerformansDetayActivity;
import com.ixrero.ahbs.activities.PerformansSorgulamaActivity;
import com.ixrero.ahbs.adapter.PersonAdapter;
import com.ixrero.ahbs.model.MonitoringListItem;
import com.ixrero.ahbs.model.PatientInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The general report, the four lists and the detail screen, run from the main page after logon
 * against the stand-in's data for the first doctor in 2026/11.
 */
@RunWith(RobolectricTestRunner.class)
public class RaporTest {

    private AnaSayfaActivity anaSayfa;
    private String oturum;

    @Before
    public void oturumAc() throws Exception {
        anaSayfa = TestOrtami.oturumAc();
        oturum = TestOrtami.oturum(anaSayfa);
        // The month argument of onDateSet counts from zero, so 10 selects month 11, which the
        // general screen later passes on as ay "11".
        anaSayfa.onDateSet(null, 2026, 10, 1);
    }

    @Test
    public void genelDurumSayilariGosterirDetayListeyiAcar() throws Exception {
        final PerformansSorgulamaActivity genel = TestOrtami.ac(PerformansSorgulamaActivity.class, ac(R.id.btnGenelDurum));
        // The counts are read only once the progress bar is GONE, so they are never read before
        // loading has ended.
        TestOrtami.bekle(() -> genel.findViewById(R.id.pbPerformansSorgulama).getVisibility() == View.GONE);

        assertEquals("3", metin(genel, R.id.bebekIzlemYapilmasiGereken));
        assertEquals("2", metin(genel, R.id.bebekIzlemYapilan));
        assertEquals("3", metin(genel, R.id.bebekAsiYapilmasiGereken));
        assertEquals("1", metin(genel, R.id.bebekAsiYapilan));
        assertEquals("2", metin(genel, R.id.cocukIzlemYapilmasiGereken));
        assertEquals("1", metin(genel, R.id.cocukIzlemYapilan));
        assertEquals("2", metin(genel, R.id.gebeIzlemYapilmasiGereken));
        assertEquals("1", metin(genel, R.id.gebeIzlemYapilan));

        // The detail button starts the list screen with the query name and the label for its
        // section, plus the session and the period taken from the main page.
        genel.findViewById(R.id.btnGebeIzlemDetay).performClick();
        Intent liste = shadowOf(genel).getNextStartedActivity();
        assertEquals(PerformansActivity.class.getName(), liste.getComponent().getClassName());
        assertEquals("gebe_izlem", liste.getStringExtra("Sorgu_Adi"));
        assertEquals("Gebe İzlemleri", liste.getStringExtra("Karar_Destek"));
        assertEquals(oturum, liste.getStringExtra("Session_Id"));
        assertEquals("2026", liste.getStringExtra("yil"));
        assertEquals("11", liste.getStringExtra("ay"));
    }

    @Test
    public void genelDurumBosSayiylaDaGosterilir() throws Exception {
        // Month argument 9 picks a period whose first count comes back empty, and the screen shows
        // an empty string rather than 0.
        anaSayfa.onDateSet(null, 2026, 9, 1);
        final PerformansSorgulamaActivity genel = TestOrtami.ac(PerformansSorgulamaActivity.class, ac(R.id.btnGenelDurum));
        TestOrtami.bekle(() -> genel.findViewById(R.id.pbPerformansSorgulama).getVisibility() == View.GONE);

        assertEquals("", metin(genel, R.id.bebekIzlemYapilmasiGereken));
        assertEquals("1", metin(genel, R.id.bebekIzlemYapilan));
        assertEquals("2", metin(genel, R.id.bebekAsiYapilmasiGereken));
    }

    @Test
    public void listeSonradanEklenenKisiyiGosterir() throws Exception {
        final PerformansActivity performans = TestOrtami.ac(PerformansActivity.class, ac(R.id.btnCocukIzlemleri));
        final ListView liste = (ListView) performans.findViewById(R.id.listKisiler);
        TestOrtami.bekle(() -> liste.getAdapter() != null);

        // A row added after loading needs only a patient and an empty yapildigiTarih; index and
        // the other two dates are left unset.
        PatientInfo kisi = new PatientInfo();
        kisi.setAdSoyad("Deniz Şahin");
        kisi.setTcKimlikNo("41234567892");
        MonitoringListItem yeni = new MonitoringListItem();
        yeni.setPatient(kisi);
        yeni.setYapildigiTarih("");
        ((PersonAdapter) liste.getAdapter()).add(yeni);

        // Position 2 is the row added through the adapter, which comes after the two rows loaded
        // for this list.
        View satir = liste.getAdapter().getView(2, null, liste);
        assertEquals("Deniz Şahin", ((TextView) satir.findViewById(R.id.kisiAd)).getText().toString());
        assertEquals(R.drawable.list_izlem_gereken_background, arkaPlan(liste, 2));
    }

    @Test
    public void bebekIzlemleriListesiVeDetayi() throws Exception {
        // Row 1 is tapped, so the detail shows that row's empty done date and neither the vaccine
        // rows nor the pregnancy rows.
        PerformansDetayActivity detay = listeVeDetay(R.id.btnBebekIzlemleri, R.drawable.bebek_izlem_banner, 1,
                "Elif Yıldız", "31234567890", "Can Öztürk", "31234567891", "Zeynep Çelik", "31234567892");

        assertDetay(detay, "31234567891", "Can Öztürk", "01 / 11 / 2026", "", "30 / 11 / 2026");
        assertGorunurluk(detay, View.GONE, View.GONE);
    }

    @Test
    public void bebekAsilariListesiVeDetayi() throws Exception {
        // Tapping row 0 opens a done row, so all three dates are filled, and the vaccine rows are
        // the only extra rows shown.
        PerformansDetayActivity detay = listeVeDetay(R.id.btnBebekAsilari, R.drawable.asi_izlem_banner, 0,
                "Elif Yıldız", "31234567890", "Can Öztürk", "31234567891", "Zeynep Çelik", "31234567892");

        assertDetay(detay, "31234567890", "Elif Yıldız", "01 / 11 / 2026", "05 / 11 / 2026", "30 / 11 / 2026");
        assertEquals("Hepatit B", metin(detay, R.id.detayBebekAsiAdi));
        assertEquals("2. Doz", metin(detay, R.id.detayBebekAsiDozu));
        assertGorunurluk(detay, View.VISIBLE, View.GONE);
    }

    @Test
    public void cocukIzlemleriListesiVeDetayi() throws Exception {
        PerformansDetayActivity detay = listeVeDetay(R.id.btnCocukIzlemleri, R.drawable.cocuk_izlem_banner, 0,
                "Ali Aksoy", "41234567890", "Ece Arslan", "41234567891");

        assertDetay(detay, "41234567890", "Ali Aksoy", "01 / 11 / 2026", "18 / 11 / 2026", "30 / 11 / 2026");
        assertGorunurluk(detay, View.GONE, View.GONE);
    }

    @Test
    public void gebeIzlemleriListesiVeDetayi() throws Exception {
        PerformansDetayActivity detay = listeVeDetay(R.id.btnGebeIzlemleri, R.drawable.gebe_izlem_banner, 0,
                "Merve Koç", "51234567890", "Selin Aydın", "51234567891");

        // The pregnancy detail adds two date rows and hides the vaccine rows; assertGorunurluk
        // takes the vaccine visibility first.
        assertDetay(detay, "51234567890", "Merve Koç", "01 / 11 / 2026", "09 / 11 / 2026", "20 / 11 / 2026");
        assertEquals("10 / 04 / 2026", metin(detay, R.id.detayGebeSonAdetTarihi));
        assertEquals("15 / 01 / 2027", metin(detay, R.id.detayGebeGebelikSonlanmaTarihi));
        assertGorunurluk(detay, View.GONE, View.VISIBLE);
    }

    @Test
    public void verisizDonemUyarirVeEkraniKapatir() throws Exception {
        // Month argument 0 shows up as 01 in the warning's period text, because the picker's month
        // counts from zero.
        anaSayfa.onDateSet(null, 2025, 0, 1);

        TestOrtami.ac(PerformansSorgulamaActivity.class, ac(R.id.btnGenelDurum));
        assertEquals("2025/01 dönemine ait performans verileri bulunamadı!..", TestOrtami.uyari());

        TestOrtami.ac(PerformansActivity.class, ac(R.id.btnBebekAsilari));
        assertEquals("Bebek Aşıları ile ilgili veri bulunamadı!..", TestOrtami.uyari());
    }

    /** Clicks the main page's button and returns what it starts. */
    private Intent ac(int dugme) {
        // The button starts its screen during performClick, so the intent can be taken off the
        // queue at once; null comes back if the click started nothing.
        anaSayfa.findViewById(dugme).performClick();
        return shadowOf(anaSayfa).getNextStartedActivity();
    }

    /**
     * Opens the list, checks its banner and rows (name, identity number; the first done, the
     * second still required), taps row tiklanan and opens its detail as Android does, through a
     * parcel.
     */
    private PerformansDetayActivity listeVeDetay(int dugme, int banner, int tiklanan, String... kisiler)
            throws Exception {
        final PerformansActivity performans = TestOrtami.ac(PerformansActivity.class, ac(dugme));
        final ListView liste = (ListView) performans.findViewById(R.id.listKisiler);
        TestOrtami.bekle(() -> liste.getAdapter() != null);

        // getCreatedFromResId gives the drawable the banner was built from, so each list type is
        // told apart by its banner resource.
        assertEquals(banner, shadowOf(performans.findViewById(R.id.txtIzlemTitle).getBackground()).getCreatedFromResId());
        // kisiler alternates a name with an identity number, so half its length is the row count:
        // six strings make three rows.
        assertEquals(kisiler.length / 2, liste.getAdapter().getCount());
        for (int i = 0; i < kisiler.length / 2; i++) {
            View satir = liste.getAdapter().getView(i, null, liste);
            assertEquals(kisiler[2 * i], ((TextView) satir.findViewById(R.id.kisiAd)).getText().toString());
            assertEquals(kisiler[2 * i + 1], ((TextView) satir.findViewById(R.id.kisiTCKimlikNo)).getText().toString());
        }
        // The data has a done row first and a still-required row second, and these two drawable
        // ids tell the two rows apart.
        assertEquals(R.drawable.list_izlem_background, arkaPlan(liste, 0));
        assertEquals(R.drawable.list_izlem_gereken_background, arkaPlan(liste, 1));

        // performItemClick goes through the list's click listener, which starts the detail screen
        // with the entry under the extra Performans.
        shadowOf(liste).performItemClick(tiklanan);
        Intent intent = shadowOf(performans).getNextStartedActivity();
        assertEquals(PerformansDetayActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getParcelableExtra("Performans"));

        // Writing the whole intent to a Parcel and reading it back forces the entry through its
        // own writeToParcel and Parcel constructor, so a mismatch between a subclass's write order
        // and read order shows up as wrong detail text.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The position must go back to 0 before reading; otherwise the read starts at the end of
        // what was written.
        parcel.setDataPosition(0);
        Intent gelen = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The extras read back from the parcel need the app's class loader to find the entry's
        // CREATOR when the detail screen reads the Performans extra.
        gelen.setExtrasClassLoader(PerformansDetayActivity.class.getClassLoader());
        return TestOrtami.ac(PerformansDetayActivity.class, gelen);
    }

    private static int arkaPlan(ListView liste, int satir) {
        // A new row view is built on each call, with null passed as the view to reuse, so the
        // background reflects only that row's data.
        return shadowOf(liste.getAdapter().getView(satir, null, liste).getBackground()).getCreatedFromResId();
    }

    private static void assertDetay(Activity detay, String tcKimlikNo, String adSoyad, String ilk, String yapildigi,
            String son) {
        // The detail shows dates as dd / MM / yyyy with spaced slashes, and an empty done date
        // stays empty.
        assertEquals(tcKimlikNo, metin(detay, R.id.detayTCKimlikNo));
        assertEquals(adSoyad, metin(detay, R.id.detayAdSoyad));
        assertEquals(ilk, metin(detay, R.id.detayYapilabilirIlkTarih));
        assertEquals(yapildigi, metin(detay, R.id.detayYapildigiTarih));
        assertEquals(son, metin(detay, R.id.detayYapilabilirSonTarih));
    }

    /** Visibility of the vaccine rows and of the pregnancy rows. */
    private static void assertGorunurluk(Activity detay, int asi, int gebe) {
        // Both rows of each kind are checked, so showing only one row of a pair fails the test.
        assertEquals(asi, detay.findViewById(R.id.tableRowBebekAsiAdi).getVisibility());
        assertEquals(asi, detay.findViewById(R.id.tableRowBebekAsiDozu).getVisibility());
        assertEquals(gebe, detay.findViewById(R.id.tableRowGebeSonAdetTarihi).getVisibility());
        assertEquals(gebe, detay.findViewById(R.id.tableRowGebeGebelikSonlanmaTarihi).getVisibility());
    }
}
