/*
 * Measures a string with a white, anti-aliased default-typeface Paint and, in single-line mode,
 * fits it to nMaxWidth by splitting, truncating or ellipsizing according to nEllipsizeType. Each
 * resulting line is drawn into a bitmap sized from the measured line bounds, and the bitmap's
 * pixels are copied out and returned with its width and height in an ImageInfo.
 */
package com.cytara.freecell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * Renders a string as white anti-aliased ARGB_8888 pixels. nTextSize is the text size in pixels.
 */
public class TextImage {
    public static ImageInfo createImage(String strText, int nTextSize, String strAlign, int nSingleLine, int nEllipsizeType, int nMaxWidth, int nMaxLine) {
        ArrayList<String> arrText = new ArrayList<>();
        
        Paint paint = new Paint();
        paint.setTextSize(nTextSize);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT);
        
        Rect cRect = new Rect();
        
        Bitmap bmp = null;
        
        if (nSingleLine == 1)
        {
            // breakText with measureForwards true counts how many leading characters fit within
            // nMaxWidth pixels; for example, if 10 of 15 characters fit, the count is 10 and the
            // text takes the overflow branch below.
            int nBreakTextCount = paint.breakText(strText, true, nMaxWidth, null);
            
            // text wider than nMaxWidth is split or shortened according to nEllipsizeType
            if (strText.length() > nBreakTextCount)
            {
                // 0 and 1 split into a fitting first line plus the whole remainder, which may
                // itself still be too wide. 2 keeps only the fitting part. 3 puts "..." before
                // characters 1 to count. 4 and 5 drop the last fitting character and append "...".
                // Any other value keeps the full string; the Math.max calls stop the end index
                // going below the start when nothing fits.
                switch (nEllipsizeType)
                {
                    case 0:
                    case 1:
                        arrText.add(strText.substring(0, nBreakTextCount));
                        arrText.add(strText.substring(nBreakTextCount));
                        break;
                    case 2:
                    	arrText.add(strText.substring(0, nBreakTextCount));
                        break;
                    case 3:
                        arrText.add("...".concat(strText.substring(1, Math.max(1, nBreakTextCount))));
                        break;
                    case 4:
                    case 5:
                        arrText.add(strText.substring(0, Math.max(0, nBreakTextCount - 1)).concat("..."));
                        break;
                    default:
                        arrText.add(strText);
                        break;
                }
            }
            else
                arrText.add(strText);
            
            int nWidth = 0;
            int nHeight = 0;

            for (String cszSplit : arrText)
            {
                paint.getTextBounds(cszSplit, 0, cszSplit.length(), cRect);
                nHeight += cRect.height() + 4;
                if (cRect.width() > nWidth)
                {
                    nWidth = cRect.width();
                    if (nWidth > nMaxWidth)
                        nWidth = nMaxWidth;
                }
            }
            
            // The extra 4 pixels of width leave room for the 2-pixel left offset used when drawing
            // plus the same on the right.
            bmp = Bitmap.createBitmap(nWidth + 4, nHeight, Bitmap.Config.ARGB_8888);
        }
        else
        {
            // With nSingleLine not 1, the whole string is one line with no width limit, and the
            // height comes from nTextSize plus 4 rather than from the measured bounds.
            arrText.add(strText);
            
            paint.getTextBounds(strText, 0, strText.length(), cRect);
            
            bmp = Bitmap.createBitmap(cRect.width() + 4, nTextSize + 4, Bitmap.Config.ARGB_8888);
        }
        
        Canvas canvas = new Canvas(bmp);
        
        int nCursorPosY = 0;
        for (String cszSplit : arrText)
        {
            paint.getTextBounds(cszSplit, 0, cszSplit.length(), cRect);
            // The baseline is set at the line's bound height below the cursor, and the cursor then
            // advances by the same height plus 4 used when sizing the bitmap, so the lines stack
            // without overlapping.
            canvas.drawText(cszSplit, 2, cRect.height() + nCursorPosY, paint);
            nCursorPosY += cRect.height() + 4;
        }
        
        int nWidth = bmp.getWidth();
        int nHeight = bmp.getHeight();
        
        // getPixels with a stride equal to the width fills the array row by row, so pixel (x, y)
        // is at index y * nWidth + x.
        int[] pixels = new int[nWidth * nHeight];
        
        bmp.getPixels(pixels, 0, nWidth, 0, 0, nWidth, nHeight);

        return new ImageInfo(nWidth, nHeight, pixels);
    }
}
