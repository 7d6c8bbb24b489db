// Stand-in for ExoPlayer's cronet extension (com.google.android.exoplayer2:extension-cronet),
// which is not served at any version: the members the app calls.
package com.google.android.exoplayer2.ext.cronet;

import android.content.Context;
import org.chromium.net.CronetEngine;

public final class CronetUtil {
    private CronetUtil() {}

    /** As the real one does when no Cronet provider is installed: returns null. */
    public static CronetEngine buildCronetEngine(Context context) {
        return null;
    }
}
