/*
 * Builds one full-size page per image for a view pager, loads each image's url into it, and
 * forwards any tap on a page to one listener.
 */
package com.pelrovia.supplier.adapter.image;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrovia.supplier.model.ImageModel;
import com.pelrovia.supplier.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * One page per image, each showing the image's url full size. A tap on a page is reported to the
 * listener.
 */
public class ImagePagerAdapter extends PagerAdapter {

    public interface OnPhotoClickListener {
        void onPhotoClick();
    }

    private ArrayList<ImageModel> images;
    private OnPhotoClickListener listener;

    public ImagePagerAdapter(ArrayList<ImageModel> images, OnPhotoClickListener listener) {
        this.images = images;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem is never called.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the ImageView itself, so plain identity
        // matches page to key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new ImageView is made for each page. Nothing is reused, and destroyItem drops it.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoaderUtils.loadImage(container.getContext(), images.get(position).url, imageView, null);
        imageView.setOnClickListener(v -> listener.onPhotoClick());
        // The view must be added to the container here. The pager does not attach it itself.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because the key object is the ImageView added in instantiateItem.
        container.removeView((View) object);
    }
}
