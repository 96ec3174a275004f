// Camera device stand-in: replaces the camera library's lens choice.
package com.otaliastudios.cameraview.controls;

public enum Facing {
    BACK, FRONT
}
