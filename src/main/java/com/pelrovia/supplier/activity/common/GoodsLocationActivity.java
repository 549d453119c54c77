/*
 * Shows a two-column province and city picker filled by ConfigApi.getCountries, and returns the
 * tapped city to the calling activity as a result. bindViews binds the ListViews and creates their
 * adapters before it starts the request, because the callback fills provinceItems and cityItems
 * through those adapters. When the data arrives, the first province is marked selected and its
 * cities are shown. Tapping a province refills the city column through selectProvince, and tapping
 * a city packs the ids and label into an Intent and finishes. The province and city objects in
 * provinceList are the same objects listed in both columns, so selected flags set here are what
 * the adapters show.
 */
package com.pelrovia.supplier.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.adapter.common.LocationAdapter;
import com.pelrovia.supplier.api.ConfigApi;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.model.config.common.CountryResponse;
import com.pelrovia.supplier.model.config.common.CountryResponse.LocationData.Provinces;
import com.pelrovia.supplier.model.config.common.Location;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class GoodsLocationActivity extends BaseActivity {

    @BindView(R.id.lv_province)
    ListView lvProvince;
    @BindView(R.id.lv_city)
    ListView lvCity;

    private int provinceId,cityId;  //定义被选中的省和市的ID
    private List<CountryResponse.LocationData.Provinces> provinceList;  //存放从服务器返回的省市数据
    private List<Location> provinceItems = new ArrayList<>();   // 省份列表数据
    private LocationAdapter provinceAdapter = null;
    private List<Location> cityItems = new ArrayList<>();   // 城市列表数据
    private LocationAdapter cityAdapter = null;
    private String provinceName = "";
    private String cityName = "";

    private int defaultLimit = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_location;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Binds lvProvince and lvCity; setupAdapters dereferences them, so this call must come
        // before it.
        ButterKnife.bind(this);
        setupAdapters();

        Intent intent = getIntent();
        if(intent != null) {
            String title = intent.getStringExtra("title");
            setTitleText(title);
        }

        initEvents();   //初始化事件

        // Runs last so that both adapters already exist when the network callback notifies them.
        loadProvinces();
    }

    private void loadProvinces(){
        ConfigApi.getCountries(new ResponseCallback<BaseResponse<CountryResponse.LocationData>>(){

            @Override
            public void onSuccess(BaseResponse<CountryResponse.LocationData> response) {
                CountryResponse.LocationData result = response.getResult();
                provinceList = result.provinces;

                List<Location> locations=new ArrayList<>();


                // Only the first province reaches this branch while locations is still empty, so
                // it alone is flagged selected and becomes the default provinceId and
                // provinceName. With an empty list nothing below runs and both columns stay blank.
                for(CountryResponse.LocationData.Provinces p : provinceList){
                    if(locations.size() == 0)
                    {
                        p.selected = true;
                        provinceId = p.id;    //保存被选中的省的ID
                        provinceName = p.label;
                    }
                    locations.add(p);
                }


                provinceItems.addAll(locations);        //调出省份数据

                //默认选中第一个省份
                if(provinceItems != null && provinceItems.size() > 0){
                    Location location = provinceItems.get(0);
                    // Fills the city column for that default first province.
                    selectProvince(location);
                }
                provinceAdapter.notifyDataSetChanged();
            }
        });

    }

    private void setupAdapters(){
        provinceAdapter = new LocationAdapter(provinceItems, this);
        lvProvince.setAdapter(provinceAdapter);

        //省份列表
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped province by id and clears the flag on all others, then refills
                // the cities. provinceName is set here only for entries with a non-zero type, but
                // selectProvince sets it again from the tapped entry.
                Location location = provinceItems.get(position);
                for(Location location1 : provinceItems){
                    if(location1.id == location.id){
                        location1.selected = true;
                        provinceId = location1.id;
                        if(location.type!=0){
                            provinceName = location1.label;
                        }
                    }else{
                        location1.selected = false;
                    }
                }
                provinceAdapter.notifyDataSetChanged();
                selectProvince(location);
            }
        });

        cityAdapter = new LocationAdapter(cityItems, this);
        lvCity.setAdapter(cityAdapter);

        //选择城市后返回结果
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Location location=cityItems.get(position);
                for(Location item: cityItems){
                    if(item.id == location.id){
                        item.selected = true;
                        cityId = item.id;
                        cityName = item.label;
                    }else{
                        item.selected = false;
                    }
                }
                Intent intent=new Intent();
                // A city entry of type 1 is returned as a province-level pick: its own id goes out
                // as provinceId, cityId is 0 and the label is just its name. Otherwise the label
                // joins both names, e.g. province "A" and city "B" give "A,B".
                if(location.type==1){
                    intent.putExtra("provinceId",cityId);
                    intent.putExtra("cityId",0);
                    intent.putExtra("label",cityName);
                }else {
                    intent.putExtra("provinceId",provinceId);
                    intent.putExtra("cityId",cityId);
                    intent.putExtra("label",provinceName+","+cityName);
                }
                // province_name carries the tapped city's name in both branches.
                intent.putExtra("province_name",cityName);
                // Clears the selected flag on every province and city object held in provinceList
                // before returning, so none of them keeps this selection.
                for (Provinces provinces:provinceList){
                    provinces.selected=false;
                    if(provinces.cityies!=null){
                        for (Provinces.City city:provinces.cityies){
                            city.selected=false;
                        }
                    }
                }

                setResult(RESULT_OK,intent);
                finish();

            }
        });

    }

    /**
     * 选择省份
     * @param location 省
     */
    private void selectProvince(Location location){
        // Scans every province without breaking, so if ids repeat, the last match decides the city
        // column.
        for(Provinces province: provinceList){
            if(province.id == location.id){
                provinceId = location.id;
                provinceName = location.label;
                List<Provinces.City> cities = province.cityies;
                List<Location> locations=new ArrayList<>();
                // A null city list yields an empty column. Every city after the first has its flag
                // cleared, while the first keeps whatever flag it already had.
                for(int i = 0 ; cities != null && i < cities.size(); i++){
                    if(locations.size()!=0){
                        cities.get(i).selected = false;
                    }
                    locations.add(cities.get(i));
                }
                // cityItems is the list behind cityAdapter, so it is refilled in place rather than
                // replaced.
                cityItems.clear();
                cityItems.addAll(locations);
                cityAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initEvents() {
    }
}
