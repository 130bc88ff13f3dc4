/*
 * Covers sign-up, password reset and the agreement page, starting each time from the login screen
 * with the first-start flag cleared. SMS codes come from Backend.lastSms, which fillWithCode waits
 * for after tapping get_code. The tests then check the toasts, the activity that follows and the
 * stored doctor record.
 */
package com.lanvedor.doctor.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import android.widget.TextView;

import com.lanvedor.doctor.utils.common.AppSharePreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import phone.AppRunner;
import phone.Device;

@RunWith(AppRunner.class)
public class RegisterTest {

    private final Device device = new Device();

    private void openFromLogin(String button) {
        // Clears the first-start flag, so launch opens the login screen.
        new AppSharePreference(RuntimeEnvironment.getApplication()).putIsFirstStart(false).apply();
        device.launch();
        device.waitFor(LoginActivity.class);
        device.click(button);
    }

    /** Asks for a code, then fills the form with it (or with the given wrong one). */
    private void fillWithCode(String mobile, String password, String wrongCode) {
        device.type("et_mobile", mobile);
        device.click("get_code");
        // Waits until the backend has sent a code, then idles before typing it.
        device.waitFor(() -> !Backend.lastSms.isEmpty());
        device.idle(300);
        // A null wrongCode types the real code; any other value is typed as given.
        device.type("et_code", wrongCode != null ? wrongCode : Backend.lastSms);
        device.type("et_password", password);
    }

    private void waitForToast(String text) {
        device.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newDoctorRegistersCompletesTheProfileAndStaysLoggedIn() throws Exception {
        openFromLogin("navigation_register");
        device.waitFor(RegisterActivity.class);
        fillWithCode("13900000001", "abcdef", null);
        device.click("cb_agree");
        device.click("btn_next");
        device.waitFor(UserInfoActivity.class);

        device.click("ll_name");
        device.type("edit_name", "李四");
        device.click("name_save");
        device.click("ll_sex");
        device.click("female");
        device.click("ll_year");
        // Confirms the year dialog without changing it, which gives the stored birthday of
        // 1980-1-1.
        device.click("android:button1");
        device.click("ll_be_good_at");
        device.item("gv_be_good_at", 1);
        device.item("gv_be_good_at", 2);
        device.click("cure_save");
        device.type("edit_remark", "周二门诊");
        device.click("btn_next");
        device.waitFor(MainActivity.class);

        JSONObject doctor = Backend.store.find("doctors", "mobile", "13900000001");
        assertEquals("李四", doctor.getString("username"));
        // Female is stored as "2".
        assertEquals("2", doctor.getString("gender"));
        assertEquals("1980-1-1", doctor.getString("birthday"));
        // The two picked specialties are stored as two comma-separated entries.
        assertEquals(2, doctor.getString("good_field").split(",").length);
        assertEquals("周二门诊", doctor.getString("remarks"));
        assertTrue(doctor.getBoolean("bind"));

        // A new Device launches straight into MainActivity, so the login outlived the first
        // device.
        new Device().launch().waitFor(MainActivity.class);
    }

    @Test
    public void registeredMobileIsRefusedWithTheServersMessage() throws Exception {
        openFromLogin("navigation_register");
        // 13800000000 is already registered; the reset test logs in with it.
        fillWithCode("13800000000", "abcdef", null);
        device.click("cb_agree");
        device.click("btn_next");
        waitForToast("该手机号已注册");
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        openFromLogin("navigation_register");
        fillWithCode("13900000002", "abcdef", "000000");
        device.click("cb_agree");
        device.click("btn_next");
        waitForToast("验证码错误");
        // After the refusal the user stays on the register screen.
        assertTrue(device.top() instanceof RegisterActivity);
    }

    @Test
    public void registerChecksAgreementAndPasswordLengthFirst() throws Exception {
        openFromLogin("navigation_register");
        device.type("et_mobile", "13900000003");
        device.type("et_password", "abcdef");
        // A code is typed without one being requested. The agreement is checked first, and
        // password length only once the agreement is ticked.
        device.type("et_code", "123456");
        device.click("btn_next");
        assertEquals("请同意注册协议", ShadowToast.getTextOfLatestToast());
        device.click("cb_agree");
        device.type("et_password", "abc");
        device.click("btn_next");
        assertEquals("请输入6位数密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() throws Exception {
        openFromLogin("navigation_register");
        device.click("tv_agreement");
        device.waitFor(WebAgreementActivity.class);
        assertEquals("用户注册协议", device.<TextView>view("navigation_title").getText().toString());
        WebView page = device.view("agreement_web");
        assertEquals("https://admin.site.example/page/agree", shadowOf(page).getLastLoadedUrl());
        // The agreement page loads the fixed URL with file access turned off.
        assertFalse(page.getSettings().getAllowFileAccess());
    }

    @Test
    public void passwordResetLetsTheNewPasswordLogIn() throws Exception {
        openFromLogin("tv_forget_password");
        device.waitFor(ForgetPasswordActivity.class);
        device.type("et_mobile", "1380000");
        device.click("get_code");
        // A seven-digit mobile is refused before any code is sent.
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        fillWithCode("13800000000", "newpass", null);
        device.click("btn_next");
        waitForToast("密码修改成功了哦！");
        device.waitFor(LoginActivity.class);

        device.type("et_mobile", "13800000000");
        device.type("et_password", "newpass");
        device.click("btn_login");
        // Logging in with the new password reaches MainActivity.
        device.waitFor(MainActivity.class);
    }
}
