/*
 * Lets the user pick either a place of origin (a province, then one of its cities) or a goods
 * category (a category, then a sub-category), and hands the choice back to the caller through
 * setResult before finishing. The "type" extra sets the mode. In mode 0 the two list views show
 * provinces and cities from the countries request; in mode 1 the same views show categories from
 * the categories request; search switches between the city and goods auto-complete adapters the
 * same way. bindViews must read the intent first, then build the adapters, then load data, because
 * the network callbacks notify adapters created earlier. Each pick, whether from the lists or from
 * search, moves that entry to the front of a JSON history kept in PrefsStore under "type_city" or
 * "type_goods".
 */
package com.pelrovia.supplier.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.AddProductGoodsActivity;
import com.pelrovia.supplier.adapter.CityAutoCompleteAdapter;
import com.pelrovia.supplier.adapter.GoodsAutoCompleteAdapter;
import com.pelrovia.supplier.adapter.common.CategoriesAdapter;
import com.pelrovia.supplier.adapter.common.CategoriesSubAdapter;
import com.pelrovia.supplier.adapter.common.LocationAdapter;
import com.pelrovia.supplier.api.ConfigApi;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.listener.LifecycleListener;
import com.pelrovia.supplier.model.AutoCity;
import com.pelrovia.supplier.model.AutoGoods;
import com.pelrovia.supplier.model.CategoriesResponse;
import com.pelrovia.supplier.model.CurrentAddress;
import com.pelrovia.supplier.model.config.common.CountryResponse;
import com.pelrovia.supplier.model.config.common.Location;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.JsonUtils;
import com.pelrovia.supplier.utils.PrefsStore;
import com.pelrovia.supplier.utils.SimpleTextWatcher;
import com.pelrovia.supplier.utils.http.ResponseCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for the search overlay controls, and as the LifecycleListener
 * given to both search adapters, whose onResultsFound and onNoResults callbacks toggle the
 * empty-state text.
 */
public class LoanGoodsLocationActivity extends BaseActivity implements View.OnClickListener, LifecycleListener {

    /**
     * Left list: provinces in mode 0, top-level categories in mode 1.
     */
    @BindView(R.id.lv_province)
    ListView lvProvince;
    /**
     * Right list: cities of the chosen province in mode 0, sub-categories of the chosen category
     * in mode 1.
     */
    @BindView(R.id.lv_city)
    ListView lvCity;

    /**
     * Province models from the countries response; provinceItems gets the same object references,
     * so a selected flag set through either list is seen by both.
     */
    private List<CountryResponse.LocationData.Provinces> provinceList;
    /**
     * The province last clicked, or the one matched as the initial province; the city click reads
     * its cityies list by position.
     */
    private CountryResponse.LocationData.Provinces selectedProvince;
    private CountryResponse.LocationData.Provinces.City selectedCity;

    /**
     * Backing list for provinceAdapter, filled once in the countries callback.
     */
    private List<Location> provinceItems = new ArrayList<>();
    private LocationAdapter provinceAdapter = null;

    /**
     * Backing list for cityAdapter; selectProvinceCities clears and refills it in place, so the
     * adapter keeps the same list instance.
     */
    private List<Location> cityItems = new ArrayList<>();
    private LocationAdapter cityAdapter = null;
    private int currentProvinceId;
    private String currentProvinceName = "";
    private int currentCityId;
    private String currentCityName = "";
    private List<CategoriesResponse.CategoriesEntity.Categories> categoryList = new ArrayList<>();
    private CategoriesAdapter categoryAdapter = null;
    private List<CategoriesResponse.CategoriesEntity.Categories.SubList> subCategoryList = new ArrayList<>();
    private CategoriesSubAdapter subCategoryAdapter = null;
    private CategoriesResponse.CategoriesEntity.Categories selectedCategory;
    private CategoriesResponse.CategoriesEntity.Categories.SubList selectedSubCategory;
    /**
     * Copied into the result extras, and into currentAddress, when a sub-category is picked.
     */
    private int selectedCategoryId;
    private String selectedCategoryName;
    private String selectedCategoryCode;
    private int selectedSubCategoryId;
    private String selectedSubCategoryName;
    /**
     * 0 for province/city mode, 1 for category mode; read from the "type" extra with a default of
     * 0, and tested throughout to choose adapters, requests and history keys.
     */
    private int locationType = 0;

