package phone;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import backend.Backend;

/**
 * Runs the app under Robolectric with the backend stand-in up, fresh from its seed, before the
 * application starts, so the app's own start-up requests reach it. The stand-in lives outside the
 * Robolectric sandbox (one server per JVM); org.json is shared with it so tests can read its state.
 * Each test is a fresh start of the app's process, so the app's one Volley queue starts afresh too:
 * a request of an earlier test whose answer was never delivered would hold back later ones to its URL.
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Unlike the stock runner, these packages load outside the sandbox, so tests and the
        // backend share one copy of them.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend.").doNotAcquirePackage("org.json.").build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Backend.start();
        Field queue = sandbox.getRobolectricClassLoader()
                .loadClass("com.studio.jframework.network.volley.VolleyController").getDeclaredField("sInstance");
        queue.setAccessible(true);
        Object old = queue.get(null);
        if (old != null) {
            Object requests = old.getClass().getMethod("getRequestQueue").invoke(old);
            requests.getClass().getMethod("stop").invoke(requests);
            queue.set(null, null);
        }
        // the image loader holds the queue it was made with, so it starts afresh with it
        Field loader = sandbox.getRobolectricClassLoader()
                .loadClass("com.studio.jframework.network.volley.VolleyImageLoader").getDeclaredField("sInstance");
        loader.setAccessible(true);
        loader.set(null, null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
