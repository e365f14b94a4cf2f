/*
 * Single-method callback that carries one boolean from an owner to a listener.
 */
package com.tortatix.dota2app.news;

/**
 * Told a yes/no state by its owner; NewsTabFragment passes its hidden flag through it.
 */
public interface LoginStateListener {
    void onLoginStateChanged(boolean isLogin);
}
