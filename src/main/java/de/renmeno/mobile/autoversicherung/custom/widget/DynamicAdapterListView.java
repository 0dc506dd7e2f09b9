/*
 * An adapter view that creates a view for every adapter item at once and stacks them top to
 * bottom, with no scrolling or recycling. On the first measure with no children it asks the
 * adapter for each row, measures it with the given width and an unspecified height, sums the
 * heights and positions the rows; later measures reuse the stored totals. setAdapter removes the
 * children so the next measure rebuilds them.
 */
package de.renmeno.mobile.autoversicherung.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.LinkedList;

public class DynamicAdapterListView extends AdapterView {

	protected static final String TAG = DynamicAdapterListView.class.getSimpleName();
	
	private int totalWidth;
	private int totalHeight;
	
	Adapter adapter;

	Context context;

    private final LinkedList pendingViews = new LinkedList();
    
	
	
	public DynamicAdapterListView(Context context) {
		super(context);
		this.context=context;
	}
	
	public DynamicAdapterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public DynamicAdapterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	

	/**
	 * Lays children out in a single column at x 0, each starting where the previous one ends;
	 * heights 40 and 60 give tops 0 and 40.
	 */
	private void positionItems() {
		int top = 0;
		int bottom = 0;
		int left = 0;
		int right = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();

			right = left + w;
			bottom = top + h;

			child.layout(left, top, right, bottom);
			
			top = bottom;
		}

	}
	
	
	// AdapterView interface

	@Override
	public void setSelection(int position) {
		// Selection is not supported, so any call throws.
		throw new UnsupportedOperationException("Not supported");
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		removeAllViewsInLayout();
		 
		requestLayout();
	}
	

	@Override
	public int getCount() {
		return adapter.getCount();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The adapter must be set before the first measure, since the loop below calls it
		// directly.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED));

		// children are created and measured only once, the height is the sum of their heights
		if (getChildCount() == 0) {
			totalWidth = getMeasuredWidth();
			totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				addViewInLayout(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

				totalHeight += child.getMeasuredHeight();
			}
			
			positionItems();
		}
		
		setMeasuredDimension(totalWidth, totalHeight);
	
		
	}

}
