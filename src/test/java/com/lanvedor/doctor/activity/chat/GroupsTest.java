/*
 * Robolectric tests that log in and open the seeded group from the groups tab. They exercise its
 * chat, details, blocking and exit, then follow the members grid into a doctor's page and a
 * department's page, with their article, review and expert lists, paging, refresh and map route.
 * Assertions read the screen together with the in-process backend store or the chat manager's
 * group and conversation state. Some tests change that store or the group mid-test to force
 * failures.
 */
package com.lanvedor.doctor.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.activity.manager.PatientsTest;
import com.lanvedor.doctor.activity.personal.DynamicDetailActivity;
import com.lanvedor.doctor.activity.register.MainActivity;
import com.lanvedor.doctor.activity.register.StartTest;
import com.lanvedor.doctor.bean.DoctorArticle;
import com.lanvedor.doctor.bean.ScheduleDay;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import phone.AppRunner;
import phone.Device;

@RunWith(AppRunner.class)
public class GroupsTest {

    /**
     * Id of the seeded group; the details screen must show it as text.
     */
    private static final String GROUP = "1460000000001";
    private final Device device = new Device();

    @Before
    public void resetChat() {
        // Chat state is static and shared across tests, so it is cleared before each one.
        EMChatManager.getInstance().reset();
    }

    /** Logs in, opens the seeded group from the groups tab, then its details with the members. */
    private void openDetails() {
        StartTest.logIn(device, "13800000000", "123456");
        device.waitFor(MainActivity.class);
        device.click("tab_groups");
        // Taps the first row of the groups list, which holds only the seeded group.
        device.item("group_list", 0);
        device.waitFor(GroupChatActivity.class);
        device.click("navigation_btn");
        device.waitFor(GroupDetailsActivity.class);
        // Three entries in the grid; later tests open index 1 for a doctor's page and index 2 for
        // a department's page.
        device.waitFor(() -> rows("gridview") == 3);
    }

    private int rows(String list) {
        // Counts adapter items of any AdapterView found by id name. For a list with header and
        // footer views, those rows are counted too.
        return device.<AdapterView<?>>view(list).getAdapter().getCount();
    }

    private void waitForTexts(String... texts) {
        device.waitFor(() -> device.texts().containsAll(Arrays.asList(texts)));
    }

    @Test
    public void groupsTabOpensTheChatWhoseDetailsListTheMembers() {
        openDetails();
        waitForTexts("肾内科交流群", GROUP, "王明", "陈静", "肾内科");
    }

    @Test
    public void groupMessagesGoThroughTheChatService() {
        StartTest.logIn(device, "13800000000", "123456");
        device.waitFor(MainActivity.class);
        device.click("tab_groups");
        device.item("group_list", 0);
        device.waitFor(GroupChatActivity.class);
        device.type("et_sendmessage", "大家好");
        device.click("btn_send");
        // Checked right after the tap, against the conversation stored under the group id.
        List<EMMessage> sent = EMChatManager.getInstance().getConversation(GROUP).getAllMessages();
        assertEquals(1, sent.size());
        assertEquals(EMMessage.ChatType.GroupChat, sent.get(0).getChatType());
        assertEquals(EMMessage.Status.SUCCESS, sent.get(0).status);
        assertTrue(device.texts().contains("大家好"));
        // a group chat has no patient card; a colleague's message shows in it
        assertEquals(View.GONE, device.view("rl_info").getVisibility());
        device.receiveInGroup(GROUP, "doctor0000000002", "收到");
        waitForTexts("大家好", "收到");
    }

    @Test
    public void blockAndUnblockTheGroupsMessages() {
        openDetails();
        // Each tap toggles blocking, which is checked at the chat manager and by which of the two
        // icons is visible.
        device.click("rl_shield_gropu_msg");
        device.waitFor(() -> EMGroupManager.getInstance().getGroup(GROUP).isMsgBlocked()
                && device.view("iv_open").getVisibility() == View.VISIBLE);
        device.click("rl_shield_gropu_msg");
        device.waitFor(() -> !EMGroupManager.getInstance().getGroup(GROUP).isMsgBlocked()
                && device.view("iv_close").getVisibility() == View.VISIBLE);
    }

