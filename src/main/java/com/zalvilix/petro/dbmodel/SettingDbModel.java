/*
 * Single-column LitePal table for the message push switch, kept as a string whose column defaults
 * to "1".
 */
package com.zalvilix.petro.dbmodel;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class SettingDbModel extends LitePalSupport {

    /**
     * 是否开启消息推送
     */
    @Column(defaultValue = "1")
    private String is_open_message;

    public String getIs_open_message() {
        return is_open_message;
    }

    public void setIs_open_message(String is_open_message) {
        this.is_open_message = is_open_message;
    }
}
