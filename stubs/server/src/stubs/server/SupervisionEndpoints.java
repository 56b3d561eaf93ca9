package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer.Call;

/**
 * The endpoints of the supervision screens (one-key alarm, sign-in, staff positions, video/perimeter monitoring, assets, inspections), registered by their ApiService path; their seed rows are in
 * seed-supervision.json. Shared helpers (the store, the user of a call, errors) come from Endpoints.
 * <p>
 * Alarm types are the dict rows of type alarm_type. A member's last uploaded position is one row
 * of memberPositions. Sign-ins are one a day per identity. Assets name their category, system
 * and project by id. Inspection tasks list their members (memberIds); times are kept as
 * "yyyy-MM-dd HH:mm:ss" text and answered as epoch milliseconds. A task goes 1 (not started) ->
 * 2 (started by one of its members, who is then "processing" it) -> 3 (finished by that member).
 */
final class SupervisionEndpoints {

    private static final String[] NAME = {"name"};
    private static final String LOCATION = "位置信息不完整";
    private static final String[] ALARM_FIELDS = {"alarmTypeId", "typeName", "alarmAddress", "createTime"};
    private static final String[] ASSET_FIELDS = {"name", "location", "status", "latitude", "longitude", "index_code",
            "category_id", "sys_id", "maintenance_date", "installed_at", "purchase_date", "purchase_cost", "manager",
            "ip", "notes"};
    private static final String[] TASK_FIELDS = {"taskName", "taskContent", "dictLabel", "nameGroup", "status"};

    private final StubServer server;
    private final Endpoints common;

    SupervisionEndpoints(StubServer server, Endpoints common) {
        this.server = server;
        this.common = common;
    }

    void register() {
        String m = "api/manage-server/";
        server.route("api/user-server/app_member/uploadPosition", this::uploadPosition);
        server.route("api/user-server/app_member/queryAppMemberInfo", this::queryMemberPositions);
        server.route(m + "oneKeyAlarm/addAlarmRecord", this::addAlarm);
        server.route(m + "oneKeyAlarm/getAlarmRecord", this::queryAlarms);
        server.route("api/shihua-server/sign/getSignStatus", this::signStatus);
        server.route("api/shihua-server/sign/signIn", this::signIn);
        server.route(m + "assets/queryTypes", this::queryAssetTypes);
        server.route(m + "assets/queryAssetsList", this::queryAssets);
        server.route(m + "manageEmergencyInspect/appQueryNum", this::countInspections);
        server.route(m + "manageEmergencyInspect/appQueryList", this::queryInspections);
        server.route(m + "manageEmergencyInspect/appQueryById", this::queryInspection);
        server.route(m + "manageEmergencyInspect/appDealInspect", this::dealInspection);
        server.route("zcgl/mpsh/client/camera/preview", this::cameraPreview);
    }

    // ---------------------------------------------------------------- positions

