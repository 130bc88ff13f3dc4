/*
 * Shows a paged list of question records for the signed-in doctor, fetched by page number and
 * displayed through AskDetailAdapter. A pull to refresh reloads page 1 and replaces the list;
 * reaching the end of the list asks for the next page and appends it. isLoading and mCurrentPage
 * are shared by the listeners and the response handlers. Callers set isLoading before a request,
 * the handlers clear it, and a failed load-more puts the page number back. The app-bar views are
 * bound by ButterKnife in initialization before they are used.
 */
package com.lanvedor.doctor.activity.personal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.adapter.AskDetailAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.AskDetail;
import com.lanvedor.doctor.network.ResponseResult;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldExchangeActivity extends BaseActivity {

    private LoadMoreListView mListView;

    public static final int REFRESH = 0;
    public static final int LOAD_MORE = 1;
    private ProgressBar mProgressbar;
    private TextView mFooterNotice;
    private View mFooterView;
    private SwipeRefreshLayout mRefresh;
    private AskDetailAdapter mAdapter;
    private List<AskDetail> mlist;
    /**
     * Page of the last request. It starts at 1, is raised before each load-more and is lowered
     * again if that request fails.
     */
    private int mCurrentPage = 1;
    /**
     * Set by callers before a request and cleared in both handlers; httpGetAskList does not set it
     * itself.
     */
    private boolean isLoading = false;

    @Bind(R.id.navigation_back)
    LinearLayout navigationBack;
    @Bind(R.id.navigation_title)
    TextView navigationTitle;
    @Bind(R.id.navigation_btn)
    TextView navigationBtn;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_gold_exchange);
        setSystemTintColor(R.color.white);
    }

    @Override
    protected void findViews() {
        mListView = (LoadMoreListView) findViewById(R.id.detail_list);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // The footer is inflated only once even if findViews runs again.
        if (mFooterView == null) {
            mFooterView = LayoutInflater.from(this).inflate(R.layout.view_list_footer, null);
            mProgressbar = (ProgressBar) mFooterView.findViewById(R.id.footer_progressBar);
            mFooterNotice = (TextView) mFooterView.findViewById(R.id.footer_notice);

        }
    }

    @Override
    protected void initialization() {
        // Binding must come before initAppBar, which uses the bound app-bar fields.
        ButterKnife.bind(this);
        initAppBar();
        mRefresh.setColorSchemeResources(R.color.yellow, R.color.theme_color, R.color.blue);
        // Adds the footer once, hidden.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(mFooterView);
            mFooterView.setVisibility(View.GONE);
        }
        mlist = new ArrayList<AskDetail>();
        mAdapter = new AskDetailAdapter(this, mlist);
        mListView.setAdapter(mAdapter);

    }


    private void initAppBar() {
        navigationTitle.setText("我的钱包");
        navigationBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void bindEvent() {
        navigationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Raises the page before the request, for example from 1 to 2. If the request
                // fails, the error handler lowers it back so the next attempt asks for page 2
                // again.
                if (!isLoading) {
                    isLoading = true;
                    mCurrentPage++;
                    httpGetAskList(LOAD_MORE, mCurrentPage);
                }
            }
        });

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 so the answer replaces the list.
                if (!isLoading) {
                    mCurrentPage = 1;
                    httpGetAskList(REFRESH, mCurrentPage);
                }
            }
        });

        // The first load is posted from bindEvent. It sets isLoading itself and shows the spinner
        // while page 1, the starting value of mCurrentPage, is requested.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                isLoading = true;
                httpGetAskList(REFRESH, mCurrentPage);
                mRefresh.setRefreshing(true);
            }
        });

    }

    @Override
    protected void doMoreInOnCreate() {

    }

    private void httpGetAskList(final int action, int page) {
        String url = "https://203.0.113.10:8693/v4/doctor/questions";
        Map<String, String> params = new HashMap<>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        // type is fixed to list, page selects the page, and login_type carries the login type from
        // the application object.
        params.put("type", "list");
        params.put("page", "" + page);
        params.put("login_type", String.valueOf(MyApplication.getInstance().getLoginType()));
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mRefresh.setRefreshing(false);
                isLoading = false;
                ResponseResult responseResult = new ResponseResult(response);
                Log.d("cccddd", response);
                fastDismissProgressDialog();
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    try {
                        // getJSONArray throws when list is absent, and the catch below then leaves
                        // the shown list unchanged.
                        List<AskDetail> temp = AskDetail.getList(data.getJSONArray("list"));
                        switch (action) {
                            case REFRESH:
                                // A refresh replaces mlist with the new page rather than clearing
                                // and refilling it.
                                mlist = temp;
                                mProgressbar.setVisibility(View.GONE);
                                break;
                            case LOAD_MORE:

                                // An empty page marks the end: the spinner is hidden and the
                                // footer text changes, while mlist stays as it was.
                                if (temp.size() != 0) {
                                    mlist.addAll(temp);
                                } else {

                                    mProgressbar.setVisibility(View.GONE);
                                    mFooterNotice.setText("真的没有了，已经到底了");
                                }
                                break;
                        }
                        mAdapter.setData(mlist);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRefresh.setRefreshing(false);
                isLoading = false;
                // Only a failed load-more rolls back the page raised in loadMore; a failed refresh
                // was already asking for page 1.
                if (action == LOAD_MORE) {
                    mCurrentPage--;
                }
                dismissProgressDialog();
                showShortToast(getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }

}
