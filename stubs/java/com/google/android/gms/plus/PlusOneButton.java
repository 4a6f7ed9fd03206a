// Stand-in for Play services' PlusOneButton: a frame holding a "+1" label that does nothing.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PlusOneButton extends FrameLayout {
    public static final int ANNOTATION_INLINE = 2;

    private int annotation = ANNOTATION_INLINE;
    private String url;

    public PlusOneButton(Context context) {
        this(context, null);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText("+1");
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAnnotation(int annotation) {
        this.annotation = annotation;
    }

    /**
     * Only stores the URL and ignores requestCode, so clicks do nothing, unlike the library's
     * button.
     */
    public void initialize(String url, int requestCode) {
        this.url = url;
    }
}
