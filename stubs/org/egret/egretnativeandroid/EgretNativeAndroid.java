// Stand-in for the game engine's runtime (a renderer and engine are not rebuilt here). It makes
// a plain root view for the game, keeps the interfaces that native code registers so that a run
// can deliver a message from the game to one, and keeps, in order, the messages that native code
// sent to the game and the lifecycle calls it received.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public final Config config = new Config();
    /** Registered message names and their handlers, for a run to deliver the game's messages. */
    public final Map<String, INativePlayer.INativeInterface> externalInterfaces = new HashMap<>();
    /** Messages sent to the game, each as "name:message", in order. */
    public final List<String> sentMessages = new ArrayList<>();
    /** Lifecycle calls received (pause, resume, exitGame), in order. */
    public final List<String> lifecycle = new ArrayList<>();
    public String gameUrl;
    private final Context context;
    private FrameLayout rootView;

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    /**
     * This stub always returns true, while the engine's check can return false on a device without
     * the OpenGL ES version it needs.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String gameUrl) {
        this.gameUrl = gameUrl;
        rootView = new FrameLayout(context);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootView;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        externalInterfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        sentMessages.add(name + ":" + message);
    }

    public void pause() {
        lifecycle.add("pause");
    }

    public void resume() {
        lifecycle.add("resume");
    }

    public void exitGame() {
        lifecycle.add("exitGame");
    }
}
