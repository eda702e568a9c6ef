/*
 * Hands a batch of files to the Android media scanner. scanFiles stores the paths and MIME types
 * and connects. The connection callback then submits every path, and the completion callback
 * disconnects once as many scans have finished as paths were given. Calling scanFiles again before
 * a batch finishes replaces the stored arrays.
 */
package com.mivefen.base.tool;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient  {
    private MediaScannerConnection scanner = null;
    private String[] filePaths,mimeTypes;
    private int scannedCount = 0;
    public MediaScanHelper(Context ctx){
        scanner = new MediaScannerConnection(ctx,this);
    }

    public void scanFiles(String[] paths,String[] mimes) {
        filePaths = paths;
        mimeTypes = mimes;
        scanner.connect();
    }
    @Override
    public void onMediaScannerConnected() {
        // mimeTypes is read with the same index, so it must be at least as long as filePaths. A
        // null entry lets the scanner infer the type from the file extension.
        for (int i = 0; i < filePaths.length; i++) {
            scanner.scanFile(filePaths[i], mimeTypes[i]);
        }
    }
    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The counter counts callbacks across all paths submitted in one batch; the arrays are
        // kept until the last one completes, then cleared.
        scannedCount++;
        // Any exception from disconnecting or resetting is caught and ignored, so this callback
        // never throws.
        try {
            if (filePaths != null && scannedCount == filePaths.length) {
                scanner.disconnect();
                scannedCount = 0;
                filePaths = null;
                mimeTypes = null;
            }
        } catch (Exception e) {
        }
    }
}
