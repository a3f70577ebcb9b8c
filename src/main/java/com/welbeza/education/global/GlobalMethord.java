package com.welbeza.education.global;

/**
 * Server endpoints, appended to Global.baseUrl. The agreement and support pages are full URLs.
 */
public class GlobalMethord {
    public static final String get_white_list = "api/common/cctoken";
    public static final String code_login_sendsms = "api/sms/login";
    public static final String register_send_sms = "api/sms/register";
    public static final String findPwd_send_sms = "api/sms/findpwd";
    public static final String pwd_login = "api/student/login";
    public static final String register_student = "api/student/register";
    public static final String we_chat_login = "api/student/wechat_login";
    public static final String get_student_info = "api/student/info";
    public static final String findPwd_auth_check = "api/student/findpwd/check";
    public static final String findPwd_reset_pwd = "api/student/findpwd/reset";
    public static final String get_school_list = "api/school/list";
    public static final String testpaper_list = "api/testpaper/list";
    public static final String study_record_list = "api/study/record_list";
    public static final String get_course_list = "api/course/list";
    public static final String get_live_course_list = "api/course/live_list";
    public static final String get_course_video_info = "api/course/video_info";
    public static final String course_clock_in = "api/course/clock_in";
    public static final String save_video_progress = "api/course/save_progress";

    /**
     * These three are not compile-time constants, so they are built when the class is first
     * loaded. A later change to Global.baseUrl does not reach them, while the paths above follow
     * it on each request.
     */
    public static final String yinsi_xieyi = Global.baseUrl + "page/privacy.html";
    public static final String yonghu_xieyi = Global.baseUrl + "page/agreement.html";
    public static final String technology_support = Global.baseUrl + "page/support.html";
}
