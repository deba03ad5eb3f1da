/*
 * Shows a text view and requests the camera permission on creation. A grant opens MainActivity and
 * finishes this screen, while a denial changes the text and the screen stays.
 */
package com.prideria.magnifier.zoomhdcamera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Asks for the camera permission and goes on to the magnifier once it is granted.
 */
public class _Permissions_Activity extends AppCompatActivity {
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = new TextView(this);
        message.setText("The magnifier needs the camera");
        setContentView(message);
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as from a cancelled request, counts as denied; the request code is not
        // checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, MainActivity.class));
            // Finished so that back does not return here.
            finish();
        } else {
            message.setText("Camera permission denied: the magnifier needs the camera to work");
        }
    }
}
