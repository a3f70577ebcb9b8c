/*
 * Holds one lesson with getters only, so the fields are filled from outside. CourseVideoAdapter
 * matches lessons by getId.
 */
package com.welbeza.education.home.model;

import java.io.Serializable;

/**
 * One lesson of a class. The progress values are whole percentages.
 */
public class CourseModel implements Serializable {
    private String id;
    private String name;
    private String classname;
    private String lecturername;
    private String videoid;
    /**
     * Together with progress_maxvalue, a whole number and not a fraction.
     */
    private int progress_lastvalue;
    private int progress_maxvalue;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClassname() {
        return classname;
    }

    public String getLecturername() {
        return lecturername;
    }

    public String getVideoid() {
        return videoid;
    }

    public int getProgress_lastvalue() {
        return progress_lastvalue;
    }

    public int getProgress_maxvalue() {
        return progress_maxvalue;
    }
}
