// Stand-in for the FaceUnity Nama body-tracking renderer, which no registry here serves and which
// needs a camera and a GPU: only what the app calls.
package com.faceunity.nama;

/** A bundle of the renderer's, named by its asset path; this stand-in loads no bundles. */
public class Effect {
    public Effect(String bundlePath, String description) {
    }
}
