package com.welbeza.education.mine;

/**
 * One study record: the lesson a student attended and when.
 */
public class ClassHourModel {
    private String classname;
    private String curriculum_title;
    private String classtype;
    private String datetime;

    public String getClassname() {
        return classname;
    }

    public String getCurriculum_title() {
        return curriculum_title;
    }

    public String getClasstype() {
        return classtype;
    }

    public String getDatetime() {
        return datetime;
    }
}
