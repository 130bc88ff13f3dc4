package phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command's runner (not a test): plays the phone under Robolectric.
 * mvn -q test -Dtest=Phone -Dsteps="type et_mobile 13800000000; type et_password 123456; click btn_login"
 * After the launch and after each step it prints the top screen, its texts and a toast shown since,
 * and writes target/phone/NN.png.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    @Test
    public void run() throws Exception {
        Device device = new Device().launch();
        Object splash = device.top();
        device.idle(3000);
        device.waitFor(() -> device.top() != splash);
        report(device, 0, "launch");
        String steps = System.getProperty("steps", "");
        int n = 1;
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            device.step(step);
            device.idle(2000);
            report(device, n++, step.trim());
        }
    }

    private static void report(Device device, int n, String step) throws Exception {
        System.out.println(String.format("[phone] %02d %s -> %s", n, step, device.describe()));
        device.screenshot(new File(String.format("target/phone/%02d.png", n)));
    }
}
