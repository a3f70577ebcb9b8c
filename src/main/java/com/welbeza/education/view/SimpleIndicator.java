/*
 * Lays tab titles out in a horizontal row of equal-width TextViews. setTabItemTitles rebuilds the
 * row and selects tab 0. Each tap restyles every tab through select, then reports the position to
 * the listener. select casts every child to TextView, so any other child view would throw
 * ClassCastException.
 */
package com.welbeza.education.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeza.education.R;

/**
 * A strip of tab titles. The selected tab is shown bold in the app colour, and a tap selects a
 * tab and tells the ClickListener its position.
 */
public class SimpleIndicator extends LinearLayout {

    public interface ClickListener {
        void onClick(int position);
    }

    /**
     * May be null; taps still move the selection.
     */
    private ClickListener clickListener;

    public SimpleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItemTitles(String[] titles) {
        // Clearing the old tabs first keeps positions counting from 0 on every call.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // A fixed copy made on each pass, so the third tab's listener reports 2 rather than
            // the loop's final value.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> {
                select(position);
                if (clickListener != null) {
                    clickListener.onClick(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly; three titles get a third each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // With an empty array there are no children, and select does nothing.
        select(0);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextColor(getResources().getColor(i == position ? R.color.appColor : R.color.textInfoColor, null));
        }
    }
}
