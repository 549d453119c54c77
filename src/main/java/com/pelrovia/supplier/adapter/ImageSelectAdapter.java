/*
 * Backs a grid of picked images that ends in an add tile while fewer than maxCount images are
 * present. The cell at position images.size() is that tile: it shows the addIconRes drawable and
 * hides the delete button. Every other cell loads its image's url at a reduced size and shows a
 * delete button. Pressing it removes that entry from the list the adapter was given and refreshes
 * the grid.
 */
package com.pelrovia.supplier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.ImageModel;
import com.pelrovia.supplier.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 选择图片adapter
 */
public class ImageSelectAdapter extends BaseAdapter {

    /**
     * Default limit of twelve images; once the list holds that many, the add tile is dropped.
     */
    private int maxCount = 12;
    private Context context;
    private int addIconRes;
    private LayoutInflater inflater;
    private List<ImageModel> images;

    public ImageSelectAdapter(Context context, List<ImageModel> images, int addIconRes) {
        this.context = context;
        this.images = images;
        this.addIconRes = addIconRes;
        this.inflater = LayoutInflater.from(context);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setImages(List<ImageModel> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 3 images and maxCount 12 the grid has 4 cells, the last being the add tile. With 12
        // images it has exactly 12 cells.
        return images.size() < maxCount ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so an image cannot be fetched through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_image, parent, false);
            holder = new ImageHolder();
            holder.imageView = convertView.findViewById(R.id.iv_selected);
            holder.deleteView = convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        if (images != null) {
            // Position equal to the list size is the extra add cell counted in getCount.
            if (position == images.size()) {
                holder.deleteView.setVisibility(View.GONE);
                ImageLoaderUtils.loadImageResource(context, addIconRes, holder.imageView);
            } else {
                holder.deleteView.setVisibility(View.VISIBLE);
                // Requested from ImageLoaderUtils at a fixed 110 and 75 size rather than at full
                // resolution.
                ImageLoaderUtils.loadImageResized(context, images.get(position).url, holder.imageView, 110, 75);
            }
        }
        // Rebound on every call, so a recycled cell deletes the entry at its current position, not
        // the one it first showed. The removal changes the caller's list in place.
        holder.deleteView.setOnClickListener(v -> {
            images.remove(position);
            notifyDataSetChanged();
        });
        return convertView;
    }

    static class ImageHolder {

        ImageView imageView;
        ImageView deleteView;
    }
}
