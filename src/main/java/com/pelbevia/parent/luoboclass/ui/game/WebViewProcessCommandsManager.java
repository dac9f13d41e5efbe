/*
 * Acts as the binder behind the command services. Each handleMainCommand call from a client
 * becomes an RxBusEvent posted on the default RxBus. GameWebViewActivity's subscription then
 * finishes the game or passes students data to the page.
 */
package com.pelbevia.parent.luoboclass.ui.game;

import android.os.RemoteException;

import com.pelbevia.parent.luoboclass.IMainToWebProcessInterface;
import com.pelbevia.parent.luoboclass.bean.RxBusEvent;
import com.pelbevia.parent.luoboclass.utils.RxBus;

public class WebViewProcessCommandsManager extends IMainToWebProcessInterface.Stub {
    private static volatile WebViewProcessCommandsManager sInstance;

    public static WebViewProcessCommandsManager getInstance() {
        if (sInstance == null) {
            synchronized (WebViewProcessCommandsManager.class) {
                if (sInstance == null) {
                    sInstance = new WebViewProcessCommandsManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void handleMainCommand(String name, String msg) throws RemoteException {
        WebViewProcessCommandsManager.getInstance().executeCommand(name,msg);
    }

    public void executeCommand(String name, String msg) {
        // Name and message pass through unchanged, e.g. ("students", msg) ends up in the page's
        // students function.
        RxBus.getDefault().post(new RxBusEvent(name, msg));
        //收到其他进程的消息进程内部转发
    }
}
