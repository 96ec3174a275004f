// Camera device stand-in: replaces the camera library's preview view. There is no camera here: what
// the lens sees is the picture file named by the system property cameraview.picture. takePicture
// hands its JPEG bytes to every added listener on the main thread, or onCameraError when no
// picture is named or it can't be read; close() tells the listeners onCameraClosed.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    public static final String PICTURE_PROPERTY = "cameraview.picture";

    private final List<CameraListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Facing facing = Facing.BACK;
    private Flash flash = Flash.OFF;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here. The library's view opens and closes the camera with the owner's lifecycle.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void clearCameraListeners() {
        listeners.clear();
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public Facing getFacing() {
        return facing;
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    public void takePicture() {
        byte[] jpeg = null;
        IOException error = null;
        try {
            String picture = System.getProperty(PICTURE_PROPERTY);
            if (picture == null) {
                throw new IOException("no picture named in " + PICTURE_PROPERTY);
            }
            jpeg = Files.readAllBytes(Paths.get(picture));
        } catch (IOException e) {
            error = e;
        }
        final byte[] bytes = jpeg;
        final CameraException exception = error == null ? null : new CameraException(error);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : new ArrayList<>(listeners)) {
                    if (exception != null) {
                        listener.onCameraError(exception);
                    } else {
                        listener.onPictureTaken(new PictureResult(bytes));
                    }
                }
            }
        });
    }

    public void close() {
        for (CameraListener listener : new ArrayList<>(listeners)) {
            listener.onCameraClosed();
        }
    }
}
