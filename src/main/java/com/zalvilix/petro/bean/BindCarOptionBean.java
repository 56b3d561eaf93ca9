package com.zalvilix.petro.bean;

/**
 * One row of the car binding / car info form: a text field (isEdit) or a row that opens a choice
 * (plate colour, property, model ...). isRequire shows the required mark and makes the presenter
 * reject an empty value with the hint as message. The colours are colour resource ids.
 */
public class BindCarOptionBean {

    private boolean isRequire;
    private boolean isEdit;
    private String optionName;
    private String hint;
    private String value = "";
    private boolean isEnable = true;
    private int etTextColor = android.R.color.black;
    private int etHintTextColor = android.R.color.darker_gray;

    public BindCarOptionBean(boolean isRequire, boolean isEdit, String optionName, String hint) {
        this.isRequire = isRequire;
        this.isEdit = isEdit;
        this.optionName = optionName;
        this.hint = hint;
    }

    public BindCarOptionBean(boolean isRequire, boolean isEdit, String optionName, String hint,
                             String value, boolean isEnable) {
        this(isRequire, isEdit, optionName, hint);
        this.value = value;
        this.isEnable = isEnable;
    }

    public boolean isRequire() {
        return isRequire;
    }

    public void setRequire(boolean require) {
        isRequire = require;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public int getEtTextColor() {
        return etTextColor;
    }

    public void setEtTextColor(int etTextColor) {
        this.etTextColor = etTextColor;
    }

    public int getEtHintTextColor() {
        return etHintTextColor;
    }

    public void setEtHintTextColor(int etHintTextColor) {
        this.etHintTextColor = etHintTextColor;
    }
}
