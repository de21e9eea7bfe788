/*
 * Shows a chart-split picker: grids of layout thumbnails for two-, three- and four-pane layouts,
 * plus on/off toggles for chart sync options. Tapping a thumbnail turns its grid position into one
 * running layout number, hands it with the data given to setUserData to the host activity and
 * dismisses the dialog. Each toggle writes its boolean preference through ChartUtil and reports
 * the key and new value to the host. Every callback casts the host activity to MultiStyleListener,
 * so the host must implement it, and setUserData should be called before a thumbnail is tapped or
 * null is passed on.
 */
package com.fenlelin.efchart.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.R;

public class MultiStyleDialog extends DialogFragment {

    private static final String _TAG = "_EFC_MultiStyle";




    /**
     * Callbacks the host activity receives: onSelectedLayout gets the one-based layout number from
     * clickMultiStyle, cancel comes from the close icon and from onCancel, and onCheckboxOption
     * comes after a toggle's preference has been saved.
     */
    public interface MultiStyleListener {
        void onSelectedLayout(int types, String[] userdata);

        void cancel();

        void onCheckboxOption(String pref_key, boolean checked);
    }


    public Integer[] multiImg1 = {
            R.drawable.efc_multi_1,
    };

    /**
     * The order within multiImg2, multiImg3 and multiImg4 fixes each thumbnail's layout number, so
     * reordering or inserting an entry shifts the numbers sent to the host and the offsets used in
     * onCreateView.
     */
    public Integer[] multiImg2 = {
            R.drawable.efc_multi_2_v,
            R.drawable.efc_multi_2_h,
    };

    public Integer[] multiImg3 = {
            R.drawable.efc_multi_3_u2d1,
            R.drawable.efc_multi_3_u1d2,
            R.drawable.efc_multi_3_l1r2,
            R.drawable.efc_multi_3_l2r1,
            R.drawable.efc_multi_3_h,
            R.drawable.efc_multi_3_v,
    };

    /**
     * Seven entries here map to layout numbers 9 to 15.
     */
    public Integer[] multiImg4 = {
            R.drawable.efc_multi_4_u2d2,
            R.drawable.efc_multi_4_u3d1,
            R.drawable.efc_multi_4_u1d3,
            R.drawable.efc_multi_4_v,
            R.drawable.efc_multi_4_h,
            R.drawable.efc_multi_4_l1r3,
            R.drawable.efc_multi_4_l3r1,
    };

    /**
     * Handed back unchanged with the selected layout; stays null if setUserData is never called.
     */
    private String[] _userdata;

