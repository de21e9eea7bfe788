/*
 * Lists chart indicators from UDBInterface.GetSettingList in a main and a sub section, each row
 * with a checkbox and a detail arrow. Rows are built in onStart, once per created view, because
 * createControls needs getView(); initValueToView then reloads checkbox states from SMTUDBCore on
 * every start. idList, rowList, titleList, checkboxList, valueList and arrowList are parallel,
 * indexed by row with main rows first, and view tags carry that index. A checkbox toggle saves the
 * indicator state, notifies the host and keeps at most four main and six sub indicators selected,
 * unchecking one when a limit is reached.
 */
package com.fenlelin.efchart.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.LOG;
import com.fenlelin.efchart.R;
import com.fenlelin.efchart.UDBInterface;
import com.fenlelin.smtchartlib.SMTUDBCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SettingsIndiFragment extends Fragment {

    /**
     * Static, so the site id read by the latest createControls is shared by every instance of this
     * fragment.
     */
    private static String _SITE_ID;
    private static final String _TAG = "_EFC_SettingsIndi";

    private int _reqCode;
    private String _recvKey;
    private ViewGroup _container;

    private LinearLayout mainBody;
    private LinearLayout subBody;

    private String _period = "";
    private String market = "";



    /**
     * Column of a setting row that holds its group name (MAIN or SUB); column 0 is the indicator
     * id and column 1 its display title, as read in setRowType2.
     */
    private final int IDX_GROUP_NAME = 3;

    protected Vector<Vector<String>> idList;
    protected List<RelativeLayout> rowList;
    protected List<TextView> titleList;
    protected List<ImageView> checkboxList;
    protected List<TextView> valueList;
    protected List<ImageView> arrowList;
    private boolean isLTEdisplay = false;

    /**
     * Row indexes into idList of the checked indicators in each section, in selection order; the
     * constants below cap their size.
     */
    private ArrayList<Integer> mainSelectedNoList = new ArrayList<>();
    private final int MAINSELECTNODENUMBER = 4;

    private ArrayList<Integer> subSelectedNoList = new ArrayList<>();
    private final int SUBSELECTNODENUMBER = 6;

    /**
     * Starts true but onCreateView sets it to false, so onStart builds rows only once a fresh view
     * exists and not again on later starts of the same view.
     */
    private boolean _controlCreated = true;

    private String mViewNo;




    @Override
    public void onStart() {
        super.onStart();

        LOG.d(_TAG, "onStart");

        if (!_controlCreated) {
            createControls();

            _controlCreated = true;
        }

        // Runs on every start, including after returning from a detail screen, so checkboxes show
        // the stored state; the selection lists only gain indexes not already in them.
        initValueToView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.d(_TAG, "onCreateView");

        View view = inflater.inflate(R.layout.settings_indi, container, false);



        // Kept so createControls can apply the host activity's font to the whole container.
        _container = container;


        _controlCreated = false;
        return view;
    }

    public void createControls() {

        View view = getView();

        mainBody = (LinearLayout)view.findViewById(R.id.main_body);
        subBody = (LinearLayout)view.findViewById(R.id.sub_body);

        idList = new Vector<>();
        rowList = new ArrayList<>();
        titleList = new ArrayList<>();
        checkboxList = new ArrayList<>();
        valueList = new ArrayList<>();
        arrowList = new ArrayList<>();

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Without a recvKey extra the other extras are ignored and fixed defaults are used: empty
        // site id, view N, period D, market S.
        Intent i = getActivity().getIntent();
        _reqCode = i.getIntExtra("reqCode", 0);
        _recvKey = i.getStringExtra("recvKey");

        if (_recvKey != null) {
            _SITE_ID = i.getStringExtra("SITE_ID");
            mViewNo = i.getStringExtra("chartViewNo");


            _period = i.getStringExtra("chartPeriod");
            market = i.getStringExtra("market");
            isLTEdisplay = i.getBooleanExtra("isLTEdisplay", false);

        } else {
            _SITE_ID = "";
            mViewNo = "N";
            _period = "D";
            market = "S";

            isLTEdisplay = false;
        }

        Vector<Vector<String>> arlList = UDBInterface.GetSettingList(_SITE_ID, "MAIN");
        arlList = reorderList(arlList, "MA");//MA 지표를 앞으로 정렬

        for (int ix = 0; ix < arlList.size(); ix++) {
            // Main rows are added before sub rows, so sub indexes continue after the last main
            // one; e.g. with 5 main rows the first sub row gets index 5.
            setRowType2(inflater, null, ix, arlList.size() - 1, arlList.get(ix), mainBody);
        }

        Vector<Vector<String>> arlList2 = UDBInterface.GetSettingList(_SITE_ID, "SUB");
        arlList2 = reorderList(arlList2, "Volume");


        for (int ix = 0; ix < arlList2.size(); ix++) {
            setRowType2(inflater, null, ix, arlList2.size() - 1, arlList2.get(ix), subBody);
        }


        ((EFSettingsABActivity) getActivity()).setFont(_container);

    }


    private View.OnClickListener mCheckImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The tag holds the current checked state as a Boolean; initValueToView sets it first.
            // Rows it skips (스킨, 봉모양) have no tag, and taps on them are ignored.
            if (view.getTag() == null) {
                return;
            }
            // Flip the stored state, then redraw the checkbox image from it.
            boolean checked = (Boolean)view.getTag();
            checked = !checked;
            view.setTag(checked);

            ImageView imgView = (ImageView)view;
            imgView.setImageResource(checked ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n);

            // The row index set in setRowType2 selects the matching idList entry, selection list
            // slot and checkbox.
            int nPos = (Integer)imgView.getTag(R.id.efc_checkbox_item_index);
            String group_name = idList.get(nPos).get(IDX_GROUP_NAME);

            // The clicked indicator is saved first; changeSelectedIndicator then updates its
            // section's selection list and may return an older index to evict.
            setIndicatorOnOff(nPos, checked);
            //Main - Sub 를 분리

            int unselectedIndex = changeSelectedIndicator(nPos, checked, group_name);

            // When the section was full, the evicted row is switched off in storage and its
            // checkbox redrawn and re-tagged as unchecked, so its next tap toggles from the right
            // state.
            if(unselectedIndex != -1 && unselectedIndex != nPos){
                setIndicatorOnOff(unselectedIndex, false);
                checkboxList.get(unselectedIndex).setImageResource(R.drawable.efc_checkbox_n);
                checkboxList.get(unselectedIndex).setTag(false);
            }
        }
    };
    int mainchartsettingChecked = 0;
    int subchartsettingChecked = 0;

    private View.OnClickListener mDetailSettingListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String item_name = (String)view.getTag(R.id.efc_setting_item_name);
            String item_title = (String)view.getTag(R.id.efc_setting_item_title);

            // 스킨 and 봉모양 rows open nothing; 매물분석도 opens ChartSettingsVolProfileActivitiy without
            // the checked-state test that other indicators get.
            if("스킨".equals(item_name)){
                // do nothing;
            }

            else if("봉모양".equals(item_name)){
                // do nothing;
            }
            else if("매물분석도".equals(item_name)){

                Intent i = new Intent();
                i.setClass(getActivity(), ChartSettingsVolProfileActivitiy.class);

                i.putExtra("reqCode", _reqCode);
                i.putExtra("recvKey", _recvKey);

                i.putExtra("chartViewNo", mViewNo);

                String tabletInfo = getActivity().getIntent().getStringExtra("TABLET_INFO");
                if(tabletInfo != null){
                    i.putExtra("TABLET_INFO", tabletInfo);
                }

                i.putExtra("fontName", getActivity().getIntent().getStringExtra("fontName"));

                // Both detail screens use request code 0; onActivityResult only looks at the
                // result code and the command extra.
                startActivityForResult(i, 0);
            }
            else{

                // Details open only for a checked indicator; a tap on an unchecked row is ignored.
                int nPos = (Integer)view.getTag(R.id.efc_checkbox_item_index);
                boolean checked = (Boolean)checkboxList.get(nPos).getTag();

                if(!checked){
                    return;
                }


                Intent i = new Intent();
                i.setClass(getActivity(), ChartSettingsIndiActivity.class);

                i.putExtra("reqCode", _reqCode);
                i.putExtra("recvKey", _recvKey);

                i.putExtra("chartViewNo", mViewNo);

                i.putExtra("item_name", item_name);
                i.putExtra("item_title", item_title);
                i.putExtra("group_name", (String)view.getTag(R.id.group_name));

                String tabletInfo = getActivity().getIntent().getStringExtra("TABLET_INFO");
                if(tabletInfo != null){
                    i.putExtra("TABLET_INFO", tabletInfo);
                }

                i.putExtra("fontName", getActivity().getIntent().getStringExtra("fontName"));

                startActivityForResult(i, 0);
            }

        }
    };


    private void setRowType2(LayoutInflater inflater, View section, int pos, int size, Vector<String> row,
                             LinearLayout mygroup) {
        // Column 0 is the id used for storage lookups, column 1 the title shown, column 3 the
        // group.
        String item_name = row.get(0);
        String item_title = row.get(1);
        String group_name = row.get(3);

        idList.add(row);

        View item = inflater.inflate(R.layout.efc_settings_indi_item, mygroup, false);


        RelativeLayout indi_item = (RelativeLayout)item.findViewById(R.id.indi_item);
        indi_item.setBackgroundColor(Color.WHITE);
        indi_item.setTag(R.id.efc_setting_item_name, item_name);
        indi_item.setTag(R.id.efc_setting_item_title, item_title);
        // checkboxList.size() before the add below is this row's index in every parallel list, so
        // the adds in this method must stay together; the arrow's arrowList.size() gives the same
        // value because all lists grow in step.
        indi_item.setTag(R.id.efc_checkbox_item_index, new Integer(checkboxList.size()));
        indi_item.setTag(R.id.group_name, group_name);
        indi_item.setOnClickListener(mDetailSettingListener);
        rowList.add(indi_item);

        TextView indi_name = (TextView) item.findViewById(R.id.indi_name);
        indi_name.setText(item_title);
        titleList.add(indi_name);
        valueList.add((TextView) item.findViewById(R.id.indi_value));

        ImageView indi_cb = (ImageView) item.findViewById(R.id.indi_cb);
        indi_cb.setTag(R.id.efc_checkbox_item_index, new Integer(checkboxList.size()));
        indi_cb.setOnClickListener(mCheckImageListener);
        checkboxList.add(indi_cb);

        ImageView indi_arrow = (ImageView)item.findViewById(R.id.indi_arrow);
        indi_arrow.setTag(R.id.efc_setting_item_name, item_name);
        indi_arrow.setTag(R.id.efc_setting_item_title, item_title);
        indi_arrow.setTag(R.id.efc_checkbox_item_index, new Integer(arrowList.size()));
        indi_arrow.setOnClickListener(mDetailSettingListener);
        arrowList.add(indi_arrow);


        // Rows are appended in list order, so on-screen order matches index order.
        mygroup.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Reads each row's stored state by id: 스킨 rows show the skin name as value text instead of a
     * checkbox state, 봉모양 rows are left untagged, and 매물분석도 uses the accumulated volume bar
     * setting and, when on, always counts toward the main selection.
     */
    private void initValueToView() {
        //initial "selectedmainlist", "selectedsublist"

        for (int i = 0; i < idList.size(); i++) {

            Vector<String> info = idList.get(i);
            String id = info.get(0);
            if("스킨".equals(id)){
                valueList.get(i).setText(SMTUDBCore.GetSkinNameUDB(mViewNo));
                continue;
            }

            if("봉모양".equals(id)){
                // do nothing.
                continue;
            }

            if("매물분석도".equals(id)){
                Boolean bSelected = SMTUDBCore.GetUseAccumVolumeBarUDB(mViewNo);
                ImageView indi_cb = checkboxList.get(i);
                indi_cb.setImageResource(bSelected ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n);
                indi_cb.setTag(bSelected);

                if(bSelected){
                    if(!mainSelectedNoList.contains(i)){
                        mainSelectedNoList.add(i);
                    }
                }

                continue;
            }

            // Other indicators use their show flag; the group column decides which selection list
            // a checked row joins, and a row of any other group joins neither.
            Boolean bSelected = SMTUDBCore.GetIndicatorShowUDB(mViewNo, id);
            ImageView indi_cb = checkboxList.get(i);
            indi_cb.setImageResource(bSelected ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n);
            indi_cb.setTag(bSelected);

            if(bSelected){
                String groupName = idList.get(i).get(IDX_GROUP_NAME);

                if("MAIN".equals(groupName)){
                    if(!mainSelectedNoList.contains(i)){
                        mainSelectedNoList.add(i);
                    }
                }
                else if("SUB".equals(groupName)){
                    if(!subSelectedNoList.contains(i)){
                        subSelectedNoList.add(i);
                    }
                }
            }
        }

    }

    private void setIndicatorOnOff(int nPos, boolean checked) {
        // A negative index means there is nothing to change. 매물분석도 is stored through its own
        // setting instead of the per-indicator show flag, and every change is then announced with
        // the request code and receive key from the starting intent.
        if(nPos < 0){
            return;
        }

        Vector<String> info = idList.get(nPos);
        String id = info.get(0);


        if("매물분석도".equals(id)){
            SMTUDBCore.SetUseAccumVolumeBarUDB(mViewNo, checked);
        }
        else {
            SMTUDBCore.SetIndicatorShowUDB(mViewNo, id, checked);
        }

        ChartUtil.notifySettingsChange(getActivity(), _reqCode, _recvKey);

    }


    /**
     * Returns the index evicted from a full list, or -1. Example: with main list [0, 2, 5, 7] and
     * row 9 checked, the last slot's 7 is removed and 9 takes slot 3, giving [0, 2, 5, 9], and 7
     * is returned. Unchecking removes the index if present; a group other than MAIN or SUB leaves
     * both lists alone.
     */
    private int changeSelectedIndicator(int clickIdx, boolean checked, String clickedGroup){

        int removedIdx = -1;

        //main 차트 그룹
        if("MAIN".equals(clickedGroup)){
            if(checked){
                //선택된 main 차트지표가 MAINSELECTNODENUMBER개까지 선택될 수있음
                if(mainSelectedNoList.size()<MAINSELECTNODENUMBER){
                    if(!mainSelectedNoList.contains(clickIdx)){
                        mainSelectedNoList.add(clickIdx);
                    }
                }
                else{
                    removedIdx = mainSelectedNoList.get(MAINSELECTNODENUMBER-1);
                    mainSelectedNoList.remove(MAINSELECTNODENUMBER-1);
                    if(!mainSelectedNoList.contains(clickIdx)){
                        mainSelectedNoList.add(MAINSELECTNODENUMBER-1, clickIdx);
                    }
                }
            }
            else{
                //체크해제
                if(mainSelectedNoList.contains(clickIdx)){
                    // indexOf is passed so remove(int) drops the entry by position;
                    // remove(clickIdx) would treat the row index itself as a position.
                    mainSelectedNoList.remove(mainSelectedNoList.indexOf(clickIdx));
                }
            }
        }
        else if("SUB".equals(clickedGroup)){

            if(checked){
                //선택된 sub 차트지표가 SUBSELECTNODENUMBER개까지 선택될 수있음
                if(subSelectedNoList.size()<SUBSELECTNODENUMBER){
                    if(!subSelectedNoList.contains(clickIdx)){
                        subSelectedNoList.add(clickIdx);
                    }
                }
                else{
                    removedIdx = subSelectedNoList.get(SUBSELECTNODENUMBER-1);
                    subSelectedNoList.remove(SUBSELECTNODENUMBER-1);
                    if(!subSelectedNoList.contains(clickIdx)){
                        subSelectedNoList.add(SUBSELECTNODENUMBER-1, clickIdx);
                    }
                }
            }
            else{
                //체크해제
                if(subSelectedNoList.contains(clickIdx)){
                    subSelectedNoList.remove(subSelectedNoList.indexOf(clickIdx));
                }
            }
        }

        return removedIdx;

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            // A detail screen that finishes with RESULT_OK and command close closes the whole
            // settings activity; other results are ignored.
            String command = data.getStringExtra("command");
            if (command.equals("close"))
                ((EFSettingsABActivity) getActivity()).closeActivity(null);
        }
    }


    /**
     * Moves the first row whose id equals ordername to the front and keeps the rest in order, e.g.
     * [A, MA, B] becomes [MA, A, B]; with no match it is a plain copy. The match is also removed
     * from the passed vector, so the caller's list changes too.
     */
    Vector<Vector<String>> reorderList(Vector<Vector<String>> arlList, String ordername){

        Vector<Vector<String>> arlList2 = new Vector<>();

        for(int ix = 0; ix < arlList.size(); ix++){

            if(arlList.get(ix).get(0).equals(ordername)){
                arlList2.add(arlList.get(ix));
                arlList.remove(ix);
                break;
            }
        }

        for(int ix = 0; ix < arlList.size(); ix++){
            arlList2.add(arlList.get(ix));
        }


        return arlList2;
    }

}