    /** {id, latitude, longitude} -> BaseActModel; keeps the member's last position. */
    private Object uploadPosition(Call c) {
        JsonObject user = common.requireUser(c, "id");
        double lat = number(c, "latitude", LOCATION);
        double lng = number(c, "longitude", LOCATION);
        JsonObject row = common.db().first("memberPositions", "memberId", Store.s(user, "id"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("memberId", Store.s(user, "id"));
            common.db().insert("memberPositions", row);
        }
        row.addProperty("latitude", String.valueOf(lat));
        row.addProperty("longitude", String.valueOf(lng));
        row.addProperty("updateTime", Store.now());
        c.msg = "上传成功";
        return null;
    }

    /** {name (part of the member's name, may be empty)} -> AppMemberInfoResponseModel: [{latitude, longitude}]. */
    private Object queryMemberPositions(Call c) {
        JsonObject req = new JsonObject();
        if (c.str("name") != null) {
            req.addProperty("keyword", c.str("name"));
        }
        JsonArray out = new JsonArray();
        for (JsonObject user : common.db().query("users", req, NAME)) {
            JsonObject p = common.db().first("memberPositions", "memberId", Store.s(user, "id"));
            if (p != null) {
                out.add(Store.pick(p, "latitude", "longitude"));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- one-key alarm

    /**
     * RequestAlarmModel {alarmTypeId, alarmAddress, alarmDetailAddress, name, phone, latitude,
     * longitude} -> BaseActModel.
     */
    private Object addAlarm(Call c) {
        JsonObject type = alarmType(c.str("alarmTypeId"));
        if (type == null) {
            throw Endpoints.err("请选择报警类型");
        }
        if (c.str("alarmDetailAddress") == null) {
            throw Endpoints.err("详细地址不能为空");
        }
        if (c.str("phone") == null) {
            throw Endpoints.err("请先登录");
        }
        double lat = number(c, "latitude", LOCATION);
        double lng = number(c, "longitude", LOCATION);
        if (lat == 0 && lng == 0) {
            throw Endpoints.err("请选择报警地点");
        }
        JsonObject row = new JsonObject();
        row.addProperty("alarmTypeId", Store.s(type, "dictValue"));
        row.addProperty("typeName", Store.s(type, "dictLabel"));
        row.addProperty("alarmAddress", c.str("alarmAddress") == null ? c.str("alarmDetailAddress") : c.str("alarmAddress"));
        row.addProperty("alarmDetailAddress", c.str("alarmDetailAddress"));
        row.addProperty("name", c.str("name") == null ? "" : c.str("name"));
        row.addProperty("phone", c.str("phone"));
        row.addProperty("latitude", lat);
        row.addProperty("longitude", lng);
        row.addProperty("createTime", Store.now());
        common.db().insert("alarmRecords", row);
        c.msg = "报警成功，请保持电话畅通";
        return null;
    }

    /** RequestAlarmRecordModel {name, phone, pageNum, pageSize} -> AlarmRecordResponseModel {list}, latest first. */
    private Object queryAlarms(Call c) {
        if (c.str("phone") == null) {
            throw Endpoints.err("请先登录");
        }
        List<JsonObject> rows = common.db().query("alarmRecords", c.body, new String[0]);
        JsonObject page = Store.page(Store.sort(rows, "createTime", true), c.body, ALARM_FIELDS);
        if (page.getAsJsonArray("list").size() == 0) {
            c.msg = "暂无报警记录";
        }
        return page;
    }

    private JsonObject alarmType(String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject d : common.db().all("dict")) {
            if ("alarm_type".equals(Store.s(d, "dictType")) && value.equals(Store.s(d, "dictValue"))) {
                return d;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- sign-in

    /** {identity} -> BaseActModel: msg tells whether the member has signed in today. */
    private Object signStatus(Call c) {
        c.msg = signedToday(signer(c)) ? "今日已签到" : "今日未签到";
        return null;
    }

    /** {identity, signInPlace, longitude, latitude} -> BaseActModel; once a day. */
    private Object signIn(Call c) {
        JsonObject user = signer(c);
        if (c.str("signInPlace") == null) {
            throw Endpoints.err("签到地点不能为空");
        }
        double lat = number(c, "latitude", LOCATION);
        double lng = number(c, "longitude", LOCATION);
        if (signedToday(user)) {
            throw Endpoints.err("今日已签到，请勿重复签到");
        }
        JsonObject row = new JsonObject();
        row.addProperty("memberId", Store.s(user, "id"));
        row.addProperty("identity", Store.s(user, "identity"));
        row.addProperty("signInPlace", c.str("signInPlace"));
        row.addProperty("latitude", lat);
        row.addProperty("longitude", lng);
        row.addProperty("signDate", LocalDate.now().toString());
        row.addProperty("createTime", Store.now());
        common.db().insert("signIns", row);
        c.msg = "签到成功";
        return null;
    }

    /** The member by token, which must hold the identity sent; else by the identity. */
    private JsonObject signer(Call c) {
        String identity = c.str("identity");
        if (identity == null) {
            throw Endpoints.err("身份信息缺失，请先实名认证");
        }
        JsonObject user = c.token() != null ? common.requireUser(c, "memberId")
                : common.db().first("users", "identity", identity);
        if (user == null || !identity.equals(Store.s(user, "identity"))) {
            throw Endpoints.err("身份信息不符");
        }
        return user;
    }

    private boolean signedToday(JsonObject user) {
        String today = LocalDate.now().toString();
        for (JsonObject s : common.db().all("signIns")) {
            if (Store.s(user, "id").equals(Store.s(s, "memberId")) && today.equals(Store.s(s, "signDate"))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- assets

    /** Empty body -> AssetsListTypeFilterResponseModel {categories [{id, name}], sysdata [{id, label}], projects [{id, name}]}. */
    private Object queryAssetTypes(Call c) {
        JsonObject r = new JsonObject();
        r.add("categories", Store.pickAll(common.db().all("assetCategories"), "id", "name"));
        r.add("sysdata", Store.pickAll(common.db().all("assetSystems"), "id", "label"));
        r.add("projects", Store.pickAll(common.db().all("assetProjects"), "id", "name"));
        return r;
    }

    /**
     * RequestAssetsListModel {sys_id, project_id, category_id, status ("0" normal, "1" damaged),
     * pageNum, pageSize} -> AssetsListResponseModel {list}.
     */
    private Object queryAssets(Call c) {
        String status = c.str("status");
        if (status != null && !status.equals("0") && !status.equals("1")) {
            throw Endpoints.err("资产状态无效");
        }
        return Store.page(common.db().query("assets", c.body, NAME), c.body, ASSET_FIELDS);
    }

    /**
     * The camera platform's preview call (its path on camera_preview_url), form field indexCode ->
     * MonitorUrlResponseModel sent whole: {code 200, msg, data {url}} with the camera's stream
     * address on this server, or for no seeded asset of that index code {code 404, msg, errmsg}.
     */
    private Object cameraPreview(Call c) {
        c.whole = true;
        JsonObject camera = common.db().first("assets", "index_code", c.str("indexCode"));
        JsonObject reply = new JsonObject();
        reply.addProperty("code", camera == null ? 404 : 200);
        reply.addProperty("msg", camera == null ? "fail" : "success");
        if (camera == null) {
            reply.addProperty("errmsg", "监控点不存在");
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("url", server.baseUrl() + "openUrl/" + Store.s(camera, "index_code"));
            reply.add("data", data);
        }
        return reply;
    }

    // ---------------------------------------------------------------- inspections

    /** RequestInspectNumModel {memberId} -> InspectNumResponseModel: [{status, nums}] of the member's tasks. */
    private Object countInspections(Call c) {
        JsonObject user = common.requireUser(c, "memberId");
        JsonArray out = new JsonArray();
        for (String status : new String[]{"1", "2", "3"}) {
            int n = 0;
            for (JsonObject t : tasksOf(user)) {
                n += status.equals(Store.s(t, "status")) ? 1 : 0;
            }
            JsonObject r = new JsonObject();
            r.addProperty("status", status);
            r.addProperty("nums", n);
            out.add(r);
        }
        return out;
    }

    /**
     * RequestInspectModel {taskName (part of it), status, startTime, endTime (epoch millis: the
     * planned start lies between), pageNum, pageSize} -> InspectResponseModel {list} of the
     * caller's tasks, latest start first.
     */
    private Object queryInspections(Call c) {
        JsonObject user = common.requireUser(c, "memberId");
        String name = c.str("taskName");
        String status = c.str("status");
        long from = c.str("startTime") == null ? Long.MIN_VALUE : (long) number(c, "startTime", "时间格式错误");
        long to = c.str("endTime") == null ? Long.MAX_VALUE : (long) number(c, "endTime", "时间格式错误");
        List<JsonObject> rows = tasksOf(user);
        rows.removeIf(t -> (name != null && !Store.s(t, "taskName").contains(name))
                || (status != null && !status.equals(Store.s(t, "status")))
                || Store.millis(t, "inspectStartTime") < from || Store.millis(t, "inspectStartTime") > to);
        JsonObject page = Store.page(Store.sort(rows, "inspectStartTime", true), c.body, "id");
        JsonArray list = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject t = task(Store.s(e.getAsJsonObject(), "id"));
            JsonObject r = taskReply(t);
            r.addProperty("isProcessing", "2".equals(Store.s(t, "status"))
                    && Store.s(user, "id").equals(Store.s(t, "processorId")));
            list.add(r);
        }
        page.add("list", list);
        return page;
    }

    /** RequestInspectByIdModel {id} -> QueryInspectByIdResponseModel. */
    private Object queryInspection(Call c) {
        JsonObject t = task(c.str("id"));
        if (t == null) {
            throw Endpoints.err("巡查任务不存在");
        }
        return taskReply(t);
    }

    /** RequestDealInspectModel {taskId, status: "1" start, "2" finish} -> BaseActModel. */
    private Object dealInspection(Call c) {
        JsonObject user = common.requireUser(c, "memberId");
        JsonObject t = task(c.str("taskId"));
        if (t == null) {
            throw Endpoints.err("巡查任务不存在");
        }
        if (!members(t).contains(Store.s(user, "id"))) {
            throw Endpoints.err("您不是该任务的巡查人员");
        }
        if ("1".equals(c.str("status"))) {
            if (!"1".equals(Store.s(t, "status"))) {
                throw Endpoints.err("该巡查任务已开始");
            }
            if (System.currentTimeMillis() < Store.millis(t, "inspectStartTime")) {
                throw Endpoints.err("巡查时间未到");
            }
            t.addProperty("status", "2");
            t.addProperty("processorId", Store.s(user, "id"));
            t.addProperty("startedAt", Store.now());
            c.msg = "巡查已开始";
        } else if ("2".equals(c.str("status"))) {
            if (!"2".equals(Store.s(t, "status")) || !Store.s(user, "id").equals(Store.s(t, "processorId"))) {
                throw Endpoints.err("您未开始该巡查任务");
            }
            t.addProperty("status", "3");
            t.addProperty("finishedAt", Store.now());
            c.msg = "巡查已结束";
        } else {
            throw Endpoints.err("操作类型无效");
        }
        return null;
    }

    private JsonObject task(String id) {
        return common.db().byId("inspections", id);
    }

    private List<JsonObject> tasksOf(JsonObject user) {
        List<JsonObject> rows = common.db().query("inspections", new JsonObject(), new String[0]);
        rows.removeIf(t -> !members(t).contains(Store.s(user, "id")));
        return rows;
    }

    private static List<String> members(JsonObject task) {
        String ids = Store.s(task, "memberIds");
        return ids == null ? List.of() : Arrays.asList(ids.split(","));
    }

    /** The task in the shape of the list and detail models: taskId, texts, times in millis. */
    private static JsonObject taskReply(JsonObject t) {
        JsonObject r = Store.pick(t, TASK_FIELDS);
        r.addProperty("taskId", Store.s(t, "id"));
        r.addProperty("inspectStartTime", Store.millis(t, "inspectStartTime"));
        r.addProperty("inspectEndTime", Store.millis(t, "inspectEndTime"));
        return r;
    }

    /** A number field of the request; missing or not a number is the error msg. */
    private static double number(Call c, String field, String msg) {
        try {
            return Double.parseDouble(c.str(field));
        } catch (NullPointerException | NumberFormatException e) {
            throw Endpoints.err(msg);
        }
    }
}
