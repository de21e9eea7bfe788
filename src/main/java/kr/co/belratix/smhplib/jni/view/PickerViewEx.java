/*
 * Builds a picker as a horizontal row of wheel views, one per component that the native peer
 * reports, with the native side supplying widths, row heights, row counts, looping and cell text.
 * The wheels are created on the first global layout, so rows selected earlier are kept in
 * willSelectIndexs and applied when each wheel is built. Selection changes go back to native
 * through onChanged, using the component number held by each wheel's adapter. Two 1-pixel spacers
 * with weight 1 flank the wheels and share the spare width, centering them.
 */
package kr.co.belratix.smhplib.jni.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

import kr.co.belratix.smhplib.jni.util.Logger;

public class PickerViewEx extends LinearLayout implements OnWheelChangedListener {
	private static final String TAG = "PickerViewEx";
	private static final boolean DEBUG = false;

	private long m_lNativePointer;
	/**
	 * Null until the first global layout; every public method checks it and queues or returns
	 * early.
	 */
	private WheelView wheelViews[] = null;
	// rows requested before the wheels exist, keyed by component
	private HashMap<Integer, Integer> willSelectIndexs = new HashMap<Integer, Integer>();

	public PickerViewEx(Context context, long address) {
		super(context);
		m_lNativePointer = address;
		setTag(address);
		setWillNotDraw(false);

		init();
	}

	public int getSelectedRow(int componentNo) {
		if (wheelViews == null) {
			return 0;
		}

		int[] component = { componentNo };
		int index = component[0];
		// Returns 0 before the wheels exist or for an out-of-range component, the same value as a
		// real first row.
		if (index < 0 || index > wheelViews.length - 1) {
			return 0;
		}

		int row = wheelViews[index].getCurrentItem();

		return row;
	}