    public void setUserData(String[] data) {
        _userdata = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final DialogFragment dlg = this;
        final View view = inflater.inflate(R.layout.multi_layout, container);


        GridView gridView2 = (GridView) view.findViewById(R.id.multigrid2);
        gridView2.setAdapter(new ImageAdapter(getActivity(), multiImg2));

        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // Offsets equal the number of thumbnails in earlier grids: 0 here, 2 for the
                // three-pane grid after the two two-pane entries, and 8 for the four-pane grid (2
                // + 6), so all grids map onto one continuous range before clickMultiStyle adds 1.
                clickMultiStyle(pos + 0);
            }
        });

        GridView gridView3 = (GridView) view.findViewById(R.id.multigrid3);
        gridView3.setAdapter(new ImageAdapter(getActivity(), multiImg3));

        gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                clickMultiStyle(pos + 2);
            }
        });

        GridView gridView4 = (GridView) view.findViewById(R.id.multigrid4);
        gridView4.setAdapter(new ImageAdapter(getActivity(), multiImg4));

        gridView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // Example: the first four-pane thumbnail (pos 0) becomes 8, and clickMultiStyle
                // sends layout number 9.
                clickMultiStyle(pos + 8);
            }
        });

        TextView textSplitTitle = (TextView) view.findViewById(R.id.dlg_title);
        textSplitTitle.setText(R.string.split_type_select);

        ImageView imgSplitCancel = (ImageView) view.findViewById(R.id.dlg_close);
        // The close icon tells the host the pick was abandoned before dismissing; since
        // setCancelable(false) below keeps the back key and outside touches from closing the
        // dialog, this icon and the thumbnails are how the user leaves it.
        imgSplitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MultiStyleListener) getActivity()).cancel();

                dlg.dismiss();
            }
        });


        // Each toggle is a pair of images for on and off; the last argument is used when the
        // preference was never saved, so the Y-axis toggle starts on and the sync toggles start
        // off.
        setCheckboxCb(view, R.id.sync_inst_on_cb, R.id.sync_inst_off_cb, "SYNC_BY_INST", false);
        setCheckboxCb(view, R.id.sync_period_on_cb, R.id.sync_period_off_cb, "SYNC_BY_PERIOD", false);
        setCheckboxCb(view, R.id.sync_scroll_on_cb, R.id.sync_scroll_off_cb, "SYNC_SCROLL", false);
        setCheckboxCb(view, R.id.show_yaxis_on_cb, R.id.show_yaxis_off_cb, "SHOW_Y_AXIS", true);

        // Unlike the toggles this is a single image with no on/off state; every tap stores true
        // and notifies the host again.
        setBtnCb(view, R.id.sync_indi_cb, "SYNC_INDICATOR");


        setCancelable(false);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog() is null when the fragment is shown embedded instead of as a dialog, and then
        // there is no dialog window to adjust.
        if (getDialog() == null) {
            return;
        }
        // Passes the host intent's TABLET_INFO extra, which is null when the caller did not set
        // it.
        ChartUtil.setSettingsDialog(this, getActivity().getIntent().getStringExtra("TABLET_INFO"));

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.d(_TAG, "onCancel() called");
        ((MultiStyleListener) getActivity()).cancel();
    }

    private void clickMultiStyle(int pos) {
        // Shifts the zero-based running position to a one-based layout number, e.g. the second
        // three-pane thumbnail: pos 1 + 2 = 3, so rsid is 4.
        int rsid = pos + 1;
        String[] userData = _userdata;
        ((MultiStyleListener) getActivity()).onSelectedLayout(rsid, userData);
        // Dismissed after the callback, so the host already has the selection when the dialog
        // closes.
        dismiss();
    }

    /**
     * Exactly one of the two images is visible at a time; the visible one shows the current state
     * and is also the tap target that switches it.
     */
    private void flipCheckbox(View parent, int checkOnViewId, int checkOffViewId, boolean value) {


        ImageView checkOnView = (ImageView) parent.findViewById(checkOnViewId);
        ImageView checkOffView = (ImageView) parent.findViewById(checkOffViewId);

        if (value) {
            checkOnView.setVisibility(View.VISIBLE);
            checkOffView.setVisibility(View.GONE);
        } else {
            checkOnView.setVisibility(View.GONE);
            checkOffView.setVisibility(View.VISIBLE);
        }
    }


    private void setCheckboxCb(final View parent, final int checkOnViewId, final int checkOffViewId, final String pref_key, boolean defaultValue) {

        final Context ctx = getActivity();

        ImageView checkOnView = (ImageView) parent.findViewById(checkOnViewId);
        ImageView checkOffView = (ImageView) parent.findViewById(checkOffViewId);
        // A tap on the visible on-image means the option is being turned off; the images are
        // swapped first, then the preference is saved and the host told.
        checkOnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipCheckbox(parent, checkOnViewId, checkOffViewId, false);
                setChartWithOption(ctx, parent, pref_key, false);
            }
        });
        checkOffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipCheckbox(parent, checkOnViewId, checkOffViewId, true);
                setChartWithOption(ctx, parent, pref_key, true);
            }
        });

        // Initial state comes from the saved preference, falling back to defaultValue.
        if (ChartUtil.getPreferenceBoolean(ctx, pref_key, defaultValue)) {
            flipCheckbox(parent, checkOnViewId, checkOffViewId, true);
        } else {
            flipCheckbox(parent, checkOnViewId, checkOffViewId, false);
        }

    }


    private void setBtnCb(final View parent, final int viewId, final String pref_key) {
        final Context ctx = getActivity();
        ImageView btnView = (ImageView) parent.findViewById(viewId);
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChartWithOption(ctx, parent, pref_key, true);
            }
        });
    }

    /**
     * Saves before notifying, so a host that reads the preference inside onCheckboxOption sees the
     * new value.
     */
    private void  setChartWithOption(Context context, View parent, String pref_key, boolean value) {
        ChartUtil.setPreferenceBoolean(context, pref_key, value);

        ((MultiStyleListener) getActivity()).onCheckboxOption(pref_key, value);

    }


    /**
     * Supplies one square thumbnail per resource id; getItem and getItemId simply return the
     * position, which the grid click listeners turn into layout numbers.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        public Integer[] mThumbIds;

        public ImageAdapter(Context c, Integer[] mThumbIds) {
            mContext = c;
            this.mThumbIds = mThumbIds;
        }

        public int getCount() {
            return mThumbIds.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {  // if it's not recycled, initialize some attributes
                imageView = new ImageView(mContext);
                // Fixed 40 dp square cells converted to pixels by ChartUtil; these attributes are
                // only set on new views because recycled ones keep them.
                imageView.setLayoutParams(new GridView.LayoutParams((int) ChartUtil.convDp2Px(mContext, 40), (int) ChartUtil.convDp2Px(mContext, 40)));
                imageView.setAdjustViewBounds(false);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = (ImageView) convertView;
            }

            // The image is set on both new and recycled views so a reused cell never keeps the
            // thumbnail of its previous position.
            imageView.setImageResource(mThumbIds[position]);
            return imageView;
        }

    }
}
