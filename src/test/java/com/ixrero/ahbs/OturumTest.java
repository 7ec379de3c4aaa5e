/*
 * Each test builds AnaSayfaActivity under Robolectric and checks the logon outcome, either the
 * session read back by TestOrtami.oturum or the text of the alert the page shows. Settings are
 * saved before the activity is built, and the outcome is read after setup. The last test changes
 * one input per case: first the password, then the server address, then the network.
 */
package com.ixrero.ahbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixrero.ahbs.activities.AnaSayfaActivity;
import com.ixrero.ahbs.activities.AyarlarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Logon from the main page against the service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OturumTest {

    @Test
    public void kayitliBilgilerleOturumAcilirVeRaporlaraGider() throws Exception {
        AnaSayfaActivity anaSayfa = TestOrtami.oturumAc();

        // Only the progress dialog was shown, and it is gone.
        ProgressDialog bekleme = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(bekleme.isShowing());
        assertFalse(anaSayfa.isFinishing());
        // The session must be 36 characters of lower-case hex digits and dashes, which is the
        // shape of a UUID string.
        assertTrue(TestOrtami.oturum(anaSayfa).matches("[0-9a-f-]{36}"));
    }

    @Test
    public void menudenKaydedilenAyarlarlaYenidenOturumAcar() throws Exception {
        final AnaSayfaActivity anaSayfa = Robolectric.buildActivity(AnaSayfaActivity.class).setup().get();
        // With nothing saved yet, the page shows this warning right after setup.
        assertEquals("Lütfen ayarlardan kullanıcı bilgilerinizi eksiksiz giriniz.", TestOrtami.uyari());

        shadowOf(anaSayfa).clickMenuItem(R.id.menuAyarlar);
        TestOrtami.ayarlariKaydet(TestOrtami.HEKIM, TestOrtami.PAROLA, TestOrtami.KURUM, TestOrtami.sunucuAdresi());
        // Hands the page RESULT_OK from AyarlarActivity, after which the test waits for a session
        // to appear.
        shadowOf(anaSayfa).receiveResult(new Intent(anaSayfa, AyarlarActivity.class), Activity.RESULT_OK, null);
        // Takes the settings intent that the menu click started off the queue; the test does not
        // inspect it.
        shadowOf(anaSayfa).getNextStartedActivity();

        // The session is polled with TestOrtami.bekle rather than read once, because it is set
        // some time after the result arrives.
        TestOrtami.bekle(() -> TestOrtami.oturum(anaSayfa) != null);
    }

    @Test
    public void hataliGirisCevapsizSunucuVeInternetsizlikUyarir() throws Exception {
        // The doctor and institution are correct but the password is "yanlis", so only the
        // credentials check can fail.
        TestOrtami.ayarlariKaydet(TestOrtami.HEKIM, "yanlis", TestOrtami.KURUM, TestOrtami.sunucuAdresi());
        Robolectric.buildActivity(AnaSayfaActivity.class).setup();
        assertEquals("Lütfen ayarlardan kullanıcı bilgilerinizi kontrol ediniz!..Giriş bilgieri hatalı.",
                TestOrtami.uyari());

        // Nothing listens on port 1.
        TestOrtami.ayarlariKaydet(TestOrtami.HEKIM, TestOrtami.PAROLA, TestOrtami.KURUM, "http://127.0.0.1:1");
        Robolectric.buildActivity(AnaSayfaActivity.class).setup();
        assertEquals("Sunuculardan yanıt alınamamaktadır!..İstek zaman aşımına uğradı.", TestOrtami.uyari());

        ConnectivityManager baglanti = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the page shows its own dialog, so its message is read through the
        // shadow dialog instead of TestOrtami.uyari.
        shadowOf(baglanti).setActiveNetworkInfo(null);
        Robolectric.buildActivity(AnaSayfaActivity.class).setup();
        assertEquals("İnternet bağlantısı bulunamadı!..",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
