/*
 * Robolectric tests that drive the doctor app from login into a one-to-one chat with a seeded
 * patient. They check text, picture and voice messages against the in-process backend store and
 * the chat manager's conversation: what the list shows, what the server relays, what is uploaded
 * and which messages are marked failed. Each test resets the chat manager first so that
 * conversations from earlier tests do not carry over.
 */
package com.lanvedor.doctor.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.activity.manager.ContactInfoActivity;
import com.lanvedor.doctor.activity.register.LoginActivity;
import com.lanvedor.doctor.activity.register.MainActivity;
import com.lanvedor.doctor.activity.register.StartTest;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.lanvedor.doctor.widget.ease.EaseChatExtendMenu;
import com.lanvedor.doctor.widget.ease.EaseChatMessageList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.Backend;
import phone.AppRunner;
import phone.Device;

@RunWith(AppRunner.class)
@Config(shadows = ChatTest.Microphone.class)
public class ChatTest {

    /** The phone's microphone: what it "heard" is in the file when the recording stops. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Chat-service user name of patient 101; conversation lookups in the chat manager are keyed on
     * it.
     */
    private static final String PATIENT = "user0000000101";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Device device = new Device();

    @Before
    public void setUp() {
        // The chat manager is static state shared across tests, so it is cleared before each one.
        EMChatManager.getInstance().reset();
    }

    /** Logs in, opens patient 101's card as the patients list does, and taps "send". */
    private void openChatFromCard() {
        // Marking the app as already started sends launch straight to LoginActivity, which the
        // next lines wait for.
        new AppSharePreference(app).putIsFirstStart(false).apply();
        device.launch();
        device.waitFor(LoginActivity.class);
        device.type("et_mobile", "13800000000");
        device.type("et_password", "123456");
        device.click("btn_login");
        device.waitFor(MainActivity.class);
        // Starting the card directly from whichever activity is on top avoids depending on what
        // the patients tab lists.
        device.top().startActivity(new Intent(device.top(), ContactInfoActivity.class).putExtra("uid", 101));
        device.waitFor(ContactInfoActivity.class);
        device.click("btn_send");
        device.waitFor(ChatActivity.class);
        // Waiting for both header texts confirms the patient data has loaded before anything is
        // typed.
        device.waitFor(() -> device.texts().contains("张伟") && device.texts().contains("老张"));
    }

    /**
     * Gives callers an empty array when there is no conversation yet or it has no messages list,
     * so they can always check length.
     */
    private JSONArray relayed() {
        JSONObject conversation = Backend.store.find("conversations", "user_id", 101);
        JSONArray messages = conversation == null ? null : conversation.optJSONArray("messages");
        return messages == null ? new JSONArray() : messages;
    }

    private View lastRow() {
        ListView list = this.<EaseChatMessageList>view("message_list").getListView();
        // Builds the newest row fresh from the adapter without a recycled view, so its resend
        // marker reflects the message's current state.
        return list.getAdapter().getView(list.getCount() - 1, null, list);
    }

    private <V extends View> V view(String name) {
        return device.view(name);
    }

    @Test
    public void aTextFromTheCardReachesTheListTheServerAndTheConversationsTab() throws Exception {
        openChatFromCard();
        device.type("et_sendmessage", "按时吃药");
        device.click("btn_send");
        device.waitFor(() -> device.texts().contains("按时吃药"));
        // Both the backend relay and the chat manager's record of the message are checked, not
        // just what the screen shows.
        assertEquals("按时吃药", relayed().getJSONObject(0).getString("msg"));
        EMMessage sent = EMChatManager.getInstance().getConversation(PATIENT).getAllMessages().get(0);
        assertEquals(EMMessage.Status.SUCCESS, sent.status);

        // Two backs leave the chat and the card. The main screen's conversations tab must then
        // list the patient with this last message and a status label.
        device.back();
        device.back();
        device.waitFor(MainActivity.class);
        device.waitFor(() -> device.texts().contains("张伟") && device.texts().contains("按时吃药")
                && device.texts().contains("进行中"));
    }

    @Test
    public void aFileWithoutTheHeightStillLetsTheDoctorWrite() throws Exception {
        // Clearing the patient's height in the store checks that a missing field does not stop the
        // chat from opening or sending.
        Backend.store.find("patients", "user_id", 101).put("height", JSONObject.NULL);
        StartTest.logIn(device, "13800000000", "123456");
        device.waitFor(MainActivity.class);
        device.top().startActivity(new Intent(device.top(), ContactInfoActivity.class).putExtra("uid", 101));
        device.waitFor(ContactInfoActivity.class);
        device.click("btn_send");
        device.waitFor(ChatActivity.class);
        device.waitFor(() -> device.texts().contains("老张"));
        device.type("et_sendmessage", "按时吃药");
        device.click("btn_send");
        device.waitFor(() -> device.texts().contains("按时吃药"));
    }

