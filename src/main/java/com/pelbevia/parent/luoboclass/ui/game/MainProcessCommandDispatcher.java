/*
 * Holds one binding to WebViewProcessCommandService and forwards named commands through it.
 * initAidlConnection must run before executeCommand can deliver anything, because the proxy is set
 * only in onServiceConnected. Before that, and after a disconnect, commands are dropped without
 * error.
 */
package com.pelbevia.parent.luoboclass.ui.game;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.pelbevia.parent.luoboclass.IMainToWebProcessInterface;
import com.pelbevia.parent.luoboclass.app.IApp;

public class MainProcessCommandDispatcher implements ServiceConnection {
    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile MainProcessCommandDispatcher sInstance;
    private IMainToWebProcessInterface iMainToWebProcessInterface;

    public static MainProcessCommandDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (MainProcessCommandDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new MainProcessCommandDispatcher();
                }
            }
        }
        return sInstance;
    }

      public void initAidlConnection() {
        Intent intent = new Intent(IApp.Companion.getInstance(), WebViewProcessCommandService.class);
        // Binds through the application instance, so the binding is not tied to any one activity.
        IApp.Companion.getInstance().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        iMainToWebProcessInterface = IMainToWebProcessInterface.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        iMainToWebProcessInterface = null;
        // The proxy is cleared and a new binding is requested at once, so commands are lost only
        // until the service reconnects.
        initAidlConnection();
    }

    public void executeCommand(String name,String msg) {
        if (iMainToWebProcessInterface != null) {
            try {
                iMainToWebProcessInterface.handleMainCommand(name,msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
