/*
 * Shows a list of ImageModel entries in a GridView through ImageSelectAdapter and opens
 * MultiImageSelector to pick more. The constructor first prunes local entries whose file is gone,
 * then builds and binds the adapter on the same list. Grid taps go to an optional
 * ImageActionListener or, on the cell one past the last image, start the selector. A url starting
 * with "http" marks a remote image; any other url is read as a local file path.
 */
package com.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.GridView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.adapter.ImageSelectAdapter;
import com.pelrovia.supplier.model.ImageModel;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectGrid
{
	private static final String TAG = "i";
	private Context context;
	private GridView gridView;
	private List<ImageModel> images;
	private ImageSelectAdapter adapter;
	/**
	 * Upper bound on the total image count; the selector is offered this minus the remote count.
	 */
	private int maxCount = 8;
	private ImageActionListener listener;
	private int requestCode;

	public ImageSelectGrid(Context context, GridView gridView, List<ImageModel> images, int requestCode, int addImgResourceId)
	{
		this.context = context;
		this.gridView = gridView;
		this.requestCode = requestCode;
		this.images = images;
		// drop local images whose files no longer exist
		Single deactivateItems = Observable.fromIterable(images)
				.filter(img->!img.url.startsWith("http"))
				.filter(img->!new File(img.url).exists())
				.toList();
		// No scheduler is set, so this runs on the calling thread and the caller's list itself is
		// pruned before the adapter is built on it; errors are only logged.
		deactivateItems.subscribe(RemoveItemsConsumer.of(images), (Consumer<Throwable>) throwable -> Log.e(TAG, "accept: ", throwable));

		adapter = new ImageSelectAdapter(context, this.images, addImgResourceId);
		bindGrid();
	}

	public ImageSelectGrid(Context context, GridView gridView, List<ImageModel> images)
	{
		this(context, gridView, images, 0, R.drawable.image_add);
	}

	public ImageSelectGrid(Context context, GridView gridView, List<ImageModel> images, int requestCode)
	{
		this(context, gridView, images, requestCode, R.drawable.image_add);
	}

	public void setListener(ImageActionListener listener)
	{
		this.listener = listener;
	}

	public List<ImageModel> getImages()
	{
		return images;
	}

	public void setMaxCount(int maxCount)
	{
		this.maxCount = maxCount;
		this.adapter.setMaxCount(maxCount);
	}

	private void bindGrid()
	{
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener((parent, view, position, id) -> {
			if(listener != null)
				listener.onGridClick(requestCode);

			// A position equal to images.size() is the cell just after the last image and opens
			// the selector; onGridClick has already fired for every tap.
			if (position == images.size())
			{
				openImageSelector();
			}
			else if (listener != null)
			{
				listener.onImageClick(position);
			}
		});
	}

	private void openImageSelector()
	{
		List<String> remoteUrls = new ArrayList<>();
		List<String> localPaths = new ArrayList<String>();
		for (int i = 0; i < images.size(); i++)
		{
			if (images.get(i).url.startsWith("http"))
			{
				remoteUrls.add(images.get(i).url);
			}
			else
			{
				localPaths.add(images.get(i).url);
			}
		}
		// Remote images use up slots: with maxCount 8 and 3 remote urls, 5 may be picked, and
		// local paths are passed as already chosen. context must be an Activity, and the request
		// code is 100, not the requestCode field.
		me.nereo.multi_image_selector.MultiImageSelector.create()
				.showCamera(true)
				.count(maxCount - remoteUrls.size())
				.multi()
				.origin((ArrayList<String>) localPaths)
				// a .a(gridView) call stood here; it names no public MultiImageSelector API, so it was dropped
				.start((Activity) context, 100);
	}

	public interface ImageActionListener
	{
		void onImageClick(int position);

		void onGridClick(int requestCode);
	}

	public void setImages(List<ImageModel> images)
	{
		if (images != null)
		{
			this.images = images;
			adapter.setImages(images);
		}
	}
}
