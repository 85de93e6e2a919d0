package com.cytara.freecell;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/**
 * Robolectric's graphics, as they run on every machine here, measure a character as one pixel wide
 * and text bounds as empty, and draw nothing: what shows is the image's size, 4 pixels high a line.
 * Their breakText fits any text in any width; the host's part here makes it fit one character a
 * pixel, as measureText counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextImageTest.ShadowMeasuringPaint.class)
public class TextImageTest
{
	@Implements(Paint.class)
	public static class ShadowMeasuringPaint extends ShadowPaint
	{
		@Implementation
		protected static int nBreakText(long nativePaint, String text, boolean measureForwards, float maxWidth,
				int bidiFlags, float[] measuredWidth)
		{
			return Math.min(text.length(), (int) maxWidth);
		}
	}

	@Test
	public void textBecomesAnImageOfTheBitmapsPixels()
	{
		ImageInfo line = TextImage.createImage("FreeCell", 20, "left", 1, 4, 100, 1);
		assertEquals(4, line.height);
		assertEquals(line.width * line.height, line.imageBuffers.length);

		ImageInfo free = TextImage.createImage("FreeCell", 20, "left", 0, 0, 5, 1);
		assertEquals(24, free.height);
		assertEquals(free.width * free.height, free.imageBuffers.length);
	}

	@Test
	public void textWiderThanTheLimitIsSplitInTwoOrKeptOnOneLineByMode()
	{
		for (int nMode = 0; nMode <= 5; nMode++)
			assertEquals("mode " + nMode, nMode <= 1 ? 8 : 4,
					TextImage.createImage("Hello FreeCell world", 20, "left", 1, nMode, 5, 1).height);
	}
}
