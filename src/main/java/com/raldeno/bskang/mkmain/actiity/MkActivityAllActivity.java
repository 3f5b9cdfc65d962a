/*
 * Shows the goods of one activity in a non-scrolling grid inside a pull-to-refresh scroll view,
 * loaded from the server by the activity id passed in the launching intent. onCreate runs
 * initView, initInstance and initListener in that order, because initInstance binds the adapter to
 * the grid that initView looks up. Each pull-down repeats the same request. A successful reply
 * refills the shared goods list in place and updates the adapter, header image and title. Tapping
 * a goods cell opens its detail screen with that goods id.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.MallActivity;
import com.raldeno.bskang.mkbean.MallGoods;
import com.raldeno.bskang.mkmain.adapter.MkMallGoodsAdapter;
import com.raldeno.bskang.mkview.UnSlideGridView;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.PullRefreshUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class MkActivityAllActivity extends BaseActivity{
    /**
     * Intent extra key for the activity id; it is read once in initInstance and sent to the server
     * as refId.
     */
    public static final String ACTIVITY_ID="activityId";
    private MkMallGoodsAdapter goodsAdapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled rather than replaced, so
     * the adapter keeps seeing the same instance.
     */
    private ArrayList<MallGoods> listBean;
    private UnSlideGridView gvGoods;
    private PullToRefreshScrollView ptfActivity;
    private ImageView igHead;
    private String refId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_activity_all);
        initView();
        initInstance();
        initListener();
    }

    private void initView() {
        ptfActivity= (PullToRefreshScrollView) findViewById(R.id.ptfActivity);
        igHead= (ImageView) findViewById(R.id.igHead);
        gvGoods= (UnSlideGridView) findViewById(R.id.gvGoods);
        // Only pull-down is enabled, which matches the empty pull-up handler in initListener.
        ptfActivity.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void initInstance() {
        listBean=new ArrayList<>();
        goodsAdapter=new MkMallGoodsAdapter(context,listBean);
        gvGoods.setAdapter(goodsAdapter);
        refId=getIntent().getStringExtra(ACTIVITY_ID);
        // The first load happens here, after the adapter is attached, so the reply has somewhere
        // to land.
        getHttpGoods();
    }

    private void initListener() {
        ptfActivity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getHttpGoods();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at the tapped position comes from the adapter and is cast to MallGoods
                // to read its goods id.
                MallGoods mallGoods= (MallGoods) parent.getItemAtPosition(position);
                Intent goDetail=new Intent();
                goDetail.putExtra("goodsId",mallGoods.getGoodsId());
                goDetail.setClass(context, MkPreciousDetailActivity.class);
                startActivity(goDetail);
            }
        });
    }

    private void getHttpGoods(){
        HttpTask httpTask=new HttpTask(context);
        map=new HashMap<>();
        map.put("refId",refId);
        // callAll ends the refresh indicator, and callSuccess fills the grid and header.
        httpTask.excutePosetRequest(ServerUrlEnum.HOME_ACTIVITY, map, true, new HttpCallBack() {
            @Override
            public void callAll() {
                PullRefreshUtility pu=new PullRefreshUtility();
                pu.refreshFinish(ptfActivity);
            }

            @Override
            public void callSuccess(String result) {
                // The reply's "info" field is parsed into a MallActivity; its goods list replaces
                // the current contents, and its image and name set the header and title.
                MallActivity mallActivity= JsonUtility.fromBean(result,"info",MallActivity.class);
                listBean.clear();
                listBean.addAll(mallActivity.getListGoods());
                goodsAdapter.notifyDataSetChanged();
                MkIgUtility iu=new MkIgUtility(context);
                iu.ShowHttpImage(igHead,mallActivity.getImgurl());
                setTitleText(mallActivity.getName());
            }
        });
    }
}