    @Test
    public void exitingTheGroupClosesItsChatAndLeavesTheTab() {
        openDetails();
        device.click("btn_exit_grp");
        device.click("confirm");
        device.waitFor(MainActivity.class);
        // Exiting must drop the group at the chat manager, clear the static chat activity
        // reference and empty the groups tab.
        assertNull(EMGroupManager.getInstance().getGroup(GROUP));
        assertNull(GroupChatActivity.activityInstance);
        assertEquals(0, rows("group_list"));
    }

    @Test
    public void anExitTheChatServiceRefusesIsReported() throws Exception {
        openDetails();
        // the group is already gone at the chat service
        EMGroupManager.getInstance().exitFromGroup(GROUP);
        // The screen's own exit request now fails, which must show the failure toast and keep the
        // details screen on top.
        device.click("btn_exit_grp");
        device.click("confirm");
        device.waitFor(() -> "退出群聊失败,请重新尝试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(device.top() instanceof GroupDetailsActivity);
    }

    @Test
    public void detailsOfAGroupTheChatServiceNoLongerHoldsCloseAtOnce() throws Exception {
        StartTest.logIn(device, "13800000000", "123456");
        device.waitFor(MainActivity.class);
        device.click("tab_groups");
        device.item("group_list", 0);
        device.waitFor(GroupChatActivity.class);
        // With the group already gone, tapping for details must leave the chat screen on top even
        // after a second.
        EMGroupManager.getInstance().exitFromGroup(GROUP);
        device.click("navigation_btn");
        device.idle(1000);
        assertTrue(device.top() instanceof GroupChatActivity);
    }

    @Test
    public void aDoctorsPageShowsTheScheduleAndTheLatestArticles() {
        openDetails();
        device.item("gridview", 1);
        device.waitFor(DoctorInfoActivity.class);
        waitForTexts("陈静", "副主任医师", "市第一人民医院", "肾病综合征", "血液透析", "最新动态(3条)", "肾友会");
        // header, the first two articles, footer
        assertEquals(4, rows("doctor_dynamic_list"));
        // The ids of the visiting cells must match the doctor's seeded schedule, in grid order.
        device.waitFor(() -> visits().equals(Arrays.asList(1, 8, 12, 17)));

        // Row 1 is the first article after the header. Opening and leaving its detail returns to
        // the doctor's page for the header link.
        device.item("doctor_dynamic_list", 1);
        device.waitFor(DynamicDetailActivity.class);
        device.idle(1000);
        device.back();
        device.click("ll_head_layout");
        device.waitFor(DynamicActivity.class);
        // The full article list shows all three articles, while the doctor's page shows two.
        device.waitFor(() -> rows("list") == 3);
        waitForTexts("医生动态", "肾友会");
    }

    @Test
    public void aRowReusedForAnArticleWithoutPictureDropsTheEarlierPicture() throws Exception {
        // Gives article 123 a picture so that the row built for it loads an image.
        PatientsTest.putPicture("kidney.png");
        Backend.store.find("articles", "a_id", 123).put("image", "http://cdn.example/kidney.png");
        openDetails();
        device.item("gridview", 1);
        device.waitFor(() -> device.top() instanceof DoctorInfoActivity && rows("doctor_dynamic_list") == 4);
        ListView list = device.view("doctor_dynamic_list");
        View row = list.getAdapter().getView(1, null, list);
        ImageView picture = row.findViewById(R.id.article_img);
        PatientsTest.waitForPicture(device, picture);
        // Rebinding the same view to row 2, an article without a picture, must clear the picture
        // loaded for row 1.
        list.getAdapter().getView(2, row, list);
        assertNull(picture.getDrawable());
    }

    private String title(int row) {
        // Reads the title of an item in the view named list, whose adapter holds DoctorArticle
        // items.
        return ((DoctorArticle) device.<AdapterView<?>>view("list").getAdapter().getItem(row)).getTitle();
    }

    /** The ids of the schedule cells marked as visiting. */
    private List<Integer> visits() {
        AdapterView<?> grid = device.view("doctor_schedule");
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ScheduleDay day = (ScheduleDay) grid.getAdapter().getItem(i);
            // Cells keep their grid order, so the expected list is compared in that order.
            if (day.getState() == 2) {
                ids.add(day.getId());
            }
        }
        return ids;
    }

