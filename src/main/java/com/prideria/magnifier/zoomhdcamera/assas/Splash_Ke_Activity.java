/*
 * Entry screen that shows a banner and a native ad through Pasa_N_Ac's static helpers and waits
 * for the user. The start button opens MainActivity when the camera permission is already granted,
 * or the permission screen otherwise, and then asks for an interstitial. Back press asks for
 * confirmation before finishing, and destruction tells Pasa_N_Ac to release the banner and other
 * ads.
 */
package com.prideria.magnifier.zoomhdcamera.assas;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.prideria.magnifier.zoomhdcamera.MainActivity;
import com.prideria.magnifier.zoomhdcamera.R;
import com.prideria.magnifier.zoomhdcamera._Permissions_Activity;
import com.prideria.magnifier.zoomhdcamera.adhelper.Pasa_N_Ac;

public class Splash_Ke_Activity extends AppCompatActivity {

    Button startButton, inAppButton;
    FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        adContainer = findViewById(R.id.fbbanner);

        Pasa_N_Ac.showBanner(adContainer);

        startButton = findViewById(R.id.startKaro);
        inAppButton = findViewById(R.id.inapp);

        startButton = findViewById(R.id.startKaro);

        // A null loading view means there is no placeholder to hide once the native ad arrives.
        Pasa_N_Ac.showNativeAd(findViewById(R.id.layout_native_ad), null);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation is started first and the interstitial is requested afterwards, both
                // from the same click.
                launchNextScreen();
                Pasa_N_Ac.showInterstitial(Splash_Ke_Activity.this);
            }
        });

        inAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pasa_N_Ac.showInApp(Splash_Ke_Activity.this);
            }
        });


    }


    /**
     * Chooses the destination by checking only the CAMERA permission at click time, so a
     * permission revoked later sends the user through the permission screen again.
     */
    private void launchNextScreen() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else {
            // Without the camera permission, go through the permission screen first
            Intent intent = new Intent(this, _Permissions_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }
    }

    /**
     * Replaces the default back behaviour: the activity finishes only on Yes. No requests an
     * interstitial before closing the dialog, while dismissing it by tapping outside skips the
     * interstitial.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure want to exit");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Pasa_N_Ac.showInterstitial(Splash_Ke_Activity.this);
                dialog.cancel();
            }
        });
        Dialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both release calls are made here, after super.onDestroy, so ads are torn down whenever
        // this screen goes away.
        Pasa_N_Ac.destroyBannerAd();
        Pasa_N_Ac.destroyAds();


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
