/*
 * Small file helpers around the app's private storage: finding it, creating folders, taking a file
 * name from a path, and copying bytes from one path to another.
 */
package com.syvador.chat.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileSystemUtil {

    public static String getInternalStoragePath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static void makeDirectory(Context context, String name, String parentPath) {
        // The folder is parentPath/name. mkdirs also creates any missing parent folders, and an
        // existing path is left as it is.
        File dir = new File(parentPath, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The last path segment, e.g. "a/b/photo.jpg" gives "photo.jpg".
     */
    public static String getNameOnly(String path) {
        return new File(path).getName();
    }

    /**
     * A failed copy is only printed.
     */
    public static void copyFile(String sourcePath, String destinationPath) {
        // Both streams close when the block ends, even after an error; an existing destination
        // file is truncated and overwritten.
        try (InputStream in = new FileInputStream(sourcePath);
             OutputStream out = new FileOutputStream(destinationPath)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file. Only the bytes read are written, because the last
            // chunk is usually shorter than the 8192-byte buffer.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
