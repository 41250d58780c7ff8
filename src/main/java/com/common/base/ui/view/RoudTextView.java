/*
 * Text view with centred text whose background is a rounded rectangle built in code from XML
 * attributes. The constructor reads colours, radii and stroke settings into public fields.
 * createDrawable turns these fields into a state list with optional disabled and pressed variants
 * and a normal fallback. Every setter that changes these values calls init, which rebuilds and
 * reapplies the whole background, so direct writes to the public fields appear only after such a
 * call.
 */
package com.common.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.common.library.R;

public class RoudTextView extends AppCompatTextView {

    /**
     * The constructor replaces this grey initial value with the fillColor attribute, which reads
     * as 0 (transparent) when the attribute is unset.
     */
    public int fillColor = Color.parseColor("#DFDFE0");
    public float radius;
    public int pressColor =0;
    public int disableColor=0;
    public int leftTopRadius;
    public int leftBottomRadius;
    public int rightTopRadius;
    public int rightBottomRadius;
    public int stockWidth; // 描边的宽，如果不设置，则不会有描边
    public int strokeColor; // 描边的颜色，可以分别为三态设置
    public int strokeDisableColor; // 描边的颜色，可以分别为三态设置
    public int strokePressColor; // 描边的颜色，可以分别为三态设置

    public RoudTextView(Context context, AttributeSet attrs) {
        super(context, attrs );
        TypedArray a = context.obtainStyledAttributes( attrs , R.styleable.RoundView);
        fillColor = a.getColor( R.styleable.RoundView_fillColor , 0 );
        radius = a.getDimension(R.styleable.RoundView_radius,0);

        pressColor = a.getColor( R.styleable.RoundView_pressColor , 0 );
        disableColor = a.getColor( R.styleable.RoundView_disableColor , 0 );

        leftTopRadius = a.getDimensionPixelOffset(R.styleable.RoundView_radius_top_left,0);
        leftBottomRadius = a.getDimensionPixelOffset(R.styleable.RoundView_radius_bottom_left,0);
        rightTopRadius = a.getDimensionPixelOffset(R.styleable.RoundView_radius_top_right,0);
        rightBottomRadius = a.getDimensionPixelOffset(R.styleable.RoundView_radius_bottom_right,0);
        stockWidth = a.getDimensionPixelOffset(R.styleable.RoundView_stroke_width ,0); // 描边的宽度
        strokeColor = a.getColor( R.styleable.RoundView_stroke_color , 0 );
        // The disabled and pressed stroke colours come from the same attributes as the fill
        // colours, so they match the fill of each state until setStrokeColor is called.
        strokeDisableColor = a.getColor(R.styleable.RoundView_disableColor,0);
        strokePressColor = a.getColor(R.styleable.RoundView_pressColor,0);
        a.recycle();
        setGravity(Gravity.CENTER);
        init();
    }

    private Drawable createDrawable(){
        StateListDrawable gd = new StateListDrawable();
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(fillColor);
        // A non-zero radius rounds all corners alike. Only when radius is 0 are the four
        // per-corner values used, given as x and y pairs in the order top-left, top-right,
        // bottom-right, bottom-left.
        if(radius == 0 ){
            normalDrawable.setCornerRadii(new float[]{leftTopRadius,leftTopRadius,rightTopRadius,rightTopRadius
                    ,rightBottomRadius,rightBottomRadius,leftBottomRadius,leftBottomRadius});
        }else{
            normalDrawable.setCornerRadius(radius);
        }
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setStroke(stockWidth,strokeColor);
        // A colour of 0 means this state is not added, so fully transparent cannot serve as a
        // disabled or pressed colour.
        if(disableColor!=0) {
            GradientDrawable drawableDisable = new GradientDrawable();
            drawableDisable.setColor(disableColor);
            drawableDisable.setShape(GradientDrawable.RECTANGLE);
            if(radius == 0 ){
                drawableDisable.setCornerRadii(new float[]{leftTopRadius,leftTopRadius,rightTopRadius,rightTopRadius
                        ,rightBottomRadius,rightBottomRadius,leftBottomRadius,leftBottomRadius});
            }else{
                drawableDisable.setCornerRadius(radius);
            }
            drawableDisable.setStroke(stockWidth,strokeDisableColor);
            gd.addState(new int[]{-android.R.attr.state_enabled}, drawableDisable );

        }

        if(pressColor!=0) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(pressColor);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            if(radius == 0 ){
                gradientDrawable.setCornerRadii(new float[]{leftTopRadius,leftTopRadius,rightTopRadius,rightTopRadius
                        ,rightBottomRadius,rightBottomRadius,leftBottomRadius,leftBottomRadius});
            }else{
                gradientDrawable.setCornerRadius(radius);
            }
            gradientDrawable.setStroke(stockWidth,strokePressColor);
            gd.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);

        }
        // StateListDrawable picks the first entry whose states match. The empty set matches
        // everything, so the normal layer must be added last, or it would hide the disabled and
        // pressed layers.
        gd.addState(new int[]{}, normalDrawable);
        return gd;
    }

    private void init(){
        setBackgroundDrawable(createDrawable());
    }

    public void changeBgColor(int color){
        this.fillColor = color ;
        init();
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public void setBackgroundColor(int color){
        // The one colour is used for both fill and press, so pressing shows no change in fill.
        setBackgroundColor(color,color);
    }

    public void setBackgroundColor(int color,int pressColor){
        this.pressColor = pressColor;
        this.fillColor = color;
        init();
    }

    public void setStrokeColor(int color,int pressColor,int disableColor){
        this.strokeColor = color;
        this.strokePressColor = pressColor;
        this.strokeDisableColor = disableColor;
        init();
    }

}
