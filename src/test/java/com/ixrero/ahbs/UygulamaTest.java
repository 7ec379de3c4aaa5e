/*
 * Drives the app's activities under Robolectric without any server: each test builds activities
 * with setup, clicks views or menu items and reads what the shadows recorded as started, finished
 * or shown. Preferences start empty in every test, so tests that need settings write them first
 * through TestOrtami.ayarlariKaydet. Activities started for a result go through sonucIcinAcilan,
 * which also clears the plain started list so later null checks see only newer starts.
 */
package com.ixrero.ahbs;

import static com.ixrero.ahbs.TestOrtami.metin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixrero.ahbs.activities.AnaSayfaActivity;
import com.ixrero.ahbs.activities.AyarlarActivity;
import com.ixrero.ahbs.activities.HakkindaActivity;
import com.ixrero.ahbs.activities.MenuActivity;
import com.ixrero.ahbs.activities.PerformansActivity;
import com.ixrero.ahbs.activities.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * What needs no reporting service: start, menu, about, settings, up, the period and the
 * title bar of old devices.
 */
@RunWith(RobolectricTestRunner.class)
public class UygulamaTest {

    @Test
    public void baslangicEkraniIkiSaniyeSonraMenuyuAcar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent from the manifest must name the splash screen, and the same intent
        // is then used to build it.
        Intent baslat = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), baslat.getComponent().getClassName());

        long baslangic = System.currentTimeMillis();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, baslat).setup().get();
        TestOrtami.bekle(() -> splash.isFinishing());

        // The elapsed wall time must be at least 1900 ms, so a two-second delay passes with 100 ms
        // to spare.
        assertTrue(System.currentTimeMillis() - baslangic >= 1900);
        assertEquals(MenuActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void kararDestekAyarlarEksikseOnceAyarlariSonraAnaSayfayiAcar() {
        // No settings are saved in this test, so the button first asks for them, started for a
        // result.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.btnMenuKararDestek).performClick();

        Intent ayarlar = sonucIcinAcilan(menu);
        assertEquals(AyarlarActivity.class.getName(), ayarlar.getComponent().getClassName());

        // A cancelled result opens nothing; only RESULT_OK from the settings leads on to the main
        // page.
        shadowOf(menu).receiveResult(ayarlar, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(menu).getNextStartedActivity());
        shadowOf(menu).receiveResult(ayarlar, Activity.RESULT_OK, null);
        assertEquals(AnaSayfaActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void kararDestekAyarlarKayitliysaAnaSayfayiAcar() {
        // Any non-empty values will do; the main page is only recorded as started, never created,
        // so nothing connects to port 9.
        TestOrtami.ayarlariKaydet("1", "2", "3", "http://127.0.0.1:9");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.btnMenuKararDestek).performClick();

        assertEquals(AnaSayfaActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hakkindaDugmesiHakkindaEkraniniAcar() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.btnMenuHakkinda).performClick();

        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(HakkindaActivity.class.getName(), intent.getComponent().getClassName());
        // Creating the about screen from the recorded intent checks only that it builds without
        // throwing.
        TestOrtami.ac(HakkindaActivity.class, intent);
    }

    @Test
    public void ayarlarMenusuAyarlariAcarVeKayitliDegerleriGosterir() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(menu).clickMenuItem(R.id.menuAyarlar);
        assertEquals(AyarlarActivity.class.getName(), sonucIcinAcilan(menu).getComponent().getClassName());
        // Saved from this menu, the settings open nothing afterwards.
        shadowOf(menu).receiveResult(new Intent(menu, AyarlarActivity.class), Activity.RESULT_OK, null);
        assertNull(shadowOf(menu).getNextStartedActivity());

        // With no settings saved at this point, the main page also shows its warning, which this
        // test leaves open.
        AnaSayfaActivity anaSayfa = Robolectric.buildActivity(AnaSayfaActivity.class).setup().get();
        shadowOf(anaSayfa).clickMenuItem(R.id.menuAyarlar);
        assertEquals(AyarlarActivity.class.getName(), sonucIcinAcilan(anaSayfa).getComponent().getClassName());

        // Saved after the earlier screens were built, the values appear in a settings screen
        // created afterwards; the names come from the fixed values of ayarlariKaydet.
        TestOrtami.ayarlariKaydet("12345678901", "1234", "5678", "http://127.0.0.1:9");
        AyarlarActivity ayarlar = Robolectric.buildActivity(AyarlarActivity.class).setup().get();
        assertEquals("12345678901", metin(ayarlar, R.id.txtTCKimlikNo));
        assertEquals("Ayşe", metin(ayarlar, R.id.txtAd));
        assertEquals("Kaya", metin(ayarlar, R.id.txtSoyad));
        assertEquals("1234", metin(ayarlar, R.id.txtAHBSParolasi));
        assertEquals("5678", metin(ayarlar, R.id.txtCKYSKodu));
    }

    @Test
    public void kaydetBosAlanlaKaydetmezTumuDoluykenKaydeder() {
        AyarlarActivity ayarlar = Robolectric.buildActivity(AyarlarActivity.class).setup().get();
        // Four of the five fields are filled; the CKYS code is left empty.
        yaz(ayarlar, R.id.txtTCKimlikNo, "11111111110");
        yaz(ayarlar, R.id.txtAd, "Ayşe");
        yaz(ayarlar, R.id.txtSoyad, "Kaya");
        yaz(ayarlar, R.id.txtAHBSParolasi, "parola1");
        ayarlar.findViewById(R.id.btnKaydet).performClick();

        SharedPreferences prefs = ayarlar.getSharedPreferences("prefsKisiBilgileri", Context.MODE_PRIVATE);
        assertFalse(ayarlar.isFinishing());
        // Nothing is stored while one field is empty, not even the filled ones.
        assertFalse(prefs.contains("kullaniciKodu"));
        assertEquals("Lütfen tüm alanları eksiksiz doldurunuz!..", toastMetni());

        yaz(ayarlar, R.id.txtCKYSKodu, "100200");
        ayarlar.findViewById(R.id.btnKaydet).performClick();

        // Once all five are filled, the screen saves them, returns RESULT_OK and closes.
        assertTrue(ayarlar.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ayarlar).getResultCode());
        assertEquals("Başarılı bir şekilde bilgiler kaydedildi.", toastMetni());
        assertEquals("11111111110", prefs.getString("kullaniciKodu", ""));
        assertEquals("Ayşe", prefs.getString("ad", ""));
        assertEquals("Kaya", prefs.getString("soyad", ""));
        assertEquals("parola1", prefs.getString("parola", ""));
        assertEquals("100200", prefs.getString("kurumKodu", ""));
    }

    @Test
    public void geriDugmesiEkraniKapatirMenudeGizlidir() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The menu's action bar lacks the up flag, while the about screen has it and closes on the
        // home item.
        assertEquals(0, menu.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        HakkindaActivity hakkinda = Robolectric.buildActivity(HakkindaActivity.class).setup().get();
        assertTrue((hakkinda.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(hakkinda).clickMenuItem(android.R.id.home);
        assertTrue(hakkinda.isFinishing());

        AnaSayfaActivity anaSayfa = Robolectric.buildActivity(AnaSayfaActivity.class).setup().get();
        // The main page closes on the home item too; its display flag is not checked here.
        shadowOf(anaSayfa).clickMenuItem(android.R.id.home);
        assertTrue(anaSayfa.isFinishing());
    }

    @Test
    public void ayarlarEksikseAnaSayfaUyarirVeKapanir() throws Exception {
        // Created without settings, the main page answers with a warning once its progress dialog
        // is gone.
        AnaSayfaActivity anaSayfa = Robolectric.buildActivity(AnaSayfaActivity.class).setup().get();
        assertEquals("Lütfen ayarlardan kullanıcı bilgilerinizi eksiksiz giriniz.", TestOrtami.uyari());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The dialog posts its button handling to the main looper, so idling runs it before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(anaSayfa.isFinishing());
    }

    @Test
    public void donemBuAyladirSecilenDonemRaporaGider() {
        AnaSayfaActivity anaSayfa = Robolectric.buildActivity(AnaSayfaActivity.class).setup().get();
        // The period starts at the current month in yyyy/MM form, for example 2025/03 in March
        // 2025.
        assertEquals(new SimpleDateFormat("yyyy/MM").format(new Date()), metin(anaSayfa, R.id.txtDonemTarih));

        anaSayfa.findViewById(R.id.btnDonemSecimi).performClick();
        DatePickerDialog secici = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 2 is March and the text becomes 2025/03.
        secici.updateDate(2025, 2, 1);
        secici.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2025/03", metin(anaSayfa, R.id.txtDonemTarih));

        anaSayfa.findViewById(R.id.btnGebeIzlemleri).performClick();
        Intent intent = shadowOf(anaSayfa).getNextStartedActivity();
        assertEquals(PerformansActivity.class.getName(), intent.getComponent().getClassName());
        // The report intent splits the period into year 2025 and month 03, keeping the leading
        // zero.
        assertEquals("gebe_izlem", intent.getStringExtra("Sorgu_Adi"));
        assertEquals("Gebe İzlemleri", intent.getStringExtra("Karar_Destek"));
        assertEquals("2025", intent.getStringExtra("yil"));
        assertEquals("03", intent.getStringExtra("ay"));
    }

    @Test
    public void eskiCihazdaBaslikCubugundakiDugmelerCalisir() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so the real value is put back in finally; otherwise later
        // tests in the same JVM would run as API 13.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 13);
        try {
            // On the menu the custom title bar hides home but shows options, which opens the
            // settings for a result.
            MenuActivity menu = eskiCihazda(MenuActivity.class);
            assertEquals(View.GONE, menu.findViewById(R.id.btnHome).getVisibility());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.btnOptions).getVisibility());
            menu.findViewById(R.id.btnOptions).performClick();
            assertEquals(AyarlarActivity.class.getName(), sonucIcinAcilan(menu).getComponent().getClassName());

            // On the main page both buttons show, and home closes it.
            AnaSayfaActivity anaSayfa = eskiCihazda(AnaSayfaActivity.class);
            assertEquals(View.VISIBLE, anaSayfa.findViewById(R.id.btnHome).getVisibility());
            assertEquals(View.VISIBLE, anaSayfa.findViewById(R.id.btnOptions).getVisibility());
            anaSayfa.findViewById(R.id.btnHome).performClick();
            assertTrue(anaSayfa.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** Creates the activity under AppTheme's parent in res/values, the theme a device below API 14 gets. */
    private static <T extends Activity> T eskiCihazda(Class<T> sinif) {
        ActivityController<T> controller = Robolectric.buildActivity(sinif);
        // The theme is set on the bare instance before setup, so onCreate already builds under it.
        controller.get().setTheme(android.R.style.Theme_Light);
        return controller.setup().get();
    }

    /** What the activity started for a result with request code 0, taken off both lists. */
    private static Intent sonucIcinAcilan(Activity activity) {
        ShadowActivity.IntentForResult sonucIcin = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, sonucIcin.requestCode);
        // A start for a result also appears on the plain started list; left there, it would be
        // seen by the later assertNull checks.
        shadowOf(activity).getNextStartedActivity();
        return sonucIcin.intent;
    }


    /**
     * setText fills the field directly, without key events.
     */
    private static void yaz(Activity activity, int id, String deger) {
        ((EditText) activity.findViewById(id)).setText(deger);
    }

    private static String toastMetni() {
        // The latest toast must carry the app's custom layout, since its message is read from
        // txtToast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtToast)).getText().toString();
    }
}
