/*
 * Answers the content screens' requests from tables in the shared store reached through Endpoints,
 * with register mapping each path to a handler. Most handlers use the request body as a filter on
 * one table, sort the rows and page them with Store.page. A few join other tables: companies get a
 * count of their open positions (status "0"), applications get their position and company, and
 * projects get names for their codes through label(). Dictionary rows come from both "dict" and
 * "dictData", merged and sorted by "sort". Order services get a great-circle distance in metres
 * and are sorted nearest first, but only when the caller sends a non-zero position. insertDelivery
 * is the only handler that writes, and it refuses a second application by the same member to the
 * same position.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Call;

/**
 * The endpoints of the content screens (party building, knowledge base, recruitment, enterprise window, major projects, refuel, service points, ordering, hotels, traffic), registered by their ApiService path; their seed rows are in
 * seed-content.json. Shared helpers (the store, the user of a call, errors) come from Endpoints.
 * <p>
 * Also the dictionary (sysDict/queryDictData) of every area: the rows of the tables "dict" (each
 * area's seed adds its own) and "dictData" (seed.json), by dictType.
 */
final class ContentEndpoints {

    private static final String[] ARTICLE = {"id", "title", "imgStyle", "imgUrl", "createTime"};
    private static final String[] AD = {"imgUrl", "linkAddress"};
    private static final String[] DICT = {"dictLabel", "dictValue", "dictType", "remark", "iconClass"};
    private static final String[] JOB = {"id", "companyId", "positionName", "workYear", "education", "address",
            "salaryStart", "salaryEnd", "createTime", "label", "positionDesc", "mailBox", "phone"};
    private static final String[] NONE = {};
    private static final double EARTH_RADIUS_M = 6378137;

    private final StubServer server;
    private final Endpoints common;

    ContentEndpoints(StubServer server, Endpoints common) {
        this.server = server;
        this.common = common;
    }

    void register() {
        String m = "api/manage-server/";
        server.route(m + "sysDict/queryDictData", this::queryDictData);
        server.route(m + "articleManagement/partyWork", this::queryPartyWork);
        server.route(m + "articleManagement/knowledgeBase", this::queryKnowledgeBase);
        server.route(m + "articleManagement/knowledgeBaseArticle", this::queryKnowledgeArticles);
        server.route(m + "recruitmentEnterprises/rotation", this::queryRecruitmentRotation);
        server.route(m + "recruitmentEnterprises/query", this::queryTalentRecruitment);
        server.route(m + "positionManagement/query", this::queryJobs);
        server.route(m + "manageDelivery/insert", this::insertDelivery);
        server.route(m + "manageDelivery/query", this::queryMyDeliveries);
        server.route(m + "informationManagement/query", this::queryBusinessWindows);
        server.route(m + "majorProject/queryList", this::queryProjectList);
        server.route(m + "majorProject/queryDetail", this::queryProjectProgress);
        server.route(m + "refuelManagement/query", c -> Store.page(db().query("refuels", c.body, NONE), c.body));
        server.route(m + "manageConvenience/query", c -> Store.page(db().query("conveniences", c.body, NONE), c.body));
        server.route(m + "manageOrder/query", this::queryOrderServices);
        server.route(m + "hotelManagement/queryList", c -> Store.page(db().query("hotels", c.body, NONE), c.body));
        server.route(m + "shuttleManagement/query", c -> Store.page(db().query("shuttles", c.body, NONE), c.body));
        server.route(m + "shuttleManagement/appQueryCommuterNum", this::queryCommuterNum);
    }

    private Store db() {
        return common.db();
    }

    /** RequestDictDataModel {dictType, pageNum, pageSize} -> DictDataResponseModel {list} by sort. */
    private Object queryDictData(Call c) {
        if (c.str("dictType") == null) {
            throw Endpoints.err("字典类型不能为空");
        }
        return Store.page(dict(c.str("dictType")), c.body, DICT);
    }

    private List<JsonObject> dict(String type) {
        JsonObject req = new JsonObject();
        req.addProperty("dictType", type);
        List<JsonObject> rows = db().query("dict", req, NONE);
        rows.addAll(db().query("dictData", req, NONE));
        return Store.sort(rows, "sort", false);
    }

    /** Advertisements of one position (dictValue), by sort, as {imgUrl, linkAddress}. */
    private JsonArray ads(String position) {
        JsonObject req = new JsonObject();
        req.addProperty("dictValue", position);
        return Store.pickAll(Store.sort(db().query("advertisements", req, NONE), "sort", false), AD);
    }

    /** Empty body -> PartyWorkResponseModel {advertisementList, articleList (newest 5 of the types), types}. */
    private Object queryPartyWork(Call c) {
        List<JsonObject> types = dict("party_work_type");
        JsonObject req = new JsonObject();
        JsonArray values = new JsonArray();
        types.forEach(t -> values.add(Store.s(t, "dictValue")));
        req.add("dictValue", values);
        List<JsonObject> articles = Store.sort(db().query("articles", req, NONE), "createTime", true);
        JsonObject r = new JsonObject();
        r.add("advertisementList", ads("2"));
        r.add("articleList", Store.pickAll(articles.subList(0, Math.min(5, articles.size())), "id", "title"));
        r.add("types", Store.pickAll(types, "dictLabel", "dictValue", "iconClass"));
        return r;
    }

