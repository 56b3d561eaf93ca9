package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.List;

import stubs.server.StubServer.Call;
import stubs.server.StubServer.Part;

import static stubs.server.Endpoints.err;

/**
 * The endpoints of the home, workbench, messages, favourites, search, services, chat/address book and advisory screens, registered by their ApiService path; their seed rows are in
 * seed-home.json. Shared helpers (the store, the user of a call, errors) come from Endpoints.
 * <p>
 * A message is {memberId, messageClassification ("0" system, "1" visits, "2" snapshots, "3"
 * emergency), pushTitle, pushContent, pushTime (epoch ms), pushUrl, appId, newsId, display, read
 * ("1" unread)}.
 */
final class HomeEndpoints {

    private static final String[] CLASSIFICATIONS = {"0", "1", "2", "3"};
    private static final String[] MESSAGE_FIELDS = {"messageClassification", "pushTitle", "pushContent", "pushTime",
            "pushUrl", "appId", "newsId"};
    /** Latest messages listed under each classification of the messages tab. */
    private static final int LATEST = 3;

    private final StubServer server;
    private final Endpoints common;

    HomeEndpoints(StubServer server, Endpoints common) {
        this.server = server;
        this.common = common;
    }

    void register() {
        String m = "api/manage-server/";
        server.route(m + "messageCenterManage/queryMessageListGroupByMc", this::queryMessageGroups);
        server.route(m + "messageCenterManage/selectMyMessage", this::queryMyMessages);
        server.route(m + "appClassification/insertOrUpdateMyApp", this::saveMyApps);
        server.route("api/user-server/sukang/getSuKangUrl", this::suKangUrl);
    }

    /**
     * RequestMyMessageModel {memberId} -> QueryMessageMcResponseModel: every classification with
     * read "1" when it holds unread messages, pushTime and children (pushContent, pushTime) of its
     * latest messages, newest first.
     */
    private Object queryMessageGroups(Call c) {
        JsonObject user = common.requireUser(c, "memberId");
        JsonArray out = new JsonArray();
        for (String classification : CLASSIFICATIONS) {
            JsonObject req = new JsonObject();
            req.addProperty("memberId", Store.s(user, "id"));
            req.addProperty("messageClassification", classification);
            List<JsonObject> rows = Store.sort(common.db().query("messages", req, new String[0]), "pushTime", true);
            JsonObject group = new JsonObject();
            group.addProperty("messageClassification", classification);
            group.addProperty("read", rows.stream().anyMatch(r -> "1".equals(Store.s(r, "read"))) ? "1" : "0");
            group.addProperty("pushTime", rows.isEmpty() ? 0 : rows.get(0).get("pushTime").getAsLong());
            group.add("children", Store.pickAll(rows.subList(0, Math.min(LATEST, rows.size())), "pushContent", "pushTime"));
            out.add(group);
        }
        return out;
    }

    /**
     * RequestMessageByClassify {memberId, display, messageClassification, pageNum, pageSize} ->
     * MessageByClassifyResponseModel {list, totalCount}, newest first; the page sent is marked read.
     */
    private Object queryMyMessages(Call c) {
        JsonObject user = common.requireUser(c, "memberId");
        JsonObject req = c.body.deepCopy();
        req.addProperty("memberId", Store.s(user, "id"));
        List<JsonObject> rows = Store.sort(common.db().query("messages", req, new String[]{"pushTitle", "pushContent"}),
                "pushTime", true);
        JsonObject page = Store.page(rows, req);
        JsonArray list = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject row = common.db().byId("messages", Store.s(e.getAsJsonObject(), "id"));
            row.addProperty("read", "0");
            list.add(Store.pick(row, MESSAGE_FIELDS));
        }
        page.add("list", list);
        return page;
    }

    /**
     * RequestUpdateMyAppModel {memberId, appServeId "id,id,..."} -> BaseActModel: the member's apps
     * become those menus in that order.
     */
    private Object saveMyApps(Call c) {
        JsonObject user = common.requireUser(c, "memberId");
        String ids = c.str("appServeId");
        if (ids == null) {
            throw err("请选择应用");
        }
        JsonArray apps = new JsonArray();
        for (String id : ids.split(",")) {
            if (common.db().byId("menus", id.trim()) == null) {
                throw err("菜单不存在");
            }
            if (!apps.contains(new JsonPrimitive(id.trim()))) {
                apps.add(id.trim());
            }
        }
        user.add("myApps", apps);
        c.msg = "保存成功";
        return null;
    }

    /**
     * RequestSuKangModel {name, identity, phone} -> SuKangResponseModel {url}: the health code
     * service can't be had, so the code page of the registered person is made here and served
     * under files/sukang/.
     */
    private Object suKangUrl(Call c) {
        String identity = c.str("identity");
        if (c.str("name") == null || identity == null || c.str("phone") == null) {
            throw err("姓名、身份证号和手机号不能为空");
        }
        JsonObject user = common.db().first("users", "identity", identity);
        if (user == null || !c.str("name").equals(Store.s(user, "name")) || !c.str("phone").equals(Store.s(user, "phone"))) {
            throw err("身份信息不一致");
        }
        Part page = new Part();
        page.filename = "code.html";
        page.contentType = "text/html;charset=UTF-8";
        page.bytes = ("<html><head><meta charset=\"utf-8\"><title>苏康码</title></head><body><h1>苏康码</h1><p>"
                + c.str("name") + " " + identity.replaceAll("(?<=.{4}).(?=.{4})", "*")
                + "</p><p style=\"color:green\">绿码</p><p>" + Store.now() + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        JsonObject r = new JsonObject();
        r.addProperty("url", server.saveFile("sukang", page));
        return r;
    }
}
