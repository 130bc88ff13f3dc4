/*
 * Tests the doctor's own pages under the me tab: profile, counts and wallet, the question list
 * with paging and refresh, logout, password change and the weekly schedule. openMe logs in from a
 * fresh launch after marking the first start as done, so each test begins on the me tab with the
 * profile loaded. text, pullToRefresh and state read or drive views for the tests. Several tests
 * change the backend's store or the HTTPS proxy port so a request fails, then check that the app
 * shows its network error and can load again.
 */
package com.lanvedor.doctor.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.activity.register.LoginActivity;
import com.lanvedor.doctor.activity.register.MainActivity;
import com.lanvedor.doctor.bean.ScheduleDay;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.studio.jframework.widget.LoadMoreListView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import backend.Backend;
import phone.AppRunner;
import phone.Device;

@RunWith(AppRunner.class)
public class PersonalTest {

    private final Device device = new Device();

    @Before
    public void setUp() {
        // Resets the chat manager singleton so chat state from an earlier test does not carry
        // over.
        EMChatManager.getInstance().reset();
    }

    /** Logs the seeded doctor in and opens the me tab, once its profile is shown. */
    static void openMe(Device device, String password) {
        // Marks the first start as done so that launch leads to the login screen waited for next.
        new AppSharePreference(RuntimeEnvironment.getApplication()).putIsFirstStart(false).apply();
        device.launch();
        device.waitFor(LoginActivity.class);
        device.type("et_mobile", "13800000000");
        device.type("et_password", password);
        device.click("btn_login");
        device.waitFor(MainActivity.class);
        device.click("tab_me");
        // The doctor's name appearing shows the profile request has finished.
        device.waitFor(() -> "王明".equals(text(device, "fragment_personal_name")));
    }

    static String text(Device device, String id) {
        return device.<TextView>view(id).getText().toString();
    }

    /** Starts the layout's refresh, as pulling it down does. */
    static void pullToRefresh(Device device, String id) throws Exception {
        // SwipeRefreshLayout keeps its refresh listener in the private mListener field and offers
        // no public way to read it, so reflection fetches it; if the field is absent this throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(device.view(id))).onRefresh();
        // Gives the refresh's request time to start; callers wait for its result.
        device.idle(300);
    }

    @Test
    public void meTabShowsTheProfileAndCountsAndTheWallet() {
        openMe(device, "123456");
        // The counts and the gold balance come from separate requests, so all three are waited for
        // together.
        device.waitFor(() -> "12".equals(text(device, "tv_receive_counseling_count"))
                && "12".equals(text(device, "tv_my_patient")) && "12.5".equals(text(device, "tv_gold_count")));
        assertEquals("已认证", text(device, "fragment_personal_sign"));
        assertEquals("主治医师", text(device, "fragment_personal_level"));
        assertEquals("市第一人民医院", text(device, "fragment_personal_hosptail"));

        // Row 0 of mt_list opens the wallet, which shows the same answer count and balance.
        device.item("mt_list", 0);
        device.waitFor(MyMoneyBallActivity.class);
        device.waitFor(() -> "12条".equals(text(device, "answer_num")) && "12.5".equals(text(device, "money")));
        assertEquals("3条", text(device, "ask_num"));
    }

    @Test
    public void countsThatFailAfterTheUserLeftShowTheNotice() throws Exception {
        openMe(device, "123456");
        device.waitFor(() -> "12".equals(text(device, "tv_receive_counseling_count")));
        // the page added last to the tabs' container
        PersonalFragment me = (PersonalFragment) ((MainActivity) device.top()).getSupportFragmentManager()
                .findFragmentById(R.id.main_content);
        // a server that takes the requests and drops them once the user has left the page
        try (ServerSocket server = new ServerSocket(Backend.port() + 1, 50, InetAddress.getLoopbackAddress())) {
            // Requests sent while the proxy port points here get no answer until the socket closes
            // at the end of this block, after back has already left the page.
            System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
            me.getGoldInfo();   // as the profile's answer asks for them
            me.getMyPatientInfo();
            me.getReceiveConsult();
            // Leaving before the socket closes means the failures are handled once the page is
            // gone, and the notice must still appear.
            device.back();
        }
        device.waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // Lets remaining callbacks run before the test ends.
        device.idle(300);
    }

    @Test
    public void questionListPagesToTheEnd() {
        openMe(device, "123456");
        device.item("mt_list", 0);
        device.waitFor(MyMoneyBallActivity.class);
        // the wallet keeps its way in INVISIBLE, out of a finger's reach: pressed as the code would
        device.view("navigation_btn").performClick();
        device.waitFor(GoldExchangeActivity.class);
        LoadMoreListView list = device.view("detail_list");
        // The adapter counts one entry beyond the ten questions of the first page, so 12 questions
        // give 12 + 1 at the end.
        device.waitFor(() -> list.getAdapter().getCount() == 10 + 1);
        // Two scroll-to-end loads: the second page brings the total to 12 questions, and the third
        // finds none, so the footer shows its end notice.
        for (int page = 2; page <= 3; page++) {
            list.onScroll(list, 0, list.getCount(), list.getCount());
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            device.idle(500);
        }
        device.waitFor(() -> "真的没有了，已经到底了".equals(text(device, "footer_notice")));
        assertEquals(12 + 1, list.getAdapter().getCount());
    }