    /**
     * Preference store named after the package; it holds each mode's history as one JSON array
     * string.
     */
    private PrefsStore historyStore;
    @BindView(R.id.act_edit)
    EditText autoCompleteTextView;
    @BindView(R.id.lv_searchResult)
    ListView searchResultList;
    @BindView(R.id.include_view)
    RelativeLayout llSearchRoot;
    @BindView(R.id.iv_close)
    ImageView ivCloseIcon;
    @BindView(R.id.iv_search)
    ImageView ivSearchIcon;
    @BindView(R.id.tv_lab1)
    TextView tvLab1;
    @BindView(R.id.tv_lab2)
    TextView tvLab2;
    /**
     * In-memory history, most recent first; replaced from the stored JSON in initIntentData and
     * null-checked before each write.
     */
    private List<AutoCity> cityHistory = new ArrayList<>();
    private List<AutoGoods> goodsHistory = new ArrayList<>();
    /**
     * Flattened search sources with one entry per province/city or category/sub-category pair,
     * built after the matching request succeeds.
     */
    private ArrayList<AutoCity> cityResults = new ArrayList<>();
    private ArrayList<AutoGoods> goodsResults = new ArrayList<>();
    @BindView(R.id.tv_search)
    TextView tvSearchText;
    @BindView(R.id.ll_clear_history)
    LinearLayout llClearHistoryBtn;
    @BindView(R.id.ll_cover)
    LinearLayout llCover;
    @BindView(R.id.tv_isEmpty)
    TextView tvEmpty;
    @BindView(R.id.ll_close)
    LinearLayout llCloseHistoryBtn;
    @BindView(R.id.ll_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    private GoodsAutoCompleteAdapter goodsSearchAdapter;
    private CityAutoCompleteAdapter citySearchAdapter;
    /**
     * Passed in under "isUpdate"; its isUpdate flag and ids decide what is preselected, and in
     * mode 1 it is updated and returned.
     */
    CurrentAddress currentAddress;
    /**
     * Ids to preselect once data arrives; any manual province or city click resets the two
     * location ids to 0, so selectProvinceCities stops preselecting a city.
     */
    int initialProvinceId = 0;
    int initialCityId = 0;
    int initialCategoryId = 0;
    int initialSubCategoryId = 0;

    /**
     * Builds an intent with no "type" extra, so the screen opens in province/city mode (type 0).
     */
    public static Intent createIntent(final Context context,final String text,CurrentAddress data){
        final Intent intent = new Intent(context, LoanGoodsLocationActivity.class);
        intent.putExtra("title",text);
        intent.putExtra("isUpdate",data);
        return intent;
    }
    /**
     * Builds an intent for an explicit mode; only 0 and 1 have list handlers and a data request,
     * so any other value leaves both lists empty while search uses the goods adapter.
     */
    public static Intent createIntentWithType(final Context context,final String text,int type,CurrentAddress data){
        final Intent intent = new Intent(context, LoanGoodsLocationActivity.class);
        intent.putExtra("title",text);
        intent.putExtra("type",type);
        intent.putExtra("isUpdate",data);
        return intent;
    }

    /**
     * Order matters: initIntentData sets locationType and currentAddress, and initListViews
     * creates the adapters that loadData's callbacks notify.
     */
    @Override
    protected void bindViews(final Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        ButterKnife.bind(this);

        initIntentData();
        initListViews();
        loadData();
    }

    /**
     * Reads the title, mode and currentAddress, then loads the stored history for that mode; with
     * no intent the mode stays 0 and currentAddress stays null.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if(intent != null){
            String title = intent.getStringExtra("title");
            setTitleText(title);
            locationType  = intent.getIntExtra("type",0);
            currentAddress = (CurrentAddress) intent.getSerializableExtra("isUpdate");
        }

        /* 读取搜索历史 */
        historyStore = new PrefsStore(this,getPackageName());
        // Any nonzero mode reads the goods key.
        String key = locationType == 0 ? "type_city" : "type_goods";
        final String value = historyStore.getString(key);
        // An empty or missing stored string leaves the history as the empty list from its
        // initializer.
        if(!TextUtils.isEmpty(value)){
            if(locationType == 0){
                cityHistory =JsonUtils.fromJsonArray(value, AutoCity.class);
            }else{
                goodsHistory =JsonUtils.fromJsonArray(value, AutoGoods.class);
            }
        }
    }

