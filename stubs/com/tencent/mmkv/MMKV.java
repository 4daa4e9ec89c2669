// Stand-in for com.tencent.mmkv.MMKV (Tencent MMKV, whose native library cannot load on a JVM):
// initialize only, which creates MMKV's root folder under the app's files folder.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {
    /**
     * Only makes the folder; the real call also loads MMKV's native library.
     */
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
