/*
 * Drives the login screen end to end. Each test launches LoginActivity, fills the phone and
 * password fields through the shared AppTest helpers, taps login and then waits on the server's
 * reply. The outcome is read from the stored UserDbModel login state, from the latest toast, or
 * from the next started activity.
 */
package com.zalvilix.petro;

import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.ui.login.LoginActivity;
import com.zalvilix.petro.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in with phone and password, or with an SMS code. */
public class LoginTest extends AppTest {

    @Test
    public void passwordLoginSavesTheUserAndOpensMain() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, "etPhone", "13800000001");
        type(login, "etPwd", "abc12345");
        click(login, "btnLogin");
        // isLogin turns true only once the reply has been stored, so the user name and the next
        // screen are checked after this wait and not straight after the tap.
        waitFor(UserDbModel::isLogin);
        assertEquals("张伟", UserDbModel.getUserName());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, "etPhone", "13800000001");
        type(login, "etPwd", "wrong-password");
        click(login, "btnLogin");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must leave no stored user behind, so the check runs after the error
        // toast has arrived.
        assertFalse(UserDbModel.isLogin());
    }

    @Test
    public void smsCodeLoginUsesTheCodeTheServerSent() {
        LoginActivity login = launch(LoginActivity.class);
        // Switching to code login reuses the etPwd field for the code, so the code below is typed
        // into etPwd.
        click(login, "viewVerifyLogin");
        type(login, "etPhone", "13800000002");
        click(login, "btnSendVerifyCode");
        // The code exists only after the send request has reached the server, so the test polls
        // for it before reading it back for the login.
        waitFor(() -> server.smsCode("13800000002") != null);
        type(login, "etPwd", server.smsCode("13800000002"));
        click(login, "btnLogin");
        waitFor(UserDbModel::isLogin);
        assertTrue(UserDbModel.getUserPhone().endsWith("0002"));
    }
}
