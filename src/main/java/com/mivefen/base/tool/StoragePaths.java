package com.mivefen.base.tool;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps downloaded files: the app's own download folder on external storage,
 * ending with a separator so a file name can be appended.
 */
public class StoragePaths {

    public static final String DIRECTORY = downloadDirectory();

    private StoragePaths() {
    }

    private static String downloadDirectory() {
        File dir = DeviceAppInfo.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(DeviceAppInfo.getInstance().getContext().getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
