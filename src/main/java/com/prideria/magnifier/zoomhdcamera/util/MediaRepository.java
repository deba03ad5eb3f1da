package com.prideria.magnifier.zoomhdcamera.util;

import android.net.Uri;
import android.os.Environment;

import com.prideria.magnifier.zoomhdcamera.adhelper.Pasa_N_Ac;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The files of the app's media folder, in name order, as file:// URI strings.
 */
public class MediaRepository {
    /**
     * Created lazily, and the folder is listed only once, so files written by other means are not
     * seen until a new instance is made.
     */
    private static MediaRepository instance;
    /**
     * Set when a file is added; the gallery clears it when it refreshes.
     */
    public boolean changed;
    /**
     * Field initializers run before the constructor body, so folder is set when it is listed. This
     * needs Pasa_N_Ac.onCreate to have run.
     */
    private final File folder = Pasa_N_Ac.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    private final List<String> paths = new ArrayList<>();

    private MediaRepository() {
        File[] files = folder.listFiles();
        if (files != null) {
            // Files sort by path name, so the order is by name.
            Arrays.sort(files);
            for (File file : files) paths.add(Uri.fromFile(file).toString());
        }
    }

    public static MediaRepository getInstance() {
        if (instance == null) instance = new MediaRepository();
        return instance;
    }

    public int getCount() {
        return paths.size();
    }

    public String getPath(int position) {
        return paths.get(position);
    }

    public File newFile() {
        // The same folder the constructor lists, so a saved picture is found again after a
        // restart.
        return new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public void add(File file) {
        // Appended without re-sorting; callers add only after the file is written.
        paths.add(Uri.fromFile(file).toString());
        changed = true;
    }
}
