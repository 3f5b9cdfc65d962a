/*
 * Shows a shop's categories as two panes: a ListView of categories loaded with the MARKET_FISRST
 * level as parent, and a GridView of the children of the chosen one. initInstance binds both
 * adapters to lists that the request callbacks later fill in place. Choosing a category, by
 * tapping it or through setIntentBean, checks it in the list, points mapChoice at its mapClass
 * entry and loads its children into the grid. mapClass keeps one entry per category id, null until
 * its children are fetched, so setViewCheck can reuse fetched children. Tapping a child opens
 * MkClassScanActivity with that category.
 */
package com.raldeno.bskang.mkmain.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseFragment;
import com.raldeno.bskang.mkbean.MallCategory;
import com.raldeno.bskang.mkmain.actiity.MkClassScanActivity;
import com.raldeno.bskang.mkmain.adapter.MkMarketClassAdapter;
import com.raldeno.bskang.mkmain.adapter.MkMarketItemAdapter;
import com.raldeno.bskang.mksenum.MkClassEnum;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MkMarketClassFragment extends BaseFragment{
    /**
     * 当前选中的分类
     */
    private MallCategory mallGet;
    /**
     * 一级分类
     */

    private HashMap<String , ArrayList<MallCategory>> mapClass;

    /** 二级分类对象数据集合**/
    private ArrayList<MallCategory> listClass;
    /** 当前三级分类数据集合**/
    private ArrayList<MallCategory> listItem;


    //-------Io对象区域开始----------------
    private ListView lvClass;
    private GridView gvItem;
    private LinearLayout linNoData;
    //-------Io对象区域结束----------------

    private MkMarketClassAdapter classAdapter;
    private MkMarketItemAdapter itemAdapter;

    /**
     * Entry of mapClass for the chosen category; getHttpNextType does nothing while it is null.
     */
    private Map.Entry<String,ArrayList<MallCategory>> mapChoice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_mk_class);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        lvClass=(ListView)findViewById(R.id.lvClass);
        gvItem=(GridView)findViewById(R.id.gvItem);
        linNoData=(LinearLayout)findViewById(R.id.linNodata);
        // The empty view appears whenever listItem is empty, and setListener makes tapping it
        // retry loading the chosen category's children.
        gvItem.setEmptyView(linNoData);
    }

    @Override
    protected void initInstance() {
        // Both adapters hold these exact list objects, so later code clears and refills them in
        // place instead of assigning new lists.
        mapClass=new HashMap<>();
        listClass=new ArrayList<>();
        classAdapter=new MkMarketClassAdapter(this.context,listClass);
        lvClass.setAdapter(classAdapter);

        listItem=new ArrayList<>();
        itemAdapter=new MkMarketItemAdapter(this.context,listItem);
        gvItem.setAdapter(itemAdapter);


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Only the category list is requested here; the first category's children follow from its
        // success callback.
        getHttpSecondType();




    }

    @Override
    protected void setViewData() {

    }

    @Override
    protected void setListener() {
        linNoData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getHttpNextType();
            }
        });

        lvClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                MallCategory bean=(MallCategory)parent.getItemAtPosition(position);

                // Leaves exactly one checked item: the one whose id matches the tapped category.
                for (int i = 0; i < listClass.size(); i++) {
                    if (bean.getCategoryId().equals(listClass.get(i).getCategoryId())) {
                        listClass.get(i).setCheck(true);
                    }
                    else {
                        listClass.get(i).setCheck(false);
                    }
                }
                // Children are requested only when the tapped id has a mapClass entry, and they
                // are fetched again on every tap even when the entry already holds them.
                for (Map.Entry<String, ArrayList<MallCategory>> mapNow : mapClass
                        .entrySet()) {

                    if (bean.getCategoryId().equals(mapNow.getKey())) {
                        mapChoice = mapNow;
                        getHttpNextType();
                    }
                }
                classAdapter.setItemSelect(position);
                classAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * 初始化列表数据
     * @param categoryList
     */
    protected void initGridViewItem(ArrayList<MallCategory> categoryList) {
        // 当前数据源
        listItem.clear();
        // Refilling the same list object keeps itemAdapter bound to the data it displays.
        listItem.addAll(categoryList);
        itemAdapter.notifyDataSetChanged();
        // 列表点击事件
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                MallCategory mallCategory=(MallCategory)parent.getItemAtPosition(position);
                Intent intent=new Intent();
                intent.putExtra("categoryGet",mallCategory);
                intent.setClass(context, MkClassScanActivity.class);
                startActivity(intent);

            }
        });
    }
    /**
     * 跳转界面设置Intent对象
     *
     * @param intent
     */
    public  void setIntentBean(Intent intent){
        // Takes the category under "intentName"; if the view is already loaded it is applied now,
        // otherwise getHttpSecondType's success callback applies it once the list arrives.
        MallCategory bean=(MallCategory)intent.getSerializableExtra("intentName");
        setMallGet(bean);
        if(isLoad()){

            setViewCheck();
        }
    }

    /**
     * Checks the matching category in the list, then shows its children from mapClass or requests
     * them when that entry still holds null.
     */
    private void setViewCheck() {
        // 选中与当前分类对应的项
        for (int i = 0; i < listClass.size(); i++) {
            if (mallGet.getCategoryId().equals(listClass.get(i).getCategoryId())) {
                listClass.get(i).setCheck(true);
            }
            else {
                listClass.get(i).setCheck(false);
            }
        }

        for (Map.Entry<String, ArrayList<MallCategory>> mapNow : mapClass
                .entrySet()) {
            if (mallGet.getCategoryId().equals(mapNow.getKey())) {
                mapChoice = mapNow;

                if (mapNow.getValue() == null) {
                    // A null value means this category's children have not been fetched yet.
                    getHttpNextType();
                }
                else {
                    initGridViewItem(mapNow.getValue());
                }
            }
        }
        classAdapter.notifyDataSetChanged();
    }

    /**
     * 获取二级分类数据
     */
    public void getHttpSecondType() {
        HttpTask task = new HttpTask(context);

        // Each request assigns a new map to the shared map field rather than clearing it, so the
        // map handed to an earlier request is left unchanged.
        map =new HashMap<>();
                map.put("parentId",
                        MkClassEnum.MARKET_FISRST.getLevel());
        task.excutePosetRequest(ServerUrlEnum.HOME_CATEGORY, map, true, new HttpCallBack() {


            @Override
            public void callAll() {

            }

            @Override
            public void callSuccess(String result) {
                ArrayList<MallCategory> listResult = JsonUtility.fromList(result, "info", MallCategory.class);
                if(listResult!=null){
                    // 列表添加数据
                    listClass.addAll(listResult);
                    // 选择第一个一级分类
                    if (!listClass.isEmpty()) {
                        // The first category is checked and its children shown through
                        // getHttpNextType2, which sets no mapChoice and stores nothing in
                        // mapClass; setViewCheck below may then move the check elsewhere.
                        listClass.get(0).setCheck(true);
                        getHttpNextType2(listClass.get(0).getCategoryId());
                    }
                    classAdapter.notifyDataSetChanged();
                    // 添加数据到map集合中
                    for (int i = 0; i < listResult.size(); i++) {
                        // Keys are added with null values as placeholders; a duplicate id in the
                        // response appears twice in listClass but keeps a single map entry.
                        mapClass.put(listResult.get(i).getCategoryId(), null);
                    }
                }
                // A category set through setIntentBean before this list arrived is applied here,
                // once listClass and mapClass are filled.
                if(mallGet!=null){
                    setViewCheck();
                }
            }
        });

    }

    /**
     * 获取三级分类
     * @param id
     */
    public void getHttpNextType2(String id) {

        // Shows the children of the given id straight away, without caching them and whatever
        // category is chosen when the response arrives.
        HttpTask task = new HttpTask(context);

        map=new HashMap<>();
                map.put("parentId",
                        id);
        task.excutePosetRequest(ServerUrlEnum.HOME_CATEGORY, map, true, new HttpCallBack() {

            @Override
            public void callAll() {
            }

            @Override
            public void callSuccess(String result) {
                ArrayList<MallCategory> listResult = JsonUtility.fromList(
                        result, "info", MallCategory.class);
                if (listResult == null) {
                    return;
                }
                initGridViewItem(listResult);

            }
        });
    }
    public void getHttpNextType() {
        // Nothing is requested until a category has been chosen, for example when the empty view
        // is tapped early.
        if (mapChoice == null) {
            return;
        }
        HttpTask task = new HttpTask(context);

        map=new HashMap<>();
        // Captured so the callback writes to the entry that was requested even if another category
        // is chosen before the response comes back.
        final Map.Entry<String,ArrayList<MallCategory>> choice = mapChoice;
                map.put("parentId",
                       mapChoice.getKey());
        task.excutePosetRequest(ServerUrlEnum.HOME_CATEGORY, map, true, new HttpCallBack() {

            @Override
            public void callAll() {
            }

            @Override
            public void callSuccess(String result) {
                ArrayList<MallCategory> listResult = JsonUtility.fromList(
                        result, "info", MallCategory.class);
                if (listResult == null) {
                    return;
                }
                // Caches the children in mapClass through the entry asked for, so setViewCheck can
                // use them without a new request; shown only if that category is still chosen.
                choice.setValue(listResult);
                if (choice == mapChoice) initGridViewItem(choice.getValue());

            }
        });
    }



    public MallCategory getMallGet() {
        return mallGet;
    }


    public void setMallGet(MallCategory mallGet) {
        this.mallGet = mallGet;
    }

    /**
     * Stores the flag in the fragment's arguments under "defultPage".
     */
    public static MkMarketClassFragment newInstance(boolean defultPage) {
        MkMarketClassFragment fragment = new MkMarketClassFragment();
        Bundle args = new Bundle();
        args.putBoolean("defultPage", defultPage);
        fragment.setArguments(args);
        return fragment;

    }

}
