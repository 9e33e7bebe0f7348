package com.rennolix.tjp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for the WeChat share messages: thumbnails and their bytes.
 */
public class Utils {

    /**
     * The bitmap as PNG bytes; needRecycle frees the bitmap afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on it.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // The bytes are already written, so the bitmap can be freed. Callers must not use it
            // after this.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * The image file scaled to height x width: crop fills the box and cuts the overflow, otherwise
     * the whole image fits inside it. Null when the file can't be decoded.
     */
    public static Bitmap extractThumbNail(String path, int height, int width, boolean crop) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds stay at -1 when the file is not a decodable image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sourceWidth = options.outWidth;
        int sourceHeight = options.outHeight;
        double scaleX = (double) sourceWidth / width;
        double scaleY = (double) sourceHeight / height;
        // Example: a 1000x500 image into a 100x100 box gives scaleX 10 and scaleY 5. Crop takes 5,
        // giving 200x100 cut down to the middle 100x100. Fit takes 10, giving 100x50.
        double scale = crop ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        options.inJustDecodeBounds = false;
        // Only the integer part is used, and the decoder lowers it to a power of two. An image
        // smaller than the box (scale below 1) decodes at full size.
        options.inSampleSize = Math.max(1, (int) scale);
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        // The size comes from the source dimensions, not the decoded ones, so sampling never
        // changes the result. Each side is at least 1 px.
        int scaledWidth = (int) Math.max(1, Math.round(sourceWidth / scale));
        int scaledHeight = (int) Math.max(1, Math.round(sourceHeight / scale));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, scaledWidth, scaledHeight, true);
        // createScaledBitmap can return the same bitmap when the size is unchanged, so only a
        // distinct one is freed.
        if (scaled != decoded) {
            decoded.recycle();
        }
        if (!crop) {
            return scaled;
        }
        // The crop is centred. min() keeps the rectangle inside the bitmap when rounding leaves a
        // side shorter than the box.
        Bitmap cropped = Bitmap.createBitmap(scaled, (scaledWidth - Math.min(width, scaledWidth)) / 2,
                (scaledHeight - Math.min(height, scaledHeight)) / 2, Math.min(width, scaledWidth), Math.min(height, scaledHeight));
        // createBitmap can return the source itself when the crop covers all of it.
        if (cropped != scaled) {
            scaled.recycle();
        }
        return cropped;
    }
}
