/*
 * Shows the comments on one article, chosen by the integer "id" extra, as a paged list with
 * pull-to-refresh and scroll-to-load-more. It also lets the signed-in doctor post a new comment or
 * reply to someone else's. The base activity's hooks run in turn: they find views, build both
 * compose dialogs and the list footer, bind listeners, then post the first page request to the
 * swipe layout. getCommentInfo fetches one page and either replaces or extends mlist, and both
 * submit methods reload page 1 after a successful post. mCurrentPage and isLoading are shared by
 * the refresh, load-more and retry paths, and commentNum carries the latest comment count back to
 * the caller on exit.
 */
package com.lanvedor.doctor.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.adapter.DyanmicComentAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.DyanmicComent;
import com.lanvedor.doctor.bridge.OnAdapterOperateListener;
import com.lanvedor.doctor.network.ResponseResult;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.widget.LoadMoreListView;
import com.studio.jframework.widget.dialog.DialogCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论详情界面
 */

public class CommentDetailActivity extends BaseActivity implements OnAdapterOperateListener {


    private ImageView mStatusCompose;
    private SwipeRefreshLayout mSwipeRefresh;
    private LinearLayout mAppBarBack;
    private TextView mAppBarTitle;
    private TextView mAppBarBtn;
    private LoadMoreListView mListView;

    /**
     * Action codes for getCommentInfo: REFRESH replaces the whole list with the returned page,
     * LOAD_MORE appends the returned page to it.
     */
    public static final int REFRESH = 0;
    public static final int LOAD_MORE = 1;

    private DyanmicComentAdapter mAdapter;

    /**
     * One-based page number sent with each list request; load-more raises it before asking and
     * lowers it by one again if that request fails, so the same page is asked for on the next
     * scroll.
     */
    private int mCurrentPage = 1;
    /**
     * Set before a list request and cleared in both the success and error listeners;
     * pull-to-refresh and load-more do nothing while it is true.
     */
    private boolean isLoading = false;


    /**
     * Comments currently shown; a refresh swaps in a new list object, which is why the response
     * handler calls setData on the adapter before notifying it.
     */
    private List<DyanmicComent> mlist;
    private View listEmptyView;

    private Button mRetryButton;

    private Dialog mEditCommentDialog;
    private TextView mCancelEditComment;
    private TextView mConfirmEditComment;
    private EditText mEditComment;


    /**
     * Article id read from the "id" extra, -1 when the extra is absent; it is sent as a_id in
     * every request.
     */
    private int actionId = -1;
    private View mFooterView;
    private ProgressBar mProgressbar;
    private TextView mFooterNotice;
    private Dialog mEditReplyCommentDialog;
    private EditText mEditReplyComment;
    private TextView mCancelEditReplyComment;
    private TextView mConfirmEditReplyComment;


