/*
 * Serves the address-book, article-search, advisory and favourites requests from the in-memory
 * Store held by Endpoints, which register hooks into the StubServer by path. Address-book handlers
 * check the enterpriseId through enterprise(), then list that enterprise's departments or users
 * sorted by id, sending top-level departments alone, or one department's child departments
 * (itemType 1) followed by its members (itemType 0) as a single page. Favourite handlers treat a
 * missing type as "1" and map it onto TARGETS, looking the collectId up in each listed table in
 * order. addOrCancelFavorite toggles a row only when its target exists, and queryFavorites, newest
 * id first, skips favourites whose target has since disappeared.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer.Call;

/**
 * The endpoints of the company address book, the news search, the favourites and the advisory
 * tab, registered by their ApiService path; their seed rows are in seed-office.json. Shared
 * helpers (the store, the user of a call, errors) come from Endpoints.
 * <p>
 * Departments form a tree per enterprise: a department without parentId (or "0") is on the first
 * floor. A favourite is {memberId, collectId, type}: type 1 (or none) an article (tables
 * "articles", "knowledgeArticles"), 2 an emergency notice, 3 an emergency training.
 */
final class OfficeEndpoints {

    private static final String[] ARTICLE = {"id", "title", "imgStyle", "imgUrl", "createTime"};
    private static final String[] TITLE = {"title"};
    private static final String[] NAME = {"name"};
    /** Tables holding the targets of favourite types 1, 2, 3. */
    private static final String[][] TARGETS = {{"articles", "knowledgeArticles"}, {"emergencyNotices"},
            {"emergencyTrainings"}};

    private final StubServer server;
    private final Endpoints common;

    OfficeEndpoints(StubServer server, Endpoints common) {
        this.server = server;
        this.common = common;
    }

    void register() {
        String u = "api/user-server/department/";
        String m = "api/manage-server/";
        server.route(u + "getDepartmentInfoFirstFloor", this::queryDepartmentFirstFloor);
        server.route(u + "getDepartmentAllInfo", this::queryDepartmentAllInfo);
        server.route(u + "selectInfoByEnterpriseId", this::queryDepartmentByEnterpriseId);
        server.route(m + "articleManagement/appSearch", this::searchArticles);
        server.route(m + "articleManagement/news", this::queryNews);
        server.route(m + "my_favorites/isFavorite", this::isFavorite);
        server.route(m + "my_favorites/addOrCancelFavorite", this::addOrCancelFavorite);
        server.route(m + "my_favorites/queryList", this::queryFavorites);
    }

    private Store db() {
        return common.db();
    }

    // ---------------------------------------------------------------- address book

    /** RequestDepartmentinfoFirstFloorModel {enterpriseId} -> {companyName, list: first-floor departments}. */
    private Object queryDepartmentFirstFloor(Call c) {
        JsonObject enterprise = enterprise(c);
        List<JsonObject> rows = departments(Store.s(enterprise, "id"));
        rows.removeIf(d -> !isFirstFloor(d));
        JsonObject r = new JsonObject();
        r.addProperty("companyName", Store.s(enterprise, "name"));
        r.add("list", Store.pickAll(rows, "id", "name"));
        return r;
    }

