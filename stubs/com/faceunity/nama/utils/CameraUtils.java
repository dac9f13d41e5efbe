// Stand-in for the FaceUnity Nama body-tracking renderer, which no registry here serves and which
// needs a camera and a GPU: only what the app calls.
package com.faceunity.nama.utils;

import android.hardware.Camera;

public class CameraUtils {
    /** The usual mounting of a phone's sensors: the front camera at 270 degrees, the back at 90. */
    public static int getCameraOrientation(int cameraFacing) {
        return cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
    }
}
