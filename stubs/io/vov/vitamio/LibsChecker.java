// Stand-in for Vitamio's LibsChecker: the player's native libraries are always ready (there are none to unpack).
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
    public static boolean checkVitamioLibs(Activity context) {
        // Vitamio itself returns false, starts its setup screen and finishes the activity until
        // the libraries are unpacked.
        return true;
    }
}
