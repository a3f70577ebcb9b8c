/*
 * Stand-in for the meeting SDK (com.suirui.zhumu on us.zoom.sdk), which no registry here serves:
 * a plain in-memory meeting of the local user and the attendees that a run adds.
 */
package com.suirui.zhumu;

public class ZHUMUSdk {
    private static final ZHUMUSdk instance = new ZHUMUSdk();
    private final ZHUMUInMeetingService inMeetingService = new ZHUMUInMeetingService();

    public static ZHUMUSdk getInstance() {
        return instance;
    }

    public ZHUMUInMeetingService getInMeetingService() {
        return inMeetingService;
    }
}
