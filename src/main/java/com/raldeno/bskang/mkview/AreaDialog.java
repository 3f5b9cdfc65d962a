/*
 * Shows a bottom-anchored dialog of three linked wheels (province, city and district) and reports
 * the chosen trio to an AreaSelect callback. The entries are fetched from the server one level at
 * a time by parent id. The constructor requests the provinces with parent id "0". Each reply fills
 * its wheel and requests the next level for the wheel's current item, so the first load runs
 * province, then city, then district. When the province or city wheel stops scrolling, the level
 * below is refilled from cache or fetched again.
 */
package com.raldeno.bskang.mkview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.SysCascadeDistrict;
import com.raldeno.bskang.mksenum.MkLocationGetEnum;
import com.raldeno.bskang.mkview.wheel.ArrayWheelAdapter;
import com.raldeno.bskang.mkview.wheel.OnWheelChangedListener;
import com.raldeno.bskang.mkview.wheel.OnWheelScrollListener;
import com.raldeno.bskang.mkview.wheel.WheelView;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.ToastUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 功    能: 三联动
 */
public class AreaDialog extends Dialog{

    private   Context context;
    private LinearLayout linAll;
    private   Button btnCancel;
    private   Button btnSure;
    private WheelView wvProvince,wvCity,wvSquire;
    private ArrayList<SysCascadeDistrict> listProvince,listCity,listSquire;            //省市区
    private ArrayList<String> stringProvince,stringCity,stringSquire;            //省市区
    private ArrayWheelAdapter provinceAdapter,cityAdapter,squireAdapter;            //省市区
    /**
     * Child lists are cached by parent id: mapProvince maps a province id to its cities, and
     * mapCity maps a city id to its districts. A key whose value is null was listed, but its
     * children have not been fetched yet.
     */
    private HashMap<String, ArrayList<SysCascadeDistrict>> mapCity,mapProvince;
    private   AreaSelect areaSelect;




    /**
     * The district argument is null when the district wheel was empty at confirmation, as it is
     * for a city of level 3.
     */
    public interface AreaSelect{
        void ChoiceArea(SysCascadeDistrict province, SysCascadeDistrict city, SysCascadeDistrict district);
    }

    public AreaDialog(Context context,  AreaSelect areaSelect) {

        // Uses the device default dialog theme without an action bar; with the transparent window
        // background and bottom gravity set below, only the layout itself shows, at the bottom of
        // the screen.
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.dialog_area);

        this.context=context;
        this. areaSelect = areaSelect;


        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        getWindow().setGravity(Gravity.BOTTOM);

        linAll = (LinearLayout) findViewById(R.id.linAll);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSure = (Button) findViewById(R.id.btnSure);
        wvProvince = (WheelView) findViewById(R.id.wvProvince);
        wvCity = (WheelView) findViewById(R.id.wvCity);
        wvSquire = (WheelView) findViewById(R.id.wvSquire);

        /**获取屏幕信息**/
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        /**设置尺寸**/
        ViewGroup.LayoutParams params = linAll.getLayoutParams();
        // Stretches the root layout to the full display width so the wheels span the screen.
        params.width = width;

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pPosition = wvProvince.getCurrentItem();
                int cPosition = wvCity.getCurrentItem();
                int sPosition = wvSquire.getCurrentItem();

                SysCascadeDistrict cityBean;
                SysCascadeDistrict squireBean = null;
                // With an empty or not yet loaded city list, get throws (for example position 0 of
                // a size-0 list). That is caught, the user is asked to scroll to pick a city, and
                // the dialog stays open.
                try {
                    cityBean = listCity.get(cPosition);
                }catch (Exception e){
                    ToastUtility.showToast(context,"请滑动选择市");
                    return;
                }
                // The district is looked up only when the district wheel has names; with none,
                // squireBean stays null and is passed on as null.
                try {
                    if (stringSquire.size()>0){
                        squireBean = listSquire.get(sPosition);
                    }
                }catch (Exception e){
                    ToastUtility.showToast(context,"请滑动选择区");
                    return;
                }

                areaSelect.ChoiceArea(listProvince.get(pPosition),cityBean,squireBean);

