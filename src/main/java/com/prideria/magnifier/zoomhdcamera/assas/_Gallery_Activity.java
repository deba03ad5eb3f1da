/*
 * Shows every item in the MediaRepository singleton as a square grid thumbnail, loading images
 * through ImageLoader and labelling non-image items with a video icon and a duration read by one
 * shared MediaMetadataRetriever. Tapping a thumbnail opens _Photo_Viewer_Activity at that
 * position, using a shared-element transition named "photo" on Android M and above. When the
 * viewer returns, onActivityReenter scrolls to the reported position and the exit callback maps
 * "photo" to that cell. The repository's changed flag is the shared signal that makes onResume
 * refresh the grid.
 */
package com.prideria.magnifier.zoomhdcamera.assas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prideria.magnifier.zoomhdcamera.R;
import com.prideria.magnifier.zoomhdcamera._Photo_Viewer_Activity;
import com.prideria.magnifier.zoomhdcamera.adhelper.Pasa_N_Ac;
import com.prideria.magnifier.zoomhdcamera.util.GridSpacingItemDecoration;
import com.prideria.magnifier.zoomhdcamera.util.MediaRepository;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class _Gallery_Activity extends AppCompatActivity {

    private GalleryAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * -1 means unset. It is restored from saved state, defaulted in onResume to three items before
     * the end, saved as the first fully visible item, and used as the fallback when the viewer
     * reports no newPosition.
     */
    private int currentPosition = -1;
    private static String LAST_POS_KEY = "lastPos";
    /**
     * -1 means no pending remap. onActivityReenter sets it and onMapSharedElements consumes it
     * once.
     */
    private int reenterPosition = -1;
    /**
     * Screen width in pixels, measured in onCreate before the adapter is attached so
     * ThumbnailHolder can divide it by spanCount.
     */
    private int screenWidth;
    private int spanCount = 3;
    /**
     * One instance reused for every video cell, so each bind replaces the previous data source. It
     * is released in onDestroy.
     */
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();


    public void measureScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    /**
     * Reads newPosition from the viewer's returned intent, falling back to currentPosition, and
     * scrolls there so the cell exists when the shared element is mapped.
     */
    @Override
    public void onActivityReenter(int requestCode, Intent data) {
        super.onActivityReenter(requestCode, data);
        reenterPosition = data.getIntExtra("newPosition", currentPosition);
        layoutManager.scrollToPosition(reenterPosition);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);

        measureScreenWidth();
        FrameLayout adContainer = findViewById(R.id.fbbanner);

        Pasa_N_Ac.showBanner(adContainer);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pasa_N_Ac.showInterstitial(_Gallery_Activity.this);
                finish();
            }
        });
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(LAST_POS_KEY, -1);
        }


        // Three columns when upright and five when rotated 90 or 270 degrees. For example, a 1080
        // px wide upright screen gives 360 px square cells.
        spanCount = 3;
        int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            spanCount = 5;
        }

        RecyclerView recView = findViewById(R.id.recView);
        recView.setHasFixedSize(true);
        recView.setLayoutManager(layoutManager = new GridLayoutManager(this, spanCount));
        recView.setAdapter(adapter = new GalleryAdapter());
        recView.addItemDecoration(new GridSpacingItemDecoration(spanCount, 10, false));

        // Map the shared "photo" element back to the item the viewer returned to
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // Only the first mapping after a return is overridden; resetting to -1 leaves
                // later transitions with the default mapping.
                if (reenterPosition > -1) {
                    sharedElements.put("photo", layoutManager.findViewByPosition(reenterPosition));
                    reenterPosition = -1;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MediaRepository.getInstance().changed) {
            // The flag is cleared before refreshing, so each change in the repository causes
            // exactly one full rebind.
            MediaRepository.getInstance().changed = false;
            adapter.notifyDataSetChanged();
        }

        if (currentPosition == -1) {
            // For example, 20 items give 17. With fewer than three items the result is below zero,
            // and with exactly two it stays -1.
            currentPosition = MediaRepository.getInstance().getCount() - 3;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no
        // cell is fully visible, which restores as unset.
        currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        outState.putInt(LAST_POS_KEY, currentPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped so that a failure while releasing is only printed and does not escape
            // onDestroy.
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back presses are ignored; the close button is the only exit this screen provides.
     */
    @Override
    public void onBackPressed() {

    }

    public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return MediaRepository.getInstance().getCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            // The same path string is handed to ImageLoader as an image URI and parsed as a Uri
            // for the retriever.
            String thumbnail = MediaRepository.getInstance().getPath(position);

            Log.e("File Ka URl", thumbnail + "");
            ImageLoader.getInstance().displayImage(thumbnail, thumbnailHolder.image);

            // Classifies by suffix only: paths ending in jpg or png are treated as images, and
            // everything else is treated as video and gets a duration label.
            if (thumbnail.endsWith("jpg") || thumbnail.endsWith("png")) {
                thumbnailHolder.videoIcon.setVisibility(View.GONE);
                thumbnailHolder.lengthText.setVisibility(View.GONE);
            } else {
                thumbnailHolder.videoIcon.setVisibility(View.VISIBLE);
                thumbnailHolder.lengthText.setVisibility(View.VISIBLE);
                try {
                    // Shows 00:00 first so that if opening the file or parsing the duration throws,
                    // the label is not left showing another item's length.
                    thumbnailHolder.lengthText.setText("00:00");
                    Uri uri = Uri.parse(thumbnail);
                    retriever.setDataSource(Pasa_N_Ac.getAppContext(), uri);
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    long timeInmillisec = Long.parseLong(time);
                    // Milliseconds become whole seconds split into h, m and s. For example,
                    // 3725000 ms is 3725 s, giving 1 h, 2 min and 5 s and the label "01:02:05".
                    // 95000 ms gives 0 h and the label "01:35".
                    long duration = timeInmillisec / 1000;
                    long hours = duration / 3600;
                    long minutes = (duration - hours * 3600) / 60;
                    long seconds = duration - (hours * 3600 + minutes * 60);
                    String min, sec;
                    if (minutes < 10)
                        min = String.format(Locale.US, "0%d", minutes);
                    else min = String.valueOf(minutes);
                    if (seconds < 10)
                        sec = String.format(Locale.US, "0%d", seconds);
                    else sec = String.valueOf(seconds);
                    if (hours == 0) thumbnailHolder.lengthText.setText(min + ":" + sec);
                    else
                        thumbnailHolder.lengthText.setText((hours < 10 ? "0" : "") + hours + ":" + min + ":" + sec);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The position is stored on the view because holders are recycled; the listener reads
            // the tag set by the latest bind rather than a captured value.
            thumbnailHolder.image.setTag(position);
            thumbnailHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(_Gallery_Activity.this, _Photo_Viewer_Activity.class);
                    intent.putExtra("pos", (int) v.getTag());

                    // On M and above the viewer is opened for a result with request code 100 and
                    // the "photo" transition name that onMapSharedElements remaps. Below M it is a
                    // plain start with no transition.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        startActivityForResult(intent, 100, ActivityOptionsCompat.makeSceneTransitionAnimation(_Gallery_Activity.this, v, "photo").toBundle());
                    } else {
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * Cell size is fixed when the holder is created, using the spanCount and screenWidth in
         * effect at that moment.
         */
        private class ThumbnailHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ImageView videoIcon;
            TextView lengthText;

            ThumbnailHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.img);
                videoIcon = itemView.findViewById(R.id.iconVideo);
                lengthText = itemView.findViewById(R.id.txtLength);

                // Square thumbnails sized to fill one grid column
                image.getLayoutParams().width = screenWidth / spanCount;
                image.getLayoutParams().height = image.getLayoutParams().width;
            }
        }
    }
}
