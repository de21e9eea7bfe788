/*
 * Builds a baseline-settings screen for a chart. It shows one price-display checkbox and an
 * expandable list of four fixed groups of baseline types, each row with a show checkbox and a
 * colour swatch. Every value is read from and written to SMTUDBCore under the view number mViewNo,
 * and each baseline change calls ChartUtil.notifySettingsChange with the request code and key from
 * the launching intent. onCreateView inflates the layout and clears a flag, and the next onStart
 * builds the controls once. Colour choice goes through a ColorPickerDialog whose callback returns
 * to the adapter.
 */
package com.fenlelin.efchart.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.R;
import com.fenlelin.efchart.UDBInterface;
import com.fenlelin.smtchartlib.SMTUDBCore;

import java.util.ArrayList;
import java.util.List;

public class ChartSettingsBaselineFragment extends Fragment {

    private static final String _TAG = "_EFC_Baseline";
    /**
     * Static, so every instance shares it and it holds whatever value createControls set last.
     */
    private static String _SITE_ID;
    private final static String CHART_VIEW_NO = "charViewNo";
    private final Activity _acitity = getActivity();
    private ViewGroup _container;
    /**
     * View number that keys every SMTUDBCore read and write here; it is null until createControls
     * runs in onStart.
     */
    private String mViewNo;
    /**
     * Request code and receive key from the launching intent, passed on to
     * ChartUtil.notifySettingsChange after each baseline change.
     */
    private int _reqCode;
    private String _recvKey;
    /**
     * Ensures rows are added to the inflated layout only once; onCreateView clears it for each new
     * view hierarchy.
     */
    private boolean _createdControls = false;
    private ExpandableListView mListView;
    private String chartOrientation;

    public ChartSettingsBaselineFragment() {

    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart can run many times for one view, so without this check the title row would be
        // added to base_body again.
        if( _createdControls == false ) {
            createControls();
            _createdControls = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _createdControls = false;

        // Kept so createControls can pass it to the host activity's setFont.
        _container = container;

        return inflater.inflate(R.layout.chart_setting_baseline, container, false);
    }
    
    private void createControls() {

        View view = getView();

        // Settings come from the host activity's intent, not from fragment arguments.
        Intent i = getActivity().getIntent();

        _reqCode = i.getIntExtra("reqCode", 0);
        _recvKey = i.getStringExtra("recvKey");

        // A non-null recvKey means the intent carries the site ID and view number; otherwise the
        // UDB is initialised here and fixed defaults are used, with view number "N".
        if( _recvKey != null ) {
            _SITE_ID = i.getStringExtra("SITE_ID");
            mViewNo = i.getStringExtra("chartViewNo");
        } else {
            UDBInterface.initialize( getActivity().getApplicationContext() );

            _SITE_ID = "예시증권";

            mViewNo = "N";
        }

        setLayout( view );

        ((EFSettingsABActivity)getActivity()).setFont( _container );
    }

    private void setLayout(View view) {
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout base_body = (LinearLayout)view.findViewById(R.id.base_body);
        // The price-display row reuses the baseline row layout, and its colour swatch is hidden
        // with INVISIBLE, so it still takes up its space.
        View titleRow = mInflater.inflate(R.layout.chart_setting_base_line_row, base_body, false);
        base_body.addView(titleRow);

        TextView title = (TextView)titleRow.findViewById(R.id.exlistrowtext);
        title.setText("가격 표시");

        titleRow.findViewById(R.id.baseline_color).setVisibility(View.INVISIBLE);

        ImageView checkBox = (ImageView)titleRow.findViewById(R.id.checkbox);
        // User option 2 for this view decides the checkbox image.
        boolean show = SMTUDBCore.GetUserOptionBOOLUDB(mViewNo, 2);
        checkBox.setImageResource(show ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click reads the stored value again and flips it, so the image follows the
                // store; this toggle does not call notifySettingsChange.
                boolean show = !SMTUDBCore.GetUserOptionBOOLUDB(mViewNo, 2);
                checkBox.setImageResource(show ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n);
                SMTUDBCore.SetUserOptionBOOLUDB(mViewNo, 2, show);
            }
        });

