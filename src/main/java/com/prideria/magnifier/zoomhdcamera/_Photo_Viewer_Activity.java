/*
 * Builds a ViewPager over MediaRepository, making an ImageView or a VideoView for each path when
 * the pager asks for that page. setPrimaryItem gives the settled page the transition name "photo",
 * plays it if it is a video, and pauses the other videos the pager keeps. Each page selection
 * replaces the activity result, so the result at finish carries the last page selected.
 */
package com.prideria.magnifier.zoomhdcamera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prideria.magnifier.zoomhdcamera.util.MediaRepository;

/**
 * Pages through the media files from the extra "pos" on, and returns the one it ended on as
 * "newPosition".
 */
public class _Photo_Viewer_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return MediaRepository.getInstance().getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its view, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                String path = MediaRepository.getInstance().getPath(position);
                View view;
                // Any path not ending in jpg or png, such as one ending in .mp4 or .3gp, is taken
                // as a video.
                if (path.endsWith("jpg") || path.endsWith("png")) {
                    view = new ImageView(_Photo_Viewer_Activity.this);
                    ImageLoader.getInstance().displayImage(path, (ImageView) view);
                } else {
                    view = new VideoView(_Photo_Viewer_Activity.this);
                    ((VideoView) view).setVideoURI(Uri.parse(path));
                }
                // The adapter must add the view to the container itself; the pager keeps only the
                // returned key.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // Only the shown item is the shared "photo", and only it plays.
                for (int i = 0; i < container.getChildCount(); i++) {
                    View child = container.getChildAt(i);
                    // Cleared on the other children so the name "photo" is on one view at a time.
                    child.setTransitionName(child == object ? "photo" : null);
                    if (child instanceof VideoView && child != object) ((VideoView) child).pause();
                }
                // The isPlaying check keeps repeated setPrimaryItem calls from starting the same
                // video again.
                if (object instanceof VideoView && !((VideoView) object).isPlaying()) ((VideoView) object).start();
            }
        });
        ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setResult(RESULT_OK, new Intent().putExtra("newPosition", position));
            }
        };
        pager.addOnPageChangeListener(pageListener);
        int position = getIntent().getIntExtra("pos", 0);
        pager.setCurrentItem(position);
        // Called directly because setCurrentItem reports no selection when the page does not
        // change, as for position 0. The result must still hold the start position if the user
        // never swipes.
        pageListener.onPageSelected(position);
    }
}
