/*
 * Draws a notification count badge: a filled circle in colorWhite with the count in bold red
 * centered on it, near the top-right of the drawable's bounds. setCount stores the text and turns
 * drawing off for "0". draw sizes the circle from the bounds and prints the count, or "99+" when
 * the count has more than two characters.
 */
package com.selvirel.mapsidea.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selvirel.mapsidea.R;

public class CountDrawable extends Drawable {

    private Paint mBadgePaint;
    private Paint mTextPaint;
    private Rect mTxtRect = new Rect();

    /**
     * Starts empty with mWillDraw false, so nothing is drawn until setCount is called.
     */
    private String mCount = "";
    private boolean mWillDraw;

    public CountDrawable(Context context) {


        // Text size comes from a dimension resource, so it scales with screen density.
        float textSize = context.getResources().getDimension(R.dimen.badge_count_textsize);

        mBadgePaint = new Paint();
        mBadgePaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorWhite));
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.RED);
        mTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (!mWillDraw) {
            return;
        }

        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // Position the badge in the top-right quadrant of the icon.
        float radius = ((Math.max(width, height) / 2)) / 2;
        float centerX = (width - radius - 1) + 5;
        float centerY = radius - 5;
        // One- or two-character counts get radius+6.5, truncated to 30 in the 96px example. Longer
        // counts get radius+7.5 (31) to hold "99+".
        if (mCount.length() <= 2) {
            // Draw badge circle.
            canvas.drawCircle(centerX, centerY, (int) (radius + 6.5), mBadgePaint);
        } else {
            canvas.drawCircle(centerX, centerY, (int) (radius + 7.5), mBadgePaint);

        }
        // Draw badge count text inside the circle.
        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
        float textHeight = mTxtRect.bottom - mTxtRect.top;
        // getTextBounds measures the real glyph height. Adding half of it to centerY places the
        // baseline so the digits sit vertically centered in the circle.
        float textY = centerY + (textHeight / 2f);
        if (mCount.length() > 2)
            canvas.drawText("99+", centerX, textY, mTextPaint);
        else
            canvas.drawText(mCount, centerX, textY, mTextPaint);

        invalidateSelf();
    }

    /*
     Sets the count (i.e notifications) to display.
      */
    public void setCount(String count) {
        // Any string other than "0" (case-insensitive) is drawn as given, so "00" still shows a
        // badge. A null count throws at equalsIgnoreCase.
        mCount = count;

// Only draw a badge if there are notifications.
        mWillDraw = !count.equalsIgnoreCase("0");
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
// do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
// do nothing
    }

    @Override
    public int getOpacity() {
        // Reports UNKNOWN rather than opaque or transparent; the badge covers only part of its
        // bounds.
        return PixelFormat.UNKNOWN;
    }
}
