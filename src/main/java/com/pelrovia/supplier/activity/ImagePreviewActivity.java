/*
 * Shows a swipeable pager of images with a "current/total" title. start opens it to view only,
 * from a list of URL strings. createIntent takes a source value, and any source above 0 enables a
 * delete menu and makes leaving return the edited list as RESULT_OK. images, position and adapter
 * are shared by paging, deletion and the result, and every deletion rebuilds the adapter from the
 * shortened list.
 */
package com.pelrovia.supplier.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.app.view.popup.CommonPopup;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.adapter.image.ImagePagerAdapter;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.model.ImageModel;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ImagePagerAdapter.OnPhotoClickListener {

    @BindView(R.id.view_pager)
    com.app.view.ViewPager mViewPager;

    private ImagePagerAdapter adapter;

    /**
     * Read from the "images" extra in bindViews and shortened in place by deletions. It is the
     * same list sent back in finishWithResult.
     */
    private ArrayList<ImageModel> images;

    /**
     * Zero-based index of the page on screen, kept in sync by onPageSelected.
     */
    private int position = 0;

    /**
     * True only when source > 0. It gates both the delete menu and the delete action.
     */
    private boolean hasSource = false;

    private int source = 0;

    public static void start(Context context, int index, List<String> list) {
        // A null or empty list returns without launching anything, so the pager never opens with
        // no pages.
        if (list == null || list.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("index", index);

        ArrayList<ImageModel> images = new ArrayList<>();
        // Each URL is wrapped in an ImageModel, and the ArrayList is passed because
        // Bundle.putSerializable needs a Serializable value.
        for (String url : list) {
            images.add(new ImageModel(url));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", images);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Unlike start, this does no empty check and only builds the intent. A source above 0 puts the
     * screen in edit mode.
     */
    public static Intent createIntent(Context context, int index, ArrayList<ImageModel> images, int source) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("index", index);
        Bundle bundle = new Bundle();
        bundle.putSerializable("images",images);
        intent.putExtras(bundle);
        intent.putExtra("source",source);
        return intent;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        images = (ArrayList<ImageModel>) getIntent().getSerializableExtra("images");
        int index = getIntent().getIntExtra("index", 0);
        source = getIntent().getIntExtra("source",0);
        if (source > 0) {
            hasSource = true;
        }
        adapter = new ImagePagerAdapter(images, this);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(index);
        // Called directly so the title is set even when setCurrentItem does not change page, as
        // with index 0, where ViewPager fires no selection callback.
        onPageSelected(index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // Remembers the current page and shows "current/total" as title
    @Override
    public void onPageSelected(int position) {
        this.position = position;
        if (images != null) {
            // Converts the zero-based position for display. Position 2 of 5 images shows "3/5".
            setTitleText((this.position + 1) + "/" + images.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPhotoClick() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without a source no menu is inflated, though true is still returned.
        if (hasSource) {
            getMenuInflater().inflate(R.menu.image_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.image_menu_delete && hasSource) {
            new CommonPopup.Builder("确定删除此图片吗?", 125, this)
                    .setCancelText(0, "否")
                    .setSure(0, "是", () -> {
                         // Removes the image on screen. If the list is left empty, the result is
                         // sent and the activity finishes. Otherwise position steps back one
                         // unless already 0, so deleting the last of 3 (position 2) shows "2/2",
                         // and deleting position 0 shows the image that moved into slot 0.
                         images.remove(position);
                        if (images.size() == 0) {
                            finishWithResult();
                        } else {
                            if (position>0) {
                                position--;
                            }
                        }
                        // A new adapter over the shortened list is set so the pager drops the
                        // deleted page, and onPageSelected refreshes the title.
                        adapter = new ImagePagerAdapter(images, this);
                        mViewPager.setAdapter(adapter);
                        mViewPager.addOnPageChangeListener(this);
                        mViewPager.setCurrentItem(position);
                        onPageSelected(position);
                    })
                    .setDialogHeight(335)
                    .create().show();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back returns the current list as the result instead of finishing without
        // one.
        if (source > 0) {
            finishWithResult();
        } else {
            super.onBackPressed();
        }
    }

    private void finishWithResult() {
        // The switch has only a default branch, so every source value takes the same path, sending
        // the list with any deletions under "images" with RESULT_OK.
        switch (source) {
            default:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("images", images);
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
