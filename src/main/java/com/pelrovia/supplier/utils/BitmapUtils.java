/*
 * Turns an image file into compressed bytes in memory by one of two paths. compressFileToBytes
 * keeps files under 200 KB at full size as PNG, and shrinks larger ones by a sample size worked
 * out from the file size before writing JPEG at quality 50. decodeScaledBytes samples an image
 * down toward 480x800 and passes it to compressToBytes, which lowers JPEG quality in steps until
 * the output is about 100 KB or less.
 */
package com.pelrovia.supplier.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Returns null for a null or empty path, when the file cannot be decoded, or when closing the
     * stream throws.
     */
    public static byte[] compressFileToBytes(String imageFileUri) {
        if (TextUtils.isEmpty(imageFileUri)) {
            return null;
        }

        Bitmap bitmap;
        byte[] outBytes;

        try {
            File f = new File(imageFileUri);
            long bytes = f.length();
            if(bytes >= 200 * 1024) {
                // Decode image size
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageFileUri, bounds);

                int originHeight = bounds.outHeight;
                int originWidth = bounds.outWidth;

                // be is the square root of the size ratio, because sampling divides both sides and
                // so the pixel count by its square; an 800 KB file gives sqrt(4) = 2 and
                // inSampleSize 2, while a 250 KB file gives about 1.12, rounded to 1, so it is
                // only recompressed.
                double be = Math.sqrt(bytes / (200 * 1024.0f));
                bounds.outHeight = (int) (originHeight / be);
                bounds.outWidth = (int) (originWidth / be);
                bounds.inSampleSize = (int) (be + 0.5);
                bounds.inJustDecodeBounds = false;

                bitmap = BitmapFactory.decodeFile(imageFileUri, bounds);
                if (bitmap == null) {
                    return null;
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

                outBytes = baos.toByteArray();
                baos.close();
            } else{
                bitmap = BitmapFactory.decodeFile(imageFileUri);
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Android ignores the quality argument for PNG, which is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                    outBytes = baos.toByteArray();

                    return outBytes;
                } else {
                    return null;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return outBytes;
    }

    public static byte[] decodeScaledBytes(String fileUrl) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // This first pass fills outWidth and outHeight without decoding any pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(fileUrl, options);


        options.inJustDecodeBounds = false;

        int w = options.outWidth;
        int h = options.outHeight;

        float ww = 480.0F;
        float hh = 800.0F;

        int be = 1;

        // The longer side is compared with 480 wide or 800 tall, e.g. 2000x1000 gives
        // (int)(2000/480) = 4. Square images are compared with 800 tall.
        if (w > h && w > ww) {
            be = (int) (options.outWidth / ww);
        } else if (w <= h && h > hh) {
            be = (int) (options.outHeight / hh);
        }

        // The conditions above make be at least 1 whenever they set it, and a sample size of 1
        // means no downsampling.
        options.inSampleSize = be > 0 ? be : 1;

        Bitmap bitmap  = BitmapFactory.decodeFile(fileUrl, options);

        return compressToBytes(bitmap);

    }

    private static byte[] compressToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int quality = 100;

        // Integer division ends the loop once the size is under 101 KB or quality reaches 0;
        // quality steps 100, 90, 80 and so on.
        while ( (baos.toByteArray().length / 1024) > 100 && quality > 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
        }

        // If quality reaches 0 first, the quality-0 output is returned even when it is still over
        // 100 KB.
        return baos.toByteArray();
    }
}
