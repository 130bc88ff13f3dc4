/*
 * Shows the doctor's patients as a paged list. Page 1 is requested during initialization, and each
 * load-more event from the LoadMoreListView requests the next page number and appends its rows. An
 * isLoading flag, set before each request and cleared in both callbacks, keeps only one request in
 * flight. Tapping a row opens ContactInfoActivity for that patient, and the search text opens
 * SearchContactActivity.
 */
package com.lanvedor.doctor.activity.manager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.adapter.ContactAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.bean.Contact;
import com.lanvedor.doctor.network.ResponseResult;
import com.studio.jframework.base.BaseFragment;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 主界面的"患者"页：我的患者列表，搜索入口
 */
public class PatientsFragment extends BaseFragment {

    private TextView mSearch;
    private LoadMoreListView mContactListView;
    /**
     * Holds every loaded page. The adapter was built on this list and receives it again after each
     * append.
     */
    private List<Contact> mContactList = new ArrayList<>();
    private ContactAdapter contactAdapter;
    /**
     * The last page number asked for. It is incremented before the request is sent, not after the
     * request succeeds.
     */
    private int mCurrentPage = 1;
    private boolean isLoading = false;

    @Override
    protected int setLayout() {
        return R.layout.fragment_patients;
    }

    @Override
    protected void findViews(View view) {
        mSearch = (TextView) view.findViewById(R.id.tv_search);
        mContactListView = (LoadMoreListView) view.findViewById(R.id.lv_patients);
    }

    @Override
    protected void initialization() {
        contactAdapter = new ContactAdapter(mContext, mContactList);
        mContactListView.setAdapter(contactAdapter);
        // Set before the first request, so a load-more event while it runs does not start a second
        // request.
        isLoading = true;
        httpGetContact(mCurrentPage);
    }

    @Override
    protected void bindEvent() {
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchContactActivity.class));
            }
        });
        mContactListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (!isLoading) {
                    isLoading = true;
                    // Pre-increment: with page 1 loaded, the first load-more sends page 2 and the
                    // next sends page 3.
                    httpGetContact(++mCurrentPage);
                }
            }
        });
        mContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent in = new Intent(mContext, ContactInfoActivity.class);
                // Only the patient's user id is passed on, under the "uid" key.
                in.putExtra("uid", contactAdapter.getItem(position).getUser_id());
                startActivity(in);
            }
        });
    }

    private void httpGetContact(int page) {
        String url = "https://203.0.113.10:8693/v4/doctor/patients";
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("page", String.valueOf(page));
        // keywords is always sent empty from this page.
        params.put("keywords", "");
        params.put("type", "list");
        params.put("login_type", String.valueOf(MyApplication.getInstance().getLoginType()));
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared before parsing, so even a malformed reply frees the next
                        // load-more.
                        isLoading = false;
                        ResponseResult responseResult = new ResponseResult(response);
                        if (responseResult.isReqSuccess()) {
                            try {
                                // New rows are appended after the existing ones. A missing "list"
                                // key throws, and the exception is only printed.
                                mContactList.addAll(Contact.getList(responseResult.getData().getJSONArray("list")));
                                contactAdapter.setData(mContactList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A server-side rejection shows its error text, and the page counter
                            // keeps its incremented value.
                            Toast.makeText(mContext, responseResult.getErrorData(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLoading = false;
                        // Clearing the flag here lets the next scroll to the bottom send a request
                        // again.
                        Toast.makeText(mContext, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                }
        );
        VolleyController.getInstance(mContext).addToQueue(request);
    }
}
