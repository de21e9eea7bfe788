/*
 * Stand-in for the android-wheel library (served by no registry here): only what PickerViewEx
 * calls. Written from its callers: a vertical list of the items around the current one; a drag
 * moves the current item by whole rows.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Items are child views of this layout, so getChildAt reaches them; the library's WheelView is a
 * plain View that draws its items itself.
 */
public class WheelView extends LinearLayout {
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private boolean isCyclic = false;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private float touchStartY;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        showItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Cyclic wheels wrap the index; others ignore one outside the items. */
    public void setCurrentItem(int index, boolean animated) {
        // The animated flag is ignored and the change is immediate, whereas the library scrolls to
        // the item when it is true.
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (isCyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        showItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void showItems() {
        removeAllViews();
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            View item = null;
            if (count > 0 && (isCyclic || (i >= 0 && i < count))) {
                item = viewAdapter.getItem(((i % count) + count) % count, null, this);
            } else if (viewAdapter != null) {
                item = viewAdapter.getEmptyItem(null, this);
            }
            if (item != null) {
                addView(item);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the drag from down to up counts, rounded to whole rows; the library also scrolls
        // during the drag and flings.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && getChildCount() > 0) {
            int rowHeight = Math.max(1, getHeight() / Math.max(1, getChildCount()));
            setCurrentItem(currentItem + Math.round((touchStartY - event.getY()) / rowHeight), true);
        }
        return true;
    }
}
