// Camera device stand-in: replaces the camera library's taken picture, the JPEG bytes the lens saw.
package com.otaliastudios.cameraview;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureResult {
    private final byte[] jpeg;

    PictureResult(byte[] jpeg) {
        this.jpeg = jpeg;
    }

    /** Writes the bytes to file, then hands it (or null when the write failed) to the callback on the main thread. */
    public void toFile(final File file, final FileCallback callback) {
        File written = file;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            written = null;
        }
        final File result = written;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFileReady(result);
            }
        });
    }
}
