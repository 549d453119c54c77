/*
 * Rebuilds ImageModel lists in place. It can drop entries whose url does not start with "http",
 * append URLs as new entries, or copy another list by url.
 */
package com.pelrovia.supplier.framework.base;

import com.pelrovia.supplier.model.ImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理图片的集合，对图片集合的添加、删除、替换等
 */

public abstract class ImageListBase extends BroadcastHandler
{

    //动态生成图片集合数据
    public List<ImageModel> buildImageList(List<ImageModel> origin, List<String> imageUrlList)
    {
        // A null origin gives a new list; imageUrlList itself is iterated, so it must not be null.
        if (origin == null)
        {
            origin = new ArrayList<>();
        }
        removeLocalImages(origin);
        for (String imageUrl : imageUrlList)
        {
            origin.add(new ImageModel(imageUrl));
        }

        return origin;
    }

    /**
     * 替换图片集合
     */
    public List<ImageModel> replaceImages(List<ImageModel> origin, List<ImageModel> source)
    {
        // origin is cleared and refilled with new ImageModel objects built from each source url,
        // so it shares no elements with source; a null source leaves origin empty.
        origin.clear();
        if (source != null)
            for (ImageModel image : source)
            {
                origin.add(new ImageModel(image.url));
            }

        return origin;
    }

    /**
     * 删除本地图片
     */
    public void removeLocalImages(List<ImageModel> list)
    {
        List<ImageModel> removeItems = new ArrayList<>();
        for (ImageModel item : list)
        {
            // The prefix test keeps both http and https URLs; an item with a null url would throw
            // here.
            if (!item.url.startsWith("http"))
                removeItems.add(item);
        }

        // Items are collected first and removed afterwards, so list is not modified while the loop
        // iterates over it.
        list.removeAll(removeItems);
        removeItems.clear();
    }
}
