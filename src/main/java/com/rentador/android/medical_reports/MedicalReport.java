/*
 * A medical report of a user as the medical reports API sends it: its name, the URL of its file and
 * when it was added.
 */
package com.rentador.android.medical_reports;

public class MedicalReport {
    private String id;
    private String userId;
    private String name;
    private String url;
    private long createdOn;

    public MedicalReport(String userId, String name, String url, long createdOn) {
        this.userId = userId;
        this.name = name;
        this.url = url;
        this.createdOn = createdOn;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getCreatedOn() {
        return createdOn;
    }
}
