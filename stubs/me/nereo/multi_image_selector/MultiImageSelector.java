/*
 * Stand-in for MultiImageSelector (not served by any Maven registry): builder that starts
 * MultiImageSelectorActivity for a result. The picked file paths come back as the String
 * ArrayList extra MultiImageSelectorActivity.EXTRA_RESULT ("select_result") with RESULT_OK.
 * Defaults: camera tile shown, multi mode, up to 9 images, nothing preselected.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class MultiImageSelector {

    private boolean showCamera = true;
    private int count = 9;
    private boolean single = false;
    private ArrayList<String> origin;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** Whether the first cell of the grid takes a photo. */
    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    /** The most images that can be picked in multi mode. */
    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /** One image: a tap on it returns it at once. */
    public MultiImageSelector single() {
        single = true;
        return this;
    }

    /** Several images, ticked one by one and returned with the done button. */
    public MultiImageSelector multi() {
        single = false;
        return this;
    }

    /** Paths shown as already picked. */
    public MultiImageSelector origin(ArrayList<String> images) {
        origin = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(createIntent(activity), requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(createIntent(fragment.getActivity()), requestCode);
    }

    private Intent createIntent(Context context) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_MAX_COUNT, count);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SINGLE, single);
        if (origin != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_ORIGIN, origin);
        }
        return intent;
    }
}
