/*
 * End-to-end screen tests of the car features against the stub server: binding a new or known car,
 * editing and unbinding, scores, violations and appeals, and the score-management screens with
 * their role check. Each test logs in as a seeded user, then moves from screen to screen with
 * next, which takes the intent the current screen started and launches it as the next activity.
 * Form steps use helpers that find views by their visible text, pick options from dialogs, and
 * type plates key by key on the on-screen plate keyboard. Counts and plates come from the stub
 * server's data, which all tests of the class share.
 */
package com.zalvilix.petro;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.parkingwang.keyboard.view.KeyboardView;
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvilix.petro.ui.car.AppealDetailActivity;
import com.zalvilix.petro.ui.car.AppealHistoryListActivity;
import com.zalvilix.petro.ui.car.BindCarActivity;
import com.zalvilix.petro.ui.car.BindRecordActivity;
import com.zalvilix.petro.ui.car.CarAlreadyBoundActivity;
import com.zalvilix.petro.ui.car.CarIllegalDetailActivity;
import com.zalvilix.petro.ui.car.CarIllegalListActivity;
import com.zalvilix.petro.ui.car.CarInfoActivity;
import com.zalvilix.petro.ui.car.CarScoreActivity;
import com.zalvilix.petro.ui.car.IllegalTypeActivity;
import com.zalvilix.petro.ui.car.ScoreAddCarActivity;
import com.zalvilix.petro.ui.car.ScoreManageActivity;
import com.zalvilix.petro.ui.car.ScoreManageDetailActivity;
import com.zalvilix.petro.ui.car.BindCarSearchActivity;
import com.zalvilix.petro.ui.car.MyCarListActivity;
import com.zalvilix.petro.ui.feedback.FeedbackActivity;
import com.zalvilix.petro.ui.main.MainActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My cars (bind, manage, violations and appeals) and the admin's score management. */
public class CarJobsTest extends AppTest {

    @Test
    public void bindsANewCarFromTheWorkbench() {
        MainActivity main = login("13800000003", "wq123456");
        // The workbench menu appears only after login data has loaded; its icons cannot be tapped
        // before that.
        waitFor(() -> main.findViewById(id("svNormalMenu")).isShown());
        click(main, "ivNormalMenu5");
        MyCarListActivity list = next(main, MyCarListActivity.class);
        // Read before binding so the later check is relative and holds whatever other tests have
        // bound.
        int bound = boundCount(list);
        tapText(list.findViewById(id("rv")), "+ 添加绑定车辆");
        BindCarSearchActivity search = next(list, BindCarSearchActivity.class);
        // The plate goes in through the plate keyboard one key per character, not through setText.
        typePlate(search, "苏A2B345");
        click(search, "btnSearch");
        BindCarActivity bind = next(search, BindCarActivity.class);
        RecyclerView rv = bind.findViewById(id("rvNormal"));
        choose(bind, rv, "车辆性质", "员工车辆");
        choose(bind, rv, "燃料种类", "汽油车");
        choose(bind, rv, "车型", "轿车");
        fill(rv, "品牌", "比亚迪");
        fill(rv, "行驶证编号", "320700200001");
        fill(rv, "强制保险单号", "PDZA202400099");
        click(bind, "btnBind");
        // A successful bind opens a fresh car list whose count must have grown by exactly one.
        MyCarListActivity after = next(bind, MyCarListActivity.class);
        assertEquals(bound + 1, boundCount(after));
        assertNotNull(findShown(after.findViewById(id("rv")), "苏A2B345"));
    }

