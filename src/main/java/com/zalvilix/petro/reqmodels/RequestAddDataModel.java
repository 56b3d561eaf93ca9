package com.zalvilix.petro.reqmodels;

/**
 * Records that the member opened (or added) a menu entry: the menu id and its parent's id.
 */
public class RequestAddDataModel {

    private String memberId;           // 用户id
    private String serviceId;          // 菜单id
    private String parentServiceId;    // 父级菜单id

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getParentServiceId() {
        return parentServiceId;
    }

    public void setParentServiceId(String parentServiceId) {
        this.parentServiceId = parentServiceId;
    }
}
