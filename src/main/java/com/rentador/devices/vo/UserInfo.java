/*
 * Plain get/set holder with no checks or defaults: every field starts null and each setter stores
 * its argument as given.
 */
package com.rentador.devices.vo;

import com.rentador.devices.UserType;

/**
 * The patient a device reading is for, the care context it belongs to and who takes it.
 */
public class UserInfo {
    private String patientId;
    /**
     * contextId and contextType are read together by the meter screens and both go into the saved
     * vital's care context; either may be null.
     */
    private String contextId;
    private String contextType;
    private UserType userType;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getContextType() {
        return contextType;
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }
}