    @Test
    public void editsMyCarSeesItsBindHistoryAndUnbindsIt() {
        MainActivity main = login("13800000002", "lina2024");
        waitFor(() -> main.findViewById(id("svNormalMenu")).isShown());
        click(main, "ivNormalMenu5");
        MyCarListActivity list = next(main, MyCarListActivity.class);
        tapText(list.findViewById(id("rv")), "苏G66666");
        CarScoreActivity car = next(list, CarScoreActivity.class);
        // Waiting on the total score shows the car record has arrived before its menu rows are
        // used.
        waitFor(() -> "总记分0分".contentEquals(text(car, "tvTotalScore")));
        tapText(car.findViewById(id("rv")), "车辆信息");
        CarInfoActivity info = next(car, CarInfoActivity.class);
        // The first btnOperate puts the form into edit mode; the second saves it, and the screen
        // closes on success.
        click(info, "btnOperate");
        fill(info.findViewById(id("rv")), "品牌", "哈弗");
        click(info, "btnOperate");
        waitFor(info::isFinishing);

        // Reopening the car from the list reads the brand back from the server rather than from
        // the closed form.
        tapText(list.findViewById(id("rv")), "苏G66666");
        CarScoreActivity again = next(list, CarScoreActivity.class);
        waitFor(() -> "总记分0分".contentEquals(text(again, "tvTotalScore")));
        tapText(again.findViewById(id("rv")), "车辆信息");
        CarInfoActivity reopened = next(again, CarInfoActivity.class);
        assertEquals("哈弗", ((EditText) row(reopened.findViewById(id("rv")), "品牌").findViewById(id("et"))).getText().toString());

        tapText(again.findViewById(id("rv")), "绑定记录");
        BindRecordActivity records = next(again, BindRecordActivity.class);
        RecyclerView rv = records.findViewById(id("rv"));
        // The bind history for this car holds two entries in the stub data.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        click(again, "btnCancelBound");
        // Confirms the unbind dialog through its positive button.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(again::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        MyCarListActivity after = launch(MyCarListActivity.class);
        // Called only to wait for the list to load before checking that the plate is gone.
        boundCount(after);
        assertNull(findShown(after.findViewById(id("rv")), "苏G66666"));
    }

    @Test
    public void seesViolationsAndRemovalsAppealsAndFollowsTheAppeal() {
        MainActivity main = login("13800000001", "abc12345");
        // The workbench entry is found by its label anywhere in the window.
        tapText(main.getWindow().getDecorView(), "车辆记分");
        MyCarListActivity list = next(main, MyCarListActivity.class);
        tapText(list.findViewById(id("rv")), "苏G12345");
        CarScoreActivity car = next(list, CarScoreActivity.class);
        waitFor(() -> "总记分5分".contentEquals(text(car, "tvTotalScore")));
        assertEquals("3", text(car, "tvScore").toString());

        tapText(car.findViewById(id("rv")), "消分记录");
        CarIllegalListActivity removals = next(car, CarIllegalListActivity.class);
        // Tapping the removal row only checks that it is shown and tappable; no screen is followed
        // from it.
        tapText(removals.findViewById(id("rv")), "-2");

        tapText(car.findViewById(id("rv")), "违法违章");
        CarIllegalListActivity violations = next(car, CarIllegalListActivity.class);
        RecyclerView rv = violations.findViewById(id("rv"));
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        tapText(rv, "违规停车");
        CarIllegalDetailActivity detail = next(violations, CarIllegalDetailActivity.class);
        waitFor(() -> detail.findViewById(id("btnAppeal")).isShown());
        click(detail, "btnAppeal");
        FeedbackActivity appeal = next(detail, FeedbackActivity.class);
        type(appeal, "etContent", "停车时正在装卸应急物资");
        click(appeal, "btnSendFeedback");
        // The appeal form closes itself once the server accepts the appeal.
        waitFor(appeal::isFinishing);

        tapText(car.findViewById(id("rv")), "申诉历史");
        AppealHistoryListActivity history = next(car, AppealHistoryListActivity.class);
        RecyclerView appeals = history.findViewById(id("rv"));
        waitFor(() -> appeals.getAdapter().getItemCount() == 2);
        tapText(appeals, "您的申诉正在审核中");
        AppealDetailActivity appealDetail = next(history, AppealDetailActivity.class);
        waitFor(() -> "申诉内容:停车时正在装卸应急物资".contentEquals(text(appealDetail, "tvAppealContent")));
        assertEquals("违规停车", text(appealDetail, "tvContent1").toString());
    }

    @Test
    public void recordsAViolationWithAPhotoAndReviewsIt() throws Exception {
        MainActivity main = login("13800000001", "abc12345");
        tapText(main.getWindow().getDecorView(), "记分管理");
        ScoreManageActivity manage = next(main, ScoreManageActivity.class);
        RecyclerView all = manage.findViewById(id("rv"));
        // Five records in the stub data before adding; the check after the save expects six.
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 5);
        click(manage, "btnAdd");
        ScoreAddCarActivity add = next(manage, ScoreAddCarActivity.class);
        typePlate(add, "苏G88888");
        click(add, "tvIllegalType");
        IllegalTypeActivity types = next(add, IllegalTypeActivity.class);
        tapText(types.findViewById(id("rv")), "违规停车");
        // Robolectric does not hand a finished activity's result back by itself, so the type
        // list's result code and intent are delivered to the form here.
        shadowOf(add).receiveResult(new Intent(add, IllegalTypeActivity.class), shadowOf(types).getResultCode(),
                shadowOf(types).getResultIntent());
        // Choosing a type fills in its score on the form.
        assertEquals("2", text(add, "tvScore").toString());

