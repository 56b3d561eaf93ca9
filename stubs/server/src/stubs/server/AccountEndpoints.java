package stubs.server;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import stubs.server.StubServer.Call;

import static stubs.server.Endpoints.err;

/**
 * The endpoints of the account screens beyond logging in (register by face and ID card, passwords, phone, profile, role authentication, settings, feedback), registered by their ApiService path; their seed rows are in
 * seed-account.json. Shared helpers (the store, the user of a call, errors) come from Endpoints.
 * <p>
 * ID cards and faces are checked against the resident register (table "residents": name,
 * identity and the pictures of card and face on file). Recognising a card finds the register
 * picture the photo matches; a face check scores how much of the photo matches the face on file
 * (80 and above passes) and records the check in "verifications", whose id a later password or
 * phone change presents once.
 */
final class AccountEndpoints {

    private final StubServer server;
    private final Endpoints common;

    AccountEndpoints(StubServer server, Endpoints common) {
        this.server = server;
        this.common = common;
    }

    void register() {
        server.route("api/user-server/discern/idCardInfo", this::recognizeIdCard);
        server.route("api/user-server/discern/personVerify", this::verifyPerson);
        server.route("api/user-server/app_member/editPassword", this::editPassword);
        server.route("api/user-server/app_member/editPhone", this::editPhone);
        server.route("api/user-server/app_member/editInfo", this::editMemberInfo);
        server.route("api/user-server/app_member/authentication", this::authenticate);
        server.route("api/user-server/app_member/getIsGov", this::queryIsGov);
        server.route("api/manage-server/appVersion/findLastVersion", this::findLastVersion);
        server.route("api/manage-server/feedBack/insert", this::submitFeedback);
    }

    /** RequestIdCardModel {idCardSide, url} -> IdCardResponseModel {name, identity} of the card on file the photo shows. */
    private Object recognizeIdCard(Call c) {
        if (!"front".equals(c.str("idCardSide"))) {
            throw err("请拍摄身份证人像面");
        }
        byte[] photo = file(c.str("url"));
        for (JsonObject resident : common.db().all("residents")) {
            if (similarity(photo, file(Store.s(resident, "cardImage"))) >= 90) {
                c.msg = "识别成功";
                return Store.pick(resident, "name", "identity");
            }
        }
        throw err("未识别到身份证信息，请重新拍摄");
    }

    /**
     * RequestVerifyFaceAndIdCardModel {name, identity, url} -> VerifyIdentityResponseModel
     * {score, verifiedId}: the face photo against the face on file for that name and identity.
     */
    private Object verifyPerson(Call c) {
        String name = c.str("name");
        String identity = c.str("identity");
        if (name == null || identity == null) {
            throw err("请输入姓名和身份证号");
        }
        JsonObject resident = common.db().first("residents", "identity", identity.toUpperCase(Locale.ROOT));
        if (resident == null || !name.equals(Store.s(resident, "name"))) {
            throw err("姓名与身份证号不一致");
        }
        double score = similarity(file(c.str("url")), file(Store.s(resident, "faceImage")));
        JsonObject check = Store.pick(resident, "name", "identity");
        check.addProperty("faceUrl", c.str("url"));
        check.addProperty("score", score);
        check.addProperty("used", false);
        check.addProperty("createTime", Store.now());
        common.db().insert("verifications", check);
        JsonObject r = new JsonObject();
        r.addProperty("score", String.format(Locale.ROOT, "%.1f", score));
        r.addProperty("verifiedId", Store.s(check, "id"));
        c.msg = score >= 80 ? "人脸比对通过" : "人脸比对未通过";
        return r;
    }

