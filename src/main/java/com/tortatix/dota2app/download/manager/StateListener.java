/*
 * Idle and busy listener; onIdle fires when scheduling stops for lack of network.
 */
package com.tortatix.dota2app.download.manager;

public interface StateListener {

    void onIdle();

    void onBusy();
}
