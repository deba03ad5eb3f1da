/*
 * Runs the back camera's preview on a SurfaceView, with a seek bar as the zoom index and buttons
 * to capture and to open the gallery. The camera is opened in onResume and released in onPause.
 * The preview starts from whichever comes last of onResume and surfaceCreated, since setting the
 * preview display fails until the surface exists. A capture writes the JPEG bytes to a new file
 * from MediaRepository, adds the file to the repository and restarts the preview.
 */
package com.prideria.magnifier.zoomhdcamera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prideria.magnifier.zoomhdcamera.assas._Gallery_Activity;
import com.prideria.magnifier.zoomhdcamera.util.MediaRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The magnifier: a live preview of the back camera with a zoom control, capture and the gallery.
 */
public class MainActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    /**
     * Null while paused or when opening failed; each listener checks it first.
     */
    private Camera camera;
    private SurfaceHolder holder;
    private SeekBar zoomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        holder = ((SurfaceView) findViewById(R.id.preview)).getHolder();
        holder.addCallback(this);
        zoomBar = findViewById(R.id.zoom);
        zoomBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (camera == null) return;
                // Parameters are a copy, so a zoom change takes effect only through setParameters.
                // Progress runs from 0 to the max set in onResume.
                Camera.Parameters parameters = camera.getParameters();
                parameters.setZoom(progress);
                camera.setParameters(parameters);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.capture).setOnClickListener(view -> {
            if (camera != null) camera.takePicture(null, null, (data, device) -> {
                File file = MediaRepository.getInstance().newFile();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                    // The file is added only after its bytes are written, so a failed save does
                    // not appear in the gallery.
                    MediaRepository.getInstance().add(file);
                } catch (IOException e) {
                    Toast.makeText(this, "The picture could not be saved", Toast.LENGTH_SHORT).show();
                }
                // The camera stops its preview after taking a picture, so the preview is restarted
                // for the next shot.
                device.startPreview();
            });
        });
        findViewById(R.id.gallery).setOnClickListener(view -> startActivity(new Intent(this, _Gallery_Activity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open gives null when there is no back-facing camera and throws when the
            // camera is in use; both cases end in the toast below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            // In use or refused: handled as no camera below.
        }
        if (camera == null) {
            Toast.makeText(this, "No camera could be opened", Toast.LENGTH_LONG).show();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // A max of 0 pins the bar when zoom is not supported.
        zoomBar.setMax(parameters.isZoomSupported() ? parameters.getMaxZoom() : 0);
        // setProgress also fires the listener, which writes the current zoom back to the camera.
        zoomBar.setProgress(parameters.getZoom());
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // Released so other apps can open the camera while this screen is paused.
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // The surface is not ready yet: surfaceCreated starts the preview.
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
