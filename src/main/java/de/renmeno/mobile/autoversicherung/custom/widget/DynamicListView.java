/*
 * A list view that measures as tall as all its rows rather than being limited by its parent.
 * onMeasure passes a very large AT_MOST height limit, then writes the measured height into the
 * layout params; the shift by two keeps the limit within the 30 size bits of a measure spec.
 */
package de.renmeno.mobile.autoversicherung.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class DynamicListView extends ListView {
	
	protected static final String TAG = DynamicListView.class.getSimpleName();

    public DynamicListView(Context context) {
		super(context);
	}

	public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DynamicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Maximum height specification for a View.
     
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
        ViewGroup.LayoutParams params = getLayoutParams();

        // Use the full measured height.
        params.height = getMeasuredHeight();
    }
}
