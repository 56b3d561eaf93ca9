package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.Call;
import stubs.server.StubServer.Part;

/**
 * The endpoints of stubs/server, registered by their ApiService path. Each reads the request
 * fields of the app's reqmodels and answers in the shape of the matching repmodels class.
 * <p>
 * Sessions: login and register issue a new token for the member (the previous one goes stale);
 * logout clears it. The token is read from the header "token" (or "Authorization: Bearer") or
 * the body field "token". A call that needs a member takes it from the token when one is sent (a
 * stale token gets code 401) or else from the member id field the app sends (id / memberId).
 * checkToken answers 200 without a token (a guest) and 401 for a stale one.
 */
final class Endpoints {

    private static final String[] MENU_FIELDS = {"createTime", "id", "parentId", "name", "type", "sort",
            "iconUrl", "webUrl", "isLogin", "isNative", "hidden", "updateTime"};
    private static final String[] MY_APP_FIELDS = {"id", "parentId", "name", "iconUrl", "webUrl", "isLogin",
            "isNative", "hidden"};
    private static final String[] MEMBER_FIELDS = {"id", "name", "nickname", "phone", "status", "token",
            "verifiedType", "identity", "headPhoto", "enterpriseId", "roleId", "sysUserId", "sysUsername",
            "sysPassword"};
    private static final String[] AD_FIELDS = {"id", "name", "imgUrl", "linkAddress", "dictValue", "createTime",
            "sort", "status"};
    private static final String[] ARTICLE_FIELDS = {"id", "title", "imgStyle", "imgUrl", "createTime"};
    private static final String[] TITLE = {"title"};
    private static final long CODE_TTL_MILLIS = 5 * 60 * 1000;

    private final StubServer server;
    private final Random random = new SecureRandom();

    Endpoints(StubServer server) {
        this.server = server;
    }

    void register() {
        // account
        server.route("api/user-server/app_member/login", this::login);
        server.route("api/user-server/ums/sendMessage", this::sendMessage);
        server.route("api/user-server/app_member/checkCode", this::checkCode);
        server.route("api/user-server/app_member/register", this::register);
        server.route("api/user-server/app_member/getIsRegister", this::queryRegisterStatus);
        server.route("api/user-server/app_member/logout", this::logout);
        server.route("api/user-server/app_member/checkToken", this::checkToken);
        server.route("api/user-server/app_member/isAuth", this::isAuth);
        server.route("api/user-server/app_member/lastLogin", this::recordLastLogin);
        server.route("api/user-server/app_member/queryMenus", this::queryMenus);
        server.route("api/user-server/app_member/queryMenusForMore", this::queryMenus);
        server.route("api/manage-server/myPage/queryUserInfo", this::queryUserInfo);
        server.route("api/manage-server/protocolManagement/select", this::selectProtocol);
        server.route("api/manage-server/globalInfomationManagement/queryDetail", this::queryAppDetail);
        server.route("api/common-server/file/upload", this::uploadFile);
        // home
        server.route("api/manage-server/manageAdvertisement/query", this::queryAdvertisements);
        server.route("api/manage-server/articleManagement/query", this::queryArticles);
        server.route("api/manage-server/articleManagement/appHomeQueryNews", this::queryHomeNews);
        server.route("api/manage-server/appClassification/queryMyApp", this::queryMyApps);
        server.route("api/manage-server/appData/addData", this::addAppData);
    }

    // ---------------------------------------------------------------- account

    /** RequestLoginModel {type 2: phone + password (MD5) | type 1: phone + code} -> LoginResponseModel. */
    private Object login(Call c) {
        String phone = c.str("phone");
        if (phone == null) {
            throw err("请输入手机号");
        }
        JsonObject user = db().first("users", "phone", phone);
        if (user == null) {
            throw err("该手机号未注册");
        }
        int type = Store.intOr(c.body, "type", 2);
        if (type == 2) {
            String password = c.str("password");
            if (password == null || !password.equalsIgnoreCase(Store.s(user, "password"))) {
                throw err("密码错误");
            }
        } else if (type == 1) {
            checkSmsCode(phone, c.str("code"));
            db().smsCodes.remove(phone);
        } else {
            throw err("不支持的登录方式");
        }
        c.msg = "登录成功";
        return session(user);
    }