    /** Empty body -> KnowledgeBaseInfoResponseModel {advertisementList, types: sections (remark) with their types}. */
    private Object queryKnowledgeBase(Call c) {
        Map<String, JsonArray> sections = new LinkedHashMap<>();
        for (JsonObject t : dict("knowledge_type")) {
            sections.computeIfAbsent(Store.s(t, "remark"), k -> new JsonArray()).add(Store.pick(t, "dictLabel", "dictValue"));
        }
        JsonArray types = new JsonArray();
        sections.forEach((label, children) -> {
            JsonObject section = new JsonObject();
            section.addProperty("dictLabel", label);
            section.add("children", children);
            types.add(section);
        });
        JsonObject r = new JsonObject();
        r.add("advertisementList", ads("4"));
        r.add("types", types);
        return r;
    }

    /** RequestKnowledgeListModel {dictValue, pageNum, pageSize} -> KnowledgeListResponseModel {list}, newest first. */
    private Object queryKnowledgeArticles(Call c) {
        return Store.page(Store.sort(db().query("knowledgeArticles", c.body, NONE), "createTime", true), c.body, ARTICLE);
    }

    /** Empty body -> RecruitmentExterprisesInfoResponseModel {advertisementList, articleList: current notices}. */
    private Object queryRecruitmentRotation(Call c) {
        JsonObject req = new JsonObject();
        req.addProperty("dictType", "recruit_type");
        req.addProperty("status", "0");
        List<JsonObject> notices = db().query("articles", req, NONE);
        JsonObject r = new JsonObject();
        r.add("advertisementList", ads("3"));
        r.add("articleList", Store.pickAll(Store.sort(notices, "createTime", true), "title"));
        return r;
    }

    /** RequestEnterpriseRecruitmentModel {pageNum, pageSize} -> TalentRecruitmentResponseModel; number = open positions. */
    private Object queryTalentRecruitment(Call c) {
        JsonObject page = Store.page(Store.sort(db().query("recruitmentEnterprises", c.body, NONE), "sort", false), c.body,
                "companyId", "companyName", "picture", "scale", "label");
        page.getAsJsonArray("list").forEach(e -> {
            JsonObject company = e.getAsJsonObject();
            company.addProperty("number", String.valueOf(openJobs(Store.s(company, "companyId")).size()));
        });
        return page;
    }

    private List<JsonObject> openJobs(String companyId) {
        JsonObject req = new JsonObject();
        req.addProperty("companyId", companyId);
        req.addProperty("status", "0");
        return db().query("positions", req, NONE);
    }

    /** RequestJobListModel {id | companyId, pageNum, pageSize} -> JobListResponseModel, open positions newest first. */
    private Object queryJobs(Call c) {
        JsonObject req = c.body.deepCopy();
        req.addProperty("status", "0");
        List<JsonObject> rows = db().query("positions", req, NONE, "companyName");
        if (c.str("id") != null && rows.isEmpty()) {
            throw Endpoints.err("该职位已下架");
        }
        return Store.page(Store.sort(rows, "createTime", true), c.body, JOB);
    }

    /** RequestInsertDeliveryModel -> BaseActModel: the member applies to an open position with an uploaded résumé, once. */
    private Object insertDelivery(Call c) {
        JsonObject user = common.requireUser(c, "memberId");
        JsonObject job = db().byId("positions", c.str("positionId"));
        if (job == null || !"0".equals(Store.s(job, "status"))) {
            throw Endpoints.err("该职位已下架");
        }
        if (c.str("resume") == null) {
            throw Endpoints.err("请上传简历");
        }
        String memberId = Store.s(user, "id");
        for (JsonObject d : db().all("deliveries")) {
            if (memberId.equals(Store.s(d, "memberId")) && Store.s(job, "id").equals(Store.s(d, "positionId"))) {
                throw Endpoints.err("您已投递过该职位");
            }
        }
        JsonObject d = Store.pick(c.body, "deliver", "phone", "resume", "resumeName");
        d.addProperty("memberId", memberId);
        d.addProperty("positionId", Store.s(job, "id"));
        d.addProperty("companyId", Store.s(job, "companyId"));
        d.addProperty("createTime", Store.now());
        db().insert("deliveries", d);
        c.msg = "投递成功";
        return null;
    }

