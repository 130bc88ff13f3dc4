/*
 * Tests the doctor's own profile: editing name, honorary title and avatar, a profile load that
 * fails, and submitting certification. Each test drives the UI, then reads the seeded doctor
 * record (doctor_id 1) in Backend.store. Photo picks answer the gallery request with a generated
 * solid red PNG. The native graphics mode gives bitmaps real pixels, so showsRed can tell whether
 * that picture is on screen.
 */
package com.lanvedor.doctor.activity.personal;

import static com.lanvedor.doctor.activity.personal.PersonalTest.openMe;
import static com.lanvedor.doctor.activity.personal.PersonalTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.activity.register.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import phone.AppRunner;
import phone.Device;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    private final Device device = new Device();
    /**
     * Looked up when the test instance is built. The assertions read this record after the UI has
     * acted, so they see the backend's changes.
     */
    private final JSONObject doctor = Backend.store.find("doctors", "doctor_id", 1);

    @Before
    public void setUp() {
        // Resets the chat manager's state before each test.
        EMChatManager.getInstance().reset();
    }

    /** Picks a red picture in the gallery and waits for its upload. */
    private void pickRedPhoto() throws Exception {
        device.click("get_from_gallery");
        File file = new File(device.top().getCacheDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // Fills every pixel red, so any pixel the check samples is red.
        red.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The count is taken just before the answer, so any upload that follows makes it grow.
        int files = Backend.store.files.size();
        device.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        device.waitFor(() -> Backend.store.files.size() > files);
        device.idle(1500);
    }

    /** Whether the view shows the red picture (the default avatar is grey). */
    private static boolean showsRed(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Any other drawable, including none at all, counts as not red.
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Samples the centre pixel. For example, pure red (255, 0, 0) passes, while a grey pixel
        // fails because its green value is not below 60.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(pixel) > 200 && Color.green(pixel) < 60;
    }

    @Test
    public void editWithANewAvatarReachesTheServerAndTheMeTabShowsIt() throws Exception {
        openMe(device, "123456");
        device.click("rl_edit");
        device.waitFor(EditInfoActivity.class);
        device.waitFor(() -> "王明".equals(text(device, "edit_name")));
        device.click("ll_name");
        device.type("edit_name", "王明明");
        device.click("name_save");
        device.type("edit_remark", "省级名医");
        device.click("rl_head");
        pickRedPhoto();
        device.click("navigation_btn");
        device.waitFor(MainActivity.class);

        String avatar = doctor.getString("avatar");
        // The URL is the failure message, so a wrong prefix shows the actual value.
        assertTrue(avatar, avatar.startsWith("http://cdn.example/user_avatar"));
        // The part after the CDN prefix must be the key of a stored upload.
        assertTrue(Backend.store.files.containsKey(avatar.substring("http://cdn.example/".length())));
        assertEquals("省级名医", doctor.getString("honorary_title"));
        device.waitFor(() -> "王明明".equals(text(device, "fragment_personal_name")));
        device.waitFor(() -> showsRed(device.view("fragment_personal_avatar")));

        device.click("rl_edit");
        device.waitFor(EditInfoActivity.class);
        device.waitFor(() -> "省级名医".equals(text(device, "edit_remark")));
        device.click("navigation_btn");
        device.waitFor(MainActivity.class);
        // Saving again without picking a photo must leave the stored avatar URL unchanged.
        assertEquals("an edit without a new photo keeps the avatar", avatar, doctor.getString("avatar"));
    }

    @Test
    public void aProfileThatFailedToLoadClosesTheEditScreen() throws Exception {
        openMe(device, "123456");
        Backend.store.list("questions").put("broken");   // doctor/getInfo counts them: the server fails
        device.click("rl_edit");
        String error = device.top().getString(R.string.network_error);
        // Waits for the network error toast and for the edit screen to have closed, leaving
        // MainActivity on top.
        device.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()) && device.top() instanceof MainActivity);
    }

    @Test
    public void certificationIsCheckedThenSubmittedAndShownAsPending() throws Exception {
        doctor.put("auth", 0);
        openMe(device, "123456");
        assertEquals("未认证", text(device, "fragment_personal_sign"));
        device.click("rl_auth");
        device.waitFor(AuthenticateInfoActivity.class);
        device.waitFor(() -> "市第一人民医院".equals(text(device, "edit_hospital")));

        device.click("ll_hospital");
        // Clearing the hospital is only refused at submit, with the toast checked below.
        device.type("edit_hospital", "");
        device.click("sel_save");
        device.click("navigation_btn");
        assertEquals("医院不能为空", ShadowToast.getTextOfLatestToast());
        device.click("ll_hospital");
        device.type("edit_hospital", "省人民医院");
        device.click("sel_save");

        device.click("ll_area");
        AppCompatSpinner province = device.view("area_province");
        AppCompatSpinner city = device.view("area_city");
        // Province index 2 is expected to be 广东省, with three cities. City index 1 gives the area
        // shown below, joined with a space.
        province.setSelection(2);
        device.idle(300);
        assertEquals("广东省", province.getSelectedItem());
        assertEquals(3, city.getAdapter().getCount());
        city.setSelection(1);
        device.click("address_confirm");
        assertEquals("广东省 深圳市", text(device, "edit_area"));

        device.click("rl_badges");
        pickRedPhoto();
        device.click("navigation_btn");
        // Submitting sets auth to 2 on the stored record and shows a dialog. The test waits for
        // both before confirming.
        device.waitFor(() -> doctor.optInt("auth") == 2 && ShadowDialog.getLatestDialog().findViewById(R.id.btn_comfirm) != null);
        device.click("btn_comfirm");
        device.waitFor(MainActivity.class);
        device.waitFor(() -> "认证中".equals(text(device, "fragment_personal_sign")));
        assertEquals("广东省 深圳市", doctor.getString("address"));
        assertEquals("省人民医院", doctor.getString("hospital"));
        // The badge photo is stored as a CDN URL.
        assertTrue(doctor.getString("chest_tag_photos").startsWith("http://cdn.example/"));
    }
}
