/*
 * Decodes an image from a file path or a content Uri at a reduced size, in two passes. A
 * bounds-only decode reads the full dimensions, sampleSize picks a power-of-two factor from them,
 * and a second decode applies that factor. The Uri variant opens the stream twice because the
 * first pass consumes it.
 */
package com.studio.jframework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 按目标尺寸采样解码图片
 */
public class BitmapUtils {

    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmapFromUri(Uri uri, Context context, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int size = 1;
        // Doubles the factor while halving once more still leaves both sides at or above the
        // request. For example, 4000x3000 with a 1000x700 request: 2000x1500 passes, 1000x750
        // passes and 500x375 fails, giving 4.
        while (options.outWidth / (size * 2) >= reqWidth && options.outHeight / (size * 2) >= reqHeight) {
            size *= 2;
        }
        return size;
    }
}
