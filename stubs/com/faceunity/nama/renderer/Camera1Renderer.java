// Stand-in for the FaceUnity Nama body-tracking renderer, which no registry here serves and which
// needs a camera and a GPU: only what the app calls.
// Follows the screen's lifecycle like a camera would: once resumed it reports the surface and the
// camera as ready and then calls onDrawFrame on the main thread once a frame (about 30 a second);
// on pause it stops and reports the surface gone. There is no camera image: the frames are empty.
package com.faceunity.nama.renderer;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class Camera1Renderer extends BaseCameraRenderer implements LifecycleEventObserver {
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    private static final long FRAME_MS = 33;
    private final GLSurfaceView glSurfaceView;
    private final OnCameraRendererListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
    private final float[] identity = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    private boolean running;

    private final Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            listener.onDrawFrame(frame, 0, WIDTH, HEIGHT, identity, identity, System.nanoTime());
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public Camera1Renderer(Lifecycle lifecycle, Activity activity, GLSurfaceView glSurfaceView,
                           OnCameraRendererListener listener) {
        this.glSurfaceView = glSurfaceView;
        this.listener = listener;
        lifecycle.addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME && !running) {
            running = true;
            listener.onSurfaceCreated();
            listener.onSurfaceChanged(glSurfaceView.getWidth(), glSurfaceView.getHeight());
            listener.onCameraOpened(WIDTH, HEIGHT);
            handler.post(drawFrame);
        } else if (event == Lifecycle.Event.ON_PAUSE && running) {
            running = false;
            handler.removeCallbacks(drawFrame);
            listener.onSurfaceDestroy();
        }
    }
}
