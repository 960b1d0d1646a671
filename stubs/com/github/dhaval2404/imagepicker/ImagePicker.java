// Stands in for com.github.dhaval2404.imagepicker.ImagePicker (ImagePicker library): picks an image through the system picker and hands back its file path.
package com.github.dhaval2404.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {

    public static final int REQUEST_CODE = 2404;
    public static final int RESULT_ERROR = 64;
    public static final String EXTRA_ERROR = "extra.error";

    // as Kotlin's companion object, so that Java calls ImagePicker.Companion.with(...)
    public static final Companion Companion = new Companion();

    private static Context appContext;

    public static class Companion {

        public Builder with(Activity activity) {
            appContext = activity.getApplicationContext();
            return new Builder(activity);
        }

        /**
         * The picked file's path: a file Uri as it is, a content Uri copied into the cache first.
         * Null when there is no picked file or it cannot be read.
         */
        public String getFilePath(Intent data) {
            Uri uri = data == null ? null : data.getData();
            if (uri == null) {
                return null;
            }
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            File file = new File(appContext.getCacheDir(), "image_picker_" + Math.abs(uri.toString().hashCode()));
            try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return in == null ? null : file.getAbsolutePath();
            } catch (IOException e) {
                return null;
            }
        }

        public String getError(Intent data) {
            return data == null ? null : data.getStringExtra(EXTRA_ERROR);
        }
    }

    public static class Builder {

        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        // the picked image is handed back as it is: no cropping, no compression
        public Builder crop() {
            return this;
        }

        public Builder compress(int maxSizeKb) {
            return this;
        }

        /**
         * The result comes back to the activity's onActivityResult under REQUEST_CODE. Below SDK 33
         * it first asks for the storage read permission, as the library does.
         */
        public void start() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
