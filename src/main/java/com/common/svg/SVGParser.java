package com.common.svg;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.RectF;

import com.caverock.androidsvg.SVGParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Reads an SVG raw resource with AndroidSVG, swapping one colour for another in its text first, and records it
 * into a Picture of the asked size.
 */
public class SVGParser {

	public static SVG getSVGFromResource(Resources resources, int resId, int replace, int color, int width, int height) {
		try (InputStream in = resources.openRawResource(resId)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
			text = Pattern.compile(Pattern.quote(hex(replace)), Pattern.CASE_INSENSITIVE).matcher(text).replaceAll(hex(color));
			Picture picture = com.caverock.androidsvg.SVG.getFromString(text).renderToPicture(width, height);
			return new SVG(picture, new RectF(0, 0, width, height));
		} catch (IOException | SVGParseException e) {
			throw new IllegalArgumentException("SVG resource " + resId + " can't be read", e);
		}
	}

	/** #RRGGBB, with the alpha appended as #RRGGBBAA when the colour is not opaque. */
	private static String hex(int color) {
		String rgb = String.format(Locale.US, "#%06x", color & 0xFFFFFF);
		return Color.alpha(color) == 0xFF ? rgb : rgb + String.format(Locale.US, "%02x", Color.alpha(color));
	}
}
