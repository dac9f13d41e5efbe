// Stand-in for the FaceUnity Nama body-tracking renderer, which no registry here serves and which
// needs a camera and a GPU: only what the app calls.
package com.faceunity.nama;

/** A bundle of the renderer's, named by its asset path. */
public class Effect {
    private final String bundlePath;
    private final String description;

    public Effect(String bundlePath, String description) {
        this.bundlePath = bundlePath;
        this.description = description;
    }
}