    @Test
    public void aPictureAndAVoiceMessageAreUploadedAndRelayed() throws Exception {
        openChatFromCard();
        device.click("btn_more");
        // Item 1 of the extend menu must start a pick intent for a result. The next line also
        // drains the application's queue of started activities.
        this.<EaseChatExtendMenu>view("extend_menu").performItemClick(null, 1, 0);
        ShadowActivity.IntentForResult gallery = shadowOf(device.top()).getNextStartedActivityForResult();
        shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40x30 JPEG so the picture has valid image data to decode and upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(device.top()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        device.waitFor(() -> relayed().length() == 1);
        JSONObject picture = relayed().getJSONObject(0);
        assertEquals("img", picture.getString("type"));
        // The relayed url must be the storage prefix plus the uploaded file name, and the store
        // must hold that file.
        assertEquals("http://cdn.example/" + picture.getString("filename"), picture.getString("url"));
        assertTrue(Backend.store.files.containsKey(picture.getString("filename")));

        View speak = view("btn_press_to_speak");
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Holding the button for 2.5 seconds gives a recording length of 2, which both the relayed
        // length and the list label check.
        device.idle(2500);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        device.waitFor(() -> relayed().length() == 2);
        JSONObject voice = relayed().getJSONObject(1);
        assertEquals("audio", voice.getString("type"));
        assertEquals("2", voice.getString("length"));
        // Eight bytes is exactly what the Microphone shadow wrote when the recording stopped.
        assertEquals(8, Backend.store.files.get(voice.getString("filename")).length);
        device.waitFor(() -> device.texts().contains("[语音] 2\""));
    }

    @Test
    public void aPictureAndAVoiceTheStorageRefusesAreMarkedFailedAndNotRelayed() throws Exception {
        openChatFromCard();
        // the storage no longer takes the app's upload token
        while (Backend.store.uploadTokens.length() > 0) {
            Backend.store.uploadTokens.remove(0);
        }
        // Sends straight through the chat fragment, bypassing the picker and the recorder. The
        // same JPEG is passed as the voice file with a length of 2.
        EaseChatFragment chat = (EaseChatFragment) ((ChatActivity) device.top()).getSupportFragmentManager()
                .findFragmentById(R.id.chat_container);
        File file = new File(app.getCacheDir(), "sent.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        chat.sendImageMessage(file.getPath());
        chat.sendVoiceMessage(file.getPath(), 2);
        List<EMMessage> sent = EMChatManager.getInstance().getConversation(PATIENT).getAllMessages();
        // Both messages must reach FAIL once the storage refuses their uploads.
        device.waitFor(() -> sent.size() == 2 && sent.get(0).status == EMMessage.Status.FAIL
                && sent.get(1).status == EMMessage.Status.FAIL);
        // The extra half second gives a late relay time to appear before the test asserts that
        // nothing reached the backend.
        device.idle(500);
        assertEquals(0, relayed().length());
    }

    @Test
    public void closingAsksFirstARefusedRelayIsMarkedFailedAndResendSendsItAgain() throws Exception {
        openChatFromCard();
        // The navigation button's text follows the conversation state, so the test waits for it to
        // settle before tapping.
        device.waitFor(() -> "关闭对话".equals(this.<TextView>view("navigation_btn").getText().toString()));
        device.click("navigation_btn");
        device.waitFor(() -> device.texts().contains("确定关闭与该患者的对话吗？"));
        // The confirmation prompt alone must not change the backend status; only confirm moves it
        // from 3 to 2.
        assertEquals(3, Backend.store.find("conversations", "user_id", 101).getInt("status"));
        device.click("confirm");
        device.waitFor(() -> "开启会话".equals(this.<TextView>view("navigation_btn").getText().toString()));
        assertEquals(2, Backend.store.find("conversations", "user_id", 101).getInt("status"));

        device.type("et_sendmessage", "复查时间");
        device.click("btn_send");
        device.waitFor(() -> device.texts().contains("复查时间"));
        // With the conversation closed, the message appears locally with its resend marker visible
        // and nothing is relayed.
        assertEquals(View.VISIBLE, lastRow().findViewById(R.id.msg_resend).getVisibility());
        assertEquals(0, relayed().length());

        // Reopening comes first; the resend with confirmation must then relay the same text once
        // and hide the marker.
        device.click("navigation_btn");
        device.waitFor(() -> "关闭对话".equals(this.<TextView>view("navigation_btn").getText().toString()));
        lastRow().findViewById(R.id.msg_resend).performClick();
        device.click("btn_ok");
        device.waitFor(() -> relayed().length() == 1);
        assertEquals("复查时间", relayed().getJSONObject(0).getString("msg"));
        device.waitFor(() -> lastRow().findViewById(R.id.msg_resend).getVisibility() == View.GONE);
    }

    @Test
    public void anIncomingMessageAndThePatientsCloseCommandUpdateTheScreen() throws Exception {
        openChatFromCard();
        // A normal text from the patient must show in the list. The close command that follows
        // must add a notice, raise the same toast and switch the button back.
        device.receive(false, PATIENT, "今天血压正常");
        device.waitFor(() -> device.texts().contains("今天血压正常"));
        device.receive(true, PATIENT, "close");
        device.waitFor(() -> device.texts().contains("患者关闭了对话"));
        assertEquals("患者关闭了对话", ShadowToast.getTextOfLatestToast());
        assertEquals("开启会话", this.<TextView>view("navigation_btn").getText().toString());
    }
}
