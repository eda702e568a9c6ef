package com.mivefen.base.tool;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.mivefen.base.model.MediaItemInfo;

import java.io.File;

/**
 * Reads a local video's frame size.
 */
public class VideoInfoUtils {

    private VideoInfoUtils() {
    }

    /**
     * The video's displayed width in index and height in status (the pair convention the send
     * screens read back), with the file as uri; 0 by 0 when the file cannot be read.
     */
    public static MediaItemInfo extractVideoInfo(String path) {
        MediaItemInfo info = new MediaItemInfo();
        info.setUri(Uri.fromFile(new File(path)));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (rotation == 90 || rotation == 270) {
                int swap = width;
                width = height;
                height = swap;
            }
            info.setIndex(width);
            info.setStatus(height);
        } catch (RuntimeException e) {
            FsLog.logError("VideoInfoUtils", path + ": " + e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
