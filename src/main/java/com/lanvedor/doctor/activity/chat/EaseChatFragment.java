/*
 * Runs one chat screen on top of the chat SDK, with two paths chosen by the "chatType" argument: 1
 * for one-to-one, anything else for group. In a one-to-one chat, patient details come from the
 * server, and text, image and voice messages are posted to the server's sendMessage endpoint. The
 * local conversation records the result only after the server answers. Images and voice are
 * uploaded first, and the returned URL is what gets posted. The open/closed state of the
 * conversation drives the app bar button on ChatActivity.activityInstance through the check, start
 * and close requests. SDK events and a cmd broadcast keep the list refreshed.
 */
package com.lanvedor.doctor.activity.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.activity.manager.ContactInfoActivity;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.bean.EaseEmojicon;
import com.lanvedor.doctor.constants.EaseUI;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.task.UploadPhotoTask;
import com.lanvedor.doctor.task.UploadVoiceTask;
import com.lanvedor.doctor.tools.HuanXinRegister;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.lanvedor.doctor.utils.common.UserSharePreference;
import com.lanvedor.doctor.utils.common.ease.EaseCommonUtils;
import com.lanvedor.doctor.widget.ease.EaseAlertDialog;
import com.lanvedor.doctor.widget.ease.EaseChatExtendMenu;
import com.lanvedor.doctor.widget.ease.EaseChatInputMenu;
import com.lanvedor.doctor.widget.ease.EaseChatMessageList;
import com.lanvedor.doctor.widget.ease.EaseCustomChatRowProvider;
import com.lanvedor.doctor.widget.ease.EaseVoiceRecorderView;
import com.studio.jframework.base.BaseFragment;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.FileUtils;
import com.studio.jframework.widget.dialog.DialogCreator;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the SDK event listener: onResume registers it for four event types and
 * onStop unregisters it, so events are only handled while the screen is in front.
 */
