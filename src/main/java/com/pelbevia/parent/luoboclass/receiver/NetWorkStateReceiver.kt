/*
 * Listens for connectivity-change broadcasts and shows a toast whenever NetUtils reports no
 * connection after the change.
 */
package com.pelbevia.parent.luoboclass.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.pelbevia.parent.luoboclass.utils.NetUtils
import com.pelbevia.parent.luoboclass.utils.ToastUtil

class NetWorkStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action delivered to this receiver is ignored.
        if (intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
            val flag = NetUtils.isConnected(context)
            if (!flag)
                ToastUtil.showCustomToast("您的网络信号较弱")
        }
    }

}
