// Stand-in for com.cunoraz:tagview, which no registry here serves. The app only declares it in
// a layout and binds it (databinding/FragmentSlideMenuBinding.java) and calls no member, so it
// is a plain horizontal container.
package com.cunoraz.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TagView extends LinearLayout {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
