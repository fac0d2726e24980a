// Stand-in for the morphing icon button library (not served): a button with a start state and an
// end state, each showing its own drawable; a click toggles the state.
package com.wnafee.vector;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class MorphButton extends ImageButton {

    private Drawable startDrawable;
    private Drawable endDrawable;
    private boolean atEnd;

    public MorphButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's android:src is the start state's drawable until one is set.
        startDrawable = getDrawable();
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                atEnd = !atEnd;
                refresh();
            }
        });
    }

    public void setStartDrawable(int resId) {
        startDrawable = getContext().getDrawable(resId);
        refresh();
    }

    public void setEndDrawable(int resId) {
        endDrawable = getContext().getDrawable(resId);
        refresh();
    }

    private void refresh() {
        setImageDrawable(atEnd ? endDrawable : startDrawable);
    }
}
