package com.calvonex.sens8CN.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Snapshot files. Photos the user takes go to the public Pictures/Snapshot folder; the picture
 * shown on a device's home card is the one file kept in the app's own folder for that device.
 */
public class FileUtil {
    private static final String SNAPSHOT_DIR = "Snapshot";
    private static final String HOME_DIR = "home_snapshot";

    /** The folder of one device's home-card snapshot, created when missing. */
    public static String getSnapshotFilePathForhomeDir(Context context, String uid) {
        File base = context.getExternalFilesDir(HOME_DIR);
        if (base == null) {
            base = new File(context.getFilesDir(), HOME_DIR);
        }
        File dir = new File(base, uid);
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath();
    }

    /** A new file path in the device's home-snapshot folder. */
    public static String getSnapshotFilePathForhome(Context context, String uid) {
        String dir = getSnapshotFilePathForhomeDir(context, uid);
        if (TextUtils.isEmpty(dir)) {
            return "";
        }
        return dir + File.separator + System.currentTimeMillis() + ".jpg";
    }

    /** The newest file in the device's home-snapshot folder, or "" when there is none. */
    public static String getCurHomeImg(Context context, String uid) {
        String dir = getSnapshotFilePathForhomeDir(context, uid);
        if (TextUtils.isEmpty(dir)) {
            return "";
        }
        File[] files = new File(dir).listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && (newest == null || file.lastModified() >= newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest == null ? "" : newest.getAbsolutePath();
    }

    /** Deletes every file in dir except keepPath. */
    public static void delAllFileExcept(String dir, String keepPath) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        File keep = TextUtils.isEmpty(keepPath) ? null : new File(keepPath);
        for (File file : files) {
            if (file.isFile() && (keep == null || !file.getAbsolutePath().equals(keep.getAbsolutePath()))) {
                file.delete();
            }
        }
    }

    public static boolean deleteAfile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    private static File publicSnapshotDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), SNAPSHOT_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /** A new, time-stamped photo path in Pictures/Snapshot, or "" when storage is unavailable. */
    public static String getSnapshotFilePath() {
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        return getSnapshotFilePath(name);
    }

    /** The path of fileName in Pictures/Snapshot, or "" when storage is unavailable. */
    public static String getSnapshotFilePath(String fileName) {
        File dir = publicSnapshotDir();
        if (dir == null) {
            return "";
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /** Writes bitmap to path, as PNG for a ".png" name and JPEG otherwise. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.flush();
            return true;
        } catch (IOException e) {
            DebugLog.e("saveBitmap " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Saves bitmap to path and tells the media scanner, so it shows in the gallery. */
    public static void saveImageToGallery(Context context, Bitmap bitmap, String path) {
        if (saveBitmap(path, bitmap)) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
    }
}
