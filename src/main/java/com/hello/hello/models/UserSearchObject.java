package com.hello.hello.models;

/**
 * One user of a user search: names and id, and whether it came from filtering cached results
 * rather than from the server.
 */
public class UserSearchObject {
    private String firstName;
    private String lastName;
    private String userId;
    private boolean fromFilter;

    public void setData(String firstName, String lastName, String userId) {
        setData(firstName, lastName, userId, false);
    }

    public void setData(String firstName, String lastName, String userId, boolean fromFilter) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.userId = userId;
        this.fromFilter = fromFilter;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFromFilter() {
        return fromFilter;
    }
}
