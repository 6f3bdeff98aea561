// Stand-in for com.llollox.androidtoggleswitch.widgets.ToggleSwitch (the "Android Toggle Switch"
// library, not served by any repository): a row of buttons, one per label (android:entries), of which
// one is checked. Tapping another one checks it and tells the listener its position;
// setCheckedPosition checks one without telling the listener. Only the members the app calls.
package com.llollox.androidtoggleswitch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

public class ToggleSwitch extends LinearLayout {

    public interface OnChangeListener {
        void onToggleSwitchChanged(int position);
    }

    private OnChangeListener listener;
    private int checkedPosition = -1;

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] labels = a.getTextArray(0);
        a.recycle();
        if (labels == null) return;
        for (int i = 0; i < labels.length; i++) {
            final int position = i;
            Button button = new Button(context);
            button.setText(labels[i]);
            button.setOnClickListener(v -> {
                if (position == checkedPosition) return;
                setCheckedPosition(position);
                if (listener != null) listener.onToggleSwitchChanged(position);
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setBackgroundColor(i == position ? Color.parseColor("#346596") : Color.LTGRAY);
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }
}
