/*
 * Shared base for the app's screens: onCreate chooses a title bar by API level before handing off
 * to FragmentActivity, and helpers show a custom toast, a one-button warning dialog and a network
 * check. Below Ice Cream Sandwich it uses a custom title layout with its own home and options
 * buttons; on newer devices it configures the platform ActionBar instead. Subclasses steer both
 * paths by overriding isHomeButtonHidden and isOptionsButtonEnabled, which onCreate reads before
 * super.onCreate, so those overrides cannot rely on state set later. The ActionBar up arrow
 * reaches onOptionsItemSelected, which maps it to onBackPressed just like the legacy home button.
 */
package com.ixrero.ahbs.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrero.ahbs.R;

public class BaseActivity extends FragmentActivity {
    /**
     * ICE_CREAM_SANDWICH oncesi eski cihazlari tespit eden metot
     * @return Android versiyonu eski ise true
     */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    private void setupOptionsButton() {
        // Called only on the legacy path, where btnOptions belongs to the custom title layout, and
        // only for screens that enable options, so it is made visible here.
        Button btnOptions = (Button) findViewById(R.id.btnOptions);
        btnOptions.setVisibility(View.VISIBLE);
        btnOptions.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clears MenuActivity's static target before settings opens, then starts
                // AyarlarActivity with request code 0.
                MenuActivity.targetActivity = null;

                Intent intent = new Intent();
                intent.setClass(getBaseContext(), AyarlarActivity.class);
                startActivityForResult(intent, 0);
            }
        });
    }

    public void showToast(String message, int icon) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflates the custom_toast layout and fills its text and icon, so icon must be a drawable
        // resource id.
        View layout = inflater.inflate(R.layout.custom_toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.txtToast);
        text.setText(message);

        ImageView img = (ImageView) layout.findViewById(R.id.imgToast);
        img.setImageResource(icon);

        // A Toast built around a custom view rather than makeText, centred with no offset and
        // shown for the short duration.
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public void showDialog(String message, final boolean finishOnClose) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back and outside touches cannot dismiss the dialog, so the neutral button is the only
        // way out; when finishOnClose is true, pressing it also ends this activity.
        builder.setMessage(message)
               .setCancelable(false)
               .setTitle("Uyarı")
               .setNeutralButton("Tamam", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (finishOnClose) {
                            finish();
                        }
                   }
               });

        builder.show();
    }

    /**
     * Opsiyonlar butonu gosterilsin mi?
     * @return Ayarlar butonu gosterilecekse true
     */
    protected boolean isOptionsButtonEnabled() {
        return false;
    }

    /**
     * Geri butonunu gizlemek mi istiyoruz?
     * @return Geri butonunu gizlemek istiyorsa true
     */
    protected boolean isHomeButtonHidden() {
        return false;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable, while a network that is still connecting counts as available.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any setContentView, so the custom title is
        // requested first and action_bar_low_api is set as both content and title; a subclass's
        // later setContentView replaces only the content.
        if (isLegacyDevice()) {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            setContentView(R.layout.action_bar_low_api);

            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.action_bar_low_api);

            // Geri butonu gizlemek istemedigimiz bir ekran ise butonu gorunur yapiyoruz.
            if (!isHomeButtonHidden()) {
                Button btnHome = (Button) findViewById(R.id.btnHome);
                btnHome.setVisibility(View.VISIBLE);
                btnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }

            if (isOptionsButtonEnabled()) {
                setupOptionsButton();
            }
        } else {
            // getActionBar can return null, for example under a theme without an action bar, so
            // all setup is skipped in that case.
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                // Varsayilan ikon ve basligi gizle..
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);

                if (!isHomeButtonHidden()) {
                    // Turns the home icon back on with an up arrow; its clicks arrive in
                    // onOptionsItemSelected as android.R.id.home.
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setDisplayShowHomeEnabled(true);
                }
            }
        }

        // The superclass runs last, after the window feature has been requested.
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is consumed; any other id returns false so the item goes on to normal
        // handling.
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
        }

        return result;
    }
}
