package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubs.server.StubServer.Call;

/**
 * The endpoints of the emergency screens (events, plans, contacts, teams, notices, resources, trainings and drills), registered by their ApiService path; their seed rows are in
 * seed-emergency.json. Shared helpers (the store, the user of a call, errors) come from Endpoints.
 * <p>
 * Times are kept as "yyyy-MM-dd HH:mm:ss" text and answered as epoch milliseconds where the app's
 * models take a long. Teams hold members (emergencyTeamMembers, by teamId; memberId links an app
 * member); plans name their teams (teamIds); an event names its type (dict emergency_event_type)
 * and its plan. Only team members may create events, and only the creator may change or delete one.
 */
final class EmergencyEndpoints {

    private static final String[] EVENT_FIELDS = {"eventName", "address", "latitude", "longitude", "eventTypeId",
            "eventPlanId", "eventNotice", "eventStatus"};
    private static final String[] MEMBER_FIELDS = {"teamMemberName", "positionName", "phone"};

    private final StubServer server;
    private final Endpoints common;

    EmergencyEndpoints(StubServer server, Endpoints common) {
        this.server = server;
        this.common = common;
    }

    void register() {
        String m = "api/manage-server/";
        server.route(m + "manageEmergency/isEmergencyTeamMember", this::isTeamMember);
        server.route(m + "manageEmergencyEvent/getEmergencyEventList", this::queryEvents);
        server.route(m + "manageEmergencyEvent/getEmergencyEventDetail", this::queryEventDetail);
        server.route(m + "manageEmergencyEvent/addEmergencyEvent", c -> saveEvent(c, true));
        server.route(m + "manageEmergencyEvent/updateEmergencyEvent", c -> saveEvent(c, false));
        server.route(m + "manageEmergencyEvent/deleteEmergencyEvent", this::deleteEvent);
        server.route(m + "manageEmergencyPlan/getPlanList", this::queryPlans);
        server.route(m + "manageEmergencyPlan/getPlanDetail", this::queryPlanDetail);
        server.route(m + "manageEmergency/getContactsList", this::queryContacts);
        server.route(m + "manageEmergency/getTeamList", this::queryTeams);
        server.route(m + "manageEmergencyNotice/query", this::queryNotices);
        server.route(m + "manageEmergencyNotice/queryDetail", this::queryNoticeDetail);
        server.route(m + "manageEmergencySource/queryAppList", this::queryResourcePoints);
        server.route(m + "manageEmergencySource/queryResourceList", this::queryResources);
        server.route(m + "manageEmergencyTrain/select", this::queryTrainings);
        server.route(m + "manageEmergencyDrill/queryExistYear", this::queryDrillYears);
        server.route(m + "manageEmergencyDrill/queryDepartmentInfo", this::queryDrillDepartments);
        server.route(m + "manageEmergencyDrill/query", this::queryDrills);
        server.route(m + "manageEmergencyDrill/queryDetail", this::queryDrillDetail);
        server.route("api/user-server/enterPrise/getEnterPriseInfo", this::queryEnterprises);
    }

    // ---------------------------------------------------------------- teams and events

    /** RequestIsTeamMemberModel {teamMemberId} -> BaseActModel: 200 for a member of a team, else 500. */
    private Object isTeamMember(Call c) {
        requireTeamMember(c, "teamMemberId");
        c.msg = "是应急队伍成员";
        return null;
    }

    /**
     * RequestEmergencyEventListModel {eventName (part of the name), eventStatus, pageNum, pageSize}
     * -> EmergencyEventListResponseModel {list}, latest first.
     */
    private Object queryEvents(Call c) {
        List<JsonObject> rows = common.db().query("emergencyEvents", c.body, new String[0], "eventName");
        rows.removeIf(e -> !contains(e, "eventName", c.str("eventName")));
        JsonObject page = Store.page(Store.sort(rows, "eventTime", true), c.body, "id", "eventName",
                "createByName", "eventStatus", "eventTime", "eventEndTime");
        page.getAsJsonArray("list").forEach(e -> millis(e.getAsJsonObject(), "eventTime", "eventEndTime"));
        return page;
    }

