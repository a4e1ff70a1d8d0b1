// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators): a line under the current title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0, MODE_WRAP_CONTENT = 1, MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight, mLineWidth;
    private List<Integer> mColors = new ArrayList<>();
    private List<View> mTitles = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public int getMode() { return mMode; }

    public void setMode(int mode) {
        if (mode != MODE_EXACTLY && mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public float getLineHeight() { return mLineHeight; }

    public void setLineHeight(float lineHeight) { mLineHeight = lineHeight; }

    public float getLineWidth() { return mLineWidth; }

    public void setLineWidth(float lineWidth) { mLineWidth = lineWidth; }

    public void setColors(Integer... colors) { mColors = Arrays.asList(colors); }

    @Override
    public void onPositionDataProvide(List<View> titleViews) { mTitles = titleViews; }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitles.isEmpty()) return;
        // Picks one color by position, unlike the library, which blends neighbouring colors by the
        // scroll offset.
        if (!mColors.isEmpty()) mPaint.setColor(mColors.get(Math.abs(position) % mColors.size()));
        View cur = mTitles.get(Math.min(Math.max(position, 0), mTitles.size() - 1));
        View next = mTitles.get(Math.min(Math.max(position + 1, 0), mTitles.size() - 1));
        float[] a = span(cur), b = span(next);
        // Moves linearly, unlike the library, which applies start and end interpolators.
        mLineRect.left = a[0] + (b[0] - a[0]) * positionOffset;
        mLineRect.right = a[1] + (b[1] - a[1]) * positionOffset;
        mLineRect.bottom = getHeight();
        mLineRect.top = getHeight() - mLineHeight;
        invalidate();
    }

    private float[] span(View v) {
        if (mMode == MODE_EXACTLY) {
            float center = v.getLeft() + v.getWidth() / 2f;
            return new float[]{center - mLineWidth / 2, center + mLineWidth / 2};
        }
        // Insets by padding, unlike the library, which uses the title's measured text bounds when
        // the title supplies them.
        if (mMode == MODE_WRAP_CONTENT) return new float[]{v.getLeft() + v.getPaddingLeft(), v.getRight() - v.getPaddingRight()};
        return new float[]{v.getLeft(), v.getRight()};
    }

    @Override
    protected void onDraw(Canvas canvas) { canvas.drawRect(mLineRect, mPaint); }

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
