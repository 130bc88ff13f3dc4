/*
 * Shows the settings of one chat group, whose id comes from the "groupId" intent extra. The screen
 * closes at once if the chat SDK has no local copy of the group. The member grid is filled by a
 * POST to the app's server, and tapping a member opens a doctor or department profile.
 * Block/unblock, exit and the group refresh call the SDK on background threads and post their
 * results back with runOnUiThread. Clearing the history runs directly on the UI thread. Whether
 * messages are blocked is shown by which of two icons is visible, and that visibility is also what
 * the toggle reads to decide its next action.
 */
package com.lanvedor.doctor.activity.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.adapter.GroupMemberAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.GroupMember;
import com.lanvedor.doctor.network.ResponseResult;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.widget.InnerGridView;
import com.studio.jframework.widget.dialog.DialogCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群聊天详情
 */
public class GroupDetailsActivity extends BaseActivity {
    private InnerGridView mGridView;
    private List<GroupMember> mData;
    private GroupMemberAdapter mAdapter;
    private TextView mGroupId;
    private RelativeLayout mClear;
    /**
     * Exactly one of these is visible at a time. mOpen means group messages are currently blocked
     * and mClose means they are not.
     */
    private ImageView mOpen, mClose;
    private RelativeLayout rlShieldGroupMsg;
    private String groupId;
    private Button mExitBtn;
    /**
     * The locally cached group found in initialization. Both the icon updates and the title read
     * from it, and getGroupListInfo is skipped when it is null.
     */
    EMGroup emGroup;

    private LinearLayout mAppBack;
    private TextView mAppTitle;

