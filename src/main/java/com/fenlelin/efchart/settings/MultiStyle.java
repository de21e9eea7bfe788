/*
 * Enumerates multi-chart layouts, each paired with how many chart views it shows, and positions
 * those views inside a RelativeLayout container. A style is looked up by ordinal through
 * findWithId and getNameFromId, or by constant name through find, so reordering constants changes
 * what each stored id means. createLayout parses the style string as an ordinal and sizes each
 * view as a fraction of the container minus a 3-pixel gap. It anchors each view with
 * parent-alignment rules or, in the four-in-a-row styles, with sibling rules that rely on view ids
 * equal to list indices.
 */
package com.fenlelin.efchart.settings;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenlelin.efchart.L;
import com.fenlelin.efchart.LOG;
import com.fenlelin.efchart.SMTChartView;

import java.util.ArrayList;

public enum MultiStyle {
	/**
	 * Ordinal 0; constants are addressed by ordinal, so new ones belong at the end.
	 */
	MULTI_STYLE_ONE(1),
	MULTI_STYLE_2_VERT(2),
	MULTI_STYLE_2_HORZ(2),
	MULTI_STYLE_3_U2_D1(3),
	MULTI_STYLE_3_U1_D2(3),
	MULTI_STYLE_3_L1_R2(3),
	MULTI_STYLE_3_L2_R1(3),
	MULTI_STYLE_3_VERT(3),
	MULTI_STYLE_3_HORZ(3),
	MULTI_STYLE_4_U2_D2(4),
	MULTI_STYLE_4_U3_D1(4),
	MULTI_STYLE_4_U1_D3(4),
	MULTI_STYLE_4_VERT(4),
	MULTI_STYLE_4_HORZ(4),
	MULTI_STYLE_4_L1_R3(4),
	MULTI_STYLE_4_L3_R1(4);

	
	/**
	 * Number of chart views createLayout sizes and shows for this style.
	 */
	private int _viewCount;
	
	private static final String _TAG = "_EFC_MultiStyle";
	
	MultiStyle(int viewCount) {
		_viewCount = viewCount;
	}
	
	public int getViewCount() {
		return _viewCount;
	}
	
	/**
	 * Unlike findWithId there is no bounds check; a negative id or one of 16 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getNameFromId(int id) {
		return MultiStyle.values()[id].name();
	}
	
	/**
	 * Ids from 16 up fall back to MULTI_STYLE_2_VERT; a negative id still indexes the array and
	 * throws.
	 */
	public static MultiStyle findWithId(int id) {
		LOG.d("_EFC_Multi", String.format("multistyle:findWithId[%d]", id));
		MultiStyle ret;
		
		MultiStyle[] value = MultiStyle.values();
		if(id < value.length) {
			ret = value[id];
		} else {
			ret = MULTI_STYLE_2_VERT;
		}
		
		return ret;
	}
	
	/**
	 * Case-sensitive match on the constant name; an unknown or null name yields
	 * MULTI_STYLE_4_U2_D2, a different default from findWithId.
	 */
	public static MultiStyle find(String name) {
		LOG.d("_EFC_Multi", String.format("multistyle:find[%s]", name));
		MultiStyle ret = MULTI_STYLE_4_U2_D2;
		
		for(MultiStyle e : MultiStyle.values()) {
			if(e.name().equals(name)) {
				ret = e;	
				break;
			}
		}
		
		return ret;
	}

