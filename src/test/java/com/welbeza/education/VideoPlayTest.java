/*
 * Exercises VideoPlayActivity against the stub server. open signs a phone in, passes a course and
 * a class as intent extras and runs the screen through setup. The class type picks the list: ten
 * on-demand courses for the first type and two live ones for the second. Playing is driven by taps
 * on the surface and by idling the main looper, and what the screen saved is read back with
 * server.progress by phone and course id. Each test ends by destroying the screen, which is when
 * leaving progress is saved and the sticky refresh event posted.
 */
package com.welbeza.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.welbeza.education.global.GlobalMethord;
import com.welbeza.education.home.model.ClassModel;
import com.welbeza.education.home.model.CourseModel;
import com.welbeza.education.login.CodeLoginActivity;
import com.welbeza.education.manager.PreferceManager;
import com.welbeza.education.utils.JsonUtils;
import com.welbeza.education.video.VideoPlayActivity;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class VideoPlayTest extends AppTest {
    /**
     * Signs in the tests that only read lists, kept apart from PLAYER so their sessions never
     * touch the progress that test reads back.
     */
    private static final String PHONE = "13800138000";
    /** Only this test's user plays, so the progress it reads back is its own. */
    private static final String PLAYER = "13900139000";

    private static ActivityController<VideoPlayActivity> open(String phone, String classId, String classType) throws Exception {
        signIn(phone);
        String course = "{\"id\":\"c1\",\"name\":\"第1讲 函数\",\"classname\":\"高一数学\",\"lecturername\":\"张老师\",\"videoid\":\"v1\"}";
        Intent intent = new Intent()
                .putExtra("courseInfo", JsonUtils.fromJson(course, CourseModel.class))
                .putExtra("ClassInfo", JsonUtils.fromJson("{\"id\":\"" + classId + "\",\"type\":\"" + classType + "\"}", ClassModel.class));
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
    }

    private static BaseQuickAdapter<?, ?> list(VideoPlayActivity screen) {
        return (BaseQuickAdapter<?, ?>) screen.rv.getAdapter();
    }

    private static String firstCourseId(VideoPlayActivity screen) {
        return ((CourseModel) list(screen).getItem(0)).getId();
    }

    @Test
    public void playPauseSavesProgressAndClocksIn() throws Exception {
        // The device knows the video's length once it has it: ten minutes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "video/v1.mp4"), new ShadowMediaPlayer.MediaInfo(600000, 0));
        ActivityController<VideoPlayActivity> controller = open(PLAYER, "k1", "点播课程");
        VideoPlayActivity screen = controller.get();
        assertEquals("第1讲 函数", screen.tvTitle.getText().toString());
        assertEquals("讲师：张老师", screen.tvTeacher.getText().toString());

        click(screen.surfaceView);
        // The 600000 ms from the media info shows as 10:00 once the player has prepared and
        // reported the duration.
        waitFor(() -> screen.tvTimeLenth.getText().toString().equals("10:00"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The seek bar holds milliseconds, so dividing by 1000 gives whole seconds played.
        assertEquals(30, screen.seekBar.getProgress() / 1000);

        click(screen.surfaceView);
        waitFor(() -> server.progress(PLAYER, "c1") != null && server.progress(PLAYER, "c1").has("progress_type"));
        JsonObject kept = server.progress(PLAYER, "c1");
        // Progress is a percentage of the length: 30 s played of 600 s gives 5.
        assertEquals(5, kept.get("progress_lastvalue").getAsInt());
        assertEquals(5, kept.get("progress_maxvalue").getAsInt());
        assertEquals(10, kept.get("progress_type").getAsInt());

        click(screen.surfaceView);
        // A third tap plays again, and the clock-in is recorded on the server before more time
        // passes.
        waitFor(() -> server.progress(PLAYER, "c1").has("clock_in"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // A minute in the background counts as no playing time.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        controller.resume();
        // Switching course keeps what was played of the one left.
        click(screen.rv.findViewHolderForAdapterPosition(0).itemView);
        waitForAnswers();
        kept = server.progress(PLAYER, "c1");
        // Only the two 30 s stretches of playing count: 60 s of 600 s gives 10, where counting the
        // minute in the background would give 20.
        assertEquals(10, kept.get("progress_lastvalue").getAsInt());
        assertEquals(10, kept.get("progress_value").getAsInt());
        controller.pause().stop().destroy();
        // Destroying the screen posts this sticky event for course lists to refresh.
        assertEquals("刷新课节列表", EventBus.getDefault().getStickyEvent(String.class));
    }

    @Test
    public void courseListSortsAndSwitchesCourse() throws Exception {
        ActivityController<VideoPlayActivity> controller = open(PHONE, "k1", "点播课程");
        VideoPlayActivity screen = controller.get();
        waitFor(() -> list(screen).getData().size() == 10);
        // Unsorted, the list starts at c12; after the sort tap the label reads 正序 and the list
        // starts at c1.
        assertEquals("c12", firstCourseId(screen));
        assertEquals(View.GONE, screen.tvHuifang.getVisibility());
        click(screen.llSort);
        assertEquals("正序", screen.tvSort.getText().toString());
        waitFor(() -> "c1".equals(firstCourseId(screen)));

        screen.rv.scrollToPosition(2);
        // Idling lays out the scrolled list, so the third row has a view holder to click.
        shadowOf(Looper.getMainLooper()).idle();
        click(screen.rv.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("第3讲 函数", screen.tvTitle.getText().toString());
        // The third course has no video, and the no-video panel shows for it.
        assertEquals(View.VISIBLE, screen.llNoVideo.getVisibility());

        click(screen.ivZoom);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(View.GONE, screen.rv.getVisibility());
        assertEquals(View.GONE, screen.rlTitle.getVisibility());
        // Delivers the landscape configuration the screen would see after turning, so back is
        // tested in landscape, where it returns to portrait instead of finishing.
        Configuration turned = new Configuration(screen.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        click(screen.ivBack);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(View.VISIBLE, screen.rv.getVisibility());
        assertEquals(View.VISIBLE, screen.rlTitle.getVisibility());
        assertFalse(screen.isFinishing());
        // Left before any video was prepared, the course keeps no progress.
        controller.pause().stop().destroy();
        waitForAnswers();
        assertNull(server.progress(PHONE, "c3"));
    }

    @Test
    public void liveClassUsesTheLiveList() throws Exception {
        ActivityController<VideoPlayActivity> controller = open(PHONE, "k2", "全视频直播");
        VideoPlayActivity screen = controller.get();
        // The live class type shows tvHuifang, which the on-demand type leaves GONE.
        assertEquals(View.VISIBLE, screen.tvHuifang.getVisibility());
        waitFor(() -> list(screen).getData().size() == 2);
        controller.pause().stop().destroy();
    }

    @Test
    public void loginOnAnotherDeviceAsksToLogInAgain() throws Exception {
        ActivityController<VideoPlayActivity> controller = open(PHONE, "k1", "点播课程");
        VideoPlayActivity screen = controller.get();
        waitFor(() -> list(screen).getData().size() == 10);
        // Signing the same phone in elsewhere gives a new session, so the next request this screen
        // makes, from the sort tap, is answered as expired.
        post(GlobalMethord.pwd_login, "account", PHONE, "password", "123456");
        click(screen.llSort);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("身份认证已过期，请重新登录", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        click(dialog.findViewById(R.id.btn_ok));
        // Confirming clears the saved token, opens the code login screen and finishes this one.
        assertEquals("", PreferceManager.getInsance().getValueBYkey("userToken"));
        assertEquals(CodeLoginActivity.class.getName(), nextStarted());
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
    }
}
