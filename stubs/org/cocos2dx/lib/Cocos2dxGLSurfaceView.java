// Stand-in for the Cocos2d-x engine's GL view: it draws nothing and runs each queued event at once, in order.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

    private static Cocos2dxGLSurfaceView sInstance;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public synchronized void queueEvent(Runnable event) {
        event.run();
    }
}
