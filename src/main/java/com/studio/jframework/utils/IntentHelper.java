/*
 * Starts the system gallery picker or the camera for a result. The camera variant first creates
 * the target folder and passes the file dir/name as the output location, so the caller knows the
 * photo's path before the result arrives.
 */
package com.studio.jframework.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 打开相册与相机
 */
public class IntentHelper {

    /** 结果以requestCode 0 返回，图片Uri在data.getData() */
    public static void pickPhotoFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 0);
    }

    public static void takePhoto(Activity activity, String dir, String name, int requestCode) {
        File folder = new File(dir);
        // The result of mkdirs is not checked; it also returns false when the folder already
        // exists.
        folder.mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(folder, name)));
        activity.startActivityForResult(intent, requestCode);
    }
}