	private void init() {
		int top = 10;
		int left = 15;
		int bottom = 5;
		int right = 15;
		setPadding(left, top, right, bottom);

		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFF000000, 0xFF000000, 0xFF777777 });
		gradient.setGradientCenter(0.5f, 0.5f);
		gradient.setGradientRadius(90f);
		setBackground(gradient);

		// The listener removes itself after its first call, so the wheels are built only once.
		getViewTreeObserver().addOnGlobalLayoutListener(layoutInitListener);
	}

	private ViewTreeObserver.OnGlobalLayoutListener layoutInitListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {

			initComponents();
			getViewTreeObserver().removeOnGlobalLayoutListener(layoutInitListener);

		}
	};

	private void initComponents() {
		if (m_lNativePointer != 0) {
			// With no native peer nothing is built and wheelViews stays null, so later selections
			// keep queueing.
			int count = getComponentCount(m_lNativePointer);
			wheelViews = new WheelView[count];

			View reds = new View(getContext());
			LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
			p2.weight = 1.0f;
			reds.setLayoutParams(p2);
			addView(reds);
			for (int i = 0; i < count; i++) {
				wheelViews[i] = new WheelView(getContext());

				wheelViews[i].setViewAdapter(new WheelAdapter(this, i));
				wheelViews[i].setCyclic(getCellLoop(m_lNativePointer, i));

				// A queued row is removed as it is applied, so it is used only once.
				if (willSelectIndexs.containsKey(i) == true) {
					int index = willSelectIndexs.remove(i);
					wheelViews[i].setCurrentItem(index);
				}

				// The listener is added only after the queued row is set, so applying it is not
				// reported back through onChanged.
				wheelViews[i].addChangingListener(PickerViewEx.this);

				// The native width is truncated to whole pixels; wheels after the first are set 5
				// pixels apart.
				int width = (int) getComponentWidth(m_lNativePointer, i);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, LayoutParams.FILL_PARENT);
				p.gravity = Gravity.CENTER_HORIZONTAL;
				if (i != 0) {
					p.leftMargin = 5;
				}
				wheelViews[i].setLayoutParams(p);
				addView(wheelViews[i]);
			}

			View blues = new View(getContext());
			LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(1, LayoutParams.FILL_PARENT);
			p4.weight = 1.0f;
			blues.setLayoutParams(p4);
			addView(blues);
		} else {
			Logger.e(TAG, "Native address is null.");
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewParent parent = getParent();

		if (DEBUG) {
			Logger.d(TAG, String.format("onAttachedToWindow %s", parent));
		}

		// Requesting a layout when none is pending makes sure a layout pass runs, which triggers
		// the one-time wheel build.
		if (parent != null && parent.isLayoutRequested() == false) {
			requestLayout();
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (m_lNativePointer != 0) {
			WheelAdapter adapter = (WheelAdapter) wheel.getViewAdapter();
			// The component comes from the adapter, so replacing an adapter for the same index
			// keeps the mapping.
			int component = adapter.getComponentNo();
			int row = newValue;
			didSelectRow(m_lNativePointer, component, row);
		} else {
			Logger.e(TAG, "Native address is null.");
		}
	}

	public void setSelectRow(int componentNo, int row, boolean animated) {
		if (wheelViews == null) {
			// Before the wheels exist the row is only stored and is applied without animation at
			// build time.
			willSelectIndexs.put(componentNo, row);
			return;
		}

		int[] component = { componentNo };
		int index = component[0];
		if (index < 0 || index > wheelViews.length - 1) {
			return;
		}

		wheelViews[index].setCurrentItem(row, animated);
	}

	public void updateAllComponents() {
		if (wheelViews == null) {
			return;
		}

		for (int i = 0; i < wheelViews.length; i++) {
			// New adapters make each wheel query the native row counts and cells again; nothing
			// happens before the wheels exist.
			wheelViews[i].setViewAdapter(new WheelAdapter(this, i));
		}
	}

	public void updateComponent(int componentNo) {
		if (wheelViews == null) {
			return;
		}

		int index = componentNo;
		if (index < 0 || index > wheelViews.length - 1) {
			return;
		}

		wheelViews[index].setViewAdapter(new WheelAdapter(this, index));
	}

	/**
	 * Connects one wheel to one native component; each adapter keeps its component number for
	 * onChanged and the native queries.
	 */
	private class WheelAdapter implements WheelViewAdapter {
		private PickerViewEx pickerView;
		private int componentNo;

		public WheelAdapter(PickerViewEx pickerView, int componentNo) {
			this.pickerView = pickerView;
			this.componentNo = componentNo;
		}

		public int getComponentNo() {
			return componentNo;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver dataSetObserver) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			// A new TextView is created for each row and convertView is not reused; the native
			// getView fills it in for the given row.
			TextView view = new TextView(getContext());
			view.setTextColor(Color.BLACK);
			view.setGravity(Gravity.CENTER);

			if (m_lNativePointer != 0) {
				// Each row's height comes from the native side for this component, truncated to
				// whole pixels.
				int height = (int)getRowHeight(m_lNativePointer, componentNo);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
				view.setLayoutParams(p);

				getView(m_lNativePointer, componentNo, index, 0, view);
			} else {
				Logger.e(TAG, "Native address is null.");
			}

			return view;
		}

		@Override
		public int getItemsCount() {
			int count = 0;
			if (m_lNativePointer != 0) {
				// With no native peer the wheel shows zero rows.
				count = pickerView.getCount(m_lNativePointer, componentNo);
			} else {
				Logger.e(TAG, "Native address is null.");
			}

			return count;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			// Returns null, so no view is provided for empty slots.
			return null;
		}
	}

	// native function
	private native int getComponentCount(long address);

	private native float getComponentWidth(long address, int componentNo);

	private native float getRowHeight(long address, int componentNo);

	private native int getCount(long address, int componentNo);

	private native boolean getCellLoop(long address, int componentNo);

	/**
	 * Receives the row's TextView to fill; the convertView argument is passed as 0 by getItem.
	 */
	private native String getView(long address, int componentNo, int row, long convertView, TextView textView);

	private native void didSelectRow(long address, int componentNo, int rowNo);

}
