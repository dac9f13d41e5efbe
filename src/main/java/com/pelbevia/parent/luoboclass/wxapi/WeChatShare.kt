/*
 * Sends requests through the WeChat SDK: share wraps a URL in a webpage message with a scaled
 * thumbnail and posts it to a chat or the timeline, and wechatLogin requests user-info
 * authorization.
 */
package com.pelbevia.parent.luoboclass.wxapi

import android.content.Context
import android.graphics.Bitmap

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.pelbevia.parent.luoboclass.app.Constants
import com.pelbevia.parent.luoboclass.utils.BitmapUtil

object WeChatShare {


    //调用微信api 分享网页到微信好友（shareType 为 1）或朋友圈
    fun share(context: Context, shareUrl: String, shareType: Int, title: String, description: String, bmp: Bitmap) {
        val wxApi = WXAPIFactory.createWXAPI(
                context, Constants.WECHAT_APP_ID, true)

        //分享H5
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareUrl
        val msg = WXMediaMessage(webpage)


        // Any shareType other than 1 uses the description as the title too, so both fields carry
        // the same text.
        msg.title = if (shareType == 1) title else description
        msg.description = description
        //分享缩略图 这里一定要注意图片大小不能太大
        val thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
        // The caller's bitmap is recycled here, or below when scaling returns it unchanged, so it
        // must not be used after share returns.
        if (thumbBmp !== bmp) bmp.recycle()
        msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true)
        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the request's transaction string.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // Only 1 selects a single chat; 0, 2 or any other value posts to the timeline.
        req.scene = if (shareType == 1) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline

        wxApi.sendReq(req)
    }

    /**
     * 微信登录
     */
    fun wechatLogin(context: Context) {
        val wxApi = WXAPIFactory.createWXAPI(
                context, Constants.WECHAT_APP_ID, true)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // The package name is sent as the state, so it can be matched when the authorization
        // response returns it.
        req.state = context.packageName
        wxApi.sendReq(req)
    }

    /**
     * Side length in pixels of the square thumbnail; the bitmap's aspect ratio is not kept.
     */
    private val THUMB_SIZE = 150


}
