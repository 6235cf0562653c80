/*
 * A user as the users API sends it and as the member lists show it: id, names and type (PATIENT,
 * GUARDIAN, CARE_TAKER), with a selection flag for lists where users are ticked.
 */
package com.rentador.common.vo;

public class User {
    private String id;
    private String firstName;
    private String lastName;
    private String type;
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
