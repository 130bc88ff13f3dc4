/*
 * Drives a paged list for one department and appends pages of 10 as they arrive. Subclasses
 * provide titles, an adapter, the endpoint with its own parameters, and a parser. The first page
 * loads in onCreate behind a progress dialog, and later pages load when the LoadMoreListView
 * reports the bottom. Two flags gate requests: isLoading blocks overlapping calls, and isLoadMore
 * stops calls once a short page marks the end. The section id comes from the Intent's "id" extra
 * and is sent as other_id.
 */
package com.lanvedor.doctor.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.network.ResponseResult;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.LoadMoreListView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 科室的分页列表(点评、医生), 滑到底部加载下一页
 */
public abstract class DepartmentListActivity<T> extends BaseActivity {
    public static final String TAG = "DepartmentList";
    private LinearLayout mAppBarBack;
    private TextView mAppBarTitle;
    private LoadMoreListView mListView;
    private TextView mEmptyText;
    /**
     * The single list the adapter was created with. Pages are appended to it, and the same
     * instance is handed back to setData.
     */
    private List<T> mList;
    private CommonAdapter<T> mAdapter;
    protected String sectionId;
    /**
     * Page number for the next request. It advances only after a successful response, so a failed
     * page is asked for again on the next load.
     */
    private int mCurrentPage = 1;
    /**
     * True while a request is in flight. It is set before queueing and cleared in both callbacks.
     */
    private boolean isLoading = false;
    /**
     * Cleared once a page returns fewer than 10 items. Nothing sets it back, so this activity
     * makes no further requests after that.
     */
    private boolean isLoadMore = true;

    /** 标题和空列表提示 */
    protected abstract void setTitles(TextView title, TextView empty);

    protected abstract CommonAdapter<T> createAdapter(List<T> list);

    /** 接口地址和它特有的参数 */
    protected abstract String getUrl(Map<String, String> params);

    protected abstract List<T> parse(JSONArray list);

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_department_list);
        setSystemTintColor(R.color.theme_color);
    }

    @Override
    protected void findViews() {
        mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
        mListView = (LoadMoreListView) findViewById(R.id.list);
        mEmptyText = (TextView) findViewById(R.id.empty_text);
    }

    @Override
    protected void initialization() {
        setTitles(mAppBarTitle, mEmptyText);
        // This value becomes the other_id of every request this screen sends.
        sectionId = getIntent().getStringExtra("id");
        mList = new ArrayList<>();
        mAdapter = createAdapter(mList);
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
        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                httpGetList();
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        showProgressDialog("正在加载...请稍后...");
        // Loads page 1. Every later page comes only from the load-more listener.
        httpGetList();
    }

    private void httpGetList() {
        if (isLoading || !isLoadMore) {
            return;
        }
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        // getUrl runs first, so subclass parameters go in before the shared ones. A shared key
        // with the same name would overwrite the subclass value.
        String requestUrl = getUrl(params);
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("actor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("other_id", sectionId);
        params.put("page", String.valueOf(mCurrentPage));
        params.put("nums", "10");
        VolleyRequest request = new VolleyRequest(Request.Method.POST, requestUrl, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, response);
                dismissProgressDialog();
                isLoading = false;
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    // optJSONArray yields null when "list" is missing or is not an array, and
                    // parse receives that null as it is.
                    List<T> list = parse(responseResult.getData().optJSONArray("list"));
                    mList.addAll(list);
                    mCurrentPage++;
                    // The page size of 10 is the end test. For example, pages of 10, 10 and 7
                    // items load pages 1 to 3, and the 7 stops a fourth request. A last page of
                    // exactly 10 needs one more request, which returns 0 items.
                    if (list.size() < 10) {
                        isLoadMore = false;
                    }
                    // The empty hint shows only while no page has produced any row.
                    mEmptyText.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                    mAdapter.setData(mList);
                } else {
                    // A rejected request changes neither the page number nor isLoadMore, so the
                    // next load asks for the same page.
                    showShortToast(getString(R.string.load_failed));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                isLoading = false;
                showShortToast(getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }
}
