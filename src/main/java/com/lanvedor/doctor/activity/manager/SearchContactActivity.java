/*
 * Searches the signed-in doctor's patient contacts by keyword and shows them in a paged list that
 * grows on scroll, refreshes on pull, and opens a contact's detail screen on tap. The base
 * activity's hooks set up the layout, views and listeners. User actions in bindEvent reset or
 * advance mCurrentPage, set isLoading and call httpGetContact. Its response callback replaces or
 * extends mContactList and hands it to the shared adapter. Load-more and refresh check isLoading
 * before starting, and both network callbacks clear it, and an empty result swaps the list for the
 * empty-state text.
 */
package com.lanvedor.doctor.activity.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.adapter.ContactAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.Contact;
import com.lanvedor.doctor.network.ResponseResult;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchContactActivity extends BaseActivity {
    boolean isSearched = false;
    private EditText mAppBarEdit;
    private Button mAppBarClear;
    private TextView mAppBarSearch;
    private ImageView mAppBarBack;
    private LoadMoreListView mContactListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Keyword string last sent by search, load-more or refresh; it stays null until the search
     * button or a load-more sets it, and refresh refuses to run while it is null.
     */
    private String mKeyWords;
    private List<Contact> mContactList;
    ContactAdapter contactAdapter;
    private TextView mEmpty;

    /**
     * 1-based number of the last requested page, reset to 1 by a new search, an emptied box or a
     * refresh, and incremented before each load-more request.
     */
    private int mCurrentPage = 1;
    /**
     * Set when a request is queued and cleared by either network callback; load-more and refresh
     * do nothing new while it is true.
     */
    private boolean isLoading = false;
    /**
     * Action codes for httpGetContact: REFRESH replaces the list with the received page, LOAD_MORE
     * appends it.
     */
    public static final int REFRESH = 0;
    public static final int LOAD_MORE = 1;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        // No saved search is read back from the bundle; the screen starts with an empty list.
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search_contact);
    }

    @Override
    protected void findViews() {
        mAppBarBack = (ImageView) findViewById(R.id.navigation_back);
        mAppBarEdit = (EditText) findViewById(R.id.navigation_edit);
        mAppBarClear = (Button) findViewById(R.id.navigation_clear);
        mAppBarSearch = (TextView) findViewById(R.id.navigation_more);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.article_search_refresh);
        mContactListView = (LoadMoreListView) findViewById(R.id.article_list);
        mEmpty = (TextView) findViewById(R.id.tv_empty_desc);

    }

    @Override
    protected void doMoreInOnCreate() {

    }

    @Override
    protected void initialization() {

        initAppBar();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.yellow, R.color.theme_color, R.color.blue);
        // The adapter starts on this list, but a REFRESH response later swaps in a new list
        // object, which is why the callback always calls setData with the current mContactList.
        mContactList = new ArrayList<>();
        contactAdapter = new ContactAdapter(this, mContactList);
        mContactListView.setAdapter(contactAdapter);
        // Focus goes to the edit box so typing can start at once.
        mAppBarEdit.setFocusable(true);
        mAppBarEdit.setFocusableInTouchMode(true);
        mAppBarEdit.requestFocus();
        // Show the soft keyboard shortly after the view has been laid out
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // The input service is looked up through the edit box's own context, and flag 0
                // asks for the keyboard with no extra options.
                InputMethodManager inputManager = (InputMethodManager) mAppBarEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mAppBarEdit, 0);
            }
        }, 100);
    }

    private void initAppBar() {
    }

    /**
     * Posts the session values, doctor id, page number and keywords, then reads the "list" array
     * from the response data. Both callbacks stop the spinner and clear isLoading before anything
     * else, so a server error or failed parse still lets the next request start.
     */
    private void httpGetContact(final int action, int page, String keywords) {
        String url = "https://203.0.113.10:8693/v4/doctor/patients";
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("page", String.valueOf(page));
        params.put("keywords", keywords);
        params.put("type", "list");
        params.put("login_type", String.valueOf(MyApplication.getInstance().getLoginType()));
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        isLoading = false;
                        ResponseResult responseResult = new ResponseResult(response);
                        // A non-success result only shows a failure toast; the list and view
                        // visibility are left as they are.
                        if (responseResult.isReqSuccess()) {
                            JSONObject data = responseResult.getData();
                            Log.d("aaaa", data + "");
                            try {
                                JSONArray array = data.getJSONArray("list");
                                List<Contact> temp = Contact.getList(array);
                                // For example, page 1 with 10 contacts followed by a load-more of
                                // page 2 with 5 leaves 15 entries, while a later REFRESH with 10
                                // replaces the list with temp instead of copying into it.
                                switch (action) {
                                    case REFRESH:
                                        mContactList = temp;
                                        break;
                                    case LOAD_MORE:
                                        if (temp.size() != 0) {
                                            mContactList.addAll(temp);
                                        }
                                        break;
                                }
                                contactAdapter.setData(mContactList);

                                // Visibility depends on the whole list, not the page just
                                // received, so an empty page 3 after full pages 1 and 2 keeps the
                                // list on screen.
                                if (mContactList.size() == 0) {
                                    mSwipeRefreshLayout.setVisibility(View.GONE);
                                    mEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                    mEmpty.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                // A body without a "list" array is only logged, and the adapter is
                                // not updated.
                                e.printStackTrace();
                            }
                        } else {
                            showShortToast("加载失败");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failure only shows a toast; the list and adapter are not touched.
                        showShortToast(getString(R.string.network_error));
                        mSwipeRefreshLayout.setRefreshing(false);
                        isLoading = false;
                    }
                }
        );
        // Volley delivers both callbacks on the main thread, so they can update views directly.
        VolleyController.getInstance(this).addToQueue(request);
    }

    @Override
    protected void bindEvent() {
        mAppBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAppBarClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged below, which hides this button and
                // requests page 1 with empty keywords.
                mAppBarEdit.setText("");
            }
        });
        mAppBarEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box, by typing or by the clear button, resets paging and fetches
                // page 1 with empty keywords into the cleared list; mKeyWords is left unchanged
                // here.
                if (s.length() == 0) {
                    mAppBarClear.setVisibility(View.INVISIBLE);
                    mCurrentPage = 1;
                    isLoading = true;
                    mContactList.clear();
                    httpGetContact(LOAD_MORE, mCurrentPage, "");
                } else {
                    mAppBarClear.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mAppBarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is stored in mKeyWords, which also enables pull-to-refresh.
                // Page 1 is then appended to the cleared list through LOAD_MORE, which shows the
                // same page a replace would.
                String keywords = mKeyWords = mAppBarEdit.getText().toString().trim();
                mCurrentPage = 1;
                isLoading = true;
                mContactList.clear();

                httpGetContact(LOAD_MORE, mCurrentPage, keywords);
                hideKeyboard(mAppBarSearch);
            }
        });
        mContactListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Skipped while any request is in flight, so repeated scroll-end events do not
                // advance mCurrentPage twice.
                if (!isLoading) {
                    // The untrimmed current text is used here, unlike the search button, so later
                    // pages follow whatever is in the box now.
                    mKeyWords = mAppBarEdit.getText().toString();
                    isLoading = true;
                    mCurrentPage++;
                    httpGetContact(LOAD_MORE, mCurrentPage, mKeyWords);
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped here by hand, because no request is sent and so no
                // callback will stop it.
                if (isLoading || mKeyWords == null) {
                    Toast.makeText(SearchContactActivity.this, "请点击搜索开始搜索", Toast.LENGTH_SHORT).show();
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mKeyWords = mAppBarEdit.getText().toString();

                    isLoading = true;
                    mCurrentPage = 1;
                    mContactList.clear();
                    // REFRESH makes the callback replace the list with this first page.
                    httpGetContact(REFRESH, mCurrentPage, mKeyWords);
                }
            }
        });

        mContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The contact is taken from the adapter, and only its user id is passed on, under
                // the key "uid".
                Contact contact = (Contact) adapterView.getAdapter().getItem(position);
                Intent in = new Intent(SearchContactActivity.this, ContactInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("uid", contact.getUser_id());
                in.putExtras(bundle);
                startActivity(in);
            }
        });
    }

}
