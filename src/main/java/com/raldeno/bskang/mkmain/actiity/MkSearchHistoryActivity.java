/*
 * Shows the stored search history and takes a search text, either typed or tapped from the list.
 * The SEARCH_TYPE extra picks what happens next, and FIRST is used when the extra is missing. In
 * FIRST mode the text opens MkScreenScanActivity and this screen closes; in CLASS mode the text is
 * returned as a result to the caller. Typed searches are written to history first, while tapped
 * history entries are not written again. The clear button empties the stored history and reloads
 * the list.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.dball.MkSearchHistoryHelper;
import com.raldeno.bskang.mkmain.adapter.MkHistoryAdapter;
import com.raldeno.bskang.mksenum.MkSearchEnum;
import com.raldeno.bskang.utility.Utility;

import java.util.ArrayList;

public class MkSearchHistoryActivity extends BaseActivity {

    private EditText edSearch;

    private Button btnSearch;

    private MkSearchHistoryHelper searchHistoryHelper;

    /**
     * The adapter shares this list, which showSearchHistory refills in place.
     */
    private ArrayList<String> listBean;

    private MkHistoryAdapter searchHistoryAdapter;

    private ListView lvHistory;

    /**
     * Chooses whether a search opens the results screen or returns to the caller.
     */
    private MkSearchEnum searchEnum;

    private Button btnClear;
    
    private Button btnText;

    public final static String SEARCH_TYPE = "searchType";

    /**
     * Key used both for the extra sent to MkScreenScanActivity and for the result returned in
     * CLASS mode.
     */
    public final static String SEARCH_STRING = "searchString";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_search_history);
        initView();
        initInstance();
        initListener();
    }

    protected void initView() {
        btnSearch = (Button) findViewById(R.id.btnSearch);
        edSearch = (EditText) findViewById(R.id.edSearch);
        lvHistory = (ListView) findViewById(R.id.lvHistory);
        btnClear = (Button) findViewById(R.id.btnClear);
        btnText = (Button) findViewById(R.id.btnText);
        // 设置EditText显示的最大字符
        Utility.setInputCount(edSearch, 20);
    }

    protected void initInstance() {
        searchEnum = MkSearchEnum.getSearchEnum(getIntent().getIntExtra(SEARCH_TYPE,
                MkSearchEnum.FIRST.getState()));
        listBean = new ArrayList<String>();
        searchHistoryAdapter = new MkHistoryAdapter(context, listBean);
        lvHistory.setAdapter(searchHistoryAdapter);
        searchHistoryHelper = new MkSearchHistoryHelper(activity);
        showSearchHistory();
    }

    protected void initListener() {
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is trimmed, and an empty text is still passed on, because only
                // insertHistory skips it.
                String searchString = edSearch.getText().toString().trim();
                insertHistory(searchString);
                switch (searchEnum) {
                    case FIRST:
                        intentToNext(searchString);
                        // Finishing after the new screen starts keeps this screen out of the back
                        // stack.
                        finish();
                        break;
                    case CLASS:
                        setResultData(searchString);
                        break;
                    default:
                        break;
                }
            }
        });
        
        btnText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String searchString = edSearch.getText().toString().trim();
                insertHistory(searchString);
                switch (searchEnum) {
                    case FIRST:
                        intentToNext(searchString);
                        finish();
                        break;
                    case CLASS:
                        setResultData(searchString);
                        break;
                    default:
                        break;
                }
            }
        });

        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries come from the history list and are used as they are, without being
                // written to history again.
                String search = (String) parent.getItemAtPosition(position);
                switch (searchEnum) {
                    case FIRST:
                        intentToNext(search);
                        finish();
                        break;
                    case CLASS:
                        setResultData(search);
                        break;
                    default:
                        break;
                }
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reloads right away so the list matches the emptied store.
                searchHistoryHelper.clearAllContent();
                showSearchHistory();
            }
        });

    }

    // 插入搜索记录
    private void insertHistory(String searchString) {
        // Empty text is not stored.
        if (!isNullText(searchString)) {
            if (!searchHistoryHelper.isExistence(searchString)) { // 判断搜索记录是否存在
                if (searchHistoryHelper.insertContent(searchString)) {
                    Log.e("select history", "success");
                } else {
                    Log.e("select history", "false");
                }
            } else {
                // The existing entry is deleted and the method runs again, so the second pass
                // takes the insert branch and the text is stored once as a new row.
                searchHistoryHelper.clearContent(searchString);
                insertHistory(searchString);
                Log.e("select history", "existence");
            }
            // For a repeated text this runs in both the inner and the outer call, so the list
            // reloads twice.
            showSearchHistory();
        }

    }

    // 获取输入历史记录
    private void showSearchHistory() {
        Cursor selectCursor = searchHistoryHelper.selectContent();
        int columnIndex = searchHistoryHelper.getColumnIndex(selectCursor);
        listBean.clear();
        if (selectCursor.moveToFirst()) {
            // Reads exactly getCount rows, moving forward one row at a time, with one string
            // column each.
            for (int i = 0; i < selectCursor.getCount(); i++) {
                listBean.add(selectCursor.getString(columnIndex));
                selectCursor.moveToNext();
            }
        }
        // The cursor is closed before the adapter is notified, and the strings were already copied
        // out.
        selectCursor.close();
        searchHistoryAdapter.notifyDataSetChanged();
    }

    private void intentToNext(String search) {
        Intent intent = new Intent();
        intent.setClass(context, MkScreenScanActivity.class);
        intent.putExtra(SEARCH_STRING, search);
        startActivity(intent);
    }

    private void setResultData(String searchString) {
        Intent intent = new Intent();
        intent.putExtra(SEARCH_STRING, searchString);
        // Sets the text as the result before closing, so the caller gets it under SEARCH_STRING.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

}
