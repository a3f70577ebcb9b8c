/*
 * Stand-in for the meeting SDK (com.suirui.zhumu on us.zoom.sdk), which no registry here serves:
 * a plain in-memory meeting of the local user and the attendees that a run adds.
 */
package com.suirui.zhumu;

public class ZHUMUInMeetingUserInfo {
    private final long userId;
    private final String userName;
    private final String email;
    boolean audioMuted;

    ZHUMUInMeetingUserInfo(long userId, String userName, String email) {
        this.userId = userId;
        this.userName = userName;
        this.email = email;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }
}
