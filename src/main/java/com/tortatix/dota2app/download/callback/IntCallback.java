/*
 * Single-method callback that hands one int result back to its caller.
 */
package com.tortatix.dota2app.download.callback;

public interface IntCallback {
    void onResult(int result);
}
