/*
 * Holds a school from the list: its id and its displayed name.
 */
package com.welbeza.education.home.model;

public class SchoolModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
