/*
 * Holds a setting name paired with a Boolean flag that may be null, with a no-argument constructor
 * and plain accessors for filling both fields.
 */
package com.rentador.common.vo;

public class UserFeature {
    private String settingName;
    private Boolean mBoolean;

    public UserFeature(String settingName, Boolean mBoolean) {
        this.settingName = settingName;
        this.mBoolean = mBoolean;
    }

    public UserFeature() {
    }

    public String getSettingName() {
        return settingName;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public Boolean getMBoolean() {
        return mBoolean;
    }

    public void setMBoolean(Boolean mBoolean) {
        this.mBoolean = mBoolean;
    }
}