    /**
     * RequestVerifyCodeModel {phone, type} -> BaseActModel. Types 0 (login), 3 (reset password)
     * and none (old phone) need a registered phone; 1 (register) and 2 (new phone) a free one.
     */
    private Object sendMessage(Call c) {
        String phone = c.str("phone");
        if (phone == null || !phone.matches("^1\\d{10}$")) {
            throw err("手机号格式错误");
        }
        String type = c.str("type");
        boolean registered = db().first("users", "phone", phone) != null;
        if ((type == null || type.equals("0") || type.equals("3")) && !registered) {
            throw err("该手机号未注册");
        }
        if (("1".equals(type) || "2".equals(type)) && registered) {
            throw err("该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        db().smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL_MILLIS)});
        System.out.println("SMS code for " + phone + ": " + code);
        c.msg = "验证码已发送";
        return null;
    }

    /** RequestCheckCodeModel {phone, code} -> BaseActModel; the code stays valid for the next step. */
    private Object checkCode(Call c) {
        checkSmsCode(c.str("phone"), c.str("code"));
        c.msg = "验证通过";
        return null;
    }

    /** RequestRegisterModel {name, identity, phone, code, password, verifiedId, faceUrl} -> RegisterResponseModel. */
    private Object register(Call c) {
        String phone = c.str("phone");
        String identity = c.str("identity");
        if (phone == null || !phone.matches("^1\\d{10}$")) {
            throw err("手机号格式错误");
        }
        if (c.str("password") == null) {
            throw err("请输入密码");
        }
        if (db().first("users", "phone", phone) != null) {
            throw err("该手机号已注册");
        }
        if (identity != null && db().first("users", "identity", identity) != null) {
            throw err("该身份证号已注册");
        }
        checkSmsCode(phone, c.str("code"));
        db().smsCodes.remove(phone);
        JsonObject user = new JsonObject();
        String name = c.str("name") == null ? phone : c.str("name");
        user.addProperty("name", name);
        user.addProperty("nickname", name);
        user.addProperty("phone", phone);
        user.addProperty("password", c.str("password").toLowerCase());
        user.addProperty("sex", "");
        user.addProperty("identity", identity == null ? "" : identity);
        user.addProperty("status", "0");
        user.addProperty("verifiedType", "1");
        user.addProperty("verifiedId", c.str("verifiedId") == null ? "" : c.str("verifiedId"));
        user.addProperty("faceUrl", c.str("faceUrl") == null ? "" : c.str("faceUrl"));
        user.addProperty("headPhoto", "");
        user.addProperty("enterpriseId", "");
        user.addProperty("departmentId", "");
        user.addProperty("isAuth", 3);
        for (String f : new String[]{"roleId", "sysUserId", "sysUsername", "sysPassword", "token", "lastLoginTime"}) {
            user.addProperty(f, "");
        }
        user.add("roles", new JsonArray());
        user.add("myApps", new JsonArray());
        user.addProperty("createTime", Store.now());
        db().insert("users", user);
        c.msg = "注册成功";
        return session(user);
    }

    /** RequestIsRegisterModel {name, identity} -> BaseActModel: 200 when nobody holds the identity yet. */
    private Object queryRegisterStatus(Call c) {
        String identity = c.str("identity");
        if (identity == null) {
            throw err("请输入身份证号");
        }
        if (db().first("users", "identity", identity) != null) {
            throw err("该身份证号已注册，请直接登录");
        }
        c.msg = "未注册";
        return null;
    }

    /** Empty body + token -> BaseActModel; the token goes stale. */
    private Object logout(Call c) {
        JsonObject user = db().first("users", "token", c.token());
        if (user != null) {
            user.addProperty("token", "");
        }
        c.msg = "退出成功";
        return null;
    }

    /** Empty body + token -> BaseActModel: 200 for a current token or none (guest), 401 for a stale one. */
    private Object checkToken(Call c) {
        if (c.token() != null && db().first("users", "token", c.token()) == null) {
            throw new ApiError(401, "登录已失效，请重新登录");
        }
        c.msg = "校验通过";
        return null;
    }

    /** RequestIsAuthModel {id} -> IsAuthResponseModel {isAuth, enterpriseId, enterpriseName, departmentId}. */
    private Object isAuth(Call c) {
        JsonObject user = requireUser(c, "id");
        JsonObject r = Store.pick(user, "isAuth", "enterpriseId", "departmentId");
        r.addProperty("enterpriseName", enterpriseName(user));
        return r;
    }

    /** RequestLastLoginModel {id} -> BaseActModel; stores the time. */
    private Object recordLastLogin(Call c) {
        requireUser(c, "id").addProperty("lastLoginTime", Store.now());
        c.msg = "记录成功";
        return null;
    }

    /** Empty body (guest) or {id} (member) -> TouristMenusResponseModel: level-one menus with children. */
    private Object queryMenus(Call c) {
        return menuTree(optionalUser(c, "id") == null);
    }

    /** RequestUserInfoModel {id} -> UserInfoResponseModel. */
    private Object queryUserInfo(Call c) {
        JsonObject user = requireUser(c, "id");
        JsonObject r = Store.pick(user, "name", "headPhoto", "phone", "sex", "identity", "password");
        r.addProperty("nickName", Store.s(user, "nickname"));
        r.addProperty("companyName", enterpriseName(user));
        JsonObject dept = db().byId("departments", Store.s(user, "departmentId"));
        r.addProperty("departmentName", dept == null ? "" : Store.s(dept, "name"));
        return r;
    }

    /** Empty body -> ProtocolResponseModel: user agreement first, privacy policy second. */
    private Object selectProtocol(Call c) {
        return Store.pickAll(Store.sort(db().query("protocols", c.body, TITLE), "id", false), "webUrl", "content");
    }

    /** Empty body -> AppDetailResponseModel {serviceHotline}. */
    private Object queryAppDetail(Call c) {
        List<JsonObject> rows = db().all("appInfo");
        if (rows.isEmpty()) {
            throw err("暂无数据");
        }
        return Store.pick(rows.get(0), "serviceHotline");
    }

    /** Multipart {folder} + file part "file" -> FileUploadResponseModel {url}; the URL serves the bytes. */
    private Object uploadFile(Call c) {
        Part file = c.parts.containsKey("file") ? c.parts.get("file")
                : c.parts.values().stream().findFirst().orElse(null);
        if (file == null) {
            throw err("请选择文件");
        }
        JsonObject r = new JsonObject();
        r.addProperty("url", server.saveFile(c.str("folder") == null ? "file" : c.str("folder"), file));
        c.msg = "上传成功";
        return r;
    }

    // ---------------------------------------------------------------- home

    /** RequestAdvertisementModel {dictValue, pageNum, pageSize} -> AdvertisementResponseModel {list}. */
    private Object queryAdvertisements(Call c) {
        List<JsonObject> rows = db().query("advertisements", c.body, new String[]{"name"});
        return Store.page(Store.sort(rows, "sort", false), c.body, AD_FIELDS);
    }

    /**
     * RequestArticleModel / RequestPartyBuildingModel {dictValue, pageNum, pageSize} ->
     * ArticleResponseModel / PartyBuildingResponseModel {list}, newest first.
     */
    private Object queryArticles(Call c) {
        List<JsonObject> rows = db().query("articles", c.body, TITLE);
        return Store.page(Store.sort(rows, "createTime", true), c.body, ARTICLE_FIELDS);
    }

    /** Empty body -> HomeNewsResponseModel: the articles marked for the home page, newest first. */
    private Object queryHomeNews(Call c) {
        List<JsonObject> rows = db().query("articles", c.body, TITLE);
        rows.removeIf(a -> !"1".equals(Store.s(a, "home")));
        return Store.page(Store.sort(rows, "createTime", true), c.body, ARTICLE_FIELDS).get("list");
    }

    /** RequestMyAppModel {memberId} -> QueryMyAppResponseModel: the member's apps in their order. */
    private Object queryMyApps(Call c) {
        JsonObject user = requireUser(c, "memberId");
        JsonArray out = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("myApps")) {
            JsonObject menu = db().byId("menus", id.getAsString());
            if (menu != null) {
                out.add(Store.pick(menu, MY_APP_FIELDS));
            }
        }
        return out;
    }

    /**
     * RequestAddDataModel {memberId, serviceId, parentServiceId} -> BaseActModel: records the use
     * of the menu and adds it to the member's apps when not there yet.
     */
    private Object addAppData(Call c) {
        JsonObject user = requireUser(c, "memberId");
        JsonObject menu = db().byId("menus", c.str("serviceId"));
        if (menu == null) {
            throw err("菜单不存在");
        }
        JsonObject use = new JsonObject();
        use.addProperty("memberId", Store.s(user, "id"));
        use.addProperty("serviceId", Store.s(menu, "id"));
        use.addProperty("parentServiceId", c.str("parentServiceId") == null ? Store.s(menu, "parentId") : c.str("parentServiceId"));
        use.addProperty("createTime", Store.now());
        db().insert("appData", use);
        JsonArray apps = user.getAsJsonArray("myApps");
        // Within the 9 that the service editor allows ("已超出上限").
        if (!apps.contains(menu.get("id")) && apps.size() < 9) {
            apps.add(Store.s(menu, "id"));
        }
        c.msg = "添加成功";
        return null;
    }

    // ---------------------------------------------------------------- helpers

    Store db() {
        return server.store;
    }

    static ApiError err(String msg) {
        return new ApiError(500, msg);
    }

    /** The caller by token (a stale one, or one of another member than idField names, gets 401), else by idField. */
    JsonObject requireUser(Call c, String idField) {
        String id = c.str(idField);
        if (c.token() != null) {
            JsonObject user = db().first("users", "token", c.token());
            if (user == null || (id != null && !id.equals(Store.s(user, "id")))) {
                throw new ApiError(401, "登录已失效，请重新登录");
            }
            return user;
        }
        if (id == null) {
            throw new ApiError(401, "请先登录");
        }
        JsonObject user = db().byId("users", id);
        if (user == null) {
            throw err("用户不存在");
        }
        return user;
    }

    /** The caller by a current token, else by idField; null for a guest. */
    JsonObject optionalUser(Call c, String idField) {
        JsonObject user = db().first("users", "token", c.token());
        return user != null ? user : db().byId("users", c.str(idField));
    }

    void checkSmsCode(String phone, String code) {
        String[] sent = phone == null ? null : db().smsCodes.get(phone);
        if (code == null) {
            throw err("请输入验证码");
        }
        if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            throw err("验证码已失效，请重新获取");
        }
        if (!sent[0].equals(code)) {
            throw err("验证码错误");
        }
    }

