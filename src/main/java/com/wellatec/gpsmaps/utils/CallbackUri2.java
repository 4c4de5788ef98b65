/*
 * Single-method callback, so callers of Utils.CodeLuuAnh can pass a lambda.
 */
package com.wellatec.gpsmaps.utils;

import android.net.Uri;

/**
 * Result of saving an image: [0] the file Uri, [1] the Uri a viewer opens; null when saving failed.
 */
public interface CallbackUri2 {
    void callback(Uri[] uris);
}
