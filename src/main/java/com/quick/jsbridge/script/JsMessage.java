package com.quick.jsbridge.script;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One bridge message, in either direction. A call names a handler and may carry a callbackId; a
 * reply carries the responseId of the call it answers and its responseData.
 */
public class JsMessage {
    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /** Null fields are left out. */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("callbackId", callbackId);
            json.putOpt("responseId", responseId);
            json.putOpt("responseData", responseData);
            json.putOpt("data", data);
            json.putOpt("handlerName", handlerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Reads the page's queue, a JSON array of messages. Object or number values of data and
     * responseData are kept as their JSON text. Text that is not a JSON array gives an empty list.
     */
    public static List<JsMessage> toObjectList(String json) {
        List<JsMessage> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                JsMessage m = new JsMessage();
                m.callbackId = text(o, "callbackId");
                m.responseId = text(o, "responseId");
                m.responseData = text(o, "responseData");
                m.data = text(o, "data");
                m.handlerName = text(o, "handlerName");
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static String text(JSONObject o, String key) {
        return o.isNull(key) ? null : o.opt(key).toString();
    }
}
