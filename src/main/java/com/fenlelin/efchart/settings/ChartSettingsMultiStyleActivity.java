/*
 * Shows three grids of split-layout thumbnails, for two, three and four panes. Tapping one reports
 * a single style index through both setResult and a broadcast on the _recvKey action, then closes.
 * Each grid adds its own offset so that the indices run on across grids: two-pane 0..1, three-pane
 * 2..7, four-pane 8..14. The close button finishes with RESULT_CANCELED and sends no broadcast.
 */
package com.fenlelin.efchart.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlelin.efchart.LOG;
import com.fenlelin.efchart.R;

/**
 * EfChart multi style Setting Activity
 *
 */


public class ChartSettingsMultiStyleActivity extends Activity{

	private final static String _TAG = "_EFC_MultiStyle";

	private int _reqCode;
	private String _recvKey;

	public Integer[] multiImg1 = {
			R.drawable.efc_multi_1};

	public Integer[] multiImg2 = {
			R.drawable.efc_multi_2_v,
			R.drawable.efc_multi_2_h};

	public Integer[] multiImg3 = {
			R.drawable.efc_multi_3_u2d1,
			R.drawable.efc_multi_3_u1d2,
			R.drawable.efc_multi_3_l1r2,
			R.drawable.efc_multi_3_l2r1,
			R.drawable.efc_multi_3_h,
			R.drawable.efc_multi_3_v};

	public Integer[] multiImg4 = {
			R.drawable.efc_multi_4_u2d2,
			R.drawable.efc_multi_4_u3d1,
			R.drawable.efc_multi_4_u1d3,
			R.drawable.efc_multi_4_v,
			R.drawable.efc_multi_4_h,
			R.drawable.efc_multi_4_l1r3,
			R.drawable.efc_multi_4_l3r1};

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        _reqCode = intent.getIntExtra("reqCode", 0);
		_recvKey = intent.getStringExtra("recvKey");

		setContentView(R.layout.efc_setting_multistyle_activity);

		initLayout();

		// 2분할
		GridView gridview2 = (GridView) findViewById(R.id.multigrid2);
		gridview2.setAdapter(new ImageAdapter(this, multiImg2));
		gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				clickMultiStyle(0 + position);
			}
		});

		// 3분할
		GridView gridview3 = (GridView) findViewById(R.id.multigrid3);
		gridview3.setAdapter(new ImageAdapter(this, multiImg3));
		gridview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The offset 2 follows the two two-pane images; for example, position 3 gives
				// index 5 (efc_multi_3_l2r1).
				clickMultiStyle(2 + position);
			}
		});

		// 4분할
		GridView gridview4 = (GridView) findViewById(R.id.multigrid4);
		gridview4.setAdapter(new ImageAdapter(this, multiImg4));
		gridview4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The offset 8 is 2 + 6 earlier images, so the four-pane positions 0..6 map to
				// 8..14.
				clickMultiStyle(8 + position);
			}
		});
    }

	private void clickMultiStyle(int selIndex) {
		// The same intent serves as the activity result and as the broadcast, and _recvKey is its
		// action, so receivers must register for that action and read the "selectMultiStylelId"
		// key exactly as spelled.
		Intent intent = new Intent(_recvKey);

		intent.putExtra("selectMultiStylelId", selIndex);
		intent.putExtra("reqCode", _reqCode);
		setResult(Activity.RESULT_OK, intent);

		sendBroadcast(intent);
		LOG.d(_TAG, String.format("message[%s] sent", intent.toString()));

		finish();
	}

	private void initLayout() {

		TextView title = (TextView)findViewById(R.id.tvTitle);
		Button bClose = (Button)findViewById(R.id.btClose);

		title.setText("분할유형 선택");

        bClose.setSelected(true);
        bClose.setVisibility(View.VISIBLE);
        bClose.setOnClickListener(mHeaderTopBtListener);

        return;
	}

	/**
	 * Supplies one ImageView per drawable id in the given array; an item and its id are both just
	 * the position.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		public Integer[] mThumbIds;

		public ImageAdapter(Context c, Integer[] iconImg) {
			mContext = c;
			mThumbIds = iconImg;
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
			// Recycled views are reused as they are, and only the image is swapped. New views are
			// 70×70 pixels and center-cropped.
			if (convertView == null) { // if it's not recycled, initialize some attributes
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new GridView.LayoutParams(70, 70));
				imageView.setAdjustViewBounds(false);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			else {
				imageView = (ImageView) convertView;
			}

			imageView.setImageResource(mThumbIds[position]);
			return imageView;
		}
	}

	private View.OnClickListener mHeaderTopBtListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only btClose is handled; the result carries no intent data.
			if (view.getId() == R.id.btClose) {
				ChartSettingsMultiStyleActivity.this.setResult(Activity.RESULT_CANCELED, null);
				finish();
			}
		}
	};
}
