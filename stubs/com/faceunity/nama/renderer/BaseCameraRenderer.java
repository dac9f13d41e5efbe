// Stand-in for the FaceUnity Nama body-tracking renderer, which no registry here serves and which
// needs a camera and a GPU: only what the app calls.
package com.faceunity.nama.renderer;

import android.hardware.Camera;

public abstract class BaseCameraRenderer {
    public static final int FACE_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;
    protected int cameraFacing = FACE_FRONT;

    public int getCameraFacing() {
        return cameraFacing;
    }
}
