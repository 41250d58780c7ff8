/*
 * A vertical LinearLayout tab for a bottom navigation bar, holding an icon and a label inflated
 * from getLayout(). Call setItemData before setChecked. setChecked swaps the icon between the
 * checked and unchecked drawable ids, or sets an SVG. Depending on the mode flags, it also moves
 * the icon and shows, hides or scales the label. Shifting mode is checked before scale mode. In
 * scale mode, the first setChecked call sets the final state directly and later calls animate over
 * time ms.
 */
package com.common.base.ui.view.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.PointerIconCompat;
import androidx.core.view.ViewCompat;

import com.common.library.R;
import com.common.util.SvgAdapterUtil;
import com.common.util.Utils;
import com.common.util.ViewHelper;

public class BottomNavigationItem extends LinearLayout implements INavigationItem {

    private TextView mLableView;

    private ImageView mIcon;
    private int mDrawable;
    private int mSvg;
    private String mTitle;
    private int mBgColor;
    /**
     * Ratios of the checked and unchecked label text sizes from dimension resources.
     */
    private float mScaleUpFactor;
    private float mScaleDownFactor;
    private int mDefaultMargin;
    private int mShiftAmount;
    public static final int INVALID_ITEM_POSITION = -1;
    private int mItemPosition = INVALID_ITEM_POSITION;
    private int mCheckColor;
    private int mUnCheckColor;
    private boolean mShiftingMode;
    private boolean mScaleMode = false;
    /**
     * Fallback label width for the scale pivot before the label has been measured.
     */
    private int DEFAULT_WIDTH;
    private int drawable;
    private int unCheckDrawable;
    /**
     * Animation length in milliseconds for scale-mode transitions.
     */
    private int time = 200;
    /**
     * Becomes true after the first setChecked, so only that first call skips animation.
     */
    private boolean isInit;
    private boolean isSvg = false;
    public int selected = Color.parseColor("#0a58f6");
    public int unSelected = Color.parseColor("#bfc0c4");

