/*
 * Each intent, whether at creation or when the activity is reused, goes to a new IWXAPI's
 * handleIntent, which calls onReq or onResp. If WeChat cannot handle the intent, the activity
 * finishes at once. Both callbacks finish as well, so the screen does not stay open.
 */
package com.pelbevia.parent.luoboclass.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.pelbevia.parent.luoboclass.app.Constants
import com.pelbevia.parent.luoboclass.bean.RxBusEvent
import com.pelbevia.parent.luoboclass.utils.RxBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat answers here; a granted login's code is posted on RxBus as "wxLoginResult" when its state is
 * the package name that WeChatShare.wechatLogin sent.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in step with the one being handled.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        val api = WXAPIFactory.createWXAPI(this, Constants.WECHAT_APP_ID, false)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        // All three checks must pass. A denied or cancelled login, another response type, or a
        // state that differs from packageName just closes the activity without posting anything.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && resp.state == packageName) {
            RxBus.getDefault().post(RxBusEvent("wxLoginResult", resp.code))
        }
        finish()
    }
}
