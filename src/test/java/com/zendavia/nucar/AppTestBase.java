package com.zendavia.nucar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowInstrumentation;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zendavia.nucar.Activity.MainActivity;
import com.zendavia.nucar.Utils.EncryptHelper;
import com.zendavia.nucar.Utils.PreferenceUtils;
import com.zendavia.nucar.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Each test gets a fresh backend stand-in, reached through the proxy settings as the app runs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendStandIn backend;
    protected Application app;

    @Before
    public void startBackend() throws IOException {
        backend = BackendStandIn.start();
        backend.useAsProxy();
        app = RuntimeEnvironment.getApplication();
        // a person drives the screens with a finger
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        MyApplication.qufukuan = 0;
        MyApplication.yifukuan = 0;
        MyApplication.daiqueren = 0;
        MyApplication.yiqueren = 0;
        MyApplication.yundanjiaoyisucess = 0;
        MyApplication.hongdian_show1 = null;
        MyApplication.hongdian_show2 = null;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Stops the backend, so that requests fail as with no network. */
    protected void noServer() {
        backend.stop();
    }

    /** Cuts the way to the backend, so that requests fail as with no network; useAsProxy brings it back. */
    protected static void networkDown() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** Stores what a login of that dealer stores. */
    protected void loggedIn(String dealerId, String phone, String pwd) {
        PreferenceUtils.setPrefString(app, "token", token(phone, pwd));
        PreferenceUtils.setPrefString(app, "dealerId", dealerId);
    }

    protected void loggedInAsHangzhou() {
        loggedIn("1001", "13800000001", "123456");
    }

    protected void loggedInAsNanjing() {
        loggedIn("1002", "13800000002", "654321");
    }

    /** The main screen as a login of the Hangzhou dealer opens it. */
    protected Intent mainScreenOfHangzhou() {
        Intent intent = new Intent(app, MainActivity.class);
        intent.putExtra("cityName", "杭州");
        intent.putExtra("provinceName", "浙江");
        intent.putExtra("username", "顺达二手车");
        intent.putExtra("address", "西湖区文三路88号");
        return intent;
    }

    protected static String token(String phone, String pwd) {
        return EncryptHelper.aesEncrypt("{\"phone\":\"" + phone + "\",\"pwd\":\"" + pwd + "\",\"time\":\"1\"}",
                "YOUR_APP_SECRET");
    }

    /** Calls the backend directly, as another dealer's app would, and returns the answer. */
    protected static String request(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(app, activity));
    }

    /** Runs the main looper until the answers of the backend have made the condition true. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The inner list of a pull-to-refresh list, whose first row is the pull indicator. */
    protected static ListView list(View pullToRefresh) {
        return (ListView) ((ViewGroup) pullToRefresh).getChildAt(0);
    }

    private static boolean atEnd(ListView list, boolean top) {
        if (list.getChildCount() == 0) {
            return true;
        }
        if (top) {
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0;
        }
        return list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight();
    }

    /** A finger drags the view down (a pull from the top) or up (a pull from the bottom). */
    protected static void pull(View pullToRefresh, boolean down) {
        if (pullToRefresh instanceof PullToRefreshListView) {
            // the finger first scrolls the list to the end it pulls from
            ListView list = list(pullToRefresh);
            for (int i = 0; i < 50 && !atEnd(list, down); i++) {
                list.scrollListBy((down ? -1 : 1) * list.getHeight() / 2);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        float from = down ? 20 : 420;
        float to = down ? 420 : 20;
        long time = SystemClock.uptimeMillis();
        pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, from, 0));
        pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 100, to, 0));
        pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 100, to, 0));
    }
}
