/*
 * Stand-in for the meeting SDK (com.suirui.zhumu on us.zoom.sdk), which no registry here serves:
 * a plain in-memory meeting of the local user and the attendees that a run adds.
 */
package com.suirui.zhumu;

public class ZHUMUInMeetingAudioController {
    private final ZHUMUInMeetingService meeting;

    ZHUMUInMeetingAudioController(ZHUMUInMeetingService meeting) {
        this.meeting = meeting;
    }

    /**
     * Mutes every attendee but the local user.
     */
    public void muteAllAttendeeAudio(boolean allowUnmuteBySelf) {
        for (long userId : meeting.getInMeetingUserList()) {
            if (userId != meeting.getMyUserID()) {
                meeting.setAudioMuted(userId, true);
            }
        }
    }

    public void unmuteAllAttendeeAudio() {
        for (long userId : meeting.getInMeetingUserList()) {
            if (userId != meeting.getMyUserID()) {
                meeting.setAudioMuted(userId, false);
            }
        }
    }

    public void muteAttendeeAudio(boolean mute, long userId) {
        meeting.setAudioMuted(userId, mute);
    }
}
