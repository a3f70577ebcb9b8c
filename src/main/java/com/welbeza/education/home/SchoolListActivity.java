/*
 * Loads the school list from the server and shows each name as one row. A tap stores that school
 * in Global and in preferences, then closes the screen. The request's answer reaches the callbacks
 * on the main thread, so the adapter can be changed there directly.
 */
package com.welbeza.education.home;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbeza.education.R;
import com.welbeza.education.base.BaseActivity;
import com.welbeza.education.global.Global;
import com.welbeza.education.global.GlobalMethord;
import com.welbeza.education.home.model.SchoolModel;
import com.welbeza.education.manager.PreferceManager;
import com.welbeza.education.request.StringRequest;
import com.welbeza.education.request.StringResponseCallBack;
import com.welbeza.education.utils.JsonUtils;
import com.welbeza.education.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * The schools of the server. A tap makes that school the current one, kept as "SchoolInfo".
 */
public class SchoolListActivity extends BaseActivity {
    /**
     * Kept in the same order as the adapter's rows, so a row position indexes this list directly.
     */
    private final List<SchoolModel> schools = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Set in memory for the current run; the stored copy is what AppApplication restores
            // at the next start.
            Global.mSchool = schools.get(position);
            PreferceManager.getInsance().saveObjectByKey("SchoolInfo", Global.mSchool);
            finish();
        });
        getSchoolList();
    }

    private void getSchoolList() {
        StringRequest.postAsyn(Global.baseUrl + GlobalMethord.get_school_list, new HashMap<>(), new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String list = JsonUtils.getStringValue(JsonUtils.pareseData(response), "list");
                // Both lists are cleared together so positions stay aligned if the answer arrives
                // more than once.
                schools.clear();
                adapter.clear();
                // "list" comes back as JSON text, because getStringValue returns arrays as JSON,
                // and is then read into SchoolModel objects.
                for (SchoolModel school : JsonUtils.jsonToList(list, SchoolModel.class)) {
                    schools.add(school);
                    adapter.add(school.getName());
                }
            }

            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }
        });
    }
}
