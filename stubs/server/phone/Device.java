package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lanvedor.doctor.tools.HuanXinRegister;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The host's part of playing the phone under Robolectric: it launches the manifest's launcher
 * activity, runs the main looper with the clock advancing, follows each activity the app starts
 * (and finishes, handing results back), and acts on views by their id names.
 */
public class Device {

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /** The last request the app sent to another program (gallery, camera), left for {@link #answer}. */
    private Intent outside;
    /** How many toasts the app had shown at the last {@link #describe}. */
    private int toastsSeen;

    /** Starts the launcher activity, as a user's tap on the icon does. */
    public Device launch() {
        chatGroups();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        return this;
    }

    /** The chat service's stand-in holds the seed's chat groups, with the members' chat user names. */
    private static void chatGroups() {
        try {
            JSONArray groups = Backend.store.list("chatgroups");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                JSONArray members = group.getJSONArray("members");
                List<String> names = new ArrayList<>();
                for (int m = 0; m < members.length(); m++) {
                    String id = members.getJSONObject(m).getString("actor_id");
                    names.add(members.getJSONObject(m).getInt("type") == 1
                            ? HuanXinRegister.registerRule(id) : HuanXinRegister.registerSectionRule(id));
                }
                if (EMGroupManager.getInstance().getGroup(group.getString("group_id")) == null) {
                    EMGroupManager.getInstance().createOrUpdateLocalGroup(
                            new EMGroup(group.getString("group_id"), group.getString("name"), names));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the app's last request to another program, as that program would on finishing. */
    public void answer(int resultCode, Intent data) {
        shadowOf(top()).receiveResult(outside, resultCode, data);
        idle(300);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Lets the app run for the given time on its clock (background work gets real time too). */
    public void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            round();
        }
    }

    /** Lets the app run until the condition holds; fails after ten seconds of real time. */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + describe());
            }
            round();
        }
    }

    public void waitFor(Class<? extends Activity> screen) {
        waitFor(() -> screen.isInstance(top()));
    }

    private void round() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        follow();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Opens what the app started, and drops what it finished. */
    private void follow() {
        ShadowActivity.IntentForResult next;
        while (top() != null && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            if (next.intent.getComponent() == null) {
                outside = next.intent;
                continue;
            }
            if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    stack.pop().controller.pause().stop().destroy();
                }
            }
            open(next.intent, next.requestCode);
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            Screen done = stack.pop();
            done.controller.pause().stop().destroy();
            if (!stack.isEmpty()) {
                if (done.requestCode >= 0) {
                    ShadowActivity finished = shadowOf(done.controller.get());
                    shadowOf(top()).receiveResult(done.controller.getIntent(), finished.getResultCode(),
                            finished.getResultIntent());
                }
                stack.peek().controller.restart().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        if (!stack.isEmpty() && !top().isFinishing()) {
            stack.peek().controller.pause().stop();
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.push(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private int id(String name) {
        int id = name.startsWith("android:")
                ? app.getResources().getIdentifier(name.substring(8), "id", "android")
                : app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no view id " + name);
        }
        return id;
    }

    /** The top screen's latest showing dialog: a finished screen's dialogs are gone with it. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && owner == top()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** A finger presses only what is shown and enabled. */
    private static View pressable(View view, String name) {
        if (!view.isShown() || !view.isEnabled()) {
            throw new IllegalStateException(name + " is " + (view.isShown() ? "not enabled" : "not shown"));
        }
        return view;
    }

    /** The view with the id in the showing dialog, else on the top screen. */
    public <V extends View> V view(String name) {
        View view = dialog() != null ? dialog().findViewById(id(name)) : null;
        if (view == null) {
            view = top().findViewById(id(name));
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on " + describe());
        }
        return (V) view;
    }

    public void type(String name, String text) {
        this.<TextView>view(name).setText(text);
        idle(100);
    }

    public void click(String name) {
        pressable(view(name), name).performClick();
        idle(300);
    }

    /** Clicks the n-th (from 0, in screen order) of the top screen's views with the id. */
    public void click(String name, int n) {
        List<View> found = new ArrayList<>();
        collect(top().getWindow().getDecorView(), id(name), found);
        if (n >= found.size()) {
            throw new IllegalArgumentException("no view " + name + " " + n + " on " + describe());
        }
        pressable(found.get(n), name + " " + n).performClick();
        idle(300);
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Flings the list to its end, where it comes to rest. */
    public void scroll(String name) {
        AbsListView list = view(name);
        list.setSelection(list.getCount() - 1);
        idle(300);
        try {
            Method report = AbsListView.class.getDeclaredMethod("reportScrollStateChange", int.class);
            report.setAccessible(true);
            report.invoke(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            report.invoke(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle(300);
    }

    public void item(String name, int position) {
        AdapterView<?> list = (AdapterView<?>) pressable(view(name), name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        idle(300);
    }

    public void back() {
        if (dialog() != null) {
            dialog().onBackPressed();
        } else {
            top().onBackPressed();
        }
        idle(300);
    }

    /** Runs one step of the start command: type, click (its n-th view), item, scroll, back, wait, receive, command or group. */
    public void step(String step) {
        String[] words = step.trim().split("\\s+", 3);
        switch (words[0]) {
            case "type":
                type(words[1], words.length > 2 ? words[2].replace("{sms}", Backend.lastSms) : "");
                break;
            case "click":
                if (words.length > 2) {
                    click(words[1], Integer.parseInt(words[2]));
                } else {
                    click(words[1]);
                }
                break;
            case "scroll":
                scroll(words[1]);
                break;
            case "item":
                item(words[1], Integer.parseInt(words[2]));
                break;
            case "back":
                back();
                break;
            case "wait":
                idle(Long.parseLong(words[1]));
                break;
            case "group":
                String[] group = step.trim().split("\\s+", 4);
                receiveInGroup(group[1], group[2], group.length > 3 ? group[3] : "");
                break;
            case "receive":
            case "command":
                receive(words[0].equals("command"), words[1], words.length > 2 ? words[2] : "");
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /**
     * A patient's message through the chat SDK stand-in: "receive <from> <text>" a text message,
     * "command <from> <method>" a cmd message with that "method" attribute (e.g. close).
     */
    public void receive(boolean command, String from, String text) {
        EMMessage message = EMMessage.createReceiveMessage(command ? EMMessage.Type.CMD : EMMessage.Type.TXT);
        message.setFrom(from);
        if (command) {
            message.addBody(new CmdMessageBody(text));
            message.setAttribute("method", text);
        } else {
            message.addBody(new TextMessageBody(text));
        }
        EMChatManager.getInstance().receiveMessage(message);
        idle(300);
    }

    /** A colleague's text to a group through the chat SDK stand-in: "group <group> <from> <text>". */
    public void receiveInGroup(String group, String from, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setFrom(from);
        message.setTo(group);
        message.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().receiveMessage(message);
        idle(300);
    }

    /** The texts the user sees: on the top screen and in a showing dialog. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (top() != null) {
            collect(top().getWindow().getDecorView(), texts);
        }
        if (dialog() != null) {
            collect(dialog().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The screen, its texts and a toast shown since the last description (a toast goes in a while). */
    public String describe() {
        String toast = ShadowToast.shownToastCount() > toastsSeen ? ShadowToast.getTextOfLatestToast() : null;
        toastsSeen = ShadowToast.shownToastCount();
        return (top() == null ? "no screen" : top().getClass().getSimpleName()) + " " + texts()
                + " toast: " + toast;
    }

    /** Writes a picture of the top screen, with a showing dialog drawn over it. */
    public void screenshot(File file) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        if (dialog() != null) {
            View over = dialog().getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - over.getWidth()) / 2f, (bitmap.getHeight() - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
