/*
 * Draws a numeric badge on a layered icon. setBadgeCount puts a BadgeDrawable into the icon's
 * ic_badge layer, reusing one already there. BadgeDrawable draws a red circle with the count in
 * white at the top right of its bounds.
 */
package mkcl.os.mscit.learner.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import mkcl.os.mscit.learner.R;

public class LearnerUtils {

    /** Puts a badge showing count into the icon's ic_badge layer. */
    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        // Reuse keeps one badge drawable per icon across updates.
        BadgeDrawable badge = reuse instanceof BadgeDrawable ? (BadgeDrawable) reuse : new BadgeDrawable(context);
        badge.count = count;
        // mutate gives this icon its own state, so other drawables built from the same resource
        // keep their own badge.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
        // Redraws the badge with the new count.
        badge.invalidateSelf();
    }

    /** A red dot with the count in its icon's top right corner, drawn only when the count is above 0. */
    public static class BadgeDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float textSize;
        private int count, alpha = 255;

        BadgeDrawable(Context context) {
            // Converts 10 dp to pixels: at density 2 the text is 20 px.
            textSize = 10 * context.getResources().getDisplayMetrics().density;
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            if (count <= 0)
                return;
            Rect bounds = getBounds();
            // For 48 by 48 bounds the radius is 16 and the centre sits 16 in from the right and
            // top, so the circle touches both edges.
            float radius = Math.min(bounds.width(), bounds.height()) / 3f;
            float x = bounds.right - radius, y = bounds.top + radius;
            paint.setColor(Color.RED);
            // setColor resets alpha to the colour's own, so the stored alpha is applied again
            // after each colour.
            paint.setAlpha(alpha);
            canvas.drawCircle(x, y, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setAlpha(alpha);
            // The text is centred horizontally, and lowering the baseline by a third of the text
            // size roughly centres the digits vertically.
            canvas.drawText(String.valueOf(count), x, y + textSize / 3, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            // The alpha is stored and applied on the next draw; this does not invalidate the
            // drawable.
            this.alpha = alpha;
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