    /**
     * Sets up search first, then wires the two list views for the current mode: a left-list click
     * refills the right list, and a right-list click saves history, sets the result and finishes.
     */
    private void initListViews() {

        initSearchViews();

        if(locationType == 0){
            //init province list and adapter
            provinceAdapter = new LocationAdapter(provinceItems, this, LocationAdapter.MODE_SINGLE);
            lvProvince.setAdapter(provinceAdapter);
            // Province click: marks only the clicked row as selected (matched by id), then fills
            // the city list from that province.
            lvProvince.setOnItemClickListener((parent,view,position,id) ->{

                final Location item ;
                // provinceList and provinceItems hold the same objects in the same order, so one
                // position indexes both.
                selectedProvince = provinceList.get(position);
                // Clearing the initial ids stops selectProvinceCities from preselecting the city
                // that came from currentAddress.
                initialProvinceId = 0;
                initialCityId = 0;
                item = provinceItems.get(position);

                for (Location location : provinceItems) {
                    if (location.id == item.id) {
                        location.selected = true;
                        currentProvinceId = location.id;
                        Log.d("LoanGoodsLocationActivi", "onItemClick: currentProvinceId="+currentProvinceId);
                        if(item.type != 0) {
                            currentProvinceName = location.label;
                        }
                    } else {
                        location.selected = false;
                    }
                }

                // Redraws the rows with the new flags before the right list is refilled.
                provinceAdapter.notifyDataSetChanged();

                selectProvinceCities(item);
            });

            cityAdapter = new LocationAdapter(cityItems,this,LocationAdapter.MODE_SINGLE);
            lvCity.setAdapter(cityAdapter);
            lvCity.setOnItemClickListener((parent,view,position,id) ->{
                // The city model is read by position from the province's own list;
                // selectProvinceCities filled cityItems in the same order, so the two positions
                // line up.
                if(selectedProvince.cityies != null && selectedProvince.cityies.size() > 0){
                    selectedCity = selectedProvince.cityies.get(position);
                }

                final Location city;
                initialProvinceId = 0;
                initialCityId = 0;

                city = cityItems.get(position);

                // Selects the clicked row by id and records its id and label.
                for (Location location : cityItems) {
                    if (location.id == city.id) {
                        location.selected = true;
                        currentCityId = location.id;
                        Log.d("LoanGoodsLocationActivi", "onItemClick: currentCityId="+currentCityId);
                        currentCityName = location.label;
                    } else {
                        location.selected = false;
                    }
                }

                //保存历史
                if(cityHistory == null){
                    cityHistory = new ArrayList<>();
                }
                // Moves this pick to the front of the history: the first older entry with the same
                // city id is removed, then the new one is inserted at 0. For example, history [id
                // 7, id 5] with a pick of id 5 becomes [id 5, id 7].
                final AutoCity autoCity = new AutoCity();
                autoCity.provinces = selectedProvince;
                autoCity.city = selectedCity;
                for (int i = 0; i < cityHistory.size(); i++) {
                    AutoCity cache = cityHistory.get(i);
                    if(city.id == cache.city.id){
                        cityHistory.remove(i);
                        break;
                    }
                }
                cityHistory.add(0,autoCity);

                // The whole list is serialized with Gson and written back under the mode's key on
                // every pick.
                Map<String,String> map = new HashMap<>();
                map.put("type_city"
                        ,new Gson().toJson(cityHistory));
                historyStore.putStrings(map);

                // The result intent names AddProductGoodsActivity as its component but is only
                // passed to setResult, never started.
                Intent intent = new Intent(this, AddProductGoodsActivity.class);
                // A type 1 city is returned as a province with no city: provinceId carries the
                // city's own id, cityId is 0 and the label is just its name. Other cities return
                // both ids and a "Province-City" label, e.g. "A-B".
                if(city.type == 1){
                    intent.putExtra("provinceId",currentCityId);
                    intent.putExtra("cityId",0);
                    intent.putExtra("label",currentCityName);
                }else {
                    currentCityName = currentProvinceName+"-"+currentCityName;
                    intent.putExtra("provinceId",currentProvinceId);
                    intent.putExtra("cityId",currentCityId);
                    intent.putExtra("label",currentCityName);
                }
                // province_name repeats the label chosen above.
                intent.putExtra("province_name",currentCityName);

                // Resets the selected flags on every province and city model before the screen
                // finishes.
                for (CountryResponse.LocationData.Provinces provinces : provinceList) {
                    provinces.selected = false;
                    if(provinces.cityies != null ) {
                        for (CountryResponse.LocationData.Provinces.City data : provinces.cityies) {
                            data.selected = false;
                        }
                    }
                }
                setResult(RESULT_OK, intent);
                // Finishing ends the pick; the caller reads the extras from its activity result.
                finish();
            });
        }else if(locationType == 1){
            // Mode 1 reuses the left list for top-level categories.
            categoryAdapter = new CategoriesAdapter(categoryList, this);
            lvProvince.setAdapter(categoryAdapter);

            // Category click: flags only the clicked category, keeps its id, label and code for
            // the result, and shows its sub-categories on the right.
            lvProvince.setOnItemClickListener((parent,view,position,id) ->{


                selectedCategory = categoryList.get(position);
                final CategoriesResponse.CategoriesEntity.Categories data;
                int size = categoryList.size();
                data = categoryList.get(position);
                for (int i = 0; i < size; i++) {
                    if(data.id == categoryList.get(i).id) {
                        categoryList.get(i).selected = true;
                    }else{
                        categoryList.get(i).selected = false;
                    }
                }

                selectedCategoryId = data.id;
                selectedCategoryName = data.label;
                selectedCategoryCode = data.code;

                categoryAdapter.notifyDataSetChanged();

                // Cleared and refilled in place so subCategoryAdapter keeps pointing at the same
                // list.
                subCategoryList.clear();
                subCategoryList.addAll(data.subList);
                subCategoryAdapter.notifyDataSetChanged();
            });

            subCategoryAdapter = new CategoriesSubAdapter(subCategoryList,this);
            lvCity.setAdapter(subCategoryAdapter);
            // Sub-category click; positions match selectedCategory.subList because subCategoryList
            // is filled from that list in the same order.
            lvCity.setOnItemClickListener((parent,view,position,id) ->{
                final CategoriesResponse.CategoriesEntity.Categories.SubList data;

                data = subCategoryList.get(position);

                selectedSubCategory = selectedCategory.subList.get(position);

                //保存历史
                if(goodsHistory == null){
                    goodsHistory = new ArrayList<>();
                }
                // Same front-of-list history update as for cities, keyed on the sub-category id.
                final AutoGoods autoGoods = new AutoGoods();
                autoGoods.categories = selectedCategory;
                autoGoods.subList = selectedSubCategory;
                for (int i = 0; i < goodsHistory.size(); i++) {
                    AutoGoods cache = goodsHistory.get(i);
                    if(data.id == cache.subList.id){
                        goodsHistory.remove(i);
                        break;
                    }
                }
                goodsHistory.add(0,autoGoods);
                Map<String,String> map = new HashMap<>();
                map.put("type_goods"
                        ,new Gson().toJson(goodsHistory));
                historyStore.putStrings(map);

                selectedSubCategoryId = data.id;
                selectedSubCategoryName = data.label;

                // Plain result intent carrying the category and sub-category extras; the same
                // values are also written into currentAddress, which is returned under "isUpdate".
                Intent intent = new Intent();
                intent.putExtra("good_type_code",selectedCategoryCode);
                intent.putExtra("good_type_id",selectedCategoryId);
                intent.putExtra("good_type_name",selectedCategoryName);
                intent.putExtra("good_subtype_id",selectedSubCategoryId);
                intent.putExtra("good_subtype_name",selectedSubCategoryName);
                // currentAddress comes from the "isUpdate" extra and is overwritten here with the
                // picked category values.
                currentAddress.setData(selectedCategoryCode
                        ,selectedCategoryId
                        ,selectedCategoryName
                        ,selectedSubCategoryId
                        ,selectedSubCategoryName);//update data
                intent.putExtra("isUpdate",currentAddress);
                setResult(RESULT_OK, intent);
                finish();
            });

        }
    }

