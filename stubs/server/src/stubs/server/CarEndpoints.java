package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.Call;

/**
 * The endpoints of the vehicle screens (my cars, binding, violations, appeals, score management), registered by their ApiService path; their seed rows are in
 * seed-car.json. Shared helpers (the store, the user of a call, errors) come from Endpoints.
 * <p>
 * Tables: cars, carProperties, carBinds (a member's binding of a car; status "1" bound, "0"
 * unbound), illegalRecords, removeScores, appeals, and the "illegal_type" rows of dict. A car's
 * totalScore is the sum of its passed violations (status "1"), its score that less the removed
 * points.
 */
final class CarEndpoints {

    private static final int MAX_BOUND_CARS = 3;
    private static final String[] MY_CAR_FIELDS = {"id", "carNumber", "type", "licenseColor", "score", "isBlack",
            "status", "limitEndTime"};
    /** The car fields updateCarInfo may change (the plate stays). */
    private static final String[] EDITABLE = {"licenseColor", "fuelType", "carPropertyId", "carCarrid", "goodsUnit",
            "loadCapacity", "carBelong", "carModel", "carBrand", "carColor", "driverLicense", "insuranceNumber",
            "gasTestCertificate"};
    private static final String[] ILLEGAL_LIST_FIELDS = {"id", "carNumber", "illegalTypeName", "score", "status",
            "createTime"};
    private static final String[] ILLEGAL_DETAIL_FIELDS = {"carNumber", "licenseColor", "status", "illegalTypeName",
            "score", "remark", "fileUrl", "createTime", "isAppeal"};
    private static final String[] NONE = {};

    private final StubServer server;
    private final Endpoints common;

    CarEndpoints(StubServer server, Endpoints common) {
        this.server = server;
        this.common = common;
    }

    void register() {
        server.route("api/manage-server/carInfo/queryMyBindCarInfoList", this::queryMyBindCars);
        server.route("api/manage-server/carInfo/queryCarInfoDetail", this::queryCarDetail);
        server.route("api/shihua-server/declare/queryCarProperty", this::queryCarProperty);
        server.route("api/manage-server/carInfo/bindCar", this::bindCar);
        server.route("api/manage-server/carInfo/updateCarInfo", this::updateCarInfo);
        server.route("api/manage-server/carInfo/unBind", this::unbindCar);
        server.route("api/manage-server/carInfo/queryCarBindRecord", this::queryCarBindRecords);
        server.route("api/manage-server/illegalRecordInfo/queryIllegalRecordInfoList", this::queryIllegalRecords);
        server.route("api/manage-server/illegalRecordInfo/queryDetail", this::queryIllegalRecordDetail);
        server.route("api/manage-server/illegalRecordInfo/illegalRecord", this::submitIllegalRecord);
        server.route("api/manage-server/removeScore/getRemoveScoreRecordList", this::queryRemoveScoreRecords);
        server.route("api/manage-server/appealRecordInfo/addAppealRecordInfo", this::addAppealRecord);
        server.route("api/manage-server/appealRecordInfo/getAppealRecordInfoList", this::queryAppealRecords);
    }

    // ---------------------------------------------------------------- cars

