package com.welbeza.education.home.model;

import java.io.Serializable;

public class ClassModel implements Serializable {
    private String id;
    /**
     * The class type, such as "全视频直播" or "点播课程".
     */
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
