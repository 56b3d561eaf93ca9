/*
 * Single-column LitePal table holding the first-open marker as a string, with the column
 * defaulting to "1".
 */
package com.zalvilix.petro.dbmodel;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class PrivacyPolicyDbModel extends LitePalSupport {
    @Column(defaultValue = "1")
    private String is_first_open;

    public String getIs_first_open() {
        return is_first_open;
    }

    public void setIs_first_open(String is_first_open) {
        this.is_first_open = is_first_open;
    }
}