    @Test
    public void aDepartmentsPageOpensItsReviewsItsDoctorsAndTheRoute() {
        openDetails();
        device.item("gridview", 2);
        device.waitFor(DepartmentInfoActivity.class);
        waitForTexts("肾内科", "杭州市上城区解放路1号", "0571-88880000", "最新动态(11条)", "科室点评(3条)", "医生团队");
        // The expert list must show three rows on the department's page.
        assertEquals(3, rows("experts_list"));

        // The second argument picks which of the same-named header rows to tap: 1 leads to the
        // reviews and 2 to the doctors.
        device.click("ll_head_layout", 1);
        device.waitFor(DepartmentCommentActivity.class);
        device.waitFor(() -> rows("list") == 3);
        waitForTexts("复查流程可以再简单些", "一般");
        // The idle lets the opened list's requests finish before going back.
        device.idle(1000);
        device.back();

        device.click("ll_head_layout", 2);
        device.waitFor(DepartmentExpertActivity.class);
        device.waitFor(() -> rows("list") == 4);
        waitForTexts("刘洋", "肾移植");
        device.idle(1000);
        device.back();

        device.click("check_route");
        device.waitFor(MapWebViewActivity.class);
        // The WebView's last loaded URL must match the navigation link exactly, encoding included.
        assertEquals("http://uri.amap.com/navigation?to=120.17,30.25,%E6%9D%AD%E5%B7%9E%E5%B8%82%E4%B8%8A%E5%9F%8E%E5%8C%BA%E8%A7%A3%E6%94%BE%E8%B7%AF1%E5%8F%B7",
                shadowOf(device.<WebView>view("map_web")).getLastLoadedUrl());
    }

    /** Opens the department's article list from the group details, with its first page. */
    private void openDepartmentArticles() {
        openDetails();
        device.item("gridview", 2);
        device.waitFor(DepartmentInfoActivity.class);
        device.click("ll_head_layout");
        device.waitFor(DynamicActivity.class);
        // The first page holds ten rows; the eleventh article arrives with the next load.
        device.waitFor(() -> rows("list") == 10);
    }

    @Test
    public void theArticleListPagesToItsEnd() {
        openDepartmentArticles();
        assertEquals("肾病义诊活动", title(0));
        device.scroll("list");
        device.waitFor(() -> rows("list") == 11);
        assertEquals("科室动态1", title(10));
        device.scroll("list");
        // A further scroll finds nothing more and must show the end-of-list toast.
        device.waitFor(() -> "已经到底部了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRefusedLoadMoreIsFetchedAgainByTheNextOne() throws Exception {
        openDepartmentArticles();
        JSONObject doctor = Backend.store.find("doctors", "doctor_id", 1);
        String session = doctor.getString("sess_id");
        // Changing the doctor's session in the store makes the next load-more fail with a toast.
        // Restoring it lets the following scroll fetch that same page rather than skip past it.
        doctor.put("sess_id", "expired");
        device.scroll("list");
        device.waitFor(() -> "加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        doctor.put("sess_id", session);
        device.scroll("list");
        device.waitFor(() -> rows("list") == 11);
        assertEquals("科室动态1", title(10));
    }

    @Test
    public void aRefreshAfterTheArticlesWereWithdrawnEmptiesTheList() throws Exception {
        openDetails();
        device.item("gridview", 1);
        device.waitFor(DoctorInfoActivity.class);
        waitForTexts("最新动态(3条)");
        device.click("ll_head_layout");
        device.waitFor(DynamicActivity.class);
        device.waitFor(() -> rows("list") == 3);
        JSONArray articles = Backend.store.list("articles");
        // Sets every stored article's status to 0, which this test treats as withdrawn.
        for (int i = 0; i < articles.length(); i++) {
            articles.getJSONObject(i).put("status", 0);
        }
        // Reads the refresh listener from SwipeRefreshLayout's private field by reflection and
        // calls it directly, which triggers the same reload as a pull.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(device.view("refresh"))).onRefresh();
        // The earlier rows must not survive: the list empties and the empty-state text appears.
        waitForTexts("暂无动态");
        assertEquals(0, rows("list"));
    }
}
