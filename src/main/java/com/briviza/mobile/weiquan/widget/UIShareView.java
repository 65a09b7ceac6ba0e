/*
 * Draws one text label centred horizontally, with a 1px line on each side at the view's vertical
 * middle and a 20px gap between each line and the text. The text, size and colours come from
 * styled attributes, with defaults of a built-in label, 40px, black text and grey lines. The text
 * bounds are measured once in initPaint and reused by both onMeasure and onDraw.
 */
package com.briviza.mobile.weiquan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.uilib.res.attrs.Styleable;

public class UIShareView extends View {
    private String text;
    private int lineColor;
    private int textColor;
    private int textSize;

    private int textPadding = 20;
    private int textWidth = 0;
    private int textHeight = 0;

    private Paint paint;

    public UIShareView(Context context) {
        this(context, null);
    }

    public UIShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute indexes are read as 0 for text, 1 for size, 2 for text colour and 3 for line
        // colour.
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.ShareView, defStyle, 0);
        text = array.getString(0);
        lineColor = array.getColor(3, Color.GRAY);
        textColor = array.getColor(2, Color.BLACK);
        textSize = array.getDimensionPixelSize(1, 40);
        if (TextUtils.isEmpty(text)) {
            text = "快速登录";
        }
        array.recycle();
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        // In the layout editor, paint stays null and textWidth and textHeight stay 0.
        if (isInEditMode()) return;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        textWidth = bounds.width();
        textHeight = bounds.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int measuredWidth = getMeasuredWidth(), measuredHeight = getMeasuredHeight();
        // For example, a width of 600 and a textWidth of 160 give textLeft = 220, so the left line
        // runs from 0 to 200 and the right line from 400 to 600.
        int textLeft = (measuredWidth - textWidth) / 2;
        int centerY = measuredHeight / 2;
        // The baseline is set to textHeight, so the text sits at the top of the view, while the
        // lines use the vertical centre.
        canvas.drawText(text, textLeft, textHeight, paint);
        canvas.save();
        paint.setColor(lineColor);
        paint.setStrokeWidth(1);
        canvas.drawLine(0, centerY, textLeft - textPadding, centerY, paint);
        canvas.drawLine(textLeft + textWidth + textPadding, centerY, measuredWidth, centerY, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under AT_MOST, as with wrap_content, the height becomes textHeight + 5 whatever the
        // parent's limit; EXACTLY and UNSPECIFIED keep the spec's size, and the width always takes
        // the spec's size.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                size = textHeight + 5;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), size);
    }
}