	/**
	 * chartViews must hold at least getViewCount() entries for the chosen style, since both loops
	 * index up to that count. Views past that count keep their previous visibility and layout.
	 */
	@SuppressWarnings("deprecation")
	public static void createLayout(Context context, ViewGroup container,
			ArrayList<SMTChartView> chartViews, String style, int width, int height, int color) {
		
		int sizeX, sizeY;
		
		// Only when both are 0 is the container measured; a container not yet laid out reports 0,
		// and the method then returns below without changing anything.
		if(width == 0 && height == 0) {
			sizeX = container.getWidth();
        	sizeY = container.getHeight();
		}
        else {
        	sizeX = width;
        	sizeY = height;
        }
		
		L.d("display DIMEN[%d,%d]", sizeX, sizeY);
        
		// One dimension being 0, given or measured, leaves the current layout untouched.
		if(sizeY == 0 || sizeX == 0) {
			return;
		}

		MultiStyle curStyle = MULTI_STYLE_2_VERT;

		// A non-numeric style throws NumberFormatException here, is caught, and MULTI_STYLE_2_VERT
		// is kept.
		try {
			curStyle = findWithId(Integer.valueOf(style));
		} catch (Exception e) {
			Log.e("_EFC_Multi", "creation failed");
			e.printStackTrace();
		}
		// Sized by the list rather than by the style; entries past the style's view count stay
		// null and are never read.
		RelativeLayout.LayoutParams[] params = new RelativeLayout.LayoutParams [chartViews.size()];
		
		// Each view's id is its index; the ABOVE / LEFT_OF rules below refer to these ids.
		for (int i = 0; i < curStyle.getViewCount(); i++) {
			if(chartViews.get(i) != null) {
				chartViews.get(i).setVisibility(View.VISIBLE);
				chartViews.get(i).setId( i);
			}
		}
		
		// Subtracting 3 leaves gaps between neighbours. With sizeX 1080, divider2w is 537, so two
		// halves use 1074 and leave 6 px; divider3w is 357 and divider4w is 267.
		int divider2w = sizeX / 2 - 3;
		int divider2h = sizeY / 2 - 3;
		int divider3w = sizeX / 3 - 3;
		int divider3h = sizeY / 3 - 3;
		int divider4w = sizeX / 4 - 3;
		int divider4h = sizeY / 4 - 3;

		// A view with no rule sits at the top-left, so params[0] is always the top-left pane, and
		// rules only push later views right, down or to the centre.
		switch (curStyle) {
		case MULTI_STYLE_ONE:
			params[0] = new RelativeLayout.LayoutParams(sizeX, sizeY);
			break;
		case MULTI_STYLE_2_VERT:
			params[0] = new RelativeLayout.LayoutParams(sizeX, divider2h);
			params[1] = new RelativeLayout.LayoutParams(sizeX, divider2h);
			
			params[1].addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case MULTI_STYLE_2_HORZ:
			params[0] = new RelativeLayout.LayoutParams(divider2w, sizeY);
			params[1] = new RelativeLayout.LayoutParams(divider2w, sizeY);
			
			params[1].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case MULTI_STYLE_3_U2_D1:
			params[0] = new RelativeLayout.LayoutParams(divider2w, divider2h);
			params[1] = new RelativeLayout.LayoutParams(divider2w, divider2h);
			params[2] = new RelativeLayout.LayoutParams(sizeX, divider2h);

			params[1].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params[2].addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case MULTI_STYLE_3_U1_D2:
			params[0] = new RelativeLayout.LayoutParams(sizeX, divider2h);
			params[1] = new RelativeLayout.LayoutParams(divider2w, divider2h);
			params[2] = new RelativeLayout.LayoutParams(divider2w, divider2h);
			
			params[1].addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params[2].addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params[2].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case MULTI_STYLE_3_L1_R2:
			params[0] = new RelativeLayout.LayoutParams(divider2w, sizeY);
			params[1] = new RelativeLayout.LayoutParams(divider2w, divider2h);
			params[2] = new RelativeLayout.LayoutParams(divider2w, divider2h);

			params[1].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params[2].addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params[2].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case MULTI_STYLE_3_L2_R1:
			params[0] = new RelativeLayout.LayoutParams(divider2w, divider2h);
			params[1] = new RelativeLayout.LayoutParams(divider2w, divider2h);
			params[2] = new RelativeLayout.LayoutParams(divider2w, sizeY);
			
			params[1].addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params[2].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case MULTI_STYLE_3_VERT:
			params[0] = new RelativeLayout.LayoutParams(divider3w, sizeY);
			params[1] = new RelativeLayout.LayoutParams(divider3w, sizeY);
			params[2] = new RelativeLayout.LayoutParams(divider3w, sizeY);
			
			// CENTER_IN_PARENT centres both ways, but with full height only the horizontal shift
			// shows. With sizeX 1080, the middle view starts near x 361.
			params[1].addRule(RelativeLayout.CENTER_IN_PARENT);
			params[2].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case MULTI_STYLE_3_HORZ:
			params[0] = new RelativeLayout.LayoutParams(sizeX, divider3h);
			params[1] = new RelativeLayout.LayoutParams(sizeX, divider3h);
			params[2] = new RelativeLayout.LayoutParams(sizeX, divider3h);
			
			params[1].addRule(RelativeLayout.CENTER_IN_PARENT);
			params[2].addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case MULTI_STYLE_4_U2_D2:
			params[0] = new RelativeLayout.LayoutParams(divider2w, divider2h);
			params[1] = new RelativeLayout.LayoutParams(divider2w, divider2h);
			params[2] = new RelativeLayout.LayoutParams(divider2w, divider2h);
			params[3] = new RelativeLayout.LayoutParams(divider2w, divider2h);
			
			params[1].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params[2].addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params[3].addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params[3].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case MULTI_STYLE_4_U3_D1:
			params[0] = new RelativeLayout.LayoutParams(divider3w, divider2h);
			params[1] = new RelativeLayout.LayoutParams(divider3w, divider2h);
			params[2] = new RelativeLayout.LayoutParams(divider3w, divider2h);
			params[3] = new RelativeLayout.LayoutParams(sizeX, divider2h);
			
			// ALIGN_PARENT_TOP fixes the top edge, so centring only takes effect horizontally and
			// keeps view 1 in the upper row.
			params[1].addRule(RelativeLayout.CENTER_IN_PARENT);
			
			params[1].addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params[2].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params[3].addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case MULTI_STYLE_4_U1_D3:
			params[0] = new RelativeLayout.LayoutParams(sizeX, divider2h);
			params[1] = new RelativeLayout.LayoutParams(divider3w, divider2h);
			params[2] = new RelativeLayout.LayoutParams(divider3w, divider2h);
			params[3] = new RelativeLayout.LayoutParams(divider3w, divider2h);
			
			params[1].addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Bottom alignment fixes the vertical position, leaving CENTER_IN_PARENT to centre
			// view 2 horizontally in the lower row.
			params[2].addRule(RelativeLayout.CENTER_IN_PARENT);
			params[2].addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params[3].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params[3].addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case MULTI_STYLE_4_VERT:
			params[0] = new RelativeLayout.LayoutParams(sizeX, divider4h);
			params[1] = new RelativeLayout.LayoutParams(sizeX, divider4h);
			params[2] = new RelativeLayout.LayoutParams(sizeX, divider4h);
			params[3] = new RelativeLayout.LayoutParams(sizeX, divider4h);
			
			// Views 1 to 3 stack upward from the bottom through the ids set above, while view 0
			// stays at the top. With sizeY 800 each height is 197: view 3 spans 603 to 800, view 2
			// 406 to 603, view 1 209 to 406, and view 0 spans 0 to 197, leaving a 12 px gap above
			// view 1.
			params[1].addRule(RelativeLayout.ABOVE, 2);
			params[2].addRule(RelativeLayout.ABOVE, 3);
			params[3].addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case MULTI_STYLE_4_HORZ:
			params[0] = new RelativeLayout.LayoutParams(divider4w, sizeY);
			params[1] = new RelativeLayout.LayoutParams(divider4w, sizeY);
			params[2] = new RelativeLayout.LayoutParams(divider4w, sizeY);
			params[3] = new RelativeLayout.LayoutParams(divider4w, sizeY);
			
			// Same chaining horizontally: views 1 to 3 line up leftward from the right edge, and
			// view 0 stays at the left.
			params[1].addRule(RelativeLayout.LEFT_OF, 2);
			params[2].addRule(RelativeLayout.LEFT_OF, 3);
			params[3].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case MULTI_STYLE_4_L1_R3:
			params[0] = new RelativeLayout.LayoutParams(divider2w, sizeY);
			params[1] = new RelativeLayout.LayoutParams(divider2w, divider3h);
			params[2] = new RelativeLayout.LayoutParams(divider2w, divider3h);
			params[3] = new RelativeLayout.LayoutParams(divider2w, divider3h);
			
			params[1].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params[2].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The right edge is fixed, so centring moves view 2 only vertically, into the middle
			// of the right column.
			params[2].addRule(RelativeLayout.CENTER_IN_PARENT);
			params[3].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params[3].addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case MULTI_STYLE_4_L3_R1:
			params[0] = new RelativeLayout.LayoutParams(divider2w, divider3h);
			params[1] = new RelativeLayout.LayoutParams(divider2w, divider3h);
			params[2] = new RelativeLayout.LayoutParams(divider2w, divider3h);
			params[3] = new RelativeLayout.LayoutParams(divider2w, sizeY);
			
			// The left edge is fixed, so view 1 is centred vertically in the left column.
			params[1].addRule(RelativeLayout.CENTER_IN_PARENT);
			params[1].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params[2].addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params[3].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		default:
			break;
		}
		for (int i = 0; i < curStyle.getViewCount(); i++) {

			// Each child is re-laid out and given the same background color; the container is
			// asked for a layout once after the loop.
			chartViews.get(i).setLayoutParams(params[i]);
			chartViews.get(i).requestLayout();
			chartViews.get(i).setBackgroundColor(color);
			
			LOG.d(_TAG, String.format("[%d:%d,%d:%s]", 
					i, params[i].width, params[i].height, params[i].debug("")));
		}

		container.requestLayout();
		LOG.d(_TAG, String.format("%d layout created", chartViews.size()));
	}
}
