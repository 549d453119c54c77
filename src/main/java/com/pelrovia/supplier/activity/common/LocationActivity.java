/*
 * Lets the user pick a province, city and county from three linked lists, or search every county
 * by name, and returns the chosen place to the caller as an activity result. bindViews reads the
 * title and a CurrentAddress from the intent, restores the search history from PrefsStore, sets up
 * the search box and the lists, and then requests the location tree. The callback stores the tree,
 * preselects the saved province, city and county when editing, and flattens every county into
 * allWarehouses for the search adapter. A pick made either way moves that county to the front of
 * the history saved under "type_warehouse", sets the result and finishes.
 */
package com.pelrovia.supplier.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.loan.LoanApplyActivity;
import com.pelrovia.supplier.adapter.WareHouseAutoCompleteAdapter;
import com.pelrovia.supplier.adapter.common.LocationAdapter;
import com.pelrovia.supplier.api.ConfigApi;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.listener.LifecycleListener;
import com.pelrovia.supplier.model.AutoWareHouse;
import com.pelrovia.supplier.model.CurrentAddress;
import com.pelrovia.supplier.model.config.common.Location;
import com.pelrovia.supplier.model.config.common.LocationResponse;
import com.pelrovia.supplier.utils.JsonUtils;
import com.pelrovia.supplier.utils.PrefsStore;
import com.pelrovia.supplier.utils.http.ResponseCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationActivity extends BaseActivity implements View.OnClickListener, LifecycleListener {
    @BindView(R.id.lv_province)
    ListView lvProvince;
    @BindView(R.id.lv_city)
    ListView lvCity;
    @BindView(R.id.lv_county)
    ListView lvCounty;
    /**
     * Static, so the last loaded tree is shared by every instance of this activity. The province
     * click handler indexes it by list position, which relies on provinceItems holding the same
     * provinces in the same order.
     */
    private static List<LocationResponse.LocationData.Provinces> provinces;

    private int provinceId, cityId, countyId;  //定义被选中的省、市和县区的ID

    private List<Location> provinceItems = new ArrayList<>();   // 省份列表数据
    private LocationAdapter provinceAdapter = null;
    private List<Location> cityItems = new ArrayList<>();   // 城市列表数据
    private LocationAdapter cityAdapter = null;
    private List<Location> countyItems = new ArrayList<>();   // 县区列表数据
    private LocationAdapter countyAdapter = null;
    private String provinceName = "";
    private String cityName = "";
    private String countyName = "";

    private EditText searchEdit;
    private ListView searchResultList;
    private TextView emptyView;
    private WareHouseAutoCompleteAdapter searchAdapter;
    RelativeLayout rootLayout;
    private ImageView searchIcon;
    private ImageView closeIcon;
    private LinearLayout coverLayout;
    private LinearLayout searchLayout;
    private TextView searchHint;
    private TextView clearHistoryText;
    private TextView closeText;
    private PrefsStore prefsHelper;
    private LinearLayout closeLayout;
    private RelativeLayout bottomLayout;
    private LinearLayout clearHistoryLayout;
    /**
     * Every county of the tree, wrapped with its province and city; the search filter runs over
     * this list.
     */
    private ArrayList<AutoWareHouse> allWarehouses = new ArrayList<>();
    /**
     * Past picks, newest first, persisted as JSON under "type_warehouse".
     */
    private List<AutoWareHouse> historyWarehouses = new ArrayList<>();

    /**
     * Server objects behind the current province and city selection; a county tap copies them into
     * the new history entry.
     */
    private LocationResponse.LocationData.Provinces selectedProvince;
    private LocationResponse.LocationData.Provinces.City selectedCity;
    /**
     * Read from the "isUpdate" extra. applyLocationData dereferences it, so the activity must be
     * started with one, as createIntent does.
     */
    CurrentAddress currentAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            setTitleText(intent.getStringExtra("title"));
            currentAddress = (CurrentAddress) intent.getSerializableExtra("isUpdate");
        }
        // The search widgets sit inside this included layout, so initSearchViews looks each of
        // them up through it.
        rootLayout = findViewById(R.id.include_view);
        prefsHelper = new PrefsStore(this, getPackageName());
        String warehouses = prefsHelper.getString("type_warehouse");
        if (!TextUtils.isEmpty(warehouses)) {
            historyWarehouses = JsonUtils.fromJsonArray(warehouses, AutoWareHouse.class);
        }
        // Search views and list adapters must exist before loadLocations, whose callback fills
        // them.
        initSearchViews();
        initLists();
        initEvents();   //初始化事件
        loadLocations();
    }

    private void initSearchViews() {
        searchEdit = rootLayout.findViewById(R.id.act_edit);
        searchResultList = rootLayout.findViewById(R.id.lv_searchResult);
        coverLayout = rootLayout.findViewById(R.id.ll_cover);
        searchLayout = rootLayout.findViewById(R.id.ll_search);
        searchHint = rootLayout.findViewById(R.id.tv_search);
        searchIcon = rootLayout.findViewById(R.id.iv_search);
        closeIcon = rootLayout.findViewById(R.id.iv_close);
        emptyView = rootLayout.findViewById(R.id.tv_isEmpty);
        bottomLayout = rootLayout.findViewById(R.id.ll_bottom);
        clearHistoryText = rootLayout.findViewById(R.id.tv_clear_history);
        clearHistoryLayout = rootLayout.findViewById(R.id.ll_clear_history);
        closeText = rootLayout.findViewById(R.id.tv_close);
        closeLayout = rootLayout.findViewById(R.id.ll_close);
        closeIcon.setOnClickListener(this);
        closeIcon.setVisibility(View.GONE);
        clearHistoryLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        searchHint.setText("输入货物地址");
        searchAdapter = new WareHouseAutoCompleteAdapter(this);
        // The adapter is given this activity as its LifecycleListener, so it can call onResultsFound
        // and onNoResults below.
        searchAdapter.setListener(this);
        searchResultList.setAdapter(searchAdapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchIcon.setVisibility(View.VISIBLE);
                // Non-empty text runs the adapter filter, whose outcome comes back through
                // onResultsFound or onNoResults. Empty text shows the history when there is any;
                // otherwise it collapses the list and brings the hint back.
                if (!TextUtils.isEmpty(s.toString())) {
                    searchAdapter.getFilter().filter(s);
                    closeIcon.setVisibility(View.VISIBLE);
                    searchHint.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    if (historyWarehouses.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        closeIcon.setVisibility(View.GONE);
                        searchResultList.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        clearHistoryLayout.setVisibility(View.VISIBLE);
                        searchAdapter.setWarehouses(historyWarehouses);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        closeIcon.setVisibility(View.GONE);
                        searchHint.setVisibility(View.VISIBLE);
                        searchResultList.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus changes the views; losing focus leaves the overlay as it is.
                String key = searchEdit.getText().toString();
                if (hasFocus) {
                    searchLayout.setGravity(Gravity.LEFT);
                    coverLayout.setVisibility(View.VISIBLE);
                    searchHint.setTextColor(Color.parseColor("#C0C0C0"));
                    searchIcon.setColorFilter(Color.parseColor("#606060"));
                    // 如果没有查询key显示历史记录
                    if (TextUtils.isEmpty(key) && historyWarehouses.size() > 0) {
                        searchResultList.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        //显示历史记录
                        searchAdapter.setWarehouses(historyWarehouses);
                    }
                    //有查询key，显示搜索结果
                    if (!TextUtils.isEmpty(key)) {
                        searchAdapter.getFilter().filter(key);
                        closeIcon.setVisibility(View.VISIBLE);
                        searchHint.setVisibility(View.GONE);
                        searchResultList.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A search pick carries its own province and city, so the result uses those rather
                // than the selection fields of the lists.
                LocationResponse.LocationData.Provinces provinces = searchAdapter.getWarehouses().get(position).provinces;
                LocationResponse.LocationData.Provinces.City city = searchAdapter.getWarehouses().get(position).city;
                Location location = searchAdapter.getWarehouses().get(position).location;
                if (historyWarehouses == null) {
                    historyWarehouses = new ArrayList<>();
                }
                AutoWareHouse selectedWarehouse = searchAdapter.getWarehouses().get(position);
                //如果已经选中过，删除后添加到第一个显示
                int historyCounts = historyWarehouses.size();
                // Removes the earlier entry with the same county id, at most one, so picking a
                // place again moves it to the front instead of duplicating it. The loop stops
                // right after the removal, so the cached count is never overrun.
                for (int i = 0; i < historyCounts; i++) {
                    if (location.id == historyWarehouses.get(i).location.id) {
                        historyWarehouses.remove(i);
                        break;
                    }
                }
                historyWarehouses.add(0, selectedWarehouse);
                Map<String, String> params = new HashMap<>();
                Gson gson = new Gson();
                // The whole history is serialized again and stored on each pick.
                params.put("type_warehouse", gson.toJson(historyWarehouses));
                prefsHelper.putStrings(params);
                // The class named here is not started; setResult only hands these extras back to
                // the activity that launched this one.
                Intent intent = new Intent(LocationActivity.this, LoanApplyActivity.class);
                // Type 4 entries are returned as districtId and all other types as portId.
                if (location.type == 4) {
                    intent.putExtra("districtId", location.id);
                } else {
                    intent.putExtra("portId", location.id);
                }
                intent.putExtra("provinceId", provinces.id);
                intent.putExtra("cityId", city.id);
                // label joins the three names with nothing between them and address joins them
                // with dashes, so "A", "B" and "C" give "ABC" and "A-B-C".
                intent.putExtra("label", provinces.label + city.label + location.label);
                intent.putExtra("address", provinces.label + "-" + city.label + "-" + location.label);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadLocations() {
        ConfigApi.getLocations(new ResponseCallback<LocationResponse>() {
            @Override
            public void onSuccess(LocationResponse response) {
                LocationResponse.LocationData result = response.getResult();
                result.reset();
                applyLocationData(result);
            }
        });
    }

    /**
     * Ids of the address being edited. They stay 0 when not editing, so only an entry whose id is
     * 0 would then be preselected.
     */
    int savedProvinceId = 0;
    int savedCityId = 0;
    int savedCountyId = 0;

    private void applyLocationData(LocationResponse.LocationData result) {
        provinces = result.provinces;
        if(currentAddress.isUpdate == true){
            savedProvinceId = currentAddress.provindeId ;
            savedCityId = currentAddress.cityId ;
            savedCountyId = currentAddress.countryId ;
        }
        Location selectedProvince = null;
        // Flags the saved province and clears all others. The local selectedProvince keeps the
        // match for the cascade below, while the field of the same name keeps the server object.
        for (int i = 0, n = provinces.size(); i < n; i++) {
            Location loc = provinces.get(i);
            if (loc.id == savedProvinceId) {
                this.selectedProvince = provinces.get(i);
                provinces.get(i).selected = true;
                provinceId = loc.id;
                provinceName = loc.label;
                selectedProvince = loc;
            } else provinces.get(i).selected = false;
        }
        if (selectedProvince != null) {
            // Cascades into the city and county columns, using savedCityId and savedCountyId.
            selectProvince(selectedProvince);
        }
        // Added once per load, which keeps each position in provinceItems equal to the same
        // position in provinces.
        provinceItems.addAll(provinces);
        provinceAdapter.notifyDataSetChanged();
        // Needs provinces to be set already; it builds the search source from the full tree.
        buildWarehouseList();
    }

    public static Intent createIntent(Context context, String title, CurrentAddress currentAddress) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("isUpdate", currentAddress);
        return intent;
    }

    private void initLists() {
        provinceAdapter = new LocationAdapter(provinceItems, this);
        lvProvince.setAdapter(provinceAdapter);

        //省份列表
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Location location = provinceItems.get(position);
                // Positions in provinceItems match positions in provinces, so this picks the same
                // province that was tapped.
                selectedProvince = provinces.get(position);
                for (Location location1 : provinceItems) {
                    if (location1.id == location.id) {
                        location1.selected = true;
                        provinceId = location1.id;
                        provinceName = location1.label;
                    } else {
                        location1.selected = false;
                    }
                }
                provinceAdapter.notifyDataSetChanged();
                selectProvince(location);
            }
        });

        cityAdapter = new LocationAdapter(cityItems, this);
        lvCity.setAdapter(cityAdapter);

        //显示 县区列表
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Location location = cityItems.get(position);
                // cityItems is built from selectedProvince.cityies in the same order, so the
                // positions line up. A city can only be tapped after this column was filled, and
                // each path that fills it also sets selectedProvince.
                selectedCity = selectedProvince.cityies.get(position);
                for (Location item : cityItems) {
                    if (item.id == location.id) {
                        item.selected = true;
                        cityId = item.id;
                        cityName = item.label;
                    } else {
                        item.selected = false;
                    }
                }
                cityAdapter.notifyDataSetChanged();
                selectCity(location);

            }
        });
        //县区列表
        countyAdapter = new LocationAdapter(countyItems, this);
        lvCounty.setAdapter(countyAdapter);
        lvCounty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Location location = countyItems.get(position);
                if (historyWarehouses == null) {
                    historyWarehouses = new ArrayList<>();
                }
                //如果已经选中过，删除后添加到第一个显示
                int historyCounts = historyWarehouses.size();
                for (int i = 0; i < historyCounts; i++) {
                    if (location.id == historyWarehouses.get(i).location.id) {
                        historyWarehouses.remove(i);
                        break;
                    }
                }
                // The history entry pairs the current province and city objects with the tapped
                // county, so the search list can show it again later.
                AutoWareHouse warehouse = new AutoWareHouse();
                warehouse.provinces = selectedProvince;
                warehouse.city = selectedCity;
                warehouse.location = location;
                historyWarehouses.add(0, warehouse);
                Map<String, String> params = new HashMap<>();
                Gson gson = new Gson();
                params.put("type_warehouse", gson.toJson(historyWarehouses));
                prefsHelper.putStrings(params);
                Intent intent = new Intent(LocationActivity.this, LoanApplyActivity.class);
                if (location.type == 4) {
                    intent.putExtra("districtId", location.id);
                } else {
                    intent.putExtra("portId", location.id);
                }
                // Unlike search picks, ids and names come from the selection fields that the
                // province and city taps set.
                intent.putExtra("provinceId", provinceId);
                intent.putExtra("cityId", cityId);
                // province_name is sent only from this path, not from search picks.
                intent.putExtra("province_name", provinceName);
                intent.putExtra("label", provinceName + cityName + location.label);
                intent.putExtra("address", provinceName + "-" + cityName + "-" + location.label);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * 选择省份
     *
     * @param location 省
     */
    private void selectProvince(Location location) {
        int index = 0;
        Location location1 = null;
        // Every province is scanned. The one whose id matches refills the city column, with the
        // saved city flagged and every other city cleared.
        for (LocationResponse.LocationData.Provinces province : provinces) {
            if (province.id == location.id) {
                provinceId = location.id;
                provinceName = location.label;
                List<LocationResponse.LocationData.Provinces.City> cities = province.cityies;
                List<Location> locations = new ArrayList<>();
                for (int i = 0; i < cities.size(); i++) {
                    //选中已保存的城市
                    if (cities.get(i).id == savedCityId) {
                        this.selectedCity = province.cityies.get(i);
                        cities.get(i).selected = true;
                        cityId = cities.get(i).id;
                        cityName = cities.get(i).label;
                        location1 = cities.get(i);
                        index = i;
                    } else {
                        cities.get(i).selected = false;
                    }
                    locations.add(cities.get(i));
                }
                cityItems.clear();
                cityItems.addAll(locations);
                cityAdapter.notifyDataSetChanged();
                // Scrolls the city list to the saved city, or to the top when none matched and
                // index stayed 0.
                lvCity.setSelection(index);
                // The county column is emptied first and refilled only if the saved city was found
                // in this province.
                countyItems.clear();
                if (location1 != null) {
                    selectCity(location1);
                } else {
                    countyItems.clear();
                    countyAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    private void selectCity(Location location) {
        int index = 0;
        // Finds the current province by provinceId, then the tapped city by id; the break exits
        // only the city loop.
        for (LocationResponse.LocationData.Provinces province : provinces) {
            if (province.id == provinceId) {
                for (LocationResponse.LocationData.Provinces.City city : province.cityies) {
                    if (city.id == location.id) {
                        List<Location> countries = city.countries;
                        countyItems.clear();
                        for (int j = 0; j < countries.size(); j++) {
                            // Only the saved county is flagged and scrolled to. A savedCountyId of
                            // 0 means no county is chosen, and the flags of the other counties are
                            // left as they are.
                            if (savedCountyId != 0&&countries.get(j).id == savedCountyId) {
                                countries.get(j).selected = true;
                                countyId = countries.get(j).id;
                                countyName = countries.get(j).label;
                                index = j;
                            }
                        }
                        if (countries != null) {
                            countyItems.addAll(countries);
                        }
                        countyAdapter.notifyDataSetChanged();
                        lvCounty.setSelection(index);
                        break;
                    }
                }
            }
        }
    }

    private void initEvents() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // setText("") fires the watcher's empty-text branch before historyWarehouses is
            // cleared. The stored key is then removed, so later launches start with no history.
            case R.id.ll_clear_history:
                searchEdit.setText("");
                historyWarehouses.clear();
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchLayout.setGravity(Gravity.CENTER);
                searchHint.setTextColor(Color.parseColor("#606060"));
                searchIcon.setColorFilter(Color.parseColor("#606060"));
                prefsHelper.remove("type_warehouse");
                break;
            // Tapping the dim cover collapses the whole search overlay and clears the query.
            case R.id.ll_cover:
                searchEdit.setText("");
                coverLayout.setVisibility(View.GONE);
                searchLayout.setGravity(Gravity.CENTER);
                searchHint.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchHint.setTextColor(Color.parseColor("#606060"));
                searchIcon.setColorFilter(Color.parseColor("#606060"));
                break;
            // Clearing the text lets the watcher choose between showing history and hiding the
            // list.
            case R.id.iv_close:
                searchEdit.setText("");
                break;
            // Hides the result panel but keeps the typed text.
            case R.id.ll_close:
                coverLayout.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void buildWarehouseList() {
        // Builds one entry per county, e.g. 2 provinces with 3 cities of 4 counties each give 24
        // entries.
        for (int i = 0; i < provinces.size(); i++) {
            LocationResponse.LocationData.Provinces p = provinces.get(i);
            for (int j = 0, m = p.cityies.size(); j < m; j++) {
                LocationResponse.LocationData.Provinces.City city = p.cityies.get(j);
                for (int k = 0, k1 = city.countries.size(); k < k1; k++) {
                    Location item = city.countries.get(k);
                    AutoWareHouse warehouse = new AutoWareHouse();
                    warehouse.provinces = p;
                    warehouse.city = city;
                    warehouse.location = item;
                    allWarehouses.add(warehouse);
                }
            }
        }
        searchAdapter.setSourceWarehouses(allWarehouses);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Called by the search adapter when filtering finds matches; the clear-history row is hidden
     * because the list now shows results rather than history.
     */
    @Override
    public void onResultsFound() {
        emptyView.setVisibility(View.GONE);
        clearHistoryLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNoResults() {
        emptyView.setVisibility(View.VISIBLE);
        clearHistoryLayout.setVisibility(View.GONE);
    }
}
