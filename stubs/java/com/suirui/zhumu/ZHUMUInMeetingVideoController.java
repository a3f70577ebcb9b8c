/*
 * Stand-in for the meeting SDK (com.suirui.zhumu on us.zoom.sdk), which no registry here serves:
 * a plain in-memory meeting of the local user and the attendees that a run adds.
 */
package com.suirui.zhumu;

public class ZHUMUInMeetingVideoController {
    private final ZHUMUInMeetingService meeting;
    private boolean myVideoMuted;

    ZHUMUInMeetingVideoController(ZHUMUInMeetingService meeting) {
        this.meeting = meeting;
    }

    public boolean isMyVideoMuted() {
        return myVideoMuted;
    }

    public void muteMyVideo(boolean mute) {
        myVideoMuted = mute;
        for (ZHUMUInMeetingServiceListener listener : meeting.listeners()) {
            listener.onUserVideoStatusChanged(meeting.getMyUserID());
        }
    }
}
