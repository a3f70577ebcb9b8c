/*
 * Shows each lesson of a class as a row whose name is tinted when its id matches the lesson set
 * through setmCourse. BaseQuickAdapter calls convert once per bound row, so a newly set lesson
 * recolours rows only as they are bound again.
 */
package com.welbeza.education.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbeza.education.R;
import com.welbeza.education.home.model.ClassModel;
import com.welbeza.education.home.model.CourseModel;

import java.util.List;

/**
 * The lessons of a class on the video screen; the one playing is shown in the app colour.
 */
public class CourseVideoAdapter extends BaseQuickAdapter<CourseModel, BaseViewHolder> {
    private final Context context;
    private CourseModel mCourse;
    private ClassModel mClass;

    public CourseVideoAdapter(int layoutResId, @Nullable List<CourseModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setmCourse(CourseModel mCourse) {
        this.mCourse = mCourse;
    }

    public void setmClass(ClassModel mClass) {
        this.mClass = mClass;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseModel item) {
        // With no lesson set, no row is tinted. Comparing ids rather than objects lets a
        // separately loaded copy of the playing lesson still match.
        boolean playing = mCourse != null && item.getId().equals(mCourse.getId());
        helper.setText(R.id.tv_course_name, item.getName());
        TextView name = helper.getView(R.id.tv_course_name);
        // Resources.getColor with a theme argument needs API level 23 or later; the null theme
        // resolves the plain colour value.
        name.setTextColor(context.getResources().getColor(playing ? R.color.appColor : R.color.textInfoColor, null));
    }
}
