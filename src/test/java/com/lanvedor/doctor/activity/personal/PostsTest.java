/*
 * Drives the doctor's "my posts" screens on a simulated device against an in-process backend, then
 * checks both the screens and the records kept in Backend.store. Each test seeds or changes stored
 * records, opens the list from the me tab, and steps through composing, editing, commenting,
 * sign-ups, likes or shares. Helpers wrap the gestures that repeat, such as picking a cover photo,
 * typing into a text screen, picking a time and flinging a paged list to its end. The paging tests
 * break one stored record so the server fails on a chosen page, wait for the network error toast,
 * restore the record and fling again to show that the same page is fetched once more.
 */
package com.lanvedor.doctor.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.activity.manager.PatientsTest;
import com.lanvedor.doctor.activity.personal.edit.ActionAboutActivity;
import com.lanvedor.doctor.activity.personal.edit.ActionAddressActivity;
import com.lanvedor.doctor.activity.personal.edit.DynamicArticleActivity;
import com.lanvedor.doctor.activity.personal.edit.InteractionActivity;
import com.studio.jframework.widget.LoadMoreListView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import phone.AppRunner;
import phone.Device;

@RunWith(AppRunner.class)
public class PostsTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own Device.
     */
    private final Device device = new Device();

    /** Logs in and opens "my posts" from the me tab. */
    private void openMyPosts() {
        PersonalTest.openMe(device, "123456");
        device.item("mt_list", 2);
        // Waits until the list holds exactly as many rows as the seeded doctor owns, which shows
        // the first page has arrived. With more posts than one page this would never hold, so the
        // paging test opens the list by hand.
        device.waitFor(() -> rows("dynamic_list") == mine());
    }

    private int rows(String list) {
        // Counts the adapter's items, not the rows laid out on screen.
        return device.<ListView>view(list).getAdapter().getCount();
    }

    private String text(String id) {
        return device.<TextView>view(id).getText().toString();
    }

    private void waitForToast(String text) {
        // Compares only with the latest toast, so an earlier toast with the same text no longer
        // matches once another toast has replaced it.
        device.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JSONObject article(int id) {
        return Backend.store.find("articles", "a_id", id);
    }

    /** The seeded doctor's posts (the seed also holds other doctors' and departments' posts). */
    private int mine() {
        // Counts articles whose doctor_id is 1. optInt gives 0 when the field is absent, so such
        // articles are not counted. For the seed this yields 2.
        int n = 0;
        for (int i = 0; i < Backend.store.list("articles").length(); i++) {
            n += Backend.store.list("articles").optJSONObject(i).optInt("doctor_id") == 1 ? 1 : 0;
        }
        return n;
    }

    /** The post added last. */
    private JSONObject added() {
        // Reads the last stored article, which these tests treat as the newly composed one.
        return Backend.store.list("articles").optJSONObject(Backend.store.list("articles").length() - 1);
    }

    /** Picks a photo from the gallery as the cover and waits for its upload. */
    private void pickCover() throws Exception {
        // The count is taken before the pick. It gives each photo its own file name (cover0.png,
        // cover1.png, ...) and lets the wait below detect exactly one new upload.
        int files = Backend.store.files.size();
        device.click("ll_action_img");
        device.click("get_from_gallery");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover" + files + ".png");
        FileOutputStream out = new FileOutputStream(photo);
        // Writes a 40x30 PNG into the app's cache. PNG is lossless, so the quality value of 100
        // has no effect.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Answers the gallery request with RESULT_OK and the file's URI as its data.
        device.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        device.waitFor(() -> Backend.store.files.size() == files + 1);
        // After the upload lands, idles a further 1200 before the test goes on.
        device.idle(1200);
    }

    private void editText(String row, Class<? extends Activity> screen, String text) {
        // Opens the text screen for the row, types into it, saves with navigation_btn and waits to
        // be back on the compose screen. It is only called from DepartmentComposeActivity.
        device.click(row);
        device.waitFor(screen);
        device.type("compose_content", text);
        device.click("navigation_btn");
        device.waitFor(DepartmentComposeActivity.class);
    }

    private void pickTime(String row, int year, int month, int day, int hour, int minute) {
        device.click(row);
        // DatePicker months count from zero, so pickTime(row, 2030, 2, 5, 9, 30) is stored as
        // "2030-03-05 09:30".
        device.<DatePicker>view("date_picker").updateDate(year, month, day);
        device.<TimePicker>view("time_picker").setHour(hour);
        device.<TimePicker>view("time_picker").setMinute(minute);
        device.click("date_confirm");
    }

    /** Flings the list to its last row, where it asks for more. */
    private void scrollToEnd(String id) {
        scrollToEnd(id, 1);
    }

    /** Flings the list to its last row the given times in a row, without waiting in between. */
    private void scrollToEnd(String id, int flings) {
        LoadMoreListView list = device.view(id);
        // Selects the last adapter row and idles 100 so that the list can lay it out.
        list.setSelection(list.getAdapter().getCount() - 1);
        device.idle(100);
        for (int i = 0; i < flings; i++) {
            // Reports an idle scroll state to the list directly instead of making a real fling.
            // With flings set to 2, both calls come before any page arrives, which the paging
            // tests use to check that only one more page is fetched.
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        device.idle(300);
    }

    private String networkError() {
        // Reads the message from the top activity's resources, so the test matches the text the
        // app shows.
        return device.top().getString(R.string.network_error);
    }

    private void clickInRow(String list, int position, int id) {
        ListView view = device.view(list);
        // Builds a fresh row for the position with nothing to reuse and clicks the child inside
        // it. That row is not one laid out on screen; performClick runs whatever listener the
        // adapter bound to the built child.
        view.getAdapter().getView(position, null, view).findViewById(id).performClick();
        device.idle(300);
    }

    @Test
    public void composedNewsIsPendingInMyPostsAndEditedThere() throws Exception {
        // Before the list loads, marks seeded post 1 as rejected (status 2) and gives it a reason.
        article(1).put("status", 2).put("reason", "封面不清晰");
        openMyPosts();
        device.click("navigation_btn");
        device.waitFor(DepartmentComposeActivity.class);
        // The label a fresh compose screen shows by default for its post type.
        assertEquals("资讯", text("dynamic_type"));
        pickCover();
        device.type("action_title", "春季过敏提醒");
        editText("ll_action_about", ActionAboutActivity.class, "花粉季的防护");
        editText("ll_action_interaction", InteractionActivity.class, "外出戴口罩，回家洗脸。");
        device.click("navigation_btn");
        device.waitFor(DepartmentActivity.class);
        // Three rows means the two seeded posts plus the new one.
        device.waitFor(() -> rows("dynamic_list") == 3);
        device.idle(300);
        // the activity moved into the row the rejected post had: its counts show again
        assertEquals(View.VISIBLE, device.<ListView>view("dynamic_list").getChildAt(1)
                .findViewById(R.id.star_count).getVisibility());

        // A new news post is stored with type 1 and status 0.
        JSONObject news = added();
        assertEquals(1, news.getInt("type"));
        assertEquals(0, news.getInt("status"));
        // Strips the CDN prefix from the image URL. What remains must be a key of a stored upload
        // that starts with "department".
        String key = news.getString("image").replace("http://cdn.example/", "");
        assertTrue(key.startsWith("department") && Backend.store.files.containsKey(key));

        // Row 0 is the new post. Opening it brings back the compose screen with its title. Saving
        // there rewrites the same stored record, so mine() stays at 3 instead of growing.
        device.item("dynamic_list", 0);
        device.waitFor(DepartmentComposeActivity.class);
        device.waitFor(() -> text("action_title").equals("春季过敏提醒"));
        device.type("action_title", "春季过敏提醒（修订）");
        device.click("navigation_btn");
        device.waitFor(DepartmentActivity.class);
        device.waitFor(() -> "春季过敏提醒（修订）".equals(added().optString("title")));
        assertEquals(3, mine());
    }

    @Test
    public void composedActivityCarriesTimesAddressAndSignUp() throws Exception {
        openMyPosts();
        device.click("navigation_btn");
        device.waitFor(DepartmentComposeActivity.class);
        device.click("dynamic_type");
        // Choosing type_diary turns the post into an activity, which is stored as type 2 below.
        device.click("type_diary");
        pickCover();
        device.type("action_title", "糖尿病健康讲座");
        pickTime("ll_action_start", 2030, 2, 5, 9, 30);
        pickTime("ll_action_end", 2030, 2, 5, 11, 0);
        device.click("ll_action_address");
        device.waitFor(ActionAddressActivity.class);
        // The three taps pick one entry on each level of the area list. The address field then
        // joins the picked area and the detail text with a hyphen.
        device.click("ll_address");
        device.item("area_list", 2);
        device.item("area_list", 1);
        device.item("area_list", 1);
        device.click("address_confirm");
        device.type("address_detail", "科技园3-501");
        device.click("navigation_btn");
        device.waitFor(DepartmentComposeActivity.class);
        assertEquals("广东省深圳市南山区-科技园3-501", text("action_address"));
        // Reopening the address screen splits the saved value back into its area part and its
        // detail part.
        device.click("ll_action_address");
        device.waitFor(ActionAddressActivity.class);
        assertEquals("广东省深圳市南山区", text("address"));
        assertEquals("科技园3-501", text("address_detail"));
        device.click("navigation_back");
        device.waitFor(DepartmentComposeActivity.class);
        device.type("action_class", "讲座");
        // radio_yes is stored as activities_type 1.
        device.click("radio_yes");
        editText("ll_action_about", ActionAboutActivity.class, "控糖知识");
        editText("ll_action_interaction", InteractionActivity.class, "饮食与运动");
        device.click("navigation_btn");
        device.waitFor(DepartmentActivity.class);
        device.waitFor(() -> rows("dynamic_list") == 3);

        JSONObject activity = added();
        assertEquals(2, activity.getInt("type"));
        // Month index 2 from pickTime is stored as 03, and the fields are zero-padded.
        assertEquals("2030-03-05 09:30", activity.getString("start_time"));
        assertEquals("2030-03-05 11:00", activity.getString("end_time"));
        assertEquals("广东省深圳市南山区-科技园3-501", activity.getString("address"));
        assertEquals(1, activity.getInt("activities_type"));
    }

    @Test
    public void composeRefusesAMissingCoverAndAnEndBeforeTheStart() throws Exception {
        openMyPosts();
        device.click("navigation_btn");
        device.waitFor(DepartmentComposeActivity.class);
        device.type("action_title", "无封面");
        device.click("navigation_btn");
        // With a title but no cover, the compose screen refuses to save and shows this toast.
        assertEquals("请上传一张封面图片", ShadowToast.getTextOfLatestToast());

        device.click("dynamic_type");
        device.click("type_diary");
        pickTime("ll_action_start", 2030, 2, 5, 9, 30);
        pickTime("ll_action_end", 2030, 2, 5, 8, 0);
        // The toast echoes the start time without zero padding (2030-3-5 9:30), unlike the stored
        // form.
        assertEquals("结束时间必须大于开始时间:2030-3-5 9:30", ShadowToast.getTextOfLatestToast());
        // opened again, the end picker shows the start time, not where it was left
        device.click("date_cancel");
        device.click("ll_action_end");
        assertEquals(9, device.<TimePicker>view("time_picker").getHour());
        assertEquals(30, device.<TimePicker>view("time_picker").getMinute());
        // The refused compose stored nothing, so the doctor still has exactly the two seeded
        // posts.
        assertEquals(2, mine());
    }

    @Test
    public void aRowReusedForAPostWithoutCoverDropsTheEarlierCover() throws Exception {
        // Gives post 2, which is row 0, a real cover picture. Post 1, in row 1, has no cover.
        PatientsTest.putPicture("cover.png");
        article(2).put("image", "http://cdn.example/cover.png");
        openMyPosts();
        ListView list = device.view("dynamic_list");
        View row = list.getAdapter().getView(0, null, list);
        ImageView cover = row.findViewById(R.id.dynamic_image);
        PatientsTest.waitForPicture(device, cover);
        // Passing the first row back in as the view to reuse for row 1 must clear the picture it
        // was showing.
        list.getAdapter().getView(1, row, list);
        assertNull(cover.getDrawable());
    }

    @Test
    public void myPostsOpenByState() throws Exception {
        // A string of 210 copies of one character: the new char array starts as all '\0' and
        // replace fills it.
        String synopsis = new String(new char[210]).replace('\0', '防');
        article(1).put("status", 2).put("reason", "封面不清晰").put("synopsis", synopsis);
        openMyPosts();
        // The rejection reason appears in the list.
        assertTrue(device.texts().contains("封面不清晰"));
        // Row 0 (post 2) opens the read-only detail screen. The rejected row 1 opens the compose
        // screen for editing.
        device.item("dynamic_list", 0);
        device.waitFor(DynamicDetailActivity.class);
        device.waitFor(() -> text("tv_article_title").equals("社区义诊活动"));
        assertEquals("06月01日 09:00 - 11:30", text("tv_date"));
        device.idle(1200);
        device.back();
        device.waitFor(DepartmentActivity.class);
        device.item("dynamic_list", 1);
        device.waitFor(DepartmentComposeActivity.class);
        device.waitFor(() -> text("action_title").equals("冬季流感预防指南"));
        // a summary longer than the screen lets one type opens whole
        device.click("ll_action_about");
        device.waitFor(ActionAboutActivity.class);
        assertEquals(synopsis, text("compose_content"));
    }

    @Test
    public void myPostsLoadAPageAtATimeAndAFailedPageAgain() throws Exception {
        // Adds 20 copies of post 1 with a_id 1000 to 1019, so the doctor owns 22 posts, more than
        // one page. For that reason openMyPosts is not used here.
        for (int i = 0; i < 20; i++) {
            Backend.store.list("articles").put(new JSONObject(article(1).toString()).put("a_id", 1000 + i));
        }
        PersonalTest.openMe(device, "123456");
        device.item("mt_list", 2);
        device.waitFor(() -> rows("dynamic_list") == 10);
        // Two flings without waiting in between still add just one page: 20 rows, not 30.
        scrollToEnd("dynamic_list", 2);
        device.waitFor(() -> rows("dynamic_list") == 20);
        String ctime = article(1).getString("ctime");
        article(1).remove("ctime");   // the server fails on the third page
        scrollToEnd("dynamic_list");
        waitForToast(networkError());
        // Restores the field, so the next fling fetches the page that failed.
        article(1).put("ctime", ctime);
        scrollToEnd("dynamic_list");
        // 22 rows means the 20 copies plus the 2 seeded posts.
        device.waitFor(() -> rows("dynamic_list") == 22);
    }

    @Test
    public void likeAndUnlikeAnActivity() throws Exception {
        openMyPosts();
        device.item("dynamic_list", 0);
        device.waitFor(DynamicDetailActivity.class);
        device.waitFor(() -> text("tv_like").equals("0赞"));
        device.click("status_like");
        waitForToast("点赞成功");
        assertEquals("1赞", text("tv_like"));
        // A like adds one record to the stars list, and the second tap removes it.
        assertEquals(1, Backend.store.list("stars").length());
        device.click("status_like");
        waitForToast("取消点赞");
        assertEquals("0赞", text("tv_like"));
        assertEquals(0, Backend.store.list("stars").length());
    }

    @Test
    public void signUpsShowOnTheActivityAndTheirListPages() throws Exception {
        // Adds 11 sign-ups to post 2. With the seeded one, the detail screen counts 12.
        for (int i = 0; i < 11; i++) {
            Backend.store.list("signups").put(new JSONObject().put("a_id", 2).put("username", "居民" + i)
                    .put("mobile", "1390000010" + i));
        }
        openMyPosts();
        device.item("dynamic_list", 0);
        device.waitFor(DynamicDetailActivity.class);
        device.waitFor(() -> text("tv_sign_up_count").equals("12"));
        device.click("rl_sign_up");
        device.waitFor(JoinMemberActivity.class);
        device.waitFor(() -> rows("member_list") == 10);
        assertTrue(device.texts().contains("13900000001"));
        // Index 11 is the last of the 12 sign-ups, so it falls on the second page of ten.
        JSONObject last = Backend.store.list("signups").getJSONObject(11);
        last.remove("username");   // the server fails on the second page
        scrollToEnd("member_list");
        waitForToast(networkError());
        last.put("username", "居民10");
        scrollToEnd("member_list");
        device.waitFor(() -> rows("member_list") == 12);
        scrollToEnd("member_list");
        // A fling once every row is loaded only shows the bottom-of-list toast.
        assertEquals("已经到底部", ShadowToast.getTextOfLatestToast());
        // everyone withdrew: a refresh empties the list
        Backend.store.root.put("signups", new JSONArray());
        PersonalTest.pullToRefresh(device, "refresh");
        device.waitFor(() -> rows("member_list") == 0);
        assertEquals(View.VISIBLE, device.view("empty_text").getVisibility());
    }

    @Test
    public void articleCommentReplyAndDeleteKeepTheCountsOnBothPages() throws Exception {
        openMyPosts();
        device.item("dynamic_list", 1);
        device.waitFor(DynamicArticleActivity.class);
        // Post 1, the news in row 1, starts with one seeded comment.
        device.waitFor(() -> text("tv_comment_num").equals("1") && rows("article_comment_detail_list") == 1);

        device.click("ll_comment");
        device.type("edit_comment", "很实用的提醒");
        device.click("tv_comment_confirm");
        device.waitFor(() -> rows("article_comment_detail_list") == 2);
        assertEquals("2", text("tv_comment_num"));

        // Row 1 is the original comment 1, as the stored reply's comment_parent of 1 confirms. The
        // reply is stored as comment 3.
        device.item("article_comment_detail_list", 1);
        device.type("edit_comment", "谢谢您的支持");
        device.click("tv_comment_confirm");
        device.waitFor(() -> rows("article_comment_detail_list") == 3);
        assertEquals("3", text("tv_comment_num"));
        assertEquals(1, Backend.store.find("comments", "comment_id", 3).getInt("comment_parent"));

        clickInRow("article_comment_detail_list", 0, R.id.iv_del_comment);
        // android:button1 is the positive button of the confirm dialog.
        device.click("android:button1");
        waitForToast("删除评论成功");
        assertEquals("2", text("tv_comment_num"));
        assertEquals(2, Backend.store.list("comments").length());

        device.click("fl_comment_details");
        device.waitFor(CommentDetailActivity.class);
        // The comment page shows one row more than the 2 comments, as in the paging test below.
        device.waitFor(() -> rows("comment_list") == 3);
        device.click("status_compose");
        device.type("edit_comment", "在评论页写的评论");
        device.click("tv_comment_confirm");
        device.waitFor(() -> rows("comment_list") == 4);
        device.back();
        device.waitFor(DynamicArticleActivity.class);
        // Going back, the article screen shows the comment added on the comment page.
        device.waitFor(() -> text("tv_comment_num").equals("3"));
    }

    @Test
    public void commentsLoadAPageAtATimeAgainFromAReplyAndAFailedPageAgain() throws Exception {
        JSONObject first = Backend.store.find("comments", "comment_id", 1);
        for (int i = 0; i < 22; i++) {
            // 22 copies of comment 1, moved to post 2, so the comment page needs three pages of
            // ten.
            Backend.store.list("comments").put(new JSONObject(first.toString()).put("comment_id", 100 + i).put("a_id", 2));
        }
        openMyPosts();
        device.item("dynamic_list", 0);
        device.waitFor(() -> device.top() instanceof DynamicDetailActivity && text("tv_comment_count").equals("评论22"));
        device.click("rl_comment");
        // Ten comments plus the one extra row the comment list always has.
        device.waitFor(() -> device.top() instanceof CommentDetailActivity && rows("comment_list") == 10 + 1);
        scrollToEnd("comment_list", 2);
        device.waitFor(() -> rows("comment_list") >= 20 + 1);
        // Idles and checks the count again, so a page that arrived late after the two flings would
        // fail the test.
        device.idle(500);
        assertEquals(20 + 1, rows("comment_list"));
        // Replying to row 0 reloads the list from its first page.
        device.item("comment_list", 0);
        device.type("edit_comment", "谢谢您的留言");
        device.click("tv_comment_confirm");
        device.waitFor(() -> rows("comment_list") == 10 + 1);
        scrollToEnd("comment_list");
        device.waitFor(() -> rows("comment_list") == 20 + 1);
        // Comment 100 is the oldest copy, which places it on the third page.
        JSONObject oldest = Backend.store.find("comments", "comment_id", 100);
        oldest.remove("comment_id");   // the server fails on the third page
        scrollToEnd("comment_list");
        waitForToast(networkError());
        oldest.put("comment_id", 100);
        scrollToEnd("comment_list");
        // 23 comments means the 22 copies plus the reply.
        device.waitFor(() -> rows("comment_list") == 23 + 1);
    }

    @Test
    public void aTooShortCommentIsRefused() throws Exception {
        openMyPosts();
        device.item("dynamic_list", 0);
        device.waitFor(DynamicDetailActivity.class);
        device.waitFor(() -> text("tv_comment_count").equals("评论0"));
        device.click("rl_comment");
        device.waitFor(CommentDetailActivity.class);
        device.click("status_compose");
        device.type("edit_comment", "太短了");
        device.click("tv_comment_confirm");
        // Three characters is below the five-character minimum the toast states. The stored
        // comments still hold only the one seeded on post 1.
        assertEquals("不能少于5个字", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.store.list("comments").length());

        device.type("edit_comment", "活动时间很合适");
        device.click("tv_comment_confirm");
        device.waitFor(() -> rows("comment_list") == 2);
        device.back();
        device.waitFor(DynamicDetailActivity.class);
        device.waitFor(() -> text("tv_comment_count").equals("评论1"));
    }

    @Test
    public void aWeChatShareComesBackToTheCallbackScreenAndAQQShareSucceeds() throws Exception {
        // Clears the requests recorded by earlier tests, so get(0) below is this test's first
        // share.
        WXAPIFactory.clearSentRequests();
        Tencent.clearSharedBundles();
        openMyPosts();
        device.item("dynamic_list", 0);
        device.waitFor(DynamicDetailActivity.class);
        device.waitFor(() -> text("tv_article_title").equals("社区义诊活动"));
        device.click("navigation_share");
        device.click("ll_share_wx");
        waitForToast("发送成功");
        // the callback screen closes itself after the share
        device.waitFor(DynamicDetailActivity.class);
        // The first share was to a WeChat chat, carrying post 2's synopsis and a link ending in
        // its a_id.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(article(2).getString("synopsis"), req.message.description);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("a_id=2"));

        // Resets the toasts, so the null check below covers the QQ share alone.
        ShadowToast.reset();
        device.click("navigation_share");
        device.click("ll_share_wx_qq");
        assertEquals("社区义诊活动", Tencent.getSharedBundles().get(0).getString("title"));
        device.idle(300);
        // the listener's error and cancel branches each show a toast
        assertNull(ShadowToast.getTextOfLatestToast());

        device.click("navigation_share");
        device.click("ll_share_wx_friend");
        waitForToast("发送成功");
        // The second recorded request comes from the friend-feed button and goes to the timeline
        // scene.
        req = (SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("社区义诊活动", req.message.title);
    }

    @Test
    public void anArticleSharesNothingBeforeItLoadsThenItsTitleToTheTimeline() throws Exception {
        WXAPIFactory.clearSentRequests();
        openMyPosts();
        System.setProperty("https.proxyPort", String.valueOf(Backend.port() + 1));  // the server can't be reached
        device.item("dynamic_list", 1);
        device.waitFor(DynamicArticleActivity.class);
        waitForToast("网络异常，请稍后再试");
        device.idle(1200);  // the loading dialog goes
        device.click("navigation_share");
        device.click("ll_share_wx");
        // A share tapped before the article has loaded sends no request.
        assertTrue(WXAPIFactory.getSentRequests().isEmpty());
        // Puts the proxy port back before leaving, so the second open can load the article.
        System.setProperty("https.proxyPort", String.valueOf(Backend.port()));
        device.back();

        device.item("dynamic_list", 1);
        device.waitFor(() -> device.top() instanceof DynamicArticleActivity && text("tv_article_title").equals("冬季流感预防指南"));
        device.click("navigation_share");
        device.click("ll_share_wx_friend");
        waitForToast("发送成功");
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("冬季流感预防指南", req.message.title);
    }
}
