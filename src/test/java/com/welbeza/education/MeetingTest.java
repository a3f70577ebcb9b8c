/*
 * Drives MyMeetingActivity's menu against the ZHUMU in-meeting service. Each test joins users
 * through the service, starts the screen and picks menu entries by position with choose. It then
 * checks the service's state and the latest toast. The first user joined is treated as oneself,
 * since that user's mute state never changes when the others are muted. leave runs after each
 * test, so users joined by one test are not in the next test's user list.
 */
package com.welbeza.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.suirui.zhumu.ZHUMUInMeetingService;
import com.suirui.zhumu.ZHUMUSdk;
import com.welbeza.education.zhumu.MyMeetingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MeetingTest extends AppTest {
    /**
     * Taken from the SDK singleton, so it is the service whose state the screen's menu changes and
     * the asserts read back.
     */
    private final ZHUMUInMeetingService meeting = ZHUMUSdk.getInstance().getInMeetingService();

    /** Opens the menu and picks an option, as a tap on it would. */
    private static void choose(MyMeetingActivity screen, int option) {
        click(screen.findViewById(R.id.btn_menu));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = menu.getContentView().findViewById(R.id.list);
        // Ten entries, positions 0 to 9; a menu of any other size fails here before an entry is
        // picked.
        assertEquals(10, options.getAdapter().getCount());
        shadowOf(options).performItemClick(option);
    }

    @After
    public void leave() {
        meeting.leaveCurrentMeeting(true);
    }

    @Test
    public void menuOptionsActOnTheMeeting() {
        long me = meeting.joinUser("李明", "liming@example.com");
        long other = meeting.joinUser("王芳", "wangfang@example.com");
        MyMeetingActivity screen = start(MyMeetingActivity.class, null);

        choose(screen, 0);
        assertEquals("name:王芳email:wangfang@example.com", ShadowToast.getTextOfLatestToast());
        choose(screen, 2);
        assertTrue(meeting.getUserInfoById(other).isAudioMuted());
        assertFalse(meeting.getUserInfoById(me).isAudioMuted());
        choose(screen, 3);
        assertFalse(meeting.getUserInfoById(other).isAudioMuted());
        // Entry 1 mutes everyone but oneself: the other user is muted again, while the first user
        // joined stays unmuted.
        choose(screen, 1);
        assertTrue(meeting.getUserInfoById(other).isAudioMuted());
        assertFalse(meeting.getUserInfoById(me).isAudioMuted());
        choose(screen, 5);
        assertTrue(((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        choose(screen, 9);
        assertTrue(meeting.getInMeetingVideoController().isMyVideoMuted());
        choose(screen, 6);
        assertTrue(meeting.isHost(other));
        assertEquals("主持人改变了：" + other, ShadowToast.getTextOfLatestToast());
        // Entry 7 removes the other user, leaving one; entry 8 then leaves, which empties the
        // list.
        choose(screen, 7);
        assertEquals(1, meeting.getInMeetingUserList().size());
        choose(screen, 8);
        assertTrue(meeting.getInMeetingUserList().isEmpty());
    }

    @Test
    public void aloneThereIsNoOneToMakeHostOrRemove() {
        meeting.joinUser("李明", "liming@example.com");
        MyMeetingActivity screen = start(MyMeetingActivity.class, null);
        choose(screen, 2);
        assertEquals("只有自己了", ShadowToast.getTextOfLatestToast());
        choose(screen, 6);
        assertEquals("只有自己了", ShadowToast.getTextOfLatestToast());
        choose(screen, 7);
        assertEquals("只有自己了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, meeting.getInMeetingUserList().size());
    }

    @Test
    public void aClosedMeetingScreenHearsNoMoreOfTheMeeting() {
        meeting.joinUser("李明", "liming@example.com");
        long other = meeting.joinUser("王芳", "wangfang@example.com");
        // The screen runs its whole lifecycle and is destroyed before the host changes, so any
        // toast after this would come from a listener it left registered.
        Robolectric.buildActivity(MyMeetingActivity.class).setup().pause().stop().destroy();
        ShadowToast.reset();
        meeting.makeHost(other);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
