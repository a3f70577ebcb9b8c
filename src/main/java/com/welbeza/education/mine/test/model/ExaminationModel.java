/*
 * Holds one test paper: name, subject, total score and state, with getters only.
 */
package com.welbeza.education.mine.test.model;

public class ExaminationModel {
    private String id;
    private String name;
    /**
     * Kept apart from test_state; nothing here derives one from the other.
     */
    private boolean submit;
    private String total_score;
    private String subjectname;
    /**
     * 1 once the student has answered the paper.
     */
    private int test_state;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSubmit() {
        return submit;
    }

    public String getTotal_score() {
        return total_score;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public int getTest_state() {
        return test_state;
    }
}
