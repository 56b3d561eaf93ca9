package com.zalvilix.petro.reqmodels;

/**
 * Not a server request: it is turned into JSON with Gson and handed to an H5 page as
 * QuickBean.jsonInfo. Most callers set only token; PbCustomActivity sets only id.
 */
public class H5DangJianRequestModel {

    private String token;    // 登录token
    private String id;       // 文章id

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
