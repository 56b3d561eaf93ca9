package com.zalvilix.petro.ui.smartoffice;

import java.io.Serializable;

/**
 * One step of the department path shown above the organization list: the enterprise first, then
 * each department opened; only the last (current) step has current set.
 */
public class DepartmentLevelBean implements Serializable {

    private String name;
    private String id;
    private boolean current;

    public DepartmentLevelBean(String name, String id, boolean current) {
        this.name = name;
        this.id = id;
        this.current = current;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
