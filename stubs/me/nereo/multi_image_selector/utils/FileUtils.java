/*
 * Stand-in for MultiImageSelector's utils.FileUtils (not served by any Maven registry): makes an
 * empty JPEG file for the camera to write into, in the app's external Pictures dir
 * (Context.getExternalFilesDir(DIRECTORY_PICTURES)), or in the cache dir when there is no external
 * storage. A FileProvider that hands this file to the camera must cover both dirs.
 */
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    public static File createTmpFile(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create directory " + dir);
        }
        String prefix = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
        return File.createTempFile(prefix, ".jpg", dir);
    }
}