    /** RequestEmergencyEventDetailModel {id} -> EmergencyEventDetailResponseModel with type and plan names. */
    private Object queryEventDetail(Call c) {
        JsonObject event = find("emergencyEvents", c.str("id"), "事件不存在");
        JsonObject r = Store.pick(event, "id", "eventName", "eventTime", "eventStatus", "address", "latitude",
                "longitude", "eventTypeId", "eventPlanId", "eventNotice", "createBy");
        millis(r, "eventTime");
        JsonObject type = eventType(Store.s(event, "eventTypeId"));
        r.addProperty("eventTypeName", type == null ? "" : Store.s(type, "dictLabel"));
        JsonObject plan = common.db().byId("emergencyPlans", Store.s(event, "eventPlanId"));
        r.addProperty("eventPlanName", plan == null ? "" : Store.s(plan, "planName"));
        return r;
    }

    /**
     * RequestAddEmergencyEventModel {eventName, eventTime "yyyy-MM-dd HH:mm:ss", address, latitude,
     * longitude, eventTypeId, eventPlanId, eventNotice, eventStatus, createBy (+ id, eventEndTime
     * to update)} -> BaseActModel. Adding needs a team member; updating needs the creator. An
     * ended event keeps its end time; one set back to under way loses it.
     */
    private Object saveEvent(Call c, boolean add) {
        JsonObject user = add ? requireTeamMember(c, "createBy") : common.requireUser(c, "createBy");
        JsonObject event = add ? new JsonObject() : find("emergencyEvents", c.str("id"), "事件不存在");
        if (!add && !Store.s(user, "id").equals(Store.s(event, "createBy"))) {
            throw Endpoints.err("无权限，只有创建人可以编辑");
        }
        for (String f : new String[]{"eventName", "eventTime", "eventTypeId", "eventPlanId", "eventNotice"}) {
            if (c.str(f) == null) {
                throw Endpoints.err("请填写完整的事件信息");
            }
        }
        String time = time(c.str("eventTime"));
        if (eventType(c.str("eventTypeId")) == null) {
            throw Endpoints.err("事件类型不存在");
        }
        find("emergencyPlans", c.str("eventPlanId"), "预案不存在");
        for (String f : EVENT_FIELDS) {
            event.addProperty(f, c.str(f) == null ? "" : c.str(f));
        }
        event.addProperty("eventStatus", "1".equals(c.str("eventStatus")) ? "1" : "0");
        event.addProperty("eventTime", time);
        String end = "1".equals(Store.s(event, "eventStatus")) ? Store.s(event, "eventEndTime") : "";
        if ("1".equals(Store.s(event, "eventStatus")) && (end == null || end.isEmpty())) {
            end = c.str("eventEndTime") == null ? Store.now() : time(c.str("eventEndTime"));
        }
        event.addProperty("eventEndTime", end);
        if (add) {
            event.addProperty("createBy", Store.s(user, "id"));
            event.addProperty("createByName", Store.s(user, "name"));
            common.db().insert("emergencyEvents", event);
        }
        c.msg = add ? "创建成功" : "编辑成功";
        return null;
    }

    /** RequestDelEventModel {id} + the caller's token -> BaseActModel; only the creator may delete. */
    private Object deleteEvent(Call c) {
        JsonObject user = common.requireUser(c, "memberId");
        JsonObject event = find("emergencyEvents", c.str("id"), "事件不存在");
        if (!Store.s(user, "id").equals(Store.s(event, "createBy"))) {
            throw Endpoints.err("无权限，只有创建人可以删除");
        }
        common.db().delete("emergencyEvents", Store.s(event, "id"));
        c.msg = "删除成功";
        return null;
    }

    /** RequestPlanListModel {planName (part of the name), pageNum, pageSize} -> PlanListResponseModel, newest first. */
    private Object queryPlans(Call c) {
        List<JsonObject> rows = new ArrayList<>(common.db().all("emergencyPlans"));
        rows.removeIf(p -> !contains(p, "planName", c.str("planName")));
        JsonObject page = Store.page(Store.sort(rows, "createTime", true), c.body, "id", "planName", "createName",
                "createTime");
        page.getAsJsonArray("list").forEach(p -> millis(p.getAsJsonObject(), "createTime"));
        return page;
    }