    /**
     * Comment count last reported by the server or by a delete callback; -1 means nothing has
     * updated it, and it is returned to the caller as the "num" extra.
     */
    private int commentNum = -1;
    public static final int RESULT_CODE=232;
    /**
     * Comment most recently tapped in the list; the reply confirm button reads its id, and the
     * reply dialog is shown only after the click listener has set it.
     */
    DyanmicComent comment;


    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_comment_detail);
        setSystemTintColor(R.color.theme_color);
    }

    @Override
    protected void findViews() {
        mStatusCompose = (ImageView) findViewById(R.id.status_compose);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
        mAppBarBtn = (TextView) findViewById(R.id.navigation_btn);
        mListView = (LoadMoreListView) findViewById(R.id.comment_list);

        listEmptyView = findViewById(R.id.empty_view);
        mRetryButton = (Button) listEmptyView.findViewById(R.id.retry);


        // Both dialogs inflate the same compose layout separately, so each has its own cancel,
        // confirm and text views; the new-comment dialog is centered and the reply dialog sits at
        // the bottom.
        View editCommentView = LayoutInflater.from(this).inflate(R.layout.dialog_compose_comment_view, null);
        mEditCommentDialog = DialogCreator.createNormalDialog(this, editCommentView, DialogCreator.Position.CENTER);

        mCancelEditComment = (TextView) mEditCommentDialog.findViewById(R.id.tv_comment_cancel);
        mConfirmEditComment = (TextView) mEditCommentDialog.findViewById(R.id.tv_comment_confirm);
        mEditComment = (EditText) mEditCommentDialog.findViewById(R.id.edit_comment);

        View editReplyCommentView = LayoutInflater.from(this).inflate(R.layout.dialog_compose_comment_view, null);
        mEditReplyCommentDialog = DialogCreator.createNormalDialog(this, editReplyCommentView, DialogCreator.Position.BOTTOM);
        mCancelEditReplyComment = (TextView) mEditReplyCommentDialog.findViewById(R.id.tv_comment_cancel);
        mConfirmEditReplyComment = (TextView) mEditReplyCommentDialog.findViewById(R.id.tv_comment_confirm);
        mEditReplyComment = (EditText) mEditReplyCommentDialog.findViewById(R.id.edit_comment);


        // The footer is inflated only while the field is null, so it and its progress bar and
        // notice are built once.
        if (mFooterView == null) {
            mFooterView = LayoutInflater.from(this).inflate(R.layout.view_list_footer, null);
            mProgressbar = (ProgressBar) mFooterView.findViewById(R.id.footer_progressBar);
            mFooterNotice = (TextView) mFooterView.findViewById(R.id.footer_notice);
        }
    }

    @Override
    protected void initialization() {

        mAppBarTitle.setText("评论详情");
        mAppBarBtn.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        actionId = intent.getIntExtra("id", -1);

        mSwipeRefresh.setColorSchemeResources(R.color.yellow, R.color.theme_color, R.color.blue);

        mlist = new ArrayList<>();
        mAdapter = new DyanmicComentAdapter(this, mlist, this);
        mListView.setAdapter(mAdapter);

        // Attaches the footer only if the list has none yet, and keeps it hidden until a load-more
        // begins.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(mFooterView);
            mFooterView.setVisibility(View.GONE);
        }


    }

    @Override
    protected void bindEvent() {

        mAppBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mStatusCompose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the previous draft each time the new-comment dialog opens.
                mEditComment.setText("");
                mEditCommentDialog.show();

            }
        });

        mCancelEditComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditCommentDialog.dismiss();
            }
        });

        mConfirmEditComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentContent = mEditComment.getText().toString();

                // Length is counted in chars of the typed text, so the accepted range is 5 to 499;
                // for example 4 chars gives the minimum toast and 500 gives the maximum toast, and
                // in both cases the dialog stays open for editing.
                if (commentContent.length() < 5) {
                    showShortToast("不能少于5个字");
                } else if (commentContent.length() >= 500) {
                    showShortToast("不能大于500个字");
                } else {
                    // The progress dialog is shown before the request is queued; the submit's
                    // response listeners close it.
                    showProgressDialog("正在提交中....，请稍候");
                    httpSubmitCommentContent(commentContent, actionId);
                    mEditCommentDialog.dismiss();

                }
            }
        });

        mConfirmEditReplyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply text is sent as typed; the parent comment id comes from the comment
                // field set by the item click listener.
                String content = mEditReplyComment.getText().toString();
                showProgressDialog("正在提交中....，请稍候");
                httpSubmitReplyCommentContent(content, actionId, comment.getComment_id());
                mEditReplyCommentDialog.dismiss();
            }
        });

        mCancelEditReplyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditReplyCommentDialog.dismiss();
            }
        });

        mAppBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting to the swipe layout runs the reload after the click returns; it requests
                // mCurrentPage as it stands, with REFRESH, so the result replaces the list.
                mSwipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = true;
                        showProgressDialog("获取评论信息中,请稍候.....");
                        getCommentInfo(REFRESH, mCurrentPage, actionId);
                        mSwipeRefresh.setRefreshing(true);
                    }
                });
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // the footer view sits at position mlist.size()
                if (position != mlist.size()) {
                    comment = mlist.get(position);
                    // Tapping your own comment, whose user id equals the signed-in doctor's id,
                    // opens nothing; any other comment opens the reply dialog with a hint naming
                    // its author.
                    if (comment.getComment_user_id() != MyApplication.getInstance().getDoctorId()){
                        mEditReplyComment.setHint("回复：" + comment.getComment_user());
                        mEditReplyCommentDialog.show();
                    }
                }
            }
        });


        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load more data
                if (!isLoading) {
                    // The page is raised before the request, for example from 2 to 3; if page 3
                    // fails, the listeners set it back to 2.
                    isLoading = true;
                    // Shows the footer spinner while the next page loads.
                    mFooterView.setVisibility(View.VISIBLE);
                    mCurrentPage++;
                    getCommentInfo(LOAD_MORE, mCurrentPage, actionId);
                }
            }
        });


    }

    @Override
    protected void doMoreInOnCreate() {

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh restarts from page 1 and is ignored while another list request
                // is in flight.
                if (!isLoading) {
                    isLoading = true;
                    mCurrentPage = 1;
                    getCommentInfo(REFRESH, mCurrentPage, actionId);
                }

            }
        });
        // The first load is posted so it runs after the layout is attached and setRefreshing(true)
        // shows the spinner; mCurrentPage is still 1 here.
        mSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                isLoading = true;
                getCommentInfo(REFRESH, mCurrentPage, actionId);
                mSwipeRefresh.setRefreshing(true);

            }
        });

    }


    /**
     * Shows a progress dialog only when the adapter starts a comment delete; any other action code
     * is ignored.
     */
    @Override
    public void onBegin(int action) {
        switch (action) {

            // delete comment
            case DELETE_MY_ARTICLE_COMMENT:
                showProgressDialog("正在删除，请稍候...");
                break;
        }
    }

    /**
     * Builds the toast from a per-type prefix plus a success or failure word; for an unlisted type
     * the prefix stays empty, so only the outcome word is shown. On success the reported count is
     * kept for the result.
     */
    @Override
    public void onFinish(int result, int type, int num) {
        dismissProgressDialog();

        String content = "";
        switch (type) {
            // delete comment
            case DELETE_MY_ARTICLE_COMMENT:
                content = "删除评论";
                break;
        }

        if (result == SUCCESS) {
            commentNum = num;
            content += "成功";
        } else {
            content += "失败";
        }
        showShortToast(content);
    }

    /**
     * Posts a reply to the same endpoint as a new comment, adding doctor_id and parent, the id of
     * the comment being answered. a_id is read from the actionId field, while the follow-up
     * refresh uses article_id; the confirm button passes actionId for both.
     */
    private void httpSubmitReplyCommentContent(String content, final int article_id, int comment_id) {
        String url = "https://203.0.113.10:8693/v4/doctor/commentArticle";
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", "API_SIGN_PLACEHOLDER");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("doctor_id", MyApplication.getInstance().getDoctorId() + "");
        params.put("actor_id", MyApplication.getInstance().getDoctorId() + "");
        params.put("a_id", String.valueOf(actionId));
        params.put("content", content + "");
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("parent", comment_id + "");

        VolleyRequest req = new VolleyRequest(Request.Method.POST, url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        // On success the new comment_num is stored, and commentNum keeps its old
                        // value if that key is missing; then page 1 is reloaded so the reply shows
                        // up in place.
                        ResponseResult result = new ResponseResult(response);
                        if (result.isReqSuccess()) {
                            JSONObject object = result.getData();
                            try {
                                commentNum = object.getInt("comment_num");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mCurrentPage = 1;
                            getCommentInfo(REFRESH, mCurrentPage, article_id);
                        } else {
                            dismissProgressDialog();
                            showShortToast(getString(R.string.load_failed));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgressDialog();
                        showShortToast(getString(R.string.network_error));
                    }
                }
        );
        VolleyController.getInstance(this).addToQueue(req);
    }

    /**
     * Posts a request for one page of comments on the given article. On any response the spinner,
     * progress dialog and isLoading are cleared before parsing, so a later refresh or load-more
     * can run. A successful "list" array either replaces or extends mlist according to action.
     */
    public void getCommentInfo(final int action, int page, int actionId) {

        String url = "https://203.0.113.10:8693/v4/doctor/commentList";
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", "API_SIGN_PLACEHOLDER");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("actor_id", MyApplication.getInstance().getDoctorId() + "");
        params.put("a_id", String.valueOf(actionId));
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("page", page + "");

        VolleyRequest req = new VolleyRequest(Request.Method.POST, url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        mSwipeRefresh.setRefreshing(false);
                        isLoading = false;
                        ResponseResult result = new ResponseResult(response);
                        if (result.isReqSuccess()) {
                            JSONObject object = result.getData();
                            try {
                                List<DyanmicComent> temp = DyanmicComent.getList(object.getJSONArray("list"));
                                switch (action) {
                                    case REFRESH:
                                        // A refresh hides the footer spinner, but the footer
                                        // itself keeps whatever visibility it had.
                                        mlist = temp;
                                        mProgressbar.setVisibility(View.GONE);
                                        break;
                                    case LOAD_MORE:
                                        // An empty page is taken as the end of the data: the
                                        // spinner hides and the notice says nothing is left. The
                                        // page counter is not lowered here, so the next scroll
                                        // asks for the page after it.
                                        if (temp.size() != 0) {
                                            mlist.addAll(temp);
                                        } else {
                                            mProgressbar.setVisibility(View.GONE);
                                            mFooterNotice.setText("真的没有了，已经到底了");
                                        }
                                        break;
                                }
                                mAdapter.setData(mlist);
                                mAdapter.notifyDataSetChanged();

                            } catch (JSONException e) {
                                // A parse failure leaves the list as it was; isLoading was already
                                // cleared above.
                                e.printStackTrace();
                            }

                        } else {
                            // A rejected load-more gives its page number back, so the next scroll
                            // retries the same page.
                            if (action == LOAD_MORE) {
                                mCurrentPage--;
                            }
                            dismissProgressDialog();
                            showShortToast(getString(R.string.load_failed));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Does the same cleanup as the success path, so a network failure leaves
                        // refresh and load-more usable again.
                        if (action == LOAD_MORE) {
                            mCurrentPage--;
                        }
                        dismissProgressDialog();
                        showShortToast(getString(R.string.network_error));
                        mSwipeRefresh.setRefreshing(false);
                        isLoading = false;
                    }
                }
        );


        VolleyController.getInstance(this).addToQueue(req);


    }


    /**
     * Posts a new top-level comment with no parent field; on success it stores the returned
     * comment_num and reloads page 1 so the new comment appears.
     */
    private void httpSubmitCommentContent(String commentContent, final int actionId) {
        String url = "https://203.0.113.10:8693/v4/doctor/commentArticle";
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", "API_SIGN_PLACEHOLDER");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("actor_id", MyApplication.getInstance().getDoctorId() + "");
        params.put("a_id", String.valueOf(actionId));
        params.put("content", commentContent + "");
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));

        VolleyRequest req = new VolleyRequest(Request.Method.POST, url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        fastDismissProgressDialog();
                        ResponseResult result = new ResponseResult(response);
                        if (result.isReqSuccess()) {
                            JSONObject object = result.getData();
                            try {
                                // If comment_num is missing, commentNum keeps its previous value
                                // and the list is still reloaded.
                                commentNum = object.getInt("comment_num");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mCurrentPage = 1;
                            getCommentInfo(REFRESH, mCurrentPage, actionId);
                        } else {
                            fastDismissProgressDialog();
                            showShortToast(getString(R.string.load_failed));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        fastDismissProgressDialog();
                        showShortToast(getString(R.string.network_error));
                    }
                }
        );


        VolleyController.getInstance(this).addToQueue(req);

    }


    @Override
    public void onBackPressed() {
        // Hands commentNum back under "num" with RESULT_CODE; it is -1 when nothing on this screen
        // changed the count.
        Intent data = new Intent();
        data.putExtra("num",commentNum);
        setResult(RESULT_CODE,data);
        finish();
        super.onBackPressed();
    }
}
