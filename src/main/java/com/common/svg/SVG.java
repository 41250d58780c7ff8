/*
 * Holds a parsed SVG as a recorded Picture plus its bounds; limits start null and change only
 * through setLimits. createPictureDrawable wraps the same Picture on each call, so the drawables
 * share it.
 */
package com.common.svg;

import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

public class SVG {
   private Picture picture;
   private RectF bounds;
   private RectF limits = null;

   public PictureDrawable createPictureDrawable() {
      return new PictureDrawable(picture);
   }

   public RectF getBounds() {
      return bounds;
   }

   public RectF getLimits() {
      return limits;
   }

   public Picture getPicture() {
      return picture;
   }

   public SVG(Picture picture, RectF bounds) {
      this.picture = picture;
      this.bounds = bounds;
   }

   public void setLimits(RectF limits) {
      this.limits = limits;
   }
}
