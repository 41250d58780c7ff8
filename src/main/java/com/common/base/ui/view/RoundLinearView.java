/*
 * Linear layout whose background is a rounded rectangle built from the same RoundView attributes,
 * with optional disabled and pressed variants. The constructor copies the attributes into public
 * fields, and init builds the state list drawable and sets it as the background. The two setters
 * change colours and rebuild the background the same way. Fields changed directly take effect only
 * on the next rebuild.
 */
package com.common.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.common.library.R;

public class RoundLinearView extends LinearLayout {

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

    public RoundLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes( attrs , R.styleable.RoundView );
        // The default of 0 overrides the field's grey initial value, so an unset fillColor gives a
        // transparent fill.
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

        // The disabled and pressed stroke colours reuse the fill attributes for those states, so
        // the border keeps the fill colour until setStrokeColor changes it.
        strokeDisableColor = a.getColor(R.styleable.RoundView_disableColor,0);
        strokePressColor = a.getColor(R.styleable.RoundView_pressColor,0);
        a.recycle();
        init();
    }

    private Drawable createDrawable(){
        StateListDrawable gd = new StateListDrawable();
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(fillColor);
        // Per-corner radii apply only when radius is 0, and the array holds x,y pairs running
        // clockwise from top-left to bottom-left. For example, top-left 8 with the other corners 0
        // rounds only that corner.
        if(radius == 0 ){
            normalDrawable.setCornerRadii(new float[]{leftTopRadius,leftTopRadius,rightTopRadius,rightTopRadius
                    ,rightBottomRadius,rightBottomRadius,leftBottomRadius,leftBottomRadius});
        }else{
            normalDrawable.setCornerRadius(radius);
        }
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setStroke(stockWidth,strokeColor);
        // This layer is skipped when the colour is 0, so a disabled look needs a non-zero colour.
        // Without it, the normal layer is shown when the view is disabled.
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
        // The normal layer is added last because the empty state set matches any state, and the
        // first match wins.
        gd.addState(new int[]{}, normalDrawable);
        return gd;
    }

    private void init(){
        setBackgroundDrawable(createDrawable());
    }

    /**
     * This overloads the framework's one-argument setBackgroundColor. That method is not
     * overridden here, and calling it would replace the rounded state list with a plain colour.
     */
    public void setBackgroundColor(int color,int pressColor){
        this.pressColor = pressColor;
        this.fillColor = color;
        init();
    }

    /**
     * The change takes effect at once because init rebuilds all three layers with the new stroke
     * colours. The disabled and pressed strokes show only if their fill colours are non-zero.
     */
    public void setStrokeColor(int color,int pressColor,int disableColor){
        this.strokeColor = color;
        this.strokePressColor = pressColor;
        this.strokeDisableColor = disableColor;
        init();
    }

}
