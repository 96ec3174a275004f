// Camera device stand-in: replaces the camera library's callback for a picture written to a file.
package com.otaliastudios.cameraview;

import java.io.File;

public interface FileCallback {
    void onFileReady(File file);
}
