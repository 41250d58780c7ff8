/*
 * Static helpers for Android views and styled text, with no state shared between calls. Most
 * methods copy a string into a SpannableStringBuilder and attach color, absolute-size or typeface
 * spans over a chosen range. Others embed a sized drawable as a centered image span, build alert
 * or loading dialogs from layouts, animate a top margin, tint a switch by checked state, or set
 * the edit cursor through reflection. Span ranges must fit inside the text, or setSpan throws.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.common.base.ui.view.CenterAlignImageSpan;
import com.common.base.ui.view.CustomTypefaceSpan;
import com.common.library.R;

import java.lang.reflect.Field;

public class ViewHelper {

	/**
	 * Pads single-digit results to two hex digits: 10 gives "a" then "0a", while 255 gives "ff".
	 * Values above 255 give more digits, and a negative value gives eight.
	 */
	public static String alphaToHex(int aIntAlpha) {
		String s = Integer.toHexString(aIntAlpha);
		return String.format(s.length() < 2 ? "0%s" : "%s", s);
	}

	 /**
	  * Animates params.topMargin from origin to to over duration ms. The change only shows if
	  * params is the view's own layout params. Nothing runs when the margin already equals to.
	  */
	 public static void animateTopMargin(final View view,final LinearLayout.LayoutParams params, final int origin, final int to,
										  final boolean isExpand, int duration) {
		 if (params.topMargin == to) {  //不执行
			 return;
		 }
		 Animation animation = new Animation() {

			 @Override
			 public void applyTransformation(float interpolatedTime, Transformation t) {
				 super.applyTransformation(interpolatedTime, t);
				 if (!isExpand) {  //折叠动画

					 // At time 0 nothing is written, so the margin keeps its current value until
					 // the first later frame.
					 if (interpolatedTime == 0) {
						 return;
					 }
					 // At time 1 the exact target is used, so float truncation cannot stop the
					 // margin short. Example: origin 100, to 0, time 0.5 gives 50. This is the same
					 // line as the expand branch. Collapsing differs only in also forcing the
					 // gravity.
					 float tmp = interpolatedTime == 1? to : (origin - (origin - to) * interpolatedTime);
					 // The gravity is set again on every frame of the collapse, not only once.
					 params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					 params.topMargin = (int) tmp;
					 view.requestLayout();
				 } else {   //展开动画
					 if (interpolatedTime == 0) {
						 return;
					 }
					 // Example: origin 0, to 100, time 0.25 gives 25; the cast to int truncates
					 // any fraction.
					 float tmp = interpolatedTime == 1 ? to: ((to - origin) * interpolatedTime + origin);
					 params.topMargin = (int) tmp;
					 view.requestLayout();

				 }
			 }
		 };
		 // The duration is in milliseconds; the animation reaches the margin only through the
		 // params captured above.
		 animation.setDuration(duration);
		 view.startAnimation(animation);
	 }

	/**
	 *	将Drawable转换为CharSequence
	 */
	public static CharSequence drawableToChar(Context context, int drawableID, int width, int height) {
		// A one-character placeholder that the image span covers, so the returned text shows just
		// the drawable.
		SpannableStringBuilder ssb = new SpannableStringBuilder("&", 0, 1);

		Drawable drawable = context.getResources().getDrawable(drawableID);
		// Bounds must be set here, or the span has no size to draw; width and height are in
		// pixels.
		drawable.setBounds(0, 0, width, height);
		CenterAlignImageSpan centerAlignImageSpan = new CenterAlignImageSpan(drawable);
		// The range covers the last character, which is the only one.
		ssb.setSpan(centerAlignImageSpan, ssb.length() - 1, ssb.length(), 1);

		return ssb;
	}

	/**
	 * The dialog is created but not shown; the caller must call show and dismiss.
	 */
	public static AlertDialog getLoading(Context context, CharSequence msg){
		AlertDialog loading;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The inflated layout must hold a TextView with id tv_message, or the cast or setText
		// fails.
		View view = View.inflate(context, R.layout.dialog_loading_layout, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_message);
		tv.setText(msg);
		builder.setView(view);
		loading = builder.create();
		return loading;
	}

	public static void translationY(View view,float aValue){
		view.setTranslationY(aValue);
	}

	public static void translationYWithAnim(View view,float aValue){
		// Runs with the default animation duration and starts on a later frame, unlike
		// translationY, which applies at once.
		view.animate().translationY(aValue);
	}

	/**
	 * 获取这个view
	 *
	 * @param act
	 * @param imageViewId
	 */
	public static ImageView getImageView(Activity act, int imageViewId) {
		// Returns null when the id is not found, and the cast throws when the view is not an
		// ImageView.
		ImageView imageView = (ImageView) act.findViewById(imageViewId);
		return imageView;
	}

	/**
	 * 获取这个view
	 *
	 * @param v
	 * @param imageViewId
	 */
	public static ImageView getImageView(View v, int imageViewId) {

		ImageView imageView = (ImageView) v.findViewById(imageViewId);
		return imageView;
	}


	public static CharSequence drawableToChar(Context context, String prefix, int drawableID, int width, int height) {
		// A null prefix becomes the text "&null" through string concatenation.
		prefix = "&" + prefix;
		SpannableStringBuilder ssb = new SpannableStringBuilder(prefix, 0, prefix.length());

		Drawable drawable = context.getResources().getDrawable(drawableID);
		drawable.setBounds(0, 0, width, height);
		CenterAlignImageSpan centerAlignImageSpan = new CenterAlignImageSpan(drawable);
		// the image replaces the leading "&"
		ssb.setSpan(centerAlignImageSpan, 0, 1, 1);

		return ssb;
	}

	/**
	 * 设置首字符的大小
	 * @param context
	 * @param loginStr
	 * 				来源
	 * @param size 单位dp
	 */
	public static CharSequence getSpan(Context context, String loginStr, int size) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(loginStr);
		// Only the first character is sized, so loginStr needs at least one character; size passes
		// through Utils.dip2px.
		ssb.setSpan(new AbsoluteSizeSpan(Utils.dip2px(context, size)), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		return ssb;
	}

	/**
	 * 设置首字符的颜色和大小
	 * @param context
	 * @param text
	 * 				来源
	 * @param size 单位 sp
	 */
	public static CharSequence getSpan(Context context, String text, int size, int color, boolean doubleStar) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(text);
		// The color covers only the first character, while the size below covers one or two,
		// chosen by doubleStar.
		ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		int len = doubleStar ? 2 : 1;
		// With doubleStar true, the first two characters get the size, so the text needs at least
		// two.
		ssb.setSpan(new AbsoluteSizeSpan(Utils.sp2px(context, size)), 0, len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		return ssb;
	}
	
	public static CharSequence getSpan(Context context, String text, int size, int color,int start) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(text);
		// Both spans run from start to the end of the text, so start must not exceed its length.
		int len = text.length();
		ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), start, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new AbsoluteSizeSpan(Utils.dip2px(context, size)), start, len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		return ssb;
	}

	/**
	 * 给文字的部分内容设置颜色和大小
	 * @param context
	 * @param text
	 * @param size 设置大小 - - dp单位
	 * @param colorId 颜色
	 * @param startIndex 开始位置
	 * @param endIndex 结束位置
	 */
	public static CharSequence getSpan(Context context, String text, int size, int colorId,int startIndex,int endIndex) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(text);
		// startIndex must not be greater than endIndex, and both must lie within the text.
		ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorId)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new AbsoluteSizeSpan(Utils.dip2px(context, size)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return ssb;
	}

	public static CharSequence getSpanTypeFace(Context context, String text, int size, int colorId,int startIndex,int endIndex,Typeface typeface) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// Null or empty text returns an empty builder before any span is set, so the indexes are
		// not checked.
		if(TextUtils.isEmpty(text)){
			return ssb;
		}
		ssb.append(text);
		ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorId)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (typeface != null) {
			ssb.setSpan(new CustomTypefaceSpan("", typeface), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Here the size goes through Utils.sp2px, while the plain getSpan overloads above use
		// Utils.dip2px.
		ssb.setSpan(new AbsoluteSizeSpan(Utils.sp2px(context, size)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return ssb;
	}

	public static CharSequence getSpanTypeFace(Context context, int startIndex,int endIndex, CharSequence text, Typeface typeface) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		if(TextUtils.isEmpty(text)){
			return ssb;
		}
		ssb.append(text);
		if (typeface != null) {
			ssb.setSpan(new CustomTypefaceSpan("", typeface), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}
	/**
	 * 设置一下edittext内部的光标颜色
	 * @param mEdt
	 * @param color
	 */
	public static void setEditCursor(EditText mEdt, int color){
		try {
			// The field is declared on TextView, so it is looked up there and set on the EditText
			// instance. The color value is stored as the cursor drawable resource id, and any
			// failure is only printed.
			Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
			fCursorDrawableRes.setAccessible(true);
			fCursorDrawableRes.set(mEdt, color);
		} catch (Exception ignored){
			ignored.printStackTrace();
		}
	}

	public static void setSwitchColor(SwitchCompat mSwitchCompat,int onThumb,int offThumb,int onTrack,int offTrack){
		// Rows are matched in order. The empty row matches every state, so it must stay last, or
		// the off colors would always win.
		int[][] states = new int[][] {
				new int[] { android.R.attr.state_checked}, //on
				new int[] { }  //off
		};
		int[] thumbColors = new int[] {
				onThumb,
				offThumb
		};
		int[] trackColors = new int[] {
				onTrack,
				offTrack
		};

		// The tint goes on the drawables the switch holds now; a drawable set later is not tinted.
		DrawableCompat.setTintList(mSwitchCompat.getThumbDrawable(), new ColorStateList(states, thumbColors));
		DrawableCompat.setTintList(mSwitchCompat.getTrackDrawable(), new ColorStateList(states, trackColors));
	}


	public static CharSequence setTextColorSpan(Context context, String content,int size, int flag) {
		SpannableStringBuilder mTextBuilder = new SpannableStringBuilder(content);

		// AbsoluteSizeSpan(int) takes pixels, so size is used as given, and flag is passed
		// straight to setSpan.
		mTextBuilder.setSpan(new AbsoluteSizeSpan(size), 0, content.length(), flag);

		return mTextBuilder;

	}

	public static CharSequence setTextSpan(Context context, String content, int size, int color, int flag) {
		SpannableStringBuilder mTextBuilder = new SpannableStringBuilder(content);

		// Here color is a resource id resolved through ContextCompat; the overload below takes a
		// ready color int.
		mTextBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), 0, content.length(), flag);
		mTextBuilder.setSpan(new AbsoluteSizeSpan(size), 0, content.length(), flag);
		return mTextBuilder;
	}

	public static CharSequence setTextSpan(String aDetail,  int size, int color, int flag) {
		SpannableStringBuilder mTextBuilder = new SpannableStringBuilder(aDetail);

		mTextBuilder.setSpan(new ForegroundColorSpan(color), 0, aDetail.length(), flag);
		mTextBuilder.setSpan(new AbsoluteSizeSpan(size), 0, aDetail.length(), flag);
		return mTextBuilder;
	}

	public static AlertDialog.Builder getCustomAlertBuild(Context activity, CharSequence title, CharSequence msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// An empty title or message is left off, so the builder may carry neither.
		if(!TextUtils.isEmpty(title)){
			builder.setTitle(title);
		}
		if(!TextUtils.isEmpty(msg)){
			// The root of dialog_gif_info must itself be a TextView, since the inflated view is
			// cast directly.
			TextView view = (TextView) View.inflate(activity, R.layout.dialog_gif_info, null);
			builder.setView(view);
			view.setText(msg);
		}
		return builder;
	}
	public static AlertDialog.Builder getCustomAlertBuild(Context activity, CharSequence title, CharSequence msg, int style){
		// style is passed as the dialog theme, and the rest matches the overload above.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,style);
		if(!TextUtils.isEmpty(title)){
			builder.setTitle(title);
		}
		if(!TextUtils.isEmpty(msg)){
			TextView view = (TextView) View.inflate(activity, R.layout.dialog_gif_info, null);
			builder.setView(view);
			view.setText(msg);
		}
		return builder;
	}

	public static CharSequence getPeopleSpan(Context context, String loginStr, int size, int color) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(loginStr);
		// size is the end index of the colored range
		ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), 0, size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ssb;
	}

}
