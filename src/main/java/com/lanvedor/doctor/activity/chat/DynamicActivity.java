/*
 * Shows a paged list of posts belonging to one doctor or department, chosen by the "id" and
 * "other_type" extras of the launching intent. The first page is requested once the screen is
 * created, and again on each swipe-to-refresh. Further pages come when the list asks to load more.
 * Every load goes through httpGetList, which shares the isLoading, isLoadMore and mCurrentPage
 * fields across calls, so only one request runs at a time and paging stops once a short page
 * arrives. Tapping a row opens one of two detail screens, chosen by the post's type.
 */
package com.lanvedor.doctor.activity.chat;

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
import com.lanvedor.doctor.activity.personal.DynamicDetailActivity;
import com.lanvedor.doctor.activity.personal.edit.DynamicArticleActivity;
import com.lanvedor.doctor.adapter.DynamicAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.DoctorArticle;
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

/**
 * 医生或科室动态列表
 */
public class DynamicActivity extends BaseActivity {
    public final static String TAG = "DynamicActivity";
    /**
     * Action codes passed to httpGetList. They decide which page number is sent and whether the
     * results replace the list or are appended to it.
     */
    public final static int REFRESH = 0;
    public final static int LOAD_MORE = 1;
    private LinearLayout mAppBarBack;
    private TextView mAppBarTitle;
    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView mListView;
    private TextView mEmptyText;
    private List<DoctorArticle> mList;
    private DynamicAdapter mAdapter;
    /**
     * Both values are read from the intent in initialization and sent unchanged as other_id and
     * other_type. other_type stays -1 when the extra is absent, and -1 is then what the server
     * receives.
     */
    private String otherId;
    /**
     * Set while a request is in flight and cleared in both the success and error listeners, so a
     * refresh and a load-more can never overlap.
     */
    private boolean isLoading = false;
    /**
     * Turned off once a response reports 9 or fewer items. After that, load-more calls only show a
     * toast until a swipe refresh turns it back on.
     */
    private boolean isLoadMore = true;
    /**
     * Page number of the last page merged into the list. It starts at 1, is reset to 1 on refresh
     * and only advances after a successful load-more.
     */
    private int mCurrentPage = 1;
    private int other_type = -1;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_dynamic);
        setSystemTintColor(R.color.theme_color);
    }

    @Override
    protected void findViews() {
        mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mListView = (LoadMoreListView) findViewById(R.id.list);
        mEmptyText = (TextView) findViewById(R.id.empty_text);
    }

    @Override
    protected void initialization() {
        Intent intent = getIntent();
        otherId = intent.getStringExtra("id");
        other_type = intent.getIntExtra("other_type", -1);
        // Only types 1 and 2 set a title. Any other value leaves the layout's default title text.
        if (other_type == 1) {
            mAppBarTitle.setText("医生动态");
        } else if (other_type == 2) {
            mAppBarTitle.setText("科室动态");
        }
        mList = new ArrayList<DoctorArticle>();
        mAdapter = new DynamicAdapter(this, mList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        mAppBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging state must be reset before the request. Otherwise a list that had reached
                // its end would block the refresh with the bottom-of-list toast.
                mCurrentPage = 1;
                isLoadMore = true;
                httpGetList(REFRESH);
            }
        });
        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                httpGetList(LOAD_MORE);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 1 opens the article editing screen and type 2 the detail screen, both with
                // the post's a_id. Rows of any other type do nothing when tapped.
                DoctorArticle doctorArticle = (DoctorArticle) parent.getAdapter().getItem(position);
                if (doctorArticle.getType() == 1) {
                    Intent intent = new Intent(DynamicActivity.this, DynamicArticleActivity.class);
                    intent.putExtra("id", doctorArticle.getA_id());
                    startActivity(intent);
                } else if (doctorArticle.getType() == 2) {
                    Intent intent = new Intent(DynamicActivity.this, DynamicDetailActivity.class);
                    intent.putExtra("id", doctorArticle.getA_id());
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        // Deferred through the refresh view's message queue rather than called directly, so the
        // spinner started inside httpGetList is set on a view that is already attached.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                httpGetList(REFRESH);
            }
        });
    }

    /**
     * Builds and queues one POST for a page of 10 posts. Calls made while another request is
     * running, or after the end of the list, return early.
     */
    private void httpGetList(final int action) {
        if (isLoading) {
            return;
        }

        if (!isLoadMore) {
            showLongToast("已经到底部了");
            return;
        }
        // The spinner is shown for load-more too, not just for pull-to-refresh. Both listeners
        // hide it again.
        mRefresh.setRefreshing(true);
        isLoading = true;

        final String requestUrl = "https://203.0.113.10:8693/v4/doctor/lookOtherArticles";
        Map<String, String> params = new HashMap<String, String>();
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("actor_id", MyApplication.getInstance().getDoctorId() + "");
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("other_type", String.valueOf(other_type));
        params.put("other_id", otherId);
        // A refresh sends mCurrentPage (1 after the reset). A load-more asks for the next page
        // without advancing yet. For example, with mCurrentPage 2, page 3 is requested, and
        // mCurrentPage becomes 3 only when that response succeeds.
        params.put("page", String.valueOf(action == LOAD_MORE ? mCurrentPage + 1 : mCurrentPage));
        params.put("nums", "10");
        VolleyRequest request = new VolleyRequest(Request.Method.POST, requestUrl, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, response);
                mRefresh.setRefreshing(false);
                isLoading = false;
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    JSONArray array = data.optJSONArray("list");
                    int num = data.optInt("num");
                    ArrayList<DoctorArticle> list = DoctorArticle.getList(array);
                    if (action == REFRESH) {
                        // A refresh swaps in the new list object. Later load-mores append to that
                        // object, and the empty-text view only changes on refreshes.
                        mList = list;
                        if (list.size() == 0) {
                            mEmptyText.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyText.setVisibility(View.GONE);
                        }
                    } else if (action == LOAD_MORE) {
                        // A failed or unsuccessful load-more leaves mCurrentPage unchanged, so the
                        // next attempt requests the same page again.
                        mList.addAll(list);
                        mCurrentPage++;
                    }
                    // The threshold sits one below the requested page size of 10. A response
                    // reporting 10 keeps paging open, while 7, or 0 from a missing "num" field,
                    // ends it. This applies after a refresh as well.
                    if (num <= 9) {
                        isLoadMore = false;
                    }
                    // The adapter is handed the current list after both kinds of load, because a
                    // refresh has replaced the object it was built with.
                    mAdapter.setData(mList);
                } else {
                    showShortToast(getResources().getString(R.string.load_failed));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only resets the loading state. The page number and the list
                // are left as they were.
                mRefresh.setRefreshing(false);
                isLoading = false;
                showShortToast(getResources().getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }
}