    /**
     * RequestChangePwdModel -> BaseActModel. type "1": the SMS code of phone (or of the member
     * id's phone); "2": the old password of the member; "3": a passed face check of the member
     * (by id, else by the check's identity). The member's session ends.
     */
    private Object editPassword(Call c) {
        String type = c.str("type");
        String newPassword = c.str("newPassword");
        if (newPassword == null) {
            throw err("请输入新密码");
        }
        JsonObject user;
        if ("1".equals(type)) {
            user = c.str("phone") != null ? common.db().first("users", "phone", c.str("phone")) : common.requireUser(c, "id");
            if (user == null) {
                throw err("该手机号未注册");
            }
            common.checkSmsCode(Store.s(user, "phone"), c.str("code"));
            common.db().smsCodes.remove(Store.s(user, "phone"));
        } else if ("2".equals(type)) {
            user = common.requireUser(c, "id");
            if (c.str("password") == null || !c.str("password").equalsIgnoreCase(Store.s(user, "password"))) {
                throw err("原密码错误");
            }
        } else if ("3".equals(type)) {
            user = c.str("id") != null || c.token() != null ? common.requireUser(c, "id")
                    : common.db().first("users", "identity", c.str("identity"));
            useFaceCheck(c.str("verifiedId"), user);
        } else {
            throw err("不支持的修改方式");
        }
        user.addProperty("password", newPassword.toLowerCase(Locale.ROOT));
        user.addProperty("token", "");
        c.msg = "密码修改成功";
        return null;
    }

    /**
     * RequestEditPhoneModel {id, type, phone, code, verifiedId} -> BaseActModel: the new phone
     * with its SMS code; type "3" also presents a passed face check. The member's session ends.
     */
    private Object editPhone(Call c) {
        JsonObject user = common.requireUser(c, "id");
        String phone = c.str("phone");
        if (phone == null || !phone.matches("^1\\d{10}$")) {
            throw err("新手机号格式错误");
        }
        if (common.db().first("users", "phone", phone) != null) {
            throw err("该手机号已注册");
        }
        if (!"1".equals(c.str("type")) && !"3".equals(c.str("type"))) {
            throw err("不支持的修改方式");
        }
        common.checkSmsCode(phone, c.str("code"));
        if ("3".equals(c.str("type"))) {
            useFaceCheck(c.str("verifiedId"), user);
        }
        common.db().smsCodes.remove(phone);
        user.addProperty("phone", phone);
        user.addProperty("token", "");
        c.msg = "手机号修改成功";
        return null;
    }

    /** RequestUpdateUserInfoModel {id, headPhoto, nickname, sex, status} -> BaseActModel; fields sent replace the member's. */
    private Object editMemberInfo(Call c) {
        JsonObject user = common.requireUser(c, "id");
        String nickname = c.str("nickname");
        if (nickname != null && (nickname.length() < 2 || nickname.length() > 12)) {
            throw err("昵称长度为2-12个字");
        }
        if (c.str("headPhoto") != null) {
            file(c.str("headPhoto"));
        }
        for (String field : new String[]{"headPhoto", "nickname", "sex", "status"}) {
            if (c.str(field) != null) {
                user.addProperty(field, c.str(field));
            }
        }
        c.msg = "修改成功";
        return null;
    }

    /**
     * RequestAuthBusinessModel {id, enterpriseId, departmentId} -> LoginResponseModel: the member
     * confirms the enterprise (and department) it was entered under and becomes authenticated
     * (isAuth 2); answers a new session as login does.
     */
    private Object authenticate(Call c) {
        JsonObject user = common.requireUser(c, "id");
        String enterpriseId = Store.s(user, "enterpriseId");
        if (Store.intOr(user, "isAuth", 3) == 2) {
            throw err("您已完成企业认证");
        }
        if (Store.intOr(user, "isAuth", 3) != 1 || enterpriseId == null || enterpriseId.isEmpty()) {
            throw err("暂无待认证的单位");
        }
        if (!enterpriseId.equals(c.str("enterpriseId"))) {
            throw err("认证单位与登记单位不符");
        }
        String departmentId = c.str("departmentId");
        if (departmentId != null) {
            JsonObject dept = common.db().byId("departments", departmentId);
            if (dept == null || !enterpriseId.equals(Store.s(dept, "enterpriseId"))) {
                throw err("部门不属于该单位");
            }
            user.addProperty("departmentId", departmentId);
        }
        user.addProperty("isAuth", 2);
        c.msg = "认证成功";
        return common.session(user);
    }