    /* 设置搜索视图 */
    private void initSearchViews() {
        // All overlay controls are handled by onClick below.
        llSearchRoot.setOnClickListener(this);
        ivCloseIcon.setOnClickListener(this);
        // The clear icon appears only once text has been typed.
        ivCloseIcon.setVisibility(View.GONE);
        llClearHistoryBtn.setOnClickListener(this);
        llCloseHistoryBtn.setOnClickListener(this);
        llCover.setOnClickListener(this);

        // Mode 0 searches cities and any other mode searches goods; the prompt text set here also
        // becomes the hint when the clear icon is tapped.
        if(locationType == 0){
            tvSearchText.setText("输入原产地");
            citySearchAdapter = new CityAutoCompleteAdapter(this);
            citySearchAdapter.setListener(this);
            searchResultList.setAdapter(citySearchAdapter);
        }else{
            tvSearchText.setText("输入二级品类名称");
            goodsSearchAdapter = new GoodsAutoCompleteAdapter(this);
            goodsSearchAdapter.setListener(this);
            searchResultList.setAdapter(goodsSearchAdapter);
        }
        autoCompleteTextView.addTextChangedListener(new SearchTextWatcher());
        // On gaining focus, shows the cover and then either the stored history (empty field) or
        // filter results for the existing text; losing focus changes nothing here.
        autoCompleteTextView.setOnFocusChangeListener((v,hasFocus) ->{
            String key = autoCompleteTextView.getText().toString();
            if (hasFocus) {
                llCover.setVisibility(View.VISIBLE);
                llSearch.setGravity(Gravity.LEFT);
                tvSearchText.setTextColor(Color.parseColor("#C0C0C0"));
                ivSearchIcon.setColorFilter(Color.parseColor("#606060"));

                // With an empty field and no history, nothing is shown beyond the cover.
                if(TextUtils.isEmpty(key)){
                    if(locationType == 0 && cityHistory.size() > 0) {
                        searchResultList.setVisibility(View.VISIBLE);
                        rlBottom.setVisibility(View.VISIBLE);
                        citySearchAdapter.setCities(cityHistory);
                    }else if(locationType == 1 && goodsHistory.size() > 0) {
                        searchResultList.setVisibility(View.VISIBLE);
                        rlBottom.setVisibility(View.VISIBLE);
                        goodsSearchAdapter.setGoods(goodsHistory);
                    }

                }else{
                    if(locationType == 0){
                        citySearchAdapter.getFilter().filter(key);
                    }else{
                        goodsSearchAdapter.getFilter().filter(key);
                    }
                    ivCloseIcon.setVisibility(View.VISIBLE);
                    tvSearchText.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.VISIBLE);
                    rlBottom.setVisibility(View.VISIBLE);
                }
            }
        });

