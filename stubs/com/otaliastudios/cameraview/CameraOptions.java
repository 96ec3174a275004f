// Camera device stand-in: replaces the camera library's description of an opened camera.
package com.otaliastudios.cameraview;

public class CameraOptions {
}
