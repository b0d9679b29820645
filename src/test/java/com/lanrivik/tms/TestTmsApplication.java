package com.lanrivik.tms;

import java.io.File;

/**
 * Robolectric uses this in place of TmsApplication: it leaves ApplicationInfo.nativeLibraryDir
 * null, and Fresco.initialize then fails in SoLoader; an empty directory is all it needs.
 */
public class TestTmsApplication extends TmsApplication {
    @Override
    public void onCreate() {
        File dir = new File(getCacheDir(), "native-libs");
        dir.mkdirs();
        getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        super.onCreate();
    }
}