        // The first image cell opens the dialog offering the photo source.
        tap(((RecyclerView) add.findViewById(id("rvImg"))).getChildAt(0).findViewById(id("iv")));
        tapText(dialogRoot(), "相册");
        Intent picker = nextStarted(add);
        File photo = File.createTempFile("violation", ".png");
        // Writes a few bytes so the file at the compress path exists when the form uses it.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setCompressPath(photo.getPath());
        // The picker's result is delivered by hand, carrying one LocalMedia whose compress path is
        // the temp file.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        RecyclerView imgs = add.findViewById(id("rvImg"));
        // The image list grows from one cell to two once the photo is added.
        waitFor(() -> imgs.getAdapter().getItemCount() == 2);

        type(add, "etReason", "占用应急车道");
        click(add, "btnSearch");
        waitFor(add::isFinishing);
        waitFor(() -> all.getAdapter().getItemCount() == 6);
        tapText(all, "苏G88888");
        ScoreManageDetailActivity detail = next(manage, ScoreManageDetailActivity.class);
        waitFor(() -> "待审核".contentEquals(text(detail, "tvState")));
        assertEquals("占用应急车道", text(detail, "tvContent3").toString());
        // The saved record shows exactly the one photo that was sent.
        assertEquals(1, ((RecyclerView) detail.findViewById(id("rvImg"))).getAdapter().getItemCount());
    }

    @Test
    public void aKnownCarBindsOnlyWithItsLicenceOnceAndNeverWhenBlacklisted() {
        login("13800000003", "wq123456");
        BindCarSearchActivity search = launch(BindCarSearchActivity.class);
        typePlate(search, "苏G543");
        click(search, "btnSearch");
        // A partial plate is refused with a toast before any request is made.
        assertEquals("请补全车牌号!", ShadowToast.getTextOfLatestToast());
        // Keys append to the plate typed so far, which completes it.
        typePlate(search, "21");
        click(search, "btnSearch");
        CarAlreadyBoundActivity known = next(search, CarAlreadyBoundActivity.class);
        assertEquals("禁入时间至 2030-12-31", text(known, "tvEnableTime").toString());
        confirmLicence(known, "320700100009");
        // A licence number that does not match the known car is refused and the dialog flow can be
        // retried.
        assertEquals("行驶证不一致!", ShadowToast.getTextOfLatestToast());
        confirmLicence(known, "320700100002");
        MyCarListActivity mine = next(known, MyCarListActivity.class);
        waitFor(() -> findShown(mine.getWindow().getDecorView(), "苏G54321") != null);

        BindCarSearchActivity again = launch(BindCarSearchActivity.class);
        typePlate(again, "苏G54321");
        click(again, "btnSearch");
        CarAlreadyBoundActivity twice = next(again, CarAlreadyBoundActivity.class);
        confirmLicence(twice, "320700100002");
        // Binding the same car a second time is rejected by the server.
        waitFor(() -> "该车辆已绑定".equals(ShadowToast.getTextOfLatestToast()));

        BindCarSearchActivity black = launch(BindCarSearchActivity.class);
        typePlate(black, "苏G99999");
        click(black, "btnSearch");
        CarAlreadyBoundActivity blacklisted = next(black, CarAlreadyBoundActivity.class);
        assertEquals("黑名单", text(blacklisted, "tvState").toString());
        // A blacklisted car shows its state and a disabled bind button, so it cannot be bound at
        // all.
        assertFalse(blacklisted.findViewById(id("btnBound")).isEnabled());
    }

    @Test
    public void dieselNeedsTheExhaustCertificateAndANewPropertyIsSaved() {
        login("13800000001", "abc12345");
        CarScoreActivity car = launch(CarScoreActivity.class, new Intent(app(), CarScoreActivity.class).putExtra("id", "1"));
        tapText(car.findViewById(id("rv")), "车辆信息");
        CarInfoActivity info = next(car, CarInfoActivity.class);
        click(info, "btnOperate");
        RecyclerView rv = info.findViewById(id("rv"));
        choose(info, rv, "燃料种类", "柴油车");
        choose(info, rv, "车辆性质", "访客车辆");
        click(info, "btnOperate");
        // Diesel requires the exhaust certificate number; saving without it is refused with a
        // toast and the form stays open.
        assertEquals("请输入合格单号", ShadowToast.getTextOfLatestToast());
        fill(rv, "尾气检测合格证号", "WJ2024009");
        click(info, "btnOperate");
        waitFor(info::isFinishing);

        CarScoreActivity reopened = launch(CarScoreActivity.class, new Intent(app(), CarScoreActivity.class).putExtra("id", "1"));
        tapText(reopened.findViewById(id("rv")), "车辆信息");
        CarInfoActivity saved = next(reopened, CarInfoActivity.class);
        assertNotNull(findShown(saved.findViewById(id("rv")), "访客车辆"));
        assertNotNull(findShown(saved.findViewById(id("rv")), "柴油车"));
    }

    @Test
    public void anAppealedViolationOrAnotherMembersCarCannotBeAppealed() {
        login("13800000001", "abc12345");
        CarIllegalDetailActivity detail = launch(CarIllegalDetailActivity.class,
                new Intent(app(), CarIllegalDetailActivity.class).putExtra("id", "1"));
        waitFor(() -> "超速行驶".contentEquals(text(detail, "tvContent2")));
        // Violation 1 is already appealed in the stub data, so its detail hides the appeal button;
        // sending through the form directly is still rejected by the server.
        assertFalse(detail.findViewById(id("btnAppeal")).isShown());
        assertEquals(2, ((RecyclerView) detail.findViewById(id("rvImg"))).getAdapter().getItemCount());
        appeal("1");
        waitFor(() -> "该记录已申诉，请勿重复提交".equals(ShadowToast.getTextOfLatestToast()));
        // Record 4 belongs to a car this user has not bound; after the rejection the form must
        // stay open.
        FeedbackActivity other = appeal("4");
        waitFor(() -> "只能申诉已绑定车辆的记录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(other.isFinishing());
    }

    @Test
    public void onlyAdminOrScoreRolesManageScoresAndTabsFilterByReview() {
        login("13800000003", "wq123456");
        // The local menu table has no score-management entry for this user.
        assertEquals(0, LitePal.where("name = ?", "记分管理").find(LevelTwoMenuDbModel.class).size());
        ScoreAddCarActivity add = launch(ScoreAddCarActivity.class);
        typePlate(add, "苏G12345");
        click(add, "btnSearch");
        // Submitting with no violation type is refused before any request.
        assertEquals("请选择违法类型", ShadowToast.getTextOfLatestToast());
        click(add, "tvIllegalType");
        IllegalTypeActivity types = next(add, IllegalTypeActivity.class);
        tapText(types.findViewById(id("rv")), "超速行驶");
        shadowOf(add).receiveResult(new Intent(add, IllegalTypeActivity.class), shadowOf(types).getResultCode(),
                shadowOf(types).getResultIntent());
        click(add, "btnSearch");
        // With a type chosen, the server refuses because this user lacks the role.
        waitFor(() -> "无权进行记分管理".equals(ShadowToast.getTextOfLatestToast()));

        login("13800000002", "lina2024");
        assertEquals(1, LitePal.where("name = ?", "记分管理").find(LevelTwoMenuDbModel.class).size());
        ScoreManageActivity manage = launch(ScoreManageActivity.class);
        tapText(manage.findViewById(id("fragment_tabmain_indicator")), "未通过");
        // Tab pages load asynchronously, so the wait covers both the fragment's view existing and
        // the row arriving in it.
        waitFor(() -> failedTab(manage) != null && findShown(failedTab(manage), "苏G99999") != null);
        // A record outside this review state must not appear in the tab.
        assertNull(findShown(failedTab(manage), "苏G12345"));
    }

    // ---------------------------------------------------------------- helpers

    /** The page of the 未通过 tab (review status 2); the pager keeps its neighbours' pages too. */
    private static View failedTab(ScoreManageActivity manage) {
        for (androidx.fragment.app.Fragment f : manage.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their status argument, so the order in which the pager created
            // them does not matter.
            if (f.getArguments() != null && "2".equals(f.getArguments().getString("status"))) return f.getView();
        }
        return null;
    }

    /** The number of bound cars the list shows once loaded. */
    private static int boundCount(MyCarListActivity list) {
        // Waits for the label to be filled from the server before parsing it.
        waitFor(() -> text(list, "tvBoundNum").toString().startsWith("已绑定"));
        // Every non-digit is stripped, so the label's prefix and any suffix drop out; "已绑定 12"
        // becomes 12.
        return Integer.parseInt(text(list, "tvBoundNum").toString().replaceAll("\\D", ""));
    }

    /** Taps bind on a known car and confirms with the driving licence number. */
    private static void confirmLicence(CarAlreadyBoundActivity known, String licence) {
        click(known, "btnBound");
        ((EditText) dialogRoot().findViewById(id("etXszNum"))).setText(licence);
        tap(dialogRoot().findViewById(id("btnConfirm")));
    }

    /** Opens the appeal form of a violation, as its detail screen does, and sends a text. */
    private static FeedbackActivity appeal(String illegalRecordId) {
        FeedbackActivity form = launch(FeedbackActivity.class, new Intent(app(), FeedbackActivity.class)
                .putExtra("appeal", true).putExtra("illegalRecordId", illegalRecordId));
        type(form, "etContent", "请求复核");
        click(form, "btnSendFeedback");
        return form;
    }

    /** Opens the screen the given one started, checking its class. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent[] started = new Intent[1];
        // started[0] keeps the intent once taken, because nextStarted removes it from the queue
        // and a later poll would no longer see it.
        waitFor(() -> started[0] != null || (started[0] = nextStarted(from)) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        // The recorded intent is launched as a new activity, since Robolectric only records
        // starts.
        return launch(cls, started[0]);
    }

    /** The first shown text view under root whose text is text, or null. */
    private static View findShown(View root, String text) {
        // isShown also needs every ancestor to be visible, so texts on hidden pages or in hidden
        // parts are skipped.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findShown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the shown lists under root down a little, as a user looking for a row; always false. */
    private static boolean scrollDown(View root) {
        if (root instanceof RecyclerView && root.isShown()) {
            // 200 px per poll; across waitFor's rounds a list can scroll far enough to bring an
            // off-screen row into layout.
            root.scrollBy(0, 200);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                scrollDown(((ViewGroup) root).getChildAt(i));
            }
        }
        // Always false, so in tapText's wait it never ends the wait by itself; only findShown can.
        return false;
    }

    /** Taps the text's list row, or its nearest clickable view. */
    private static void tapText(View root, String text) {
        waitFor(() -> findShown(root, text) != null || scrollDown(root));
        View v = findShown(root, text);
        // Climbs from the text to its first clickable ancestor, stopping at a direct child of a
        // RecyclerView, the list row that gets the tap.
        while (!v.isClickable() && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    private static View dialogRoot() {
        // The most recent dialog; callers use it right after the action that opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** Types a plate on the plate keyboard, one key at a time. */
    private static void typePlate(Activity activity, String plate) {
        for (char c : plate.toCharArray()) {
            // Looked up again for each key; if no keyboard is found, tapping the input view brings
            // it up.
            View keyboard = keyboard(activity.getWindow().getDecorView());
            if (keyboard == null) {
                click(activity, "inputView");
                keyboard = keyboard(activity.getWindow().getDecorView());
            }
            // Each key is a text view whose label is the character.
            tapText(keyboard, String.valueOf(c));
        }
    }

    private static View keyboard(View root) {
        if (root instanceof KeyboardView) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = keyboard(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of an option form whose name is name. */
    private static View row(RecyclerView rv, String name) {
        // Only rows currently laid out as children are searched; a row scrolled out of view is not
        // found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (findShown(rv.getChildAt(i), name) != null) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Opens a picker row of an option form and picks option. */
    private static void choose(Activity activity, RecyclerView rv, String name, String option) {
        // clChose is the tappable area of a picker row.
        tap(row(rv, name).findViewById(id("clChose")));
        // Waits until the dialog is open and shows the option before tapping.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findShown(dialogRoot(), option) != null);
        tapText(dialogRoot(), option);
    }

    /** Types into a text row of an option form. */
    private static void fill(RecyclerView rv, String name, String value) {
        EditText et = row(rv, name).findViewById(id("et"));
        // The field gets focus before its text is set, as it would when a user taps it.
        et.requestFocus();
        et.setText(value);
    }
}
