/*
 * Plays the lesson videos of one class on one screen, with a player surface above a paged,
 * sortable list of lessons. The lesson and class arrive as serializable extras in the launching
 * intent and drive both the list requests and the video lookup. A tap on the surface goes through
 * updateState, which branches on mPlayerState, the player's last reported state: it fetches the
 * URL and starts playback, or it pauses, resumes or restarts. Shared fields carry state between
 * callbacks: currentProgress follows the seek bar, and totalPlayTime counts playing seconds
 * through the self-reposting mCounter runnable. Progress is posted to the server on pause,
 * completion, lesson switch and destroy, and a clock-in request goes out about five seconds after
 * a video is first started.
 */
package com.welbeza.education.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.welbeza.education.R;
import com.welbeza.education.adapter.CourseVideoAdapter;
import com.welbeza.education.global.Global;
import com.welbeza.education.global.GlobalMethord;
import com.welbeza.education.home.model.ClassModel;
import com.welbeza.education.home.model.CourseModel;
import com.welbeza.education.login.CodeLoginActivity;
import com.welbeza.education.manager.ActivityStackManager;
import com.welbeza.education.manager.PreferceManager;
import com.welbeza.education.request.StringRequest;
import com.welbeza.education.request.StringResponseCallBack;
import com.welbeza.education.utils.JsonUtils;
import com.welbeza.education.utils.TimeFormater;
import com.welbeza.education.utils.ViewHelper;
import com.welbeza.education.utils.android.ToastUtils;
import com.welbeza.education.view.CustomAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频播放界面
 */

public class VideoPlayActivity extends FragmentActivity {

