/*
 * Header bar that inflates its own layout into itself and exposes three buttons, a title view and
 * a tab radio group as public fields. Every constructor runs initViews, so the fields are filled
 * whether the bar is built in code or from XML. addRadioButton appends tabs to the group at run
 * time.
 */
package com.zallenex.listen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallenex.listen.R;

/**
 * 标题栏
 * 
 */
public class ActionBar extends RelativeLayout {

    /** 按钮1 */
    public Button firstButton;
    /** 按钮2 */
    public Button secondButton;
    /** 按钮3 */
    public Button thirdButton;
    /** 标题 */
    public TextView titleView;
    /** 标签组 */
    public RadioGroup tabGroup;

    /**
     * @param context Context
     */
    public ActionBar(Context context) {
        super(context);
        initViews();
    }

    /**
     * @param context Context
     * @param attrs AttributeSet
     */
    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle int
     */
    public ActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflating with this bar as root attaches the layout's children to it, so the lookups
        // below search inside the bar.
        View.inflate(getContext(), R.layout.w_layout_action_bar, this);
        firstButton = (Button) findViewById(R.id.first_button);
        secondButton = (Button) findViewById(R.id.second_button);
        thirdButton = (Button) findViewById(R.id.third_button);
        titleView = (TextView) findViewById(R.id.title_view);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
    }

    public final RadioButton addRadioButton(int num, String text) {
        RadioButton button = (RadioButton) View.inflate(getContext(), R.layout.w_radio_button, null);
        tabGroup.addView(button);
        button.setText(text);
        // IDs are offset from a fixed base, so tab number 2 gets 9838902 and a checked ID minus
        // 9838900 gives back the number; distinct numbers are needed for distinct IDs.
        button.setId(9838900 + num);
        return button;
    }
}