    /** Issues a new token and answers {app_member, menus} as login and register do. */
    JsonObject session(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject member = Store.pick(user, MEMBER_FIELDS);
        member.addProperty("enterpriseName", enterpriseName(user));
        JsonArray roles = new JsonArray();
        for (JsonElement role : user.getAsJsonArray("roles")) {
            JsonObject r = new JsonObject();
            r.add("code", role);
            roles.add(r);
        }
        member.add("sysRoleList", roles);
        JsonObject result = new JsonObject();
        result.add("app_member", member);
        result.add("menus", menuTree(false));
        return result;
    }

    /** Level-one menus (parentId "0") by sort, each with its children; guests miss those marked tourist "0". */
    private JsonArray menuTree(boolean guest) {
        JsonArray out = new JsonArray();
        for (JsonObject one : menus("0", guest)) {
            JsonObject o = Store.pick(one, MENU_FIELDS);
            o.add("children", Store.pickAll(menus(Store.s(one, "id"), guest), MENU_FIELDS));
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> menus(String parentId, boolean guest) {
        List<JsonObject> rows = db().query("menus", new JsonObject(), TITLE);
        rows.removeIf(m -> !parentId.equals(Store.s(m, "parentId")) || (guest && "0".equals(Store.s(m, "tourist"))));
        return Store.sort(rows, "sort", false);
    }

    private String enterpriseName(JsonObject user) {
        JsonObject e = db().byId("enterprises", Store.s(user, "enterpriseId"));
        return e == null ? "" : Store.s(e, "name");
    }
}
