/*
 * Hands each binding client the single WebViewProcessCommandsManager, so every call reaches one
 * RxBus forwarder.
 */
package com.pelbevia.parent.luoboclass.ui.game;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WebViewProcessCommandService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return WebViewProcessCommandsManager.getInstance();
    }
}
