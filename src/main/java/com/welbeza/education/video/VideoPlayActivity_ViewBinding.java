/*
 * Binds the views of a video-play screen's layout to the activity's fields, and later clears them.
 * The two-argument constructor looks each id up under the given root, casts it to the field's
 * class and assigns it. The one-argument constructor does the same under the window's decor view.
 * unbind must come after binding and only once: it drops the target and nulls every field, so the
 * activity stops holding the views. A second call throws.
 */
package com.welbeza.education.video;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeza.education.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which is how a repeated unbind is detected.
   */
  private VideoPlayActivity target;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // The lookups search the decor view, so setContentView must already have run; otherwise the
    // first required view is missing and binding throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the named class, and the quoted
    // field name appears in that error. Every one of these twenty ids must exist in the inflated
    // layout, or binding fails at the first missing one.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'rlRoot'", RelativeLayout.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.playOrPause, "field 'ivPlay'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.tv_progess, "field 'seekBar'", SeekBar.class);
    target.ivZoom = Utils.findRequiredViewAsType(source, R.id.iv_zoom, "field 'ivZoom'", ImageView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'rv'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvCurrentTime'", TextView.class);
    target.tvTimeLenth = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvTimeLenth'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.llNoVideo = Utils.findRequiredViewAsType(source, R.id.ll_no_video, "field 'llNoVideo'", LinearLayout.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvHuifang = Utils.findRequiredViewAsType(source, R.id.tv_huifang, "field 'tvHuifang'", TextView.class);
  }

  /**
   * Because of CallSuper, a subclass that overrides unbind must call this one, or the fields stay
   * set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local first, so the fields can still be cleared after this.target
    // is set to null.
    VideoPlayActivity target = this.target;
    // Makes a second unbind fail loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the view tree from the activity. After this, any use of these
    // fields throws NullPointerException.
    target.surfaceView = null;
    target.rlRoot = null;
    target.ivPlay = null;
    target.seekBar = null;
    target.ivZoom = null;
    target.rv = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.refreshLayout = null;
    target.tvCurrentTime = null;
    target.tvTimeLenth = null;
    target.ivBg = null;
    target.llNoVideo = null;
    target.tvClassName = null;
    target.tvTeacher = null;
    target.llSort = null;
    target.ivSort = null;
    target.tvSort = null;
    target.rlTitle = null;
    target.tvHuifang = null;
  }
}