    /** RequestMyDeliverModel {memberId, pageNum, pageSize} -> MyDeliverResponseModel: the member's applications, newest first. */
    private Object queryMyDeliveries(Call c) {
        String memberId = Store.s(common.requireUser(c, "memberId"), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : db().all("deliveries")) {
            JsonObject job = db().byId("positions", Store.s(d, "positionId"));
            if (memberId.equals(Store.s(d, "memberId")) && job != null) {
                JsonObject row = Store.pick(job, "positionName", "workYear", "education", "salaryStart", "salaryEnd");
                row.addProperty("positionId", Store.s(job, "id"));
                JsonObject company = db().first("recruitmentEnterprises", "companyId", Store.s(job, "companyId"));
                row.addProperty("companyName", company == null ? "" : Store.s(company, "companyName"));
                row.addProperty("createTime", Store.s(d, "createTime"));
                rows.add(row);
            }
        }
        return Store.page(Store.sort(rows, "createTime", true), c.body);
    }

    /** RequestBusinessWindowListModel {companyName: part of the name, pageNum, pageSize} -> BusinessWindowListResponseModel. */
    private Object queryBusinessWindows(Call c) {
        String name = c.str("companyName");
        List<JsonObject> rows = db().query("businessWindows", c.body, NONE, "companyName");
        rows.removeIf(r -> name != null && !Store.s(r, "companyName").contains(name));
        return Store.page(Store.sort(rows, "sort", false), c.body, "id", "companyName", "address", "industryType",
                "enterprisePicture", "latitude", "longitude");
    }

    /** RequestProjectListModel {type, constructionMode, constructionNature, name: part of it, page} -> ProjectListResponseModel. */
    private Object queryProjectList(Call c) {
        String name = c.str("name");
        List<JsonObject> rows = db().query("majorProjects", c.body, NONE, "name");
        rows.removeIf(r -> name != null && !Store.s(r, "name").contains(name));
        JsonObject page = Store.page(Store.sort(rows, "sort", false), c.body, "id", "name", "type");
        page.getAsJsonArray("list").forEach(e -> {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("typeName", label("big_project_type", Store.s(p, "type")));
            p.remove("type");
        });
        return page;
    }

    /** RequestProjectProcessModel {id} -> ProjectProcessResponseModel {detail (labels for codes), list: progress newest first}. */
    private Object queryProjectProgress(Call c) {
        JsonObject project = db().byId("majorProjects", c.str("id"));
        if (project == null) {
            throw Endpoints.err("项目不存在");
        }
        JsonObject detail = Store.pick(project, "name", "totalInvestment", "term", "content", "constructionUnit",
                "responsibleUnit", "leader", "projectLeader", "phone", "keyProject", "remarks");
        detail.addProperty("type", label("big_project_type", Store.s(project, "type")));
        detail.addProperty("constructionMode", label("big_project_build_type", Store.s(project, "constructionMode")));
        detail.addProperty("constructionNature", label("big_project_build_nature", Store.s(project, "constructionNature")));
        JsonObject req = new JsonObject();
        req.addProperty("projectId", Store.s(project, "id"));
        JsonObject r = new JsonObject();
        r.add("detail", detail);
        r.add("list", Store.pickAll(Store.sort(db().query("projectProgress", req, NONE), "createTime", true), "schedule", "picture"));
        return r;
    }

    private String label(String type, String value) {
        for (JsonObject d : dict(type)) {
            if (Store.s(d, "dictValue").equals(value)) {
                return Store.s(d, "dictLabel");
            }
        }
        return "";
    }

    /**
     * RequestOrderServiceModel {longitudePeople, latitudePeople, pageNum, pageSize} -> OrderServiceResponseModel:
     * with a position, each place's distance in metres from it, nearest first.
     */
    private Object queryOrderServices(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        double lat = num(c.body, "latitudePeople");
        double lng = num(c.body, "longitudePeople");
        for (JsonObject o : db().query("orderServices", c.body, NONE)) {
            JsonObject row = Store.pick(o, "cover", "name", "businessHour", "phone", "longitude", "latitude");
            if (lat != 0 || lng != 0) {
                row.addProperty("distance", Math.round(distance(lat, lng, num(o, "latitude"), num(o, "longitude"))));
            }
            rows.add(row);
        }
        return Store.page(Store.sort(rows, "distance", false), c.body);
    }

    private static double num(JsonObject row, String field) {
        try {
            return Store.s(row, field) == null ? 0 : Double.parseDouble(Store.s(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    /** BasePageRequestModel -> CommuterNumResponseModel: enterprises with their number of commuter lines. */
    private Object queryCommuterNum(Call c) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject s : db().all("shuttles")) {
            if ("1".equals(Store.s(s, "type"))) {
                counts.merge(Store.s(s, "enterpriseId"), 1, Integer::sum);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        counts.forEach((id, n) -> {
            JsonObject e = db().byId("enterprises", id);
            JsonObject row = new JsonObject();
            row.addProperty("enterpriseId", id);
            row.addProperty("enterpriseName", e == null ? "" : Store.s(e, "name"));
            row.addProperty("nums", String.valueOf(n));
            rows.add(row);
        });
        return Store.page(rows, c.body);
    }
}
