/*
 * Drives the doctor app's patients tab on a simulated device against a backend whose store the
 * tests seed and read: listing and paging patients, reusing list rows, searching, editing a
 * patient's card and starting a chat. The public static helpers build on each other, since
 * openCard first runs openPatients, so every path starts from login. HealthDataTest imports
 * openCard and loadMore for its own screens. Each test method gets its own Device, and the chat
 * manager is reset before every test.
 */
package com.lanvedor.doctor.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.activity.chat.ChatActivity;
import com.lanvedor.doctor.activity.register.MainActivity;
import com.lanvedor.doctor.activity.register.StartTest;
import com.lanvedor.doctor.bean.Contact;
import com.studio.jframework.widget.LoadMoreListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import backend.Backend;
import phone.AppRunner;
import phone.Device;

@RunWith(AppRunner.class)
public class PatientsTest {

    /**
     * JUnit 4 makes a new instance for each test method, so each test gets a fresh Device.
     */
    private final Device device = new Device();

    @Before
    public void resetChat() {
        // Resets the chat manager singleton so chat state from an earlier test does not carry into
        // this one.
        EMChatManager.getInstance().reset();
    }

    /** Logs in and opens the patients tab. */
    public static void openPatients(Device device) {
        StartTest.logIn(device, "13800000000", "123456");
        device.waitFor(MainActivity.class);
        device.click("tab_patients");
        // Waiting for a non-empty list, not only the tab, makes sure the first page from the
        // server has arrived before callers count rows.
        device.waitFor(() -> device.<ListView>view("lv_patients").getCount() > 0);
    }

    /** Opens the card of the patient found by the search screen. */
    public static void openCard(Device device, String keywords) {
        openPatients(device);
        device.click("tv_search");
        device.waitFor(SearchContactActivity.class);
        device.type("navigation_edit", keywords);
        device.click("navigation_more");
        // The keywords must match exactly one patient; a keyword matching several patients or none
        // keeps this wait from ever being met.
        device.waitFor(() -> device.<ListView>view("article_list").getCount() == 1);
        // Opens the only result.
        device.item("article_list", 0);
        // The sex field fills only once the card's details have loaded, so a non-empty tv_sex
        // marks the card as ready.
        device.waitFor(() -> device.top() instanceof ContactInfoActivity
                && device.<TextView>view("tv_sex").length() > 0);
    }

    /** Scrolls the list to its end, as a user's fling does. */
    public static void loadMore(Device device, String list) {
        LoadMoreListView view = device.view(list);
        // Reports rows 0 through the total count as visible, so the list sees its end reached, and
        // then an idle scroll state, as at the end of a fling.
        view.onScroll(view, 0, view.getCount(), view.getCount());
        view.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Only gives the load time to start; callers still wait for the new row count.
        device.idle(300);
    }

    private String name(String list, int position) {
        // Positions count from 0, and the cast holds because the list's items are Contact beans.
        return ((Contact) device.<ListView>view(list).getItemAtPosition(position)).getUsername();
    }

    @Test
    public void tabListsTheSeededPatientsAndLoadsTheNextPage() {
        openPatients(device);
        // The first page holds 10 patients and the next page brings 2 more, so index 11 is the
        // last patient of the second page.
        assertEquals(10, device.<ListView>view("lv_patients").getCount());
        assertTrue(device.texts().contains("老张"));
        loadMore(device, "lv_patients");
        device.waitFor(() -> device.<ListView>view("lv_patients").getCount() == 12);
        assertEquals("孙浩", name("lv_patients", 11));
    }

