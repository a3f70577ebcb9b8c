/*
 * Lists exam papers in three tabs, loads more pages on scroll, and opens a paper in
 * WebViewActivity from a bundled HTML page. Loading starts in onResume and not in initData, so the
 * list is reloaded from page 1 on the first show and again each time the activity comes back to
 * the front. A tab click changes ma_state and submit_state, resets the page and reloads. As in the
 * study record screen, lastRequest discards late answers and setData advances pageIndex. The tab
 * filters and pageIndex are fields shared by every request.
 */
package com.welbeza.education.mine.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbeza.education.R;
import com.welbeza.education.base.BaseActivity;
import com.welbeza.education.global.Global;
import com.welbeza.education.global.GlobalMethord;
import com.welbeza.education.manager.PreferceManager;
import com.welbeza.education.mine.test.model.ExaminationModel;
import com.welbeza.education.request.StringRequest;
import com.welbeza.education.request.StringResponseCallBack;
import com.welbeza.education.utils.DoubleClickUtils;
import com.welbeza.education.utils.JsonUtils;
import com.welbeza.education.utils.android.ToastUtils;
import com.welbeza.education.view.SimpleIndicator;
import com.welbeza.education.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ExaminationListActivity extends BaseActivity {

    private Context mContext;
    @BindView(R.id.indicator)
    public SimpleIndicator indicator;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.recyclerView)
    public RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout refreshLayout;
    private ExaminationListAdapter adapter;
    /**
     * 1-based page for the next request; set to 1 by onResume, refresh and tab clicks, and
     * advanced only by setData.
     */
    private int pageIndex = 1;
    /**
     * Sent as "pagesize"; an answer shorter than this ends load-more.
     */
    private int pageSize = 10;
    /**
     * Counts the list requests, so that only the answer to the latest one is shown.
     */
    private int lastRequest = 0;
    /**
     * Tab filters sent as-is with each request: tab 0 sends "" and "-1", tab 1 sends "1" and "-1",
     * and tab 2 sends "" and "1". The starting values match tab 0.
     */
    private String ma_state = "";
    private String submit_state = "-1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_list);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 whenever the activity is resumed, such as on return from a paper in the
        // web view, so changed answer states show up.
        pageIndex = 1;
        getExaminationList();
    }

    private void initData() {
        mContext = this;
        // The order of these titles must match the positions 0, 1 and 2 handled by the indicator's
        // click listener.
        indicator.setTabItemTitles(new String[]{"题库", "答题中", "答题记录"});
        initLayoutManager();
        initAdapter();
        setEvent();
    }

    private void initAdapter() {
        adapter = new ExaminationListAdapter(R.layout.item_examination_list, new ArrayList<>());
        View empty = View.inflate(mContext, R.layout.empty_view, null);
        adapter.setEmptyView(empty);
        rv.setAdapter(adapter);
    }

    private void setEvent() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The paper opens only when DoubleClickUtils.isFastClick returns true.
                if (DoubleClickUtils.isFastClick()) {
                    ExaminationModel item = (ExaminationModel) adapter.getItem(position);
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    String url = "file:///android_asset/";
                    // Submitted papers open sptList.html and the others open worList.html, both
                    // from the app's assets.
                    String extral = item.isSubmit() ? "sptList.html" : "worList.html";
                    // The paper id and the stored user token are read at click time and added to
                    // the page URL as query parameters.
                    intent.putExtra("extral_url_webview_normal", url + extral + "?id=" + item.getId() + "&token=" + PreferceManager.getInsance().getValueBYkey("userToken"));
                    intent.putExtra("extral_title_webview_normal", item.getName());
                    startActivity(intent);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getExaminationList();
            }
        },rv);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getExaminationList();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        indicator.setClickListener(new SimpleIndicator.ClickListener() {
            @Override
            public void onClick(int position) {
                // A tab click starts the request in code rather than through a swipe, so the
                // spinner is switched on by hand.
                refreshLayout.setRefreshing(true);
                // Any other position keeps the previous filters but still reloads page 1.
                if (position == 0) {
                    ma_state = "";
                    submit_state = "-1";
                } else if (position == 1) {
                    ma_state = "1";
                    submit_state = "-1";
                } else if (position == 2) {
                    ma_state = "";
                    submit_state = "1";
                }
                pageIndex = 1;
                getExaminationList();
            }
        });
    }

    private void initLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setNestedScrollingEnabled(true);
    }

    private void getExaminationList() {
        String url = Global.baseUrl + GlobalMethord.testpaper_list;
        Map<String, String> param = new HashMap<>();
        param.put("page", "" + pageIndex);
        param.put("pagesize", "" + pageSize);
        param.put("ma_state", ma_state);
        param.put("submit_state", submit_state);
        // This filter is sent with the same value on every request.
        param.put("online_state","2");
        param.put("school",""+Global.mSchool.getId());

        // A tab switch made while a page is still loading raises the counter, so the answer for
        // the old tab cannot overwrite the new tab's list.
        final int requestNumber = ++lastRequest;
        StringRequest.postAsyn(url, param, new StringResponseCallBack() {

            @Override
            public void onResponse(String response) {
                // A refresh or tab switch while a page was on its way has asked again; the older
                // answer is left out.
                if (requestNumber != lastRequest) {
                    return;
                }

                String json = JsonUtils.pareseData(response);
                List<ExaminationModel> mList = JsonUtils.jsonToList(JsonUtils.getStringValue(json, "list"), ExaminationModel.class);
                boolean isFirstPage = pageIndex == 1;
                setData(isFirstPage, mList);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                refreshLayout.setRefreshing(false);
                // pageIndex is left unchanged, so a retried load-more asks for the same page
                // again.
                adapter.loadMoreFail();
                ToastUtils.showShort("网络连接失败");
            }

            @Override
            public void onResponseCodeErro(String message) {
                refreshLayout.setRefreshing(false);
                adapter.loadMoreFail();
                ToastUtils.showShort(JsonUtils.parseMessage(message));
            }
        });
    }

    private void setData(boolean isFirstPage, List mList) {
        // For example, page 1 with 10 items leaves pageIndex at 2 and load-more open; a later page
        // with 3 items is appended and load-more ends.
        pageIndex++;
        int size;
        if (mList == null) {
            size = 0;
        } else {
            size = mList.size();
        }
        if (isFirstPage) {
            // Replacing on the first page clears the previous tab's rows even when the new list is
            // empty or null.
            adapter.setNewData(mList);
        } else {
            if (size > 0) {
                adapter.addData(mList);
            }
        }
        if (size < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

}
