/*
 * Edits the seller details of the Products passed in the launching Intent, using four text fields
 * and a grid of up to 12 qualification images. initData fills the fields from the Products and
 * then asks the presenter for known sellers. showSellers fills an empty form from the first seller
 * and feeds the names into an autocomplete dropdown; picking a name copies that seller's fields
 * and images. saveDraft writes the fields, plus the images as JSON, back into the Products and
 * broadcasts it locally; it runs on destroy, before upload in submit, and when the home receiver
 * fires. submit checks the fields in order and hands the Products and images to the presenter for
 * upload.
 */
package com.pelrovia.supplier.activity.business;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.app.view.EditTextPlus;
import com.app.view.ImageSelectGrid;
import com.app.view.NoScrollGridView;
import com.app.view.bottombuttons.BottomButtons;
import com.app.view.popup.ListPopupManager;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.ImagePreviewActivity;
import com.pelrovia.supplier.adapter.LayoutFilterAdapter;
import com.pelrovia.supplier.broadcast.HomeBroadcastReceiver;
import com.pelrovia.supplier.listener.RefreshListener;
import com.pelrovia.supplier.framework.base.NewBaseActivity;
import com.pelrovia.supplier.framework.base.ProgressCallback;
import com.pelrovia.supplier.model.ImageModel;
import com.pelrovia.supplier.model.business.Products;
import com.pelrovia.supplier.model.business.Seller;
import com.pelrovia.supplier.utils.JsonUtils;
import com.pelrovia.supplier.utils.ListUtils;
import com.pelrovia.supplier.utils.SimpleTextWatcher;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Serves as the presenter's seller view, as the listener for image clicks in the grid, and as the
 * item-click listener for the name field's dropdown.
 */
public class SellerInfoActivity extends NewBaseActivity<SellerPresenter> implements AdapterView.OnItemClickListener, ImageSelectGrid.ImageActionListener, SellerContract.SellerView {
    /**
     * The Products read from the Intent. Edits reach it through saveDraft and onActivityResult,
     * and it is the object that is broadcast and uploaded.
     */
    private Products products;
    private List<ImageModel> images;
    @BindView(R.id.etp_seller_name)
    EditTextPlus etpSellerName;
    @BindView(R.id.etp_seller_contact)
    EditTextPlus etpSellerContact;
    @BindView(R.id.etp_seller_contact_way)
    EditTextPlus etpSellerContactWay;
    @BindView(R.id.etp_seller_license)
    EditTextPlus etpSellerLicense;
    @BindView(R.id.grid_seller_file)
    NoScrollGridView gridSellerFile;
    @BindView(R.id.bottom_buttons)
    BottomButtons bottomButtons;

    private ImageSelectGrid imageAdapter;
    private IntentFilter closeDialogFilter;
    private HomeBroadcastReceiver homeReceiver;
    /**
     * Parallel to sellers: name i belongs to seller i, and onItemClick relies on this to map a
     * picked name back to its seller. It stays empty until showSellers rebuilds it.
     */
    private List<String> sellerNames = new ArrayList<>();
    private List<Seller> sellers;
    /**
     * Passed unchanged to the presenter's upload call.
     */
    private String spName;

    /**
     * initData reads back the same "sp_name" and "products" keys. The Products must be present,
     * because initData dereferences it at once.
     */
    public static Intent createIntent(Context context, String spName, Products products) {
        Intent intent = new Intent(context, SellerInfoActivity.class);
        intent.putExtra("sp_name", spName);
        intent.putExtra("products", products);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_info;
    }

    @Override
    protected void initView() {
        setTitleText("卖方信息");
        images = new ArrayList<>();
        imageAdapter = new ImageSelectGrid(this, gridSellerFile, images);
        imageAdapter.setListener(this);
        // Tapping the name field offers the seller names after a one-second delay, but only while
        // the field is empty.
        etpSellerName.getEditText().setOnClickListener(v -> showSuggestionsDelayed(sellerNames, etpSellerName));
        imageAdapter.setMaxCount(12);
        bottomButtons.setListener(button -> submit());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is built once and reused across resumes. submit unregisters it and sets it
        // to null, so a later resume builds a fresh one.
        if (homeReceiver == null) {
            homeReceiver = new HomeBroadcastReceiver(new RefreshListener() {
                @Override
                public void onRefresh() {
                    saveDraft();
                }
            });
        }
        // closeDialogFilter is created in initData, which therefore has to run before the first
        // resume. The receiver's refresh callback saves the draft.
        registerReceiver(homeReceiver, closeDialogFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Refreshed from the grid so that buildImageList receives the images currently shown.
            images = imageAdapter.getImages();
            // 100 is the image picker result and 300 is the preview result started from
            // onImageClick.
            if (requestCode == 100) {
                ArrayList<String> selectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                imageAdapter.setImages(presenter.buildImageList(images, selectPath));
            } else if (requestCode == 300) {
                if (data != null && data.getExtras() != null) {
                    // The preview screen returns the whole edited list, which replaces the grid's
                    // contents.
                    ArrayList<ImageModel> selectResult = (ArrayList<ImageModel>) data.getSerializableExtra("images");
                    imageAdapter.setImages(selectResult);
                }
            }
            // Runs after either result, so the JSON in products matches the grid even if no draft
            // save follows.
            products.sellerImages = new Gson().toJson(imageAdapter.getImages());
        }
    }

