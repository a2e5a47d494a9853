// Stand-in for the Facebook SDK 3.x GraphUser: the account a me-request answers.
package com.facebook.model;

/**
 * A plain class with a constructor here; the real SDK's GraphUser is an interface over a graph
 * object.
 */
public class GraphUser {

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String username;
    private final String link;

    public GraphUser(String id, String firstName, String lastName, String username, String link) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.username = username;
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUsername() {
        return username;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "GraphUser{id=" + id + ", name=" + firstName + " " + lastName + "}";
    }
}
