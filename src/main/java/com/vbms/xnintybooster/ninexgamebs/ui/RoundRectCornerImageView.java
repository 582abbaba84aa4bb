/*
 * On each draw, rebuilds the one reused Path as a rounded rectangle over the view's bounds, with a
 * corner radius of one sixth of the width. It clips to that path before ImageView draws. A view
 * 120 pixels wide gets 20-pixel corners.
 */
package com.vbms.xnintybooster.ninexgamebs.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose content is clipped to a rectangle with rounded corners.
 */
public class RoundRectCornerImageView extends ImageView {
    private final Path path = new Path();

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getWidth() / 6f;
        path.reset();
        path.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // The clip must come before super.onDraw, or the image is drawn with square corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
