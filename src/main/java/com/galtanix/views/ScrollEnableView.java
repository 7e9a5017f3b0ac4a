/*
 * Abstract RecyclerView subclass that adds no behaviour of its own, passing each constructor's
 * arguments unchanged to the matching RecyclerView constructor.
 */
package com.galtanix.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public abstract class ScrollEnableView extends RecyclerView {

    public ScrollEnableView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this form, passing the XML attributes.
     */
    public ScrollEnableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEnableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
