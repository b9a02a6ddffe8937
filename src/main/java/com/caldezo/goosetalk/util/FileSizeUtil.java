/*
 * getSize sums file lengths recursively under a path. formatFileSize then picks a binary unit,
 * each step 1024 times the previous.
 */
package com.caldezo.goosetalk.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtil {

    /**
     * Size of a file, or of everything under a directory, as text with the largest fitting unit
     * and two decimals, e.g. "0B", "12.50KB", "3.21MB". A missing path counts as 0B.
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        return formatFileSize(getSize(new File(filePath)));
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            // A plain file gives its own length. A missing path also lands here, since it is not a
            // directory, and File.length returns 0 for it.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the directory cannot be read, which then counts as empty.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            // For example, 12800 bytes gives 12800 / 1024 = 12.50KB.
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "MB";
        }
        return df.format((double) size / (1024 * 1024 * 1024)) + "GB";
    }
}
