/*
 * Shows the signed-in doctor's posts in a pull-to-refresh list that pages in more items on scroll,
 * and opens compose or detail screens from it. The base class hooks find the views, set up the
 * title bar and adapter, bind the listeners, and then start the first page load. Every fetch goes
 * through httpGetDynamicList, which posts session and page parameters and either replaces the list
 * (REFRESH) or appends to it (LOAD_MORE). The fields isLoading, isLoadMore and mCurrentPage are
 * shared by the listeners and the response callbacks, and they decide whether a request is sent
 * and which page it asks for. Returning from any screen opened with REQUEST reloads from page one.
 */
package com.lanvedor.doctor.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.activity.personal.edit.DynamicArticleActivity;
import com.lanvedor.doctor.adapter.DepartmentAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.DepartmentDynamic;
import com.lanvedor.doctor.network.ResponseResult;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepartmentActivity extends BaseActivity {

    public static final String TAG = "DepartmentActivity";

    /**
     * Action codes passed to httpGetDynamicList and captured by its callbacks to choose between
     * replacing and appending results. REQUEST is the request code for screens whose return
     * triggers a reload.
     */
    public static final int REFRESH = 0;
    public static final int LOAD_MORE = 1;
    public static final int REQUEST = 100;

    private LinearLayout mAppBarBack;
    private TextView mAppBarTitle;
    private TextView mAppBarBtn;

    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView mListView;
    private DepartmentAdapter mAdapter;
    private List<DepartmentDynamic> mList;
    private TextView mEmptyView;

    /**
     * isLoading blocks overlapping requests while one is in flight. isLoadMore turns false once a
     * response reports a small count, after which fetches only show a toast until a refresh or
     * activity result resets it.
     */
    private boolean isLoading = false;
    private boolean isLoadMore = true;

    /**
     * Page number sent with each request. It starts at 1, is raised before a load-more, and is
     * rolled back if that load fails.
     */
    private int mCurrentPage = 1;

    /**
     * Returns false, so no saved state is used and the list is loaded again from the server.
     */
    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_department);
    }

    @Override
    protected void findViews() {
        mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
        mAppBarBtn = (TextView) findViewById(R.id.navigation_btn);

        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mListView = (LoadMoreListView) findViewById(R.id.dynamic_list);
        mEmptyView = (TextView) findViewById(R.id.empty_text);
    }

    @Override
    protected void initialization() {
        mAppBarTitle.setText("我的动态");
        mAppBarBtn.setVisibility(View.VISIBLE);
        mAppBarBtn.setText("发布");

        // The adapter is built on this list, but refresh responses may replace mList with a new
        // instance, so each successful response hands the current list back through setData.
        mList = new ArrayList<>();
        mAdapter = new DepartmentAdapter(this, mList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        mAppBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mAppBarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DepartmentActivity.this, DepartmentComposeActivity.class);
                // An id of -1 is sent for a new post, whereas list items pass their own action id.
                intent.putExtra("id", -1);
                startActivityForResult(intent, REQUEST);
            }
        });

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is reset before refreshing so that a list that had reached its end can be
                // fetched again.
                mCurrentPage = 1;
                isLoadMore = true;
                httpGetDynamicList(REFRESH);
            }
        });

        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Skips while a request is in flight; otherwise the page is advanced first so the
                // request asks for the next page.
                if (!isLoading) {
                    mCurrentPage++;
                    httpGetDynamicList(LOAD_MORE);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent();
                intent.putExtra("id", mList.get(position).getActionId());
                // Status 1 opens a read-only screen chosen by type: type 2 opens
                // DynamicDetailActivity, type 1 opens DynamicArticleActivity, and other types do
                // nothing. Status 0 and 2 open the compose screen for a result, so returning
                // reloads the list. Any other status does nothing.
                if (mList.get(position).getStatus() == 1) {
                    if (mList.get(position).getType() == 2) {
                        intent.setClass(DepartmentActivity.this, DynamicDetailActivity.class);
                        startActivity(intent);
                    } else if (mList.get(position).getType() == 1) {
                        intent.setClass(DepartmentActivity.this, DynamicArticleActivity.class);
                        startActivity(intent);
                    }
                } else if (mList.get(position).getStatus() == 0) {
                    intent.setClass(DepartmentActivity.this, DepartmentComposeActivity.class);
                    startActivityForResult(intent, REQUEST);
                } else if (mList.get(position).getStatus() == 2) {
                    intent.setClass(DepartmentActivity.this, DepartmentComposeActivity.class);
                    startActivityForResult(intent, REQUEST);
                }

            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        // Posting to the refresh layout delays the first load until the view is attached, so the
        // refreshing spinner set in httpGetDynamicList can show.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                httpGetDynamicList(REFRESH);
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a REQUEST screen reloads page one, whatever the resultCode is.
        if (requestCode == REQUEST) {
            mCurrentPage = 1;
            isLoadMore = true;
            httpGetDynamicList(REFRESH);
        }
    }

    private void httpGetDynamicList(final int action) {

        // The guard is repeated here because refresh, activity results and startup call this
        // method directly, not only the load-more listener.
        if (isLoading) {
            return;
        }

        if (isLoadMore) {
            isLoading = true;
            mRefresh.setRefreshing(true);

            String url = "https://203.0.113.10:8693/v4/doctor/articles";
            // Session values come from MyApplication, and the page comes from mCurrentPage as it
            // stands when the request is built.
            Map<String, String> params = new HashMap<>();
            params.put("sign", "YOUR_API_SIGN");
            params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
            params.put("sess_id", MyApplication.getInstance().getSessId());
            params.put("actor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
            params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
            params.put("page", String.valueOf(mCurrentPage));
            VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            LogUtils.d(TAG, s);
                            // Both callbacks clear the spinner and isLoading, so the next fetch
                            // can proceed whether this one succeeds or fails.
                            mRefresh.setRefreshing(false);
                            isLoading = false;
                            ResponseResult hResult = new ResponseResult(s);
                            if (hResult.isReqSuccess()) {
                                JSONObject data = hResult.getData();
                                JSONArray array = data.optJSONArray("list");
                                int num = data.optInt("num");
                                ArrayList<DepartmentDynamic> listmore = DepartmentDynamic.getList(array);
                                // For REFRESH, a non-empty page replaces the list and hides the
                                // empty view, while an empty page clears the list and shows it.
                                // LOAD_MORE appends and leaves the empty view as it is.
                                if (action == REFRESH) {
                                    if (listmore.size() > 0) {
                                        DepartmentActivity.this.mEmptyView.setVisibility(View.GONE);
                                        DepartmentActivity.this.mList = listmore;
                                    } else {
                                        DepartmentActivity.this.mEmptyView.setVisibility(View.VISIBLE);
                                        DepartmentActivity.this.mList.clear();
                                    }
                                } else if (action == LOAD_MORE) {
                                    mList.addAll(listmore);
                                }
                                // For example, a response with num 9 marks the end, so a later
                                // scroll to the bottom gets the toast instead of a request. With
                                // num 10, paging continues.
                                if (num <= 9) {
                                    isLoadMore = false;
                                }
                                mAdapter.setData(mList);
                            } else {
                                // Undoes the page advance so that the next scroll retries the same
                                // page.
                                if (action == LOAD_MORE) {
                                    mCurrentPage--;
                                }
                                showShortToast("请求失败，请稍后再试");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            mRefresh.setRefreshing(false);
                            isLoading = false;
                            // Undoes the page advance on a network error, matching the
                            // failed-response branch, so the same page is requested again.
                            if (action == LOAD_MORE) {
                                mCurrentPage--;
                            }
                            showShortToast(getString(R.string.network_error));
                        }
                    });
            VolleyController.getInstance(this).addToQueue(request);
        } else {
            showShortToast("已经到底部了");
        }
    }
}
