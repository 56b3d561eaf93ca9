/*
 * Runs the app's account flows end to end under Robolectric: each test taps views found by their
 * id names, fills fields and follows the activities each tap starts, while a test server answers
 * the app's requests and reports the SMS codes it sends. Because the flows change seed accounts
 * (passwords, phone, nickname, avatar), the server is restarted before every test. Screens are
 * reached through open, which taps and then launches the started activity; image pickers and face
 * capture are answered by feeding results back to the screen. Asynchronous answers are awaited
 * with waitFor on a visible sign such as a toast, a view appearing or the login state.
 */
package com.zalvilix.petro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quick.jsbridge.bean.QuickBean;
import com.suke.widget.SwitchButton;
import com.zalvilix.petro.dbmodel.SettingDbModel;
import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.face.FaceLivenessExpActivity;
import com.zalvilix.petro.ui.authentication.AuthenticationActivity;
import com.zalvilix.petro.ui.changephone.ChangePhoneActivity;
import com.zalvilix.petro.ui.changephone.ChangePhoneByPhoneActivity;
import com.zalvilix.petro.ui.changepwd.ChangePwdActivity;
import com.zalvilix.petro.ui.changepwd.ChangePwdByFaceActivity;
import com.zalvilix.petro.ui.changepwd.ChangePwdByPwdActivity;
import com.zalvilix.petro.ui.changepwd.ChangePwdByPhoneActivity;
import com.zalvilix.petro.ui.editnickname.EditNicknameActivity;
import com.zalvilix.petro.ui.feedback.FeedbackActivity;
import com.zalvilix.petro.ui.forgetpwd.ForgetPwdActivity;
import com.zalvilix.petro.ui.forgetpwd.ForgetPwdByFaceActivity;
import com.zalvilix.petro.ui.login.LoginActivity;
import com.zalvilix.petro.ui.main.MainActivity;
import com.zalvilix.petro.ui.myauthinfo.MyAuthInfoActivity;
import com.zalvilix.petro.ui.myquickweb.MyQuickWebActivity;
import com.zalvilix.petro.ui.personalinfo.PersonalInfoActivity;
import com.zalvilix.petro.ui.setting.SettingActivity;
import com.zalvilix.petro.utils.ActivityManagerUtil;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs from the main screen's 我的 tab (or its login screen) against
 * stubs/server. Each test starts on a fresh server, as the jobs change the seed accounts.
 */
public class AccountJobsTest extends AppTest {

    @Before
    public void freshServer() throws Exception {
        // Stopping first means each test gets a newly started server rather than one an earlier
        // test changed.
        stopServer();
        startServer();
    }

