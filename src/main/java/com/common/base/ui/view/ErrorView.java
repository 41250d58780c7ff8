/*
 * Overlay that shows one list state: an empty or network-error message, a loading spinner, or
 * nothing at all. Callers drive it with setState and the STATE_ constants, or with setMsg for
 * custom text. Each call sets the visibility of the spinner, the message and the other-state
 * container, and also shows or hides the whole overlay. The last value passed to setState is kept
 * and returned by getState.
 */
package com.common.base.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.library.R;

public class ErrorView extends RelativeLayout {

    /**
     * These are the codes setState accepts. STATE_THE_END, STATE_EMPTY_SEARCH and any other
     * unlisted value fall to the default branch and hide the view.
     */
    public static final int STATE_EMPTY = 0x0003;

    public static final int STATE_ERROR = 0x002;

    public static final int STATE_HIDE = 0x0001;

    public static final int STATE_LOADING = 0x0004;

    public static final int STATE_THE_END = 0x0005;

    public static final int STATE_SUCCESS = 0x1000;

    public static final int STATE_ERROR_TRY = 0x0006;

    public static final int STATE_EMPTY_SEARCH = 0x0012;

    /**
     * Inflating with this view as root returns the root itself, so this field refers to the
     * ErrorView, and hiding it hides the whole overlay.
     */
    public View contentView;

    public TextView mStateMsgView;

    public    ProgressBar mLoadingView;

    public int state;
    public RelativeLayout otherStateParentView;
    public ImageView ivOtherStatusView;
    public TextView tv_state_message;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = View.inflate(context, R.layout.errorview, this);
        mStateMsgView = contentView.findViewById(R.id.tv_state);
        mLoadingView = contentView.findViewById(R.id.loading);
        otherStateParentView = contentView.findViewById(R.id.rl_other_state);
        tv_state_message = contentView.findViewById(R.id.tv_state_message);
        ivOtherStatusView = contentView.findViewById(R.id.img_status);
    }

    public View getOtherStateParentView() {
        return otherStateParentView;
    }

    public int getState(){
        return state;
    }


    public TextView getTv_state_message() {
        return tv_state_message;
    }

    /**
     * 设置加载错误的提示信息
     */
    public void setMsg(String msg){

        // The spinner is always hidden here. A null or empty message hides the whole view; any
        // other message shows the view with that text.
        mLoadingView.setVisibility(View.GONE);

        if (TextUtils.isEmpty(msg)){
            contentView.setVisibility(View.GONE);
            mStateMsgView.setVisibility(GONE);
        }else {

            contentView.setVisibility(View.VISIBLE);
            mStateMsgView.setVisibility(VISIBLE);
            mStateMsgView.setText(msg);
        }
        
    }

    public void setMsgColor(int color){

        mStateMsgView.setTextColor(color);
    }

    public void setRetryListens(OnClickListener clickListens){

        // The message text itself becomes the retry target, so the listener fires on taps on the
        // text, not on taps elsewhere in the view.
        mStateMsgView.setClickable(true);

        mStateMsgView.setOnClickListener(clickListens);

    }

    public void setState(int state) {

        switch (state) {
            case STATE_EMPTY:
                // Each visible state sets the other-state container, the spinner and the message
                // explicitly, because an earlier state may have left them in a different mix.
                otherStateParentView.setVisibility(View.GONE);
                mLoadingView.setVisibility(GONE);

                contentView.setVisibility(View.VISIBLE);
                mStateMsgView.setVisibility(VISIBLE);
                mStateMsgView.setText("暂无数据");
                break;
            case STATE_ERROR:  //网络错误
                contentView.setVisibility(View.VISIBLE);
                otherStateParentView.setVisibility(GONE);
                mLoadingView.setVisibility(GONE);

                contentView.setVisibility(View.VISIBLE);
                mStateMsgView.setVisibility(VISIBLE);
                mStateMsgView.setText("网络错误");

                break;
            case STATE_ERROR_TRY:
                otherStateParentView.setVisibility(GONE);
                mLoadingView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                mStateMsgView.setVisibility(VISIBLE);
                mStateMsgView.setText("网络错误，请重试");

                break;
            case STATE_HIDE:
                // Only the outer view is hidden here. Child visibility stays as the previous state
                // left it, and the next visible state resets it.
                contentView.setVisibility(View.GONE);

                break;
            case STATE_SUCCESS:
                contentView.setVisibility(View.GONE);

                break;
            case STATE_LOADING://加载中，直接显示菊花，无其他元素

                contentView.setVisibility(View.VISIBLE);
                otherStateParentView.setVisibility(GONE);
                mLoadingView.setVisibility(View.VISIBLE);

                mStateMsgView.setVisibility(GONE);
                break;

                default:
                    contentView.setVisibility(View.GONE);
                    break;
        }

        // The state is stored after the switch, so getState also returns unrecognised codes
        // exactly as they were passed.
        this.state=state;

    }

}
