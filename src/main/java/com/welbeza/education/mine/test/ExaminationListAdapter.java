/*
 * Binds each ExaminationModel to a row with its name, total score and subject. Three status labels
 * are set from test_state and the submitted flag. The answer label and the action label follow
 * test_state, and the submit label follows only isSubmit.
 */
package com.welbeza.education.mine.test;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbeza.education.R;
import com.welbeza.education.mine.test.model.ExaminationModel;

import java.util.List;

public class ExaminationListAdapter extends BaseQuickAdapter<ExaminationModel, BaseViewHolder> {

    public ExaminationListAdapter(int layoutResId, @Nullable List<ExaminationModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExaminationModel item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_total_source, "总分：" + item.getTotal_score() + "分");
        helper.setText(R.id.tv_subject, item.getSubjectname());
        TextView answer = helper.getView(R.id.tv_status_answer);
        TextView submit = helper.getView(R.id.tv_status_submit);
        TextView status = helper.getView(R.id.tv_status);

        // The orange background is set before the branches on every bind, because a recycled row
        // may still carry the red background from an earlier item.
        status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_left_round_orange));
        // Only test_state 1 counts as answered, and every other value shows the unanswered labels;
        // for example, state 1 without submission shows "继续答题" on red.
        if (item.getTest_state() == 1){
            answer.setText("已做题");
            if(item.isSubmit()){
                status.setText("答题结果");
            }else{
                status.setText("继续答题");
                status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_left_round_red));
            }
        }else{
            answer.setText("未做题");
            status.setText("未答题");
        }

        // Set apart from test_state, so an item whose test_state is not 1 can still show "已提交".
        if(item.isSubmit()){
            submit.setText("已提交");
        }else {
            submit.setText("未提交");
        }
    }
}