        //ExpandableListView
        mListView = (ExpandableListView) view.findViewById(R.id.elv_list);
        // Attach a group-click listener to the expandable list view
        // Via the listener implementation, do not let users collapse groups
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes the click, so the groups expanded below can never be
            // collapsed.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Not allowing users to collapse groups
                return true;
            }
        });

        // 확장리스트뷰에서의 그룹명과 아이템에 띄울 텍스트 설정
        List<String> categories = new ArrayList<String>();

        // The adapter pairs categories and items by index, so this order must match the type order
        // passed to getTrendToolList below.
        categories.add("전일가격");
        categories.add("당일가격");
        categories.add("피봇");
        categories.add("디마크");

        List<List<BaselineItemHolder>> items = new ArrayList<>();

        ArrayList<BaselineItemHolder> priorDay_list = getTrendToolList(0);//전일
        ArrayList<BaselineItemHolder> today_list = getTrendToolList(1);//당일
        ArrayList<BaselineItemHolder> pivot_list = getTrendToolList(2);//피봇
        ArrayList<BaselineItemHolder> demark_list = getTrendToolList(3);//디마크

        // Index i of items is the child list for category i; the loop below expands all four
        // groups, with its bound of 4 matching the number of categories.
        items.add(priorDay_list);
        items.add(today_list);
        items.add(pivot_list);
        items.add(demark_list);

        // BaseExpandableAdapter에 데이터를 적재한다.
        BaseExpandableAdapter adapter = new BaseExpandableAdapter(getActivity(), categories, items);

        // Set up our adapter
        mListView.setAdapter(adapter);

        // 그룹리스트가 펼쳐지게 하려면
        for (int i = 0; i < 4; i++)
            mListView.expandGroup(i);


        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                // Returning false leaves row clicks unhandled; rows act only through their
                // checkbox and swatch listeners.
                return false;
            }

        });
    }

    /**
     * Pairs a row's label with the baseline type code that keys the SMTUDBCore show and colour
     * settings.
     */
    private static class BaselineItemHolder{
        public BaselineItemHolder(String text, int value)
        {
            ToolText = text;
            ToolValue = value;
        }
        public String ToolText;
        public int ToolValue;
    }

    /**
     * Returns the rows for one group (0 previous day, 1 today, 2 pivot, 3 DeMark); any other type
     * gives an empty list. Rows follow display order, not code order: pivot runs 24, 23, 20, 21,
     * 22, so the resistance levels sit above the base line and the support levels below it.
     */
    public static ArrayList<BaselineItemHolder> getTrendToolList(int type) {

        ArrayList<BaselineItemHolder> trend_list = new ArrayList<BaselineItemHolder>();

        if(type == 0){//전일
            trend_list.add(new BaselineItemHolder("전일 시가",1));
            trend_list.add(new BaselineItemHolder("전일 고가",2));
            trend_list.add(new BaselineItemHolder("전일 저가",3));
            trend_list.add(new BaselineItemHolder("전일 종가",4));
        }
        else if(type == 1){//당일
            trend_list.add(new BaselineItemHolder("당일 시가",10));
            trend_list.add(new BaselineItemHolder("당일 고가",11));
            trend_list.add(new BaselineItemHolder("당일 저가",12));
            trend_list.add(new BaselineItemHolder("당일 종가",13));
            trend_list.add(new BaselineItemHolder("(고+저)/2",17));
            trend_list.add(new BaselineItemHolder("(시+고+저)/3",16));
            trend_list.add(new BaselineItemHolder("상한가",14));
            trend_list.add(new BaselineItemHolder("하한가",15));
        }
        else if(type == 2){
            trend_list.add(new BaselineItemHolder("피봇 2차 저항",24));
            trend_list.add(new BaselineItemHolder("피봇 1차 저항",23));
            trend_list.add(new BaselineItemHolder("피봇 기준선",20));
            trend_list.add(new BaselineItemHolder("피봇 1차 지지",21));
            trend_list.add(new BaselineItemHolder("피봇 2차 지지",22));
        }
        else if(type == 3){
            trend_list.add(new BaselineItemHolder("디마크 예상 고가",31));
            trend_list.add(new BaselineItemHolder("디마크 기준선",30));
            trend_list.add(new BaselineItemHolder("디마크 예상 저가",32));
        }

        return trend_list;
    }



    /**
     * Adapter over the fixed group and child lists. It is also the colour picker listener, so it
     * must remember which row opened the dialog.
     */
    private class BaseExpandableAdapter extends BaseExpandableListAdapter implements ColorPickerDialog.ColorPickerListener {
        private List<String> groupList = null;
        private List<List<BaselineItemHolder>> childList = null;
        private LayoutInflater inflater = null;
        /**
         * Swatch and type code of the row whose colour was clicked last; they are set just before
         * the dialog opens and read in onSelectedColor, so only one pending choice is held at a
         * time.
         */
        private TextView baseline_color_temp;
        private int toolType_temp;

        public BaseExpandableAdapter(Context c, List<String> groupList, List<List<BaselineItemHolder>> childList) {
            super();
            inflater = LayoutInflater.from(c);
            this.groupList = groupList;
            this.childList = childList;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Positions serve as IDs; this matches hasStableIds because the lists never change
            // after construction.
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // A recycled convertView keeps its old text, so the header text is always set again
            // below.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.chart_setting_baseline_header, parent, false);
            }

            TextView tv = ((TextView) convertView.findViewById(R.id.exlistheader));

            tv.setText(groupList.get(groupPosition));

            return convertView;
        }

        @Override
        public BaselineItemHolder getChild(int groupPosition, int childPosition) {
            return childList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childList.get(groupPosition).size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.chart_setting_baseline_row, parent, false);
            }

            ((TextView) convertView.findViewById(R.id.exlistrowtext)).setText(childList
                    .get(groupPosition).get(childPosition).ToolText);

            // Final so the listeners below capture this row's code; a recycled view gets new
            // listeners on each call, so old rows' codes do not linger.
            final int toolType = childList
                        .get(groupPosition).get(childPosition).ToolValue;

            // The checkbox image is taken from the stored show flag each time the row is bound.
            boolean isShown = SMTUDBCore.GetOHLCBaseLineShowUDB(mViewNo, toolType);
            ImageView checkBox = (ImageView)convertView.findViewById(R.id.checkbox);
            checkBox.setImageResource((isShown ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n));

            // 체크박스 클릭 리스너
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Flips the stored show flag for this type, updates the image, saves the flag
                    // and then notifies the host.
                    boolean isShown = !SMTUDBCore.GetOHLCBaseLineShowUDB(mViewNo, toolType);
                    checkBox.setImageResource((isShown ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n));
                    SMTUDBCore.SetOHLCBaseLineShowUDB(mViewNo, toolType, isShown);

                    ChartUtil.notifySettingsChange(getActivity(), _reqCode, _recvKey);
                }
            });

            int showColore = SMTUDBCore.GetOHLCBaseLineColorUDB(mViewNo, toolType);
            final TextView baseline_color =  (TextView)convertView.findViewById(R.id.baseline_color);
            // Stored colours are used as RGB; OR-ing in 0xFF000000 forces full opacity, e.g.
            // 0x3366CC becomes 0xFF3366CC.
            baseline_color.setBackgroundColor( (0xFF << 24) | showColore );

            // Inside the anonymous listener, this would mean the listener, so the adapter is
            // captured here to register with the dialog.
            final BaseExpandableAdapter thisPointer = this;
            baseline_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Saved on the adapter because the dialog's callback carries no row
                    // information; the user data passed is an empty array.
                    baseline_color_temp = baseline_color;
                    toolType_temp = toolType;

                    FragmentManager fm = getActivity().getSupportFragmentManager();

                    ColorPickerDialog alertDialog = new ColorPickerDialog();
                    alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    alertDialog.setUserData( new String[0] );

                    alertDialog.setListener( thisPointer );
                    alertDialog.show(fm, "");
                }
            });


            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }


        @Override
        public void onSelectedColor(String color, String[] userData) {
            // For a six-digit hex string, subtracting 16777216 (0x1000000) gives the same int as
            // OR-ing 0xFF000000: "3366CC" parses to 0x3366CC, and minus 0x1000000 it is 0xFF3366CC
            // as a signed int. The stored value uses the OR form.
            baseline_color_temp.setBackgroundColor(Integer.valueOf(color, 16) - 16777216);
            SMTUDBCore.SetOHLCBaseLineColorUDB(mViewNo, toolType_temp, Integer.valueOf(color, 16) | 0xff000000);
            // Changing a colour notifies the host in the same way as toggling a baseline.
            ChartUtil.notifySettingsChange(getActivity(), _reqCode, _recvKey);
        }
    }

}
