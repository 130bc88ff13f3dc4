/*
 * Shows the members signed up for the activity whose id comes from the intent, in a paged list
 * with pull-to-refresh and load-more. Both refresh and load-more go through httpGetMemberList,
 * which is guarded by isLoading and isLoadMore. It posts the current page at 10 per page and then
 * replaces or appends mList before passing it to the adapter. mCurrentPage is advanced before a
 * load-more and rolled back on failure. isLoadMore is cleared once the response's num is 9 or
 * less, and only a refresh sets it again.
 */
package com.lanvedor.doctor.activity.personal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.adapter.JoinMemberAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.JoinMember;
import com.lanvedor.doctor.network.ResponseResult;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 报名成员界面
 */
public class JoinMemberActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "JoinMemberActivity";

    private LinearLayout mAppBarBack;
    private TextView mAppBarTitle;

    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView mListView;
    private TextView mEmptyView;

    private List<JoinMember> mList;
    private JoinMemberAdapter mAdapter;

    /**
     * Action codes passed to httpGetMemberList that the response callback uses to choose between
     * replacing and appending.
     */
    public static final int REFRESH = 0x00;
    public static final int LOAD_MORE = 0x01;

    /**
     * isLoading blocks overlapping requests, isLoadMore set to false stops further requests with a
     * toast, and pages count from 1.
     */
    private boolean isLoading = false;
    private boolean isLoadMore = true;
    private int mCurrentPage = 1;
    /**
     * Defaults to -1 when the intent has no id, and is sent as a_id.
     */
    private int id = -1;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_join_member);
    }

    @Override
    protected void findViews() {
        mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mListView = (LoadMoreListView) findViewById(R.id.member_list);
        mEmptyView = (TextView) findViewById(R.id.empty_text);
    }

    @Override
    protected void initialization() {
        mAppBarTitle.setText("报名详情");
        id = getIntent().getIntExtra("id", -1);
        mList = new ArrayList<JoinMember>();
        mAdapter = new JoinMemberAdapter(this, mList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        mAppBarBack.setOnClickListener(this);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is reset before the call so that a refresh always asks for page 1 and may
                // load more again.
                mCurrentPage = 1;
                isLoadMore = true;
                httpGetMemberList(REFRESH);
            }
        });
        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the request, and the callbacks undo this if the
                // request fails.
                if (!isLoading) {
                    mCurrentPage++;
                    httpGetMemberList(LOAD_MORE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void doMoreInOnCreate() {
        // post 为了RefreshLayout显示刷新
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                httpGetMemberList(REFRESH);
            }
        });
    }

    /**
     * 请求成员列表
     */
    private void httpGetMemberList(final int action) {
        // The in-flight check comes first, so a call during loading returns silently, without the
        // end-of-list toast.
        if (isLoading) {
            return;
        }
        if (!isLoadMore) {
            showLongToast("已经到底部");
            return;
        }
        isLoading = true;
        mRefresh.setRefreshing(true);
        String url = "https://203.0.113.10:8693/v4/doctor/activitiesUsers";
        Map<String, String> params = new HashMap<String, String>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("a_id", String.valueOf(id));
        params.put("actor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("page", String.valueOf(mCurrentPage));
        // Page size is 10.
        params.put("nums", "10");
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mRefresh.setRefreshing(false);
                isLoading = false;
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    ArrayList<JoinMember> list = JoinMember.getList(data.optJSONArray("list"));
                    int num = data.optInt("num");
                    // On refresh, a non-empty page replaces mList by reference, while an empty
                    // page clears mList and shows the empty text. A load-more page is appended,
                    // even when it is empty.
                    if (action == REFRESH) {
                        if (list.size() != 0) {
                            mList = list;
                            mEmptyView.setVisibility(View.GONE);
                        } else {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mList.clear();
                        }
                    } else if (action == LOAD_MORE) {
                        mList.addAll(list);
                    }
                    // 之后没有数据
                    if (num <= 9) {
                        isLoadMore = false;
                    }
                    // The adapter gets mList after every success, which keeps it current even when
                    // the refresh branch swapped in a new list object.
                    mAdapter.setData(mList);
                } else {
                    if (action == LOAD_MORE) {
                        // Undoing the increment from loadMore means the next attempt asks for the
                        // same page again.
                        mCurrentPage--;
                    }
                    showShortToast("请求失败，请稍后再试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRefresh.setRefreshing(false);
                isLoading = false;
                if (action == LOAD_MORE) {
                    mCurrentPage--;
                }
                showShortToast(getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }
}
