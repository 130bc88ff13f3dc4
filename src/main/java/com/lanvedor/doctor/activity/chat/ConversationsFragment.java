/*
 * Shows the doctor's conversation list. Each time the page resumes, it posts the current session
 * values to the conversations endpoint, parses the returned list into Conversation beans and
 * replaces the adapter's data. A tap on a row opens ChatActivity for that patient. The adapter
 * starts empty and only the network callback fills it, so the empty view shows until the first
 * successful load.
 */
package com.lanvedor.doctor.activity.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.adapter.ChatListAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.bean.Conversation;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.tools.HuanXinRegister;
import com.studio.jframework.base.BaseFragment;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 主界面的"会话"页: 医生和患者的会话列表, 点击进入聊天
 */
public class ConversationsFragment extends BaseFragment {

    private ListView mListView;
    private ChatListAdapter mAdapter;

    @Override
    protected int setLayout() {
        return R.layout.fragment_conversations;
    }

    @Override
    protected void findViews(View view) {
        mListView = (ListView) view.findViewById(R.id.lv_conversations);
        // While the adapter has no rows, the ListView shows this empty view in place of the list.
        mListView.setEmptyView(view.findViewById(R.id.tv_empty));
    }

    @Override
    protected void initialization() {
        mAdapter = new ChatListAdapter(mContext, new ArrayList<Conversation>());
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = mAdapter.getItem(position);
                Intent in = new Intent(mContext, ChatActivity.class);
                // The chat target comes from the patient's user id as a string. For example,
                // user_id 42 is passed as registerUserRule("42"). The uid and status extras are
                // forwarded as raw values.
                in.putExtra("target", HuanXinRegister.registerUserRule("" + conversation.getUser_id()));
                in.putExtra("uid", conversation.getUser_id());
                in.putExtra("status", conversation.getStatus());
                startActivity(in);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回到会话页都重新加载, 聊天页发出的消息随之显示
        httpGetConversations();
    }

    /**
     * The session fields are read from MyApplication when the call is made, so each request
     * carries the values current at that moment. A successful response replaces the list as a
     * whole rather than appending to it.
     */
    private void httpGetConversations() {
        String url = "https://203.0.113.10:8693/v4/doctor/conversations";
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ResponseResult responseResult = new ResponseResult(response);
                        if (responseResult.isReqSuccess()) {
                            try {
                                // If the "list" key is missing or is not an array, getJSONArray
                                // throws JSONException. The exception is only printed, so the
                                // previous rows stay on screen and no message is shown.
                                mAdapter.setData(Conversation.getList(responseResult.getData().getJSONArray("list")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The server rejected the request. Its error text is shown as it came,
                            // and the current rows stay unchanged.
                            Toast.makeText(mContext, responseResult.getErrorData(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport failures such as a timeout or no connection show a generic
                        // message and keep the current rows.
                        Toast.makeText(mContext, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // The request is queued and the method returns at once. The listeners above run later,
        // when the reply or the error arrives.
        VolleyController.getInstance(mContext).addToQueue(request);
    }
}
