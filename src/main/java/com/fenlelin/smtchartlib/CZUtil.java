/*
 * Computes technical-indicator series, chart-type transforms and tree-map layouts over price data
 * held in Vector<Double>, and draws small icons and markers on an Android Canvas. In the series
 * calculators Double.MIN_VALUE marks a missing value: inputs equal to it are skipped or passed
 * through, and outputs hold it at warm-up positions before a window fills. Many calculators size a
 * caller-supplied output vector with setSize and overwrite it, and return false on mismatched
 * sizes or when no valid value exists. Several build on simpler ones: CalcAllPdiMdi chains
 * CalcAllPdmMdm, CalcAllTRange, CalcAllEMA and CalcAllDivide, and CalcAllRSI picks one of two
 * relative-strength routines. Drawing helpers that convert DP read the static density fields at
 * call time, some results branch on EFDataManager.getCompanyId(), and the date and time helpers
 * work on integers packed as year-month-day and hour-minute-second digits.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

class CZUtil {
    /**
     * Read only by PixelFromDPIndiLine, where the value 2 makes indicator line widths skip density
     * scaling; any other value, including the default 1, scales them.
     */
    static int _nResolutionScaleType = 1;
    /**
     * DP-to-pixel factor shared by PixelFromDP, PixelFromDPCandleLine, PixelFromDPIndiLine and
     * DPFromPixel; at the default 1.0 those conversions change values only through their
     * truncation and minimums.
     */
    static float _fScaleDensity = 1.0f;
    static float _fDeviceScaleDensity = 1.0f;
    static boolean _bDisplayRoundedValue = false;

    /**
     * The CZRect accessors wrap android.graphics.Rect so the path-building code below can express
     * every vertex in one style; they add no clamping or normalisation, so an inverted Rect yields
     * negative widths and heights.
     */
    static int CZRectBottom(Rect rect) {
        return rect.bottom;
    }

    static int CZRectHCenter(Rect rect) {
        return rect.centerX();
    }

    /**
     * Half sizes use integer division, so a Rect 9 pixels high gives 4.
     */
    static int CZRectHalfHeight(Rect rect) {
        return rect.height() / 2;
    }

    static int CZRectHalfWidth(Rect rect) {
        return rect.width() / 2;
    }

    static int CZRectHeight(Rect rect) {
        return rect.height();
    }

    static int CZRectLeft(Rect rect) {
        return rect.left;
    }

    static int CZRectRight(Rect rect) {
        return rect.right;
    }

    static int CZRectTop(Rect rect) {
        return rect.top;
    }

    static int CZRectVCenter(Rect rect) {
        return rect.centerY();
    }

    static int CZRectWidth(Rect rect) {
        return rect.width();
    }

    static boolean Calc3LineBreak(Vector<Double> afClose, Vector<Integer> anDatePosList, Vector<Double> afLineStart, Vector<Double> afLineEnd, int nLineCount) {
        int nSize = afClose.size();
        // An empty series returns true with the three output vectors left exactly as the caller
        // passed them.
        if (nSize == 0)
            return true;

        anDatePosList.clear();
        afLineStart.clear();
        afLineEnd.clear();

        // Double.MIN_VALUE serves as 'not set yet' for both trackers; it is the same marker used
        // for missing closes.
        double fPrevData = Double.MIN_VALUE;
        double fBasePrice = Double.MIN_VALUE;
        int nFirstDiffStartNO = -1;
        boolean bUp = false;
        // The first pass skips missing closes, takes the first valid one as the base, and stops at
        // the first close that differs from it; that close's index starts the line pass and its
        // direction sets bUp.
        for (int i = 0; i < nSize; i++) {
            double fCP = afClose.get(i);
            if (fCP == Double.MIN_VALUE)
                continue;
            if (fBasePrice == Double.MIN_VALUE) {
                fBasePrice = fCP;
                continue;
            }
            if (fCP > fBasePrice) {
                bUp = true;
                nFirstDiffStartNO = i;
                fPrevData = fBasePrice;
                break;
            }
            if (fCP < fBasePrice) {
                bUp = false;
                nFirstDiffStartNO = i;
                fPrevData = fBasePrice;
                break;
            }
            fBasePrice = fCP;
        }
        // All valid closes are equal, or none is valid: no direction can be set, so false is
        // returned after the outputs were already cleared.
        if (nFirstDiffStartNO < 0)
            return false;

        // base prices of the lines drawn so far, used for the reversal check
        Vector<Double> afLineBase = new Vector<>();
        // fPrevData holds the end of the newest line (or the base before any line), so a
        // continuation line starts exactly where the last one ended.
        for (int i = nFirstDiffStartNO; i < nSize; i++) {
            double fCP = afClose.get(i);
            if (bUp) {
                if (!(fCP > fPrevData)) {
                    // reverses only when breaking the low of the last lines
                    if (fCP <= GetLastMinValue(afLineBase, nLineCount)) {
                        // The reversal line starts where the newest line started, the bottom of
                        // the last up line, and runs down to the breaking close; the old top is
                        // pushed to afLineBase so later reversal checks see it.
                        afLineStart.add(afLineStart.get(afLineStart.size() - 1));
                        afLineEnd.add(fCP);
                        anDatePosList.add(i);
                        afLineBase.add(fPrevData);
                        bUp = false;
                        fPrevData = fCP;
                    }
                    continue;
                }
            } else if (!(fCP < fPrevData)) {
                // reverses only when breaking the high of the last lines
                if (fCP >= GetLastMaxValue(afLineBase, nLineCount)) {
                    // Mirror of the up case: the new up line starts where the newest down line
                    // started, its top, and the old bottom goes to afLineBase.
                    afLineEnd.add(fCP);
                    afLineStart.add(afLineStart.get(afLineStart.size() - 1));
                    anDatePosList.add(i);
                    afLineBase.add(fPrevData);
                    bUp = true;
                    fPrevData = fCP;
                }
                continue;
            }
            // Continuation in the current direction: one line from the previous end to this close,
            // with the previous end recorded as its base.
            afLineEnd.add(fCP);
            afLineStart.add(fPrevData);
            anDatePosList.add(i);
            afLineBase.add(fPrevData);
            fPrevData = fCP;
        }
        return true;
    }

    /**
     * Running total of (close − open) / (high − low) × volume from bar 1 on; bar 0 gets
     * Double.MIN_VALUE and adds nothing. Example: open 10, close 12, high 13, low 9, volume 100
     * adds 2 / 4 × 100 = 50. All five inputs are indexed up to afOpen.size() and must be at least
     * that long.
     */
    static boolean CalcADLine(Vector<Double> afOpen, Vector<Double> afHigh, Vector<Double> afLow, Vector<Double> afClose, Vector<Double> afVolume, Vector<Double> afOutAD) {
        int nCount = afOpen.size();
        if (nCount == 0)
            return true;
        afOutAD.setSize(nCount);

        double fAD = 0;
        afOutAD.set(0, Double.MIN_VALUE);
        for (int i = 1; i < nCount; i++) {
            double fHL = afHigh.get(i) - afLow.get(i);
            // Skipping the term on a bar with zero range avoids dividing by zero; that bar still
            // receives the unchanged running total.
            if (fHL != 0.0f)
                fAD += (afClose.get(i) - afOpen.get(i)) / fHL * afVolume.get(i);
            afOutAD.set(i, fAD);
        }
        return true;
    }

    /**
     * Same accumulation as CalcADLine but with the close-location term ((close − low) − (high −
     * close)) / (high − low), which runs from −1 at the low to +1 at the high. Example: high 13,
     * low 9, close 12 gives (3 − 1) / 4 = 0.5, so volume 100 adds 50.
     */
    static boolean CalcADLine2(Vector<Double> afOpen, Vector<Double> afHigh, Vector<Double> afLow, Vector<Double> afClose, Vector<Double> afVolume, Vector<Double> afOutAD) {
        int nCount = afOpen.size();
        if (nCount == 0)
            return true;
        afOutAD.setSize(nCount);

        double fAD = 0;
        afOutAD.set(0, Double.MIN_VALUE);
        for (int i = 1; i < nCount; i++) {
            double fHL = afHigh.get(i) - afLow.get(i);
            if (fHL != 0.0f)
                fAD += ((afClose.get(i) - afLow.get(i)) - (afHigh.get(i) - afClose.get(i))) / fHL * afVolume.get(i);
            afOutAD.set(i, fAD);
        }
        return true;
    }

    /**
     * Element-wise |afOutAbsDiff[i] − afMinusData[i]| written to afOutMinus; the first argument is
     * only read. Unequal sizes return false without touching the output, and a missing value on
     * either side gives Double.MIN_VALUE.
     */
    static boolean CalcAllAbsDiff(Vector<Double> afOutAbsDiff, Vector<Double> afMinusData, Vector<Double> afOutMinus) {
        if (afOutAbsDiff.size() != afMinusData.size())
            return false;

        afOutMinus.clear();
        afOutMinus.setSize(afOutAbsDiff.size());
        for (int i = 0; i < afOutAbsDiff.size(); i++) {
            if (afOutAbsDiff.get(i) == Double.MIN_VALUE || afMinusData.get(i) == Double.MIN_VALUE)
                afOutMinus.set(i, Double.MIN_VALUE);
            else
                afOutMinus.set(i, Math.abs(afOutAbsDiff.get(i) - afMinusData.get(i)));
        }
        return true;
    }

    /**
     * Builds the DX series |PDI − MDI| × 100 / (PDI + MDI) in a local vector and smooths it with
     * CalcAllEMA over nADXPeriod into afDX, so afDX also carries the EMA warm-up gap. Example: PDI
     * 30 and MDI 10 give 20 × 100 / 40 = 50. A missing input or a zero sum yields Double.MIN_VALUE
     * at that bar. The result of CalcAllEMA is not checked and true is returned.
     */
    static boolean CalcAllAdx(Vector<Double> afPdi, Vector<Double> afMdi, int nADXPeriod, Vector<Double> afDX) {
        Vector<Double> afOut = new Vector<>();
        int nCount = afPdi.size();
        afOut.clear();
        afOut.setSize(nCount);
        for (int i = 0; i < nCount; i++) {
            double fPDI = afPdi.get(i);
            double fMDI = afMdi.get(i);
            if (fPDI == Double.MIN_VALUE || fMDI == Double.MIN_VALUE)
                afOut.set(i, Double.MIN_VALUE);
            else {
                double fSum = fPDI + fMDI;
                if (fSum == 0.0f)
                    afOut.set(i, Double.MIN_VALUE);
                else
                    afOut.set(i, Math.abs(fPDI - fMDI) * 100.0f / fSum);
            }
        }
        CalcAllEMA(afOut, afDX, nADXPeriod);
        return true;
    }

    /**
     * Computes (value − average) / (fConstant × mean deviation) per bar; the three inputs must be
     * the same length or false is returned with afCCI untouched. Example with fConstant 0.015:
     * value 110, average 100 and mean deviation 5 give 10 / 0.075 ≈ 133.3.
     */
    static boolean CalcAllCCILine(Vector<Double> afPrevResult, Vector<Double> afRollingAvg, Vector<Double> afMeanDev, Vector<Double> afCCI, double fConstant) {
        if (afPrevResult.size() != afRollingAvg.size() || afPrevResult.size() != afMeanDev.size())
            return false;

        afCCI.clear();
        afCCI.setSize(afPrevResult.size());
        for (int i = 0; i < afPrevResult.size(); i++) {
            if (afPrevResult.get(i) == Double.MIN_VALUE || afRollingAvg.get(i) == Double.MIN_VALUE || afMeanDev.get(i) == Double.MIN_VALUE)
                afCCI.set(i, Double.MIN_VALUE);
            else {
                // Values that are equal after scaling by 10^7 and flooring give exactly 0 without
                // dividing; for example 100.00000001 and 100.00000004 both floor to 1000000000.
                if (Math.floor(afPrevResult.get(i) * 10000000) == Math.floor(afRollingAvg.get(i) * 10000000) )
                    afCCI.set(i, 0.0);
                else
                    afCCI.set(i, (afPrevResult.get(i) - afRollingAvg.get(i)) / (fConstant * afMeanDev.get(i)));
            }
        }
        return true;
    }

    /**
     * Element-wise afData1 / afData2 into afOutData, which is resized but not cleared. A missing
     * numerator or a zero divisor writes Double.MIN_VALUE; a size mismatch returns false with the
     * output untouched.
     */
    static boolean CalcAllDivide(Vector<Double> afData1, Vector<Double> afData2, Vector<Double> afOutData) {
        if (afData1.size() != afData2.size())
            return false;

        afOutData.setSize(afData1.size());
        for (int i = 0; i < afData1.size(); i++) {
            if (afData1.get(i) == Double.MIN_VALUE || afData2.get(i) == 0.0f)
                afOutData.set(i, Double.MIN_VALUE);
            else
                afOutData.set(i, afData1.get(i) / afData2.get(i));
        }
        return true;
    }

    /**
     * Per-bar fall from the previous price: the first valid price gets 0, earlier slots
     * Double.MIN_VALUE, and each later slot previous − current when the price dropped, else 0.
     * Example: 10, 8, 9 gives 0, 2, 0. Without any valid price false is returned and the output
     * keeps its old size and contents.
     */
    static boolean CalcAllDownChange(Vector<Double> afPrice, Vector<Double> afDownChange) {
        int nCount = afPrice.size();
        if (nCount == 0)
            return true;

        int nFirst = -1;
        for (int i = 0; i < nCount; i++) {
            if (afPrice.get(i) != Double.MIN_VALUE) {
                nFirst = i;
                break;
            }
        }
        if (nFirst < 0)
            return false;

        afDownChange.setSize(afPrice.size());
        for (int i = 0; i < nFirst; i++)
            afDownChange.set(i, Double.MIN_VALUE);

        if (nCount > nFirst)
            afDownChange.set(nFirst, 0.0);

        for (int i = nFirst + 1; i < nCount; i++) {
            if (afPrice.get(i) < afPrice.get(i - 1))
                afDownChange.set(i, afPrice.get(i - 1) - afPrice.get(i));
            else
                afDownChange.set(i, 0.0);
        }
        return true;
    }

    /**
     * Exponential average with weight 2 / (period + 1): the first valid value seeds it and each
     * later value blends in, then the first period − 1 outputs from the seed are blanked as
     * warm-up. Example with period 3 (weight 0.5) on 10, 12, 14: the running EMA is 10, 11, 12.5
     * and the output is MIN, MIN, 12.5. The output is pre-filled with Double.MIN_VALUE, so an
     * all-missing input returns false with an all-missing output.
     */
    static boolean CalcAllEMA(Vector<Double> afData, Vector<Double> afOutEMA, int nEMAPeriod) {
        int nCount = afData.size();
        double fConstant1 = 2.0 / (nEMAPeriod + 1.0);
        double fConstant2 = 1.0 - fConstant1;

        int nFirst = -1;
        for (int i = 0; i < nCount; i++) {
            if (afData.get(i) != Double.MIN_VALUE) {
                nFirst = i;
                break;
            }
        }
        afOutEMA.setSize(afData.size());
        for (int i = 0; i < nCount; i++)
            afOutEMA.set(i, Double.MIN_VALUE);

        if (nFirst < 0)
            return false;
        double fEMA = afData.get(nFirst);
        afOutEMA.set(nFirst, fEMA);
        for (int i = nFirst + 1; i < nCount; i++) {
            fEMA = fEMA * fConstant2 + afData.get(i) * fConstant1;
            afOutEMA.set(i, fEMA);
        }

        // With period 1 this range is empty and the seed itself stays visible; the break stops a
        // period longer than the data from writing past the end.
        for (int i = nFirst; i < nFirst + nEMAPeriod - 1; i++) {
            if (i >= nCount)
                break;
            afOutEMA.set(i, Double.MIN_VALUE);
        }
        return true;
    }

    /**
     * Rolling maximum over the last nPeriod values, written from index nPeriod − 1 onward with
     * Double.MIN_VALUE before it. Example with period 3 on 5, 7, 6, 4: output MIN, MIN, 7, 7. A
     * period of 0 or less returns false before the output is resized.
     */
    static boolean CalcAllHighest(Vector<Double> afHigh, Vector<Double> afHigest, int nPeriod) {
        if (nPeriod <= 0)
            return false;
        int nCount = afHigh.size();
        double fHigh = Double.MIN_VALUE;
        afHigest.setSize(afHigh.size());
        int i = 0;
        for (; i < Math.min(nPeriod - 1, nCount); i++) {
            afHigest.set(i, Double.MIN_VALUE);
            fHigh = Math.max(fHigh, afHigh.get(i));
        }
        for (; i < nCount; i++) {
            int nCheckStart = i - nPeriod + 1;
            double fValue = afHigh.get(i);
            // a new value above the previous highest is the highest itself
            if (!(fHigh < fValue)) {
                // Otherwise the previous maximum may just have left the window, so the window i −
                // nPeriod + 1 … i is rescanned in full.
                for (int j = nCheckStart; j < i; j++)
                    fValue = Math.max(fValue, afHigh.get(j));
            }

            fHigh = fValue;
            afHigest.set(i, fHigh);
        }
        return true;
    }

    /**
     * Moves values toward lower indices: out[i] = source[i + nShift], with the last nShift slots
     * set to Double.MIN_VALUE. Example: shift 2 on 1, 2, 3, 4 gives 3, 4, MIN, MIN; a shift at
     * least the series length blanks every slot through the Math.max bound.
     */
    static boolean CalcAllLeftShift(Vector<Double> afSource, Vector<Double> afOutLeftShift, int nShift) {
        int nCount = afSource.size();
        if (nCount == 0)
            return true;
        afOutLeftShift.setSize(afSource.size());
        for (int i = 0; i < nCount - nShift; i++)
            afOutLeftShift.set(i, afSource.get(i + nShift));
        for (int i = Math.max(nCount - nShift, 0); i < nCount; i++)
            afOutLeftShift.set(i, Double.MIN_VALUE);
        return true;
    }

    /**
     * Least-squares line over each window of nPeriod values, with x running from 1 for the oldest
     * to nPeriod for the newest; the slope goes to afSlope[i] and the fitted value at x = 0 to
     * afOffset[i], so the line at the current bar is offset + slope × nPeriod. Both outputs are
     * pre-filled with Double.MIN_VALUE and true is returned even when nothing could be computed.
     * Example with period 3 on 2, 4, 6: slope (28 × 3 − 6 × 12) / (3 × 14 − 36) = 2 and offset 4 −
     * 2 × 2 = 0.
     */
    static boolean CalcAllLinearRegressionLine(Vector<Double> afData, Vector<Double> afSlope, Vector<Double> afOffset, int nPeriod) {
        int nCount = afData.size();
        if (nCount == 0)
            return true;

        afSlope.setSize(nCount);
        afOffset.setSize(nCount);
        for (int i = 0; i < nCount; i++) {
            afSlope.set(i, Double.MIN_VALUE);
            afOffset.set(i, Double.MIN_VALUE);
        }

        int nFirst = -1;
        for (int i = 0; i < nCount; i++) {
            if (afData.get(i) != Double.MIN_VALUE) {
                nFirst = i;
                break;
            }
        }
        if (nFirst < 0)
            return true;
        int i = nFirst + nPeriod - 1;
        if (i >= nCount)
            return true;

        double fXsum = 0;
        double fX2sum = 0;

        // The x sums depend only on the period, so they are computed once: for period 3, Σx = 6
        // and Σx² = 14.
        for (int j = 1; j <= nPeriod; j++) {
            fXsum += j;
            fX2sum += j * j;
        }
        for (; i < nCount; i++) {
            double fXYsum = 0;
            double fYsum = 0;

            // nIndex + j walks from i − nPeriod + 1 up to i, pairing the newest value with x =
            // nPeriod.
            int nIndex = i - nPeriod;
            for (int j = 1; j <= nPeriod; j++) {
                double fY = afData.get(nIndex + j);
                fYsum += fY;
                fXYsum += j * fY;
            }
            double fA = (fXYsum * nPeriod - fXsum * fYsum) / (nPeriod * fX2sum - fXsum * fXsum);
            afSlope.set(i, fA);
            afOffset.set(i, fYsum / nPeriod - fA * fXsum / nPeriod);
        }
        return true;
    }

    /**
     * Rolling minimum mirroring CalcAllHighest: slots before nPeriod − 1 are Double.MIN_VALUE, and
     * the window is rescanned only when the new value does not undercut the previous minimum.
     * Example with period 2 on 5, 3, 4: MIN, 3, 3.
     */
    static boolean CalcAllLowest(Vector<Double> afData, Vector<Double> afLowest, int nPeriod) {
        if (nPeriod <= 0)
            return false;
        int nCount = afData.size();
        double fLow = Double.MAX_VALUE;
        afLowest.setSize(afData.size());
        int i = 0;
        for (; i < Math.min(nPeriod - 1, nCount); i++) {
            afLowest.set(i, Double.MIN_VALUE);

            fLow = Math.min(fLow, afData.get(i));
        }
        for (; i < nCount; i++) {
            int nCheckStart = i - nPeriod + 1;
            double fValue = afData.get(i);
            // a new value below the previous lowest is the lowest itself
            if (!(fLow > fValue)) {
                for (int j = nCheckStart; j < i; j++)
                    fValue = Math.min(fValue, afData.get(j));
            }

            fLow = fValue;
            afLowest.set(i, fLow);
        }
        return true;
    }

    /**
     * Dispatches by exact, case-sensitive type name to CalcAllSMA, CalcAllEMA or CalcAllWMA and
     * returns that routine's result; any other name returns false and leaves afMAData untouched.
     * GetVarType classifies the same three names as 2.
     */
    static boolean CalcAllMAByType(String strType, Vector<Double> afPriceData, Vector<Double> afMAData, int nAveragePeriod) {
        if (strType.compareTo("SMA") == 0)
            return CalcAllSMA(afPriceData, afMAData, nAveragePeriod);
        else if (strType.compareTo("EMA") == 0)
            return CalcAllEMA(afPriceData, afMAData, nAveragePeriod);
        else if (strType.compareTo("WMA") == 0)
            return CalcAllWMA(afPriceData, afMAData, nAveragePeriod);
        return false;
    }

    /**
     * Typical price (high + low + close) / 3 per bar, Double.MIN_VALUE where any part is missing.
     * Example: 12, 8, 10 gives 10. Unequal input sizes return false before the output is cleared.
     */
    static boolean CalcAllMean3(Vector<Double> afHigh, Vector<Double> afLow, Vector<Double> afClose, Vector<Double> afMean3) {
        if (afHigh.size() != afLow.size() || afHigh.size() != afClose.size())
            return false;

        afMean3.clear();
        afMean3.setSize(afHigh.size());
        for (int i = 0; i < afHigh.size(); i++) {
            if (afHigh.get(i) == Double.MIN_VALUE || afLow.get(i) == Double.MIN_VALUE || afClose.get(i) == Double.MIN_VALUE)
                afMean3.set(i, Double.MIN_VALUE);
            else
                afMean3.set(i, (afHigh.get(i) + afLow.get(i) + afClose.get(i)) / 3.0f);
        }
        return true;
    }

    /**
     * Mean absolute deviation of the last nPeriod prices from the average at the current bar;
     * afMeanData[i] is used for every term of the window. Slots before nPeriod − 1, slots where
     * the price or average is missing, and windows containing a missing price get
     * Double.MIN_VALUE. Example with period 3: prices 9, 10, 14 and average 11 give (2 + 1 + 3) /
     * 3 = 2.
     */
    static boolean CalcAllMeanDev(Vector<Double> afPriceData, Vector<Double> afMeanData, Vector<Double> afMeanDev, int nPeriod) {
        if (afPriceData.size() != afMeanData.size())
            return false;

        afMeanDev.clear();
        afMeanDev.setSize(afPriceData.size());
        for (int i = 0; i < afPriceData.size(); i++) {
            if (afPriceData.get(i) == Double.MIN_VALUE || afMeanData.get(i) == Double.MIN_VALUE || i < nPeriod - 1)
                afMeanDev.set(i, Double.MIN_VALUE);
            else {
                double fSum = 0.0f;
                boolean bInvalid = false;
                for (int j = i; j > i - nPeriod; j--) {
                    double fData = afPriceData.get(j);
                    if (fData == Double.MIN_VALUE) {
                        bInvalid = true;
                        break;
                    }
                    fSum += Math.abs(afMeanData.get(i) - fData);
                }
                afMeanDev.set(i, bInvalid ? Double.MIN_VALUE : fSum / nPeriod);
            }
        }
        return true;
    }

    /**
     * Midpoint (high + low) / 2 per bar, e.g. 12 and 8 give 10; the output is resized but not
     * cleared, and with matching sizes every slot is rewritten.
     */
    static boolean CalcAllMiddle(Vector<Double> afHigh, Vector<Double> afLow, Vector<Double> afMiddle) {
        if (afHigh.size() != afLow.size())
            return false;

        afMiddle.setSize(afHigh.size());
        for (int i = 0; i < afHigh.size(); i++) {
            if (afHigh.get(i) == Double.MIN_VALUE || afLow.get(i) == Double.MIN_VALUE)
                afMiddle.set(i, Double.MIN_VALUE);
            else
                afMiddle.set(i, (afHigh.get(i) + afLow.get(i)) / 2.0f);
        }
        return true;
    }

    /**
     * Element-wise afData1 − afData2, Double.MIN_VALUE where either side is missing; a size
     * mismatch returns false and the output keeps its previous contents.
     */
    static boolean CalcAllMinus(Vector<Double> afData1, Vector<Double> afData2, Vector<Double> afOutData) {
        if (afData1.size() != afData2.size())
            return false;

        afOutData.setSize(afData1.size());
        for (int i = 0; i < afData1.size(); i++) {
            if (afData1.get(i) == Double.MIN_VALUE || afData2.get(i) == Double.MIN_VALUE)
                afOutData.set(i, Double.MIN_VALUE);
            else
                afOutData.set(i, afData1.get(i) - afData2.get(i));
        }
        return true;
    }

    /**
     * Scales each value by fFactor while keeping Double.MIN_VALUE markers as they are, e.g. 12.5 ×
     * 0.8 = 10; an empty input returns true without resizing the output.
     */
    static boolean CalcAllMulti(Vector<Double> afData, Vector<Double> afOutData, double fFactor) {
        int nCount = afData.size();
        if (nCount == 0)
            return true;

        afOutData.setSize(nCount);
        for (int i = 0; i < nCount; i++) {
            double f = (afData.get(i) == Double.MIN_VALUE ? Double.MIN_VALUE : afData.get(i) * fFactor);
            afOutData.set(i, f);
        }

        return true;
    }

    /**
     * Running count of rising closes minus falling closes from bar 1 on; bar 0 is Double.MIN_VALUE
     * and equal closes add nothing. Example: closes 10, 11, 11, 9 give MIN, 1, 1, 0. The output is
     * resized before the empty check, so an empty input leaves it empty.
     */
    static boolean CalcAllOBP(Vector<Double> afClose, Vector<Double> afOutOBP) {
        int nCount = afClose.size();
        afOutOBP.setSize(nCount);

        if (nCount == 0)
            return true;

        afOutOBP.set(0, Double.MIN_VALUE);

        double fResult = 0;
        double fBefore = afClose.get(0);

        for (int i = 1; i < nCount; i++) {
            // fPrevClose is the close at bar i and fBefore the close at bar i − 1; fBefore
            // advances at the end of each pass.
            double fPrevClose = afClose.get(i);
            fResult += (fPrevClose > fBefore ? 1 : (fPrevClose < fBefore ? -1 : 0));
            afOutOBP.set(i, fResult);
            fBefore = fPrevClose;
        }
        return true;
    }

    /**
     * On-balance volume: starts at 0 on bar 0, adds the bar's volume after a higher close,
     * subtracts it after a lower one and carries the total on an unchanged close. Example: closes
     * 10, 11, 9 with volumes 5, 7, 3 give 0, 7, 4. Unequal sizes or an empty series return false;
     * otherwise the output is cleared first.
     */
    static boolean CalcAllOBV(Vector<Double> afVolume, Vector<Double> afClose, Vector<Double> afOutOBV) {
        int nCount = afVolume.size();
        if (nCount != afClose.size())
            return false;

        if (nCount == 0)
            return false;

        afOutOBV.clear();
        afOutOBV.setSize(nCount);

        afOutOBV.set(0, 0.0);
        for (int i = 1; i < nCount; i++) {
            double fCloseDiff = afClose.get(i) - afClose.get(i - 1);
            double fVol = afVolume.get(i);
            double fPlus = (fCloseDiff == 0.0f ? 0.0f : (fCloseDiff < 0.0f ? -fVol : fVol));
            double fOBV = afOutOBV.get(i - 1);
            afOutOBV.set(i, fOBV + fPlus);
        }
        return true;
    }

    /**
     * (long − short) / long × 100 per bar; a missing value or a zero long average yields
     * Double.MIN_VALUE. Example: long 50 and short 55 give −10, so the sign follows long minus
     * short.
     */
    static boolean CalcAllPPO(Vector<Double> afLongEMA, Vector<Double> afShortEMA, Vector<Double> afOutPPO) {
        if (afLongEMA.size() != afShortEMA.size())
            return false;

        afOutPPO.setSize(afLongEMA.size());
        for (int i = 0; i < afLongEMA.size(); i++) {
            if (afLongEMA.get(i) == Double.MIN_VALUE || afLongEMA.get(i) == 0.0f ||
                    afShortEMA.get(i) == Double.MIN_VALUE)
                afOutPPO.set(i, Double.MIN_VALUE);
            else
                afOutPPO.set(i, (afLongEMA.get(i) - afShortEMA.get(i)) / afLongEMA.get(i) * 100.0f);
        }
        return true;
    }

    /**
     * Parabolic SAR: the trend starts up when close[1] > close[0], with SAR seeded at bar 1's low
     * and the extreme point (EP) at bar 1's high, reversed for a down start; bars 0 and 1 output
     * Double.MIN_VALUE. Each later bar moves SAR by AF × (EP − SAR); if that crosses the bar's low
     * (up) or high (down) the bar outputs EP and the trend flips with AF back at 0.02. Otherwise
     * SAR is output and a new extreme raises AF by fAccFactor, capped at fMaxAccFactor. Example:
     * SAR 10, EP 12, AF 0.02 move SAR to 10.04.
     */
    static boolean CalcAllParabolicSar(Vector<Double> afClose, Vector<Double> afHigh, Vector<Double> afLow, Vector<Double> afOutSar, double fAccFactor, double fMaxAccFactor) {
        int nCount = afClose.size();
        afOutSar.setSize(nCount);

        // Fewer than two bars cannot set a direction, so every slot becomes Double.MIN_VALUE and
        // true is returned.
        if (nCount < 2) {
            for (int i = 0; i < nCount; i++)
                afOutSar.set(i, Double.MIN_VALUE);
            return true;
        }

        boolean bUpTrend = (afClose.get(1) > afClose.get(0));
        double fSAR = (bUpTrend ? afLow.get(1) : afHigh.get(1));
        double fEP = (bUpTrend ? afHigh.get(1) : afLow.get(1));
        double fAF = 0.02;

        afOutSar.set(0, Double.MIN_VALUE);
        afOutSar.set(1, Double.MIN_VALUE);
        for (int i = 2; i < nCount; i++) {
            if (bUpTrend) {
                fSAR = fSAR + fAF * (fEP - fSAR);
                if (fSAR > afLow.get(i)) {
                    // trend reversal: the extreme point becomes the new SAR
                    afOutSar.set(i, fEP);
                    bUpTrend = false;
                    fSAR = fEP;
                    fEP = afLow.get(i);
                    fAF = 0.02;
                } else {
                    afOutSar.set(i, fSAR);
                    double fNewEP = fEP;
                    // EP moves only on a new high; AF grows only when EP moved and AF is still
                    // below fMaxAccFactor, e.g. 0.02 + 0.02 = 0.04 with fAccFactor 0.02.
                    if (afHigh.get(i) > fEP)
                        fNewEP = afHigh.get(i);
                    if (fAF < fMaxAccFactor && fNewEP > fEP)
                        fAF = Math.min(fAF + fAccFactor, fMaxAccFactor);
                    fEP = fNewEP;
                }
            } else {
                fSAR = fSAR + fAF * (fEP - fSAR);
                if (fSAR < afHigh.get(i)) {
                    // trend reversal: the extreme point becomes the new SAR
                    afOutSar.set(i, fEP);
                    bUpTrend = true;
                    fSAR = fEP;
                    fEP = afHigh.get(i);
                    fAF = 0.02;
                } else {
                    afOutSar.set(i, fSAR);
                    double fNewEP = fEP;
                    if (afLow.get(i) < fEP)
                        fNewEP = afLow.get(i);
                    if (fAF < fMaxAccFactor && fNewEP < fEP)
                        fAF = Math.min(fAF + fAccFactor, fMaxAccFactor);
                    fEP = fNewEP;
                }
            }
        }
        return true;
    }

    /**
     * Chains the directional-movement steps: CalcAllPdmMdm and CalcAllTRange build raw +DM, −DM
     * and true range, CalcAllEMA smooths each over nDINPeriod, and CalcAllDivide writes smoothed
     * +DM / TR to afPdi and smoothed −DM / TR to afMdi. The ratios are not multiplied by 100 here,
     * and no step's return value is checked, so true is returned. The temporary vectors live only
     * for this call.
     */
    static boolean CalcAllPdiMdi(Vector<Double> afHigh, Vector<Double> afLow, Vector<Double> afClose, int nDINPeriod, Vector<Double> afPdi, Vector<Double> afMdi) {
        Vector<Double> afPdm = new Vector<>();
        Vector<Double> afMdm = new Vector<>();
        Vector<Double> afTRange = new Vector<>();
        Vector<Double> afEMAPdm = new Vector<>();
        Vector<Double> afEMAMdm = new Vector<>();
        Vector<Double> afEMATRange = new Vector<>();

        CalcAllPdmMdm(afHigh, afLow, afPdm, afMdm);
        CalcAllTRange(afHigh, afLow, afClose, afTRange);
        CalcAllEMA(afPdm, afEMAPdm, nDINPeriod);
        CalcAllEMA(afMdm, afEMAMdm, nDINPeriod);
        CalcAllEMA(afTRange, afEMATRange, nDINPeriod);
        CalcAllDivide(afEMAPdm, afEMATRange, afPdi);
        CalcAllDivide(afEMAMdm, afEMATRange, afMdi);
        return true;
    }

    /**
     * Raw directional movement per bar: +DM is the rise in high when it exceeds the fall in low,
     * −DM the fall in low when it exceeds the rise in high, otherwise 0; bar 0 is
     * Double.MIN_VALUE. Example: high 10→12 and low 9.5→9 give an up move 2 and a down move 0.5,
     * so +DM 2 and −DM 0. An empty high series returns false; afLow must be at least as long as
     * afHigh.
     */
    static boolean CalcAllPdmMdm(Vector<Double> afHigh, Vector<Double> afLow, Vector<Double> afOutPdm, Vector<Double> afOutMdm) {
        int nCount = afHigh.size();
        if (nCount == 0)
            return false;

        afOutPdm.clear();
        afOutPdm.setSize(nCount);
        afOutMdm.clear();
        afOutMdm.setSize(nCount);

        afOutPdm.set(0, Double.MIN_VALUE);
        afOutMdm.set(0, Double.MIN_VALUE);

        for (int i = 1; i < nCount; i++) {
            double fPdm, fMdm;
            double fHigh = afHigh.get(i), fLow = afLow.get(i);
            double fPrevHigh = afHigh.get(i - 1), fPrevLow = afLow.get(i - 1);

            if (fHigh > fPrevHigh && (fHigh - fPrevHigh > fPrevLow - fLow))
                fPdm = fHigh - fPrevHigh;
            else
                fPdm = 0.0f;

            if (fLow < fPrevLow && (fPrevLow - fLow > fHigh - fPrevHigh))
                fMdm = fPrevLow - fLow;
            else
                fMdm = 0.0f;

            afOutPdm.set(i, fPdm);
            afOutMdm.set(i, fMdm);
        }
        return true;
    }

    /**
     * afConstant[i] / afData[i] × 100, Double.MIN_VALUE when either is missing or the divisor is
     * 0. Example: 25 and 200 give 12.5.
     */
    static boolean CalcAllPercent(Vector<Double> afConstant, Vector<Double> afData, Vector<Double> afOutData) {
        if (afConstant.size() != afData.size())
            return false;

        afOutData.setSize(afConstant.size());
        for (int i = 0; i < afConstant.size(); i++) {
            double f;
            if (afConstant.get(i) == Double.MIN_VALUE || afData.get(i) == Double.MIN_VALUE || afData.get(i) == 0.0f)
                f = Double.MIN_VALUE;
            else
                f = afConstant.get(i) / afData.get(i) * 100.0f;
            afOutData.set(i, f);
        }
        return true;
    }

    /**
     * Raises or lowers each value by the fraction fPercent (0.05 means plus five percent), e.g.
     * 100 becomes 105; missing markers pass through and an empty input returns true with the
     * output untouched.
     */
    static boolean CalcAllPercentShift(Vector<Double> afData, Vector<Double> afOutResult, double fPercent) {
        int nCount = afData.size();
        if (nCount == 0)
            return true;

        afOutResult.setSize(nCount);
        for (int i = 0; i < nCount; i++) {
            double fData = afData.get(i);
            double fResult = (fData == Double.MIN_VALUE ? Double.MIN_VALUE : fData + fData * fPercent);
            afOutResult.set(i, fResult);
        }
        return true;
    }

    /**
     * Element-wise sum with Double.MIN_VALUE where either side is missing; unequal sizes return
     * false before the output is resized.
     */
    static boolean CalcAllPlus(Vector<Double> afData1, Vector<Double> afData2, Vector<Double> afOutData) {
        if (afData1.size() != afData2.size())
            return false;

        afOutData.setSize(afData1.size());
        for (int i = 0; i < afData1.size(); i++) {
            if (afData1.get(i) == Double.MIN_VALUE || afData2.get(i) == Double.MIN_VALUE)
                afOutData.set(i, Double.MIN_VALUE);
            else
                afOutData.set(i, afData1.get(i) + afData2.get(i));
        }
        return true;
    }

    /**
     * Relative strength with smoothed averages: at bar nFirst + nPeriod − 1 the gains and losses
     * of the last nPeriod changes are averaged plainly, and each later bar updates avg = (avg × (n
     * − 1) + new) / n. RS = avgUp / avgDown, Double.MIN_VALUE when avgDown is 0. Example with n 3,
     * avgUp 1, avgDown 0.5 and a +2 change: avgUp (2 + 2) / 3 ≈ 1.333, avgDown 1 / 3 ≈ 0.333, RS
     * 4.
     */
    static boolean CalcAllRS(Vector<Double> afData, Vector<Double> afRS, int nPeriod) {
        int nCount = afData.size();
        Vector<Double> afChange = new Vector<>();
        afChange.setSize(nCount);

        int nFirst = -1;
        for (int i = 0; i < nCount; i++) {
            if (afData.get(i) != Double.MIN_VALUE) {
                nFirst = i;
                break;
            }
        }
        if (nFirst < 0)
            return false;

        // Slots up to and including nFirst have no predecessor, so they hold Double.MIN_VALUE
        // instead of a change.
        for (int i = 0; i <= nFirst; i++)
            afChange.set(i, Double.MIN_VALUE);
        for (int i = nFirst + 1; i < nCount; i++)
            afChange.set(i, afData.get(i) - afData.get(i - 1));

        afRS.setSize(nCount);
        for (int i = 0; i < nCount; i++)
            afRS.set(i, Double.MIN_VALUE);

        // Not enough bars for one window: afRS is already all Double.MIN_VALUE, so the output is a
        // fully missing series and false is returned.
        int i = nFirst + nPeriod - 1;
        if (i >= nCount)
            return false;
        double fAverageUp = 0;
        double fAverageDown = 0;
        int nNum = i;
        for (int j = 0; j < nPeriod; j++) {
            // Reads the nPeriod changes ending at i, newest first; a zero change falls into the
            // else branch and adds nothing to fAverageDown.
            double fValue = afChange.get(nNum--);
            if (fValue > 0)
                fAverageUp += fValue;
            else
                fAverageDown += Math.abs(fValue);
        }
        fAverageUp /= nPeriod;
        fAverageDown /= nPeriod;

        if (fAverageDown == 0)
            afRS.set(i, Double.MIN_VALUE);
        else
            afRS.set(i, fAverageUp / fAverageDown);
        for (i = i + 1; i < nCount; i++) {
            double fValue = afChange.get(i);
            // A gain decays the down average without adding to it and a loss does the reverse; a
            // zero change decays both.
            if (fValue > 0) {
                fAverageUp = (fAverageUp * (nPeriod - 1) + fValue) / nPeriod;
                fAverageDown = fAverageDown * (nPeriod - 1) / nPeriod;
            } else {
                fAverageUp = fAverageUp * (nPeriod - 1) / nPeriod;
                fAverageDown = (fAverageDown * (nPeriod - 1) + Math.abs(fValue)) / nPeriod;
            }
            if (fAverageDown == 0)
                afRS.set(i, Double.MIN_VALUE);
            else
                afRS.set(i, fAverageUp / fAverageDown);
        }
        return true;
    }

    /**
     * Converts relative strength to RSI = 100 − 100 / (1 + RS) per bar, e.g. RS 4 gives 80. When
     * EFDataManager.getCompanyId() returns 1, 4 or 5 RS comes from the plain-average
     * CalcAllRS_Simple, otherwise from the smoothed CalcAllRS. A Double.MIN_VALUE RS, which
     * includes windows with no losses, stays Double.MIN_VALUE rather than becoming 100.
     */
    static boolean CalcAllRSI(Vector<Double> afData, Vector<Double> afRSIData, int nPeriod) {
        Vector<Double> afRS = new Vector<>();
        if (EFDataManager.getCompanyId() == 4 || EFDataManager.getCompanyId() == 1 || EFDataManager.getCompanyId() == 5 )
            CalcAllRS_Simple(afData, afRS, nPeriod);
        else
            CalcAllRS(afData, afRS, nPeriod);
        int nCount = afData.size();
        afRSIData.clear();
        afRSIData.setSize(nCount);
        for (int i = 0; i < nCount; i++) {
            double f = afRS.get(i);
            double fRSI = Double.MIN_VALUE;
            if (f != Double.MIN_VALUE)
                fRSI = 100 - (100 / (f + 1));
            afRSIData.set(i, fRSI);
        }
        return true;
    }

    /**
     * Same RSI conversion as CalcAllRSI but always takes RS from the smoothed CalcAllRS,
     * independent of getCompanyId().
     */
    static boolean CalcAllRSI_2(Vector<Double> afData, Vector<Double> afRSIData, int nPeriod) {
        Vector<Double> afRS = new Vector<>();
        CalcAllRS(afData, afRS, nPeriod);

        int nCount = afData.size();
        afRSIData.clear();
        afRSIData.setSize(nCount);
        for (int i = 0; i < nCount; i++) {
            double f = afRS.get(i);
            double fRSI = Double.MIN_VALUE;
            if (f != Double.MIN_VALUE)
                fRSI = 100 - (100 / (f + 1));
            afRSIData.set(i, fRSI);
        }
        return true;
    }

    /**
     * Relative strength from plain averages: each bar from nFirst + nPeriod onward gets the mean
     * gain over the mean loss of the nPeriod changes ending at that bar, recomputed from scratch
     * with no smoothing. Bar nFirst + nPeriod − 1 stays Double.MIN_VALUE because the loop starts
     * one past it. Example with n 3 and changes +1, −1, +2: gains 3 / 3 = 1, losses 1 / 3, RS 3.
     */
    static boolean CalcAllRS_Simple(Vector<Double> afData, Vector<Double> afRS, int nPeriod) {
        int nCount = afData.size();
        Vector<Double> afChange = new Vector<>();
        afChange.setSize(nCount);

        int nFirst = -1;
        for (int i = 0; i < nCount; i++) {
            if (afData.get(i) != Double.MIN_VALUE) {
                nFirst = i;
                break;
            }
        }
        if (nFirst < 0)
            return false;

        for (int i = 0; i <= nFirst; i++)
            afChange.set(i, Double.MIN_VALUE);
        for (int i = nFirst + 1; i < nCount; i++)
            afChange.set(i, afData.get(i) - afData.get(i - 1));

        afRS.setSize(nCount);
        for (int i = 0; i < nCount; i++)
            afRS.set(i, Double.MIN_VALUE);

        int i = nFirst + nPeriod - 1;
        if (i >= nCount)
            return false;

        for (int nNum = i + 1; nNum < nCount; nNum++) {
            double fAverageUp = 0;
            double fAverageDown = 0;
            int index = nNum;
            for (int j = 0; j < nPeriod; j++) {
                double fValue = afChange.get(index--);
                if (fValue > 0)
                    fAverageUp += fValue;
                else
                    fAverageDown += Math.abs(fValue);
            }
            fAverageUp /= nPeriod;
            fAverageDown /= nPeriod;

            if (fAverageDown == 0)
                afRS.set(nNum, Double.MIN_VALUE);
            else
                afRS.set(nNum, fAverageUp / fAverageDown);
        }
        return true;
    }

    /**
     * Simple moving average with a running sum: leading missing values and the first nSMAPeirod −
     * 1 valid positions are Double.MIN_VALUE, then each step adds the newest value and drops the
     * one leaving the window. Example with period 3 on 1, 2, 3, 4: MIN, MIN, 2, 3. With no valid
     * value false is returned and the output is all Double.MIN_VALUE.
     */
    static boolean CalcAllSMA(Vector<Double> afData, Vector<Double> afOutSMA, int nSMAPeirod) {
        int nCount = afData.size();
        afOutSMA.setSize(nCount);

        double fSMA = 0;
        int i = 0;
        int nFirst = -1;

        for (; i < nCount; i++)  {
            if (afData.get(i) != Double.MIN_VALUE) {
                nFirst = i;
                break;
            }
            afOutSMA.set(i, Double.MIN_VALUE);
        }
        if (nFirst < 0)
            return false;

        for (; i < Math.min(nFirst + nSMAPeirod - 1, nCount); i++) {
            afOutSMA.set(i, Double.MIN_VALUE);
            fSMA += afData.get(i);
        }

        i = nFirst + nSMAPeirod - 1;
        // The first average is written only when the series reaches a full window; a shorter
        // series ends with every slot missing and returns true.
        if (nCount >= i + 1) {
            fSMA += afData.get(i);
            afOutSMA.set(i, fSMA / nSMAPeirod);
        }

        for (; i + 1 < nCount; i++) {
            // i + 1 − nSMAPeirod is the index leaving the window as i + 1 enters; at i = 2 with
            // period 3 the sum 6 loses data[0] = 1 and gains data[3] = 4, giving 9 / 3 = 3.
            fSMA -= afData.get(i + 1 - nSMAPeirod);
            fSMA += afData.get(i + 1);
            afOutSMA.set(i + 1, fSMA / nSMAPeirod);
        }
        return true;
    }

    /**
     * Shifts the series by nShiftN slots: a positive shift moves values later (out[i + n] = in[i])
     * and fills the first n slots with Double.MIN_VALUE, a negative one moves them earlier and
     * fills the tail. Example on 1, 2, 3: +1 gives MIN, 1, 2 and −1 gives 2, 3, MIN. An empty
     * input returns false and leaves afResult untouched.
     */
    static boolean CalcAllShiftN(Vector<Double> afOHLCData_A4, Vector<Double> afResult, int nShiftN) {
        int nCount = afOHLCData_A4.size();
        if (nCount == 0)
            return false;

        afResult.clear();
        afResult.setSize(nCount);
        if (nShiftN > 0) {
            for (int i = 0; i < Math.min(nCount, nShiftN); i++)
                afResult.set(i, Double.MIN_VALUE);
            for (int i = 0; i < nCount - nShiftN; i++)
                afResult.set(i + nShiftN, afOHLCData_A4.get(i));
        } else if (nShiftN < 0) {
            for (int i = 0; i < nCount + nShiftN; i++)
                afResult.set(i, afOHLCData_A4.get(i - nShiftN));
            for (int i = Math.max(nCount + nShiftN, 0); i < nCount; i++)
                afResult.set(i, Double.MIN_VALUE);
        }
        return true;
    }

    /**
     * Rolling population standard deviation times fMult: a running sum gives each window's mean,
     * then the window's squared deviations are summed and divided by nPeriod. The first nPeriod −
     * 1 slots are Double.MIN_VALUE. Example with period 3 and fMult 2 on 2, 4, 6: mean 4, squares
     * 4 + 0 + 4 = 8, √(8 / 3) ≈ 1.633, output ≈ 3.266.
     */
    static boolean CalcAllStdDeviation(Vector<Double> afData, Vector<Double> afOutStdDev, int nPeriod, double fMult) {
        int nCount = afData.size();
        afOutStdDev.setSize(nCount);

        double fSum = 0;
        int nStart = 0;
        // nStart is reassigned after each increment, so it ends at the number of warm-up slots and
        // the next loop resumes at the first full window.
        for (int j = 0; j < Math.min(nPeriod - 1, nCount); j++, nStart = j) {
            fSum += afData.get(j);
            afOutStdDev.set(j, Double.MIN_VALUE);
        }

        for (int j = Math.max(0, nStart); j < nCount; j++) {
            // The first full window adds only its newest value because the warm-up loop already
            // summed the others; later windows also subtract the value that left.
            if (j == nPeriod - 1)
                fSum += afData.get(j);
            else if (j >= nPeriod) {
                fSum -= afData.get(j - nPeriod);
                fSum += afData.get(j);
            }

            double fAverage = fSum / nPeriod;
            double fStdDevSum = 0;
            for (int k = j - nPeriod + 1; k <= j; k++) {
                double fDiff = (afData.get(k) - fAverage);
                fStdDevSum += fDiff * fDiff;
            }
            afOutStdDev.set(j, fMult * Math.sqrt(fStdDevSum / nPeriod));
        }
        return true;
    }

    /**
     * True range per bar from bar 1: the largest of high − low, |high − previous close| and |low −
     * previous close|; bar 0 is Double.MIN_VALUE. Example: high 12, low 10 and previous close 9
     * give max(2, 3, 1) = 3. An empty series returns false.
     */
    static boolean CalcAllTRange(Vector<Double> afHigh, Vector<Double> afLow, Vector<Double> afClose, Vector<Double> afTRange) {
        int nCount = afHigh.size();
        if (nCount == 0)
            return false;

        afTRange.clear();
        afTRange.setSize(nCount);

        afTRange.set(0, Double.MIN_VALUE);
        for (int i = 1; i < nCount; i++) {
            double fHigh = afHigh.get(i);
            double fLow = afLow.get(i);
            double fPreviousClose = afClose.get(i - 1);

            afTRange.set(i, Math.max(Math.abs(fHigh - fLow), Math.max(Math.abs(fHigh - fPreviousClose), Math.abs(fLow - fPreviousClose))));
        }
        return true;
    }

    /**
     * Mirror of CalcAllDownChange for rises: 10, 12, 11 gives 0, 2, 0, with Double.MIN_VALUE
     * before the first valid price.
     */
    static boolean CalcAllUpChange(Vector<Double> afPrice, Vector<Double> afUpChange) {
        int nCount = afPrice.size();
        if (nCount == 0)
            return true;

        int nFirst = -1;
        for (int i = 0; i < nCount; i++) {
            if (afPrice.get(i) != Double.MIN_VALUE) {
                nFirst = i;
                break;
            }
        }
        if (nFirst < 0)
            return false;

        afUpChange.setSize(afPrice.size());
        for (int i = 0; i < nFirst; i++)
            afUpChange.set(i, Double.MIN_VALUE);

        if (nCount > nFirst)
            afUpChange.set(nFirst, 0.0);

        for (int i = nFirst + 1; i < nCount; i++) {
            if (afPrice.get(i) > afPrice.get(i - 1))
                afUpChange.set(i, afPrice.get(i) - afPrice.get(i - 1));
            else
                afUpChange.set(i, 0.0);
        }
        return true;
    }

    /**
     * Linearly weighted average: in each window the oldest value has weight 1 and the newest
     * weight nWMAPeriod, divided by the weight total n(n + 1) / 2. Example with period 3 on 1, 2,
     * 3: (1 + 4 + 9) / 6 ≈ 2.333. Leading missing values and the first period − 1 valid slots are
     * Double.MIN_VALUE; a period of 0 or less gives a zero divisor and returns false.
     */
    static boolean CalcAllWMA(Vector<Double> afData, Vector<Double> afOutWMA, int nWMAPeriod) {
        int nCount = afData.size();
        afOutWMA.setSize(nCount);

        int i = 0;
        int nFirst = -1;
        for (; i < nCount; i++) {
            if (afData.get(i) != Double.MIN_VALUE) {
                nFirst = i;
                break;
            }
            afOutWMA.set(i, Double.MIN_VALUE);
        }
        if (nFirst < 0)
            return false;

        for (; i < Math.min(nFirst + nWMAPeriod - 1, nCount); i++)
            afOutWMA.set(i, Double.MIN_VALUE);

        int nDivisor = 0;
        for (int j = 1; j <= nWMAPeriod; j++)
            nDivisor += j;

        if (nDivisor == 0)
            return false;

        i = nFirst + nWMAPeriod - 1;
        for (; i < nCount; i++) {
            double fSum = 0.0f;
            int nPos = i - nWMAPeriod + 1;
            for (int j = 1; j <= nWMAPeriod; j++)
                fSum += j * afData.get(nPos + j - 1);
            afOutWMA.set(i, fSum / nDivisor);
        }
        return true;
    }

    /**
     * Marks swing pivots: fDeviationRate is a percent, and a move of more than that fraction
     * against the running extreme confirms the extreme as a pivot and flips direction. The first
     * valid price is written as the starting pivot, and slots not written as a pivot or end point
     * hold Double.MIN_VALUE. Example with 5 on 100, 110, 104, 103: 110 starts an up leg, 104 is
     * below 110 × 0.95 = 104.5 so 110 is written at index 1, and the closing step writes 103;
     * result 100, 110, MIN, 103.
     */
    static boolean CalcAllZigZag(Vector<Double> afPrice, Vector<Double> afZigZag, double fDeviationRate) {
        int nCount = afPrice.size();
        if (nCount == 0)
            return true;

        fDeviationRate /= 100;
        afZigZag.setSize(afPrice.size());
        int nDirection = 0;
        double fExtremum = Double.MIN_VALUE;
        int nExtremumIndex = -1;
        int nPivotIndex = -1;
        int nStart = -1;

        // The first pass writes the first valid price, blanks repeats of it, and stops at the
        // first different price, which sets the initial direction; every slot before that one is
        // written here.
        for (int i = 0; i < nCount; i++) {
            double fPrice = afPrice.get(i);
            if (fPrice == Double.MIN_VALUE) {
                afZigZag.set(i, Double.MIN_VALUE);
                continue;
            }

            if (fExtremum == Double.MIN_VALUE) {
                afZigZag.set(i, fPrice);
                nExtremumIndex = i;
                nPivotIndex = nExtremumIndex;
                fExtremum = afPrice.get(i);
                continue;
            }

            if (fPrice < fExtremum) {
                nExtremumIndex = i;
                fExtremum = fPrice;
                nDirection = -1;
                nStart = i;
                break;
            } else if (fPrice > fExtremum) {
                nExtremumIndex = i;
                fExtremum = fPrice;
                nDirection = 1;
                nStart = i;
                break;
            } else {
                afZigZag.set(i, Double.MIN_VALUE);
                continue;
            }
        }
        // No price differs from the first valid one, so no direction exists; the slots already
        // written keep their values and false is returned.
        if (nStart < 0)
            return false;

        for (int i = nStart; i < nCount; i++) {
            double fPrice = afPrice.get(i);

            if (nDirection == 1) {
                if (fPrice > fExtremum) {
                    afZigZag.set(i, Double.MIN_VALUE);
                    nExtremumIndex = i;
                    fExtremum = fPrice;
                } else if (fPrice < (fExtremum - fExtremum * fDeviationRate)) {
                    afZigZag.set(nExtremumIndex, fExtremum);
                    afZigZag.set(i, Double.MIN_VALUE);
                    nDirection = -1;
                    nPivotIndex = nExtremumIndex;
                    fExtremum = fPrice;
                    nExtremumIndex = i;
                } else
                    afZigZag.set(i, Double.MIN_VALUE);
            } else {
                if (fPrice < fExtremum) {
                    afZigZag.set(i, Double.MIN_VALUE);
                    nExtremumIndex = i;
                    fExtremum = fPrice;
                } else if (fPrice > (fExtremum + fExtremum * fDeviationRate)) {
                    afZigZag.set(nExtremumIndex, fExtremum);
                    afZigZag.set(i, Double.MIN_VALUE);
                    nDirection = 1;
                    nPivotIndex = nExtremumIndex;
                    fExtremum = fPrice;
                    nExtremumIndex = i;
                } else
                    afZigZag.set(i, Double.MIN_VALUE);
            }
        }

        // For getCompanyId() 2 the last price is written at the last slot; otherwise the
        // unconfirmed extreme of the final leg is written only if it lies after the last confirmed
        // pivot.
        if (EFDataManager.getCompanyId() == 2) {
            afZigZag.set(nCount - 1, afPrice.get(nCount - 1));
        } else if (nPivotIndex < nExtremumIndex) {
            afZigZag.set(nExtremumIndex, fExtremum);
        }
        return true;
    }

    /**
     * Collapses bars into one [date, open, high, low, close] entry per run of consecutive bars
     * sharing a date, appending to vDayOHCL through _storeOHLC without clearing it. A bar whose
     * anHMSOverList value is 240000 or more is assigned to MathUtil.GetPrevYMD of its date.
     * Example: two bars of one day, (O 10, H 12, L 9, C 11) and (O 11, H 13, L 10, C 12), store
     * 10, 13, 9, 12. A date that reappears after another day starts a separate entry.
     */
    static void CalcDayOHLC(EFPriceData priceData, Vector<Vector<Double>> vDayOHCL) {
        int nCount = priceData.afClose.size();
        double fDayOpen = 0.0f, fDayHigh = 0.0f, fDayLow = 0.0f, fDayClose = 0.0f;
        int nPrevYMD = 0;

        for (int i = 0; i < nCount; i++) {
            double fHigh = priceData.afHigh.get(i);
            double fLow = priceData.afLow.get(i);
            double fOpen = priceData.afOpen.get(i);
            double fClose = priceData.afClose.get(i);
            int nYMD = priceData.anYMDList.get(i);
            if (priceData.anHMSOverList.get(i) >= 240000)
                nYMD = MathUtil.GetPrevYMD(nYMD);

            // A date change first stores the finished day (never before the first bar) and then
            // opens the new day from the current bar; the close is taken from every bar, so the
            // day's last bar wins.
            if (nPrevYMD != nYMD) {
                if (i > 0)
                    _storeOHLC( vDayOHCL, nPrevYMD, fDayOpen, fDayHigh, fDayLow, fDayClose);
                nPrevYMD = nYMD;
                fDayOpen = fOpen;
                fDayHigh = fHigh;
                fDayLow = fLow;
            } else {
                fDayHigh = Math.max(fHigh, fDayHigh);
                fDayLow = Math.min(fLow, fDayLow);
            }
            fDayClose = fClose;
        }
        // Stores the day still open; with no bars nPrevYMD is still 0 and _storeOHLC drops it.
        _storeOHLC( vDayOHCL, nPrevYMD, fDayOpen, fDayHigh, fDayLow, fDayClose);
    }

    /**
     * Kagi turning points: in a rising state each higher close raises the running extreme, and a
     * close more than fSwingWidth below it records the extreme with the turning bar's index and
     * flips to falling, and the mirror for a falling state. After the scan the current extreme is
     * appended with the index of the last turn, −1 if none. Example with width 2 on 10, 12, 15,
     * 12: the rise peaks at 15, 12 < 13 records (3, 15), and the end adds (3, 12).
     */
    static boolean CalcKagiSwing(Vector<Double> afClosePrice, Vector<Integer> anDatePosList, Vector<Double> afKagi, double fSwingWidth) {
        int nSize = afClosePrice.size();
        if (nSize == 0)
            return true;

        anDatePosList.clear();
        afKagi.clear();

        double fBasePrice = Double.MIN_VALUE;
        double fPrevData = Double.MIN_VALUE;
        // fPrevSwing starts at −1 and becomes 0 or more at the first examined close, which always
        // extends the initial direction, so the closing entry is appended whenever a direction was
        // found.
        double fPrevSwing = -1;
        int nState = 0;
        int nFirstDiffStartNO = -1;

        int i = 0;
        for (; i < nSize; i++) {
            double fCP = afClosePrice.get(i);
            if (fCP == Double.MIN_VALUE)
                continue;
            if (fBasePrice == Double.MIN_VALUE) {
                fBasePrice = fCP;
                continue;
            }
            if (fCP == fBasePrice)
                continue;
            if (fCP > fBasePrice) {
                nState = 1;
                fPrevData = fBasePrice;
                nFirstDiffStartNO = i;
            } else {
                nState = 0;
                fPrevData = fBasePrice;
                nFirstDiffStartNO = i;
            }
            break;
        }
        if (nFirstDiffStartNO < 0)
            return false;

        int nStartPos = nFirstDiffStartNO;
        int nLastTurnPos = -1;
        for (int j = nStartPos; j < nSize; j++) {
            double fCP = afClosePrice.get(j);
            if (nState == 1) {
                if (fCP > fPrevData) {
                    fPrevSwing++;
                    fPrevData = fCP;
                } else if (fCP < (fPrevData - fSwingWidth)) {
                    anDatePosList.add(j);
                    afKagi.add(fPrevData);
                    nState = 0;
                    fPrevSwing = 1;
                    nLastTurnPos = j;
                    fPrevData = fCP;
                }
            } else {
                if (fCP < fPrevData) {
                    fPrevSwing++;
                    fPrevData = fCP;
                } else if (fCP > (fPrevData + fSwingWidth)) {
                    anDatePosList.add(j);
                    afKagi.add(fPrevData);
                    nState = 1;
                    fPrevSwing = 1;
                    nLastTurnPos = j;
                    fPrevData = fCP;
                }
            }
        }

        if (fPrevSwing >= 0) {
            afKagi.add(fPrevData);
            anDatePosList.add(nLastTurnPos);
        }
        return true;
    }

    /**
     * Point-and-figure columns: a rising column keeps its top in fPrevData, raised a box at a time
     * while closes reach it, and reverses when a close drops (nReverseCount + 1) boxes below the
     * top; a falling column mirrors this on its bottom in fPrevSwing. Each finished column at
     * least that tall is stored with its starting level in afP, its ending level in afF and the
     * reversing bar in anDatePosList; the open column is added after the scan with the last bar
     * that moved it.
     */
    static boolean CalcPNF(Vector<Double> afPrice, Vector<Integer> anDatePosList, Vector<Double> afP, Vector<Double> afF, int nReverseCount, double fBoxSize) {
        int nSize = afPrice.size();
        if (nSize == 0 || fBoxSize == 0)
            return true;

        anDatePosList.clear();
        afP.clear();
        afF.clear();

        // fPrevData: top of the current column, fPrevSwing: bottom of the current column
        double fPrevData = Double.MIN_VALUE;
        double fPrevSwing = Double.MIN_VALUE;

        int i = 0;
        int nFirstDiffStartNO = -1;
        int nState = 0;
        for (; i < nSize; i++) {
            double fCP = afPrice.get(i);
            if (fCP == Double.MIN_VALUE)
                continue;

            if (fPrevData == Double.MIN_VALUE) {
                fPrevData = fCP;
                continue;
            } else if (fCP == fPrevData)
                continue;
            else if (fCP > fPrevData) {
                fPrevSwing = fPrevData;
                nFirstDiffStartNO = i;
                nState = 1;
                break;
            } else if (fCP < fPrevData) {
                fPrevSwing = fPrevData;
                nFirstDiffStartNO = i;
                nState = 0;
                break;
            }
        }
        if (nFirstDiffStartNO < 0)
            return false;

        // Example with box 1 and nReverseCount 2 (reversal width 3) on 10, 11, 13, 9.5: the top
        // climbs to 14, 9.5 ≤ 11 stores the column P 10, F 14 at index 3, and the new falling
        // column from 13 down to 9 is added at the end as P 13, F 9.
        double fReverseWidth = (nReverseCount + 1) * fBoxSize;
        int nStartPos = nFirstDiffStartNO, j;
        int nLastPos = -1;
        boolean bNormal = false;
        for (j = nStartPos; j < nSize; j++) {
            double fCP = afPrice.get(j);
            if (nState == 1) {
                if (fCP <= (fPrevData - fReverseWidth)) {
                    if ((fPrevData - fPrevSwing) >= fReverseWidth) {
                        afF.add(fPrevData);
                        afP.add(fPrevSwing);
                        anDatePosList.add(j);
                    }

                    nState = 0;
                    // The new falling column starts one box under the old top, and its bottom
                    // steps down until it lies below the reversing close.
                    fPrevData -= fBoxSize;
                    fPrevSwing = fPrevData - fBoxSize;
                    while (fCP <= fPrevSwing)
                        fPrevSwing -= fBoxSize;
                    bNormal = true;
                } else {
                    boolean bMoved = false;
                    while (fCP >= fPrevData) {
                        bMoved = true;
                        fPrevData += fBoxSize;
                    }
                    // A close that neither reverses nor reaches the top changes nothing, so
                    // nLastPos is not updated for it.
                    if (!bMoved)
                        continue;
                    bNormal = true;
                }
            } else {
                if (fCP >= (fPrevSwing + fReverseWidth)) {
                    if ((fPrevData - fPrevSwing) >= fReverseWidth) {
                        afP.add(fPrevData);
                        afF.add(fPrevSwing);
                        anDatePosList.add(j);
                    }

                    nState = 1;
                    // Mirror for a falling column: the new rising column starts one box over the
                    // old bottom, and its top steps up past the close.
                    fPrevSwing += fBoxSize;
                    fPrevData = fPrevSwing + fBoxSize;
                    while (fCP >= fPrevData)
                        fPrevData += fBoxSize;
                    bNormal = true;
                } else {
                    boolean bMoved = false;
                    while (fCP <= fPrevSwing) {
                        bMoved = true;
                        fPrevSwing -= fBoxSize;
                    }
                    if (!bMoved)
                        continue;
                    bNormal = true;
                }
            }
            nLastPos = j;
        }
        // bNormal shows that some close moved or reversed a column; the open column is stored only
        // if it spans at least the reversal width.
        if (bNormal && (fPrevData - fPrevSwing) >= fReverseWidth) {
            if (nState == 1) {
                afP.add(fPrevSwing);
                afF.add(fPrevData);
            } else {
                afP.add(fPrevData);
                afF.add(fPrevSwing);
            }
            anDatePosList.add(nLastPos);
        }
        return true;
    }

    /**
     * Rank correlation between date order and price order over each nPeriod window: date rank is i
     * − index + 1 (1 for the newest), price rank is the position after sorting with
     * IndexValueComparator, and RCI = 100 × (1 − 6Σd² / (n(n² − 1))). Σd² of 0 gives 100, and for
     * n 3, where n(n² − 1) = 24, Σd² of 8 gives −100. Slots before nPeriod − 1, or all slots when
     * the series is shorter than nPeriod, are Double.MIN_VALUE.
     */
    static boolean CalcRCIAll(Vector<Double> afClose, Vector<Double> afOutRCI, int nPeriod) {
        int nCount = afClose.size();
        if (nCount == 0)
            return true;

        afOutRCI.setSize(nCount);
        if (nCount < nPeriod) {
            SetDoubleMinValue(afOutRCI, 0, nCount - 1);
            return true;
        }

        SetDoubleMinValue(afOutRCI, 0, nPeriod - 2);
        Vector<IndexValue> arrayIdentify = new Vector<>();
        // A placeholder with index −1 fills the window's last seat, so at i = nPeriod − 1 the
        // entry with index i − nPeriod = −1 is the one replaced by the newest close.
        arrayIdentify.add(new IndexValue(-1, 0.0));
        for (int i = 0; i < nPeriod - 1; i++)
            arrayIdentify.add(new IndexValue(i, afClose.get(i)));

        double fTmp = (nPeriod * nPeriod - 1) * nPeriod;
        for (int i = nPeriod - 1; i < nCount; i++) {
            // Each step replaces the single entry that left the window (index i − nPeriod) with
            // bar i, keeping the window at nPeriod entries before re-sorting.
            for (int n = 0; n < nPeriod; n++) {
                if (arrayIdentify.get(n)._nIndex == i - nPeriod)
                    arrayIdentify.get(n).SetValue(i, afClose.get(i));
            }
            Collections.sort(arrayIdentify, new IndexValueComparator());

            double fSum = 0;
            for (int j = 0; j < nPeriod; j++) {
                int dead = i - arrayIdentify.get(j)._nIndex + 1;

                // extend over the run of equal prices starting at j
                int end = j;
                for (int k = j; k < nPeriod - 1; k++) {
                    double fData = arrayIdentify.get(k)._dData;
                    if (fData != arrayIdentify.get(k + 1)._dData)
                        break;
                    end = k + 1;
                }

                // A run of equal prices shares the mean of the ranks j + 1 … end + 1; a tie at
                // sorted positions 1 and 2 gives each member rank 2.5, and j then skips past the
                // run.
                if (j == end) {
                    double fDiff = dead - (j + 1);
                    fSum += (fDiff * fDiff);
                } else {
                    for (int k = j; k <= end; k++) {
                        int start2 = i - arrayIdentify.get(k)._nIndex + 1;
                        double fDiff = start2 - (j + (end - j) / 2.0f + 1);
                        fSum += (fDiff * fDiff);
                    }
                    j = end;
                }
            }
            double fRCI = 100.0f * (1 - 6 * fSum / fTmp);
            afOutRCI.set(i, fRCI);
        }
        return true;
    }

    /**
     * Fits a least-squares line through the values between the two indices, clamped to the data
     * and taken in either order, and writes the fitted value at nStartIndex to rectF.left, the
     * largest absolute residual to top and bottom, and the fitted value at nEndIndex to right. The
     * unclamped indices are used for the end values, so the line extends beyond the data if asked.
     * Example on 1, 3, 5 over indices 0 to 2: slope 2, offset 1, residuals 0, so rectF becomes (1,
     * 0, 5, 0).
     */
    static void CalcRegression(Vector<Double> afCloseOHLC_Data, int nStartIndex, int nEndIndex, RectF rectF) {
        int nFrom = Math.max(Math.min(nStartIndex, nEndIndex), 0);
        int nTo = Math.min(Math.max(nStartIndex, nEndIndex), afCloseOHLC_Data.size() - 1);

        double fPrice, fMaxError = 0, fStartY, fEndY;
        fStartY = fEndY = fMaxError;
        if (afCloseOHLC_Data.size() <= 0)
            return;

        int nSelectCount = nTo - nFrom;
        // With two or fewer points selected, rectF is left unchanged.
        if (nSelectCount <= 1) {
            fPrice = afCloseOHLC_Data.get(nFrom);
            fPrice = afCloseOHLC_Data.get(nTo);
            return;
        }

        double fXSum = 0.0f;
        double fYSum = 0.0f;

        for (int i = nFrom; i <= nTo; i++) {
            fXSum += i;
            fYSum += afCloseOHLC_Data.get(i);
        }

        double fAvgX = fXSum / (nSelectCount + 1);
        double fAvgY = fYSum / (nSelectCount + 1);

        double fProductSum = 0.0f;
        double fXDevSquareSum = 0.0f;
        for (int i = nFrom; i <= nTo; i++) {
            double fDx = i - fAvgX;
            fProductSum += fDx * (afCloseOHLC_Data.get(i) - fAvgY);
            fXDevSquareSum += fDx * fDx;
        }
        double fGradient = fProductSum / fXDevSquareSum;
        double fOffSet = fAvgY - fAvgX * fGradient;

        for (int i = nFrom; i <= nTo; i++)
            fMaxError = Math.max(fMaxError, Math.abs(afCloseOHLC_Data.get(i) - (i * fGradient + fOffSet)));

        fStartY = (nStartIndex * fGradient + fOffSet);
        fEndY = (nEndIndex * fGradient + fOffSet);

        rectF.set((float) fStartY, (float)fMaxError, (float)fEndY, (float)fMaxError);
    }

    /**
     * Renko bricks of size nBrickSize: in an up run each full brick above the last brick top adds
     * a brick, and a reversal needs the close to fall more than two bricks below that top, the
     * first down brick opening one brick below it at the bottom of the last up brick. Bricks
     * formed on the same bar share its index in anDatePosList. Example with brick 1 on 10, 11,
     * 12.5, 9.4: 12.5 adds bricks 10→11 and 11→12, and 9.4 < 10 adds a down brick 11→10.
     */
    static boolean CalcRenko(Vector<Double> afCloseData, Vector<Integer> anDatePosList, Vector<Double> afBrickOpen, Vector<Double> afBrickClose, double nBrickSize) {
        int nCount = afCloseData.size();
        // An empty series or a brick size of 0 or less returns true and leaves all three outputs
        // untouched.
        if (nCount == 0 || nBrickSize <= 0)
            return true;

        anDatePosList.clear();
        afBrickOpen.clear();
        afBrickClose.clear();

        double fPrevData = Double.MIN_VALUE;
        int nFirstDiffStartNO = -1;
        boolean bUp = false;
        int i = 0;
        for (; i < nCount; i++) {
            double fCP = afCloseData.get(i);
            if (fCP == Double.MIN_VALUE)
                continue;
            // fPrevData keeps the first valid close as the base for the first brick; the first
            // different close only sets the starting direction and is processed again by the brick
            // loop.
            if (fPrevData == Double.MIN_VALUE) {
                fPrevData = fCP;
                continue;
            } else if (fCP > fPrevData ) {
                bUp = true;
                nFirstDiffStartNO = i;
                break;
            } else if (fCP < fPrevData) {
                bUp = false;
                nFirstDiffStartNO = i;
                break;
            }
        }
        if (nFirstDiffStartNO < 0)
            return false;

        int nStartPos = nFirstDiffStartNO;
        int j;
        double n;
        for (j = nStartPos; j < nCount; j++) {
            double fCP = afCloseData.get(j);
            if (bUp) {
                double nCheck = fPrevData + nBrickSize;
                // The strict comparison means a close exactly one brick away adds nothing yet; the
                // inner loop then lays bricks at nCheck, nCheck + brick and so on while they stay
                // at or below the close.
                if (fCP > nCheck) {
                    for (n = nCheck; n <= fCP; n += nBrickSize) {
                        afBrickClose.add(n);
                        afBrickOpen.add(n - nBrickSize);
                        anDatePosList.add(j);
                        fPrevData = n;
                    }
                    continue;
                }
                // reversal needs a move of two bricks
                nCheck = fPrevData - nBrickSize - nBrickSize;
                if (fCP < nCheck) {
                    for (n = nCheck; n >= fCP; n -= nBrickSize) {
                        afBrickOpen.add(n + nBrickSize);
                        afBrickClose.add(n);
                        anDatePosList.add(j);
                        fPrevData = n;
                    }
                    bUp = false;
                    continue;
                }
            } else {
                double nCheck = fPrevData - nBrickSize;
                if (fCP < nCheck) {
                    for (n = nCheck; n >= fCP; n -= nBrickSize) {
                        afBrickOpen.add(n + nBrickSize);
                        afBrickClose.add(n);
                        anDatePosList.add(j);
                        fPrevData = n;
                    }
                    continue;
                }
                // reversal needs a move of two bricks
                nCheck = fPrevData + nBrickSize + nBrickSize;
                if (fCP > nCheck) {
                    for (n = nCheck; n <= fCP; n += nBrickSize) {
                        afBrickClose.add(n);
                        afBrickOpen.add(n - nBrickSize);
                        anDatePosList.add(j);
                        fPrevData = n;
                    }
                    bUp = true;
                    continue;
                }
            }
        }
        return true;
    }

    /**
     * Gives +1, −1 or 0 per bar by comparison with the previous close; bar 0 is always 0.
     */
    static boolean CalcUpDownBar(Vector<Double> afClose, Vector<Integer> anUD) {
        int nSize = afClose.size();
        anUD.clear();
        anUD.setSize(nSize);

        int flag;
        for (int i = 0; i < nSize; i++) {
            flag = 0;
            if (i > 0) {
                double fCurrent = afClose.get(i);
                double fPrevious = afClose.get(i - 1);

                if (fCurrent > fPrevious)
                    flag = 1;
                else if (fCurrent < fPrevious)
                    flag = -1;
            }
            anUD.set(i, flag);
        }
        return true;
    }

    /**
     * Pixels to DP with truncation: at density 2.75, 10 px gives 3.
     */
    static int DPFromPixel(int nPixel) {
        return (int)(nPixel / _fScaleDensity);
    }

    /**
     * Draws a round button with a minus bar in four layers: a 1 dp translucent black ring, a white
     * disc 1 dp smaller (alpha 66 when bDown, else opaque), a black disc at alpha 44 and 80
     * percent of the radius, and the bar filled in black at alpha 100 or 255. The bar spans ±0.5 r
     * horizontally and ±0.15 r vertically, so r = 20 gives a 20 × 6 bar.
     */
    static void DrawCircleMinus(Canvas canvas, int nItemColor, Rect rect, boolean bDown) {
        int nCenterX = rect.centerX(), nCenterY = rect.centerY();
        int nRadius = rect.width() / 2;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setAlpha(66);
        paint.setStrokeWidth(PixelFromDP(1));
        paint.setStyle(Paint.Style.STROKE);

        canvas.drawCircle(nCenterX, nCenterY, nRadius, paint);

        paint.setColor(Color.WHITE);
        if (bDown)
            paint.setAlpha(66);
        else
            paint.setAlpha(255);
        paint.setStrokeWidth(0.0f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        canvas.drawCircle(nCenterX, nCenterY, (nRadius - PixelFromDP(1)), paint);

        paint.setColor(Color.BLACK);
        paint.setAlpha(44);
        paint.setStrokeWidth(0f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        canvas.drawCircle(nCenterX, nCenterY, (int)(nRadius * 0.8), paint);

        // The paint still holds black from the inner disc, so only its alpha changes for the bar.
        Path path = new Path();
        if (bDown)
            paint.setAlpha(100);
        else
            paint.setAlpha(255);

        path.moveTo(nCenterX - (int)(nRadius * 0.5), nCenterY - (int)(nRadius * 0.15));
        path.lineTo(nCenterX + (int)(nRadius * 0.5), nCenterY - (int)(nRadius * 0.15));
        path.lineTo(nCenterX + (int)(nRadius * 0.5), nCenterY + (int)(nRadius * 0.15));
        path.lineTo(nCenterX - (int)(nRadius * 0.5), nCenterY + (int)(nRadius * 0.15));
        path.lineTo(nCenterX - (int)(nRadius * 0.5), nCenterY - (int)(nRadius * 0.15));
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Same layered button as DrawCircleMinus with a plus sign: a 12-point outline whose arms are
     * 0.3 r thick (±0.15 r) and reach 0.5 r from the centre.
     */
    static void DrawCirclePlus(Canvas canvas, int nItemColor, Rect rect, boolean bDown) {
        int nCenterX = rect.centerX(), nCenterY = rect.centerY();
        int nRadius = rect.width() / 2;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setAlpha(66);
        paint.setStrokeWidth(PixelFromDP(1));
        paint.setStyle(Paint.Style.STROKE);

        canvas.drawCircle(nCenterX, nCenterY, nRadius, paint);

        paint.setColor(Color.WHITE);
        if (true == bDown)
            paint.setAlpha(66);
        else
            paint.setAlpha(255);
        paint.setStrokeWidth(0.0f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        canvas.drawCircle(nCenterX, nCenterY, (nRadius - PixelFromDP(1)), paint);

        paint.setColor(Color.BLACK);
        paint.setAlpha(44);
        paint.setStrokeWidth(0f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        canvas.drawCircle(nCenterX, nCenterY, (int)(nRadius * 0.8), paint);

        Path path = new Path();
        if (true == bDown)
            paint.setAlpha(100);
        else
            paint.setAlpha(255);

        path.moveTo(nCenterX - (int)(nRadius * 0.5), nCenterY - (int)(nRadius * 0.15));
        path.lineTo(nCenterX - (int)(nRadius * 0.15), nCenterY - (int)(nRadius * 0.15));
        path.lineTo(nCenterX - (int)(nRadius * 0.15), nCenterY - (int)(nRadius * 0.5));
        path.lineTo(nCenterX + (int)(nRadius * 0.15), nCenterY - (int)(nRadius * 0.5));
        path.lineTo(nCenterX + (int)(nRadius * 0.15), nCenterY - (int)(nRadius * 0.15));
        path.lineTo(nCenterX + (int)(nRadius * 0.5), nCenterY - (int)(nRadius * 0.15));
        path.lineTo(nCenterX + (int)(nRadius * 0.5), nCenterY + (int)(nRadius * 0.15));
        path.lineTo(nCenterX + (int)(nRadius * 0.15), nCenterY + (int)(nRadius * 0.15));
        path.lineTo(nCenterX + (int)(nRadius * 0.15), nCenterY + (int)(nRadius * 0.5));
        path.lineTo(nCenterX - (int)(nRadius * 0.15), nCenterY + (int)(nRadius * 0.5));
        path.lineTo(nCenterX - (int)(nRadius * 0.15), nCenterY + (int)(nRadius * 0.15));
        path.lineTo(nCenterX - (int)(nRadius * 0.5), nCenterY + (int)(nRadius * 0.15));
        path.lineTo(nCenterX - (int)(nRadius * 0.5), nCenterY - (int)(nRadius * 0.15));
        path.close();

        canvas.drawPath(path, paint);
    }

    /**
     * Filled down arrow: the head is a triangle from the bottom centre up half a width to the full
     * width, and the shaft runs to the top with half the width (±width / 4, plus one pixel on the
     * right). setAlpha after setColor replaces the colour's own alpha with nAlpha.
     */
    static void DrawDownArrow(Canvas canvas, int color1, Rect rect, int nAlpha) {
        Paint paint = new Paint();
        paint.setColor(color1);
        paint.setAlpha(nAlpha);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0.0f);

        Path path = new Path();
        int nXCenter = CZRectHCenter(rect);
        int nDelta = CZRectWidth(rect) / 4;

        path.moveTo(CZRectHCenter(rect), CZRectBottom(rect));
        path.lineTo(CZRectLeft(rect), CZRectBottom(rect) - CZRectHalfWidth(rect));
        path.lineTo(nXCenter - nDelta, CZRectBottom(rect) - CZRectHalfWidth(rect));
        path.lineTo(nXCenter - nDelta, CZRectTop(rect));
        path.lineTo(nXCenter + nDelta + 1, CZRectTop(rect));
        path.lineTo(nXCenter + nDelta + 1, CZRectBottom(rect) - CZRectHalfWidth(rect));
        path.lineTo(CZRectRight(rect), CZRectBottom(rect) - CZRectHalfWidth(rect));
        path.lineTo(CZRectHCenter(rect), CZRectBottom(rect));

        canvas.drawPath(path, paint);
    }

    /**
     * Draws a leader from point across to the rect's centre column and down to its bottom, then
     * two anti-aliased head strokes from the edges half a width above the bottom; every stroke is
     * PixelFromDP(1) wide.
     */
    static void DrawDownLineArrow(Canvas canvas, int color, Point point, Rect rect) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(PixelFromDP(1));
        paint.setAntiAlias(false);

        canvas.drawLine(point.x, point.y, CZRectHCenter(rect), point.y, paint);
        canvas.drawLine(CZRectHCenter(rect), point.y, CZRectHCenter(rect), CZRectBottom(rect), paint);

        paint.setAntiAlias(true);
        canvas.drawLine(CZRectLeft(rect), CZRectBottom(rect) - CZRectHalfWidth(rect), CZRectHCenter(rect), CZRectBottom(rect), paint);
        canvas.drawLine(CZRectRight(rect), CZRectBottom(rect) - CZRectHalfWidth(rect), CZRectHCenter(rect), CZRectBottom(rect), paint);
    }

    /**
     * Filled triangle pointing down: tip at the bottom centre, base across the full width half a
     * width above the bottom.
     */
    static void DrawDownSmallTriangle(Canvas canvas, int color2, Rect rect2) {
        Paint paint = new Paint();
        paint.setColor(color2);
        paint.setAntiAlias(true);

        Path path = new Path();
        path.moveTo(CZRectHCenter(rect2), CZRectBottom(rect2));
        path.lineTo(CZRectLeft(rect2), CZRectBottom(rect2) - CZRectHalfWidth(rect2));
        path.lineTo(CZRectRight(rect2), CZRectBottom(rect2) - CZRectHalfWidth(rect2));
        path.lineTo(CZRectHCenter(rect2), CZRectBottom(rect2));
        path.close();

        canvas.drawPath(path, paint);
    }

    /**
     * Filled triangle with its base along the top edge and its tip at the bottom centre.
     */
    static void DrawDownTriangle(Canvas canvas, int color3, Rect rect) {
        Paint paint = new Paint();
        paint.setColor(color3);
        paint.setStrokeWidth(0.0f);
        paint.setAntiAlias(true);

        Path path = new Path();
        path.moveTo(rect.left, rect.top);
        path.lineTo(CZRectHCenter(rect), rect.bottom);
        path.lineTo(rect.right, rect.top);
        path.lineTo(rect.left, rect.top);

        canvas.drawPath(path, paint);
        paint.setAntiAlias(false);
    }

    /**
     * Callout box above a point: the rectangle's bottom edge has a centred notch half the box
     * height wide whose sides meet at point. It is filled with nItemColor's RGB at alpha 255 ×
     * lfAlphaRate, then outlined in color at color's own alpha. Example: lfAlphaRate 0.5 gives
     * fill alpha 127.
     */
    static void DrawHighRectText(Canvas canvas, Rect rect2, Point point, int nItemColor, int color, double lfAlphaRate) {
        Paint paint = new Paint();
        // Subtracting 0x78000000 changes only the alpha byte, and setAlpha below replaces that
        // byte, so the fill keeps nItemColor's RGB.
        paint.setColor(nItemColor - 0x78000000);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0f);

        Path path = new Path();
        path.moveTo(rect2.left, rect2.top);
        path.lineTo(rect2.left, rect2.bottom);
        path.lineTo(rect2.left + rect2.width() / 2 - rect2.height() / 4, rect2.bottom);
        path.lineTo(point.x, point.y);
        path.lineTo(rect2.left + rect2.width() / 2 + rect2.height() / 4, rect2.bottom);

        path.lineTo(rect2.right, rect2.bottom);
        path.lineTo(rect2.right, rect2.top);
        path.lineTo(rect2.left, rect2.top);
        path.close();

        paint.setAlpha((int)(255 * lfAlphaRate));
        canvas.drawPath(path, paint);

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    /**
     * Left-pointing arrow: the head runs from the left edge's midpoint to a base half a height in,
     * and the shaft covers the middle half of the height out to the right edge.
     */
    static void DrawLeftArrow(Canvas canvas, int nItemColor, Rect rect) {
        Paint paint = new Paint();
        paint.setColor(nItemColor);
        paint.setStrokeWidth(0.0f);

        Path path = new Path();
        path.moveTo(CZRectLeft(rect), CZRectVCenter(rect));
        path.lineTo(CZRectLeft(rect) + CZRectHalfHeight(rect), CZRectTop(rect));
        path.lineTo(CZRectLeft(rect) + CZRectHalfHeight(rect), CZRectTop(rect) + CZRectHeight(rect) / 4);
        path.lineTo(CZRectRight(rect), CZRectTop(rect) + CZRectHeight(rect) / 4);
        path.lineTo(CZRectRight(rect), CZRectBottom(rect) - CZRectHeight(rect) / 4);

        path.lineTo(CZRectLeft(rect) + CZRectHalfHeight(rect), CZRectBottom(rect) - CZRectHeight(rect) / 4);
        path.lineTo(CZRectLeft(rect) + CZRectHalfHeight(rect), CZRectBottom(rect));
        path.lineTo(CZRectLeft(rect), CZRectVCenter(rect));

        canvas.drawPath(path, paint);
    }

    /**
     * Box with a pointed left end; OR-ing with Color.BLACK sets the alpha byte to 0xFF, so the
     * fill is always opaque.
     */
    static void DrawLeftTriTextBox(Canvas canvas, int nItemColor, Rect rect) {
        Paint paint = new Paint();
        paint.setColor(nItemColor | Color.BLACK);
        paint.setStrokeWidth(0.0f);

        Path path = new Path();
        path.moveTo(CZRectLeft(rect), CZRectVCenter(rect));
        path.lineTo(CZRectLeft(rect) + CZRectHalfHeight(rect), CZRectTop(rect));
        path.lineTo(CZRectRight(rect), CZRectTop(rect));
        path.lineTo(CZRectRight(rect), CZRectBottom(rect));

        path.lineTo(CZRectLeft(rect) + CZRectHalfHeight(rect), CZRectBottom(rect));
        path.lineTo(CZRectLeft(rect), CZRectVCenter(rect));
        canvas.drawPath(path, paint);
    }

    /**
     * Triangle pointing left, with its tip at the left middle and its base on the right edge.
     */
    static void DrawLeftTriangle(Canvas canvas, int color1, Rect rect2) {
        Paint paint = new Paint();
        paint.setColor(color1);
        paint.setStrokeWidth(0.0f);

        Path path = new Path();
        path.moveTo(rect2.left, CZRectVCenter(rect2));
        path.lineTo(rect2.right, rect2.top);
        path.lineTo(rect2.right, rect2.bottom);
        path.lineTo(rect2.left, CZRectVCenter(rect2));
        path.close();

        canvas.drawPath(path, paint);
    }

    /**
     * Straight line whose width is PixelFromDP(nKind), at least one pixel even for nKind 0.
     */
    static void DrawLine(Canvas canvas, int x, int y, int x2, int y2, int nItemColor, int nKind) {
        Paint paint = new Paint();
        paint.setColor(nItemColor);
        paint.setStrokeWidth(PixelFromDP(nKind));
        paint.setAntiAlias(false);

        canvas.drawLine(x, y, x2, y2, paint);
    }

    /**
     * Callout box below a point: as DrawHighRectText, but the notch is cut into the top edge.
     */
    static void DrawLowRectText(Canvas canvas, Rect rect2, Point point, int nItemColor, int color, double lfAlphaRate) {
        Paint paint = new Paint();
        paint.setColor(nItemColor - 0x78000000);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0f);

        Path path = new Path();
        path.moveTo(rect2.left, rect2.top);
        path.lineTo(rect2.left, rect2.bottom);

        path.lineTo(rect2.right, rect2.bottom);
        path.lineTo(rect2.right, rect2.top);
        path.lineTo(rect2.left + rect2.width() / 2 + rect2.height() / 4, rect2.top);

        path.lineTo(point.x, point.y);
        path.lineTo(rect2.left + rect2.width() / 2 - rect2.height() / 4, rect2.top);
        path.lineTo(rect2.left, rect2.top);
        path.close();

        paint.setAlpha((int)(255 * lfAlphaRate));
        canvas.drawPath(path, paint);

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    /**
     * Triangle pointing right, with its base on the left edge and its tip at the right middle.
     */
    static void DrawRightTriangle(Canvas canvas, int nItemColor, Rect rect2) {
        Paint paint = new Paint();
        paint.setColor(nItemColor);
        paint.setStrokeWidth(0.0f);
        paint.setAntiAlias(true);

        Path path = new Path();
        path.moveTo(rect2.left, rect2.top);
        path.lineTo(rect2.right, CZRectVCenter(rect2));
        path.lineTo(rect2.left, rect2.bottom);
        path.lineTo(rect2.left, rect2.top);

        canvas.drawPath(path, paint);
        paint.setAntiAlias(false);
    }

    /**
     * Gear icon: a 1 dp translucent ring of radius 0.5 × width, then a gear outline whose points
     * alternate between radius 0.4 × width and 0.3 × width at the listed angles via
     * MathUtil.GetXByAngle and GetYByAngle, giving eight outer segments 45° apart. The centre hole
     * of radius 0.15 × width is cut by clipping with Region.Op.DIFFERENCE between save and
     * restore, so the clip does not outlast the call.
     */
    static void DrawSetupIcon(Canvas canvas, int colorFill, int color1, Rect rect, boolean bDown) {
        int nCenterX = rect.centerX();
        int nCenterY = rect.centerY();
        double nToothR1 = (int)(rect.width() * 0.5);
        double nToothR2 = (int)(rect.width() * 0.4);
        double nToothR3 = (int)(rect.width() * 0.3);

        double nEmptyR = (int)(rect.width() * 0.15);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setAlpha(66);
        paint.setStrokeWidth(PixelFromDP(1));
        paint.setStyle(Paint.Style.STROKE);

        canvas.drawCircle(nCenterX, nCenterY, (int)nToothR1, paint);

        paint.setColor(Color.WHITE);
        if (true == bDown)
            paint.setAlpha(66);
        else
            paint.setAlpha(255);
        paint.setStrokeWidth(0.0f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.BLACK);
        paint.setAlpha(44);
        paint.setStrokeWidth(0f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        Path path = new Path();

        // These alphas apply to the black gear fill: 66 when bDown, otherwise opaque.
        if (true == bDown)
            paint.setAlpha(66);
        else
            paint.setAlpha(255);

        canvas.save();
        Path path2 = new Path();
        path2.addCircle(nCenterX, nCenterY, (int)nEmptyR, Path.Direction.CCW);
        canvas.clipPath(path2, Region.Op.DIFFERENCE);

        path.moveTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR2, 11.25)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR2, 11.25)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR3, 15.75)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR3, 15.75)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR3, 29.25)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR3, 29.25)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR2, 33.75)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR2, 33.75)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR2, 56.25)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR2, 56.25)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR3, 60.75)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR3, 60.75)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR3, 74.25)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR3, 74.25)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR2, 78.75)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR2, 78.75)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR2, 101.25)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR2, 101.25)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR3, 105.75)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR3, 105.75)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR3, 119.25)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR3, 119.25)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR2, 123.75)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR2, 123.75)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR2, 146.25)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR2, 146.25)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR3, 150.75)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR3, 150.75)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR3, 164.25)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR3, 164.25)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR2, 168.75)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR2, 168.75)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR2, 191.25)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR2, 191.25)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR3, 195.75)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR3, 195.75)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR3, 209.25)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR3, 209.25)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR2, 213.75)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR2, 213.75)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR2, 236.25)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR2, 236.25)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR3, 240.75)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR3, 240.75)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR3, 254.25)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR3, 254.25)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR2, 258.75)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR2, 258.75)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR2, 281.25)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR2, 281.25)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR3, 285.75)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR3, 285.75)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR3, 299.25)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR3, 299.25)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR2, 303.75)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR2, 303.75)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR2, 326.25)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR2, 326.25)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR3, 330.75)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR3, 330.75)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR3, 344.25)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR3, 344.25)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR2, 348.75)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR2, 348.75)));
        path.lineTo(nCenterX + (int)(MathUtil.GetXByAngle(nToothR2, 11.25)), nCenterY + (int)(MathUtil.GetYByAngle(nToothR2, 11.25)));
        path.close();

        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * Draws rectText with the caller's paint in nBorderColor, its current style deciding fill or
     * outline, then the text centred horizontally with its baseline 1 dp above the bottom. The
     * text alignment is restored afterward, but the paint's colour stays textColor.
     */
    static void DrawTextBox(Canvas canvas, Paint paint, String strTest, int nBorderColor, int textColor, Rect rectText) {
        Paint.Align alignOld = paint.getTextAlign();

        paint.setColor(nBorderColor);
        canvas.drawRect(rectText, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        canvas.drawText(strTest, rectText.centerX(), rectText.bottom - PixelFromDP(1), paint);
        paint.setTextAlign(alignOld);
    }

    /**
     * Four arrows pointing out to the corners, in the caller's paint: each has a filled L-shaped
     * head at a corner and a diagonal shaft toward the centre drawn with stroke width gap. gap is
     * 10 percent and border 30 percent of the width, so a 40-pixel button gives heads 12 long
     * inset 4 from the edges. The paint's style and stroke width are left changed.
     */
    static void DrawToMaximize(Canvas canvas, Paint paint, Rect rectBtn, int nColor) {
        int border = (int)(rectBtn.width() * 0.3);
        int gap = (int)(rectBtn.width() * 0.1);

        int x1 = rectBtn.left + gap;
        int y1 = rectBtn.top + gap;
        int x2 = rectBtn.right - gap;
        int y2 = rectBtn.bottom - gap;

        Path pathFill = new Path();
        pathFill.moveTo(x1, y1);
        pathFill.lineTo(x1 + border, y1);
        pathFill.lineTo(x1 + border, y1 + gap);
        pathFill.lineTo(x1 + gap, y1 + gap);
        pathFill.lineTo(x1 + gap, y1 + border);
        pathFill.lineTo(x1, y1 + border);
        pathFill.lineTo(x1, y1);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(pathFill, paint);

        paint.setStrokeWidth(gap);
        Path path1 = new Path();
        path1.moveTo(x1 + gap, y1 + gap);
        path1.lineTo(x1 + border, y1 + border);

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path1, paint);

        Path pathFill2 = new Path();
        pathFill2.moveTo(x1, y2);
        pathFill2.lineTo(x1, y2 - border);
        pathFill2.lineTo(x1 + gap, y2 - border);
        pathFill2.lineTo(x1 + gap, y2 - gap);
        pathFill2.lineTo(x1 + border, y2 - gap);
        pathFill2.lineTo(x1 + border, y2);
        pathFill2.lineTo(x1, y2);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(pathFill2, paint);

        Path path2 = new Path();
        path2.moveTo(x1 + gap, y2 - gap);
        path2.lineTo(x1 + border, y2 - border);

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path2, paint);

        path2.reset();
        path2.moveTo(x2, y1);
        path2.lineTo(x2, y1 + border);
        path2.lineTo(x2 - gap, y1 + border);
        path2.lineTo(x2 - gap, y1 + gap);
        path2.lineTo(x2 - border, y1 + gap);
        path2.lineTo(x2 - border, y1);
        path2.lineTo(x2, y1);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path2, paint);

        path2.reset();
        path2.moveTo(x2 - gap, y1 + gap);
        path2.lineTo(x2 - border, y1 + border);

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path2, paint);

        path2.reset();
        path2.moveTo(x2, y2);
        path2.lineTo(x2 - border, y2);
        path2.lineTo(x2 - border, y2 - gap);
        path2.lineTo(x2 - gap, y2 - gap);
        path2.lineTo(x2 - gap, y2 - border);
        path2.lineTo(x2, y2 - border);
        path2.lineTo(x2, y2);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path2, paint);

        path2.reset();
        path2.moveTo(x2 - gap, y2 - gap);
        path2.lineTo(x2 - border, y2 - border);

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path2, paint);
    }

    /**
     * Counterpart of DrawToMaximize with arrows pointing inward: shafts start at the corners and
     * the L-shaped heads sit border pixels in, each with its corner toward the centre.
     */
    static void DrawToRestore(Canvas canvas, Paint paint, Rect rectBtn, int nColor) {
        int border = (int)(rectBtn.width() * 0.3);
        int gap = (int)(rectBtn.width() * 0.1);

        int x1 = rectBtn.left + gap;
        int y1 = rectBtn.top + gap;
        int x2 = rectBtn.right - gap;
        int y2 = rectBtn.bottom - gap;

        Path pathFill = new Path();
        pathFill.moveTo(x1, y1 + border - gap);
        pathFill.lineTo(x1 + border - gap, y1 + border - gap);
        pathFill.lineTo(x1 + border - gap, y1);
        pathFill.lineTo(x1 + border, y1);
        pathFill.lineTo(x1 + border, y1 + border);
        pathFill.lineTo(x1, y1 + border);
        pathFill.lineTo(x1, y1 + border - gap);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(pathFill, paint);

        paint.setStrokeWidth(gap);

        Path path1 = new Path();
        path1.moveTo(x1, y1);
        path1.lineTo(x1 + border - gap, y1 + border - gap);

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path1, paint);

        path1.reset();
        path1.moveTo(x1, y2 - border);
        path1.lineTo(x1 + border, y2 - border);
        path1.lineTo(x1 + border, y2);
        path1.lineTo(x1 + border - gap, y2);
        path1.lineTo(x1 + border - gap, y2 - border + gap);
        path1.lineTo(x1, y2 - border + gap);
        path1.lineTo(x1, y2 - border);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path1, paint);

        path1.reset();
        path1.moveTo(x1, y2);
        path1.lineTo(x1 + border - gap, y2 - border + gap);

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path1, paint);

        path1.reset();
        path1.moveTo(x2 - border, y1);
        path1.lineTo(x2 - border + gap, y1);
        path1.lineTo(x2 - border + gap, y1 + border - gap);
        path1.lineTo(x2, y1 + border - gap);
        path1.lineTo(x2, y1 + border);
        path1.lineTo(x2 - border, y1 + border);
        path1.lineTo(x2 - border, y1);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path1, paint);

        path1.reset();
        path1.moveTo(x2, y1);
        path1.lineTo(x2 - border + gap, y1 + border - gap);

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path1, paint);

        path1.reset();
        path1.moveTo(x2, y2 - border);
        path1.lineTo(x2, y2 - border + gap);
        path1.lineTo(x2 - border + gap, y2 - border + gap);
        path1.lineTo(x2 - border + gap, y2);
        path1.lineTo(x2 - border, y2);
        path1.lineTo(x2 - border, y2 - border);
        path1.lineTo(x2, y2 - border);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path1, paint);

        path1.reset();
        path1.moveTo(x2, y2);
        path1.lineTo(x2 - border + gap, y2 - border + gap);

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path1, paint);
    }

    /**
     * Filled up arrow mirroring DrawDownArrow: head from the top centre down half a width, shaft
     * to the bottom with half the width.
     */
    static void DrawUpArrow(Canvas canvas, int color1, Rect rect, int nAlpha) {
        Paint paint = new Paint();
        paint.setColor(color1);
        paint.setAlpha(nAlpha);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0.0f);

        Path path = new Path();

        int nXCenter = CZRectHCenter(rect);
        int nDelta = CZRectWidth(rect) / 4;

        path.moveTo(CZRectHCenter(rect), CZRectTop(rect));
        path.lineTo(CZRectRight(rect), CZRectTop(rect) + CZRectHalfWidth(rect));
        path.lineTo(nXCenter + nDelta + 1, CZRectTop(rect) + CZRectHalfWidth(rect));
        path.lineTo(nXCenter + nDelta + 1, CZRectBottom(rect));
        path.lineTo(nXCenter - nDelta, CZRectBottom(rect));
        path.lineTo(nXCenter - nDelta, CZRectTop(rect) + CZRectHalfWidth(rect));
        path.lineTo(CZRectLeft(rect), CZRectTop(rect) + CZRectHalfWidth(rect));
        path.lineTo(CZRectHCenter(rect), CZRectTop(rect));

        canvas.drawPath(path, paint);
    }

    /**
     * Up arrow whose outline tapers from the head's inner corners to a point at the bottom centre
     * instead of a straight shaft.
     */
    static void DrawUpArrowZoom(Canvas canvas, int color1, Rect rect, int nAlpha) {
        Paint paint = new Paint();
        paint.setColor(color1);
        paint.setAlpha(nAlpha);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0.0f);

        Path path = new Path();
        path.moveTo(CZRectHCenter(rect), CZRectTop(rect));
        path.lineTo(CZRectRight(rect), CZRectTop(rect) + CZRectHalfWidth(rect));
        path.lineTo(CZRectRight(rect) - CZRectWidth(rect) / 4, CZRectTop(rect) + CZRectHalfWidth(rect));
        path.lineTo(CZRectHCenter(rect), CZRectBottom(rect));

        path.lineTo(CZRectLeft(rect) + CZRectWidth(rect) / 4, CZRectTop(rect) + CZRectHalfWidth(rect));
        path.lineTo(CZRectLeft(rect), CZRectTop(rect) + CZRectHalfWidth(rect));
        path.lineTo(CZRectHCenter(rect), CZRectTop(rect));

        canvas.drawPath(path, paint);
    }

    /**
     * Double-headed vertical arrow: heads half a width tall at top and bottom joined by a shaft
     * half the width wide.
     */
    static void DrawUpDownArrowZoom(Canvas canvas, int color1, Rect rect, int nAlpha) {
        Paint paint = new Paint();
        paint.setColor(color1);
        paint.setAlpha(nAlpha);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0.0f);

        Path path = new Path();
        path.moveTo(CZRectHCenter(rect), CZRectTop(rect));
        path.lineTo(CZRectRight(rect), CZRectTop(rect) + CZRectHalfWidth(rect));
        path.lineTo(CZRectRight(rect) - CZRectWidth(rect) / 4, CZRectTop(rect) + CZRectHalfWidth(rect));
        path.lineTo(CZRectRight(rect) - CZRectWidth(rect) / 4, CZRectBottom(rect) - CZRectHalfWidth(rect));
        path.lineTo(CZRectRight(rect), CZRectBottom(rect) - CZRectHalfWidth(rect));
        path.lineTo(CZRectHCenter(rect), CZRectBottom(rect));

        path.lineTo(CZRectLeft(rect), CZRectBottom(rect) - CZRectHalfWidth(rect));
        path.lineTo(CZRectLeft(rect) + CZRectWidth(rect) / 4, CZRectBottom(rect) - CZRectHalfWidth(rect));
        path.lineTo(CZRectLeft(rect) + CZRectWidth(rect) / 4, CZRectTop(rect) + CZRectHalfWidth(rect));
        path.lineTo(CZRectLeft(rect), CZRectTop(rect) + CZRectHalfWidth(rect));
        path.lineTo(CZRectHCenter(rect), CZRectTop(rect));

        canvas.drawPath(path, paint);
    }

    /**
     * Mirror of DrawDownLineArrow: leader across to the centre column, up to the top, and a
     * two-stroke head there.
     */
    static void DrawUpLineArrow(Canvas canvas, int color, Point point, Rect rect) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(PixelFromDP(1));
        paint.setAntiAlias(false);

        canvas.drawLine(point.x, point.y, CZRectHCenter(rect), point.y, paint);
        canvas.drawLine(CZRectHCenter(rect), point.y, CZRectHCenter(rect), CZRectTop(rect), paint);

        paint.setAntiAlias(true);
        canvas.drawLine(CZRectLeft(rect), CZRectTop(rect) + CZRectHalfWidth(rect), CZRectHCenter(rect), CZRectTop(rect), paint);
        canvas.drawLine(CZRectRight(rect), CZRectTop(rect) + CZRectHalfWidth(rect), CZRectHCenter(rect), CZRectTop(rect), paint);
    }

    /**
     * Filled triangle pointing up, base half a width below the top.
     */
    static void DrawUpSmallTriangle(Canvas canvas, int color2, Rect rect2) {

        Paint paint = new Paint();
        paint.setColor(color2);
        paint.setAntiAlias(true);

        Path path = new Path();
        path.moveTo(CZRectHCenter(rect2), CZRectTop(rect2));
        path.lineTo(CZRectLeft(rect2), CZRectTop(rect2) + CZRectHalfWidth(rect2));
        path.lineTo(CZRectRight(rect2), CZRectTop(rect2) + CZRectHalfWidth(rect2));
        path.lineTo(CZRectHCenter(rect2), CZRectTop(rect2));
        path.close();

        canvas.drawPath(path, paint);
    }

    /**
     * Filled triangle with its tip at the top centre and its base along the bottom.
     */
    static void DrawUpTriangle(Canvas canvas, int color3, Rect rect) {
        Paint paint = new Paint();
        paint.setColor(color3);
        paint.setStrokeWidth(0.0f);
        paint.setAntiAlias(true);

        Path path = new Path();
        path.moveTo(CZRectHCenter(rect), rect.top);
        path.lineTo(rect.left, rect.bottom);
        path.lineTo(rect.right, rect.bottom);
        path.lineTo(CZRectHCenter(rect), rect.top);

        canvas.drawPath(path, paint);
        paint.setAntiAlias(false);
    }

    /**
     * Draws an X inset by a quarter of the height on every side; the stroke width is nKind in raw
     * pixels, not converted from DP as in DrawLine.
     */
    static void DrawXMark(Canvas canvas, int nItemColorg, Rect rect, int nKind) {
        Paint paint = new Paint();
        paint.setColor(nItemColorg);
        paint.setStrokeWidth(nKind);

        int inlineRatio = rect.height() / 4;
        canvas.drawLine(rect.left + inlineRatio, rect.top + inlineRatio, rect.right - inlineRatio, rect.bottom - inlineRatio, paint);
        canvas.drawLine(rect.right - inlineRatio, rect.top + inlineRatio, rect.left + inlineRatio, rect.bottom - inlineRatio, paint);
    }

    /**
     * Same inset X as DrawXMark, drawn as two paths with the caller's paint.
     */
    static void DrawXMark2(Canvas canvas, Paint dlt_Pen2, Rect rect2, int nBorderColor) {
        int nInLineRatio = (int)(rect2.height() / 4 );

        Path path = new Path();
        path.moveTo(rect2.left + nInLineRatio, rect2.top + nInLineRatio);
        path.lineTo(rect2.right - nInLineRatio, rect2.bottom - nInLineRatio);
        canvas.drawPath(path, dlt_Pen2);

        path = new Path();
        path.moveTo(rect2.right - nInLineRatio, rect2.top + nInLineRatio);
        path.lineTo(rect2.left + nInLineRatio, rect2.bottom - nInLineRatio);
        canvas.drawPath(path, dlt_Pen2);

    }

    /**
     * X from corner to corner with no inset, using the caller's paint.
     */
    static void DrawXMark3(Canvas canvas, Paint dlt_Pen2, Rect rect2) {

        Path path = new Path();
        path.moveTo(rect2.left, rect2.top);
        path.lineTo(rect2.right, rect2.bottom);
        canvas.drawPath(path, dlt_Pen2);

        path = new Path();
        path.moveTo(rect2.right, rect2.top);
        path.lineTo(rect2.left, rect2.bottom);
        canvas.drawPath(path, dlt_Pen2);

    }

    /**
     * Finds the entry whose first element, the date stored by _storeOHLC, equals nDayYMD, then
     * returns the entry nOffset positions away (−1 for the previous stored day). Returns null if
     * the date is absent or the offset runs off either end; a found entry is the stored vector
     * itself.
     */
    static Vector<Double> FindDayOHLC(Vector<Vector<Double>> vDayOHLC, int nDayYMD, int nOffset) {
        int nFindIndex = 0, nVDayOHLCCount = vDayOHLC.size();
        for (nFindIndex = 0; nFindIndex < nVDayOHLCCount; nFindIndex++) {
            if (nDayYMD == vDayOHLC.get(nFindIndex).get(0).intValue())
                break;
        }
        if (nFindIndex >= nVDayOHLCCount)
            return null;

        nFindIndex += nOffset;
        if (0 <= nFindIndex && nFindIndex < nVDayOHLCCount)
            return vDayOHLC.get(nFindIndex);
        else
            return null;
    }

    /**
     * Picks a divisor for axis labels by magnitude: 10^9 from 10^12, 10^6 from 10^9, 10^3 from
     * 10^6, else 0 meaning no division. With GetDivideChar the three divisors map to G, M and K,
     * so 2,500,000,000 gets the divisor 1,000,000 and the suffix M.
     */
    static double GetAxisDivideValue(double fValue) {
        if (Math.abs(fValue) >= 1000000000000.0)
            return 1000000000;
        if (Math.abs(fValue) >= 1000000000.0)
            return 1000000;
        if (Math.abs(fValue) >= 1000000)
            return 1000;
        return 0.0f;
    }

    /**
     * The date helpers treat an int as year × 10000 + month × 100 + day; the last two decimal
     * digits are the day.
     */
    static int GetDay(int nYMD) {
        return (nYMD % 100);
    }
    /**
     * Any divisor other than the three exact values, including 0 from GetAxisDivideValue, returns
     * an empty suffix.
     */
    static String GetDivideChar(double fDivideValue) {
        if (fDivideValue == 1000000000)
            return "G";
        if (fDivideValue == 1000000)
            return "M";
        if (fDivideValue == 1000)
            return "K";
        return "";
    }

    /**
     * Blends RGB linearly from nStartColor at nNo 0 to nEndColor at nNo = nTotalCount with rate
     * nNo / nTotalCount; alpha is dropped, so the result's top byte is 0. Example: 0xFF0000 to
     * 0x0000FF at 1 of 4 gives red 191 and blue 63, i.e. 0xBF003F.
     */
    static int GetGradientColor(int nTotalCount, int nNo, int nStartColor, int nEndColor) {
        double fStartRate = (double)nNo / nTotalCount;
        double fEndRate = 1.0f - fStartRate;

        int nStartSize = nStartColor;
        int nStartRed = (nStartSize >> 16) & 0xFF;
        int nStartGreen = (nStartSize >> 8) & 0xFF;
        int nStartBlue = nStartSize & 0xFF;

        int nEndSize = nEndColor;
        int nEndRed = (nEndSize >> 16) & 0xFF;
        int nEndGreen = (nEndSize >> 8) & 0xFF;
        int nEndBlue = nEndSize & 0xFF;

        nStartRed = (int) (nStartRed * fEndRate + nEndRed * fStartRate);
        nStartGreen = (int) (nStartGreen * fEndRate + nEndGreen * fStartRate);
        nStartBlue = (int) (nStartBlue * fEndRate + nEndBlue * fStartRate);

        return nStartRed << 16 | nStartGreen << 8 | nStartBlue;
    }

    /**
     * The time helpers treat an int as hour × 10000 + minute × 100 + second: 93015 gives hour 9,
     * minute 30, second 15.
     */
    static int GetHour(int nHMS) {
        return (int) (nHMS / 10000);
    }

    /**
     * Works on a seconds count as produced by GetTotallSecond: 34215 gives hour 9.
     */
    static int GetHourFromTotalSecond(int nSecond) {
        return (int)(nSecond / 3600);
    }

    /**
     * Maps an indicator name to a numeric id by case-insensitive comparison, first match winning;
     * unknown names give −1. Three names are compared against EFDataManager.GetDicWord results, so
     * they match whatever word that lookup returns. The ids are fixed values, not positions: Box
     * is tested last yet maps to 49.
     */
    static int GetIndiCalcuId(String strIndiName) {
        return  strIndiName.compareToIgnoreCase("OHLC") == 0 ? 0 :
                strIndiName.compareToIgnoreCase("Volume") == 0 ? 1 :
                strIndiName.compareToIgnoreCase("MA") == 0 ? 2 :
                strIndiName.compareToIgnoreCase("MACD") == 0 ? 3 :
                strIndiName.compareToIgnoreCase("Stochastics Fast") == 0 ? 4 :
                strIndiName.compareToIgnoreCase("Stochastics Slow") == 0 ? 5 :
                strIndiName.compareToIgnoreCase("Stochastic Oscillator") == 0 ? 6 :
                strIndiName.compareToIgnoreCase("RSI") == 0 ? 7 :
                strIndiName.compareToIgnoreCase("RSI 지수") == 0 ? 47 :
                strIndiName.compareToIgnoreCase(EFDataManager.GetDicWord("Disparity")) == 0 ? 8 :
                strIndiName.compareToIgnoreCase("Envelope") == 0 ? 9 :
                strIndiName.compareToIgnoreCase("Bollinger Bands") == 0 ? 10 :
                strIndiName.compareToIgnoreCase("Parabolic SAR") == 0 ? 11 :
                strIndiName.compareToIgnoreCase(EFDataManager.GetDicWord("Ichimoku")) == 0 ? 12 :
                strIndiName.compareToIgnoreCase("ZigZag") == 0 ? 13 :
                strIndiName.compareToIgnoreCase("Sonar") == 0 ? 14 :
                strIndiName.compareToIgnoreCase("CCI") == 0 ? 15 :
                strIndiName.compareToIgnoreCase("OBV") == 0 ? 16 :
                strIndiName.compareToIgnoreCase(EFDataManager.GetDicWord("Rainbow Chart")) == 0 ? 17 :
                strIndiName.compareToIgnoreCase("MACD Oscillator") == 0 ? 18 :
                strIndiName.compareToIgnoreCase("Price Oscillator") == 0 ? 19 :
                strIndiName.compareToIgnoreCase("Demark") == 0 ? 20 :
                strIndiName.compareToIgnoreCase("PriceChannel") == 0 ? 21 :
                strIndiName.compareToIgnoreCase("Pivot") == 0 ? 22 :
                strIndiName.compareToIgnoreCase("Momentum") == 0 ? 23 :
                strIndiName.compareToIgnoreCase("Psychological Line") == 0 ? 24 :
                strIndiName.compareToIgnoreCase("New Psychology Line") == 0 ? 25 :
                strIndiName.compareToIgnoreCase("DMI") == 0 ? 26 :
                strIndiName.compareToIgnoreCase("ADX") == 0 ? 27 :
                strIndiName.compareToIgnoreCase("Volume Ratio") == 0 ? 28 :
                strIndiName.compareToIgnoreCase("Price ROC") == 0 ? 29 :
                strIndiName.compareToIgnoreCase("EOM") == 0 ? 30 :
                strIndiName.compareToIgnoreCase("ADXR") == 0 ? 31 :
                strIndiName.compareToIgnoreCase("AB Ratio") == 0 ? 32 :
                strIndiName.compareToIgnoreCase("MFI") == 0 ? 33 :
                strIndiName.compareToIgnoreCase("PVI") == 0 ? 34 :
                strIndiName.compareToIgnoreCase("NVI") == 0 ? 35 :
                strIndiName.compareToIgnoreCase("TRIX") == 0 ? 36 :
                strIndiName.compareToIgnoreCase("WilliamsR") == 0 ? 37 :
                strIndiName.compareToIgnoreCase("Volume Oscillator") == 0 ? 38 :
                strIndiName.compareToIgnoreCase("AD Line") == 0 ? 39 :
                strIndiName.compareToIgnoreCase("Chaikin's Oscillator") == 0 ? 40 :
                strIndiName.compareToIgnoreCase("Average TrueRange") == 0 ? 41 :
                strIndiName.compareToIgnoreCase("LRS") == 0 ? 42 :
                strIndiName.compareToIgnoreCase("PVT") == 0 ? 43 :
                strIndiName.compareToIgnoreCase("MAO") == 0 ? 44 :
                strIndiName.compareToIgnoreCase("VHF") == 0 ? 45 :
                strIndiName.compareToIgnoreCase("RCI") == 0 ? 46 :
                strIndiName.compareToIgnoreCase("Sigma") == 0 ? 48 :
                strIndiName.compareToIgnoreCase("DEMA") == 0 ? 50 :
                strIndiName.compareToIgnoreCase("MedianChart") == 0 ? 51 :
                strIndiName.compareToIgnoreCase("Aroon") == 0 ? 52 :
                strIndiName.compareToIgnoreCase("OnBalancePrice") == 0 ? 53 :
                strIndiName.compareToIgnoreCase("PriceChangeLine") == 0 ? 54 :
                strIndiName.compareToIgnoreCase("StochasticRSI") == 0 ? 55 :
                strIndiName.compareToIgnoreCase("StandardDeviation") == 0 ? 56 :
                strIndiName.compareToIgnoreCase("Box") == 0 ? 49 :
                -1;
    }

    /**
     * Maximum of the last nPeriod entries, or of all entries if fewer exist; an empty vector or an
     * nPeriod of 0 or less returns Double.MIN_VALUE. Example: [5, 9, 7, 3] with nPeriod 2 gives 7.
     * Calc3LineBreak uses it as the high an up reversal must reach.
     */
    static double GetLastMaxValue(Vector<Double> afData, int nPeriod) {
        int nSize = afData.size(), nStart = Math.max(0, nSize - nPeriod);
        if (nStart >= nSize)
            return Double.MIN_VALUE;

        double fMax = afData.get(nStart);
        for (int i = nStart + 1; i < nSize; i++)
            fMax = Math.max(fMax, afData.get(i));

        return fMax;
    }

    /**
     * Minimum counterpart of GetLastMaxValue: [5, 9, 7, 3] with nPeriod 3 gives 3.
     */
    static double GetLastMinValue(Vector<Double> afData, int nPeriod) {
        int nSize = afData.size(), nStart = Math.max(0, nSize - nPeriod);
        if (nStart >= nSize)
            return Double.MIN_VALUE;

        double fMin = afData.get(nStart);
        for (int i = nStart + 1; i < nSize; i++)
            fMin = Math.min(fMin, afData.get(i));

        return fMin;
    }

    /**
     * Largest value ignoring Double.MIN_VALUE markers; if every entry is missing, or the vector is
     * empty, the marker itself is returned.
     */
    static double GetMaxValue(Vector<Double> afData)  {
        int nSize = afData.size();
        double fMax = Double.MIN_VALUE;

        for (int i = 0; i < nSize; i++) {
            if (afData.get(i) == Double.MIN_VALUE)
                continue;
            if (fMax == Double.MIN_VALUE || fMax < afData.get(i))
                fMax = afData.get(i);
        }
        return fMax;
    }

    /**
     * Same search over the inclusive range nStart to nEnd, which must lie inside the vector.
     */
    static double GetMaxValue(Vector<Double> afData, int nStart, int nEnd) {
        double fMax = Double.MIN_VALUE;

        for (int i = nStart; i <= nEnd; i++) {
            if (afData.get(i) == Double.MIN_VALUE)
                continue;
            if (fMax == Double.MIN_VALUE || fMax < afData.get(i))
                fMax = afData.get(i);
        }
        return fMax;
    }

    /**
     * Smallest value ignoring missing markers, with the same all-missing result as GetMaxValue.
     */
    static double GetMinValue(Vector<Double> afData) {
        int nSize = afData.size();
        double fMin = Double.MIN_VALUE;

        for (int i = 0; i < nSize; i++) {
            if (afData.get(i) == Double.MIN_VALUE)
                continue;
            if (fMin == Double.MIN_VALUE || fMin > afData.get(i))
                fMin = afData.get(i);
        }
        return fMin;
    }

    static double GetMinValue(Vector<Double> afData, int nStart, int nEnd) {
        double fMin = Double.MIN_VALUE;

        for (int i = nStart; i <= nEnd; i++) {
            if (afData.get(i) == Double.MIN_VALUE)
                continue;
            if (fMin == Double.MIN_VALUE || fMin > afData.get(i))
                fMin = afData.get(i);
        }
        return fMin;
    }

    static int GetMinute(int nHMS) {
        return (nHMS % 10000) / 100;
    }

    /**
     * Minutes within the hour of a seconds count: 34215 % 3600 = 1815, and 1815 / 60 gives 30.
     */
    static int GetMinuteFromTotalSecond(int nSecond) {
        return (int)(nSecond % 3600 / 60);
    }

    static int GetMonth(int nYMD) {
        return ((nYMD % 10000) / 100);
    }

    /**
     * Returns 25 for nIndiIndex 9 and 3 for every other index.
     */
    static int GetPriceSpecChartDefautCountParam(int nIndiIndex) {
        if (nIndiIndex == 9)
            return 25;
        return 3;
    }

    /**
     * Returns 2.0 for every index.
     */
    static double GetPriceSpecChartDefautRateParam(int nIndiIndex) {
        return 2.0;
    }

    /**
     * Maps 4 and 9 to 1, 5 to 3, 6 through 8 to 2, and every other index to 0.
     */
    static int GetPriceSpecChartParamType(int nIndiIndex) {
        int nType = 0;
        switch (nIndiIndex) {
            case 4:
            case 9:
                nType = 1;
                break;
            case 5:
                nType = 3;
                break;
            case 6:
            case 7:
            case 8:
                nType = 2;
                break;
        }
        return nType;
    }

    /**
     * Truncates toward zero at nDecimal decimal places; a negative nDecimal truncates to tens,
     * hundreds and so on. Example: 123.456 with 2 gives 123.45 (step 0.01, (int) 12345.6 = 12345),
     * with −1 gives 120 (step 10), and −1.27 with 1 gives −1.2. The step is built by repeated
     * multiplication by 0.1, so results carry binary rounding.
     */
    static double GetRoundDownValue(double lfValue, int nDecimal) {
        double lfReturn = 1;
        if (nDecimal < 0) {
            while (nDecimal < 0) {
                lfReturn *= 10;
                nDecimal++;
            }
        } else if (nDecimal > 0) {
            for (int i = 0; i < nDecimal; i++)
                lfReturn *= 0.1;
        }
        lfReturn = (int) (lfValue / lfReturn) * lfReturn;
        return lfReturn;
    }

    static int GetSecond(int nHMS) {
        return (nHMS % 100);
    }

    /**
     * Total seconds of an hour-minute-second int: 93015 gives 9 × 3600 + 30 × 60 + 15 = 34215.
     */
    static int GetTotallSecond(int nHMS) {
        return (nHMS / 10000)*3600 + ((nHMS % 10000)/100)*60 + (nHMS % 100);
    }

    /**
     * Returns the matching price vector of priceData itself for OPEN, HIGH, LOW or CLOSE, compared
     * case-sensitively; other names return null.
     */
    static Vector<Double> GetTargetPrice(String strPrice, EFPriceData priceData) {
        if (strPrice.compareTo("OPEN") == 0)
            return priceData.afOpen;
        if (strPrice.compareTo("HIGH") == 0)
            return priceData.afHigh;
        if (strPrice.compareTo("LOW") == 0)
            return priceData.afLow;
        if (strPrice.compareTo("CLOSE") == 0)
            return priceData.afClose;
        return null;
    }

    /**
     * Classifies a parameter string: 2 for the moving-average types CalcAllMAByType accepts, 3 for
     * the price names GetTargetPrice accepts, 0 for null or anything else.
     */
    static int GetVarType(String strData) {
        if (strData == null)
            return 0;
        if (    strData.compareTo("SMA") == 0 || strData.compareTo("EMA") == 0 ||
                strData.compareTo("WMA") == 0)
            return 2;
        if (    strData.compareTo("OPEN") == 0 || strData.compareTo("HIGH") == 0 ||
                strData.compareTo("LOW") == 0 || strData.compareTo("CLOSE") == 0)
            return 3;
        return 0;
    }

    static int GetYear(int nYMD) {
        return (nYMD / 10000);
    }

    /**
     * Dividing by 100 drops the day and keeps year and month together.
     */
    static int GetYearMonth(int nYMD) {
        return (nYMD / 100);
    }

    /**
     * Wildcard match of strName against strPattern: a null or empty pattern matches everything, a
     * pattern starting and ending with an asterisk tests containment, a leading asterisk a suffix,
     * a trailing asterisk a prefix, and anything else needs an exact match. A lone asterisk
     * reaches the suffix case with an empty suffix and so matches any name.
     */
    static boolean IsApplyViewNo(String strName, String strPattern) {
        if (strPattern == null || strPattern.isEmpty())
            return true;

        int nPatternLength = strPattern.length();
        if (nPatternLength > 1 && strPattern.charAt(0) == '*' && strPattern.charAt(nPatternLength - 1) == '*')
            return strName.indexOf(strPattern.substring(1, nPatternLength - 1)) >= 0;
        if (strPattern.charAt(0) == '*') {
            if (strName.endsWith(strPattern.substring(1, nPatternLength)))
                return true;
            return false;
        }
        if (strPattern.charAt(nPatternLength - 1) == '*') {
            if (strName.startsWith(strPattern.substring(0, nPatternLength - 1)))
                return true;
            return false;
        }

        if (strName.compareTo(strPattern) == 0)
            return true;
        return false;
    }

    /**
     * Periods 5, 6 and 7 are the ones compareTime also compares by time of day.
     */
    static boolean IsIntraDayPeriod(int nPeriod) {
        return nPeriod == 5 || nPeriod == 6 || nPeriod == 7;
    }

    static boolean IsPreviewMode(int nMode) {
        return nMode == 21 || nMode == 22 || nMode == 23 ||
                nMode == 24 || nMode == 25;
    }

    /**
     * Formats with String.format before logging, so a format that does not fit its arguments
     * throws here.
     */
    static void LogV(String strKey, String strFormat, Object... obj) {
        Log.v(strKey, String.format(strFormat, obj));
    }

    /**
     * Largest _dWeight in the list; an empty list returns Double.MIN_VALUE, which SquarifyTreeMap
     * never compares because an empty row takes the first branch.
     */
    static double MaxTreeMap(Vector<TreeMapItem> treeMapItemList, int nPosWidth) {
        double fMax = Double.MIN_VALUE;
        for (int i = 0; i < treeMapItemList.size(); i++)
            fMax = Math.max(fMax, treeMapItemList.get(i)._dWeight);
        return fMax;
    }

    /**
     * Smallest _dWeight; an empty list returns Double.MAX_VALUE.
     */
    static double MinTreeMap(Vector<TreeMapItem> treeMapItemList, int nPosWidth) {
        double fMin = Double.MAX_VALUE;
        for (int i = 0; i < treeMapItemList.size(); i++)
            fMin = Math.min(fMin, treeMapItemList.get(i)._dWeight);
        return fMin;
    }

    /**
     * Builds a Rect with left ≤ right and top ≤ bottom from two corners given in any order, e.g.
     * (10, 5) and (2, 8) give (2, 5, 10, 8).
     */
    static Rect NormalRect(Point ptStart, Point ptEnd) {
        return new Rect((int) Math.min(ptStart.x, ptEnd.x), (int) Math.min(ptStart.y, ptEnd.y),
                (int) Math.max(ptStart.x, ptEnd.x), (int) Math.max(ptStart.y, ptEnd.y));
    }

    /**
     * In-place variant that writes the ordered edges into rect.
     */
    static void NormalRect(Rect rect, Point ptStart, Point ptEnd) {
        rect.left = (int)Math.min(ptStart.x, ptEnd.x);
        rect.top = (int)Math.min(ptStart.y, ptEnd.y);
        rect.right = (int)Math.max(ptStart.x, ptEnd.x);
        rect.bottom = (int)Math.max(ptStart.y, ptEnd.y);
    }

    /**
     * DP to pixels with a floor of one on both input and result: density 2.75 turns 2 dp into 5 px
     * and 0 dp into 2 px.
     */
    static int PixelFromDP(int nValDP) {
        return Math.max(1, (int)(Math.max(1, nValDP) * _fScaleDensity));
    }
    /**
     * Candle line widths of 4 px or more are thinned by one: density 3 gives 3 px for 1 dp and 5
     * px for 2 dp.
     */
    static int PixelFromDPCandleLine(int nValDP) {
        int nLineSize = Math.max(1, (int)(nValDP * _fScaleDensity));
        if (nLineSize >= 4) nLineSize = nLineSize - 1;
        return nLineSize;
    }
    /**
     * With _nResolutionScaleType 2 the DP value is returned unscaled; otherwise it is scaled with
     * no lower bound on the result, so density 0.75 turns 1 dp into 0 px.
     */
    static int PixelFromDPIndiLine(int nValDP) {
        if (_nResolutionScaleType == 2)
            return nValDP;
        return (int)(Math.max(1, nValDP) * _fScaleDensity);
    }
    /**
     * Rounds half away from zero: 2.5 gives 3 and −2.5 gives −3.
     */
    static long RoundInt(double fValue) {
        if (fValue >= 0) return (long)(fValue + 0.5);
        else return (long)(fValue - 0.5);
    }

    /**
     * Sets each item's _dWeight so the weights add up to the area fDimension × fPosition: equal
     * shares when nPosX is 71, otherwise in proportion to _dData. Example: a 100 × 50 area with
     * data 1 and 3 gives weights 1250 and 3750.
     */
    static void ScaleTreeMapWeights(Vector<TreeMapItem> treeMapItemList, double fPosition, double fDimension, int nPosX) {
        double fArea = fDimension * fPosition;
        double s = fArea;
        if (nPosX == 71) {
            s /= treeMapItemList.size();
            for (int i = 0; i < treeMapItemList.size(); i++)
                treeMapItemList.get(i)._dWeight = s;
        } else {
            s /= SumTreeMap(treeMapItemList, nPosX);
            for (int i = 0; i < treeMapItemList.size(); i++)
                treeMapItemList.get(i)._dWeight = treeMapItemList.get(i)._dData * s;
        }
    }

    /**
     * Applies the shared dash (1), dot (2) or dash-dot (3) effect from EFDataManager; any other
     * type returns early without touching the paint, so an effect set earlier stays in place.
     */
    static void SetDashPattern(Paint paint, int nLineType) {
        DashPathEffect dPath = null;
        if (nLineType == 2)
            dPath = EFDataManager._dotPath;
        else if (nLineType == 1)
            dPath = EFDataManager._dashPath;
        else if (nLineType == 3)
            dPath = EFDataManager._dashDotPath;
        else
            return;

        paint.setPathEffect(dPath);
    }

    /**
     * Marks the inclusive range as missing; the vector must already be large enough, and an
     * nEndIndex below nStartIndex writes nothing.
     */
    static void SetDoubleMinValue(Vector<Double> afValueList, int nStartIndex, int nEndIndex) {
        for (int i = nStartIndex; i <= nEndIndex; i++)
            afValueList.set(i, Double.MIN_VALUE);
    }

    /**
     * Squarified tree-map layout: weights are scaled to the area, items sorted with
     * TreeMapItemComparator, then taken in order into rows along fLongSide, and each finished row
     * is laid out into the items' _rectDrawed rectangles inset by one gap on every side. After a
     * row is placed the remaining area shrinks by the row's thickness. Example for 100 × 50 with
     * sorted weights 2500, 1500, 1000: 2500 alone scores 1, adding 1500 scores about 4.27, so 2500
     * becomes a 50 × 50 cell at the left and the remaining 50 × 50 is filled next.
     */
    static void SquarifyTreeMap(Vector<TreeMapItem> treeMapItemList, double fLeft, double fTop, double fWidth, double fHeight, int nPosWidth) {
        ScaleTreeMapWeights(treeMapItemList, fWidth, fHeight, nPosWidth);
        Collections.sort(treeMapItemList, new TreeMapItemComparator());
        // A blank TreeMapItem is appended so that one more comparison follows the last real item,
        // which can lay out the final real row.
        treeMapItemList.add(new TreeMapItem());
        boolean bVertical = (fHeight < fWidth);
        double fLongSide = bVertical ? fHeight : fWidth;
        Vector<TreeMapItem> treeMapItemListRow = new Vector<>();
        int nGap = Math.max(1, PixelFromDP(1));
        // rows are laid out from the origin; fLeft and fTop are not applied
        double fPosX = 0, fPosY = 0;

        // Main loop of the squarify algorithm.  This loop partitions the data
        // items into rectangular rows that will be used by the rendering
        // algorithm.
        while (treeMapItemList.size() > 0) {
            TreeMapItem item = treeMapItemList.get(0);
            double dWeight = item._dWeight;
            double dArea = SumTreeMapWeight(treeMapItemListRow);
            double dMin = MinTreeMap(treeMapItemListRow, nPosWidth);
            double dMax = MaxTreeMap(treeMapItemListRow, nPosWidth);
            double fWorst1 = WorstTreeMap(dArea + dWeight, Math.min(dMin, dWeight),  Math.max(dMax, dWeight), fLongSide);
            double fWorst2 = WorstTreeMap(dArea, dMin, dMax, fLongSide);

            // The item joins the current row while that improves the row's worst
            // aspect ratio; otherwise the row is laid out, each item getting a
            // share of the row proportional to its weight, and a new row starts.
            if (treeMapItemListRow.size() == 0 || fWorst1 < fWorst2) {
                treeMapItemListRow.add(item);
                treeMapItemList.remove(0);
            } else {
                double fRowSize = 0;
                // fRowLongSide is the row's thickness, its total weight divided by the side it
                // lies along; each item's length along that side is its weight over that
                // thickness, e.g. 2500 / 50 = 50.
                double fRowLongSide = SumTreeMapWeight(treeMapItemListRow) / fLongSide;
                double fRowX = fPosX, fRowY = fPosY;

                for (int i = 0; i < treeMapItemListRow.size(); i++) {
                    fRowSize = treeMapItemListRow.get(i)._dWeight / fRowLongSide;

                    Rect rect = treeMapItemListRow.get(i)._rectDrawed;
                    if (bVertical) {
                        int nTop = (int) fRowY + nGap;
                        fRowY += fRowSize;
                        rect.set((int) fRowX + nGap, nTop, (int) (fRowX + fRowLongSide) - nGap, (int) fRowY - nGap);
                    } else {
                        int nLeft = (int) fRowX + nGap;
                        fRowX += fRowSize;
                        rect.set(nLeft, (int) fRowY + nGap, (int) fRowX - nGap, (int) (fRowY + fRowLongSide) - nGap);
                    }
                }

                if (bVertical) {
                    fPosX += fRowLongSide;
                    fWidth -= fRowLongSide;
                } else {
                    fPosY += fRowLongSide;
                    fHeight -= fRowLongSide;
                }

                // After a row is placed, the shorter of the remaining sides becomes the side the
                // next row lies along.
                bVertical = fHeight < fWidth;
                fLongSide = bVertical ? fHeight : fWidth;
                treeMapItemListRow.clear();
            }
        }
    }

    static double SumTreeMap(Vector<TreeMapItem> treeMapItemList, int nPosWidth) {
        double fSum = 0;
        for (int i = 0; i < treeMapItemList.size(); i++)
            fSum += treeMapItemList.get(i)._dData;
        return fSum;
    }

    static double SumTreeMapWeight(Vector<TreeMapItem> treeMapItemList) {
        double fSum = 0;
        for (int i = 0; i < treeMapItemList.size(); i++)
            fSum += treeMapItemList.get(i)._dWeight;
        return fSum;
    }

    /**
     * Worst aspect ratio of a row with total fSum, smallest item fMin and largest item fMax laid
     * along fLongSide: max(side² × max / sum², sum² / (side² × min)). One item filling a square,
     * e.g. 2500 along side 50, gives 1.
     */
    static double WorstTreeMap(double fSum, double fMin, double fMax, double fLongSide) {
        double fSumSize = fSum * fSum;
        double fSideSize = fLongSide * fLongSide;
        return Math.max(fSideSize * fMax / fSumSize, fSumSize / (fSideSize * fMin));
    }

    /**
     * Appends [nYMD, open, high, low, close] as a new Vector; dates of 0 or less are skipped,
     * which drops the empty day CalcDayOHLC stores when it has no bars.
     */
    private static void _storeOHLC(Vector<Vector<Double>> vDayOHLC, int nYMD, double fOpen, double fHigh, double fLow, double fClose) {
        if (nYMD <= 0)
            return;
        Double adOHLC[] = {(double)nYMD, fOpen, fHigh, fLow, fClose};
        vDayOHLC.add(new Vector<>(Arrays.asList(adOHLC)));
    }

    /**
     * Returns 1 when the first time is earlier, −1 when later and 0 when both fall in the same
     * bucket for nPeriod: 1 year, 2 year and month, 3 the seven-day block from julday, 4 date, 5
     * date plus hour and minute with seconds ignored, 6 and 7 full date and time. Any other period
     * returns −1. Example for period 5: 93015 and 93045 on the same date both reduce to 930 and
     * compare equal.
     */
    static int compareTime(int nPeriod, int nYMD1, int nHMS1, int nYMD2, int nHMS2) {
        switch (nPeriod) {
            case 1: {
                int nYear1 = nYMD1 / 10000;
                int nYear2 = nYMD2 / 10000;
                if (nYear1 < nYear2)
                    return 1;
                if (nYear1 > nYear2)
                    return -1;
                return 0;
            }
            case 2: {
                int nYM1 = nYMD1 / 100;
                int nYM2 = nYMD2 / 100;
                if (nYM1 < nYM2)
                    return 1;
                if (nYM1 > nYM2)
                    return -1;
                return 0;
            }
            case 3: {
                int nWeek1 = julday(GetYear(nYMD1), GetMonth(nYMD1), GetDay(nYMD1));
                int nWeek2 = julday(GetYear(nYMD2), GetMonth(nYMD2), GetDay(nYMD2));
                if (nWeek1 < nWeek2)
                    return 1;
                if (nWeek1 > nWeek2)
                    return -1;
                return 0;
            }
            case 4:
                if (nYMD1 < nYMD2)
                    return 1;
                if (nYMD1 > nYMD2)
                    return -1;
                return 0;
            case 5: {
                if (nYMD1 < nYMD2)
                    return 1;
                if (nYMD1 > nYMD2)
                    return -1;
                int nHM1 = nHMS1 / 100;
                int nHM2 = nHMS2 / 100;
                if (nHM1 < nHM2)
                    return 1;
                if (nHM1 > nHM2)
                    return -1;
                return 0;
            }
            case 6:
            case 7:
                if (nYMD1 < nYMD2)
                    return 1;
                if (nYMD1 > nYMD2)
                    return -1;
                if (nHMS1 < nHMS2)
                    return 1;
                if (nHMS1 > nHMS2)
                    return -1;
                return 0;
            default:
                return -1;
        }
    }

    /**
     * Weekday number from a day-of-week congruence that counts March as month 1, so January and
     * February become months 11 and 12 of the previous year. nImCenBase is usually negative, so
     * ((x % 7) + 7) % 7 keeps the result in 0 to 6, e.g. −3 becomes 4.
     */
    static int dayFromDate(int nYear, int nMonth, int nDay) {
        if (nMonth < 3) {
            nMonth += 10;
            --nYear;
        } else
            nMonth -= 2;

        int nImCen = (int) (nYear / 100);
        int nImCenBase = (int) (nImCen / 4) - 2 * nImCen;
        int nImY = nYear % 100;
        int nImMm = (26 * nMonth - 2) / 10;
        int nImDd = (int) ((nImY / 4));

        return ((nDay + nImMm + nImCenBase + nImDd + nImY) % 7 + 7) % 7;
    }
    /**
     * Three-way compare with tolerance 10^−max(3, nPoint + 3): nPoint 2 gives 0.00001, so 1.000004
     * and 1.0 compare equal, while nPoint 0 or less gives 0.001.
     */
    static int dcompare(double v1, double v2, int nPoint) {
        double eps = 1.0 / Math.pow(10, Math.max(3, nPoint+3));
        if (v1 < (v2 - eps))
            return -1;
        if (v1 > (v2 + eps))
            return 1;
        return 0;
    }
    /**
     * Float version of dcompare with the same tolerance; the floats are widened to double for the
     * comparison.
     */
    static int fcompare(float v1, float v2, int nPoint) {
        double eps = 1.0 / Math.pow(10, Math.max(3, nPoint+3));
        if (v1 < (v2 - eps))
            return -1;
        if (v1 > (v2 + eps))
            return 1;
        return 0;
    }

    /**
     * Only exactly Color.TRANSPARENT counts as bright without a test; any other colour is judged
     * on RGB alone, ignoring alpha. Example: pure green gives √(0.691 × 255²) ≈ 211 and is bright,
     * pure red ≈ 125 and is not.
     */
    public static boolean isBrightColor(int color) {
        if (Color.TRANSPARENT == color) {
            return true;
        }

        int nRed = Color.red(color);
        int nGreen = Color.green(color);
        int blue = Color.blue(color);

        // a perceived brightness of 200 or more counts as bright
        int[] rgb = {nRed, nGreen, blue};

        int brightness = (int) Math.sqrt(rgb[0] * rgb[0] * .241 + rgb[1]
                * rgb[1] * .691 + rgb[2] * rgb[2] * .068);

        return brightness >= 200;
    }

    /**
     * Converts a year, month and day to a day count with a calendar correction once day + 31 ×
     * (month + 12 × year) reaches IGREG, then integer-divides by 7 so seven consecutive days share
     * one value, which compareTime's weekly case compares. Year 0 returns −1, and negative years
     * are shifted up by one because the count has no year 0.
     */
    static int julday(int year,int month,int day) {
        // julian day number divided by 7
        int julian;
        int ja,jy=year,jm;
        double jul;
        final int IGREG=(15+31*(10+12*1582));

        if (jy == 0)
            return -1;

        if (jy < 0)
            ++jy;
        // January and February are treated as months 13 and 14 of the previous year, so the month
        // term 30.6001 × (month + 1) grows steadily from March on.
        if (month > 2)
            jm=month+1;
        else {
            --jy;
            jm=month+13;
        }
        jul=Math.floor(365.25*jy)+Math.floor(30.6001*(jm))
                +day+1720995.0;
        if (day + 31*(month+12*year) >= IGREG)
        {
            ja=(int) (0.01*jy);
            jul += 2-ja+(int) (0.25*ja);
        }
        julian = (int) jul;

        return (julian/7);
    }

    /**
     * Applies the same congruence sum as dayFromDate but integer-divides it by 7 instead of
     * reducing it modulo 7.
     */
    static int weekSeqFromDate(int nYMD) {
        int nYear = GetYear(nYMD);
        int nMonth = GetMonth(nYMD);
        int nDay = GetDay(nYMD);

        if (nMonth < 3) {
            nMonth += 10;
            --nYear;
        } else
            nMonth -= 2;

        int nImCen = (int) (nYear / 100);
        int nImCenBase = (int) (nImCen / 4) - 2 * nImCen;
        int nImY = nYear % 100;
        int nImMm = (26 * nMonth - 2) / 10;
        int nImDd = (int) ((nImY / 4));

        return (nDay + nImMm + nImCenBase + nImDd + nImY)/7;
    }


    /**
     * Instance method, unlike the rest of the class: out[i] = source[i − nShift], with the first
     * nShift slots Double.MIN_VALUE. Example: shift 2 on 1, 2, 3, 4 gives MIN, MIN, 1, 2.
     */
    boolean CalcAllRightShift(Vector<Double> afSource, Vector<Double> afOutRightShift, int nShift) {
        int nCount = afSource.size();
        if (nCount == 0)
            return true;
        afOutRightShift.setSize(nCount);
        for (int i = 0; i < nCount; i++)
            afOutRightShift.set(i, i - nShift < 0 ? Double.MIN_VALUE : afSource.get(i - nShift));
        return true;
    }
}
