package jp.co.solnonor.mydroom.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * draws a translucent gray mask around the crop area and a red frame on the crop area
 */

public class MaskView extends View {
    /**
     * width of view
     */
    private int mWidth;

    /**
     * height of view
     */
    private int mHeight;

    /**
     * left edge of the crop area
     */
    private int mLeftCropImage;

    /**
     * top edge of the crop area
     */
    private int mTopCropImage;

    /**
     * right edge of the crop area
     */
    private int mRightCropImage;

    /**
     * bottom edge of the crop area
     */
    private int mBottomCropImage;

    /**
     * width of the mask area
     */
    private int maskWidth;

    /**
     * height of the mask area
     */
    private int maskHeight;

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rectPaint;

    public MaskView(Context context) {
        super(context);

        linePaint.setColor(Color.RED);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
        // Alpha is set after setColor because setColor replaces the whole ARGB value, alpha
        // included.
        linePaint.setAlpha(50);

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(Color.GRAY);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setAlpha(50);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a mask size is set. With both sizes at zero the crop edges also
        // keep their previous values.
        if (maskHeight == 0 && maskWidth == 0) {
            return;
        }

        // Drawing happens only when both mask dimensions differ from the view's. If either one
        // matches, nothing is drawn and the crop edges are not updated.
        if (maskHeight != mHeight && maskWidth != mWidth) {
            // The mask is centered. For example, a 1080x1920 view and an 800x600 mask give a
            // vertical offset of 660 and a horizontal offset of 140.
            int vertivalOffsetMask = Math.abs((mHeight - maskHeight) / 2);
            int horizontalOffsetMask = Math.abs((mWidth - maskWidth) / 2);

            // Four bands cover the area outside the mask. Top and bottom span the full width, and
            // right and left fill the gap between them, so the bands never overlap.
            canvas.drawRect(0, 0, mWidth, vertivalOffsetMask, rectPaint);
            canvas.drawRect(mWidth - horizontalOffsetMask, vertivalOffsetMask, mWidth, mHeight - vertivalOffsetMask, rectPaint);

            canvas.drawRect(0, mHeight - vertivalOffsetMask, mWidth, mHeight, rectPaint);

            canvas.drawRect(0, vertivalOffsetMask, horizontalOffsetMask, maskHeight + vertivalOffsetMask, rectPaint);

            canvas.drawRect(horizontalOffsetMask, vertivalOffsetMask, maskWidth + horizontalOffsetMask, maskHeight + vertivalOffsetMask, linePaint);

            // The crop edges are updated only here, during drawing, so the getters return zero
            // before the first draw. With the example above they become 140, 660, 940 and 1260.
            setLeftCropImage(horizontalOffsetMask);
            setTopCropImage(vertivalOffsetMask);
            setRightCropImage(horizontalOffsetMask + maskWidth);
            setBottomCropImage(vertivalOffsetMask + maskHeight);

            super.onDraw(canvas);
        }
    }

    /**
     * get width of view.
     *
     * @return width of view
     */
    public int getWidthView() {
        return mWidth;
    }

    /**
     * set width of view.
     *
     * @param mWidth width of view
     */
    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    /**
     * get height of view.
     *
     * @return height of view
     */
    public int getHeightView() {
        return mHeight;
    }

    /**
     * set height of view.
     *
     * @param mHeight height of view
     */
    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public int getLeftCropImage() {
        return mLeftCropImage;
    }

    public void setLeftCropImage(int mLeftCropImage) {
        this.mLeftCropImage = mLeftCropImage;
    }

    public int getTopCropImage() {
        return mTopCropImage;
    }

    public void setTopCropImage(int mTopCropImage) {
        this.mTopCropImage = mTopCropImage;
    }

    public int getRightCropImage() {
        return mRightCropImage;
    }

    public void setRightCropImage(int mRightCropImage) {
        this.mRightCropImage = mRightCropImage;
    }

    public int getBottomCropImage() {
        return mBottomCropImage;
    }

    public void setBottomCropImage(int mBottomCropImage) {
        this.mBottomCropImage = mBottomCropImage;
    }

    /**
     * width of the mask area
     *
     * @return width of the mask area
     */
    public int getMaskWidth() {
        return maskWidth;
    }

    /**
     * set width of the mask area
     *
     * @param maskWidth width of the mask area
     */
    public void setMaskWidth(int maskWidth) {
        this.maskWidth = maskWidth;
    }

    /**
     * height of the mask area
     *
     * @return height of the mask area
     */
    public int getMaskHeight() {
        return maskHeight;
    }

    /**
     * set height of the mask area
     *
     * @param maskHeight height of the mask area
     */
    public void setMaskHeight(int maskHeight) {
        this.maskHeight = maskHeight;
    }
}
