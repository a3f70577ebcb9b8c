package com.welbeza.education.global;

import com.welbeza.education.home.model.SchoolModel;
import com.welbeza.education.model.StudentModel;

/**
 * App-wide settings and the signed-in state.
 */
public class Global {
    /**
     * The app server that every GlobalMethord endpoint is appended to. The system property
     * "welbeza.baseUrl" points a run at another server.
     */
    public static String baseUrl = System.getProperty("welbeza.baseUrl", "http://127.0.0.1:8080/");
    /**
     * The WeChat API host that WXEntryActivity asks for the access token and user info.
     */
    public static String wxApiUrl = System.getProperty("welbeza.wxApiUrl", "https://api.weixin.qq.com");

    public static StudentModel mUser;
    /**
     * The school chosen on SchoolListActivity. The list screens and the video screen send its id.
     */
    public static SchoolModel mSchool;
}
