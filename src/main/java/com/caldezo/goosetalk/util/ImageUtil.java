/*
 * Writes one bitmap at full JPEG quality to a new file and reports the outcome with a toast. The
 * gallery is told about the file only after a successful compress. The stream is closed on every
 * path.
 */
package com.caldezo.goosetalk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.caldezo.goosetalk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * Saves the bitmap as a JPEG in the shared Pictures/GooseTalk folder, asks the media scanner to
     * add it to the gallery and tells the user whether it worked.
     */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GooseTalk");
        // The millisecond timestamp in the name keeps successive saves from overwriting each
        // other.
        File file = new File(dir, "goosetalk_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        boolean saved = false;
        try {
            // The result is not checked. If the folder cannot be made, opening the stream throws
            // and the save counts as failed.
            dir.mkdirs();
            out = new FileOutputStream(file);
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // saved stays false when the stream fails to open or compress returns false, so no
        // broadcast is sent for a file that was not written.
        if (saved) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        Toast.makeText(context, saved ? R.string.save_image_done : R.string.save_image_failed, Toast.LENGTH_SHORT).show();
    }
}
