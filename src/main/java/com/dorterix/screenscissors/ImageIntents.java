/*
 * Builds implicit intents that share, edit, attach or crop an image file through a FileProvider
 * content uri, and offers two standalone helpers: printing an image uri and reading image
 * dimensions without decoding pixels. Each intent builder turns the file into a content uri and
 * sets read and write grant flags, and on API 24 and later it also grants those permissions
 * directly to every package whose activity resolves the intent. The crop builder also picks a
 * fresh output file next to the input. No state is shared between calls apart from the log tag.
 */
package com.dorterix.screenscissors;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.print.PrintHelper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * Intent factory class for different implicit intents
 */
public final class ImageIntents {
    /**
     * The log tag is the simple class name.
     */
    static String TAG = ImageIntents.class.getSimpleName();
    /**
     * Get send image intent
     * @param context context
     * @param imageFile image file
     * @return intent
     */
    public static Intent getSendIntent(Context context, File imageFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The authority is the package name plus ".provider", and the file must lie under a path
        // that provider exposes or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // setFlags replaces any earlier flags rather than adding to them.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // From API 24 the uri is also granted explicitly to each package that handles the intent
        // under MATCH_DEFAULT_ONLY, on top of the flags the intent carries.
        if (Build.VERSION.SDK_INT > 23) {
            List<ResolveInfo> acts = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo c : acts) {
                String packageName = c.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        return intent;
    }

    /**
     * Get edit image intent
     * @param context context
     * @param imageFile image file
     * @return intent
     */
    public static Intent getEditIntent(Context context, File imageFile) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);
        intent.setDataAndType(uri, "image/*");
        // EXTRA_OUTPUT points at the same uri, so an editor that honours it writes back over the
        // input file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (Build.VERSION.SDK_INT > 23) {
            List<ResolveInfo> acts = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo c : acts) {
                String packageName = c.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }

        return intent;
    }

    /**
     * Get attach image intent
     * @param context context
     * @param imageFile image file
     * @return intent
     */
    public static Intent getAttachIntent(Context context, File imageFile) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);
        intent.setDataAndType(uri, "image/*");
        // The mime type is also passed as a plain extra, alongside the one set with the data.
        intent.putExtra("mimeType", "image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (Build.VERSION.SDK_INT > 23) {
            List<ResolveInfo> acts = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo c : acts) {
                String packageName = c.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }

        return intent;
    }

    /**
     * Get crop image intent
     * @param context context
     * @param inPath path of the input image
     * @return intent
     */
    public static Intent getCropIntent(Context context, String inPath) {
        File inFile = new File(inPath);
        String path = inFile.getParent();
        // The directory gets a trailing slash so a file name can be appended, for example
        // "/sdcard/Pictures" becomes "/sdcard/Pictures/".
        if (!path.endsWith("/")) {
            path += "/";
        }
        String name = inFile.getName();
        // The split happens only at the last dot: "a.b.png" gives ["a.b", "png"], and a name with
        // no dot gives one element and so an empty extension.
        String[] box = name.split("\\.(?=[^\\.]+$)");
        name = box[0] + "_crop";
        String extension = "";
        if (box.length > 1) {
            extension = "." + box[1];
        }

        // Names are probed until one is free: for shot.png it tries shot_crop.png, then
        // shot_crop1.png, shot_crop2.png and so on.
        int i = 1;
        while (new File(path + name + extension).exists()) {
            try {
                name = box[0] + "_crop" + i;
                i ++;
            } catch (Exception e) {
            }
        }
        path = path + name + extension;

        Intent intent = new Intent("com.android.camera.action.CROP");
        // Unlike the other builders, this one uses a fixed authority string instead of deriving it
        // from the package name.
        Uri inUri = FileProvider.getUriForFile(context, "com.dorterix.screenscissors.provider", new File(inPath));
        Uri outUri = FileProvider.getUriForFile(context, "com.dorterix.screenscissors.provider", new File(path));

        intent.setDataAndType(inUri, "image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // return-data false asks the cropper to write its result to the output uri instead of
        // returning a bitmap in the result.
        intent.putExtra("return-data", false);
        if (Build.VERSION.SDK_INT > 23) {
            List<ResolveInfo> acts = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo c : acts) {
                String packageName = c.activityInfo.packageName;
                // Both the input and output uris are granted, so the cropper can read the source
                // and write the new file.
                context.grantUriPermission(packageName, inUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                context.grantUriPermission(packageName, outUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }

        return intent;
    }

    /**
     * Print an image out of an Uri
     * @param context context
     * @param imageUri image uri
     */
    public static void printImage(Context context, Uri imageUri) {
        // A null uri prints nothing.
        if (imageUri == null)
            return;

        String path = null;
        // Tries the file path from the media store for a readable name; when there is no cursor,
        // row or path column, the uri's last segment is used.
        Cursor cursor = context.getContentResolver().query(imageUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index >= 0 && cursor.moveToFirst())
                path = cursor.getString(column_index);
            cursor.close();
        }

        String name;
        if (path != null) {
            // The file name from the path becomes the print job name, for example
            // ".../Pictures/shot.png" gives "shot.png".
            name = Uri.parse(path).getLastPathSegment();
        } else {
            name = imageUri.getLastPathSegment();
        }

        PrintHelper printHelper = new PrintHelper(context);
        try {
            // printBitmap loads the bitmap from the uri; if the uri cannot be opened, the
            // exception is only logged and nothing is printed.
            printHelper.printBitmap(name, imageUri);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Error printing an image", e);
        }
    }

    /**
     * Get size of an image without decoding it
     * @param path path of the image
     * @return an array of image size. {width, height}
     */
    public static int[] getImageSize(String path) {
        int width = 0;
        int height = 0;
        BitmapFactory.Options options;
        try (InputStream inStream = new FileInputStream(new File(path))) {
            options = new BitmapFactory.Options();
            // Only the bounds are decoded, so no pixel memory is allocated and the sizes are read
            // back from the options.
            options.inJustDecodeBounds = true;
            //The options will be set
            BitmapFactory.decodeStream(inStream, null, options);
            width = options.outWidth;
            height = options.outHeight;
        } catch (Exception | Error ignored) { }

        // For a 1080 by 1920 image the result is {1080, 1920}.
        int[] imageSize = new int[2];
        imageSize[0] = width;
        imageSize[1] = height;
        return imageSize;
    }
}
