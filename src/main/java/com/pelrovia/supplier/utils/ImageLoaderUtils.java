/*
 * Loads images into ImageViews with Picasso, choosing between a remote URL and a local file path
 * by whether the source text starts with "http". Each method sets its own options on that split,
 * such as a placeholder, a fixed resize or, for local files in loadImage, a downscaling transform.
 * loadImageWithProgress hands everything to ProgressImageLoader.
 */
package com.pelrovia.supplier.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.utils.image.ProgressImageLoader;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;

public class ImageLoaderUtils {
    /**
     * imageSourceUrl must not be null, since startsWith is called on it first.
     */
    public static void loadImage(Context context, String imageSourceUrl, ImageView imageView, Callback cb) {
        // Any source starting with "http", https included, loads with a placeholder, and cb is
        // passed on for remote and local sources alike.
        if (imageSourceUrl.startsWith("http")) {
            Picasso.with(context).load(imageSourceUrl).placeholder(R.drawable.empty).into(imageView, cb);
        } else {
            Picasso.with(context).load(new File(imageSourceUrl)).transform(new Transformation() {
                @Override
                public Bitmap transform(Bitmap bitmap) {
                    // Width and height are scaled separately to exactly 480x800 whatever the
                    // aspect ratio, e.g. 960x800 gets factors 0.5 and 1.0.
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();

                    int newWidth = 480;
                    int newHeight = 800;

                    float scaleWidth = ((float) newWidth) / width;
                    float scaleHeight = ((float) newHeight) / height;

                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);

                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                    // Picasso's Transformation contract needs the source recycled when a new
                    // bitmap is returned; createBitmap may return the same bitmap, which must stay
                    // usable.
                    if (newBitmap != bitmap) {
                        bitmap.recycle();
                    }

                    return newBitmap;
                }

                @Override
                public String key() {
                    return "local";
                }
            }).fit().centerInside().config(Bitmap.Config.RGB_565).into(imageView, cb);
        }
    }

    public static void loadImageWithPlaceholder(Context context, String imageSourceUrl, int placeholder, ImageView imageView) {
        // Only remote sources get the placeholder.
        if (imageSourceUrl.startsWith("http")) {
            Picasso.with(context).load(imageSourceUrl).placeholder(placeholder).into(imageView);
        } else {
            Picasso.with(context).load(new File(imageSourceUrl)).into(imageView);
        }
    }

    public static void loadImageResized(Context context, String imageSourceUrl, ImageView imageView, int width, int height) {
        if (imageSourceUrl.startsWith("http")) {
            // Both branches resize to exactly width by height.
            Picasso.with(context).load(imageSourceUrl).resize(width, height).into(imageView);
        } else {
            Picasso.with(context).load(new File(imageSourceUrl)).resize(width, height).into(imageView);
        }
    }

    public static void loadImageResource(Context context, Integer imageSourceId, ImageView imageView) {
        // A null imageSourceId throws NullPointerException when unboxed.
        Picasso.with(context).load(imageSourceId.intValue()).into(imageView);
    }

    public static void loadImageWithProgress(String imageSourceUrl, ImageView imageView, ProgressWheel progressWheel, TextView textView) {
        ProgressImageLoader.load(imageSourceUrl, imageView, progressWheel, textView);
    }
}
