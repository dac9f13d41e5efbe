package com.pelbevia.parent.luoboclass.ui.game;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Every client binding here gets the same shared WebViewProcessCommandsManager binder.
 */
public class MainProcessCommandService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return WebViewProcessCommandsManager.getInstance();
    }
}
