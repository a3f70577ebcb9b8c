/*
 * Stand-in for the meeting SDK (com.suirui.zhumu on us.zoom.sdk), which no registry here serves:
 * a plain in-memory meeting of the local user and the attendees that a run adds.
 */
package com.suirui.zhumu;

import java.util.List;

import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatMessage;

public interface ZHUMUInMeetingServiceListener {
    void onMeetingReadyToJoin();

    void onMeetingReady();

    void onMeetingFail(int errorCode, int internalErrorCode);

    void onMeetingLeaveComplete(long ret);

    void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName);

    void onMeetingNeedWaitHost();

    void onMyAudioSourceTypeChanged(int type);

    void onMeetingSecureKeyNotification(byte[] key);

    void onChatMessageReceived(InMeetingChatMessage msg);

    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error);

    void onUserAudioStatusChanged(long userId);

    void onUserAudioTypeChanged(long userId);

    void onUserVideoStatusChanged(long userId);

    void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand);

    void onUserNetworkQualityChanged(long userId);

    void onMeetingHostChanged(long userId);

    void onMeetingCoHostChanged(long userId);

    void onWebinarNeedRegister();

    void onSpotlightVideoChanged(boolean isSpotlight);

    void onMeetingUserJoin(List<Long> lstUserID);

    void onMeetingUserLeave(List<Long> lstUserID);

    void onMeetingUserUpdated(long userId);
}