        //pick a search result
        searchResultList.setOnItemClickListener((parent,view,position,id) ->{

            if(locationType == 0){
                final CountryResponse.LocationData.Provinces item = citySearchAdapter.getCities().get(position).provinces;
                final CountryResponse.LocationData.Provinces.City data = citySearchAdapter.getCities().get(position).city;
                //保存历史
                if(cityHistory == null){
                    cityHistory = new ArrayList<>();
                }
                // The picked entry itself goes to the front of the history after the first older
                // entry with the same city id is dropped.
                final AutoCity autoCity =citySearchAdapter.getCities().get(position);
                for (int i = 0; i < cityHistory.size(); i++) {
                    AutoCity cache = cityHistory.get(i);
                    if(data.id == cache.city.id){
                        cityHistory.remove(i);
                        break;
                    }
                }
                cityHistory.add(0,autoCity);
                Map<String,String> map = new HashMap<>();
                map.put("type_city"
                        ,new Gson().toJson(cityHistory));
                historyStore.putStrings(map);


                Intent intent = new Intent(this, AddProductGoodsActivity.class);
                // Same mapping as the city-list click: a type 1 city returns its own id as
                // provinceId with cityId 0; otherwise the result carries the province id, the city
                // id and a "Province-City" label.
                if(data.type == 1){
                    intent.putExtra("provinceId",data.id);
                    intent.putExtra("cityId",0);
                    intent.putExtra("label",data.label);
                    currentCityName = data.label;
                }else {
                    intent.putExtra("provinceId",item.id);
                    intent.putExtra("cityId",data.id);
                    intent.putExtra("label",item.label+"-"+data.label);
                    currentCityName = item.label+"-"+data.label;
                }
                intent.putExtra("province_name",currentCityName);

                // provinceList is null until the countries request succeeds, and a history entry
                // can be picked before then.
                if(provinceList != null) for (CountryResponse.LocationData.Provinces provinces : provinceList) {
                    provinces.selected = false;
                    if(provinces.cityies != null ) {
                        for (CountryResponse.LocationData.Provinces.City city : provinces.cityies) {
                            city.selected = false;
                        }
                    }
                }
                setResult(RESULT_OK, intent);
                finish();
            }else{
                // Goods pick: the same history update keyed on the sub-category id, then the same
                // extras as a sub-category click.
                final CategoriesResponse.CategoriesEntity.Categories categories = goodsSearchAdapter.getGoods().get(position).categories;
                final CategoriesResponse.CategoriesEntity.Categories.SubList subList = goodsSearchAdapter.getGoods().get(position).subList;
                //保存历史
                if(goodsHistory == null){
                    goodsHistory = new ArrayList<>();
                }
                AutoGoods autoGoods = goodsSearchAdapter.getGoods().get(position);
                for (int i = 0; i < goodsHistory.size(); i++) {
                    AutoGoods cache = goodsHistory.get(i);
                    if(subList.id == cache.subList.id){
                        goodsHistory.remove(i);
                        break;
                    }
                }
                goodsHistory.add(0,autoGoods);
                Map<String,String> map = new HashMap<>();
                map.put("type_goods"
                        ,new Gson().toJson(goodsHistory));
                historyStore.putStrings(map);

                // Copied into the fields so currentAddress.setData receives the picked values.
                selectedCategoryId = categories.id;
                selectedCategoryName = categories.label;
                selectedCategoryCode = categories.code;
                selectedSubCategoryId = subList.id;
                selectedSubCategoryName = subList.label;

                Intent intent = new Intent();
                intent.putExtra("good_type_code",categories.code);
                intent.putExtra("good_type_id",categories.id);
                intent.putExtra("good_type_name",categories.label);
                intent.putExtra("good_subtype_id",subList.id);
                intent.putExtra("good_subtype_name",subList.label);
                currentAddress.setData(selectedCategoryCode
                        ,selectedCategoryId
                        ,selectedCategoryName
                        ,selectedSubCategoryId
                        ,selectedSubCategoryName);//update data
                intent.putExtra("isUpdate",currentAddress);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Runs on every edit: non-empty text filters the mode's adapter and shows the results; empty
     * text restores the hint and shows the history if there is any, or hides the list.
     */
    private class SearchTextWatcher extends SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ivSearchIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(s.toString())) {
                if(locationType == 0){
                    citySearchAdapter.getFilter().filter(s);
                }else{
                    goodsSearchAdapter.getFilter().filter(s);
                }
                tvSearchText.setVisibility(View.GONE);
                ivCloseIcon.setVisibility(View.VISIBLE);
                searchResultList.setVisibility(View.VISIBLE);
                rlBottom.setVisibility(View.VISIBLE);
            }else{
                // Empty text lands here, for example after the clear icon or any setText("") in
                // onClick.
                if(locationType == 0) {
                    autoCompleteTextView.setHint("输入原产地");
                }else {
                    autoCompleteTextView.setHint("输入二级品类名称");
                }
                ivCloseIcon.setVisibility(View.GONE);
                if(locationType == 0) {
                    if(cityHistory.size() > 0) {
                        tvEmpty.setVisibility(View.GONE);
                        searchResultList.setVisibility(View.VISIBLE);
                        rlBottom.setVisibility(View.VISIBLE);
                        // The clear-history button is shown only while history is listed; the
                        // adapter callbacks hide it again for filter results.
                        llClearHistoryBtn.setVisibility(View.VISIBLE);
                        citySearchAdapter.setCities(cityHistory);
                    }else{
                        tvEmpty.setVisibility(View.GONE);
                        tvSearchText.setVisibility(View.GONE);
                        searchResultList.setVisibility(View.GONE);
                        rlBottom.setVisibility(View.GONE);
                    }
                }else{
                    if(goodsHistory.size() > 0){
                        tvEmpty.setVisibility(View.GONE);
                        searchResultList.setVisibility(View.VISIBLE);
                        rlBottom.setVisibility(View.VISIBLE);
                        llClearHistoryBtn.setVisibility(View.VISIBLE);
                        goodsSearchAdapter.setGoods(goodsHistory);
                    }else{
                        tvEmpty.setVisibility(View.GONE);
                        tvSearchText.setVisibility(View.GONE);
                        searchResultList.setVisibility(View.GONE);
                        rlBottom.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /* 获取数据 */
    private void loadData() {
        // Mode 0 loads countries and mode 1 loads categories; other modes load nothing. Both
        // callbacks preselect from currentAddress, fill the lists, then build the search source.
        if(locationType == 0) {
            ConfigApi.getCountries(new ResponseCallback<BaseResponse<CountryResponse.LocationData>>() {
                @Override
                public void onSuccess(BaseResponse<CountryResponse.LocationData> response) {
                    final CountryResponse.LocationData data = response.getResult();

                    // When updating, the smaller of the two stored ids becomes the province and
                    // the larger the city: provindeId 1205 with cityId 12 gives province 12 and
                    // city 1205. Otherwise only the province is preselected and initialCityId
                    // stays 0.
                    if(currentAddress.isUpdate){
                        if(currentAddress.provindeId < currentAddress.cityId){
                            initialProvinceId = currentAddress.provindeId;
                            initialCityId = currentAddress.cityId;
                        }else{
                            initialProvinceId = currentAddress.cityId;
                            initialCityId = currentAddress.provindeId;
                        }
                    }else{
                        initialProvinceId = currentAddress.provindeId;
                    }

                    // Kept for lookups by id in selectProvinceCities and for the flag resets in
                    // the click handlers.
                    provinceList = data.provinces;

                    int size = provinceList.size();
                    Location selected = null;

                    // Flags the province whose id equals initialProvinceId and records it as
                    // current; with no match nothing is selected and the city list stays empty.
                    for (int i = 0; i < size; i++) {
                        final Location value = provinceList.get(i);
                        if(value.id == initialProvinceId){
                            selectedProvince = provinceList.get(i);
                            provinceList.get(i).selected = true;
                            currentProvinceId = value.id;
                            currentProvinceName = value.label;
                            selected = value;
                        }else{
                            provinceList.get(i).selected = false;
                        }
                    }

                    if(selected != null){
                        selectProvinceCities(selected);
                    }

                    //省市
                    provinceItems.addAll(provinceList);
                    // provinceItems now holds the same objects as provinceList, so the flags set
                    // above appear when the adapter redraws.
                    provinceAdapter.notifyDataSetChanged();

                    //build city search results
                    buildCityResults();
                }
            });
        } else if(locationType == 1){
            // Relabels the column headers for category mode.
            tvLab1.setText("一级类目");
            tvLab2.setText("二级类目");
            ConfigApi.getAllCategories(new ResponseCallback<BaseResponse<CategoriesResponse.CategoriesEntity>>() {
                @Override
                public void onSuccess(BaseResponse<CategoriesResponse.CategoriesEntity> data) {
                    categoryList.addAll(data.getResult().categories);
                    // Whatever is added here is cleared before the sub-category adapter is
                    // notified, so the right list ends up with only the matched category's
                    // sub-categories, or none.
                    subCategoryList.addAll(data.getResult().categories.get(0).subList);

                    // Only an update preselects; otherwise both initial ids stay 0 and only a
                    // category with id 0 would match.
                    if(currentAddress.isUpdate){
                        initialCategoryId = currentAddress.cateGorieId;
                        initialSubCategoryId = currentAddress.subListId;
                    }

                    int size = categoryList.size();
                    CategoriesResponse.CategoriesEntity.Categories data1;
                    CategoriesResponse.CategoriesEntity.Categories data2 = null;
                    int position = 0;
                    for (int i = 0; i < size; i++) {
                        data1 = categoryList.get(i);
                        if(data1.id == initialCategoryId){
                            selectedCategory = categoryList.get(i);
                            data2 = categoryList.get(i);
                            categoryList.get(i).selected = true;
                            selectedCategoryId = categoryList.get(i).id;
                            selectedCategoryName = categoryList.get(i).label;
                            selectedCategoryCode = categoryList.get(i).code;
                            position = i;
                        }else{
                            categoryList.get(i).selected = false;
                        }
                    }

                    categoryAdapter.notifyDataSetChanged();
                    // Scrolls the left list to the matched category, or to the top when none
                    // matched.
                    lvProvince.setSelection(position);

                    subCategoryList.clear();
                    // data2 is null when no category matched initialCategoryId; the right list
                    // then stays empty.
                    if(data2 != null){

                        int size2 = data2.subList.size();
                        CategoriesResponse.CategoriesEntity.Categories.SubList data3;

                        // Copies the matched category's sub-categories in order, flagging the one
                        // whose id equals initialSubCategoryId; every entry is added, flagged or
                        // not.
                        for (int j = 0; j < size2; j++) {
                            data3 = data2.subList.get(j);
                            if(data3.id == initialSubCategoryId){
                                data2.subList.get(j).selected = true;
                                selectedSubCategoryId = data2.subList.get(j).id;
                                selectedSubCategoryName = data2.subList.get(j).label;
                            }else {
                                data2.subList.get(j).selected = false;
                            }
                            subCategoryList.add(data2.subList.get(j));
                        }
                        subCategoryAdapter.notifyDataSetChanged();
                    }else{
                        subCategoryAdapter.notifyDataSetChanged();
                    }

                    //build sub category search results
                    buildGoodsResults();
                }
            });
        }

    }

    /**
     * Flattens every province and city pair into the search source. A province without a cityies
     * list adds nothing.
     */
    private void buildCityResults() {

        for (int i = 0; i < provinceList.size(); i++) {
            final CountryResponse.LocationData.Provinces parents = provinceList.get(i);
            final int size = parents.cityies == null ? 0 : parents.cityies.size();
            for (int j = 0; j < size; j++) {
                AutoCity autoCity = new AutoCity();
                autoCity.provinces = parents;
                autoCity.city = parents.cityies.get(j);
                cityResults.add(autoCity);
            }
        }

        // cityResults is only ever appended to, so this source is built once per successful
        // countries request.
        citySearchAdapter.setSourceCities(cityResults);
        citySearchAdapter.notifyDataSetChanged();
    }

    /**
     * Flattens every category and sub-category pair into the goods search source; each category
     * needs a non-null subList here.
     */
    private void buildGoodsResults() {
        for (int i = 0; i < categoryList.size(); i++) {
            final CategoriesResponse.CategoriesEntity.Categories parents = categoryList.get(i);
            final int size = parents.subList.size();
            for (int j = 0; j < size; j++) {
                AutoGoods auto = new AutoGoods();
                auto.categories = parents;
                auto.subList = parents.subList.get(j);
                goodsResults.add(auto);
            }
        }

        goodsSearchAdapter.setSourceGoods(goodsResults);
        goodsSearchAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the right list with the cities of the province whose id equals item.id and makes that
     * province current. A city is preselected only when initialCityId is nonzero and matches, and
     * the list then scrolls to it; otherwise it scrolls to the top. A province with no cityies
     * list empties the right list; if no province matches, the list is left unchanged.
     */
    private void selectProvinceCities(Location item) {
        int position = 0;
        for (CountryResponse.LocationData.Provinces provinces : provinceList) {
            if (provinces.id == item.id) {
                currentProvinceId = item.id;
                currentProvinceName = item.label;
                List<CountryResponse.LocationData.Provinces.City> cities = provinces.cityies;

                List<CountryResponse.LocationData.Provinces.City> mCityList = new ArrayList<>();
                for (int z = 0; cities != null && z < cities.size(); z++) {
                    if(initialCityId != 0 && initialCityId == cities.get(z).id){
                        //匹配到初始地区并选中
                        cities.get(z).selected = true;
                        currentCityId = cities.get(z).id;
                        currentCityName = cities.get(z).label;

                        Log.d("LoanGoodsLocationActivi", "showCityData: " +
                                " currentProvinceId ="+currentProvinceId +
                                "  currentProvinceName="+currentProvinceName+
                                " cunrrentCityId="+currentCityId+
                                " currentCityName="+currentCityName);
                        position = z;
                    }else {
                        cities.get(z).selected = false;
                    }
                    mCityList.add(cities.get(z));
                }

                cityItems.clear();
                cityItems.addAll(mCityList);
                cityAdapter.notifyDataSetChanged();
                lvCity.setSelection(position);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the text runs SearchTextWatcher's empty branch, which may show history; the
            // hint goes back to the prompt text.
            case R.id.iv_close:
                autoCompleteTextView.setText("");
                autoCompleteTextView.setHint(tvSearchText.getText());
                break;
            // Clears the in-memory and stored history for the current mode and hides the overlay;
            // setText("") runs the watcher while the history is still full, so the hides below
            // must come after it.
            case R.id.ll_clear_history:
                autoCompleteTextView.setText("");
                autoCompleteTextView.setHint("");
                if(locationType == 0) {
                    cityHistory.clear();
                    historyStore.remove("type_city");
                }else{
                    goodsHistory.clear();
                    historyStore.remove("type_goods");
                }
                llCover.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.GONE);
                rlBottom.setVisibility(View.GONE);
                break;
            // Closes the overlay and re-centres the prompt; the hides come after setText("") so
            // they override what the watcher just showed.
            case R.id.ll_close:
                autoCompleteTextView.setText("");
                autoCompleteTextView.setHint("");
                llCover.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.GONE);
                rlBottom.setVisibility(View.GONE);
                tvSearchText.setVisibility(View.VISIBLE);
                llSearch.setGravity(Gravity.CENTER);
                break;
            // Tapping the cover collapses the overlay like ll_close and also restores the prompt
            // and icon colours.
            case R.id.ll_cover:
                autoCompleteTextView.setText("");
                autoCompleteTextView.setHint("");
                llCover.setVisibility(View.GONE);
                llSearch.setGravity(Gravity.CENTER);
                tvSearchText.setVisibility(View.VISIBLE);
                rlBottom.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.GONE);
                tvSearchText.setTextColor(Color.parseColor("#606060"));
                ivSearchIcon.setColorFilter(Color.parseColor("#606060"));
                break;
        }
    }

    /**
     * Hides the empty-state text and the clear-history button when the search adapter that
     * received this listener in initSearchViews reports matches.
     */
    @Override
    public void onResultsFound() {
        tvEmpty.setVisibility(View.GONE);
        llClearHistoryBtn.setVisibility(View.GONE);
    }

    /**
     * Shows the empty-state text and keeps the clear-history button hidden.
     */
    @Override
    public void onNoResults() {
        tvEmpty.setVisibility(View.VISIBLE);
        llClearHistoryBtn.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_goods_location;
    }
}