    @Override
    protected void initData() {
            // Holds the object put there by createIntent. The lines below read its fields without
            // a null check.
            products = (Products) getIntent().getSerializableExtra("products");
        spName = getIntent().getStringExtra("sp_name");
        // A null or empty sellerImages string leaves the grid empty; otherwise the JSON array is
        // parsed into ImageModel objects.
        if (!TextUtils.isEmpty(products.sellerImages)) {
            images = JsonUtils.fromJsonArray(products.sellerImages, ImageModel.class);
            imageAdapter.setImages(images);
        }
        etpSellerName.setText(products.sellerName);
        etpSellerContact.setText(products.sellerContact);
        etpSellerContactWay.setText(products.sellerContactWay);
        etpSellerLicense.setText(products.sellerLicense);

        if (!TextUtils.isEmpty(products.sellerImages)) {
            imageAdapter.setImages(JsonUtils.fromJsonArray(products.sellerImages, ImageModel.class));
        }
        // Picks the seller type from the product type. For example, type 1 requests sellers of
        // type 2, while type 2 or 3 requests type 1.
        presenter.loadSellers(products.type == 1 ? 2 : 1);
        // Registered with homeReceiver in onResume.
        closeDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    @Override
    protected void onContentViewAttached(View contentView) {

    }

    @Override
    public void onGridClick(int pickerType) {

    }

    @Override
    protected Class getPresenterClass() {
        return SellerPresenter.class;
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }


    @Override
    public void showSellerImages(List<ImageModel> images) {

    }

    /**
     * Fills the form from the first seller only when the name field is still empty, so values
     * restored from the Products in initData are kept. An empty list is stored, but the form and
     * sellerNames stay unchanged.
     */
    @Override
    public void showSellers(List<Seller> sellers) {
        this.sellers = sellers;
        if (!ListUtils.isEmpty(sellers)) {
            if (TextUtils.isEmpty(etpSellerName.getText())) {
                etpSellerName.setText(sellers.get(0).sellerName);
                etpSellerContact.setText(sellers.get(0).sellerContact);
                etpSellerContactWay.setText(sellers.get(0).sellerContactWay);
                etpSellerLicense.setText(sellers.get(0).sellerLicense);
                if (!ListUtils.isEmpty(sellers.get(0).sellerImages))
                    imageAdapter.setImages(sellers.get(0).sellerImages);
            }

            // Rebuilt in list order so that each name's index equals its seller's index.
            sellerNames = new ArrayList<>();
            for (Seller seller : sellers) {
                sellerNames.add(seller.sellerName);
            }
            setupAutoComplete(etpSellerName, sellerNames);
        }
    }

    @Override
    public List<ImageModel> getSellerImages() {
        return imageAdapter.getImages();
    }

    /**
     * Wires one name field. If there are choices and the field is empty, the popup opens after 100
     * ms. After that, clearing the text reopens the popup and typing closes it. The adapter
     * filters the same choices as the user types, and picks from it go to onItemClick.
     */
    private void setupAutoComplete(EditTextPlus inputView, List<String> choices) {
        if (choices.size() > 0 && TextUtils.isEmpty(inputView.getText()))
            inputView.getEditText().postDelayed(() -> ListPopupManager.showOrRefresh(SellerInfoActivity.this, choices, inputView.getEditText(), SellerInfoActivity.this), 100);
        inputView.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The check on isPopupShowing skips the call while the field's own dropdown is
                // already open.
                if (TextUtils.isEmpty(s.toString()) && !inputView.getEditText().isPopupShowing()) {// 输入框空时，显示下拉列表
                    ListPopupManager.showOrRefresh(SellerInfoActivity.this, choices, inputView.getEditText(), SellerInfoActivity.this);
                } else if (!TextUtils.isEmpty(s.toString())) {
                    ListPopupManager.dismissPopup();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        inputView.getEditText().setAdapter(new LayoutFilterAdapter<>(this, android.R.layout.simple_list_item_1, choices));
        inputView.getEditText().setOnItemClickListener(this);

    }

    /**
     * Waits 1000 ms instead of setupAutoComplete's 100 ms, and posts nothing when the field
     * already has text.
     */
    private void showSuggestionsDelayed(List<String> suggestions, EditTextPlus inputView) {
        if (TextUtils.isEmpty(inputView.getText()))
            inputView.getEditText().postDelayed(() -> ListPopupManager.showOrRefresh(SellerInfoActivity.this, suggestions, inputView.getEditText(), SellerInfoActivity.this), 1000);
    }

    /**
     * Checks the five required inputs in a fixed order and toasts only for the first one missing.
     * For example, with both the contact and the license empty, only the contact message appears.
     */
    private void submit() {
        if (TextUtils.isEmpty(etpSellerName.getText())) {
            AppContext.showToast("请输入卖方名称");
        } else if (TextUtils.isEmpty(etpSellerContact.getText())) {
            AppContext.showToast("请输入卖方联系人");
        } else if (TextUtils.isEmpty(etpSellerContactWay.getText())) {
            AppContext.showToast("请输入卖方联系方式");
        } else if (TextUtils.isEmpty(etpSellerLicense.getText())) {
            AppContext.showToast("请输入卖方营业执照编号");
        } else if (ListUtils.isEmpty(imageAdapter.getImages())) {
            AppContext.showToast("请选择卖方资质文件");
        } else {
            // When products is null, a complete form does nothing.
            if (products != null) {
                // The order of these steps matters. The draft is saved and broadcast first. The
                // receiver is then unregistered and nulled, so onDestroy skips unregistering it
                // again. Only then does the upload start.
                saveDraft();
                unregisterReceiver(homeReceiver);
                homeReceiver = null;
                presenter.uploadSellerImages(products, imageAdapter.getImages(), spName);
            }
        }
    }

    /**
     * Scans sellerNames for the picked text and copies that seller's four fields and images into
     * the form; a seller without images empties the grid. If two sellers share a name, each match
     * is applied in turn and the last one wins.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = (String) parent.getAdapter().getItem(position);
        for (int i = 0; i < sellerNames.size(); i++) {
            if (sellerNames.get(i).equals(item)) {
                etpSellerName.setText(sellers.get(i).sellerName);
                etpSellerContact.setText(sellers.get(i).sellerContact);
                etpSellerContactWay.setText(sellers.get(i).sellerContactWay);
                etpSellerLicense.setText(sellers.get(i).sellerLicense);
                if (!ListUtils.isEmpty(sellers.get(i).sellerImages)) {
                    // A new ArrayList is made, so the grid holds its own list rather than the
                    // Seller's.
                    images = new ArrayList<>(sellers.get(i).sellerImages);
                } else
                    images = new ArrayList<>();
                imageAdapter.setImages(images);
            }
        }
    }

    @Override
    public void onImageClick(int position) {
        // Request code 300 brings the edited list back through onActivityResult, which replaces
        // the grid's contents.
        Intent intent = ImagePreviewActivity.createIntent(this, position, (ArrayList<ImageModel>) imageAdapter.getImages(), 2);
        startActivityForResult(intent, 300);
    }

    @Override
    protected void onDestroy() {
        // Saving here means the last edits are broadcast even when the screen closes without a
        // submit.
        saveDraft();
        if (homeReceiver !=null)
            unregisterReceiver(homeReceiver);
        // ListPopupManager is used statically throughout, so its popup is released together with
        // this activity.
        ListPopupManager.release();
        super.onDestroy();
    }

    /**
     * Copies the four text fields and the grid images, as JSON, into products. It then sends the
     * same Intent twice through LocalBroadcastManager, first as "add_product_seller" and then as
     * "add_product_seller_back", changing only the action between the sends. Does nothing when
     * products is null.
     */
    private void saveDraft() {
        if (products != null) {
            products.sellerName = etpSellerName.getText();
            products.sellerContact = etpSellerContact.getText();
            products.sellerContactWay = etpSellerContactWay.getText();
            products.sellerLicense = etpSellerLicense.getText();
            products.sellerImages = new Gson().toJson(imageAdapter.getImages());
            Intent intent = new Intent();
            intent.putExtra("products", products);
            intent.setAction("add_product_seller");
            LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
            intent.setAction("add_product_seller_back");
            LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
        }
    }

    @Override
    protected ProgressCallback getMvpView() {
        return this;
    }
}
