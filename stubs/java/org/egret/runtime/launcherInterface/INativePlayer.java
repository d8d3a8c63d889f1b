// Stand-in for the Egret runtime's player interface: only the callback type that JS-to-native
// messages are delivered to.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
