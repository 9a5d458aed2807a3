/*
 * A TextView whose text size is lowered from outside to fit a box given in pixels.
 */
package com.tordenia.cleocmn;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {

	public AutoResizeTextView (Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// lowers the text size until the text, laid out at that width, fits that height
	public void resizeText (int width, int height) {
		// Trial sizes go on this copy, so the view's own paint changes only once, at the end.
		TextPaint paint = new TextPaint(getPaint());
		float size = getTextSize();
		// The loop stops at 1 px even when the text never fits, and it tries one layout per pixel
		// step.
		while (size > 1 && new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), true).getHeight() > height) {
			paint.setTextSize(--size);
		}
		// The unit is px because getTextSize() returns pixels.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
