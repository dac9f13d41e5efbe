// Stand-in for the FaceUnity Nama body-tracking renderer, which no registry here serves and which
// needs a camera and a GPU: only what the app calls.
// It holds no certificate, so it refuses as the SDK does without a valid one: selecting an effect
// reports the failure to the error listener, if one was given, and it tracks nobody: every frame
// reports no person, the joints are all zero and the camera's texture is handed back as it came.
package com.faceunity.nama;

import android.content.Context;

public class FURenderer {
    /** 25 joints, x then y. */
    public static final int JOINT_COUNT = 25;

    private final OnSystemErrorListener onSystemErrorListener;

    public static void setup(Context context) {
    }

    public static void destroy() {
    }

    protected FURenderer(Builder builder) {
        onSystemErrorListener = builder.onSystemErrorListener;
    }

    public void onSurfaceCreated() {
    }

    public void onSurfaceDestroyed() {
    }

    public void selectEffect(Effect effect) {
        if (onSystemErrorListener != null) {
            onSystemErrorListener.onSystemError(effect);
        }
    }

    public void onCameraChanged(int cameraFacing, int cameraOrientation) {
    }

    /** Draws the frame and hands back the texture to show. */
    public int onDrawFrame(int texId, int width, int height) {
        return texId;
    }

    /** How many people the last frame tracked. */
    public int queryHumanTrackStatus() {
        return 0;
    }

    /** The last frame's joints in pixels: x0, y0, x1, y1, ... */
    public float[] fuHumanProcessorGetResultJoint2ds() {
        return new float[JOINT_COUNT * 2];
    }

    public interface OnSystemErrorListener {
        void onSystemError(Effect effect);
    }

    public static class Builder {
        private OnSystemErrorListener onSystemErrorListener;

        public Builder(Context context) {
        }

        public Builder setCameraFacing(int cameraFacing) {
            return this;
        }

        public Builder setInputTextureType(int inputTextureType) {
            return this;
        }

        public Builder setInputImageOrientation(int inputImageOrientation) {
            return this;
        }

        public Builder setOnSystemErrorListener(OnSystemErrorListener listener) {
            this.onSystemErrorListener = listener;
            return this;
        }

        public FURenderer build() {
            return new FURenderer(this);
        }
    }
}
