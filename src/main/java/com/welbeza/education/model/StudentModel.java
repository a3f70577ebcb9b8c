package com.welbeza.education.model;

/**
 * The signed-in student, as get_student_info returns it.
 */
public class StudentModel {
    private String phone;
    /**
     * 1 while the student has not completed the profile.
     */
    private int sex;

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }
}