    @Test
    public void aQuestionListThatFailedToLoadLoadsOnARefresh() throws Exception {
        openMe(device, "123456");
        device.item("mt_list", 0);
        device.waitFor(() -> "12条".equals(text(device, "answer_num")));
        JSONArray questions = Backend.store.list("questions");
        // Added only after the wallet has loaded, so only the question list request meets it.
        questions.put("broken");   // the server fails on it: the list request gets an error
        device.view("navigation_btn").performClick();
        device.waitFor(GoldExchangeActivity.class);
        String error = device.top().getString(R.string.network_error);
        device.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the refresh indicator must already be stopped.
        assertFalse(device.<SwipeRefreshLayout>view("swipe_refresh").isRefreshing());
        // Removing the bad entry lets the refresh load the first page of ten again.
        questions.remove(questions.length() - 1);
        pullToRefresh(device, "swipe_refresh");
        device.waitFor(() -> device.<LoadMoreListView>view("detail_list").getAdapter().getCount() == 10 + 1);
    }

    @Test
    public void logoutEndsTheSessionAndTheNextStartShowsLogin() {
        openMe(device, "123456");
        device.item("my_setting_list", 0);
        device.waitFor(SettingActivity.class);
        device.click("ll_exit_login");
        device.click("confirm");
        device.waitFor(LoginActivity.class);
        // Logout also ends the session on the server: the doctor's record no longer has a sess_id.
        assertFalse(Backend.store.find("doctors", "doctor_id", 1).has("sess_id"));
        // A new Device launched afterwards must land on login; the idle lets any start-up screen
        // pass before the wait.
        Device again = new Device().launch();
        again.idle(1500);
        again.waitFor(LoginActivity.class);
    }

    @Test
    public void passwordChangeChecksThenTheNewPasswordLogsIn() {
        openMe(device, "123456");
        device.item("my_setting_list", 0);
        device.click("ll_modify_password");
        device.waitFor(ModifyPasswordActivity.class);
        device.type("old_password", "123456");
        device.type("new_password", "654321");
        device.type("again_password", "654320");
        device.click("btn_save");
        // A mismatched confirmation is caught on the client, so its toast is checked at once; the
        // old-password check needs the server and is waited for.
        assertEquals("两次输入的新密码不一致,请重新检查", ShadowToast.getTextOfLatestToast());
        // Now the confirmation matches but the old password is wrong.
        device.type("old_password", "111111");
        device.type("again_password", "654321");
        device.click("btn_save");
        device.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        device.type("old_password", "123456");
        device.click("btn_save");
        // A successful change sends the user back to the login screen.
        device.waitFor(LoginActivity.class);
        assertEquals("修改成功,请重新登录", ShadowToast.getTextOfLatestToast());

        device.type("et_mobile", "13800000000");
        device.type("et_password", "123456");
        device.click("btn_login");
        // The old password no longer logs in, and the new one does.
        device.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        device.type("et_password", "654321");
        device.click("btn_login");
        device.waitFor(MainActivity.class);
    }

    @Test
    public void scheduleIsSavedAndShownAgain() {
        openMe(device, "123456");
        device.item("mt_list", 1);
        device.waitFor(MyScheduleActivity.class);
        GridView grid = device.view("grid");
        // Cell 3 showing state 2 (on) shows the seeded schedule has loaded.
        device.waitFor(() -> state(grid, 3) == 2);
        device.item("grid", 9);   // 早上 周一: id 1 on
        device.item("grid", 11);  // 早上 周三: id 3 off
        device.click("navigation_btn");
        device.waitFor(MainActivity.class);
        // The saved schedule lists the ids that are on, joined by '-': id 3 is gone and the newly
        // set id 1 comes after 9 and 15.
        assertEquals("9-15-1", Backend.store.find("doctors", "doctor_id", 1).optString("scheduling"));

        device.item("mt_list", 1);
        device.waitFor(MyScheduleActivity.class);
        GridView again = device.view("grid");
        // Reopening reads the schedule back from the server: id 1 is now on, id 3 off, and 9 and
        // 15 still on.
        device.waitFor(() -> state(again, 1) == 2);
        assertEquals(0, state(again, 3));
        assertTrue(state(again, 9) == 2 && state(again, 15) == 2);
    }

    /** The state of the schedule cell with the id (1..21). */
    private static int state(GridView grid, int id) {
        // Looks cells up by id, not by grid position, because the two differ: position 9 holds id
        // 1.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ScheduleDay day = (ScheduleDay) grid.getAdapter().getItem(i);
            if (day.getId() == id) {
                return day.getState();
            }
        }
        // An id with no cell fails the test rather than returning a default state.
        throw new AssertionError("no cell " + id);
    }
}
