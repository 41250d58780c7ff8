/*
 * A ScrollView whose height is capped at 150dp. onMeasure drops whatever height spec the parent
 * gives and uses an AT_MOST spec of 150dp in pixels, so the view can be shorter but never taller.
 * The width spec is passed through untouched.
 */
package com.common.update;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyHeightScrollView extends ScrollView{

    private Context mContext;

    public MyHeightScrollView(Context context) {
        this(context,null);
    }
    //系统会走这儿
    public MyHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public int dip2px(Context context, float dipValue) {
        float m=context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.75, 150dp gives 412.5 + 0.5 = 413 px.
        return (int) (dipValue * m + 0.5f);
    }
    public MyHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //widthMeasureSpec对应的就是控件的宽，heightMeasureSpec对应的就是控件的高。
        //高度最多为150dp
        try {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dip2px(mContext,150), MeasureSpec.AT_MOST);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}