public class EaseChatFragment extends BaseFragment implements EMEventListener {
    protected static final String TAG = "EaseChatFragment";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a camera result from a gallery result.
     */
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    /**
     * Folder keys handed to the upload tasks, one for pictures and one for voice files.
     */
    private static final String CHAT_PIC = "chat_pic";
    private static final String CHAT_VOICE = "chat_voice";
    static final int ITEM_TAKE_PICTURE = 1;
    static final int ITEM_PICTURE = 2;
    static final int ITEM_LOCATION = 3;
    /**
     * itemStrings, itemdrawables and itemIds are read by the same index in registerExtendMenuItem,
     * which loops itemStrings.length times, so the other two arrays need at least that many
     * entries.
     */
    protected int[] itemStrings = {R.string.attach_take_pic, R.string.attach_picture};
    protected int[] itemdrawables = {R.drawable.ease_chat_takepic_selector, R.drawable.ease_chat_image_selector};
    protected int[] itemIds = {ITEM_TAKE_PICTURE, ITEM_PICTURE, ITEM_LOCATION};
    protected Bundle fragmentArgs;
    protected int chatType;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected File cameraFile;
    protected EMConversation conversation;
    protected ListView listView;
    /**
     * Paging state for pull-to-refresh: pagesize is both the batch size for loading older messages
     * and the target fill count in onConversationInit, and haveMoreData turns false once a batch
     * comes back short.
     */
    protected boolean isloading;
    protected boolean haveMoreData = true;
    protected int pagesize = 10;
    protected String toChatUsername;
    protected InputMethodManager inputManager;
    protected ClipboardManager clipboard;
    protected EaseVoiceRecorderView voiceRecorderView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected MyItemClickListener extendMenuItemClickListener;
    protected EMMessage contextMenuMessage;
    protected Dialog mProgressDialog;
    protected EaseChatFragmentListener chatFragmentListener;
    protected Handler handler = new Handler();
    private EMChatRoomChangeListener chatRoomChangeListener;
    /**
     * Set at the end of onMessageListInit; onResume only refreshes the list after this is true,
     * because messageList.init has not run before then.
     */
    private boolean isMessageListInited;
    private TextView mSicker;
    private TextView mSex;
    private TextView mYear;
    private TextView mHeight;
    private TextView mWeight;
    private TextView mDesc;
    private Dialog mCloseConversationDialog;
    private Button mCancel;// 取消关闭会话得按钮
    private Button mConfirm; //确定关闭会话得按钮
    /**
     * Opaque ARGB colour passed as the theme colour of every progress dialog built by
     * showProgressDialog.
     */
    private int mThemeColor = 0xFF19A450;
    private ImageView mHeadView;
    private RelativeLayout rlInfo;
    /**
     * Patient user id from the fragment arguments, sent as "user_id" in every server request and
     * passed on to ContactInfoActivity.
     */
    private int uid;
    private int status;
    private UserSharePreference userSp;
    /**
     * Length passed to the latest sendVoiceMessage call; buildMsgJson reads it for type 3 when an
     * upload completes, so it holds whatever the most recent call stored.
     */
    private int voiceLength = 0;
    private AppSharePreference appSp;
    /**
     * 监听透传(cmd)消息的广播
     */
    private BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {
        // Reads the SDK message from the "message" extra and its "method" attribute. For "close"
        // it tells the user the patient ended the chat, writes that into the description label and
        // sets the app bar button to the "open" label. If getStringAttribute throws, the exception
        // is printed and the UI is left as it was.
        @Override
        public void onReceive(Context context, Intent intent) {

            String msgId = intent.getStringExtra("msgid");
            EMMessage message = intent.getParcelableExtra("message");
            // 获取cmd message对象
            CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
            String action = cmdMsgBody.action;
            try {
                String method = message.getStringAttribute("method");
                if(method.equals("conversation")) {

                }else {
                    if(method.equals("close")) {
                        Toast.makeText(mContext,"患者关闭了对话",Toast.LENGTH_SHORT).show();
                        mDesc.setText("患者关闭了对话");
                        // Reaches the app bar through the static ChatActivity.activityInstance, so
                        // ChatActivity must have been created before this fragment receives
                        // broadcasts.
                        ChatActivity.activityInstance.mAppBarBtn.setText("开启会话");
                    }
                }
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected int setLayout() {
        // Layout whose views findViews looks up by id.
        return R.layout.fragment_ease_chat;
    }

    @Override
    protected void findViews(View view) {
        // Binds every view and builds the close-conversation dialog once. Listeners are attached
        // later in bindEvent, and initialization reads messageList from here, so this must run
        // first.
        mHeadView = (ImageView) view.findViewById(R.id.iv_avater);
        mSicker = (TextView) view.findViewById(R.id.tv_patient);
        mSex = (TextView) view.findViewById(R.id.tv_sex);
        mYear = (TextView) view.findViewById(R.id.tv_year);
        mHeight = (TextView) view.findViewById(R.id.tv_height);
        mWeight = (TextView) view.findViewById(R.id.tv_weight);
        mDesc = (TextView) view.findViewById(R.id.tv_desc);
        voiceRecorderView = (EaseVoiceRecorderView) view.findViewById(R.id.voice_recorder);

        messageList = (EaseChatMessageList) view.findViewById(R.id.message_list);

        // A missing "chatType" argument counts as 1; any other value turns on sender nicknames in
        // the list.
        if (getArguments().getInt("chatType", 1) != 1)
            messageList.setShowUserNick(true);

        listView = messageList.getListView();
        // The listener is created before registerExtendMenuItem, because every item registered
        // there is given this same instance.
        extendMenuItemClickListener = new MyItemClickListener();
        inputMenu = (EaseChatInputMenu) view.findViewById(R.id.input_menu);

        registerExtendMenuItem();
        inputMenu.init(null);

        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // Starts the screen with the soft keyboard hidden, so it only appears when the input field
        // is used.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The dialog is inflated once and reused. httpCheckStatus shows it, mCancel dismisses it,
        // and httpCloseConversation dismisses it only on success.
        View closeConversationView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_close_conversation,null);
        mCancel = (Button) closeConversationView.findViewById(R.id.cancel);
        mConfirm = (Button) closeConversationView.findViewById(R.id.confirm);
        mCloseConversationDialog = DialogCreator.createNormalDialog(getContext(),closeConversationView, DialogCreator.Position.CENTER);
        rlInfo = (RelativeLayout) view.findViewById(R.id.rl_info);
    }

    @Override
    protected void initialization() {
        // 初始化AppBar
        initAppBar();


        // 初始化参数
        fragmentArgs = getArguments();
        // 获取会话类型(单聊)
        chatType = fragmentArgs.getInt("chatType", 1);
        // 获取聊天用户(环信ID)
        toChatUsername = fragmentArgs.getString("target");

        // Bundle.getInt returns 0 when "uid" is absent, so requests would then be sent with
        // user_id "0".
        uid = fragmentArgs.getInt("uid");

        status = fragmentArgs.getInt("status");

        // 初始化SwipeRefreshLayout
        swipeRefreshLayout = messageList.getSwipeRefreshLayout();
        // Colours cycled by the pull-to-refresh spinner.
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        appSp = new AppSharePreference(getContext());
        // Group chats return here, so userSp stays null and none of the patient or
        // conversation-state requests are made.
        if (chatType != 1) {
            // 群聊没有患者资料和对话状态: 直接显示会话
            rlInfo.setVisibility(View.GONE);
            onConversationInit();
            onMessageListInit();
            return;
        }
        getUserInfo();
        getPatientsFile();
        // userSp is created after the requests are queued; Volley delivers their responses only
        // after this method has returned, so getPatientsFile's callback finds it set.
        userSp = new UserSharePreference(getContext());
        getInitCheckStatus();
        onConversationInit();
        onMessageListInit();
    }

    /**
     * Sets the initial app bar label from the server's conversation status without asking the user
     * anything. Status 0 leaves the label untouched. Status 1 or 3 shows the "close" label.
     * Anything else, including -1 when "status" is missing or unreadable, shows the "open" label.
     * For example, status 2 gives "open".
     */
    private void getInitCheckStatus() {
        String url = "https://203.0.113.10:8693/v4/doctor/checkConversation";
        Map<String,String> params = new HashMap<>();
        params.put("sign", "API_SIGN_PLACEHOLDER");
        params.put("app_token",String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("doctor_id",String.valueOf(appSp.getDoctorId()));
        params.put("user_id",""+uid);
        params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("sess_id" , MyApplication.getInstance().getSessId());
        // The success path never dismisses a progress dialog; only the error path does, through
        // the one-second delayed dismissProgressDialog.
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url,params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseResult responseResult = new ResponseResult(response);
                if(responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    int status = -1;
                    try {
                        status = data.getInt("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(status == 0) {

                    }else {
                        if(status == 1) {
                            ChatActivity.activityInstance.mAppBarBtn.setText("关闭对话");
                        }else {
                            if(status == 3) {
                                ChatActivity.activityInstance.mAppBarBtn.setText("关闭对话");
                            }else {
                                ChatActivity.activityInstance.mAppBarBtn.setText("开启对话");
                            }
                        }
                    }


                }else {
                    Toast.makeText(getContext(),"请求失败，请稍后再试",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                Toast.makeText(getContext(),getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            }
        });
        VolleyController.getInstance(getContext()).addToQueue(request);
    }


    /**
     * Runs for every chat type before the type is known, so group chats also show the button;
     * bindEvent only attaches a click handler for type 1.
     */
    private void initAppBar() {
        ChatActivity.activityInstance.mAppBarBtn.setVisibility(View.VISIBLE);
    }



    /**
     * Fills the patient panel from the patientFile endpoint and stores the avatar URL in userSp.
     */
    private void getPatientsFile() {
        String url = "https://203.0.113.10:8693/v4/doctor/patientFile";
        HashMap<String,String> params = new HashMap<>();
        params.put("sign" , "API_SIGN_PLACEHOLDER");
        params.put("app_token" , String.valueOf(appSp.getAppToken()));
        params.put("sess_id" , appSp.getSessId());
        params.put("doctor_id",String.valueOf(appSp.getDoctorId()));
        params.put("user_id",String.valueOf(uid));
        params.put("type",String.valueOf(MyApplication.getInstance().getLoginType()));
        VolleyRequest request = new VolleyRequest(Request.Method.POST,url,params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                fastDismissProgressDialog();
                ResponseResult responseResult = new ResponseResult(response);
                if(responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    try {
                        // All five fields are read before any label is set, so if one key is
                        // missing the JSONException leaves every label unchanged. patient_name is
                        // read last, after the other labels are already filled.
                        String avatar_thumb = data.getString("avatar_thumb");
                        int gender  = data.getInt("gender");
                        double height = data.getDouble("height");
                        double weight = data.getDouble("weight");
                        int age = data.getInt("age");
                        // Gender 1 and 2 each pick a label; any other value leaves mSex as the
                        // layout had it.
                        if(gender == 1) {
                            mSex.setText("性别: 男");
                        }else {
                            if(gender == 2) {
                                mSex.setText("性别: 女");
                            }
                        }
                        mYear.setText("年龄:" + age);
                        // Height and weight are doubles, so a height of 170 displays with a
                        // decimal, as "170.0" followed by "cm".
                        mHeight.setText("身高:" + height + "cm");
                        mWeight.setText("体重:" + weight + "kg");
                        mSicker.setText(data.getString("patient_name"));
                        userSp.setUserSickAvatarThumb(avatar_thumb);
                        // Glide is given the application context, so the load is tied to the app
                        // lifecycle rather than to this fragment. The default avatar shows until
                        // the image arrives.
                        Glide.with(getActivity().getApplicationContext()).load(avatar_thumb).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.ease_default_avatar).into(mHeadView);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext,getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                fastDismissProgressDialog();
            }
        });
        VolleyController.getInstance(getContext()).addToQueue(request);
    }



    @Override
    protected void bindEvent() {
        // 群聊的标题栏按钮归GroupChatActivity
        if (chatType == 1) ChatActivity.activityInstance.mAppBarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("提交请求中，请稍候....");
                httpCheckStatus();

            }
        });
        setRefreshLayoutListener();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // Touches on the talk button go to the recorder view, which calls back with the
                // recorded file path and its length once recording ends.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        sendVoiceMessage(voiceFilePath, voiceTimeLength);
                    }
                });
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode());
            }

        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCloseConversationDialog.dismiss();
            }
        });
        // Confirming keeps the dialog open while the request runs; httpCloseConversation dismisses
        // it only after the server accepts.
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("提交请求中,请稍候......");
                httpCloseConversation();
            }
        });

        // Tapping the patient panel opens the contact screen for the same uid.
        rlInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getContext() ,ContactInfoActivity.class);
                in.putExtra("uid",uid);
                startActivity(in);
            }
        });
    }

    @Override
    protected void onCreateView() {

        //注册一个cmd消息的BroadcastReceiver
        IntentFilter cmdIntentFilter = new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction());
        mContext.registerReceiver(cmdMessageReceiver, cmdIntentFilter);


        //通知SDK应用已初始化完成
        EMChat.getInstance().setAppInited();

    }


    /**
     * 消息监听事件
     */
    @Override
    public void onEvent(EMNotifierEvent emNotifierEvent) {
        switch (emNotifierEvent.getEvent()) {
            case EventNewMessage: // 接收新消息
            {
                EMMessage message = (EMMessage) emNotifierEvent.getData();
                // 如果是当前会话的消息
                String username = message.getFrom();
                if (username.equals(toChatUsername)) {
                    // notify new message
                    EaseUI.getInstance().getNotifier().viberateAndPlayTone(message);
                    EaseUI.getInstance().getNotifier().onNewMsg(message);

                    messageList.refresh();

                } else {
                    // 如果消息不是和当前聊天ID的消息
                    EaseUI.getInstance().getNotifier().onNewMsg(message);
                    messageList.refresh();
                }
                break;
            }

            case EventDeliveryAck: // 接收已经送达的消息
            case EventReadAck: // 接收查看的消息
            {
                messageList.refresh();
                break;
            }

            case EventOfflineMessage: { // 离线消息
                messageList.refresh();
                break;
            }
            default:
                break;
        }
    }

    /**
     * handle the click event for extend menu
     *
     */
    class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            /**
             * EaseChatFragmentListener当设置EaseChatFragmentListener就会使用设置的监听，否则没有监听
             */
            if (chatFragmentListener != null) {

                if (chatFragmentListener.onExtendMenuItemClick(itemId, view)) {
                    return;
                }
            }
            switch (itemId) {
                case ITEM_TAKE_PICTURE: // 拍照
                    selectPicFromCamera();
                    break;
                case ITEM_PICTURE: // 图片
                    selectPicFromLocal();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 注册扩展项
     */
    protected void registerExtendMenuItem() {
        for (int i = 0; i < itemStrings.length; i++) {

            inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i], itemIds[i], extendMenuItemClickListener);
        }
    }

    /**
     * 发送文本消息
     *
     * @param content 消息内容
     */
    protected void sendTextMessage(String content) {

        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        sendMessage(message);
        if (chatType != 1) {
            // 群消息由环信直接发出, 不经服务器转给患者
            message.setChatType(EMMessage.ChatType.GroupChat);
            EMChatManager.getInstance().sendMessage(message, null);
            messageList.refresh();
            return;
        }
        String json  = null;
        String extJson = null;
        try {
            json = buildMsgJson(1,content,"");
            extJson =buildExtJson();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog("消息发送中,请稍候");
        httpSendMessage(json,extJson,content);
    }

    /**
     * 发送表情消息
     *
     * @param name         名称
     * @param identityCode 表情码
     */
    protected void sendBigExpressionMessage(String name, String identityCode) {
        EMMessage message = EaseCommonUtils.createExpressionMessage(toChatUsername, name, identityCode);
        sendMessage(message);

    }
    /**
     * 发送语音消息
     *
     * @param filePath 文件路径
     * @param length   长度
     */
    protected void sendVoiceMessage(String filePath, int length) {
        voiceLength = length;
        final File file = new File(filePath);
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);

        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        VoiceMessageBody body = new VoiceMessageBody(new File(filePath), length);

        message.addBody(body);
        message.setReceipt(toChatUsername);
        conversation.addMessage(message);
        messageList.refresh();

        UploadVoiceTask task = new UploadVoiceTask(getContext(), 100, file, CHAT_VOICE, new UploadVoiceTask.OnVoiceUploadedListener() {
            @Override
            public void onComplete(int id, String url, String key) {
                if (url == null) {
                    message.status = EMMessage.Status.FAIL;
                    messageList.refresh();
                    return;
                }
                try {
                    String json = buildMsgJson(3,url,key);
                    String extJson = buildExtJson();
                    Log.d("hahaha",json + "----" + extJson);
                    showProgressDialog("请求中,请稍等");
                    httpSendImageMessage(message,json,extJson);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onProgress(int progress) {
                // Progress callbacks keep the message in CREATE and store the percentage; reaching
                // exactly 100 switches it to SUCCESS, which httpSendImageMessage does not change
                // later on success.
                message.status = EMMessage.Status.CREATE;
                message.progress = progress;
                Log.d("hahaha",""+progress);
                if(message.progress == 100) {
                    Log.d("hahaha","加载完成");
                    message.status = EMMessage.Status.SUCCESS;
                }
            }

            @Override
            public void onCancel() {

            }
        });
        task.upload();
    }
    /**
     * 发送图片
     *
     */
    protected void  sendImageMessage(String imagePath) {
        File file = new File(imagePath);
        Uri uri = Uri.fromFile(file);
        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        message.setReceipt(toChatUsername);
        ImageMessageBody body = new ImageMessageBody(new File(imagePath));
        message.addBody(body);
        conversation.addMessage(message);

        messageList.refresh();
        UploadPhotoTask task = new UploadPhotoTask(getContext(), 100, uri, CHAT_PIC, new UploadPhotoTask.OnPicUploadedListener() {
            @Override
            public void onComplete(int id, String url, String key) {
                if (url == null) {
                    message.status = EMMessage.Status.FAIL;
                    messageList.refresh();
                    return;
                }
                try {
                    String json = buildMsgJson(2,url,key);
                    String extJson = buildExtJson();
                    showProgressDialog("请求中,请稍等");
                    httpSendImageMessage(message,json,extJson);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onProgress(int progress) {
                message.status = EMMessage.Status.CREATE;
                message.progress = progress;
                Log.d("hahaha",""+progress);
                if(message.progress == 100) {
                    Log.d("hahaha","加载完成");
                    message.status = EMMessage.Status.SUCCESS;
                }
            }

            @Override
            public void onCancel() {

            }
        });
        task.upload();
    }

    /**
     * Posts the already-built body of an uploaded image or voice message to sendMessage. On
     * success the same message object is saved through the SDK with its status untouched. A
     * rejection or network error marks it FAIL and refreshes the list so it shows as failed.
     */
    private void httpSendImageMessage(final EMMessage message,String json ,String extJson) {
        String url = "https://203.0.113.10:8693/v4/doctor/sendMessage";
        HashMap<String,String> params = new HashMap<>();
        params.put("sign" , "API_SIGN_PLACEHOLDER");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("msg" , json);
        params.put("ext" , extJson);
        params.put("type" , String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("user_id" , ""+uid);
        VolleyRequest request = new VolleyRequest(Request.Method.POST,url,params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                ResponseResult responseResult = new ResponseResult(response);
                fastDismissProgressDialog();
                if(responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    EMChatManager.getInstance().saveMessage(message, true);
                    messageList.refresh();

                }else {
                    message.status = EMMessage.Status.FAIL;
                    messageList.refresh();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                Toast.makeText(mContext,getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                 message.status = EMMessage.Status.FAIL;
                 messageList.refresh();
            }
        });
        VolleyController.getInstance(getContext()).addToQueue(request);
    }

    /**
     * Used by the text resend path. Unlike httpSendImageMessage, success sets the status to
     * SUCCESS itself and stores the message with importMessage. A rejection or network error marks
     * it FAIL.
     */
    private void httpReSendMessage(String json ,String extJson,final EMMessage message) {
        String url = "https://203.0.113.10:8693/v4/doctor/sendMessage";
        HashMap<String,String> params = new HashMap<>();
        params.put("sign" , "API_SIGN_PLACEHOLDER");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("msg" , json);
        params.put("ext" , extJson);
        params.put("type" , String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("user_id" , ""+uid);
        VolleyRequest request = new VolleyRequest(Request.Method.POST,url,params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                ResponseResult responseResult = new ResponseResult(response);
                fastDismissProgressDialog();
                Log.d("cccssssssddd",response);
                if(responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    message.status = EMMessage.Status.SUCCESS;
                    EMChatManager.getInstance().importMessage(message, false);
                    messageList.refresh();

                }else {
                    message.status = EMMessage.Status.FAIL;
                    messageList.refresh();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                Toast.makeText(mContext,getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                message.status = EMMessage.Status.FAIL;
                messageList.refresh();
            }
        });
        VolleyController.getInstance(getContext()).addToQueue(request);
    }

    /**
     * 发送消息的扩展点，默认不做处理
     * @param message
     */
    protected void sendMessage(EMMessage message) {

    }

    /**
     * 重发消息
     *
     * @param message
     */
    public void resendMessage(EMMessage message) {

        message.status = EMMessage.Status.CREATE;
        EMChatManager.getInstance().sendMessage(message, null);
        messageList.refresh();
    }

    /*************************************
     * 以下是选择图片*************************
     */

    /**
     * select picture
     */
    protected void sendPicByUri(Uri selectedImage) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            cursor = null;

            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(getActivity(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(picturePath);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(getActivity(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendImageMessage(file.getAbsolutePath());
        }

    }

    /**
     * 拍照获取图片
     */
    protected void selectPicFromCamera() {
        if (!EaseCommonUtils.isExitsSdcard()) {
            return;
        }
        String path;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = FileUtils.getExternalCacheDir(getContext()) + File.separator;
        }else {
            path = FileUtils.getInternalCacheDir(getContext()) + File.separator;
        }
        cameraFile = new File(path,EMChatManager.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
        Log.d("ccccaaazzz",path + "");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
    }

    /**
     * 从图库获取图片
     */
    protected void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }


    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) { // 隐藏软键盘
            if (getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getActivity()
                        .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 设置EaseChatFragmentListener
     */
    public void setChatFragmentListener(EaseChatFragmentListener chatFragmentListener){
        this.chatFragmentListener = chatFragmentListener;
    }


    /**
     * set refresh listener
     */
    protected void setRefreshLayoutListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listView.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
                            List<EMMessage> messages = null;
                            try {
                                // Older messages are only loaded for one-to-one chats.
                                if (chatType == 1) {
                                    messages = conversation.loadMoreMsgFromDB(messageList.getItem(0).getMsgId(), pagesize);
                                }
                            } catch (Exception e1) {
                                swipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                            if (messages.size() > 0) {
                                messageList.refreshSeekTo(messages.size() - 1);

                                if (messages.size() != pagesize) {
                                    haveMoreData = false;
                                }
                            } else {
                                haveMoreData = false;
                            }

                            isloading = false;

                        }
                        // The spinner is stopped on every path that reaches here, including when
                        // the guard above skips loading.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 600);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
                if (cameraFile != null && cameraFile.exists())
                    sendImageMessage(cameraFile.getAbsolutePath());
            } else if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        sendPicByUri(selectedImage);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatType == 3) {
            EMChatManager.getInstance().leaveChatRoom(toChatUsername);
        }
        if (chatRoomChangeListener != null) {
            EMChatManager.getInstance().removeChatRoomChangeListener(chatRoomChangeListener);
        }
        mContext.unregisterReceiver(cmdMessageReceiver);
    }

    /**
     * Optional callbacks a host can install with setChatFragmentListener. When no listener is set,
     * the fragment uses its own defaults: no custom rows, no avatar or bubble handling, and the
     * built-in extend-menu actions.
     */
    public interface EaseChatFragmentListener {
        /**
         * 设置消息属性
         * @param message
         */
        void onSetMessageAttributes(EMMessage message);

        /**
         * 进入会话详情
         */
        void onEnterToChatDetails();

        /**
         * 点击头像
         * @param username
         */
        void onAvatarClick(String username);

        /**
         * 设置自定义聊天Item
         * @return
         */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();

        /**
         * 长点击气泡
         * @param message
         */
        void onMessageBubbleLongClick(EMMessage message);

        /**
         * 消息气泡点击事件
         * @param message
         * @return true 如果你响应了的点击事件，否则返回false
         */
        boolean onMessageBubbleClick(EMMessage message);

        /**
         * 扩展菜单itemClick
         * @param itemId 点击item的ID
         * @param view
         * @return true表示自己处理了item的点击事件，否则走默认操作
         */
        boolean onExtendMenuItemClick(int itemId, View view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isMessageListInited) {
            messageList.refresh();
        }
        EaseUI.getInstance().pushActivity(getActivity());
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck});
    }

    @Override
    public void onStop() {
        super.onStop();
        EMChatManager.getInstance().unregisterEventListener(this);
        EaseUI.getInstance().popActivity(getActivity());
    }

    /**
     * Finishes the activity only when the input menu reports it did not consume the back press
     * itself; a chatType of 3 also leaves the chat room.
     */
    public void onBackPressed() {
        if (inputMenu.onBackPressed()) {
            getActivity().finish();
            if (chatType == 3) {
                EMChatManager.getInstance().leaveChatRoom(toChatUsername);
            }
        }
    }

    /**
     * 1：txt 文本
     * 2：img 图片
     * 3：音频
     * type：类别
     * msg:文本内容
     * url：图片或是音频的url地址
     * filename:发送文件的名称
     * length： 音频的长度
     * @param type
     * @param msg
     * @param key
     * @return
     * @throws JSONException
     */

    public String buildMsgJson(int type,String msg,String key) throws JSONException {

        JSONObject jsonObj = new JSONObject();
        if(type == 1) {
            jsonObj.put("type", "txt");
            jsonObj.put("msg", msg);
        }else {
            if(type ==2) {
                jsonObj.put("type" , "img");
                jsonObj.put("url" , msg);
                jsonObj.put("filename" , key);

            }else {
                if(type == 3) {
                    jsonObj.put("type" , "audio");
                    jsonObj.put("url" , msg);
                    jsonObj.put("filename" , key);
                    jsonObj.put("length", "" + voiceLength);
                }
            }
        }
        String jsondata = jsonObj.toString();
        return jsondata;
    }

    /**
     * Every send uses this same fixed ext body, {"attr1":0}.
     */
    private String buildExtJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("attr1", 0);
        String jsondata = jsonObj.toString();
        return jsondata;
    }

    /**
     * Posts a text body for a one-to-one chat. The visible message is created only when the server
     * answers. Success adds a SUCCESS copy to the conversation and saves it through the SDK. A
     * rejection adds a FAIL copy without calling saveMessage. A network error only shows a toast,
     * so no message appears.
     */
    private void httpSendMessage(String json,String extJson,final String content) {
        String url = "https://203.0.113.10:8693/v4/doctor/sendMessage";
        HashMap<String,String> params = new HashMap<>();
        params.put("sign" , "API_SIGN_PLACEHOLDER");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("msg" , json);
        params.put("ext" , extJson);
        params.put("type" , String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("user_id" , ""+uid);
        VolleyRequest request = new VolleyRequest(Request.Method.POST,url,params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                ResponseResult responseResult = new ResponseResult(response);
                fastDismissProgressDialog();
                if(responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    EMMessage msg = createSentTextMsg(toChatUsername, content);
                    msg.status = EMMessage.Status.SUCCESS;
                    conversation.addMessage(msg);
                    EMChatManager.getInstance().saveMessage(msg, true);
                    messageList.refresh();


                }else {
                    EMMessage msg = createSentTextMsg(toChatUsername, content);
                    msg.status = EMMessage.Status.FAIL;
                    conversation.addMessage(msg);
                    messageList.refresh();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                Toast.makeText(mContext,getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            }
        });
        VolleyController.getInstance(getContext()).addToQueue(request);
    }

    /**
     * 显示进度dialog
     *
     */
    protected void showProgressDialog(String message) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
        mProgressDialog = DialogCreator.createProgressDialog(getContext(), DialogCreator.Position.CENTER,
                mThemeColor, message, false);
        mProgressDialog.show();
    }

    /**
     * Fast close Progress Dialog.
     */
    protected void fastDismissProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a local outgoing text message addressed to the peer. The sender is derived from the
     * doctor id by HuanXinRegister, using one rule for login type 1 and another for type 2; other
     * types leave the sender unset. It is stamped with the current time.
     */
    private EMMessage createSentTextMsg(String to, String message) {
        EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody body = new TextMessageBody(message);
        msg.addBody(body);
        msg.setTo(to);
        if(MyApplication.getInstance().getLoginType() == 1) {
            msg.setFrom(HuanXinRegister.registerRule("" + MyApplication.getInstance().getDoctorId()));
        }else {
            if(MyApplication.getInstance().getLoginType() == 2) {
                msg.setFrom(HuanXinRegister.registerSectionRule("" + MyApplication.getInstance().getDoctorId()));
            }
        }

        msg.setMsgTime(System.currentTimeMillis());
        return msg;
    }

    /**
     * 初始化会话ID
     */
    protected void onConversationInit(){
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        conversation.markAllMessagesAsRead();
        // 初始化信息(初始化ID)
        final List<EMMessage> msgs = conversation.getAllMessages();
        int msgCount = msgs != null ? msgs.size() : 0;
        if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            if (chatType == 1) {
                conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
            }

        }
    }

    /**
     * 初始化信息列表
     */
    protected void onMessageListInit() {
        Log.d("cccasszwqw",toChatUsername);
            messageList.init(toChatUsername, chatType, chatFragmentListener != null ?
                    chatFragmentListener.onSetCustomChatRowProvider() : null);
        //设置Item监听
        setListItemClickListener();

        messageList.getListView().setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                inputMenu.hideExtendMenuContainer();
                return false;
            }
        });

        isMessageListInited = true;

    }

    /**
     * 设置Item监听事件
     */
    protected void setListItemClickListener() {
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentListener != null) {
                    chatFragmentListener.onAvatarClick(username);
                }
            }
            @Override
            public void onResendClick(final EMMessage message) {
                // Resend asks for confirmation first. Text is re-posted on the same message object
                // through httpReSendMessage. Images and voice are removed from the conversation
                // and sent again from their local file as new messages, going through upload
                // again. Types are matched by their enum names.
                new EaseAlertDialog(getActivity(), R.string.resend, R.string.confirm_resend, null, new EaseAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (!confirmed) {
                            return;
                        }
                        EMMessage.Type type = message.getType();

                        if(type.toString().equals("TXT")) {
                            TextMessageBody messageBody = (TextMessageBody) message.getBody();
                            String content = messageBody.getMessage();
                            try {
                                String json = buildMsgJson(1,content,"");
                                String extJson = buildExtJson();
                                message.status = EMMessage.Status.CREATE;
                                messageList.refresh();
                                httpReSendMessage(json,extJson,message);

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                        }else {
                            if(type.toString().equals("IMAGE")) {
                                conversation.removeMessage(message.getMsgId());
                                messageList.refresh();
                                ImageMessageBody body = (ImageMessageBody) message.getBody();
                                sendImageMessage(body.getLocalUrl());
                            }else {
                                if(type.toString().equals("VOICE")) {
                                    VoiceMessageBody body = (VoiceMessageBody) message.getBody();
                                    conversation.removeMessage(message.getMsgId());
                                    messageList.refresh();
                                    sendVoiceMessage(body.getLocalUrl(), body.getLength());
                                }
                            }
                        }
                    }
                }, true).show();
            }
            @Override
            public void onBubbleLongClick(EMMessage message) {
                contextMenuMessage = message;
                if (chatFragmentListener != null) {
                    chatFragmentListener.onMessageBubbleLongClick(message);
                }
            }
            @Override
            public boolean onBubbleClick(EMMessage message) {
                if (chatFragmentListener != null) {
                    return chatFragmentListener.onMessageBubbleClick(message);
                }
                return false;
            }
        });
    }

    /**
     * Sets the app bar title to the patient's remark name. A missing key is printed and leaves the
     * title unchanged.
     */
    public void getUserInfo() {
        String url = "https://203.0.113.10:8693/v4/doctor/patientInfo";
        HashMap<String,String> params = new HashMap<>();
        params.put("sign" , "API_SIGN_PLACEHOLDER");
        params.put("app_token",String.valueOf(appSp.getAppToken()));
        params.put("sess_id", appSp.getSessId());
        params.put("doctor_id",String.valueOf(appSp.getDoctorId()));
        params.put("user_id",String.valueOf(uid));
        params.put("type",String.valueOf(MyApplication.getInstance().getLoginType()));
        VolleyRequest request = new VolleyRequest(Request.Method.POST,url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                fastDismissProgressDialog();
                ResponseResult responseResult = new ResponseResult(response);
                if(responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    try {
                        String name = data.getString("username");
                        String remarkName = data.getString("remark_name");
                        ChatActivity.activityInstance.mAppBarTitle.setText(remarkName);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext,getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                fastDismissProgressDialog();
            }
        });
        VolleyController.getInstance(getContext()).addToQueue(request);
    }

    /**
     * 关闭进度dialog,使用handler 延缓1秒
     */
    public void dismissProgressDialog() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

    }

    /**
     * Runs when the app bar button is tapped. Status 1 or 3 opens the close-confirmation dialog.
     * Status 0 does nothing beyond dropping the progress dialog. Anything else, including -1 when
     * "status" cannot be read, starts the conversation through httpGetConversationId. This matches
     * the labels set by getInitCheckStatus for the same codes.
     */
    public void httpCheckStatus() {
        String url = "https://203.0.113.10:8693/v4/doctor/checkConversation";
        Map<String,String> params = new HashMap<>();
        params.put("sign", "API_SIGN_PLACEHOLDER");
        params.put("app_token",String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("doctor_id" , ""+appSp.getDoctorId());
        params.put("user_id" , ""+uid);
        params.put("type",String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("sess_id" , MyApplication.getInstance().getSessId());
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url,params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                fastDismissProgressDialog();
                ResponseResult responseResult = new ResponseResult(response);
                if(responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    int status = -1;
                    try {
                        status = data.getInt("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(status == 0) {

                    }else {
                        if(status == 1) {
                            mCloseConversationDialog.show();
                        }else {
                            if(status == 3) {
                                mCloseConversationDialog.show();
                            }else {
                                showProgressDialog("提交请求中,请稍候.....");
                                httpGetConversationId();
                            }
                        }
                    }


                }else {
                    Toast.makeText(getContext(),"请求失败，请稍后再试",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                Toast.makeText(getContext(),getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            }
        });
        VolleyController.getInstance(getContext()).addToQueue(request);
    }

    /**
     * Asks the server to start the conversation. Success switches the button to the "close" label
     * and clears the description text, which may hold the patient-closed notice.
     */
    private void httpGetConversationId() {
        String url = "https://203.0.113.10:8693/v4/doctor/startConversation";
        Map<String,String> params = new HashMap<>();
        params.put("sign", "API_SIGN_PLACEHOLDER");
        params.put("app_token",String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("doctor_id" , ""+appSp.getDoctorId());
        params.put("user_id" , ""+uid);
        params.put("type",String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("sess_id" , MyApplication.getInstance().getSessId());
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url,params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                fastDismissProgressDialog();
                ResponseResult responseResult = new ResponseResult(response);
                if(responseResult.isReqSuccess()) {
                    ChatActivity.activityInstance.mAppBarBtn.setText("关闭对话");
                    mDesc.setText("");
                }else {
                    Toast.makeText(getContext(),"请求失败，请稍后再试",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                Toast.makeText(getContext(),getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            }
        });
        VolleyController.getInstance(getContext()).addToQueue(request);
    }

    /**
     * Asks the server to close the conversation. Success switches the button to the "open" label
     * and closes the confirmation dialog. Failure shows a toast and leaves the dialog open so the
     * user can retry or cancel.
     */
    private void httpCloseConversation() {
        String url = "https://203.0.113.10:8693/v4/doctor/closeConversation";
        Map<String,String> params = new HashMap<>();
        params.put("sign", "API_SIGN_PLACEHOLDER");
        params.put("app_token",String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("doctor_id" , ""+appSp.getDoctorId());
        params.put("user_id" , ""+uid);
        params.put("type",String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("sess_id" , MyApplication.getInstance().getSessId());
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url,params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                fastDismissProgressDialog();
                ResponseResult responseResult = new ResponseResult(response);
                if(responseResult.isReqSuccess()) {
                    ChatActivity.activityInstance.mAppBarBtn.setText("开启会话");
                    mCloseConversationDialog.dismiss();
                }else {
                    Toast.makeText(getContext(),"请求失败，请稍后再试",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                Toast.makeText(getContext(),getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            }
        });
        VolleyController.getInstance(getContext()).addToQueue(request);
    }

}
