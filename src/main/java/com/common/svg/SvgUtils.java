/*
 * Turns an SVG resource into a PictureDrawable or Bitmap, or puts it into an ImageView.
 * getSvgDrawable parses through SVGParser with the given replacement colour and size. Both
 * setImageSvgDrawable overloads return early on a null context or view and clear the view for
 * resource id 0. Otherwise they switch the view to a software layer before setting the drawable.
 */
package com.common.svg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

public class SvgUtils {

	/**
	 * 
	 * @param idRes				同个SVG就是共用一张静态资源
	 * @param replace			需要替换的字段
	 * @param color				需要替换成的颜色
	 * @param width				SVG宽度
	 * @param height			SVG高度
	 */
	public static PictureDrawable getSvgDrawable(Context context,int idRes,int replace,int color,int width,int height) {
		PictureDrawable mPictureDrawable = null;
		SVG svg = SVGParser.getSVGFromResource(context.getResources(),
				idRes,replace,color,width,height);
		mPictureDrawable = new PictureDrawable(svg.getPicture());
		return mPictureDrawable;
	}
	
	
	public static Bitmap pictureDrawable2Bitmap(PictureDrawable mPictureDrawable) {
		// The bitmap takes the drawable's intrinsic width and height, which come from the Picture;
		// Bitmap.createBitmap throws if either is 0, as with an empty Picture.
		Bitmap bitmap = Bitmap.createBitmap(mPictureDrawable.getIntrinsicWidth(), mPictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawPicture(mPictureDrawable.getPicture());
		return bitmap;
	}

	/**
	 * 设置SVG图,必须设置软化
	 */
	public static void setImageSvgDrawable(Context context, ImageView view, int idRes, int replace, int color, int width, int height) {
		if (context == null||view == null) {
			return;
		}
		// Id 0 is never a valid Android resource, so it is taken as a request to clear the image.
		if (idRes==0) {
			view.setImageDrawable(null);
			return;
		}
		PictureDrawable mPictureDrawable = getSvgDrawable(context,idRes,replace,color,width,height);
		view.setLayerType(view.LAYER_TYPE_SOFTWARE, null);//必须设置软化
		view.setImageDrawable(mPictureDrawable);
	}

	/**
	 * 设置SVG图,必须设置软化
     * E6ffffff代表90%白色
	 */
	public static void setImageSvgDrawable(Context context, ImageView view, int idRes,int width, int height) {
		if (context == null||view == null) {
			return;
		}
		if (idRes==0) {
			view.setImageDrawable(null);
			return;
		}
		// Passes black as the value to replace and the translucent white as its replacement, with
		// width and height unchanged.
		PictureDrawable mPictureDrawable = getSvgDrawable(context,idRes,Color.BLACK,Color.parseColor("#E6ffffff"),width,height);
		view.setLayerType(view.LAYER_TYPE_SOFTWARE, null);//必须设置软化
		view.setImageDrawable(mPictureDrawable);
	}
}