                dismiss();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });


        // These lists must exist before the province request below is sent, since its reply and
        // the scroll handlers write into them.
        listProvince = new ArrayList<>();
        listCity = new ArrayList<>();
        listSquire = new ArrayList<>();

        stringProvince = new ArrayList<>();
        stringCity = new ArrayList<>();
        stringSquire = new ArrayList<>();

        mapCity = new HashMap<>();
        mapProvince = new HashMap<>();

        /**初始化**/
        wvCity.setVisibleItems(7);
        wvSquire.setVisibleItems(7);

        /**网络加载数据**/
        getNetWorkListsubDistrict("0",MkLocationGetEnum.PROVINCE);

        /**添加监听**/
        initAllScroll();

    }

    /**
     * 滑动选择监听
     */
    private void initAllScroll() {

        wvProvince.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int position = wvCity.getCurrentItem();

                try {
                    SysCascadeDistrict bean = listCity.get(position);
                }catch (Exception e){

                }

                // When the province wheel settles, the city wheel is rebuilt for the province now
                // under it, and through that the district wheel too.
                initProvinceData();
            }
        });

        wvCity.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // When the city wheel settles, only the district wheel is rebuilt.
                initCityData();

            }
        });
        wvProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });


    }

    /**
     * Finds the current province's entry in mapProvince. A null value starts a city request whose
     * reply fills the wheel; a cached list refills the city wheel at once and cascades to
     * initCityData. A province id missing from the map changes nothing.
     */
    private void initProvinceData() {

        int position = wvProvince.getCurrentItem();
        final SysCascadeDistrict bean = listProvince.get(position);

        for (final Map.Entry<String, ArrayList<SysCascadeDistrict>> mapNow : mapProvince.entrySet()) {

            String key = mapNow.getKey();
            if (bean.getId().equals(key)){

                if (mapNow.getValue() == null){

                    getNetWorkListsubDistrict(bean.getId(), MkLocationGetEnum.CITY);
                }else{

                    listCity.clear();
                    listCity.addAll(mapNow.getValue());

                    /**地址列表加载**/
                    stringCity.clear();
                    for (int i = 0; i < listCity.size(); i++) {
                        stringCity.add(listCity.get(i).getName());
                    }
                    // A new adapter is built from an array copy of the names, so the wheel shows
                    // the list as it is at this point.
                    cityAdapter = new ArrayWheelAdapter<>(context, stringCity.toArray());
                    wvCity.setViewAdapter(cityAdapter);

                    initCityData();
                }

                break;
            }

        }

    }

    /**
     * Same pattern one level down, driven by mapCity and the city wheel's position. Any exception,
     * such as a city position past the end of a shorter list, is swallowed and leaves the district
     * wheel as it was.
     */
    private void initCityData() {

        int position = wvCity.getCurrentItem();
        try {
            final SysCascadeDistrict bean = listCity.get(position);

            for (Map.Entry<String, ArrayList<SysCascadeDistrict>> mapNow : mapCity.entrySet()) {

                String key = mapNow.getKey();
                if (bean.getId().equals(key)){

                    if (mapNow.getValue() == null){
                        // A city with level 3 is never asked for districts; instead its district
                        // wheel is emptied, so confirming passes a null district. Its mapCity
                        // value stays null, so this branch runs again on every settle.
                        if (bean.getLevel() != 3) {
                            getNetWorkListsubDistrict(bean.getId(), MkLocationGetEnum.DISTRICT);

                        }else{
                            stringSquire.clear();
                            squireAdapter = new ArrayWheelAdapter<>(context, stringSquire.toArray());
                            wvSquire.setViewAdapter(squireAdapter);
                        }
                    }else{

                        listSquire.clear();
                        listSquire.addAll(mapNow.getValue());

                        /**地址列表加载**/
                        stringSquire.clear();
                        for (int i = 0; i < listSquire.size(); i++) {
                            stringSquire.add(listSquire.get(i).getName());
                        }
                        squireAdapter = new ArrayWheelAdapter<>(context, stringSquire.toArray());
                        wvSquire.setViewAdapter(squireAdapter);
                    }



                    break;
                }

            }

        }catch (Exception e){

        }



    }

    /**
     * 获取区域列表
     * @param id
     */
    private void getNetWorkListsubDistrict(final String id, final MkLocationGetEnum locationGetEnum) {

        HttpTask httpTask = new HttpTask(context);

        HashMap<String,Object> mapTpis = new HashMap<>();

        mapTpis.put("parentId",id);

        httpTask.excutePosetRequest(ServerUrlEnum.DISTRICT_LISTSUBDISTRICT, mapTpis, false, new HttpCallBack() {

            @Override
            public void callAll() {

            }

            @Override
            public void callSuccess(String result) {

                ArrayList<SysCascadeDistrict> listBean = JsonUtility.fromList(result, "info",SysCascadeDistrict.class);

                if (id.equals("0")){/**省份列表加载**/

                    for (int i = 0; i < listBean.size(); i++) {
                        // Each province id is registered with a null value so initProvinceData
                        // knows its cities are not fetched. Names go into the wheel in reply
                        // order, matching listProvince index for index.
                        mapProvince.put(listBean.get(i).getId(),null);
                        stringProvince.add(listBean.get(i).getName());
                    }
                    provinceAdapter = new ArrayWheelAdapter<>(context, stringProvince.toArray());
                    wvProvince.setViewAdapter(provinceAdapter);

                    listProvince.addAll(listBean);

                    getNetWorkListsubDistrict(listBean.get(wvProvince.getCurrentItem()).getId(),MkLocationGetEnum.CITY);

                }else{

                    // A city reply for a province no longer on the wheel is dropped, so it is
                    // asked for again when that province is chosen.
                    if (locationGetEnum == MkLocationGetEnum.CITY && id.equals(listProvince.get(wvProvince.getCurrentItem()).getId())){

                        listCity.clear();
                        listCity.addAll(listBean);

                        /**地址列表加载**/
                        stringCity.clear();
                        for (int i = 0; i < listCity.size(); i++) {
                            stringCity.add(listCity.get(i).getName());

                            // Each city id is registered with null so initCityData later fetches
                            // its districts; listBean.get(i) is the same item as listCity.get(i),
                            // since listCity was just filled from listBean.
                            mapCity.put(listBean.get(i).getId(),null);
                        }
                        cityAdapter = new ArrayWheelAdapter<>(context, stringCity.toArray());
                        wvCity.setViewAdapter(cityAdapter);

                        // The city list is cached under the province id only if nothing is cached
                        // there yet, so a repeated reply keeps the earlier list.
                        for (Map.Entry<String, ArrayList<SysCascadeDistrict>> mapNow : mapProvince.entrySet()) {

                            String key = mapNow.getKey();
                            if (id.equals(key)){

                                if (mapNow.getValue() == null){

                                    mapNow.setValue(listBean);
                                }

                            }

                        }

                        // Requests districts for the city under the wheel. An empty city list
                        // makes get throw; that is caught, so no district request goes out and the
                        // district wheel keeps its old names.
                        try {
                            getNetWorkListsubDistrict(listBean.get(wvCity.getCurrentItem()).getId(), MkLocationGetEnum.DISTRICT);

                        }catch (Exception e){

                        }
                    }else if(locationGetEnum == MkLocationGetEnum.DISTRICT){

                        // District replies refill the district wheel and are cached under the city
                        // id in the loop below, again only when no list is cached yet.
                        listSquire.clear();
                        listSquire.addAll(listBean);

                        /**地址列表加载**/
                        stringSquire.clear();
                        for (int i = 0; i < listSquire.size(); i++) {
                            stringSquire.add(listSquire.get(i).getName());
                        }
                        squireAdapter = new ArrayWheelAdapter<>(context, stringSquire.toArray());
                        wvSquire.setViewAdapter(squireAdapter);

                        for (Map.Entry<String, ArrayList<SysCascadeDistrict>> mapNow : mapCity.entrySet()) {

                            String key = mapNow.getKey();
                            if (id.equals(key)){

                                if (mapNow.getValue() == null){

                                    mapNow.setValue(listBean);
                                }

                            }

                        }
                    }
                }
            }

        });

    }
}