    /** RequestPlanDetailModel {id} -> PlanDetailResponseModel {planContent, list: its teams with members}. */
    private Object queryPlanDetail(Call c) {
        JsonObject plan = find("emergencyPlans", c.str("id"), "预案不存在");
        JsonArray teams = new JsonArray();
        for (JsonElement id : plan.getAsJsonArray("teamIds")) {
            JsonObject team = common.db().byId("emergencyTeams", id.getAsString());
            if (team != null) {
                JsonObject t = Store.pick(team, "teamName");
                t.add("list", Store.pickAll(members(id.getAsString()), MEMBER_FIELDS));
                teams.add(t);
            }
        }
        JsonObject r = Store.pick(plan, "planContent");
        r.add("list", teams);
        return r;
    }

    /**
     * {teamMemberName (part of the name), pageNum, pageSize} -> ContactListResponseModel: every
     * team member once (by phone), core members (isCore "1") first.
     */
    private Object queryContacts(Call c) {
        Set<String> phones = new LinkedHashSet<>();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : Store.sort(new ArrayList<>(common.db().all("emergencyTeamMembers")), "isCore", true)) {
            if (contains(m, "teamMemberName", c.str("teamMemberName")) && phones.add(Store.s(m, "phone"))) {
                rows.add(m);
            }
        }
        return Store.page(rows, c.body, "teamMemberName", "phone", "photo", "isCore");
    }

    /** RequestEmergencyTeamModel {teamName (part of the name), pageNum, pageSize} -> EmergencyTeamResponseModel with members. */
    private Object queryTeams(Call c) {
        List<JsonObject> rows = new ArrayList<>(common.db().all("emergencyTeams"));
        rows.removeIf(t -> !contains(t, "teamName", c.str("teamName")));
        JsonObject page = Store.page(Store.sort(rows, "id", false), c.body, "id", "teamName", "directorName");
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject t = e.getAsJsonObject();
            t.add("list", Store.pickAll(members(Store.s(t, "id")), MEMBER_FIELDS));
            t.remove("id");
        }
        return page;
    }

    // ---------------------------------------------------------------- notices

    /**
     * RequestEmergencyNoticeListModel {flag "1" latest | "2" history, power (role id), pageNum,
     * pageSize} -> EmergencyNoticeListResponseModel, newest first. A notice with roles in "power"
     * is shown only to those roles.
     */
    private Object queryNotices(Call c) {
        List<JsonObject> rows = common.db().query("emergencyNotices", c.body, new String[0], "power");
        JsonPrimitive role = new JsonPrimitive(String.valueOf(c.str("power")));
        rows.removeIf(n -> n.has("power") && !n.getAsJsonArray("power").contains(role));
        return Store.page(Store.sort(rows, "createTime", true), c.body, "id", "noticeName", "noticeContent",
                "enclosure", "createTime");
    }

    /** RequestEmergencyNoticeDetailModel {id} -> EmergencyNoticeDetailResponseModel {noticeContent}. */
    private Object queryNoticeDetail(Call c) {
        return Store.pick(find("emergencyNotices", c.str("id"), "通告不存在"), "noticeContent");
    }

    // ---------------------------------------------------------------- resources

    /** BasePageRequestModel {pageNum, pageSize} -> EmergencyResourcePointResponseModel {list}. */
    private Object queryResourcePoints(Call c) {
        List<JsonObject> rows = Store.sort(new ArrayList<>(common.db().all("emergencyResourcePoints")), "id", false);
        return Store.page(rows, c.body, "id", "resourcePoint", "resourceAddress", "manager", "managerPhone",
                "pointImg", "latitude", "longitude");
    }

    /** RequestResourceListModel {pointId} -> EmergencyResourceResponseModel: the point's stock. */
    private Object queryResources(Call c) {
        JsonObject point = find("emergencyResourcePoints", c.str("pointId"), "资源点不存在");
        List<JsonObject> rows = new ArrayList<>(common.db().all("emergencyResources"));
        rows.removeIf(r -> !Store.s(point, "id").equals(Store.s(r, "pointId")));
        return Store.pickAll(rows, "resourceName", "resourceModel", "resourceNum", "intactNum", "lendNum",
                "vacancyNum", "wornNum", "expireNum");
    }

    // ---------------------------------------------------------------- trainings and drills

    /**
     * RequestEmergencyTrainingModel {classification "1" public | "2" emergency, trainType (the
     * dictValue of the category), pageNum, pageSize} -> EmergencyTrainingResponseModel, newest first.
     */
    private Object queryTrainings(Call c) {
        if (c.str("classification") == null || c.str("trainType") == null) {
            throw Endpoints.err("请选择培训类别");
        }
        List<JsonObject> rows = common.db().query("emergencyTrainings", c.body, new String[0]);
        return Store.page(Store.sort(rows, "createTime", true), c.body, "id", "trainName", "trainContent");
    }

    /** Empty body -> TrainPlanYearResponseModel: the years that have drill plans, latest first. */
    private Object queryDrillYears(Call c) {
        Set<String> years = new LinkedHashSet<>();
        Store.sort(new ArrayList<>(common.db().all("emergencyDrills")), "year", true)
                .forEach(d -> years.add(Store.s(d, "year")));
        JsonArray r = new JsonArray();
        years.forEach(r::add);
        return r;
    }

    /** RequestBusinessListModel {pageNum, pageSize} -> BusinessListResponseModel {list: id, name}. */
    private Object queryEnterprises(Call c) {
        return Store.page(Store.sort(new ArrayList<>(common.db().all("enterprises")), "id", false), c.body, "id", "name");
    }

    /** RequestDepartmentListModel {enterpriseId} -> DepartmentListResponseModel: the enterprise's departments. */
    private Object queryDrillDepartments(Call c) {
        JsonObject enterprise = find("enterprises", c.str("enterpriseId"), "请选择企业");
        List<JsonObject> rows = new ArrayList<>(common.db().all("departments"));
        rows.removeIf(d -> !Store.s(enterprise, "id").equals(Store.s(d, "enterpriseId")));
        return Store.pickAll(Store.sort(rows, "id", false), "id", "name");
    }

    /** RequestEmergencyDrillModel {enterpriseId, departmentId, year, pageNum, pageSize} -> EmergencyDrillResponseModel. */
    private Object queryDrills(Call c) {
        if (c.str("enterpriseId") == null || c.str("departmentId") == null || c.str("year") == null) {
            throw Endpoints.err("请选择年度、企业和部门");
        }
        return Store.page(common.db().query("emergencyDrills", c.body, new String[0]), c.body, "trainGoal", "drillMonths");
    }

    /** RequestEmergencyDrillByIdModel {id} -> TrainPlanDrillResponseModel with enterprise and department names. */
    private Object queryDrillDetail(Call c) {
        JsonObject drill = find("emergencyDrills", c.str("id"), "训练计划不存在");
        JsonObject r = Store.pick(drill, "year", "enterpriseId", "departmentId", "trainGoal", "drillMonths");
        JsonObject enterprise = common.db().byId("enterprises", Store.s(drill, "enterpriseId"));
        JsonObject department = common.db().byId("departments", Store.s(drill, "departmentId"));
        r.addProperty("enterpriseName", enterprise == null ? "" : Store.s(enterprise, "name"));
        r.addProperty("departmentName", department == null ? "" : Store.s(department, "name"));
        return r;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject requireTeamMember(Call c, String idField) {
        JsonObject user = common.requireUser(c, idField);
        if (common.db().first("emergencyTeamMembers", "memberId", Store.s(user, "id")) == null) {
            throw Endpoints.err("非应急队伍成员");
        }
        return user;
    }

    private List<JsonObject> members(String teamId) {
        List<JsonObject> rows = new ArrayList<>(common.db().all("emergencyTeamMembers"));
        rows.removeIf(m -> !teamId.equals(Store.s(m, "teamId")));
        return Store.sort(rows, "id", false);
    }

    private JsonObject eventType(String value) {
        for (JsonObject d : common.db().all("dict")) {
            if ("emergency_event_type".equals(Store.s(d, "dictType")) && value != null
                    && value.equals(Store.s(d, "dictValue"))) {
                return d;
            }
        }
        return null;
    }

    private JsonObject find(String table, String id, String missing) {
        JsonObject row = common.db().byId(table, id);
        if (row == null) {
            throw Endpoints.err(missing);
        }
        return row;
    }

    private static boolean contains(JsonObject row, String field, String part) {
        return part == null || (Store.s(row, field) != null && Store.s(row, field).contains(part));
    }

    private static String time(String text) {
        try {
            return LocalDateTime.parse(text, Store.TIME).format(Store.TIME);
        } catch (DateTimeParseException e) {
            throw Endpoints.err("时间格式错误");
        }
    }

    /** Replaces each "yyyy-MM-dd HH:mm:ss" field of row by its epoch milliseconds (0 when empty). */
    private static void millis(JsonObject row, String... fields) {
        for (String f : fields) {
            row.addProperty(f, Store.millis(row, f));
        }
    }
}