    public BottomNavigationItem(Context context) {
        super(context);

        final Resources res = getResources();
        int uncheckTxtSize = res.getDimensionPixelSize(R.dimen.text_unselect_size);
        int checkTxtSize = res.getDimensionPixelSize(R.dimen.text_select_size);

        mDefaultMargin = Utils.dip2px(getContext(), 6.0F);
        mShiftAmount = Utils.dip2px(getContext(), 2.0F);
        // With a checked size of 14px and an unchecked size of 12px, the up factor is 1.1667 and
        // the down factor is 0.857.
        mScaleUpFactor = checkTxtSize * 1.0f / uncheckTxtSize;
        mScaleDownFactor = uncheckTxtSize * 1.0f / checkTxtSize;
        // Inflates into this view with attach set to true. Whatever layout getLayout returns,
        // including one from a subclass, must contain R.id.icon and R.id.tv_lable, and getLayout
        // runs during construction.
        LayoutInflater.from(context).inflate(getLayout(), this, true);
        mIcon = findViewById(R.id.icon);
        mLableView = findViewById(R.id.tv_lable);
        DEFAULT_WIDTH = Utils.dip2px(context, 24.0F);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public int getBgColor() {
        return mBgColor;
    }

    @Override
    public int getItemPosition() {
        return mItemPosition;
    }

    public int getLayout() {
        return R.layout.tab_bottom_navigation_layout;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    @Override
    public void setChecked(boolean checked) {
        // The pivot sits at the label's horizontal centre and its baseline, so scaling keeps the
        // text centred and its baseline fixed; an unmeasured width of 0 falls back to 24dp.
        int width = mLableView.getWidth() == 0 ? DEFAULT_WIDTH : mLableView.getWidth();
        ViewCompat.setPivotX(mLableView, width / 2);
        ViewCompat.setPivotY(mLableView, mLableView.getBaseline());

        if (mShiftingMode) {
            // Shifting mode: a checked tab moves the icon to the top and shows the label at full
            // size; an unchecked tab centres the icon and hides the label at half scale.
            if (checked) {
                LayoutParams params = (LayoutParams) mIcon.getLayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                params.topMargin = mDefaultMargin;
                mIcon.setLayoutParams(params);
                mLableView.setVisibility(VISIBLE);
                ViewCompat.setScaleX(mLableView, 1.0f);
                ViewCompat.setScaleY(mLableView, 1.0f);
            } else {
                LayoutParams params = (LayoutParams) mIcon.getLayoutParams();
                params.gravity = Gravity.CENTER;
                params.topMargin = mDefaultMargin;
                mIcon.setLayoutParams(params);
                mLableView.setVisibility(INVISIBLE);
                ViewCompat.setScaleX(mLableView, 0.5f);
                ViewCompat.setScaleY(mLableView, 0.5f);
            }
            mLableView.setVisibility(checked ? VISIBLE : INVISIBLE);
        } else if (mScaleMode) {
            if (checked) {
                LayoutParams icon = (LayoutParams) mIcon.getLayoutParams();
                // First call: sets the icon margin and label scale at once, with no animation.
                if (!isInit) {
                    icon.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    icon.topMargin = mDefaultMargin - mShiftAmount;
                    mIcon.setLayoutParams(icon);
                    ViewCompat.setScaleX(mLableView, 1f);
                    ViewCompat.setScaleY(mLableView, 1f);
                } else {
                    // Asks ViewHelper.animateTopMargin to go between mDefaultMargin and
                    // mDefaultMargin - mShiftAmount over time ms; with 6dp and 2dp, that ends at
                    // 4dp. The label scales back to full size.
                    ViewHelper.animateTopMargin(mIcon, icon, mDefaultMargin, mDefaultMargin - mShiftAmount, false,
                            time);
                    mLableView.animate().setDuration(time).scaleX(1f);
                    mLableView.animate().setDuration(time).scaleY(1f);
                }
            } else {
                LayoutParams icon = (LayoutParams) mIcon.getLayoutParams();
                if (!isInit) {
                    icon.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    icon.topMargin = mDefaultMargin;
                    mIcon.setLayoutParams(icon);
                    ViewCompat.setScaleY(mLableView, mScaleDownFactor);
                    ViewCompat.setScaleX(mLableView, mScaleDownFactor);
                } else {
                    // Reverse of the checked animation: the margin returns to mDefaultMargin and
                    // the label shrinks to mScaleDownFactor.
                    ViewHelper.animateTopMargin(mIcon, icon, mDefaultMargin - mShiftAmount, mDefaultMargin, true,
                            time);
                    mLableView.animate().setDuration(time).scaleX(mScaleDownFactor);
                    mLableView.animate().setDuration(time).scaleY(mScaleDownFactor);
                }
            }

        }
        // The SVG branch always passes the checked id drawable, with size 24 and fixed black and
        // white colours.
        if (isSvg) {
            SvgAdapterUtil.setSvg(mIcon, drawable, 24, Color.BLACK, Color.WHITE);
        } else {
            // If setItemData was never called, both ids are 0, and Resources.getDrawable(0) throws
            // Resources.NotFoundException.
            mIcon.setImageDrawable(getResources().getDrawable(checked ? drawable : unCheckDrawable));
        }
        // Selected state lets a ColorStateList from setTextColor pick the checked colour.
        mLableView.setSelected(checked);
        isInit = true;
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mLableView.setEnabled(enabled);
        mIcon.setEnabled(enabled);

        if (enabled) {
            // Shows the system hand pointer for mouse hover while enabled; passing null removes it
            // when disabled.
            ViewCompat.setPointerIcon(this, PointerIconCompat.getSystemIcon(getContext(), PointerIconCompat.TYPE_HAND));
        } else {
            ViewCompat.setPointerIcon(this, null);
        }
    }

    public void setItemBackground(int background) {
        // A resource id of 0 clears the background.
        Drawable drawable = background == 0 ? null
                : ContextCompat.getDrawable(getContext(), background);
        ViewCompat.setBackground(this, drawable);
    }

    /**
     * 设置条目数据
     *
     * @param title           文案
     * @param drawable        选中图标
     * @param unCheckDrawable 未选中图标
     */
    public void setItemData(String title, int drawable, int unCheckDrawable) {
        // Only stores the icon ids; the icon appears on the next setChecked.
        mLableView.setText(title);
        this.drawable = drawable;
        this.unCheckDrawable = unCheckDrawable;
    }

    public void setItemPosition(int position) {
        mItemPosition = position;
    }

    /**
     * Takes priority over scale mode in setChecked.
     */
    public void setShiftingMode(boolean shiftingMode) {
        mShiftingMode = shiftingMode;
    }

    public void setTextColor(ColorStateList colorStateList) {
        mLableView.setTextColor(colorStateList);
    }

    public void setItemData(String title, int drawable, int unCheckDrawable, boolean isSvg) {
        // isSvg is set after the other data and takes effect on the next setChecked.
        setItemData(title, drawable, unCheckDrawable);
        this.isSvg = isSvg;
    }

    @Override
    public View getView() {
        return this;
    }
}
