/*
 * Groups small stateless helpers that encode a Bitmap to PNG bytes, decode a Base64 string back to
 * a Bitmap, and place plain text on the system clipboard. Each method stands alone.
 */
package com.pelbevia.parent.luoboclass.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import java.io.ByteArrayOutputStream

object Util {

    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        // Recycling happens after compression has already written the pixels out. When needRecycle
        // is true, the caller must not use the bitmap afterwards.
        if (needRecycle) {
            bmp.recycle()
        }

        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Base64转换成Bitmap对象
     */
    fun base64ToBmp(base64Str: String): Bitmap {
        val imageBytes = Base64.decode(base64Str, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }

    /**
     * 复制内容
     * @param context    上下文
     * @param copyStr    复制文本
     */
    fun copyStr(context: Context, copyStr: String) {
        // 获取剪贴板管理器：
        val cm =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText("Label", copyStr)
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData)
    }
}
