/*
 * A video entry whose url can only be read, through a getter.
 */
package com.welbeza.education.video;

public class VideoModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
