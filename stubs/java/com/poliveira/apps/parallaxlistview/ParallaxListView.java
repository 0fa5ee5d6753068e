// Stand-in for com.poliveira.apps.parallaxlistview.ParallaxListView (android-parallax-listview):
// a ListView whose parallax view is simply its header, without the parallax scrolling.
package com.poliveira.apps.parallaxlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ParallaxListView extends ListView {

    public ParallaxListView(Context context) {
        super(context);
    }

    public ParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParallaxView(View view) {
        addHeaderView(view);
    }
}
