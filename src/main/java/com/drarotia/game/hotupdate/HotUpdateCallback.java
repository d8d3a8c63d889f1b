/*
 * Receives a hot update's progress counts and messages, then one final failure or success.
 */
package com.drarotia.game.hotupdate;

public interface HotUpdateCallback {
    void onPrgress(Integer total, Integer current);

    void onMsg(String msg);

    void onFail();

    void onSuccess();
}
