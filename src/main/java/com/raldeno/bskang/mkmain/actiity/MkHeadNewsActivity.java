/*
 * Shows a paged, pull-to-refresh list of headline news and opens a detail screen for a tapped
 * item. onCreate builds the list view, binds an adapter over listBean, loads page 0, then wires
 * the listeners. Pulling down resets page to 0 and pulling up advances it, and both then call
 * getHttpData. Its success callback either replaces the list (page 0) or appends to it, then
 * refreshes the adapter. The page field is shared between the refresh listener and the callback,
 * so the callback reads whatever page is current when it runs.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.HeadNewsBean;
import com.raldeno.bskang.mkbean.SysNews;
import com.raldeno.bskang.mkmain.adapter.MkHeadNewsAdapter;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.PullRefreshUtility;
import com.raldeno.bskang.utility.ToastUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 头条新闻列表页Activity
 */
public class MkHeadNewsActivity extends BaseActivity {

    private PullToRefreshListView ptfNews;
    private MkHeadNewsAdapter newsAdapter;
    /**
     * Backing list owned by newsAdapter; it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private ArrayList<SysNews> listBean;

    /**
     * Zero-based page index sent to the server; Java's int default makes it 0, so the first load
     * in initData fetches page 0.
     */
    private int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mk_head_news);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        ptfNews = (PullToRefreshListView) findViewById(R.id.ptfNews);

        // BOTH turns on pull-down refresh and pull-up load-more; the success callback narrows this
        // to PULL_FROM_START once a later page comes back empty.
        ptfNews.setMode(PullToRefreshBase.Mode.BOTH);

        setTitleText("头条");
    }

    private void initData() {
        listBean = new ArrayList<SysNews>();
        newsAdapter = new MkHeadNewsAdapter(context, listBean);

        ptfNews.setAdapter(newsAdapter);

        getHttpData();
    }

    private void initListener() {
        ptfNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SysNews sysNews = (SysNews) parent.getItemAtPosition(position);

                Intent intent = new Intent();
                intent.setClass(context, MkNewsDetailActivity.class);
                // Passes the tapped item's title, news id, content and logo URL to the detail
                // screen under that screen's declared extra keys.
                intent.putExtra(MkNewsDetailActivity.TITLE_SHOW, sysNews.getTitle());
                intent.putExtra(MkNewsDetailActivity.WEB_URL, sysNews.getNewsId());
                intent.putExtra(MkNewsDetailActivity.WEB_CONTENT, sysNews.getContent());
                intent.putExtra(MkNewsDetailActivity.WEB_PICTURE, sysNews.getLogoUrl());
                startActivity(intent);
            }
        });

        ptfNews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restores BOTH in case an earlier empty page switched pull-up off, then starts
                // over at page 0.
                ptfNews.setMode(PullToRefreshBase.Mode.BOTH);
                page = 0;
                getHttpData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before the request so getHttpData sends the next page, e.g. page 2
                // becomes 3.
                page = page + 1;
                getHttpData();
            }
        });
    }

    // ------------------------------私有方法------------------------------

    /**
     * 获取头条新闻数据
     */
    private void getHttpData() {
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        map.put("page", page);

        httpTask.excutePosetRequest(ServerUrlEnum.NEWS_NEWSLIST, map, true, new HttpCallBack() {
            @Override
            public void callAll() {
                // Ends the pull-to-refresh indicator for this request.
                PullRefreshUtility pu = new PullRefreshUtility();
                pu.refreshFinish(ptfNews);
            }

            @Override
            public void callSuccess(String result) {
                ArrayList<SysNews> listResult = JsonUtility.fromBean(result, "info", HeadNewsBean.class)
                        .getListItems();

                // A page-0 response replaces the list, so a pull-down refresh does not duplicate
                // items; later pages append.
                if (page == 0) {
                    listBean.clear();
                }

                listBean.addAll(listResult);
                newsAdapter.notifyDataSetChanged();

                // An empty later page marks the end: the user is told, and pull-up stays off until
                // the next pull-down restores BOTH. An empty page 0 just leaves the list empty,
                // with no toast.
                if (listResult.size() <= 0 && page != 0) {
                    ToastUtility.showToast(context, "已经是最后一页了");
                    ptfNews.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

}
