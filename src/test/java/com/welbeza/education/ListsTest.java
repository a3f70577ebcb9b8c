/*
 * Drives the list screens against the stub server: picking a school, paged and tabbed exam papers,
 * an empty paper list, and paged study records. A next page is requested by scrolling to the
 * footer, and each test then waits with waitFor on the adapter's data size. A race is staged by
 * letting a page request finish with waitForAnswers without running its answer, then tapping a tab
 * or refreshing. The stale answer is then delivered after the new request has been sent. A network
 * failure is forced by pointing Global.baseUrl at NO_SERVER.
 */
package com.welbeza.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbeza.education.base.AppApplication;
import com.welbeza.education.global.Global;
import com.welbeza.education.home.SchoolListActivity;
import com.welbeza.education.manager.PreferceManager;
import com.welbeza.education.mine.ClassHourModel;
import com.welbeza.education.mine.studyRecord.StudyRecordListActivity;
import com.welbeza.education.mine.test.ExaminationListActivity;
import com.welbeza.education.webview.WebViewActivity;

import java.lang.reflect.Field;

import org.junit.Test;

public class ListsTest extends AppTest {

    /**
     * Casts to BaseQuickAdapter to reach getData. If the screen uses another adapter, this throws
     * ClassCastException.
     */
    private static BaseQuickAdapter<?, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<?, ?>) rv.getAdapter();
    }

    /**
     * Scrolling and then idling lays the row out, so its view holder exists. For a position with
     * no holder, itemView throws NullPointerException.
     */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls to the footer, which asks for the next page. */
    private static void scrollToEnd(RecyclerView rv) {
        // The last adapter position is the footer. With 10 papers loaded, it is position 10.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void schoolTapBecomesTheKeptCurrentSchool() throws Exception {
        // signIn stores a token and sets school id 1, so the list request is made as that user.
        signIn("13800138000");
        SchoolListActivity screen = start(SchoolListActivity.class, null);
        ListView list = screen.findViewById(R.id.list);
        // The stub answers with two schools, and index 1 is the one tapped.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("实验学校", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        assertTrue(screen.isFinishing());
        assertEquals("2", Global.mSchool.getId());
        // Clears the global and reruns the application's onCreate. Getting the name back proves
        // the choice was saved, not only held in memory.
        Global.mSchool = null;
        AppApplication.getInstance().onCreate();
        assertEquals("实验学校", Global.mSchool.getName());
    }

    @Test
    public void papersArePagedFilteredByTabAndOpened() throws Exception {
        signIn("13800138000");
        ExaminationListActivity screen = start(ExaminationListActivity.class, null);
        // Read as a LinearLayout, so its tab views can be reached by index.
        LinearLayout tabs = screen.indicator;
        assertEquals("答题中", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The first page has 10 papers, and one scroll brings 2 more. A second scroll adds none,
        // so the list stops at 12.
        waitFor(() -> adapter(screen.rv).getData().size() == 10);
        scrollToEnd(screen.rv);
        waitFor(() -> adapter(screen.rv).getData().size() == 12);
        scrollToEnd(screen.rv);
        assertEquals(12, adapter(screen.rv).getData().size());

        // Rows 0, 1 and 2 are the three paper states the stub returns, each with its own status
        // text.
        View first = row(screen.rv, 0);
        assertEquals("总分：100分", text(first, R.id.tv_total_source));
        assertEquals("已做题", text(first, R.id.tv_status_answer));
        assertEquals("继续答题", text(first, R.id.tv_status));
        assertEquals("未提交", text(first, R.id.tv_status_submit));
        assertEquals("答题结果", text(row(screen.rv, 1), R.id.tv_status));
        assertEquals("未答题", text(row(screen.rv, 2), R.id.tv_status));

        // Tab 2's filter gives 4 papers and tab 1's gives 8. Each replaces the list rather than
        // adding to it.
        click(tabs.getChildAt(2));
        assertTrue(((TextView) tabs.getChildAt(2)).isSelected());
        waitFor(() -> adapter(screen.rv).getData().size() == 4);
        click(tabs.getChildAt(1));
        waitFor(() -> adapter(screen.rv).getData().size() == 8);

        // Two taps on one row start only one screen; after nextStarted takes that one, nothing
        // else is queued.
        click(row(screen.rv, 0));
        click(row(screen.rv, 0));
        assertEquals(WebViewActivity.class.getName(), nextStarted());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aTabTappedWhileAPageIsOnItsWayShowsOnlyThatTab() throws Exception {
        signIn("13800138000");
        ExaminationListActivity screen = start(ExaminationListActivity.class, null);
        waitFor(() -> adapter(screen.rv).getData().size() == 10);
        // The scroll sends the page-2 request, and waitForAnswers queues its answer without
        // running it.
        scrollToEnd(screen.rv);
        waitForAnswers();
        // The tap sends tab 2's request, then click's idle delivers the stale page 2. That page
        // must not be added to tab 2's list.
        click(screen.indicator.getChildAt(2));
        waitForAnswers();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, adapter(screen.rv).getData().size());

        // Requests now fail at once, so the tab switch must end with the failure toast and the
        // spinner stopped.
        Global.baseUrl = NO_SERVER;
        click(screen.indicator.getChildAt(1));
        waitFor(() -> "网络连接失败".equals(lastToast()));
        assertFalse(screen.refreshLayout.isRefreshing());
    }

    @Test
    public void paperListShowsTheEmptyViewForASchoolWithoutPapers() throws Exception {
        signIn("13800138000");
        // Keeps school id 9 and reloads it through onCreate. The stub has no papers for that
        // school.
        Global.mSchool = null;
        PreferceManager.getInsance().saveValueBYkey("SchoolInfo", "{\"id\":\"9\"}");
        AppApplication.getInstance().onCreate();
        ExaminationListActivity screen = start(ExaminationListActivity.class, null);
        // The single child is the empty view. Waiting for the refresh to stop as well keeps the
        // check from running before the request ends.
        waitFor(() -> !screen.refreshLayout.isRefreshing() && screen.rv.getChildCount() == 1);
        assertEquals("暂无数据", ((TextView) screen.rv.getChildAt(0).findViewById(R.id.tv_empty)).getText().toString());
    }

    @Test
    public void studyRecordsOfTheLastYearArePagedWithTheirClassType() throws Exception {
        signIn("13800138000");
        StudyRecordListActivity screen = start(StudyRecordListActivity.class, null);
        assertEquals("学习记录", screen.tvTitle.getText().toString());
        // 10 records come on the first page and 3 on the second, 13 in all.
        waitFor(() -> adapter(screen.rv).getData().size() == 10);
        scrollToEnd(screen.rv);
        waitFor(() -> adapter(screen.rv).getData().size() == 13);

        // Row 0 is a live class and row 1 a recorded one. They are told apart by card colour and,
        // for row 1, by the icon resource. The duration column holds a yyyy-MM-dd HH:mm timestamp.
        View live = row(screen.rv, 0);
        assertEquals("全视频直播", text(live, R.id.tv_type));
        assertTrue(text(live, R.id.tv_duration).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertEquals(Color.parseColor("#FFA345"), ((CardView) live.findViewById(R.id.card_type)).getCardBackgroundColor().getDefaultColor());
        View vod = row(screen.rv, 1);
        assertEquals(Color.parseColor("#4FD199"), ((CardView) vod.findViewById(R.id.card_type)).getCardBackgroundColor().getDefaultColor());
        ImageView icon = vod.findViewById(R.id.iv_type);
        assertEquals(R.mipmap.bg_type_dianbo, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aRefreshWhileAPageIsOnItsWayShowsOnlyTheFirstPage() throws Exception {
        signIn("13800138000");
        StudyRecordListActivity screen = start(StudyRecordListActivity.class, null);
        waitFor(() -> adapter(screen.rv).getData().size() == 10);
        scrollToEnd(screen.rv);
        // Page 2's answer is queued, and the refresh then asks for page 1 again.
        waitForAnswers();
        refresh(screen.refreshLayout);
        waitForAnswers();
        shadowOf(Looper.getMainLooper()).idle();
        // Still at the list's end, page 1 may be followed by page 2 again, but in its place.
        assertEquals("第0讲", ((ClassHourModel) adapter(screen.rv).getData().get(0)).getCurriculum_title());

        // Repeats the failure case for refresh: the toast shows and the spinner must stop.
        Global.baseUrl = NO_SERVER;
        refresh(screen.refreshLayout);
        waitFor(() -> "网络连接失败".equals(lastToast()));
        assertFalse(screen.refreshLayout.isRefreshing());
    }

    /** A pull on the list, as the user's gesture ends it: the spinner shows and the listener runs. */
    private static void refresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // Setting the spinner does not call the listener. So the listener is read from
        // SwipeRefreshLayout's private field and called directly.
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
