/*
 * Binds each ClassHourModel to one study-record row, showing the class name, curriculum title,
 * type and formatted date. The row's card colour and icon are chosen from the class type string.
 */
package com.welbeza.education.mine.studyRecord;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbeza.education.R;
import com.welbeza.education.mine.ClassHourModel;
import com.welbeza.education.utils.ViewHelper;

import java.util.List;

public class StudyRecordListAdapter extends BaseQuickAdapter<ClassHourModel, BaseViewHolder> {

    public StudyRecordListAdapter(int layoutResId, @Nullable List<ClassHourModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClassHourModel item) {
        helper.setText(R.id.tv_course_name, item.getClassname());
        helper.setText(R.id.tv_class_name, item.getCurriculum_title());
        helper.setText(R.id.tv_type, item.getClasstype());
        // The date string is reformatted by ViewHelper to the pattern given here.
        helper.setText(R.id.tv_duration, ViewHelper.formatStrToStr(item.getDatetime(), "yyyy-MM-dd kk:mm"));
        CardView cardView = helper.getView(R.id.card_type);

        // With the constant on the left of equals, a null class type causes no exception and falls
        // through to the last branch.
        if("全视频直播".equals(item.getClasstype())){
            // Each branch sets both the colour and the icon, because recycled rows would otherwise
            // keep the previous row's look.
            cardView.setCardBackgroundColor(Color.parseColor("#FFA345"));
            helper.setImageResource(R.id.iv_type,R.mipmap.bg_type_quanshipin);
        }else if("点播课程".equals(item.getClasstype())){
            cardView.setCardBackgroundColor(Color.parseColor("#4FD199"));
            helper.setImageResource(R.id.iv_type,R.mipmap.bg_type_dianbo);
        }else if("音频课程".equals(item.getClasstype())){
            cardView.setCardBackgroundColor(Color.parseColor("#4799FF"));
            helper.setImageResource(R.id.iv_type,R.mipmap.bg_type_yinpin);
        }else{
            cardView.setCardBackgroundColor(Color.parseColor("#FFA345"));
            helper.setImageResource(R.id.iv_type,R.mipmap.bg_type_quanshipin);
        }
    }
}