    @Test
    public void registerWithIdCardFaceAndPhone() throws Exception {
        // Full registration: an ID card picture fills name and number, then a face photo, then
        // phone, SMS code and password; success logs the user in and closes the screen.
        AuthenticationActivity auth = open(loginScreen(), "tvRegister", AuthenticationActivity.class);
        click(auth, "rlScan");
        // Picking the album option in the chooser makes the screen start the picker that
        // answerPicker then answers.
        tapText(ShadowDialog.getLatestDialog(), "相册");
        answerPicker(auth, "card_zhaomin.png");
        // The recognised card details arrive asynchronously, so the test waits for the number
        // before checking the name.
        waitFor(() -> "320700199503150027".equals(text(auth, "etIdcardNum")));
        assertEquals("赵敏", text(auth, "etName"));
        // The agreement check box must be ticked before Next is accepted.
        click(auth, "cb");
        click(auth, "btnNext");
        waitFor(() -> auth.findViewById(id("btnCollectFace")) != null);
        click(auth, "btnCollectFace");
        // The real capture can't start here; the tap ends in the face initialisation failure
        // toast, so the capture result is fed in directly below.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("人脸初始化失败"));
        // Behind the licence: the capture the tap starts once the licence is granted, answering a face photo.
        faceCaptured(auth, "photo_zhaomin.png");
        waitFor(() -> auth.findViewById(id("btnStepThreeNext")) != null);
        click(auth, "btnStepThreeNext");
        type(auth, "etPhone", "13900000005");
        click(auth, "btnSendVerifyCode");
        // The code is read from the server only after the send request has reached it.
        waitFor(() -> server.smsCode("13900000005") != null);
        type(auth, "etVerifyCode", server.smsCode("13900000005"));
        type(auth, "etPwd", "zm123456");
        click(auth, "btnRegist");
        // Registration ends with a login stored in the local database.
        waitFor(UserDbModel::isLogin);
        assertEquals("赵敏", UserDbModel.getUserName());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void resetForgottenPasswordBySms() {
        // Requesting the code from this screen opens the reset screen, so newPasswordBySms only
        // has to read the code that was sent.
        ForgetPwdActivity forget = open(loginScreen(), "tvForgetPassword", ForgetPwdActivity.class);
        type(forget, "etPhone", "13800000003");
        ChangePwdByPhoneActivity reset = open(forget, "btnSendVerifyCode", ChangePwdByPhoneActivity.class);
        newPasswordBySms(reset, "13800000003", "wq654321");
        assertEquals("密码设置成功", text(reset, "tvTagChangeSuccess"));
        // Logging in with the new password shows the reset took effect on the server.
        logIn(open(reset, "btnReturnLogin", LoginActivity.class), "13800000003", "wq654321");
    }

    @Test
    public void resetByFaceStopsAtTheFaceLicence() {
        ForgetPwdActivity forget = open(loginScreen(), "tvForgetPassword", ForgetPwdActivity.class);
        ForgetPwdByFaceActivity face = open(forget, "tvPhoneCantUse", ForgetPwdByFaceActivity.class);
        click(face, "btnCollectFace");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("人脸初始化失败"));
        // Drains every activity the face screen started and checks none is the liveness screen, so
        // the flow stops at the failed initialisation.
        for (Intent started = nextStarted(face); started != null; started = nextStarted(face)) {
            assertNotEquals(FaceLivenessExpActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void changePasswordByOldPasswordAndBySms() {
        MainActivity main = mineTab("13800000001", "abc12345");
        ChangePwdByFaceActivity face = open(open(main, "clXgmm", ChangePwdActivity.class), "tvPhoneCantUse",
                ChangePwdByFaceActivity.class);
        // The face way is only checked to fail initialisation; the password is then changed by the
        // other two ways.
        click(face, "btnCollectFace");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("人脸初始化失败"));

        ChangePwdByPwdActivity byPwd = open(open(main, "clXgmm", ChangePwdActivity.class), "btnWay1",
                ChangePwdByPwdActivity.class);
        type(byPwd, "etPrePwd", "abc12345");
        type(byPwd, "etNewPwd", "zw123456");
        type(byPwd, "etConfirmPwd", "zw123456");
        click(byPwd, "btnConfirm");
        // A successful change logs the user out, which is the sign the server accepted it.
        waitFor(() -> !UserDbModel.isLogin());
        main = logIn(open(byPwd, "btnReturnLogin", LoginActivity.class), "13800000001", "zw123456");
        // Returns to the 我的 tab, where clXgmm sits, after logging in again.
        click(main, "viewMenu5");

        ChangePwdByPhoneActivity bySms = open(open(main, "clXgmm", ChangePwdActivity.class), "btnWay2",
                ChangePwdByPhoneActivity.class);
        // The second change starts from the password set by the first, so both changes are checked
        // in sequence.
        newPasswordBySms(bySms, "13800000001", "zw654321");
        logIn(open(bySms, "btnReturnLogin", LoginActivity.class), "13800000001", "zw654321");
    }

    @Test
    public void changePhoneByOldPhoneCode() {
        MainActivity main = mineTab("13800000002", "lina2024");
        // Tapping btnSendCode both sends a code to the current number and opens the change screen.
        ChangePhoneByPhoneActivity change = open(open(main, "clSjgh", ChangePhoneActivity.class), "btnSendCode",
                ChangePhoneByPhoneActivity.class);
        waitFor(() -> server.smsCode("13800000002") != null);
        type(change, "vfcodeInput", server.smsCode("13800000002"));
        click(change, "btnStep1Next");
        waitFor(() -> change.findViewById(id("etNewPhone")) != null);
        type(change, "etNewPhone", "13900000009");
        click(change, "btnSendVerifyCode");
        waitFor(() -> server.smsCode("13900000009") != null);
        type(change, "etCode", server.smsCode("13900000009"));
        click(change, "btnConfirmNewPhone");
        waitFor(() -> change.findViewById(id("btnReturnLogin")) != null);
        // Changing the phone logs the user out; the old password then works with the new number.
        assertFalse(UserDbModel.isLogin());
        logIn(open(change, "btnReturnLogin", LoginActivity.class), "13900000009", "lina2024");
    }

    @Test
    public void editNicknameAndAvatar() throws Exception {
        MainActivity main = mineTab("13800000003", "wq123456");
        PersonalInfoActivity info = open(main, "tvEditInfo", PersonalInfoActivity.class);
        waitFor(() -> "王强".equals(text(info, "tvNickname")));
        EditNicknameActivity edit = open(info, "clNickname", EditNicknameActivity.class);
        type(edit, "etNickname", "强哥");
        click(edit, "tvSave");
        waitFor(edit::isFinishing);
        // The edit screen's result is delivered to the info screen by hand through its shadow.
        shadowOf(info).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        assertEquals("强哥", text(info, "tvNickname"));

        click(info, "clHead");
        tapText(ShadowDialog.getLatestDialog(), "相册");
        answerPicker(info, "photo_wangqiang.png");
        // The avatar is uploaded and the stored head photo changes to an address under the
        // server's image files.
        waitFor(() -> LitePal.findFirst(UserDbModel.class).getHead_photo().startsWith(server.baseUrl() + "files/image/"));
    }

    @Test
    public void avatarFromTheCameraOnTheMineTab() throws Exception {
        MainActivity main = mineTab("13800000003", "wq123456");
        click(main, "ivHead");
        // The camera option is answered like a gallery pick, since answerPicker only returns a
        // LocalMedia.
        tapText(ShadowDialog.getLatestDialog(), "拍照");
        answerPicker(main, "photo_wangqiang.png");
        waitFor(() -> LitePal.findFirst(UserDbModel.class).getHead_photo().startsWith(server.baseUrl() + "files/image/"));
    }

    @Test
    public void authenticateAsEnterpriseUser() {
        MainActivity main = mineTab("13800000002", "lina2024");
        MyAuthInfoActivity auth = open(main, "clSfrz", MyAuthInfoActivity.class);
        // The screen shows no distinct sign of its data request finishing, so a fixed wait is
        // used.
        settle();
        click(auth, "btnGoAuth");
        Dialog roles = ShadowDialog.getLatestDialog();
        // The role dialog lists the unit this account can be authenticated for.
        assertTrue(find(roles.getWindow().getDecorView(), "海滨新材料有限公司") != null);
        tap(roles.findViewById(id("btnAuth")));
        // The result dialog replaces the role dialog once the request returns.
        waitFor(() -> ShadowDialog.getLatestDialog() != roles);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("企业用户", ((TextView) done.findViewById(id("tvUserType"))).getText().toString());
        assertEquals("您已认证成为\"海滨新材料有限公司\"", ((TextView) done.findViewById(id("tvTarget"))).getText().toString());
        tap(done.findViewById(id("btnKnow")));
        // After confirming, the go-authenticate button is hidden.
        waitFor(() -> auth.findViewById(id("btnGoAuth")).getVisibility() == View.GONE);
    }

    @Test
    public void settings() {
        MainActivity main = mineTab("13800000001", "abc12345");
        SettingActivity settings = open(main, "viewSetting", SettingActivity.class);
        assertEquals("V1.1.0", ((TextView) settings.findViewById(id("tvVersionInfo"))).getText().toString());
        ((SwitchButton) settings.findViewById(id("sbXxtz"))).toggle();
        // Turning off the message switch stops push and stores "0" in the setting record.
        waitFor(() -> JPushInterface.isPushStopped(app()));
        assertEquals("0", LitePal.findFirst(SettingDbModel.class).getIs_open_message());
        click(settings, "clClearCache");
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        click(settings, "clVersionUpdate");
        waitFor(() -> "当前已是最新版本!".equals(ShadowToast.getTextOfLatestToast()));
        click(settings, "clYszc");
        // The privacy policy item opens the web screen with the agreement page address in its
        // "bean" extra.
        QuickBean agreement = (QuickBean) started(settings, MyQuickWebActivity.class).getSerializableExtra("bean");
        assertEquals("https://app.example/h5/#/Agreement?id=2", agreement.pageUrl);

        click(settings, "btnQuitLogin");
        // Logout needs the confirmation dialog; it clears the login and closes the settings
        // screen.
        tapText(ShadowDialog.getLatestDialog(), "确定");
        waitFor(() -> !UserDbModel.isLogin() && settings.isFinishing());
    }

    @Test
    public void sendFeedback() {
        MainActivity main = mineTab("13800000002", "lina2024");
        FeedbackActivity feedback = open(main, "clYjfk", FeedbackActivity.class);
        type(feedback, "etContent", "希望增加夜间班车信息");
        click(feedback, "btnSendFeedback");
        // The success view appears together with a thank-you toast.
        waitFor(() -> feedback.findViewById(id("tvTagChangeSuccess")) != null);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationNeedsTheAgreementAFreeIdentityAndTheOwnFace() throws Exception {
        AuthenticationActivity auth = open(loginScreen(), "tvRegister", AuthenticationActivity.class);
        type(auth, "etName", "张伟");
        type(auth, "etIdcardNum", "320700199001011234");
        click(auth, "btnNext");
        // Without the agreement ticked, Next is refused at once with a toast and no wait.
        assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());
        click(auth, "cb");
        click(auth, "btnNext");
        // An ID number already registered is refused by the server.
        waitFor(() -> "该身份证号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
        type(auth, "etName", "赵敏");
        type(auth, "etIdcardNum", "320700199503150027");
        click(auth, "btnNext");
        waitFor(() -> auth.findViewById(id("btnCollectFace")) != null);
        // A face photo of another seed person is rejected and the screen doesn't advance to step
        // three.
        faceCaptured(auth, "photo_lina.png");
        waitFor(() -> "请使用本人信息认证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, auth.findViewById(id("btnStepThreeNext")));
    }

    @Test
    public void changesCheckTheOldPasswordTheCodeAndTheNewPhone() {
        MainActivity main = mineTab("13800000001", "abc12345");
        ChangePwdByPwdActivity byPwd = open(open(main, "clXgmm", ChangePwdActivity.class), "btnWay1",
                ChangePwdByPwdActivity.class);
        type(byPwd, "etPrePwd", "abc99999");
        type(byPwd, "etNewPwd", "zw123456");
        type(byPwd, "etConfirmPwd", "zw123457");
        click(byPwd, "btnConfirm");
        // A mismatched confirmation is caught before the old password is checked; the toast comes
        // without a wait.
        assertEquals("新密码输入不一致!", ShadowToast.getTextOfLatestToast());
        type(byPwd, "etConfirmPwd", "zw123456");
        click(byPwd, "btnConfirm");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed change keeps the user logged in.
        assertTrue(UserDbModel.isLogin());

        ChangePhoneByPhoneActivity change = open(open(main, "clSjgh", ChangePhoneActivity.class), "btnSendCode",
                ChangePhoneByPhoneActivity.class);
        waitFor(() -> server.smsCode("13800000001") != null);
        String code = server.smsCode("13800000001");
        // Picks a wrong code that differs from the real one whatever the server sent.
        type(change, "vfcodeInput", code.equals("000000") ? "111111" : "000000");
        click(change, "btnStep1Next");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, "vfcodeInput", code);
        click(change, "btnStep1Next");
        waitFor(() -> change.findViewById(id("etNewPhone")) != null);
        // The number of another seed account is refused as already registered.
        type(change, "etNewPhone", "13800000002");
        click(change, "btnSendVerifyCode");
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void roleAuthenticationOfAGovernmentUnitAndWithoutAUnit() {
        MainActivity main = mineTab("13800000004", "cj123456");
        PersonalInfoActivity info = open(main, "tvEditInfo", PersonalInfoActivity.class);
        // This account starts with no unit, so the unit row offers authentication.
        waitFor(() -> "去认证".equals(text(info, "tvUnit")));
        click(info, "clUnit");
        Dialog roles = ShadowDialog.getLatestDialog();
        tap(roles.findViewById(id("btnAuth")));
        waitFor(() -> ShadowDialog.getLatestDialog() != roles);
        assertEquals("政府用户", ((TextView) ShadowDialog.getLatestDialog().findViewById(id("tvUserType"))).getText().toString());

        // Signs out so the next mineTab can log in as a different account from a fresh start.
        ActivityManagerUtil.getInstance().signOut(app(), false);
        MyAuthInfoActivity auth = open(mineTab("13800000003", "wq123456"), "clSfrz", MyAuthInfoActivity.class);
        settle();
        assertEquals("暂未认证", text(auth, "tvContent3"));
        click(auth, "btnGoAuth");
        tap(ShadowDialog.getLatestDialog().findViewById(id("btnAuth")));
        // An account with no unit waiting for authentication gets a toast instead of a result
        // dialog.
        waitFor(() -> "暂无待认证的单位".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ------------------------------------------------------------------ helpers

    /** The login screen as the 我的 tab of a fresh start opens it. */
    private static LoginActivity loginScreen() {
        MainActivity main = launch(MainActivity.class);
        click(main, "viewMenu5");
        return open(main, "viewCheckLogin", LoginActivity.class);
    }

    /** Logs in from a fresh start and opens the 我的 tab. */
    private static MainActivity mineTab(String phone, String password) {
        MainActivity main = logIn(loginScreen(), phone, password);
        click(main, "viewMenu5");
        return main;
    }

    private static MainActivity logIn(LoginActivity login, String phone, String password) {
        type(login, "etPhone", phone);
        type(login, "etPwd", password);
        MainActivity main = open(login, "btnLogin", MainActivity.class);
        // The login must already be stored when the main screen opens.
        assertTrue(UserDbModel.isLogin());
        return main;
    }

    /** Enters the SMS code sent on opening the screen, then the new password twice. */
    private static void newPasswordBySms(Activity screen, String phone, String password) {
        // The code was sent when the screen opened, so the test only waits for it to reach the
        // server.
        waitFor(() -> server.smsCode(phone) != null);
        type(screen, "vfcodeInput", server.smsCode(phone));
        click(screen, "btnStep1Next");
        waitFor(() -> screen.findViewById(id("etNewPwd")) != null);
        type(screen, "etNewPwd", password);
        type(screen, "etConfirmPwd", password);
        click(screen, "btnConfirm");
        waitFor(() -> screen.findViewById(id("btnReturnLogin")) != null);
    }

    /** Taps the view and opens the screen of cls the app starts from it (after its requests). */
    private static <T extends Activity> T open(Activity from, String id, Class<T> cls) {
        click(from, id);
        return launch(cls, started(from, cls));
    }

    /** Answers the image picker the screen opened with one of the server's seed pictures. */
    private static void answerPicker(Activity screen, String picture) throws Exception {
        // The picker must have been started for a result; the answer uses PictureSelector's own
        // result format.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        LocalMedia media = new LocalMedia();
        media.setPath(seedPicture(picture));
        // Path and compressed path both point at the copy and it is marked compressed, so the
        // screen can read either.
        media.setCompressPath(seedPicture(picture));
        media.setCompressed(true);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /** What the face screen answers after a passed liveness check: the captured photo's path. */
    private static void faceCaptured(Activity screen, String picture) throws Exception {
        // The capture activity is started here and answered through the shadow, with the photo
        // path in the "imgPath" extra.
        Intent capture = new Intent(screen, FaceLivenessExpActivity.class);
        screen.startActivityForResult(capture, 0);
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("imgPath", seedPicture(picture)));
    }

    /** A copy of the server's seed picture in the app's cache, as a camera or gallery gives it. */
    private static String seedPicture(String name) throws Exception {
        // Copied into the app's cache so the screen reads a local file; a file of the same name is
        // overwritten.
        File file = new File(app().getCacheDir(), name);
        try (InputStream in = new URL(server.baseUrl() + "files/seed/" + name).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        return file.getPath();
    }

    /** Lets requests under way finish when the screen shows no sign of their answer. */
    private static void settle() {
        // waitFor is given a condition that turns true after 500 ms, so the pause goes through the
        // same waiting as the other checks.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    private static void tapText(Dialog dialog, String text) {
        // Looks for the text in the dialog's whole window and taps the view showing it.
        tap(find(dialog.getWindow().getDecorView(), text));
    }
}
