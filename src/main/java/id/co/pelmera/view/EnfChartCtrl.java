package id.co.pelmera.view;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Locale;

import kr.co.belratix.smhplib.jni.os.OSFunction;
import kr.co.belratix.smhplib.jni.os.OSUIControl;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.Logger;

/**
 * Screen control that creates the ChartViewImpl, routes native callbacks and received data to it,
 * and records sent tr codes with their request ids.
 */
public class EnfChartCtrl extends OSUIControl {
    ChartViewImpl m_ChartView;
    ArrayList<ST_CHARTTRCODE_DATA> m_lstSendTrCode = new ArrayList();
    String m_sSendDataActionAfterName = null;
    String m_sSendDataActionBeforeName = null;
    /**
     * Action name used to send chart data requests.
     */
    String m_sSendDataActionName = null;

    /**
     * Structure for save tr code info.
     */
    public class ST_CHARTTRCODE_DATA {
        public String csTrCode;
        public int iRequestId;

        ST_CHARTTRCODE_DATA(String trCode, int requestId) {
            this.csTrCode = trCode;
            this.iRequestId = requestId;
        }
    }

    /**
     * Constructor with context and core address.
     */
    public EnfChartCtrl(Context context, long core) {
        super(context, core);
        TAG = "_EFC_";
    }

    /**
     * Parse tag with attribute name.
     */
    public boolean parseTag() {
        super.parseTag();

        // These action names are optional. A null or empty value makes nativeSendDataTran skip or
        // use its default.
        m_sSendDataActionName = getAttrString("sendchartdata_action");
        m_sSendDataActionBeforeName = getAttrString("sendchartdata_action_before");
        m_sSendDataActionAfterName = getAttrString("sendchartdata_action_after");
        return true;
    }

    public void makeControl(ViewGroup krContainer, ViewGroup parentView, boolean isNew) {
        // The chart view is built only when isNew is true; later calls keep the existing one.
        if (!isNew) {
            return;
        }

        // p_OriKind must be an integer string, or parseInt throws. Kind 2 uses the m_stFrame_Ori
        // frame.
        int iOriKind = Integer.parseInt(ScreenManager.getVarValueString("p_OriKind"));
        Logger.i(TAG, "_EFC_ makeControl iOriKind=" + iOriKind);

        m_iOriKind = iOriKind;

        ST_RECT rect = m_stFrame;
        if (m_iOriKind == 2) {
            rect = m_stFrame_Ori;
        }

        m_ChartView = new ChartViewImpl(getContext(), m_lNativeAddress, this);
        parentView.addView(m_ChartView);
        setLayoutParams(m_ChartView, rect);
        m_ChartView.setBackgroundColor(m_iBackColor);
    }

    /**
     * Get callback function requested. from Native tr request of chartModule.
     * @param csFuncName name of callback function
     * @param datas received data
     */
    public void funcCallback(String csFuncName, String[] datas) {
        int iParaCount = datas.length;
        Logger.i(TAG, String.format(Locale.getDefault(), "_EFC_ csFuncName [%s] paramCount[%d].", csFuncName, iParaCount));

        // Callbacks that arrive before the view exists, or with a null name, are dropped,
        // including the base handling.
        if (m_ChartView == null || csFuncName == null) {
            return ;
        }
        super.funcCallback(csFuncName, datas);
        m_ChartView.funcCallback(csFuncName, (Object[])datas);
    }