    /** Puts a 40x30 picture on the storage stand-in, served at http://cdn.example/<key>. */
    public static void putPicture(String key) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40x30 bitmap encoded as PNG; its width of 40 is what waitForPicture checks for.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Backend.store.files.put(key, png.toByteArray());
    }

    /** Waits until the view shows the picture of {@link #putPicture}. */
    public static void waitForPicture(Device device, ImageView view) {
        // A width of 40 ties the shown bitmap to the picture putPicture stored, not to some other
        // bitmap the view may hold meanwhile.
        device.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 40);
    }

    @Test
    public void aRowReusedForAPatientWithoutAvatarDropsTheEarlierAvatar() throws Exception {
        // Only patient 101's avatar is stored, so the patient at position 1 has none to load.
        putPicture("avatar_101.png");
        openPatients(device);
        ListView list = device.view("lv_patients");
        // Called directly with no convertView, so the row is new and its avatar load can be
        // awaited.
        View row = list.getAdapter().getView(0, null, list);
        ImageView avatar = row.findViewById(R.id.iv_avater);
        waitForPicture(device, avatar);
        Drawable photo = avatar.getDrawable();
        // Passing the same row as convertView reuses it for position 1, as a scrolling ListView
        // does; its avatar must then drop position 0's drawable.
        list.getAdapter().getView(1, row, list);
        assertNotSame(photo, avatar.getDrawable());
    }

    @Test
    public void searchFindsByNameKeepsItsKeywordsOnTheNextPageAndShowsTheEmptyText() {
        openCard(device, "李娜");
        assertEquals("李娜", device.<TextView>view("tv_patient").getText().toString());
        // Back on the search screen: the next keyword matches 11 patients, giving a first page of
        // 10, one more row on the second page, and a third load that brings none.
        device.back();
        device.type("navigation_edit", "上海");
        device.click("navigation_more");
        device.waitFor(() -> device.<ListView>view("article_list").getCount() == 10);
        loadMore(device, "article_list");
        device.waitFor(() -> device.<ListView>view("article_list").getCount() == 11);
        assertEquals("徐丽", name("article_list", 10));
        loadMore(device, "article_list");
        // An empty page changes nothing to wait for, so a fixed idle lets the third load finish
        // before the refresh container is checked.
        device.idle(1500);
        assertEquals(View.VISIBLE, device.view("article_search_refresh").getVisibility());
        device.type("navigation_edit", "不存在");
        device.click("navigation_more");
        // A keyword with no match must show the empty text and hide the refresh container.
        device.waitFor(() -> device.view("tv_empty_desc").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, device.view("article_search_refresh").getVisibility());
    }

    @Test
    public void cardShowsThePatientAndSavesARemarkName() {
        openCard(device, "张伟");
        assertEquals("老张", device.<TextView>view("tv_patient").getText().toString());
        assertEquals("与患者关系: 本人", device.<TextView>view("tv_relationship").getText().toString());
        device.click("ll_setting_remark_name");
        // An empty remark is rejected on the client, so its toast can be checked without waiting.
        device.type("et_remark_name", "");
        device.click("tv_comfirm");
        assertEquals("备注名不能为空", ShadowToast.getTextOfLatestToast());
        device.type("et_remark_name", "张先生");
        device.click("tv_comfirm");
        // The valid remark is saved through the server, so its toast arrives asynchronously.
        device.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("张先生", device.<TextView>view("tv_patient").getText().toString());
        // The backend's patient record shows the remark was stored on the server, not only shown
        // on screen.
        assertEquals("张先生", Backend.store.find("patients", "user_id", 101).optString("remark_name"));
    }

    @Test
    public void patientFileShowsItsRows() {
        openCard(device, "王芳");
        device.click("ll_patient_file");
        // Five rows, whose texts (name, sex, age, height, weight) are checked next.
        device.waitFor(() -> device.top() instanceof PatientFileActivity
                && device.<ListView>view("lv_file").getCount() == 5);
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("王芳", "女", "62岁", "158.0cm", "60.0kg")));
    }

    @Test
    public void sendStartsTheConversationAndOpensTheChat() {
        openCard(device, "刘洋");
        device.click("btn_send");
        device.waitFor(ChatActivity.class);
        // The chat opens with patient 104's id and status 3, and the backend's conversation for
        // that patient records the same status.
        assertEquals(104, device.top().getIntent().getIntExtra("uid", 0));
        assertEquals(3, device.top().getIntent().getIntExtra("status", 0));
        assertEquals(3, Backend.store.find("conversations", "user_id", 104).optInt("status"));
    }
}
