/*
 * Stand-in for the meeting SDK (com.suirui.zhumu on us.zoom.sdk), which no registry here serves:
 * a plain in-memory meeting of the local user and the attendees that a run adds.
 */
package com.suirui.zhumu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZHUMUInMeetingService {
    private final Map<Long, ZHUMUInMeetingUserInfo> users = new LinkedHashMap<>();
    private final List<ZHUMUInMeetingServiceListener> listeners = new ArrayList<>();
    private final ZHUMUInMeetingAudioController audioController = new ZHUMUInMeetingAudioController(this);
    private final ZHUMUInMeetingVideoController videoController = new ZHUMUInMeetingVideoController(this);
    private long nextUserId = 1;
    private long myUserId = -1;
    private long hostUserId = -1;

    /**
     * Adds a user to the meeting; the first one added is the local user and the host.
     */
    public long joinUser(String userName, String email) {
        long userId = nextUserId++;
        users.put(userId, new ZHUMUInMeetingUserInfo(userId, userName, email));
        if (myUserId == -1) {
            myUserId = userId;
            hostUserId = userId;
        }
        for (ZHUMUInMeetingServiceListener listener : listeners()) {
            listener.onMeetingUserJoin(Collections.singletonList(userId));
        }
        return userId;
    }

    public void addListener(ZHUMUInMeetingServiceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ZHUMUInMeetingServiceListener listener) {
        listeners.remove(listener);
    }

    List<ZHUMUInMeetingServiceListener> listeners() {
        return new ArrayList<>(listeners);
    }

    public ZHUMUInMeetingAudioController getInMeetingAudioController() {
        return audioController;
    }

    public ZHUMUInMeetingVideoController getInMeetingVideoController() {
        return videoController;
    }

    public List<Long> getInMeetingUserList() {
        return new ArrayList<>(users.keySet());
    }

    public ZHUMUInMeetingUserInfo getUserInfoById(long userId) {
        return users.get(userId);
    }

    public long getMyUserID() {
        return myUserId;
    }

    public boolean isHost(long userId) {
        return userId == hostUserId;
    }

    void setAudioMuted(long userId, boolean muted) {
        ZHUMUInMeetingUserInfo user = users.get(userId);
        if (user != null && user.audioMuted != muted) {
            user.audioMuted = muted;
            for (ZHUMUInMeetingServiceListener listener : listeners()) {
                listener.onUserAudioStatusChanged(userId);
            }
        }
    }

    /**
     * Any caller can hand over host here, with no check of who asks; the meeting SDK lets only the
     * host do this.
     */
    public boolean makeHost(long userId) {
        if (!users.containsKey(userId)) {
            return false;
        }
        hostUserId = userId;
        for (ZHUMUInMeetingServiceListener listener : listeners()) {
            listener.onMeetingHostChanged(userId);
        }
        return true;
    }

    public boolean removeUser(long userId) {
        // Apart from the local user, any present user can be removed without a host check; the
        // meeting SDK lets only the host remove attendees.
        if (userId == myUserId || users.remove(userId) == null) {
            return false;
        }
        for (ZHUMUInMeetingServiceListener listener : listeners()) {
            listener.onMeetingUserLeave(Collections.singletonList(userId));
        }
        return true;
    }

    /**
     * The local user leaves, which ends the meeting on this device.
     */
    public void leaveCurrentMeeting(boolean end) {
        users.clear();
        myUserId = -1;
        hostUserId = -1;
        for (ZHUMUInMeetingServiceListener listener : listeners()) {
            listener.onMeetingLeaveComplete(0);
        }
        listeners.clear();
    }
}
