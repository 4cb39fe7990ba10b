// Stand-in for the game engine's runtime interface (not rebuilt here): only the nested
// callback type that the shell registers for the game's messages.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
