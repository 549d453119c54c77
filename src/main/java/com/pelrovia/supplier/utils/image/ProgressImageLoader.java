package com.pelrovia.supplier.utils.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Shows an image with its download progress: the wheel and the percentage text are visible while
 * it loads and hidden once it is shown or has failed.
 */
public class ProgressImageLoader {

    public static void load(String imageSourceUrl, ImageView imageView, final ProgressWheel progressWheel, final TextView textView) {
        ImageLoader.getInstance().displayImage(imageSourceUrl, imageView, null, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressWheel.setProgress(0);
                progressWheel.setVisibility(View.VISIBLE);
                textView.setText("0%");
                textView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressWheel.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressWheel.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // total is -1 when the server sends no length; the wheel then stays where it is.
                if (total > 0) {
                    progressWheel.setProgress((float) current / total);
                    textView.setText(current * 100 / total + "%");
                }
            }
        });
    }
}
