// Stand-in for the FaceUnity Nama body-tracking renderer, which no registry here serves and which
// needs a camera and a GPU: only what the app calls.
package com.faceunity.nama.renderer;

public interface OnCameraRendererListener {
    void onSurfaceCreated();

    void onSurfaceChanged(int viewWidth, int viewHeight);

    void onSurfaceDestroy();

    void onCameraOpened(int cameraWidth, int cameraHeight);

    void onCameraError(String message);

    void onCameraChanged(int cameraFacing, int cameraOrientation);

    /** Called once a frame; returns the texture to show. */
    int onDrawFrame(byte[] cameraNv21Byte, int cameraTexId, int cameraWidth, int cameraHeight,
                    float[] mvpMatrix, float[] texMatrix, long timeStamp);
}
