/*
 * Builds a settings page of on/off rows for the two indicator groups that
 * UDBInterface.GetSettingList returns for "SIGNAL" and "STRENGTH". Each toggle is written straight
 * to SMTUDBCore and then announced through ChartUtil. onStart builds the rows once per view and
 * then reloads every checkbox from SMTUDBCore, so the views and their state exist before any
 * click. Each row appends one entry at the same position to idList, rowList, titleList,
 * checkboxList and arrowList, and that shared position is the index carried in view tags and kept
 * in the two selection lists. Tapping a checked row opens ChartSettingsIndiActivity, whose "close"
 * result closes the host activity.
 */
package com.fenlelin.efchart.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class SettingsSignalFragment extends Fragment {
	private static final String _TAG = "_EFC_SettingsSignal";
	private static String _SITE_ID;
	private String _period = "";
	private String market = "";
	private int _reqCode;
	private String _recvKey;
	private ViewGroup _container;
	private String mViewNo;
	/**
	 * One setting vector per row in creation order, signal rows first and then strength rows;
	 * element 0 is the indicator key, 1 its title and IDX_GROUP_NAME its group.
	 */
	protected Vector<Vector<String>> idList;
	protected List<ImageView> checkboxList;
	protected List<TextView> valueList;
	protected List<RelativeLayout> rowList;
	protected List<TextView> titleList;
	protected List<ImageView> arrowList;
	private LinearLayout signalBody;
	private LinearLayout strengthBody;
	private final int IDX_GROUP_NAME = 3; //id_list에서 GROUP_NAME에 해당하는 index
	private boolean isLTEdisplay = false;
	
	/* 각각의 RollPant 지표에서 현재 On 지표의 인덱스를 저장하는 배열 변수들 초기화 */
	private ArrayList<Integer> mainSelectedNoList = new ArrayList<Integer>();
	/**
	 * Cap on checked rows per group; changeSelectedIndicator evicts a row when a new check would
	 * go past it.
	 */
	private final int SIGNAL_MAX_NUMBER = 3;
	/**
	 * Holds idList positions of checked STRENGTH rows; these continue after the signal rows, so
	 * they do not start at zero within the group.
	 */
	private ArrayList<Integer> subSelectedNoList = new ArrayList<Integer>();
	private final int STRENGTH_MAX_NUMBER = 3;

	/**
	 * Reset in onCreateView so that a recreated view gets its rows built again on the next
	 * onStart.
	 */
	private boolean _controlCreated = false;

	int mainchartsettingChecked = 0;
	int subchartsettingChecked = 0;
	/**
	 * The checkbox's plain Boolean tag holds its state and is first set by initValueToView; the
	 * unboxing cast on the next line needs that tag to exist.
	 */
	private OnClickListener mCheckImageListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			boolean checked = !(boolean) v.getTag(); //O-->X, X-->O
			v.setTag(checked);
			ImageView imageview = (ImageView)v;
			imageview.setImageResource(checked ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n);
			int listindex = (int)imageview.getTag(R.id.efc_checkbox_item_index); //리스트에서의 지표 위치
			String groupName =(String)idList.get(listindex).get(IDX_GROUP_NAME);
			SettingsSignalFragment.this.setIndicatorOnOff(listindex, checked, groupName);
			
			// 켜져 있는 지표의 개수가 최대이면 밀려난 지표를 끔
			int changeIndex = SettingsSignalFragment.this.changeSelectedIndicator(listindex, checked, groupName);
			// The new state is saved before the cap is applied. Example: SIGNAL holds rows 0, 2
			// and 5, and the user checks row 7; changeSelectedIndicator returns 5, which is
			// switched off here and its box cleared.
			if ((changeIndex != -1) && (!(changeIndex == listindex)))
			{
				SettingsSignalFragment.this.setIndicatorOnOff(changeIndex, false, groupName);
				SettingsSignalFragment.this.checkboxList.get(changeIndex).setImageResource(R.drawable.efc_checkbox_n); 
				SettingsSignalFragment.this.checkboxList.get(changeIndex).setTag(false);
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LOG.d(_TAG, "onCreateView");
		View root = inflater.inflate(R.layout.settings_signal, container, false);
		_container = container;
		_controlCreated = false;
		return root;
	}
	
	/**
	 * Runs from onStart rather than onCreateView because it reads getView(), which is only
	 * available after onCreateView returns; it replaces every per-row list, so it must run once
	 * per view.
	 */
	public void createControls()
	{
		View root = getView();
		signalBody = (LinearLayout) root.findViewById(R.id.signal_body);
		strengthBody = (LinearLayout) root.findViewById(R.id.strength_body);
		idList = new Vector<Vector<String>>();
		rowList = new ArrayList<>();
		titleList = new ArrayList<>();
		checkboxList = new ArrayList<>();
		valueList = new ArrayList<>();
		arrowList = new ArrayList<>();
		
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		

		Intent intent = getActivity().getIntent();
		_reqCode = intent.getIntExtra("reqCode", 0);
		_recvKey = intent.getStringExtra("recvKey");

		// A recvKey extra marks a launch that carries the chart context; without it, fixed
		// defaults for site, view number, period and market are used.
		if (_recvKey != null)
		{
			_SITE_ID = intent.getStringExtra("SITE_ID");
			mViewNo = intent.getStringExtra("chartViewNo");
			_period = intent.getStringExtra("chartperiod");
			market = intent.getStringExtra("market");
			isLTEdisplay = intent.getBooleanExtra("isLTEdisplay", false);
		}
		else
		{
			_SITE_ID = "유진투자선물";
			mViewNo = "N";
			_period = "D";
			market = "S";
			isLTEdisplay = false;
		}
		
		Vector<Vector<String>> id_list1 = UDBInterface.GetSettingList(_SITE_ID, "SIGNAL"); //매매신호 영역
		int i = 0;
		for(i = 0; i < id_list1.size(); ++i)
		{
			setRowType2(li, null, i, id_list1.size() - 1, id_list1.get(i), signalBody);
		}
		
		Vector<Vector<String>> id_list2 = UDBInterface.GetSettingList(_SITE_ID, "STRENGTH"); //체결강도 영역
		// Strength rows continue the same index sequence: with 4 signal rows, the first strength
		// row gets index 4.
		for(i = 0; i < id_list2.size(); ++i)
		{
			setRowType2(li, null, i, id_list2.size() - 1, id_list2.get(i), strengthBody);
		}

		((EFSettingsABActivity) getActivity()).setFont(_container);
	}
	/**
	 * Inflates one row into llLayout and registers it at the next shared index in every per-row
	 * list; the checkbox image and tag are left for initValueToView.
	 */
	private void setRowType2(LayoutInflater li, View root, int i, int n, Vector<String> id, LinearLayout llLayout)
	{
		String var = id.get(0);
		String title = id.get(1);
		String groupName = id.get(IDX_GROUP_NAME);
		
		idList.add(id);
		

		View convertView = li.inflate(R.layout.efc_settings_indi_item, llLayout, false);
		RelativeLayout itemView = (RelativeLayout)convertView.findViewById(R.id.indi_item);
		itemView.setBackgroundColor(Color.WHITE);
		// Read before checkboxList grows, so it equals this row's index; the row, its checkbox and
		// its arrow all carry it.
		int checkIndex = new Integer(checkboxList.size());
		itemView.setTag(R.id.efc_setting_item_name/*key*/, var);
		itemView.setTag(R.id.efc_setting_item_title/*key*/, title);
		itemView.setTag(R.id.efc_checkbox_item_index, checkIndex);	
		itemView.setTag(R.id.group_name, groupName);
		itemView.setOnClickListener(mDetailSettingListener);
		rowList.add(itemView);

		TextView mtxtIdx = (TextView) convertView.findViewById(R.id.indi_name);
		mtxtIdx.setText(title);
		
		titleList.add(mtxtIdx);
		
		ImageView wlImageview = (ImageView) convertView.findViewById(R.id.indi_cb);
		wlImageview.setTag(R.id.efc_checkbox_item_index, new Integer(checkboxList.size()));	
		wlImageview.setOnClickListener(mCheckImageListener);
		checkboxList.add(wlImageview);
		
		ImageView arrowImgView = (ImageView)convertView.findViewById(R.id.indi_arrow);
		arrowImgView.setTag(R.id.efc_setting_item_name, var);
		
		arrowImgView.setTag(R.id.efc_setting_item_title, title);
		arrowImgView.setTag(R.id.efc_checkbox_item_index, checkIndex);
		arrowImgView.setTag(R.id.group_name, groupName);
		
		arrowImgView.setOnClickListener(mDetailSettingListener);
		arrowList.add(arrowImgView);
		
		llLayout.addView(convertView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
	}
	
	/**
	 * Opens the detail screen for a row only while its checkbox is on; taps on unchecked rows do
	 * nothing.
	 */
	private OnClickListener mDetailSettingListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			String name = (String)v.getTag(R.id.efc_setting_item_name);
			String title = (String)v.getTag(R.id.efc_setting_item_title);
			int index = (int)v.getTag(R.id.efc_checkbox_item_index);
			boolean checked = (boolean) checkboxList.get(index).getTag();
			if( checked )
{
				Intent intent = new Intent();
				intent.setClass(getActivity(), ChartSettingsIndiActivity.class);
				intent.putExtra("reqCode", _reqCode);
				intent.putExtra("recvKey", _recvKey);
				intent.putExtra("chartViewNo", mViewNo);
				intent.putExtra("item_name", name);
				intent.putExtra("item_title", title);
				String groupName = (String)v.getTag(R.id.group_name);
				intent.putExtra("group_name", groupName);
				/*** 지표 설정 창까지 TABLET 정보 전달 ***/
				final String strTabletInfo = getActivity().getIntent().getStringExtra("TABLET_INFO");
				if(strTabletInfo != null)
				{
					intent.putExtra("TABLET_INFO", strTabletInfo);
				}
				startActivityForResult(intent, 0);
				
			}
		}
	};



	/**
	 * Copies each row's stored shown flag into its checkbox image and Boolean tag, and appends the
	 * checked rows to their group's selection list in row order. It runs on every onStart, so
	 * changes made on the detail screen appear on return; the contains checks stop repeated runs
	 * from adding duplicates.
	 */
	private void initValueToView() {
		for (int i = 0; i < idList.size(); ++i)
		{
			String var = idList.get(i).get(0);
			String groupName =idList.get(i).get(IDX_GROUP_NAME);
			int groupType = ChartUtil.getIndiGroupType(groupName);
			Boolean checked = SMTUDBCore.GetIndicatorShowUDB(mViewNo, var, groupType);
			ImageView imgChk = checkboxList.get(i);
			imgChk.setImageResource(checked ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n);
			imgChk.setTag(checked);
			
			//기존 RollPant의 체크 항목 3개를 각각의 배열로 저장 : On이 순서대로 저장된 리스트 형태
			if (checked)
			{
				String groupName1 =idList.get(i).get(IDX_GROUP_NAME);
				if ("SIGNAL".equals(groupName1))
				{
					if (!mainSelectedNoList.contains(i))
					{
						mainSelectedNoList.add(i);
					}
					
				} 
				else if("STRENGTH".equals(groupName1))
				{
					if (!subSelectedNoList.contains(i))
					{
						subSelectedNoList.add(i);
					}
				}
			}
			
		}
		
	}
	
	/**
	 * Saves one row's shown flag under the current view number and group type, then notifies
	 * through ChartUtil.notifySettingsChange; a negative index is ignored.
	 */
	private void setIndicatorOnOff(int index, boolean isChecked, String groupName) {
		if(index < 0) return;
		String var = idList.get(index).get(0);

		int groupType = ChartUtil.getIndiGroupType(groupName);
		SMTUDBCore.SetIndicatorShowUDB(mViewNo, var, isChecked, groupType);
		ChartUtil.notifySettingsChange(this.getActivity(), _reqCode, _recvKey);
	}
	
	/**
	 * Returns the row index that must now be turned off, or -1. Each list keeps the order in which
	 * rows were checked. When a list already holds three entries, its last entry is swapped for
	 * the new index, so the first two checked rows stay on.
	 */
	private int changeSelectedIndicator(int index, boolean isChecked, String groupName)
	{
		int changeIndex = -1;
		//메인 지표에서 3개까지 추가할 수 있으므로
		if ("SIGNAL".equals(groupName))
		{
			if (isChecked)
			{
				if (mainSelectedNoList.size() < SIGNAL_MAX_NUMBER)
		 		{
		 			if (!mainSelectedNoList.contains(index))
		 			{
		 				mainSelectedNoList.add(index);
		 			}
		 		} else {
		 			//기존에 리스트가 꽉 차 있을 때 새로운 On 지표의 인덱스를 배열에 저장하고, 기존의 지표를 Off시킴.
		 			changeIndex = mainSelectedNoList.get(SIGNAL_MAX_NUMBER - 1);
		 			mainSelectedNoList.remove(SIGNAL_MAX_NUMBER-1);
		 			
		 			if (!mainSelectedNoList.contains(index))
		 			{
		 				mainSelectedNoList.add(SIGNAL_MAX_NUMBER-1, index);
		 			}
		 		}
			} else {
				if (mainSelectedNoList.contains(index))
				{
					// indexOf gives an int, so remove drops by position. Example: with the list
					// [0, 2, 5], unchecking row 5 finds position 2 and leaves [0, 2].
					mainSelectedNoList.remove(mainSelectedNoList.indexOf(index));
				}
			}
			
		} else if ("STRENGTH".equals(groupName))
		{

			if (isChecked)
			{
				if (subSelectedNoList.size() < STRENGTH_MAX_NUMBER)
		 		{
		 			if (!subSelectedNoList.contains(index))
		 			{
		 				subSelectedNoList.add(index);
		 			}
		 		} else {
		 			//기존에 리스트가 꽉 차 있을 때 새로운 On 지표의 인덱스를 배열에 저장하고, 기존의 지표를 Off시킴.
		 			changeIndex = subSelectedNoList.get(STRENGTH_MAX_NUMBER - 1);
		 			subSelectedNoList.remove(STRENGTH_MAX_NUMBER-1);
		 			
		 			if (!subSelectedNoList.contains(index))
		 			{
		 				subSelectedNoList.add(STRENGTH_MAX_NUMBER-1, index);
		 			}
		 		}
			} else {
				if (subSelectedNoList.contains(index))
				{
					subSelectedNoList.remove(subSelectedNoList.indexOf(index));
				}
			}
			
		}
		
		return changeIndex;
		
	}
	
	
	/**
	 * A RESULT_OK result whose command is "close" closes the host EFSettingsABActivity; any other
	 * result just returns here, and onStart then reloads the checkboxes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(resultCode) {
		case Activity.RESULT_OK:
			String strCommand = data.getStringExtra("command");
			if (strCommand.equals("close") == true)
			{
				EFSettingsABActivity ActivitySetting = (EFSettingsABActivity)getActivity();
				ActivitySetting.closeActivity(null); 
			}
			break;
		case Activity.RESULT_CANCELED:
			break;
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		if(_controlCreated == false)
		{
			createControls();
			_controlCreated = true;
		}
		
		initValueToView();
	}
}