    /** {phone} -> IsGovResponseModel: 1 when the member is authenticated with a government unit, else 0. */
    private Object queryIsGov(Call c) {
        JsonObject user = common.db().first("users", "phone", c.str("phone"));
        if (user == null) {
            throw err("用户不存在");
        }
        JsonObject unit = common.db().byId("enterprises", Store.s(user, "enterpriseId"));
        return Store.intOr(user, "isAuth", 3) == 2 && "1".equals(Store.s(unit, "isGov")) ? 1 : 0;
    }

    /** {appType} -> FindLastVersionResponseModel: the highest version published for the app type. */
    private Object findLastVersion(Call c) {
        List<JsonObject> rows = Store.sort(common.db().query("appVersions", c.body, new String[0]), "versionCode", true);
        if (rows.isEmpty()) {
            throw err("暂无版本信息");
        }
        return Store.pick(rows.get(0), "versionCode", "isForce", "updateContent", "apkUrl");
    }

    /** RequestSendFeedbackModel {memberId, name, phone, feedbackContent} -> BaseActModel; stores the feedback. */
    private Object submitFeedback(Call c) {
        JsonObject user = common.requireUser(c, "memberId");
        String content = c.str("feedbackContent");
        if (content == null) {
            throw err("请输入反馈内容");
        }
        if (content.length() > 200) {
            throw err("反馈内容不能超过200字");
        }
        JsonObject row = Store.pick(user, "name", "phone");
        row.addProperty("memberId", Store.s(user, "id"));
        row.addProperty("feedbackContent", content);
        row.addProperty("status", "0");
        row.addProperty("createTime", Store.now());
        common.db().insert("feedbacks", row);
        c.msg = "提交成功，感谢您的反馈";
        return null;
    }

    /** Spends a passed, unused face check of the member's identity. */
    private void useFaceCheck(String verifiedId, JsonObject user) {
        JsonObject check = common.db().byId("verifications", verifiedId);
        if (check == null || check.get("used").getAsBoolean() || check.get("score").getAsDouble() < 80) {
            throw err("人脸认证已失效，请重新认证");
        }
        if (user == null || !Store.s(check, "identity").equals(Store.s(user, "identity"))) {
            throw err("人脸认证信息与账号不符");
        }
        check.addProperty("used", true);
    }

    /** The bytes behind one of this server's file URLs: an uploaded file or a seed picture. */
    private byte[] file(String url) {
        String base = server.baseUrl();
        String path = url != null && url.startsWith(base) ? "/" + url.substring(base.length()) : "";
        StubServer.Part part = common.db().files.get(path);
        if (part != null) {
            return part.bytes;
        }
        if (path.startsWith("/files/seed/") && path.endsWith(".png")) {
            try {
                return server.placeholder(path);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        throw err("图片不存在，请重新上传");
    }

    /** Per cent of a 16 x 16 grid of points at which both pictures have about the same colour. */
    private static double similarity(byte[] a, byte[] b) {
        BufferedImage x;
        BufferedImage y;
        try {
            x = ImageIO.read(new ByteArrayInputStream(a));
            y = ImageIO.read(new ByteArrayInputStream(b));
        } catch (IOException e) {
            x = null;
            y = null;
        }
        if (x == null || y == null) {
            throw err("图片无法识别，请重新拍摄");
        }
        int same = 0;
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                int p = x.getRGB(x.getWidth() * i / 16, x.getHeight() * j / 16);
                int q = y.getRGB(y.getWidth() * i / 16, y.getHeight() * j / 16);
                boolean close = true;
                for (int shift = 0; shift <= 16; shift += 8) {
                    close &= Math.abs((p >> shift & 0xff) - (q >> shift & 0xff)) <= 16;
                }
                same += close ? 1 : 0;
            }
        }
        return same * 100.0 / 256;
    }
}