    /** {memberId, pageNum, pageSize} -> MyBindCarListResponseModel {list}: the member's bound cars, latest bound first. */
    private Object queryMyBindCars(Call c) {
        JsonObject user = common.requireUser(c, "memberId");
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject bind : Store.sort(activeBinds("memberId", Store.s(user, "id")), "createTime", true)) {
            JsonObject car = db().byId("cars", Store.s(bind, "carInfoId"));
            if (car != null) {
                cars.add(withScores(car));
            }
        }
        return Store.page(cars, c.body, MY_CAR_FIELDS);
    }

    /**
     * {id} or {carNumber, licenseColor} -> CarInfoDetailResponseModel: the car with its scores and
     * property name. A plate the system doesn't know answers ok without a result (a new car).
     */
    private Object queryCarDetail(Call c) {
        JsonObject car;
        if (c.str("id") != null) {
            car = db().byId("cars", c.str("id"));
            if (car == null) {
                throw Endpoints.err("车辆不存在");
            }
        } else {
            String number = c.str("carNumber");
            if (number == null) {
                throw Endpoints.err("请输入车牌号");
            }
            car = carByPlate(number, c.str("licenseColor"));
            if (car == null) {
                c.msg = "未查询到车辆信息";
                return null;
            }
        }
        JsonObject r = withScores(car);
        JsonObject property = db().byId("carProperties", Store.s(car, "carPropertyId"));
        r.addProperty("carProperty", property == null ? "" : Store.s(property, "carProperty"));
        return r;
    }

    /** {type} ("1" ordinary, "2" hazardous goods) -> CarPropertyResponseModel: the properties of that type. */
    private Object queryCarProperty(Call c) {
        if (c.str("type") == null) {
            throw Endpoints.err("请选择车辆类型");
        }
        return Store.pickAll(Store.sort(db().query("carProperties", c.body, NONE), "id", false), "id", "carProperty");
    }

    /**
     * RequestBindCarModel -> BaseActModel. A known plate (same colour) is bound when the driving
     * licence number matches the car's and it isn't blacklisted; a new plate becomes a car of the
     * type of its property. At most three cars per member.
     */
    private Object bindCar(Call c) {
        JsonObject user = common.requireUser(c, "memberId");
        String memberId = Store.s(user, "id");
        String number = c.str("carNumber");
        String color = c.str("licenseColor");
        if (number == null || !number.matches("^\\S{7,8}$")) {
            throw Endpoints.err("车牌号格式错误");
        }
        if (color == null || !color.matches("[1-4]")) {
            throw Endpoints.err("请选择车牌颜色");
        }
        if (c.str("driverLicense") == null) {
            throw Endpoints.err("请输入行驶证编号");
        }
        if (activeBinds("memberId", memberId).size() >= MAX_BOUND_CARS) {
            throw Endpoints.err("最多绑定" + MAX_BOUND_CARS + "辆!");
        }
        JsonObject car = carByPlate(number, color);
        if (car != null) {
            if ("0".equals(Store.s(car, "isBlack"))) {
                throw Endpoints.err("该车辆已列入黑名单，无法绑定");
            }
            if (!c.str("driverLicense").equals(Store.s(car, "driverLicense"))) {
                throw Endpoints.err("行驶证不一致!");
            }
            for (JsonObject bind : activeBinds("memberId", memberId)) {
                if (Store.s(car, "id").equals(Store.s(bind, "carInfoId"))) {
                    throw Endpoints.err("该车辆已绑定");
                }
            }
        } else {
            JsonObject property = db().byId("carProperties", c.str("carPropertyId"));
            if (property == null) {
                throw Endpoints.err("请选择车辆性质");
            }
            if (c.str("insuranceNumber") == null) {
                throw Endpoints.err("请输入强制保险单号");
            }
            car = new JsonObject();
            car.addProperty("carNumber", number);
            car.addProperty("type", Store.s(property, "type"));
            car.addProperty("status", "0");
            car.addProperty("isBlack", "1");
            car.addProperty("limitEndTime", 0);
            for (String f : EDITABLE) {
                car.addProperty(f, c.str(f) == null ? "" : c.str(f));
            }
            car.addProperty("updateTime", System.currentTimeMillis());
            db().insert("cars", car);
        }
        JsonObject bind = new JsonObject();
        bind.addProperty("carInfoId", Store.s(car, "id"));
        bind.addProperty("memberId", memberId);
        bind.addProperty("status", "1");
        bind.addProperty("createTime", System.currentTimeMillis());
        bind.addProperty("unbindTime", 0);
        db().insert("carBinds", bind);
        c.msg = "绑定成功";
        return null;
    }

    /** RequestBindCarModel {id, memberId, ...} -> BaseActModel: a member changes a car bound to them (not its plate). */
    private Object updateCarInfo(Call c) {
        JsonObject car = boundCar(c);
        if (c.str("carPropertyId") == null || db().byId("carProperties", c.str("carPropertyId")) == null) {
            throw Endpoints.err("请选择车辆性质");
        }
        if (c.str("driverLicense") == null) {
            throw Endpoints.err("请输入行驶证编号");
        }
        if (c.str("insuranceNumber") == null) {
            throw Endpoints.err("请输入强制保险单号");
        }
        for (String f : EDITABLE) {
            if (c.str(f) != null) {
                car.addProperty(f, c.str(f));
            }
        }
        car.addProperty("updateTime", System.currentTimeMillis());
        c.msg = "修改成功";
        return null;
    }

    /** {id, memberId} -> BaseActModel: ends the member's binding of the car. */
    private Object unbindCar(Call c) {
        boundCar(c);
        for (JsonObject bind : activeBinds("memberId", c.str("memberId"))) {
            if (c.str("id").equals(Store.s(bind, "carInfoId"))) {
                bind.addProperty("status", "0");
                bind.addProperty("unbindTime", System.currentTimeMillis());
            }
        }
        c.msg = "解绑成功";
        return null;
    }

    /** {id, pageNum, pageSize} -> CarBindRecordResponseModel {list}: who bound the car and when, latest first. */
    private Object queryCarBindRecords(Call c) {
        if (db().byId("cars", c.str("id")) == null) {
            throw Endpoints.err("车辆不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bind : Store.sort(binds("carInfoId", c.str("id")), "createTime", true)) {
            JsonObject user = db().byId("users", Store.s(bind, "memberId"));
            JsonObject r = new JsonObject();
            r.addProperty("name", user == null ? "" : Store.s(user, "name"));
            r.addProperty("identity", user == null ? "" : Store.s(user, "identity"));
            r.add("createTime", bind.get("createTime"));
            rows.add(r);
        }
        return Store.page(rows, c.body);
    }

    // ---------------------------------------------------------------- violations

    /**
     * {carNumber?, status?, pageNum, pageSize} -> CarIllegalListResponseModel {list}, latest
     * first. Without a plate (the score-management list) the caller needs role admin or score.
     */
    private Object queryIllegalRecords(Call c) {
        if (c.str("carNumber") == null) {
            requireScoreRole(c);
        }
        List<JsonObject> rows = db().query("illegalRecords", c.body, NONE);
        return Store.page(Store.sort(rows, "createTime", true), c.body, ILLEGAL_LIST_FIELDS);
    }

    /** {id} -> CarScoreDetailResponseModel: the violation and the type of its car. */
    private Object queryIllegalRecordDetail(Call c) {
        JsonObject record = db().byId("illegalRecords", c.str("id"));
        if (record == null) {
            throw Endpoints.err("记录不存在");
        }
        JsonObject r = Store.pick(record, ILLEGAL_DETAIL_FIELDS);
        JsonObject car = carByPlate(Store.s(record, "carNumber"), null);
        r.addProperty("type", car == null ? "1" : Store.s(car, "type"));
        return r;
    }

    /**
     * IllegalRecordRequestModel {carNumber, licenseColor, illegalType, score, inspectName,
     * fileUrl, remark} -> BaseActModel: records a violation for review (status "0"). Role admin
     * or score only.
     */
    private Object submitIllegalRecord(Call c) {
        requireScoreRole(c);
        String number = c.str("carNumber");
        if (number == null || !number.matches("^\\S{7,8}$")) {
            throw Endpoints.err("请输入正确的车牌号");
        }
        JsonObject type = null;
        for (JsonObject d : db().all("dict")) {
            if ("illegal_type".equals(Store.s(d, "dictType")) && Store.s(d, "dictValue").equals(c.str("illegalType"))) {
                type = d;
            }
        }
        if (type == null) {
            throw Endpoints.err("请选择违法类型");
        }
        JsonObject record = new JsonObject();
        record.addProperty("carNumber", number);
        record.addProperty("licenseColor", c.str("licenseColor") == null ? "" : c.str("licenseColor"));
        record.addProperty("illegalType", c.str("illegalType"));
        record.addProperty("illegalTypeName", Store.s(type, "dictLabel"));
        record.addProperty("score", c.str("score") == null ? Store.s(type, "remark") : c.str("score"));
        record.addProperty("status", "0");
        record.addProperty("isAppeal", "0");
        for (String f : new String[]{"remark", "inspectName", "fileUrl"}) {
            record.addProperty(f, c.str(f) == null ? "" : c.str(f));
        }
        record.addProperty("createTime", System.currentTimeMillis());
        db().insert("illegalRecords", record);
        c.msg = "添加成功";
        return null;
    }

    /** {carInfoId} -> RemoveScoreListResponseModel: the car's score removals, latest first. */
    private Object queryRemoveScoreRecords(Call c) {
        if (db().byId("cars", c.str("carInfoId")) == null) {
            throw Endpoints.err("车辆不存在");
        }
        return Store.pickAll(Store.sort(db().query("removeScores", c.body, NONE), "createTime", true),
                "remark", "score", "createTime");
    }

    // ---------------------------------------------------------------- appeals

    /**
     * {illegalRecordId, memberId, remark} -> BaseActModel: a member appeals a violation of a car
     * bound to them, once per violation.
     */
    private Object addAppealRecord(Call c) {
        JsonObject user = common.requireUser(c, "memberId");
        JsonObject record = db().byId("illegalRecords", c.str("illegalRecordId"));
        if (record == null) {
            throw Endpoints.err("违法记录不存在");
        }
        if (c.str("remark") == null) {
            throw Endpoints.err("请输入申诉内容!");
        }
        JsonObject car = carByPlate(Store.s(record, "carNumber"), null);
        boolean bound = false;
        for (JsonObject bind : activeBinds("memberId", Store.s(user, "id"))) {
            bound |= car != null && Store.s(car, "id").equals(Store.s(bind, "carInfoId"));
        }
        if (!bound) {
            throw Endpoints.err("只能申诉已绑定车辆的记录");
        }
        if (!"0".equals(Store.s(record, "isAppeal"))) {
            throw Endpoints.err("该记录已申诉，请勿重复提交");
        }
        JsonObject appeal = new JsonObject();
        appeal.addProperty("illegalRecordId", Store.s(record, "id"));
        appeal.addProperty("memberId", Store.s(user, "id"));
        appeal.addProperty("status", "0");
        appeal.addProperty("remark", c.str("remark"));
        appeal.addProperty("result", "");
        appeal.addProperty("createTime", System.currentTimeMillis());
        db().insert("appeals", appeal);
        appeal.addProperty("appealNumber", "SS" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
                + String.format("%04d", Integer.parseInt(Store.s(appeal, "id"))));
        record.addProperty("isAppeal", "1");
        c.msg = "申诉提交成功";
        return null;
    }

    /**
     * {carInfoId | appealNumber, pageNum, pageSize} -> AppealListResponseModel {list}: the appeals
     * of a car's violations (or the one numbered), latest first, each with its violation.
     */
    private Object queryAppealRecords(Call c) {
        String carNumber = null;
        if (c.str("carInfoId") != null) {
            JsonObject car = db().byId("cars", c.str("carInfoId"));
            if (car == null) {
                throw Endpoints.err("车辆不存在");
            }
            carNumber = Store.s(car, "carNumber");
        } else if (c.str("appealNumber") == null) {
            throw Endpoints.err("请选择车辆");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject appeal : Store.sort(db().query("appeals", c.body, NONE, "carInfoId"), "createTime", true)) {
            JsonObject record = db().byId("illegalRecords", Store.s(appeal, "illegalRecordId"));
            if (record == null || (carNumber != null && !carNumber.equals(Store.s(record, "carNumber")))) {
                continue;
            }
            JsonObject r = Store.pick(appeal, "appealNumber", "status", "remark", "result", "createTime");
            r.add("illegalRecordInfo", Store.pick(record, "carNumber", "illegalTypeName", "score", "remark", "fileUrl",
                    "createTime"));
            rows.add(r);
        }
        return Store.page(rows, c.body);
    }

    // ---------------------------------------------------------------- helpers

    private Store db() {
        return common.db();
    }

    /** The car with that plate (and licence colour, when given), or null. */
    private JsonObject carByPlate(String number, String color) {
        for (JsonObject car : db().all("cars")) {
            if (car.has("carNumber") && Store.s(car, "carNumber").equals(number)
                    && (color == null || color.equals(Store.s(car, "licenseColor")))) {
                return car;
            }
        }
        return null;
    }

    private List<JsonObject> binds(String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject bind : db().all("carBinds")) {
            if (value != null && value.equals(Store.s(bind, field))) {
                out.add(bind);
            }
        }
        return out;
    }

    private List<JsonObject> activeBinds(String field, String value) {
        List<JsonObject> out = binds(field, value);
        out.removeIf(b -> !"1".equals(Store.s(b, "status")));
        return out;
    }

    /** The car {id} of the call, which must be bound to the caller {memberId}. */
    private JsonObject boundCar(Call c) {
        JsonObject user = common.requireUser(c, "memberId");
        JsonObject car = db().byId("cars", c.str("id"));
        if (car == null) {
            throw Endpoints.err("车辆不存在");
        }
        for (JsonObject bind : activeBinds("memberId", Store.s(user, "id"))) {
            if (Store.s(car, "id").equals(Store.s(bind, "carInfoId"))) {
                return car;
            }
        }
        throw Endpoints.err("该车辆未绑定");
    }

    /** A copy of the car with totalScore (passed violations) and score (less the removed points). */
    private JsonObject withScores(JsonObject car) {
        int total = 0;
        for (JsonObject r : db().all("illegalRecords")) {
            if (Store.s(car, "carNumber").equals(Store.s(r, "carNumber")) && "1".equals(Store.s(r, "status"))) {
                total += Store.intOr(r, "score", 0);
            }
        }
        int removed = 0;
        for (JsonObject r : db().all("removeScores")) {
            if (Store.s(car, "id").equals(Store.s(r, "carInfoId"))) {
                removed += Store.intOr(r, "score", 0);
            }
        }
        JsonObject out = car.deepCopy();
        out.addProperty("totalScore", String.valueOf(total));
        out.addProperty("score", String.valueOf(Math.max(0, total - removed)));
        return out;
    }

    /** The caller (by token) when their roles hold admin or score. */
    private JsonObject requireScoreRole(Call c) {
        JsonObject user = common.requireUser(c, "memberId");
        JsonArray roles = user.getAsJsonArray("roles");
        for (JsonElement role : roles == null ? new JsonArray() : roles) {
            if (role.getAsString().contains("admin") || role.getAsString().contains("score")) {
                return user;
            }
        }
        throw new ApiError(403, "无权进行记分管理");
    }
}