    @BindView(R.id.surface_view)
    public SurfaceView surfaceView;
    @BindView(R.id.root_rl)
    public RelativeLayout rlRoot;
    @BindView(R.id.playOrPause)
    public ImageView ivPlay;
    @BindView(R.id.tv_progess)
    public SeekBar seekBar;
    @BindView(R.id.iv_zoom)
    public ImageView ivZoom;
    @BindView(R.id.rv_video_list)
    public RecyclerView rv;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_start_time)
    public TextView tvCurrentTime;
    @BindView(R.id.tv_end_time)
    public TextView tvTimeLenth;
    @BindView(R.id.iv_bg)
    public ImageView ivBg;
    @BindView(R.id.ll_no_video)
    public LinearLayout llNoVideo;
    @BindView(R.id.tv_class_name)
    public TextView tvClassName;
    @BindView(R.id.tv_teacher)
    public TextView tvTeacher;
    @BindView(R.id.ll_sort)
    public LinearLayout llSort;
    @BindView(R.id.iv_sort)
    public ImageView ivSort;
    @BindView(R.id.tv_sort)
    public TextView tvSort;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.tv_huifang)
    public TextView tvHuifang;

    private CourseVideoAdapter adapter;
    private Context mContext;
    private Unbinder unbinder;

    /**
     * Created in initAliPlayer, and stopped and released in onDestroy, so every listener below
     * assumes it exists for the whole life of the screen.
     */
    private AliPlayer aliPlayer;

    /**
     * Playback position in milliseconds, taken from the player's CurrentPosition info events.
     */
    private long mCurrentPosition = 0;    //当前播放位置
    /**
     * Written only by the state-changed listener. updateState and the delayed hide runnables read
     * it, and because it starts at idle, the first tap fetches the video.
     */
    private int mPlayerState = IPlayer.idle;
    private String videoUrl = "";
    /**
     * The lesson being played. A list item click replaces it, and saveVideoProgress and clockIn
     * read whichever lesson is current when they run.
     */
    private CourseModel mCourse;
    /**
     * Last seek bar value in milliseconds, since the bar's max is set to the duration.
     * saveVideoProgress turns it into the resume percentage.
     */
    private int currentProgress = 0; //当前视频进度
    /**
     * false sends sort "-1", true sends "1". The value flips on each tap of the sort control.
     */
    private boolean isAscSort = false;

    /**
     * Seconds left before clock-in. The value 5 also marks that no countdown has run yet, which
     * setSourceAndPlay checks. It stays 0 after a request is sent and goes back to 5 only on
     * network failure.
     */
    private int time = 5;
    /**
     * Single timer for the countdown task, cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;

    /**
     * Next page to request, starting at 1. setData raises it after each successful response, and
     * refresh and sort reset it to 1.
     */
    private int pageIndex = 1;
    /**
     * Page length sent to the server. A page with fewer items than this tells the adapter that the
     * list has ended.
     */
    private int pageSize = 10;
    /**
     * Its type selects the live or regular endpoints and parameters in the list, video and
     * progress requests.
     */
    private ClassModel mClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // Keeps the display awake while this screen is shown, so a long video is not interrupted
        // by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Views must be bound before getInitData and setOnEvent touch them.
        unbinder = ButterKnife.bind(this);
        mContext = this;
        ImmersionBar.with(this) //   状态栏可以把状态栏部分的颜色改成你需要的颜色
                .fitsSystemWindows(true)
                .barColor(R.color.textInfoColor)
                .init();
        // Guarded so that registering a second time cannot happen. The sticky logout subscription
        // below depends on this registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Order matters: getInitData creates the adapter and the player, and setOnEvent then
        // attaches listeners to both.
        getInitData();
        setOnEvent();

    }

    /**
     * 获取初始数据
     */
    private void getInitData() {
        // Everything depends on the extras. Both casts assume the keys hold a CourseModel and a
        // ClassModel.
        if (getIntent().getExtras() != null) {
            mCourse = (CourseModel) getIntent().getSerializableExtra("courseInfo");
            mClass = (ClassModel) getIntent().getSerializableExtra("ClassInfo");
            // Views and the adapter are prepared before getCourseList, because its response writes
            // into the adapter.
            initData();
            initAdapter();
            //初始化播放器
            initAliPlayer();
            //获取课节列表
            getCourseList();
        }
    }

    /**
     * 初始化显示数据
     */
    private void initData() {
        tvTitle.setText(mCourse.getName());
        // Only classes of the live type show the tvHuifang label.
        if ("全视频直播".equals(mClass.getType())) {
            tvHuifang.setVisibility(View.VISIBLE);
        }

        tvClassName.setText(mCourse.getClassname());
        tvTeacher.setText("讲师：" + mCourse.getLecturername());


        // The sort icon and text change at once on tap, while the list is replaced only when the
        // refetched first page arrives.
        llSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting to page 1 makes the response's isRefresh true, so the list is replaced
                // instead of appended to.
                pageIndex = 1;
                isAscSort = !isAscSort;
                refreshLayout.setRefreshing(true);
                getCourseList();
                if (isAscSort) {
                    ivSort.setImageResource(R.mipmap.icon_asc);
                    tvSort.setText("正序");
                } else {
                    ivSort.setImageResource(R.mipmap.icon_desc);
                    tvSort.setText("倒序");
                }
            }
        });

    }

    /**
     * Builds a list header with its own class name, teacher and sort control, whose click behaves
     * like the one in initData but updates the header's own icon and text.
     */
    private void initHeader() {
        View view = View.inflate(mContext, R.layout.header_video_list, null);
        TextView tvTeacher = view.findViewById(R.id.tv_teacher);
        TextView tvClassName = view.findViewById(R.id.tv_class_name);
        ImageView ivSort = view.findViewById(R.id.iv_sort);
        TextView tvSort = view.findViewById(R.id.tv_sort);
        LinearLayout llSort = view.findViewById(R.id.ll_sort);

        tvClassName.setText(mCourse.getClassname());
        tvTeacher.setText("讲师：" + mCourse.getLecturername());

        llSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageIndex = 1;
                isAscSort = !isAscSort;
                refreshLayout.setRefreshing(true);
                getCourseList();
                if (isAscSort) {
                    ivSort.setImageResource(R.mipmap.icon_asc);
                    tvSort.setText("正序");
                } else {
                    ivSort.setImageResource(R.mipmap.icon_desc);
                    tvSort.setText("倒序");
                }
            }
        });
        adapter.addHeaderView(view);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The adapter starts with no data, and setData fills it. The lesson and class are passed
        // along, and the lesson is set again whenever the selection changes.
        adapter = new CourseVideoAdapter(R.layout.item_course_video, null, mContext);
        adapter.setmCourse(mCourse);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager); // 绑定layoutManager
        rv.setAdapter(adapter);
        adapter.setmClass(mClass);
    }

    /**
     * 获取课节列表
     */
    private void getCourseList() {
        String url;
        Map<String, String> map = new HashMap<>();
        // Live classes use the live list endpoint with key "classid"; other classes use the
        // regular endpoint with key "class".
        if ("全视频直播".equals(mClass.getType())) {
            url = Global.baseUrl + GlobalMethord.get_live_course_list;
            map.put("classid", mClass.getId() + "");
        } else {
            url = Global.baseUrl + GlobalMethord.get_course_list;
            map.put("class", mClass.getId() + "");
        }
        map.put("school", Global.mSchool.getId());
        // Example: a first ascending request sends sort=1, page=1, pagesize=10.
        map.put("sort", isAscSort ? "1" : "-1");
        map.put("page", pageIndex + "");
        map.put("pagesize", pageSize + "");
        StringRequest.postAsyn(url, map, new StringResponseCallBack() {
            @Override
            public void onFailure(Request request, Exception e) {
                // pageIndex is left unchanged on failure, so the next load-more asks for the same
                // page again.
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                String json = JsonUtils.pareseData(response);
                String listStr = JsonUtils.getStringValue(json, "list");
                ArrayList<CourseModel> list = JsonUtils.jsonToList(listStr, CourseModel.class);
                // pageIndex is read when the response arrives; 1 means the result replaces the
                // list rather than extending it.
                boolean isRefresh = pageIndex == 1;
                setData(isRefresh, list);
                refreshLayout.setRefreshing(false);

            }

            @Override
            public void onResponseCodeErro(String response) {
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData(boolean isRefresh, List list) {
        // Raised before the data is applied, even for an empty page. Example: at pageIndex 1 a
        // 10-item reply replaces the list, moves to page 2 and keeps load-more open; a 3-item
        // reply then appends, moves to page 3 and ends loading.
        pageIndex++;
        // A null list counts as zero items, which also ends loading.
        int size = list == null ? 0 : list.size();
        if (isRefresh) {
            adapter.setNewData(list);
        } else {
            if (size > 0) {
                adapter.addData(list);
            }
        }
        if (size < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * 获取视频链接
     */
    private void getVideo() {
        String url = Global.baseUrl + GlobalMethord.get_course_video_info;
        Map<String, String> map = new HashMap<>();
        map.put("id", mCourse.getId() + "");
        // Every request sends format 2, and live classes also send type 5.
        map.put("format", "2");
        map.put("school", Global.mSchool.getId());
        if ("全视频直播".equals(mClass.getType())) {
            map.put("type", "5");
        }

        StringRequest.postAsyn(url, map, new StringResponseCallBack() {
            @Override
            public void onFailure(Request request, Exception e) {
                // Also stops the play counter that updateState posted just before this request.
                ToastUtils.showShort("网络连接失败");
                ivPlay.setImageResource(R.mipmap.play);
                handler.removeCallbacks(mCounter);
            }

            @Override
            public void onResponse(String response) {
                String json = JsonUtils.pareseData(response);
                ArrayList<VideoModel> list = JsonUtils.jsonToList(json, VideoModel.class);
                // Only the first entry's URL is played; an empty or null result leaves the player
                // as it was.
                if (list != null && list.size() > 0) {
                    VideoModel videoModel = list.get(0);
                    videoUrl = videoModel.getUrl();
                    setSourceAndPlay(videoUrl);
                }
            }

            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }
        });
    }

    /**
     * 初始化视频播放器
     */
    private void initAliPlayer() {
        aliPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
        // The display is attached only once the surface exists, through MyCallBack.
        surfaceView.getHolder().addCallback(new MyCallBack());
    }

    /**
     * 设置资源，播放
     */
    private void setSourceAndPlay(String url) {
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        // Source, prepare, then start. The prepared listener then seeks to the saved position.
        aliPlayer.setDataSource(urlSource);
        aliPlayer.prepare();
        aliPlayer.start();

        ivBg.setVisibility(View.GONE);
        ivPlay.setVisibility(View.VISIBLE);
        ivPlay.setImageResource(R.mipmap.pause);
        seekBar.setProgress(0);

        //开始倒计时打卡
        if (time == 5) {
            // Starts only while time is still 5, so repeated plays do not stack countdowns after
            // one is running or done.
            countDown();
        }
    }

    private void setOnEvent() {
        //surfaceview点击事件
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateState();
            }
        });
        ivBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateState();
            }
        });

        //播放器事件
        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Seek bar max is the duration in milliseconds. Resume point example: duration
                // 600000 and progress_lastvalue 25 give 600000 * 25 / 100 = 150000, so playback
                // and the bar start at 2:30.
                seekBar.setMax((int) aliPlayer.getDuration());
                seekBar.setProgress((int) aliPlayer.getDuration() * mCourse.getProgress_lastvalue() / 100);
                aliPlayer.seekTo(aliPlayer.getDuration() * mCourse.getProgress_lastvalue() / 100);
                tvTimeLenth.setText(TimeFormater.formatMs(aliPlayer.getDuration()));
            }
        });
        // Shows the button when frames begin, then hides it after one second if playback is still
        // running.
        aliPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                ivPlay.setVisibility(View.VISIBLE);
                ivPlay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerState == IPlayer.started) {
                            ivPlay.setVisibility(View.GONE);
                        }
                    }
                }, 1000);


            }
        });
        // Shows play and the background, stops the counter and then saves progress; the completion
        // state later sends a tap to the restart branch.
        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                //保存播放进度
                ivPlay.setVisibility(View.VISIBLE);
                ivPlay.setImageResource(R.mipmap.play);
                ivBg.setVisibility(View.VISIBLE);
                handler.removeCallbacks(mCounter);

                saveVideoProgress();
            }
        });
        // The only place mPlayerState is written, so every state-based branch in this class
        // follows these callbacks.
        aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
                aliPlayer.redraw();
                mPlayerState = i;
            }
        });
        aliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // The seek bar moves only while playing, which keeps it still during pause.
                // setProgress here fires onProgressChanged, which updates currentProgress and the
                // time label.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    mCurrentPosition = infoBean.getExtraValue();
                    if (mPlayerState == IPlayer.started) {
                        seekBar.setProgress((int) mCurrentPosition);
                        tvCurrentTime.setText(TimeFormater.formatMs(mCurrentPosition));
                    }
                }
            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                //显示当前播放时间，记录当前进度
                tvCurrentTime.setText(TimeFormater.formatMs(seekBar.getProgress()));
                // Called for drags and for programmatic updates alike, so currentProgress follows
                // normal playback as well as seeking.
                currentProgress = i;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The player seeks only when the drag ends, not on every intermediate value.
                aliPlayer.seekTo(seekBar.getProgress());
            }
        });
        // The zoom icon passes false, so it only toggles orientation; the back icon passes true,
        // so in portrait it closes the screen.
        ivZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeVideoOrientation(false);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeVideoOrientation(true);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Keeps what was played of the course being left, and stops its counter.
                saveVideoProgress();
                handler.removeCallbacks(mCounter);
                //切换课程
                mCourse = VideoPlayActivity.this.adapter.getItem(i);
                tvTitle.setText(mCourse.getName());
                VideoPlayActivity.this.adapter.setmCourse(mCourse);
                VideoPlayActivity.this.adapter.notifyDataSetChanged();

                //切换播放器状态
                aliPlayer.redraw();
                // The player is reset and the UI goes back to its start look, so the next tap
                // loads the new lesson through updateState.
                aliPlayer.reset();
                aliPlayer.prepare();
                ivBg.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                ivPlay.setImageResource(R.mipmap.play);
                aliPlayer.seekTo(0);
                seekBar.setProgress(0);
                // Restarts the play-second count for the new lesson; this must come after the save
                // above.
                totalPlayTime = 0;
                // A lesson with an empty videoid shows the no-video notice.
                if (TextUtils.isEmpty(mCourse.getVideoid())) {
                    llNoVideo.setVisibility(View.VISIBLE);
                } else {
                    llNoVideo.setVisibility(View.GONE);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits one second, then requests pageIndex, which setData already raised to the
                // next page.
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCourseList();
                    }
                }, 1000);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden after one second no matter when the first page arrives.
                setRefreshDisable();
                pageIndex = 1;
                getCourseList();
            }
        });
    }

    /**
     * 开始 播放或者暂停播放
     */
    private void updateState() {
        // Branches on the last reported state. Example: the first tap in idle fetches the URL and
        // plays, a second tap while started pauses and saves, and a third tap while paused
        // resumes.
        if (mPlayerState == IPlayer.idle) {
            ivBg.setVisibility(View.GONE);
            ivPlay.setImageResource(R.mipmap.pause);
            // Hides the button after one second only if the player has reached started by then.
            ivPlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerState == IPlayer.started) {
                        ivPlay.setVisibility(View.GONE);
                    }
                }
            }, 1000);
            // mCounter adds one second to totalPlayTime per tick. Each branch that starts playback
            // posts it, and pausing, completion, a course switch and leaving remove it, so the
            // count follows time spent playing.
            handler.post(mCounter);
            getVideo();
        } else if (mPlayerState == IPlayer.started) {
            // Pausing also saves progress and stops the counter, so time spent paused is not
            // counted.
            aliPlayer.pause();
            ivPlay.setImageResource(R.mipmap.play);
            ivPlay.setVisibility(View.VISIBLE);

            //保存播放进度
            saveVideoProgress();
            handler.removeCallbacks(mCounter);
        } else if (mPlayerState == IPlayer.paused) {
            // Resumes from the current position without fetching the URL again.
            ivBg.setVisibility(View.GONE);
            aliPlayer.start();
            ivPlay.setImageResource(R.mipmap.pause);
            ivPlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerState == IPlayer.started) {
                        ivPlay.setVisibility(View.GONE);
                    }
                }
            }, 1000);
            handler.post(mCounter);
        } else if (mPlayerState == IPlayer.completion) {
            // Restarts from zero and resets the bar.
            ivBg.setVisibility(View.GONE);
            ivPlay.setImageResource(R.mipmap.pause);
            aliPlayer.seekTo(0);
            aliPlayer.start();
            seekBar.setProgress(0);
            ivPlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerState == IPlayer.started) {
                        ivPlay.setVisibility(View.GONE);
                    }
                }
            }, 1000);
            handler.post(mCounter);
        } else if (mPlayerState == IPlayer.prepared) {
            // Fetches the URL again and plays through setSourceAndPlay.
            ivBg.setVisibility(View.GONE);
            ivPlay.setImageResource(R.mipmap.pause);
            ivPlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerState == IPlayer.started) {
                        ivPlay.setVisibility(View.GONE);
                    }
                }
            }, 1000);
            getVideo();
            handler.post(mCounter);
        } else {
            // Any other state also fetches and starts the video.
            getVideo();
        }
    }

    /**
     * 横竖屏切换，竖屏下点击返回时关闭界面
     */
    private void changeVideoOrientation(boolean isBackClick) {
        // The action depends on the orientation at the moment of the tap.
        Configuration configuration = getResources().getConfiguration();
        // Landscape goes back to portrait with a 200dp player and the list and title visible
        // again. Both back and zoom do this.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //纵屏
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewHelper.dip2px(mContext, 200));
            rlRoot.setLayoutParams(params);
            rv.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.VISIBLE);


            ImmersionBar.with(this) //   状态栏可以把状态栏部分的颜色改成你需要的颜色
                    .fitsSystemWindows(true)
                    .barColor(R.color.textInfoColor)
                    .init();

        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Full screen is applied before the branch below, so it also happens just before the
            // screen closes on back.
            ImmersionBar.with(this)
                    .fullScreen(true)
                    .init();
            rlTitle.setVisibility(View.GONE);

            // In portrait, back closes the screen and zoom switches to a landscape player that
            // fills the screen with the list hidden.
            if (isBackClick) {
                finish();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rlRoot.setLayoutParams(params);
                rv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sticky, so a logout message posted before this screen registered is still delivered when it
     * registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveLogout(String msg) {
        if ("在别的设备登录".equals(msg)) {
            // Removed once handled so it is not delivered again to the next subscriber.
            EventBus.getDefault().removeStickyEvent(msg);
            new CustomAlertDialog(VideoPlayActivity.this).builder()
                    .setTitle("提示")
                    .setMsg("身份认证已过期，请重新登录")
                    .setCancelable(false)
                    .setOkButton("重新登录", 0, "#3E97E6", "#F2F4F5", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the stored school and token, closes every activity on the
                            // stack and opens the login screen.
                            PreferceManager.getInsance().saveObjectByKey("SchoolInfo", null);
                            PreferceManager.getInsance().saveValueBYkey("userToken", "");
                            ActivityStackManager.getActivityStackManager().popAllActivity();
                            startActivity(new Intent(VideoPlayActivity.this, CodeLoginActivity.class));
                            finish();
                        }
                    }).show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出时保存进度
        saveVideoProgress();
        // Sticky, so the lesson list screen gets the refresh request even if it subscribes later.
        EventBus.getDefault().postSticky("刷新课节列表");
        // Stops the clock-in countdown so it cannot fire after the screen is gone.
        timer.cancel();
        handler.removeCallbacks(mCounter);
        // Progress is saved above while the player still has a duration; after release it could
        // not be measured.
        aliPlayer.stop();
        aliPlayer.release();
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The resulting paused state lets a later tap resume through the paused branch of
        // updateState, which starts the play counter again.
        aliPlayer.pause();
        handler.removeCallbacks(mCounter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back behaves like the on-screen back icon: from landscape it returns to
        // portrait, and from portrait it closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            changeVideoOrientation(true);
            return true; //不执行父类点击事件
        }
        return super.onKeyDown(keyCode, event); //继续执行父类其他点击事件
    }

    /**
     * Follows the surface lifecycle, attaching the player output when the surface is created,
     * redrawing on size changes and detaching on destroy.
     */
    private class MyCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            aliPlayer.setDisplay(surfaceHolder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            aliPlayer.redraw();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            aliPlayer.setDisplay(null);
        }
    }

    //1秒后停止刷新动画
    private void setRefreshDisable() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the update when the screen is already closing.
                if (isFinishing())
                    return;
                refreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    //倒计时
    private void countDown() {
        // The task runs on the timer's thread and moves its work to the UI thread, so time and
        // views are changed only there. Trace: ticks at 0 to 4 seconds take time from 5 to 0, and
        // the tick at 5 seconds clocks in.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                VideoPlayActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (time > 0) {
                            time--;
                        } else if (time == 0) {
                            clockIn(mClass.getId(), mCourse.getId() + "");
                            timerTask.cancel();
                            // Removes the cancelled task from the timer's queue; the timer itself
                            // stays usable for a later countdown.
                            timer.purge();
                        }
                    }
                });
            }

        };
        timer.schedule(timerTask, 0, 1000);
    }

    //打卡
    private void clockIn(String classId, String courseId) {
        String url = Global.baseUrl + GlobalMethord.course_clock_in;
        Map<String, String> map = new HashMap<>();
        // Uses the class and the lesson current when the countdown ends, not when it began.
        map.put("class_id", classId);
        map.put("course_id", courseId);
        map.put("school", Global.mSchool.getId());
        StringRequest.postAsyn(url, map, new StringResponseCallBack() {
            @Override
            public void onFailure(Request request, Exception e) {
                // Counts down again the next time a video starts.
                time = 5;
            }

            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onResponseCodeErro(String response) {

            }
        });
    }

    /**
     * Created with the activity on the main thread, so mCounter runs on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Seconds of playback for the current lesson, counted by mCounter and reset on lesson switch.
     */
    private int totalPlayTime = 0;
    private Runnable mCounter = new Runnable() {
        @Override
        public void run() {
            totalPlayTime++;
            // Reposts itself every second until removeCallbacks breaks the chain.
            handler.postDelayed(mCounter, 1000);
        }
    };

    //记录播放进度
    private void saveVideoProgress() {
        String url = Global.baseUrl + GlobalMethord.save_video_progress;
        // Before the video is prepared there is no duration to measure against, and the kept
        // progress stays as it is.
        if (aliPlayer.getDuration() <= 0) {
            return;
        }
        //当前播放时长占总时长的比例
        Double progress_lastvalue = currentProgress / (double) aliPlayer.getDuration() * 100;
        //播放过的总时长占总时长的比例
        Double maxProgress = (mCourse.getProgress_maxvalue() / 100.0 * aliPlayer.getDuration() / 1000 + totalPlayTime) / (aliPlayer.getDuration() / 1000) * 100;
        // Seconds counted this session as a percentage of the whole video.
        Double progressValue = totalPlayTime * 1000.0 / aliPlayer.getDuration() * 100;
        Map<String, String> map = new HashMap<>();
        map.put("school", Global.mSchool.getId());
        map.put("course_id", mCourse.getId() + "");
        // Resume percentage, truncated. Example: currentProgress 150000 of duration 600000 gives
        // 25.
        map.put("progress_lastvalue", progress_lastvalue.intValue() + "");
        // Earlier best percentage converted to seconds, plus seconds counted now, over total
        // seconds, capped at 100. Example: max 40, duration 600000 and 60 counted seconds give
        // (240 + 60) / 600 * 100 = 50.
        map.put("progress_maxvalue", maxProgress.intValue() > 100 ? "100" : maxProgress.intValue() + "");
        // Example: 60 counted seconds of a 600000 ms video give 60 * 1000 / 600000 * 100 = 10,
        // capped at 100.
        map.put("progress_value", progressValue.intValue() > 100 ? "100" : progressValue.intValue() + "");

        // Live classes send progress_type 21 and other classes send 10.
        if ("全视频直播".equals(mClass.getType())) {
            map.put("progress_type", "21");
        } else {
            map.put("progress_type", "10");
        }

        // The result is not used, and a failed save is simply lost.
        StringRequest.postAsyn(url, map, new StringResponseCallBack() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onResponseCodeErro(String response) {

            }
        });
    }
}
