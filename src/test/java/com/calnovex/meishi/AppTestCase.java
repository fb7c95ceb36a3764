package com.calnovex.meishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovex.meishi.activity.HomeActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.common.AutoZone;
import com.slh.library.help.Constant;
import com.slh.library.utils.SharedUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server, started once on a free port of this
 * machine and named to the app through the meishi.api and meishi.wechat settings; Qiniu's SDK
 * finds its upload host there too.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    static {
        if (System.getProperty("meishi.api") == null) {
            int port = StubServer.start(0).port();
            System.setProperty("meishi.api", "http://127.0.0.1:" + port + "/wsapp/");
            System.setProperty("meishi.wechat", "http://127.0.0.1:" + port + "/sns/");
        }
        // Qiniu's SDK asks its zone service (a library default) for the upload host: ask the stand-in.
        try {
            Field zoneService = AutoZone.class.getDeclaredField("ucServer");
            zoneService.setAccessible(true);
            zoneService.set(AutoZone.autoZone, System.getProperty("meishi.api").replaceAll("^(http://[^/]+)/.*$", "$1"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int accounts;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void resetSession() {
        Constant.TOKEN = "";
        Constant.UID = 0;
        HomeActivity.homeActivity = null;
        SharedUtils.init(RuntimeEnvironment.getApplication(), "userInfo");
    }

    @After
    public void destroyScreens() throws InterruptedException {
        // Answers still on their way reach the screens that asked, before those close.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            idle();
        }
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Opens the screen that activity started last, checking that it is of the given type. */
    protected <T extends Activity> T follow(Activity activity, Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until the condition holds, as server answers arrive. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Calls the server directly, as another client would, and returns its JSON answer. */
    protected static JSONObject call(String path, String token, String... params) {
        AtomicReference<String> body = new AtomicReference<>();
        com.lzy.okgo.request.PostRequest<String> request = OkGo.<String>post(System.getProperty("meishi.api") + path);
        if (token != null) {
            request.headers("token", token);
        }
        for (int i = 0; i < params.length; i += 2) {
            request.params(params[i], params[i + 1]);
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                body.set(response.body());
            }
        });
        waitFor(path, () -> body.get() != null);
        try {
            return new JSONObject(body.get());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new account on the server and returns its name; the password is "123456". */
    protected static String newAccount() {
        String name = "cook" + (++accounts) + "_" + System.nanoTime() % 100000;
        call("register", null, "username", name, "email", name + "@mail.example", "password", "123456", "password_a", "123456");
        return name;
    }

    /** Signs the account in on the server and makes it the app's session, as a sign-in does. */
    protected static String signIn(String name) {
        try {
            JSONObject data = call("login", null, "username", name, "password", "123456").getJSONObject("data");
            Constant.TOKEN = data.getString("token");
            Constant.UID = data.getJSONObject("userInfo").getInt("uid");
            SharedUtils.put("token", Constant.TOKEN);
            SharedUtils.put("wx_name", name);
            return Constant.TOKEN;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** The view under root whose text is exactly text. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
