/*
 * Both paths write into a new file named by the current time under the cache's photos folder. They
 * call the FileCallBack only when the camera or picker returns RESULT_OK. takePhoto gives the
 * camera a FileProvider URI for that file, so the camera writes straight into it; choosePhoto
 * copies the picked content URI's bytes into it. One ResultFragment per activity, found by its
 * tag, holds a single pending callback at a time.
 */
package com.pelbevia.parent.luoboclass.utils.cameraalbum

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.File

/**
 * A photo from the camera or the gallery, handed back as a file of the app's. The screen needs no
 * result hook: a headless fragment receives the answer.
 */
object CameraAlbumUtil {
    private const val TAG = "CameraAlbumUtil"
    /**
     * onActivityResult does not branch on these codes; the stored callback alone decides what a
     * result means.
     */
    private const val REQUEST_CAMERA = 1
    private const val REQUEST_ALBUM = 2

    fun takePhoto(activity: FragmentActivity, callBack: FileCallBack) {
        val file = newPhotoFile(activity)
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and the file must lie under one of its configured paths; otherwise
        // getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The camera's returned Intent is ignored, because the photo is already in the file whose
        // URI was passed as EXTRA_OUTPUT.
        resultFragment(activity).start(intent, REQUEST_CAMERA) { callBack.callBack(file) }
    }

    fun choosePhoto(activity: FragmentActivity, callBack: FileCallBack) {
        val intent = Intent(Intent.ACTION_PICK).setType("image/*")
        resultFragment(activity).start(intent, REQUEST_ALBUM) { data ->
            val uri = data?.data ?: return@start
            // The file is created only after a URI is known, so an answer without data leaves no
            // empty file and calls nothing.
            val file = newPhotoFile(activity)
            // If the resolver gives no stream, the callback never runs. Otherwise the output is
            // closed before the callback, so it sees a complete file.
            activity.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
                callBack.callBack(file)
            }
        }
    }

    private fun newPhotoFile(activity: Activity): File {
        val dir = File(activity.cacheDir, "photos")
        dir.mkdirs()
        return File(dir, "photo_${System.currentTimeMillis()}.jpg")
    }

    private fun resultFragment(activity: FragmentActivity): ResultFragment {
        val manager = activity.supportFragmentManager
        (manager.findFragmentByTag(TAG) as? ResultFragment)?.let { return it }
        val fragment = ResultFragment()
        // commitNow attaches the fragment at once, because startActivityForResult on a fragment
        // not yet attached throws IllegalStateException.
        manager.beginTransaction().add(fragment, TAG).commitNow()
        return fragment
    }

    class ResultFragment : Fragment() {
        private var onResult: ((Intent?) -> Unit)? = null

        fun start(intent: Intent, requestCode: Int, onResult: (Intent?) -> Unit) {
            // A second start before the first answer replaces the earlier callback, so only the
            // latest request is answered.
            this.onResult = onResult
            startActivityForResult(intent, requestCode)
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            val callback = onResult
            // The callback is cleared before the result is checked, so a cancelled result also
            // drops it and a stray later result does nothing.
            onResult = null
            if (resultCode == Activity.RESULT_OK) callback?.invoke(data)
        }
    }

    interface FileCallBack {
        fun callBack(file: File)
    }
}