    /**
     * The exit confirmation dialog is built once in findViews. Its cancel and confirm buttons get
     * their handlers in bindEvent.
     */
    private Dialog mLogOutGroupDialog;
    private Button mCancel, mConfirm;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_group_details);
        setSystemTintColor(R.color.theme_color);
    }

    @Override
    protected void findViews() {
        mGridView = (InnerGridView) findViewById(R.id.gridview);
        mGroupId = (TextView) findViewById(R.id.tv_group_id);
        mClear = (RelativeLayout) findViewById(R.id.rl_clear);
        mClose = (ImageView) findViewById(R.id.iv_close);
        mOpen = (ImageView) findViewById(R.id.iv_open);
        rlShieldGroupMsg = (RelativeLayout) findViewById(R.id.rl_shield_gropu_msg);
        mExitBtn = (Button) findViewById(R.id.btn_exit_grp);

        mAppBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppTitle = (TextView) findViewById(R.id.navigation_title);

        View logOutView = LayoutInflater.from(this).inflate(R.layout.dialog_logout_group_confirm, null);
        mCancel = (Button) logOutView.findViewById(R.id.cancel);
        mConfirm = (Button) logOutView.findViewById(R.id.confirm);

        mLogOutGroupDialog = DialogCreator.createNormalDialog(this, logOutView, DialogCreator.Position.CENTER);
    }

    @Override
    protected void initialization() {
        // 获取传过来的groupid
        groupId = getIntent().getStringExtra("groupId");
        mGroupId.setText(groupId);

        // Without a locally cached group, the activity finishes and no adapter or title is set up.
        emGroup = EMGroupManager.getInstance().getGroup(groupId);
        if (emGroup == null) {
            finish();
        } else {
            mData = new ArrayList<GroupMember>();
            mAdapter = new GroupMemberAdapter(this, mData);
            mGridView.setAdapter(mAdapter);
            // 初始化显示群组的屏蔽信息
            updateGroup();
            initAppBar();
        }
    }

    private void initAppBar() {
        mAppTitle.setText(emGroup.getGroupName());
    }

    private void updateGroup() {
        // The server call runs off the UI thread. Success and failure both set the block icons
        // from emGroup, but only the failure path also shows a toast.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 从服务器获取该群组信息
                    EMGroup returnGroup = EMGroupManager.getInstance().getGroupFromServer(groupId);
                    // 更新本地数据
                    EMGroupManager.getInstance().createOrUpdateLocalGroup(returnGroup);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Reads the emGroup object fetched in initialization rather than
                            // returnGroup, the value just fetched from the server.
                            if (emGroup.isMsgBlocked()) {
                                mOpen.setVisibility(View.VISIBLE);
                                mClose.setVisibility(View.GONE);
                            } else {
                                mOpen.setVisibility(View.GONE);
                                mClose.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                } catch (Exception e) {
                    // Even when the server fetch fails, the icons are set from the local group, so
                    // one of them is always shown.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mOpen.setVisibility(emGroup.isMsgBlocked() ? View.VISIBLE : View.GONE);
                            mClose.setVisibility(emGroup.isMsgBlocked() ? View.GONE : View.VISIBLE);
                            Toast.makeText(getApplicationContext(), "获取群组信息失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }
        }).start();

    }

    @Override
    protected void bindEvent() {
        // 清除历史记录
        mClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showProgressDialog("清除历史记录中,请稍候。。。。");
                clearGroupHistory();
            }
        });
        // 屏蔽或解除屏蔽群消息
        rlShieldGroupMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shieldGroupMsg();
            }
        });
        // 退出群组事件
        mExitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLogOutGroupDialog.show();
            }
        });
        // 取消退出群聊
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogOutGroupDialog.dismiss();
            }
        });
        // 确认退出群聊
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("退出群组中....");
                exitGroup();
            }
        });

        mAppBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupMember groupMember = (GroupMember) parent.getAdapter().getItem(position);
                // Member type 1 opens a doctor profile and type 2 a department profile, each with
                // actor_id as a string. Other types do nothing when tapped.
                if (groupMember.getType() == 1) {
                    startActivity(new Intent(GroupDetailsActivity.this, DoctorInfoActivity.class)
                            .putExtra("id", String.valueOf(groupMember.getActor_id())));
                } else if (groupMember.getType() == 2) {
                    startActivity(new Intent(GroupDetailsActivity.this, DepartmentInfoActivity.class)
                            .putExtra("id", String.valueOf(groupMember.getActor_id())));
                }
            }
        });
    }

    /**
     * 退出群聊
     */
    private void exitGroup() {

        // The SDK call runs on a worker thread. On success this screen closes, and so does the
        // group chat screen behind it if one is still alive. On failure only the progress dialog
        // is dismissed and a toast is shown.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 退出群组
                    EMGroupManager.getInstance().exitFromGroup(groupId);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dismissProgressDialog();
                            finish();
                            // activityInstance is a static reference that is null when no group
                            // chat screen exists, hence the check before finishing it.
                            if (GroupChatActivity.activityInstance != null)
                                GroupChatActivity.activityInstance.finish();
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dismissProgressDialog();
                            Toast.makeText(getApplicationContext(), "退出群聊失败,请重新尝试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * 屏蔽或解除屏蔽群消息
     */
    private void shieldGroupMsg() {
        // The visible icon is treated as the current block state: mOpen visible means an unblock
        // is requested, otherwise a block. The icons are swapped only after the SDK call succeeds.
        // On failure the stack trace is printed and only the progress dialog is closed.
        if (mOpen.getVisibility() == View.VISIBLE) {
            showProgressDialog("解除屏蔽中.....");
            new Thread(new Runnable() {
                public void run() {
                    try {
                        EMGroupManager.getInstance().unblockGroupMessage(groupId);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                mOpen.setVisibility(View.GONE);
                                mClose.setVisibility(View.VISIBLE);
                                dismissProgressDialog();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dismissProgressDialog();
                            }
                        });
                    }
                }
            }).start();
        } else {
            showProgressDialog("屏蔽中.....");
            new Thread(new Runnable() {
                public void run() {
                    try {
                        EMGroupManager.getInstance().blockGroupMessage(groupId);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                mOpen.setVisibility(View.VISIBLE);
                                mClose.setVisibility(View.GONE);
                                dismissProgressDialog();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dismissProgressDialog();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * 清除群聊记录
     */
    private void clearGroupHistory() {
        // Runs on the UI thread, so the progress dialog shown by the click handler is dismissed as
        // soon as the call returns.
        EMChatManager.getInstance().clearConversation(groupId);
        dismissProgressDialog();
    }

    @Override
    protected void doMoreInOnCreate() {
        // emGroup is null when initialization found no local group and called finish. The member
        // request is then never sent.
        if (emGroup != null) getGroupListInfo();
    }

    /**
     * POSTs the group id with the session values from the application object. On success, the
     * "list" array of the response replaces the adapter's members.
     */
    public void getGroupListInfo() {
        String url = "https://203.0.113.10:8693/v4/doctor/chatgroups";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("doctor_id", MyApplication.getInstance().getDoctorId() + "");
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("groups_id", groupId);
        params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    // setData receives a new list, so mData, the list the adapter was built with,
                    // keeps no members from here.
                    List<GroupMember> temp = GroupMember.getList(responseResult.getData().optJSONArray("list"));
                    mAdapter.setData(temp);
                } else {
                    // A failed result only produces a toast while the user is still logged in, so
                    // a response after logout shows nothing.
                    if (MyApplication.getInstance().getIsLogin()) {
                        Toast.makeText(GroupDetailsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors always produce a toast, whatever the login state.
                Toast.makeText(GroupDetailsActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }

}
