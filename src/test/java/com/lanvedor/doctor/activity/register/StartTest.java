/*
 * Tests start-up and login on a Robolectric application driven through a Device that launches,
 * types, clicks and waits for screens or conditions. Each test checks the result in the app's
 * shared preferences, in toasts, or in Backend.store, which the tests read and also change
 * beforehand to set up a case. logIn clears the first-start flag before launching, so the launch
 * opens LoginActivity rather than the guide. Each test gets its own Device from the field
 * initialiser, and a second Device built inside a test stands for starting the app again.
 */
package com.lanvedor.doctor.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.lanvedor.doctor.utils.common.RegisterSharePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import phone.AppRunner;
import phone.Device;

@RunWith(AppRunner.class)
public class StartTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final Device device = new Device();

    /** What a user does on the login screen; the guide was seen on an earlier start. */
    public static void logIn(Device device, String mobile, String password) {
        // Clearing the first-start flag before launch makes the app open LoginActivity, not the
        // GuidelineActivity that firstLaunchShowsTheGuideThenLogin expects on a first start.
        new AppSharePreference(RuntimeEnvironment.getApplication()).putIsFirstStart(false).apply();
        device.launch();
        device.waitFor(LoginActivity.class);
        device.type("et_mobile", mobile);
        device.type("et_password", password);
        device.click("btn_login");
    }

    @Test
    public void startUpFetchesTheUploadTokenAndStoresOneLocationFix() throws Exception {
        device.idle(500);
        // The upload token arrives asynchronously, so the test polls until the application holds
        // one, then compares it with the first token (index 0) recorded in
        // Backend.store.uploadTokens.
        device.waitFor(() -> MyApplication.getInstance().getUploadToken() != null);
        assertEquals(MyApplication.getInstance().getUploadToken(), Backend.store.uploadTokens.getString(0));

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // Robolectric's shadow LocationManager hands this fix to the registered listeners, and
        // idle(100) lets the main-looper callback save it; lat and lng are read back as floats
        // within 0.001.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        device.idle(100);
        assertEquals(31.23f, new AppSharePreference(app).getLat(), 0.001f);
        assertEquals(121.47f, new AppSharePreference(app).getLng(), 0.001f);
    }

    @Test
    public void firstLaunchShowsTheGuideThenLogin() throws Exception {
        device.launch();
        device.waitFor(GuidelineActivity.class);
        device.click("btn_start");
        device.waitFor(LoginActivity.class);
        // After btn_start the first-start flag must be false, so a later launch skips the guide.
        assertFalse(new AppSharePreference(app).getFirstStart());
    }

    @Test
    public void seededAccountLogsInToTheMainScreenAndJoinsTheGroup() throws Exception {
        logIn(device, "13800000000", "123456");
        device.waitFor(MainActivity.class);
        AppSharePreference appSp = new AppSharePreference(app);
        assertEquals(1, appSp.getDoctorId());
        assertEquals(1, appSp.getLoginType());
        // The sess_id the app saved must equal the one held in the store for doctor 1.
        assertEquals(Backend.store.find("doctors", "doctor_id", 1).getString("sess_id"), appSp.getSessId());
        // Joining the group is awaited separately because it finishes after MainActivity appears;
        // only then is the store's in_group flag checked.
        device.waitFor(() -> new AppSharePreference(app).getFirstAddGroup());
        assertTrue(Backend.store.find("doctors", "doctor_id", 1).optBoolean("in_group"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        logIn(device, "13800000000", "654321");
        // The expected toast text is the server's reply, so the test waits for it and then checks
        // that the screen is still LoginActivity.
        device.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(device.top() instanceof LoginActivity);
    }

    @Test
    public void badMobileIsRefusedBeforeAnyRequest() throws Exception {
        logIn(device, "1380000", "123456");
        // There is no wait after the click, so this toast must be shown synchronously by the click
        // handler for the seven-digit number.
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedSessionGoesStraightToTheMainScreen() throws Exception {
        logIn(device, "13800000000", "123456");
        device.waitFor(MainActivity.class);
        // A new Device launch stands for restarting the app: the session saved by the first login
        // must lead to MainActivity without typing the credentials again.
        Device again = new Device().launch();
        again.idle(1500);
        again.waitFor(MainActivity.class);
    }

    @Test
    public void anUnboundAccountWithALaterSavedPageIsSentToTheProfile() throws Exception {
        // The store's doctor 1 is marked unbound and a saved register page of 1 is set, so login
        // must open UserInfoActivity; a fresh launch afterwards must open it too.
        Backend.store.find("doctors", "doctor_id", 1).put("bind", false);
        new RegisterSharePreference(app).setPages(1);
        logIn(device, "13800000000", "123456");
        device.waitFor(UserInfoActivity.class);
        new Device().launch().waitFor(UserInfoActivity.class);
    }
}