    /**
     * RequestDepartmentInfoMoreModel {id, pageNum, pageSize} -> {list}: the department's
     * sub-departments (itemType 1), then its members (itemType 0), one page.
     */
    private Object queryDepartmentAllInfo(Call c) {
        JsonObject dept = db().byId("departments", c.str("id"));
        if (dept == null) {
            throw Endpoints.err("部门不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : departments(Store.s(dept, "enterpriseId"))) {
            if (Store.s(dept, "id").equals(Store.s(d, "parentId"))) {
                rows.add(entry(d, 1));
            }
        }
        for (JsonObject user : members(Store.s(dept, "enterpriseId"))) {
            if (Store.s(dept, "id").equals(Store.s(user, "departmentId"))) {
                rows.add(entry(user, 0));
            }
        }
        return Store.page(rows, c.body);
    }

    /** {enterpriseId, name (part of a member's name)} -> SearchDepartmentInfoResponseModel: [{id, name, departmentName}]. */
    private Object queryDepartmentByEnterpriseId(Call c) {
        JsonObject enterprise = enterprise(c);
        String name = c.str("name") == null ? "" : c.str("name");
        JsonArray out = new JsonArray();
        for (JsonObject user : members(Store.s(enterprise, "id"))) {
            if (Store.s(user, "name") != null && Store.s(user, "name").contains(name)) {
                JsonObject r = Store.pick(user, "id", "name");
                JsonObject dept = db().byId("departments", Store.s(user, "departmentId"));
                r.addProperty("departmentName", dept == null ? "" : Store.s(dept, "name"));
                out.add(r);
            }
        }
        return out;
    }

    private JsonObject enterprise(Call c) {
        if (c.str("enterpriseId") == null) {
            throw Endpoints.err("请先完成企业认证");
        }
        JsonObject enterprise = db().byId("enterprises", c.str("enterpriseId"));
        if (enterprise == null) {
            throw Endpoints.err("企业不存在");
        }
        return enterprise;
    }

    private List<JsonObject> departments(String enterpriseId) {
        List<JsonObject> rows = new ArrayList<>(db().all("departments"));
        rows.removeIf(d -> !enterpriseId.equals(Store.s(d, "enterpriseId")));
        return Store.sort(rows, "id", false);
    }

    private List<JsonObject> members(String enterpriseId) {
        List<JsonObject> rows = new ArrayList<>(db().all("users"));
        rows.removeIf(u -> !enterpriseId.equals(Store.s(u, "enterpriseId")));
        return Store.sort(rows, "id", false);
    }

    private static boolean isFirstFloor(JsonObject dept) {
        String parent = Store.s(dept, "parentId");
        return parent == null || parent.isEmpty() || parent.equals("0");
    }

    private static JsonObject entry(JsonObject row, int itemType) {
        JsonObject r = Store.pick(row, "id", "name");
        r.addProperty("itemType", itemType);
        return r;
    }

    // ---------------------------------------------------------------- news

    /** RequestSearchArticleModel {title (part of it), pageNum, pageSize} -> SearchArticleResponseModel {list, totalCount}, newest first. */
    private Object searchArticles(Call c) {
        if (c.str("title") == null) {
            throw Endpoints.err("请输入搜索内容");
        }
        JsonObject req = new JsonObject();
        req.addProperty("keyword", c.str("title"));
        List<JsonObject> rows = Store.sort(db().query("articles", req, TITLE), "createTime", true);
        return Store.page(rows, c.body, ARTICLE);
    }

    /** Empty body -> AdvisoryDataResponseModel {advertisementList}: the enabled ads of the advisory position (5), by sort. */
    private Object queryNews(Call c) {
        JsonObject req = new JsonObject();
        req.addProperty("dictValue", "5");
        req.addProperty("status", "1");
        JsonObject r = new JsonObject();
        r.add("advertisementList", Store.pickAll(Store.sort(db().query("advertisements", req, NAME), "sort", false),
                "imgUrl", "linkAddress"));
        return r;
    }

    // ---------------------------------------------------------------- favourites

    /** RequestIsFavoriteModel {collectId, memberId, type} -> IsFavoriteResponseModel {isFavorite}. */
    private Object isFavorite(Call c) {
        JsonObject user = common.requireUser(c, "memberId");
        JsonObject r = new JsonObject();
        r.addProperty("isFavorite", favourite(user, c.str("collectId"), type(c)) != null);
        return r;
    }

    /** RequestFavoriteModel {collectId, type, memberId} -> BaseActModel: adds the favourite, or removes it when there. */
    private Object addOrCancelFavorite(Call c) {
        JsonObject user = common.requireUser(c, "memberId");
        String type = type(c);
        if (target(c.str("collectId"), type) == null) {
            throw Endpoints.err("收藏的内容不存在");
        }
        JsonObject old = favourite(user, c.str("collectId"), type);
        if (old != null) {
            db().delete("favorites", Store.s(old, "id"));
            c.msg = "取消收藏";
            return null;
        }
        JsonObject row = new JsonObject();
        row.addProperty("memberId", Store.s(user, "id"));
        row.addProperty("collectId", c.str("collectId"));
        row.addProperty("type", type);
        row.addProperty("createTime", Store.now());
        db().insert("favorites", row);
        c.msg = "收藏成功";
        return null;
    }

    /**
     * RequestFavoriteListModel {memberId, pageNum, pageSize} -> FavoriteListResponseModel {list}:
     * the favourites' contents, latest saved first; id is the content's id.
     */
    private Object queryFavorites(Call c) {
        JsonObject user = common.requireUser(c, "memberId");
        JsonObject req = new JsonObject();
        req.addProperty("memberId", Store.s(user, "id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : Store.sort(db().query("favorites", req, TITLE), "id", true)) {
            JsonObject target = target(Store.s(f, "collectId"), Store.s(f, "type"));
            if (target == null) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", Store.s(target, "id"));
            r.addProperty("type", Store.s(f, "type"));
            r.addProperty("title", first(target, "title", "noticeName", "trainName"));
            r.addProperty("content", first(target, "content", "noticeContent", "trainContent"));
            r.addProperty("imgStyle", target.has("imgStyle") ? Store.s(target, "imgStyle") : "0");
            r.addProperty("imgUrl", first(target, "imgUrl"));
            r.addProperty("createTime", Store.s(target, "createTime"));
            rows.add(r);
        }
        return Store.page(rows, c.body);
    }

    private static String type(Call c) {
        return c.str("type") == null ? "1" : c.str("type");
    }

    private JsonObject favourite(JsonObject user, String collectId, String type) {
        for (JsonObject f : db().all("favorites")) {
            if (Store.s(user, "id").equals(Store.s(f, "memberId")) && type.equals(Store.s(f, "type"))
                    && collectId != null && collectId.equals(Store.s(f, "collectId"))) {
                return f;
            }
        }
        return null;
    }

    /** The content a favourite of that type points at, or null. */
    private JsonObject target(String id, String type) {
        int t = "2".equals(type) ? 1 : "3".equals(type) ? 2 : "1".equals(type) ? 0 : -1;
        if (t < 0) {
            return null;
        }
        for (String table : TARGETS[t]) {
            JsonObject row = db().byId(table, id);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    private static String first(JsonObject row, String... fields) {
        for (String f : fields) {
            if (Store.s(row, f) != null) {
                return Store.s(row, f);
            }
        }
        return "";
    }
}