    /**
     * Check tr code
     * @param code tr
     * @param requestId request id
     * @return flag wheter tr code exists or not
     */
    public boolean isExistsSendTrCode(String code, int requestId) {
        // A match is removed, so each tr code and id pair answers true only once.
        if (m_lstSendTrCode == null) {
            return false;
        }

        int size = m_lstSendTrCode.size();
        for (int i = 0; i < size; i++) {
            ST_CHARTTRCODE_DATA data = m_lstSendTrCode.get(i);
            if (data == null) {
                continue;
            }
            if (data.csTrCode.equals(code) && data.iRequestId == requestId) {
                m_lstSendTrCode.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Claims a reply to a tr that this control sent.
     */
    @Override
    public boolean setDataRecv(String trCode, int nRequestID) {
        String sTrCode = String.format(Locale.getDefault(), "_EFC_ Call0 Success TrCode[%s] iRequestId[%d]", trCode, nRequestID);
        Logger.i(TAG, sTrCode);

        return isExistsSendTrCode(trCode, nRequestID);
    }

    @Override
    public boolean setRealDataRecv(String trCode, String varName, String varData, boolean isData, boolean isShowPopup) {
        return false;
    }

    @Override
    public boolean setDataRecvWithDataCode(String trCode, int requestId, String blockName, String code, boolean isReal, String symbolCode) {
        if (m_ChartView != null) {
            byte[] dataBytes = null;
            String nextKey = null;

            // Real data comes from a binary variable. History data comes from a value variable,
            // and its next key is read from "<tr>_<block>_NEXTKEY", e.g. "A_B_NEXTKEY".
            if (isReal) {
                dataBytes = ScreenManager.getVarBinary(code);
            } else {
                String key = String.format(Locale.getDefault(), "%s_%s_NEXTKEY", trCode, blockName);
                nextKey = ScreenManager.getVarValueString(key);
                dataBytes = ScreenManager.getVarValue(code);
            }
            if (symbolCode == null) {
                symbolCode = "";
            }

            // Missing or empty data is not forwarded, yet the method still returns true.
            if (dataBytes != null && dataBytes.length > 0) {
                m_ChartView.setDataRecv(trCode, requestId, blockName, dataBytes, dataBytes.length, isReal, nextKey, symbolCode);
            }
        }

        return true;
    }


    /**
     * Set screen orientation.
     * @param oriKind      Sreen orientation.
     * @param direction    Layout direction.
     * @param isFirstTime  First time yes: true, no: false.
     * @return             Result.
     */
    public boolean setOrientation(int oriKind, int direction, boolean isFirstTime) {
        super.setOrientation(oriKind, direction, isFirstTime);

        // The first orientation call skips the re-layout.
        if (isFirstTime) {
            return true;
        }

        if (m_ChartView == null) {
            return true;
        }

        ST_RECT rect = m_stFrame;
        if (m_iOriKind == 2) {
            rect = m_stFrame_Ori;
        }
        setLayoutParams(m_ChartView, rect);
        m_ChartView.setScreenFrame(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);

        m_ChartView.setRotatedView(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
        return true;
    }

    /**
     * Set data variable.
     * @param name variable name
     * @param data setting data
     */
    public void nativeSetVarData(String name, String data) {
        // Push and pop scope the variable access to this control.
        addActionControl(m_lNativeAddress);
        ScreenManager.setVarValueString(name, 0, data);
        delLastActionControl();
    }

    /**
     * Get data variable.
     * @param name variable name
     * @return requested variable data
     */
    public String nativeGetVarData(String name) {
        addActionControl(this.m_lNativeAddress);
        String data = ScreenManager.getVarValueString(name);
        delLastActionControl();
        return data;
    }

    /**
     * Get data variable value.
     * @param name data name to get
     * @param index index
     * @param subIndex sub index
     * @return result
     */
    public String nativeGetArrayVarData(String name, int index, int subIndex) {
        return ScreenManager.getArrayVarValueString(name, index, subIndex);
    }

    /**
     * Get data variation count with data name
     * @param name data name to get
     * @return result
     */
    public int nativeGetArrayVarCount(String name) {
        return ScreenManager.getArrayVarCount(name);
    }

    /**
     * Send a tr request through the screen action and return its request id.
     * @param tarCode code to run
     * @param blockCode block code
     * @param needInc need inc
     * @return request id, or -1 when the action returned nothing
     */
    public int nativeSendDataTran(String tarCode, String blockCode, boolean needInc) {
        addActionControl(this.m_lNativeAddress);
        Logger.i("OSNativeControl", String.format("trCode[%s] blockCode[%s]", tarCode, blockCode));
        // The before-action runs first, only when configured.
        if(m_sSendDataActionBeforeName != null && m_sSendDataActionBeforeName.length() > 0) {
            ScreenManager.callAction(m_sSendDataActionBeforeName);
        }

        // The default action is "FNSEND_SISEDATA,tr,block". A configured name replaces only the
        // prefix.
        String sActionName = String.format("FNSEND_SISEDATA,%s,%s", tarCode, blockCode);
        if (m_sSendDataActionName != null && m_sSendDataActionName.length() > 0) {
            sActionName = String.format("%s,%s,%s", m_sSendDataActionName, tarCode, blockCode);
        }
        String sRet = ScreenManager.callAction(sActionName);
        int iReq = -1;
        // A null or empty result keeps -1 and skips the after-action. Otherwise the after-action
        // gets the parsed id even when it is not positive, and only positive ids are recorded.
        if(sRet != null && sRet.length() > 0) {
            iReq = OSFunction.getInteger(sRet, 0);
            if(m_sSendDataActionAfterName != null && m_sSendDataActionAfterName.length() > 0) {
                String actionAfter = String.format(Locale.getDefault(), "%s,%d", m_sSendDataActionAfterName, iReq);
                ScreenManager.callAction(actionAfter);
            }
            if(iReq > 0) {
                if(m_lstSendTrCode == null) {
                    m_lstSendTrCode = new ArrayList();
                }

                ST_CHARTTRCODE_DATA stCDat = new ST_CHARTTRCODE_DATA(tarCode, iReq);
                m_lstSendTrCode.add(stCDat);
            }
        }
        // This pops the control pushed at entry; every path reaches it.
        delLastActionControl();

        return iReq;
    }

    /**
     * Send real data request; not supported by this control.
     * @return always 0
     */
    public int nativeSendDataReal(String realCode, String code, boolean needInc) {
        return 0;
    }
}
