/*
 * Gives the tests one local reporting server, started on first use, plus saved settings that point
 * the app at it and a wait that lets main-looper tasks run. oturumAc uses these in order: the
 * settings must be written before the main page is created, since the page logs on with them, and
 * only then can the wait poll a report button for a session id.
 */
package com.ixrero.ahbs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixrero.ahbs.activities.AnaSayfaActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import kds.KdsSunucusu;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the tests share: the stand-in service of stubs/ on a free port, saved settings that point
 * the app at it, and waiting for a task's result on the main looper.
 */
public class TestOrtami {

    /**
     * HEKIM and PAROLA must equal a line of stubs/veri/kullanicilar.txt, where the server checks
     * name and password, or the logon fails.
     */
    public static final String HEKIM = "11111111110";
    public static final String PAROLA = "parola1";
    public static final String KURUM = "100200";

    /**
     * Shared by every test in the JVM and never stopped, so later tests reuse its port and the
     * sessions it has handed out.
     */
    private static HttpServer sunucu;

    public static synchronized String sunucuAdresi() throws IOException {
        if (sunucu == null) {
            sunucu = KdsSunucusu.baslat(0, new File("stubs/veri"));
        }
        return "http://127.0.0.1:" + sunucu.getAddress().getPort();
    }

    /**
     * commit writes synchronously, so an activity built right afterwards reads these values; the
     * first and last names are always fixed.
     */
    public static void ayarlariKaydet(String hekim, String parola, String kurum, String adres) {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("prefsKisiBilgileri", Context.MODE_PRIVATE).edit()
                .putString("kullaniciKodu", hekim).putString("ad", "Ayşe").putString("soyad", "Kaya")
                .putString("parola", parola).putString("kurumKodu", kurum)
                .putString("sunucuAdresi", adres).commit();
    }

    /** Idles the main looper until the condition holds, for a few seconds at most. */
    public static void bekle(Callable<Boolean> kosul) throws Exception {
        // The condition is checked first, so one that already holds returns without idling; each
        // later turn sleeps 10 ms and then runs posted main-looper tasks, and after 10 seconds the
        // assertion fails the test.
        long son = System.currentTimeMillis() + 10000;
        while (!kosul.call()) {
            assertTrue("zaman aşımı", System.currentTimeMillis() < son);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Saves the first doctor's settings and opens the main page, which logs on. */
    public static AnaSayfaActivity oturumAc() throws Exception {
        ayarlariKaydet(HEKIM, PAROLA, KURUM, sunucuAdresi());
        final AnaSayfaActivity anaSayfa = Robolectric.buildActivity(AnaSayfaActivity.class).setup().get();
        bekle(() -> oturum(anaSayfa) != null);
        return anaSayfa;
    }

    /** The session id that a report button hands on. */
    public static String oturum(Activity anaSayfa) {
        // getNextStartedActivity removes the intent it returns, so every call clicks anew; the
        // click must start an activity, or intent is null below.
        anaSayfa.findViewById(R.id.btnGenelDurum).performClick();
        Intent intent = shadowOf(anaSayfa).getNextStartedActivity();
        return intent.getStringExtra("Session_Id");
    }

    /** The message of the dialog that follows the progress dialog. */
    public static String uyari() throws Exception {
        // ProgressDialog extends AlertDialog, so the wait ends once a later alert replaces it.
        bekle(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    public static String metin(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity that the intent starts, created as Android creates it. */
    public static <T extends Activity> T ac(Class<T> sinif, Intent intent) {
        return Robolectric.buildActivity(sinif, intent).setup().get();
    }
}
