/*
 * Downloads images over HTTP into bitmaps, turns bitmaps into square JPEG bytes, and saves bitmaps
 * as JPEG files in the shared Pictures folder before asking the media scanner to index them. The
 * methods share no state. Download and save errors are caught and printed, and saving reports its
 * outcome through a toast.
 */
package com.pelbevia.parent.luoboclass.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.os.Environment

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

object BitmapUtil {
    /**
     * Returns null when the URL is malformed, the connection fails or decoding fails, because
     * every exception is caught and bm keeps its initial null.
     */
    fun getBitmap(url: String): Bitmap? {
        var bm: Bitmap? = null
        var conn: HttpURLConnection? = null
        try {
            val imageUrl = URL(url)
            conn = imageUrl.openConnection() as HttpURLConnection
            // This is read before connect and is -1 when the server sends no length header.
            val length = conn.contentLength
            // 建立链接
            conn.connect()
            val isStream = conn.inputStream
            // 未知长度时使用默认缓冲区大小
            val bis = if (length > 0) BufferedInputStream(isStream, length) else BufferedInputStream(isStream)
            bis.use { bm = BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Disconnect runs on both success and failure, after use has closed the stream.
            conn?.disconnect()
        }

        return bm
    }

    /**
     * 将Bitmap转换为byte[]
     *
     * @param needRecycle 是否回收源Bitmap
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        // The square side is the shorter dimension: a 300x200 source gives size 200, so only its
        // top-left 200x200 region is drawn.
        var size = if (bmp.height > bmp.width)
            bmp.width
        else
            bmp.height

        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)

        while (true) {
            val src = Rect(0, 0, size, size)
            val dst = Rect(0, 0, size, size)

            canvas.drawBitmap(bmp, src, dst, null)
            // The source is recycled only after drawBitmap has copied its pixels, so callers
            // passing true must not use bmp afterwards.
            if (needRecycle)
                bmp.recycle()

            val output = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)

            bitmap.recycle()

            val result = output.toByteArray()
            try {
                output.close()
                return result
            } catch (e: Exception) {
                size = bmp.height
            }
        }
    }

    fun saveToAlbum(context: Context, bitmap: Bitmap) {
        val storagePath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .absoluteFile


        // 显示名称
        val displayName = "${context.packageName}_${System.currentTimeMillis()}.jpg"

        val imageFile = File(storagePath, displayName)
        try {
            FileOutputStream(imageFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
            // 通知系统图库刷新
            MediaScannerConnection.scanFile(
                    context, arrayOf(imageFile.absolutePath), null
            ) { _, uri ->
                val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                // The scanned file's URI is rebroadcast so gallery apps refresh.
                mediaScanIntent.data = uri
                context.sendBroadcast(mediaScanIntent)
            }
            // This toast shows once the file is written, without waiting for the asynchronous
            // scan.
            ToastUtil.showCustomToast("已保存到相册")
        } catch (e: Exception) {
            ToastUtil.showCustomToast("保存失败")
            e.printStackTrace()
        }
    }
}
