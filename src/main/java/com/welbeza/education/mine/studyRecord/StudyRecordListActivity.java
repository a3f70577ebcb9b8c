/*
 * Shows the signed-in school's study records as a vertical list that loads page by page and can be
 * swiped to refresh. onCreate sets the layout, then initData sets the title, layout manager and
 * adapter, asks for page 1 and only after that wires the listeners. Every request goes through
 * getExaminationList, which posts the current pageIndex. Its callback drops any answer that is not
 * the latest, then hands the parsed list to setData. pageIndex is shared by refresh (which resets
 * it to 1) and load-more (which sends it as it stands), and only setData moves it forward, once an
 * answer has been applied.
 */
package com.welbeza.education.mine.studyRecord;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbeza.education.R;
import com.welbeza.education.base.BaseActivity;
import com.welbeza.education.global.Global;
import com.welbeza.education.global.GlobalMethord;
import com.welbeza.education.mine.ClassHourModel;
import com.welbeza.education.request.StringRequest;
import com.welbeza.education.request.StringResponseCallBack;
import com.welbeza.education.utils.JsonUtils;
import com.welbeza.education.utils.ViewHelper;
import com.welbeza.education.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class StudyRecordListActivity extends BaseActivity {

    private Context mContext;

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.recyclerView)
    public RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout refreshLayout;

    private StudyRecordListAdapter adapter;
    /**
     * 1-based page sent with the next request; after page 1 has been applied it is 2, so load-more
     * asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * Sent as "pagesize" and also used by setData: an answer with fewer items than this marks the
     * end of the list.
     */
    private int pageSize = 10;
    /**
     * Counts the list requests, so that only the answer to the latest one is shown.
     */
    private int lastRequest = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_record_list);
        initData();
    }

    private void initData() {
        mContext = this;
        tvTitle.setText("学习记录");
        initLayoutManager();
        initAdapter();
        // The first page is asked for before setEvent, so the load-more listener is not yet
        // registered when that request goes out.
        getExaminationList();
        setEvent();
    }

    private void initAdapter() {
        // The adapter starts with an empty list, so the inflated empty view is what shows until
        // the first answer arrives.
        adapter = new StudyRecordListAdapter(R.layout.item_study_list, new ArrayList<>());
        View empty = View.inflate(mContext, R.layout.empty_view, null);
        adapter.setEmptyView(empty);
        rv.setAdapter(adapter);
    }

    private void setEvent() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getExaminationList();
            }
        },rv);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request makes the answer count as a first page, which
                // replaces the whole list instead of appending to it.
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
    }

    private void initLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setNestedScrollingEnabled(true);
    }

    private void getExaminationList() {
        String url = Global.baseUrl + GlobalMethord.study_record_list;
        Map<String, String> param = new HashMap<>();
        param.put("page", "" + pageIndex);
        param.put("pagesize", "" + pageSize);
        param.put("class", "");
        param.put("assistant","");
        param.put("beg",ViewHelper.getLastYear());
        param.put("end",ViewHelper.getDateTomorrow());
        param.put("school",""+Global.mSchool.getId());

        // The counter goes up before sending, so each request gets a new number; if load-more goes
        // out as 3 and a refresh as 4, the answer to 3 arrives while lastRequest is 4 and is
        // dropped.
        final int requestNumber = ++lastRequest;
        StringRequest.postAsyn(url, param, new StringResponseCallBack() {

            @Override
            public void onResponse(String response) {
                // A refresh while a page was on its way has asked again; the older answer is left
                // out.
                if (requestNumber != lastRequest) {
                    return;
                }

                String json = JsonUtils.pareseData(response);
                List<ClassHourModel> mList = JsonUtils.jsonToList(JsonUtils.getStringValue(json, "list"), ClassHourModel.class);
                // Read when the answer arrives; this still matches the page that was sent, because
                // only setData and a refresh change pageIndex and a refresh also makes older
                // answers stale.
                boolean isFirstPage = pageIndex == 1;
                setData(isFirstPage, mList);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                refreshLayout.setRefreshing(false);
                // pageIndex is left unchanged on failure, so when load-more is tried again it asks
                // for the same page.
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

    /**
     * The list is raw and may be null; null is treated as zero items.
     */
    private void setData(boolean isFirstPage, List mList) {
        // Moves forward even when the page is empty; for example, page 1 with 10 items leaves
        // pageIndex at 2 and load-more open, and page 2 with 4 items appends them, leaves 3 and
        // ends load-more.
        pageIndex++;
        int size;
        if (mList == null) {
            size = 0;
        } else {
            size = mList.size();
        }
        if (isFirstPage) {
            // On the first page the data is replaced even when the list is empty or null, so that
            // an emptied result shows the empty view.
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
