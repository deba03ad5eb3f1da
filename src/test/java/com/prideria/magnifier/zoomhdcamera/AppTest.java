/*
 * Robolectric tests that drive the app's screens through activity controllers and check the views,
 * the ad state and the files the screens leave. Ad state is read from Pasa_N_Ac's private static
 * AdManager by reflection. The camera is replaced by a shadow whose pictures are fixed bytes, and
 * the gallery tests write media files into the same folder MediaRepository lists. Tests call
 * idle() to run work posted to the main looper before checking loaded ads or images.
 */
package com.prideria.magnifier.zoomhdcamera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.prideria.magnifier.zoomhdcamera.adhelper.AdManager;
import com.prideria.magnifier.zoomhdcamera.adhelper.Pasa_N_Ac;
import com.prideria.magnifier.zoomhdcamera.adhelper.TemplateView;
import com.prideria.magnifier.zoomhdcamera.assas.Splash_Ke_Activity;
import com.prideria.magnifier.zoomhdcamera.assas._Gallery_Activity;
import com.prideria.magnifier.zoomhdcamera.util.MediaRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Fixed bytes the fake camera returns as a picture. The capture test compares the saved file
     * with them, and the gallery fixture also writes them as d.png.
     */
    static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same call and type that MediaRepository uses, so files written here are the ones it
     * lists.
     */
    private final File folder = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

    /**
     * JUnit builds one instance per test method, so this reset runs before each test and the next
     * getInstance rescans the folder.
     */
    public AppTest() {
        // A new app each test, so a new repository of its media folder.
        ReflectionHelpers.setStaticField(MediaRepository.class, "instance", null);
    }

    /** A camera whose pictures are JPEG bytes, as a device's are. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The shadowed camera itself, passed to the callback as the device so that the activity's
         * startPreview call reaches it.
         */
        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The JPEG callback runs at once on the calling thread, so a capture is saved before
            // performClick returns.
            jpeg.onPictureTaken(JPEG, camera);
        }
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as callbacks posted by the app.
        shadowOf(getMainLooper()).idle();
    }

    private static AdManager ads() {
        // Reads the private field without going through ads(), so it can see null after destroyAds
        // and never builds a manager.
        return ReflectionHelpers.getStaticField(Pasa_N_Ac.class, "adManager");
    }

    private static String started(Activity activity) {
        // Takes the next recorded startActivity intent from the shadow and gives its target class
        // name.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void splashShowsLoadingTextThenBannerAndStyledNativeAd() {
        // Only create runs, so the banner still shows its loading text until idle lets the ad
        // arrive.
        Splash_Ke_Activity splash = Robolectric.buildActivity(Splash_Ke_Activity.class).create().get();
        ViewGroup banner = splash.findViewById(R.id.fbbanner);
        assertEquals("Loading ad…", text(banner.getChildAt(0)));
        idle();
        assertTrue(banner.getChildAt(0) instanceof AdView);
        View nativeAd = splash.findViewById(R.id.layout_native_ad);
        assertEquals(View.VISIBLE, nativeAd.getVisibility());
        TemplateView template = nativeAd.findViewById(R.id.my_template);
        // Children 0 and 3 are the headline and the call to action, by TemplateView's construction
        // order.
        assertEquals("Ad headline", text(template.getChildAt(0)));
        assertEquals("Open", text(template.getChildAt(3)));
        assertNotNull(template.getBackground());
    }

    @Test
    public void startOpensMagnifierOrPermissionScreenAndShowsInterstitial() {
        // setup runs create, start and resume, so the first interstitial is already in place.
        Splash_Ke_Activity splash = Robolectric.buildActivity(Splash_Ke_Activity.class).setup().get();
        assertNotNull(ads().getInterstitialAd());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        splash.findViewById(R.id.startKaro).performClick();
        assertEquals(MainActivity.class.getName(), started(splash));
        // The click shows the interstitial, which leaves the manager without one.
        assertNull(ads().getInterstitialAd());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        splash.findViewById(R.id.startKaro).performClick();
        // With the permission denied, the same button opens the permission screen instead.
        assertEquals(_Permissions_Activity.class.getName(), started(splash));
    }

    @Test
    public void exitDialogNoShowsInterstitialAndYesFinishesAndReleasesAds() {
        ActivityController<Splash_Ke_Activity> controller = Robolectric.buildActivity(Splash_Ke_Activity.class).setup();
        Splash_Ke_Activity splash = controller.get();
        splash.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to exit", text(dialog.findViewById(android.R.id.message)));
        // Kept to check that dismissing the dialog with No shows this ad and leaves a different
        // one loaded after idle.
        Object shown = ads().getInterstitialAd();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNotSame(shown, ads().getInterstitialAd());

        splash.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        View banner = ((ViewGroup) splash.findViewById(R.id.fbbanner)).getChildAt(0);
        // Yes has finished the screen; destroying it must hide the banner and drop the AdManager.
        controller.destroy();
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(ads());
    }

    @Test
    public void inAppUnpaidKeepsAdsAndPaidRemovesThem() {
        Splash_Ke_Activity splash = Robolectric.buildActivity(Splash_Ke_Activity.class).setup().get();
        splash.findViewById(R.id.inapp).performClick();
        idle();
        // With no payment reported, the failure toast appears and the ads stay.
        assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast());

        // setPaidForTest makes the next billing flow report a payment; the finally block turns it
        // off again even if the click throws.
        BillingClient.setPaidForTest(true);
        try {
            splash.findViewById(R.id.inapp).performClick();
            idle();
        } finally {
            BillingClient.setPaidForTest(false);
        }
        // A new Splash_Ke_Activity reads the stored flag, so it adds no banner and hides the
        // native-ad layout.
        Splash_Ke_Activity next = Robolectric.buildActivity(Splash_Ke_Activity.class).setup().get();
        assertEquals(0, ((ViewGroup) next.findViewById(R.id.fbbanner)).getChildCount());
        assertEquals(View.GONE, next.findViewById(R.id.layout_native_ad).getVisibility());
        Pasa_N_Ac.showInterstitial(next);
        // showInterstitial still fetches the manager but skips show, so the loaded ad stays.
        assertNotNull(ads().getInterstitialAd());
    }

    @Test
    public void interstitialIsClearedOnShowAndReloadedOnDismissOnlyWithNetwork() {
        // Lets the interstitial requested in the application's onCreate finish loading.
        idle();
        Object first = ads().getInterstitialAd();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Pasa_N_Ac.showInterstitial(activity);
        // Showing clears the held ad at once; after idle, a different one has loaded.
        assertNull(ads().getInterstitialAd());
        idle();
        assertNotNull(ads().getInterstitialAd());
        assertNotSame(first, ads().getInterstitialAd());

        // With no active network, the next show clears the ad and no reload follows.
        network(null);
        Pasa_N_Ac.showInterstitial(activity);
        idle();
        assertNull(ads().getInterstitialAd());
    }

    private void network(NetworkInfo info) {
        // A null NetworkInfo means there is no active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void onlyWifiAndMobileCountAsNetwork() {
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET}) {
            network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            // Connected Wi-Fi and mobile count as network; connected Ethernet does not.
            assertEquals(type != ConnectivityManager.TYPE_ETHERNET, ads().isNetworkAvailable());
        }
    }

    @Test
    public void permissionScreenStaysWhenDeniedAndOpensMagnifierWhenGranted() {
        _Permissions_Activity screen = Robolectric.buildActivity(_Permissions_Activity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};
        // onCreate has already asked for exactly the camera permission.
        assertArrayEquals(camera, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // The result is delivered by calling the callback directly, first denied and then granted.
        screen.onRequestPermissionsResult(1, camera, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(screen.isFinishing());
        // The content's first child is the message view that onCreate set as the content view.
        assertTrue(text(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).contains("denied"));
        screen.onRequestPermissionsResult(1, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), started(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(shadows = JpegCamera.class)
    public void magnifierPreviewsZoomsCapturesAndOpensGallery() throws Exception {
        // The zoom parameters are set on a camera opened before the activity exists. The test
        // relies on the shadow keeping them for the camera the activity opens next.
        Camera device = Camera.open();
        device.getParameters().set("zoom-supported", "true");
        device.getParameters().set("max-zoom", "10");
        device.release();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Camera camera = ReflectionHelpers.getField(main, "camera");
        // The preview was started during setup, from onResume or from surfaceCreated.
        assertTrue(shadowOf(camera).isPreviewing());
        SeekBar zoom = main.findViewById(R.id.zoom);
        assertEquals(10, zoom.getMax());
        zoom.setProgress(4);
        // Setting progress 4 runs the listener, which writes zoom 4 to the camera.
        assertEquals(4, camera.getParameters().getZoom());

        main.findViewById(R.id.capture).performClick();
        File[] saved = folder.listFiles();
        assertArrayEquals(JPEG, Files.readAllBytes(saved[0].toPath()));
        assertTrue(MediaRepository.getInstance().changed);
        assertEquals(Uri.fromFile(saved[0]).toString(), MediaRepository.getInstance().getPath(0));
        // The device.startPreview call in the callback has restarted the preview.
        assertTrue(shadowOf(camera).isPreviewing());

        main.findViewById(R.id.gallery).performClick();
        assertEquals(_Gallery_Activity.class.getName(), started(main));
    }

    private ActivityController<_Gallery_Activity> openGallery() throws Exception {
        // Four files named a to d, so the name-sorted repository holds the photo at 0, the two
        // videos at 1 and 2, and the png at 3. a.jpg is a real 8 by 8 image, so the loader can
        // decode a thumbnail.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, "a.jpg"));
        // 3725000 ms is 3725 s, or 1 h 2 min 5 s, shown as 01:02:05; 65000 ms is 65 s, shown as
        // 01:05 with no hour part.
        duration(new File(folder, "b.mp4"), "3725000");
        duration(new File(folder, "c.3gp"), "65000");
        Files.write(new File(folder, "d.png").toPath(), JPEG);
        ActivityController<_Gallery_Activity> gallery = Robolectric.buildActivity(_Gallery_Activity.class).setup();
        idle();
        return gallery;
    }

    private void duration(File video, String millis) throws Exception {
        // One byte, so the file exists and is listed; its duration comes from the shadow
        // retriever's metadata registered for that file's URI.
        Files.write(video.toPath(), new byte[1]);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(video)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
    }

    @Test
    public void galleryShowsThumbnailsAndVideoLengthsKeepsPositionAndOnlyCloseLeaves() throws Exception {
        ActivityController<_Gallery_Activity> controller = openGallery();
        _Gallery_Activity gallery = controller.get();
        RecyclerView grid = gallery.findViewById(R.id.recView);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(3, layout.getSpanCount());
        assertEquals(4, grid.getChildCount());
        ImageView photo = grid.getChildAt(0).findViewById(R.id.img);
        assertEquals(photo.getLayoutParams().width, photo.getLayoutParams().height);
        // The image loader decodes on its own threads and posts the result to the main looper, so
        // the test sleeps and idles for up to five seconds until the drawable appears.
        for (long end = System.currentTimeMillis() + 5000; photo.getDrawable() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(photo.getDrawable());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iconVideo).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.iconVideo).getVisibility());
        assertEquals("01:02:05", text(grid.getChildAt(1).findViewById(R.id.txtLength)));
        assertEquals("01:05", text(grid.getChildAt(2).findViewById(R.id.txtLength)));
        // With spacing 10 and no outer edges, column 1's right offset is 10 - 20/3 = 4 and column
        // 2's left is 20/3 = 6, summing to 10. Column 2's right is 10 - 30/3 = 0, and the second
        // row's top is 10 where the first row's is 0.
        assertEquals(10, layout.getRightDecorationWidth(grid.getChildAt(1)) + layout.getLeftDecorationWidth(grid.getChildAt(2)));
        assertEquals(0, layout.getRightDecorationWidth(grid.getChildAt(2)));
        assertEquals(10, layout.getTopDecorationHeight(grid.getChildAt(3)) - layout.getTopDecorationHeight(grid.getChildAt(0)));

        // Rotated, it keeps the first visible item rather than the one three before the end.
        assertEquals(0, (int) ReflectionHelpers.getField(controller.recreate().get(), "currentPosition"));
        // recreate replaces the activity, so the new instance is fetched from the controller.
        gallery = controller.get();
        // Back alone must not leave; only the close button finishes the gallery.
        gallery.onBackPressed();
        assertFalse(gallery.isFinishing());
        gallery.findViewById(R.id.btnClose).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void viewerOpensAtTappedItemAndReturnsTheItemItEndedOn() throws Exception {
        _Gallery_Activity gallery = openGallery().get();
        ((RecyclerView) gallery.findViewById(R.id.recView)).getChildAt(0).findViewById(R.id.img).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        // Tapping the first thumbnail passes its index as pos.
        assertEquals(0, intent.getIntExtra("pos", -1));

        _Photo_Viewer_Activity viewer = Robolectric.buildActivity(_Photo_Viewer_Activity.class, intent).setup().get();
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // Page 0 is a.jpg, so its view is an ImageView.
        assertTrue(pager.getChildAt(0) instanceof ImageView);
        pager.setCurrentItem(1);
        idle();
        VideoView shown = null;
        // The primary page is the only child named "photo".
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ("photo".equals(pager.getChildAt(i).getTransitionName())) shown = (VideoView) pager.getChildAt(i);
        }
        assertEquals(Uri.fromFile(new File(folder, "b.mp4")).toString(), shadowOf(shown).getVideoURIString());
        // setPrimaryItem started the video on the page it settled on.
        assertEquals(ShadowVideoView.START, shadowOf(shown).getCurrentVideoState());
        viewer.finish();
        Intent result = shadowOf(viewer).getResultIntent();
        // The last onPageSelected call set newPosition to 1.
        assertEquals(1, result.getIntExtra("newPosition", -1));
        gallery.onActivityReenter(Activity.RESULT_OK, result);
        // Passing the result to onActivityReenter directly stores the page the viewer ended on.
        assertEquals(1, (int) ReflectionHelpers.getField(gallery, "reenterPosition"));
    }
}
