/*
 * Drives the login screen from the app's launcher intent against the test backend: field checks, a
 * refused or failed login, a successful login that stores the token and dealer id and starts the
 * main screen, and the update dialog. The dialog shows only when the backend's latest version is
 * newer than the app's own 1.0, which updateDialog arranges by setting it to 1.1 before launch.
 * The version check answers asynchronously, so every result that comes from the backend is waited
 * for, while refusals of empty fields are read at once.
 */
package com.zendavia.nucar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.zendavia.nucar.Activity.Login_Activity;
import com.zendavia.nucar.Activity.MainActivity;
import com.zendavia.nucar.Utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class LoginTest extends AppTestBase {

    private Activity login;

    private void launch() {
        // the launcher, as the manifest names it
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails as soon as the manifest names a different launcher activity.
        assertEquals(Login_Activity.class.getName(), intent.getComponent().getClassName());
        login = Robolectric.buildActivity(Login_Activity.class, intent).setup().get();
    }

    private void logIn(String phone, String pwd) {
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(pwd);
        login.findViewById(R.id.login_button).performClick();
    }

    /**
     * The version must be set before launch, because the check runs when the screen starts.
     */
    private AlertDialog updateDialog() {
        backend.setLatestVersion("1.1");
        launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void startShowsTheLoginScreenAndChecksForUpdates() {
        AlertDialog dialog = updateDialog();
        assertEquals("有车登录", text(login, R.id.sharecontent_title));
        assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
        // startsWith, because the message goes on past the current version.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("当前版本：1.0"));
    }

    @Test
    public void noUpdateDialogWhenTheAppIsCurrent() throws InterruptedException {
        launch();
        // The sleep gives the version check time to answer, and waitFor(() -> true) then runs the
        // main looper once, so any answer is handled before the test asserts that no dialog
        // exists.
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void loginSavesTheTokenAndOpensTheMainScreen() {
        launch();
        logIn("13800000001", "123456");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("杭州", main.getStringExtra("cityName"));
        assertEquals("浙江", main.getStringExtra("provinceName"));
        assertEquals("顺达二手车", main.getStringExtra("username"));
        assertEquals("西湖区文三路88号", main.getStringExtra("address"));
        // The dealer id 1001 comes from the login answer, not from the phone number typed in.
        assertEquals("1001", PreferenceUtils.getPrefString(app, "dealerId", null));
        assertTrue(PreferenceUtils.getPrefString(app, "token", "").length() > 0);
    }

    @Test
    public void loginRefusals() {
        launch();
        logIn("", "123456");
        // Empty fields are refused on the spot with no request, so the toast can be read without
        // waiting.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        logIn("13800000001", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        logIn("13800000001", "wrong");
        waitForToast("手机号或密码错误");
        // A refused login starts no other screen.
        assertNull(nextStarted(login));
        // With the backend stopped, the same correct login now fails as a network error.
        noServer();
        logIn("13800000001", "123456");
        waitForToast("网络异常，请稍后重试~~~");
        assertNull(nextStarted(login));
    }

    @Test
    public void updateDownloadsTheApkAndStartsTheInstaller() {
        AlertDialog dialog = updateDialog();
        // The positive button starts the download; the installer intent comes only after the file
        // has arrived.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent install = nextStarted(login);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK file must exist and be non-empty on disk.
        assertTrue(new File(install.getData().getPath()).length() > 0);
        // kept in the app's own folder, which other apps can't write
        assertEquals(app.getExternalFilesDir(null), new File(install.getData().getPath()).getParentFile());
    }

    @Test
    public void declineUpdateClosesTheLoginScreen() {
        AlertDialog dialog = updateDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining closes the login screen; waitFor runs the looper until the finish has taken
        // effect.
        waitFor(() -> login.isFinishing());
    }
}
