/*
 * Builds and edits a three-point chart drawing tool on top of ToolTrend. Each user press fills one
 * post (a bar index and a value), DoCalcu turns the posts into TrendLineInfo segments whose layout
 * depends on _trendToolType, and DoPaint draws those segments, the post marks and the text labels.
 * The shared state is _arrPostInfoList (three posts kept in placement order), _arrDrawedLineList
 * (segments sized in the constructor for each tool type) and _statusType. _statusType is 2 while
 * posts are being placed, 3 once the tool is selected, 4 while it is dragged, and 3 again on
 * release. The mouse handlers drive these transitions and call DoCalcu after each change, and
 * DoPaint recomputes the geometry from the current posts before every draw.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;

class ToolTrendElliot extends ToolTrend {

    /**
     * Sizes the segment list for the tool type and creates three empty post slots plus three
     * matching snapshot slots. DoCalcu reads the segments by fixed index, so the counts set here
     * must match what its branch for that type reads: 14 segments for type 74, 5 for type 80, 4
     * for types 55 and 66, and 1 for any other type.
     */
    ToolTrendElliot(FrmIndicator indicatorFrm, int nTechToolId, int nTrendToolType) {
        super(indicatorFrm, nTechToolId, nTrendToolType);

        int nLineDrawedCount = 1;
        if (_trendToolType == 74) {
            nLineDrawedCount = 14;
        } else if (_trendToolType == 80) {
            nLineDrawedCount = 5;
        } else if (_trendToolType == 55) {
            nLineDrawedCount = 4;
        } else if (_trendToolType == 66) {
            nLineDrawedCount = 4;
        }

        /*서브그라프 노드그리기에 필요한 실선을 만듬*/
        for (int i = 0; i < nLineDrawedCount; i++) {
            // Every segment starts solid and 1 px wide. DoCalcu later fills in its start and end
            // points, and fills in its end value for the segments that carry a price label.
            TrendLineInfo tempIdSub = new TrendLineInfo();

            tempIdSub.lineStyle = 1; //실선
            tempIdSub.lineWidth = 1; //1px
            _arrDrawedLineList.add(tempIdSub);
        }

        PostInfo postInfo;
        // An x index of -1 marks a post as not placed yet. DoMouseDown overwrites the slots in
        // order 0, 1, 2 as the user presses.
        postInfo = new PostInfo(-1, Double.MIN_VALUE);
        _arrPostInfoList.add(postInfo);
        postInfo = new PostInfo(-1, Double.MIN_VALUE);
        _arrPostInfoList.add(postInfo);
        postInfo = new PostInfo(-1, Double.MIN_VALUE);
        _arrPostInfoList.add(postInfo);

        //마우스 드래그 시작위치의 포스트 정보 동일한 크기로 생성
        PostInfo oldInfo;
        // The snapshot list must be the same size as the post list, because a whole-tool drag
        // offsets each post from its snapshot at the same index.
        oldInfo = new PostInfo(-1, Double.MIN_VALUE);
        _oldPostInfoList.add(oldInfo);//0
        oldInfo = new PostInfo(-1, Double.MIN_VALUE);
        _oldPostInfoList.add(oldInfo);//1
        oldInfo = new PostInfo(-1, Double.MIN_VALUE);
        _oldPostInfoList.add(oldInfo);//2
    }

    @Override
    void DestroyObject() {
        super.DestroyObject();
    }

    @Override
    void DoCalcu() {
        super.DoCalcu();

        if (_trendToolType == 74) {
            // While posts are still being placed, some slots are unset (x index -1), so the
            // multi-segment layout is skipped until creation ends.
            if (_statusType == 2) { //접점 생성 중일때는 계산하지 않음
                return;
            }
            TrendLineInfo lineInfo0 = (TrendLineInfo) _arrDrawedLineList.get(0);
            TrendLineInfo lineInfo1 = (TrendLineInfo) _arrDrawedLineList.get(1);
            TrendLineInfo lineInfo2 = (TrendLineInfo) _arrDrawedLineList.get(2);
            TrendLineInfo lineInfo3 = (TrendLineInfo) _arrDrawedLineList.get(3);
            TrendLineInfo lineInfo4 = (TrendLineInfo) _arrDrawedLineList.get(4);
            TrendLineInfo lineInfo5 = (TrendLineInfo) _arrDrawedLineList.get(5);
            TrendLineInfo lineInfo6 = (TrendLineInfo) _arrDrawedLineList.get(6);
            TrendLineInfo lineInfo7 = (TrendLineInfo) _arrDrawedLineList.get(7);
            TrendLineInfo lineInfo8 = (TrendLineInfo) _arrDrawedLineList.get(8);
            TrendLineInfo lineInfo9 = (TrendLineInfo) _arrDrawedLineList.get(9);
            TrendLineInfo lineInfo10 = (TrendLineInfo) _arrDrawedLineList.get(10);
            TrendLineInfo lineInfo11 = (TrendLineInfo) _arrDrawedLineList.get(11);
            TrendLineInfo lineInfo12 = (TrendLineInfo) _arrDrawedLineList.get(12);
            TrendLineInfo lineInfo13 = (TrendLineInfo) _arrDrawedLineList.get(13);

            PostInfo postInfo0 = (PostInfo) _arrPostInfoList.get(0);
            PostInfo postInfo1 = (PostInfo) _arrPostInfoList.get(1);
            PostInfo postInfo2 = (PostInfo) _arrPostInfoList.get(2);

            //x 인덱스 기준 정렬: postInfo1(왼쪽), postInfo2(가운데), postInfo0(오른쪽)
            PostInfo tempPostInfo;
            // This three-step exchange leaves postInfo1 with the smallest x index, postInfo2 with
            // the middle one and postInfo0 with the largest. For x indexes 5, 9, 2 in list order,
            // the right post is the one at 9, the left post is the one at 2, and the middle post
            // is the one at 5.
            if (postInfo0._xIndex > postInfo1._xIndex) {
                tempPostInfo = postInfo0;
            } else {
                tempPostInfo = postInfo1;
                postInfo1 = postInfo0;
            }
            if (tempPostInfo._xIndex > postInfo2._xIndex) {
                postInfo0 = tempPostInfo;
            } else {
                postInfo0 = postInfo2;
                postInfo2 = tempPostInfo;
            }
            if (postInfo1._xIndex > postInfo2._xIndex) {
                tempPostInfo = postInfo2;
                postInfo2 = postInfo1;
                postInfo1 = tempPostInfo;
            }

            Point point0 = PostInfo2Point(postInfo0);
            Point point1 = PostInfo2Point(postInfo1);
            Point point2 = PostInfo2Point(postInfo2);

            lineInfo0.startPoint = new Point(point1);
            lineInfo0.endPoint = new Point(point2);

            lineInfo1.startPoint = new Point(point2);
            lineInfo1.endPoint = new Point(point0);

            // dHeight is the pixel drop from the left post to the middle post, and dRefValue is
            // the same leg measured in chart values. Every level below scales these two numbers
            // from the right post. For example, if the left post is at y 300 and the middle post
            // at y 200, dHeight is 100, and the 0.5 level is drawn 50 px above the right post.
            double dHeight = point1.y - point2.y;
            double dRefValue = postInfo1._yValue - postInfo2._yValue;

            //2.0 세로선
            lineInfo2.startPoint = new Point(point0);
            // This segment is a vertical line at the right post, reaching twice dHeight (the 2.0
            // level). The level segments start at index 3.
            lineInfo2.endPoint = new Point(point0.x, (int) (point0.y - (dHeight) * 2.0));

            //0
            lineInfo3.startPoint = new Point(point0);
            // Each level runs right from the right post's x by the middle-to-right width. For
            // example, a middle post at x 400 and a right post at x 500 give an end x of 600.
            lineInfo3.endPoint = new Point(point0.x + point0.x - point2.x, point0.y);
            // dEndYValue holds the chart value at each level so that DoPaint can print it. With
            // left value 100, middle 120 and right 130, dRefValue is -20, so the 0.5 level is 130
            // + 10 = 140.
            lineInfo3.dEndYValue = postInfo0._yValue - 0.0 * dRefValue;

            //0.236
            lineInfo4.startPoint = new Point(point0.x, (int) (point0.y - (dHeight) * 0.236));
            lineInfo4.endPoint = new Point(point0.x + point0.x - point2.x, (int) (point0.y - (dHeight) * 0.236));
            lineInfo4.dEndYValue = postInfo0._yValue - 0.236 * dRefValue;

            //0.382
            lineInfo5.startPoint = new Point(point0.x, (int) (point0.y - (dHeight) * 0.382));
            lineInfo5.endPoint = new Point(point0.x + point0.x - point2.x, (int) (point0.y - (dHeight) * 0.382));
            lineInfo5.dEndYValue = postInfo0._yValue - 0.382 * dRefValue;

            //0.5
            lineInfo6.startPoint = new Point(point0.x, (int) (point0.y - (dHeight) * 0.5));
            lineInfo6.endPoint = new Point(point0.x + point0.x - point2.x, (int) (point0.y - (dHeight) * 0.5));
            lineInfo6.dEndYValue = postInfo0._yValue - 0.5 * dRefValue;

            //0.618
            lineInfo7.startPoint = new Point(point0.x, (int) (point0.y - (dHeight) * 0.618));
            lineInfo7.endPoint = new Point(point0.x + point0.x - point2.x, (int) (point0.y - (dHeight) * 0.618));
            lineInfo7.dEndYValue = postInfo0._yValue - 0.618 * dRefValue;

            //1.0
            lineInfo8.startPoint = new Point(point0.x, (int) (point0.y - dHeight));
            lineInfo8.endPoint = new Point(point0.x + point0.x - point2.x, (int) (point0.y - dHeight));
            lineInfo8.dEndYValue = postInfo0._yValue - 1.0 * dRefValue;

            //1.236
            lineInfo9.startPoint = new Point(point0.x, (int) (point0.y - (dHeight) * 1.236));
            lineInfo9.endPoint = new Point(point0.x + point0.x - point2.x, (int) (point0.y - (dHeight) * 1.236));
            lineInfo9.dEndYValue = postInfo0._yValue - 1.236 * dRefValue;

            //1.382
            lineInfo10.startPoint = new Point(point0.x, (int) (point0.y - (dHeight) * 1.382));
            lineInfo10.endPoint = new Point(point0.x + point0.x - point2.x, (int) (point0.y - (dHeight) * 1.382));
            lineInfo10.dEndYValue = postInfo0._yValue - 1.382 * dRefValue;

            //1.5
            lineInfo11.startPoint = new Point(point0.x, (int) (point0.y - (dHeight) * 1.5));
            lineInfo11.endPoint = new Point(point0.x + point0.x - point2.x, (int) (point0.y - (dHeight) * 1.5));
            lineInfo11.dEndYValue = postInfo0._yValue - 1.5 * dRefValue;

            //1.618
            lineInfo12.startPoint = new Point(point0.x, (int) (point0.y - (dHeight) * 1.618));
            lineInfo12.endPoint = new Point(point0.x + point0.x - point2.x, (int) (point0.y - (dHeight) * 1.618));
            lineInfo12.dEndYValue = postInfo0._yValue - 1.618 * dRefValue;

            //2.0
            lineInfo13.startPoint = new Point(point0.x, (int) (point0.y - (dHeight) * 2.0));
            lineInfo13.endPoint = new Point(point0.x + point0.x - point2.x, (int) (point0.y - (dHeight) * 2.0));
            lineInfo13.dEndYValue = postInfo0._yValue - dRefValue * 2.0;
        } else if (_trendToolType == 55) {
            if (_statusType == 2) { //접점 생성 중일때는 계산하지 않음
                return;
            }
            TrendLineInfo lineInfo0 = (TrendLineInfo) _arrDrawedLineList.get(0);
            TrendLineInfo lineInfo1 = (TrendLineInfo) _arrDrawedLineList.get(1);
            TrendLineInfo lineInfo2 = (TrendLineInfo) _arrDrawedLineList.get(2);
            TrendLineInfo lineInfo3 = (TrendLineInfo) _arrDrawedLineList.get(3);

            PostInfo postInfo0 = (PostInfo) _arrPostInfoList.get(0);
            PostInfo postInfo1 = (PostInfo) _arrPostInfoList.get(1);
            PostInfo postInfo2 = (PostInfo) _arrPostInfoList.get(2);

            //x 인덱스 기준 정렬: postInfo1(왼쪽), postInfo2(가운데), postInfo0(오른쪽)
            PostInfo tempPostInfo;
            if (postInfo0._xIndex <= postInfo1._xIndex) {
                tempPostInfo = postInfo1;
                postInfo1 = postInfo0;
                postInfo0 = tempPostInfo;
            }
            if (postInfo0._xIndex <= postInfo2._xIndex) {
                tempPostInfo = postInfo2;
                postInfo2 = postInfo0;
                postInfo0 = tempPostInfo;
            }
            if (postInfo1._xIndex > postInfo2._xIndex) {
                tempPostInfo = postInfo2;
                postInfo2 = postInfo1;
                postInfo1 = tempPostInfo;
            }

            Point point0 = PostInfo2Point(postInfo0);
            Point point1 = PostInfo2Point(postInfo1);
            Point point2 = PostInfo2Point(postInfo2);

            lineInfo0.startPoint = new Point(point2);
            lineInfo0.endPoint = new Point(point0);

            // nWidthy and nWidthx2 are the rise and run from the left post to the midpoint of the
            // middle and right posts. All three fan segments pass this same pair to
            // MathUtil.GetEquationXDbl and change only the horizontal span, so each one ends at
            // the right edge of the panel's inner rect with its own y offset.
            Point middlePoint = MathUtil.GetMiddlePoint(point2, point0);

            double nWidthx = CZUtil.CZRectRight(_techToolPanel._innerRect) - point1.x;
            double nWidthy = middlePoint.y - point1.y;
            double nWidthx2 = middlePoint.x - point1.x;

            //왼쪽 접점에서 가운데 점 방향으로 그리는 선
            lineInfo1.startPoint = new Point(point1);
            lineInfo1.endPoint = new Point(CZUtil.CZRectRight(_techToolPanel._innerRect), (int) (point1.y + MathUtil.GetEquationXDbl(nWidthx, nWidthy, nWidthx2)));

            //가운데 접점에서 평행선
            lineInfo2.startPoint = new Point(point2);
            lineInfo2.endPoint = new Point(CZUtil.CZRectRight(_techToolPanel._innerRect), (int) (point2.y + MathUtil.GetEquationXDbl(CZUtil.CZRectRight(_techToolPanel._innerRect) - point2.x, nWidthy, nWidthx2)));

            //오른쪽 접점에서 평행선
            lineInfo3.startPoint = new Point(point0);
            lineInfo3.endPoint = new Point(CZUtil.CZRectRight(_techToolPanel._innerRect), (int) (point0.y + MathUtil.GetEquationXDbl(CZUtil.CZRectRight(_techToolPanel._innerRect) - point0.x, nWidthy, nWidthx2)));
        } else if (_trendToolType == 66) {
            if (_statusType == 2) { //접점 생성 중일때는 계산하지 않음
                return;
            }
            TrendLineInfo lineInfo0 = (TrendLineInfo) _arrDrawedLineList.get(0);
            TrendLineInfo lineInfo1 = (TrendLineInfo) _arrDrawedLineList.get(1);
            TrendLineInfo lineInfo2 = (TrendLineInfo) _arrDrawedLineList.get(2);
            TrendLineInfo lineInfo3 = (TrendLineInfo) _arrDrawedLineList.get(3);

            PostInfo postInfo0 = (PostInfo) _arrPostInfoList.get(0);
            PostInfo postInfo1 = (PostInfo) _arrPostInfoList.get(1);
            PostInfo postInfo2 = (PostInfo) _arrPostInfoList.get(2);

            //x 인덱스 기준 정렬: postInfo1(왼쪽), postInfo2(가운데), postInfo0(오른쪽)
            PostInfo tempPostInfo;
            if (postInfo0._xIndex <= postInfo1._xIndex) {
                tempPostInfo = postInfo1;
                postInfo1 = postInfo0;
                postInfo0 = tempPostInfo;
            }
            if (postInfo0._xIndex <= postInfo2._xIndex) {
                tempPostInfo = postInfo2;
                postInfo2 = postInfo0;
                postInfo0 = tempPostInfo;
            }
            if (postInfo1._xIndex > postInfo2._xIndex) {
                tempPostInfo = postInfo2;
                postInfo2 = postInfo1;
                postInfo1 = tempPostInfo;
            }

            Point point0 = PostInfo2Point(postInfo0);
            Point point1 = PostInfo2Point(postInfo1);
            Point point2 = PostInfo2Point(postInfo2);

            lineInfo0.startPoint = new Point(point1);
            lineInfo0.endPoint = new Point(point2);

            lineInfo1.startPoint = new Point(point2);
            lineInfo1.endPoint = new Point(point0);

            lineInfo2.startPoint = new Point(point0);
            // This segment extends from the right post by the width of the first leg. Its height
            // comes from the right post minus the left post, so the vertical change equals the
            // whole left-to-right move.
            lineInfo2.endPoint = new Point(point0.x + point2.x - point1.x, point0.y + point0.y - point1.y);

            //목표 가격 수평선
            lineInfo3.startPoint = new Point(lineInfo2.endPoint.x - (point2.x - point1.x), lineInfo2.endPoint.y);
            lineInfo3.dEndYValue = postInfo0._yValue + postInfo0._yValue - postInfo1._yValue;
            lineInfo3.endPoint = new Point(lineInfo2.endPoint.x + (point2.x - point1.x), lineInfo2.endPoint.y);
        } else if (_trendToolType == 80) {
            if (_statusType == 2) { //접점 생성 중일때는 계산하지 않음
                return;
            }
            TrendLineInfo lineInfo0 = (TrendLineInfo) _arrDrawedLineList.get(0);
            TrendLineInfo lineInfo1 = (TrendLineInfo) _arrDrawedLineList.get(1);
            TrendLineInfo lineInfo2 = (TrendLineInfo) _arrDrawedLineList.get(2);
            TrendLineInfo lineInfo3 = (TrendLineInfo) _arrDrawedLineList.get(3);
            TrendLineInfo lineInfo4 = (TrendLineInfo) _arrDrawedLineList.get(4);

            PostInfo postInfo0 = (PostInfo) _arrPostInfoList.get(0);
            PostInfo postInfo1 = (PostInfo) _arrPostInfoList.get(1);
            PostInfo postInfo2 = (PostInfo) _arrPostInfoList.get(2);

            //x 인덱스 기준 정렬: postInfo1(왼쪽), postInfo2(가운데), postInfo0(오른쪽)
            PostInfo tempPostInfo;
            if (postInfo0._xIndex <= postInfo1._xIndex) {
                tempPostInfo = postInfo1;
                postInfo1 = postInfo0;
                postInfo0 = tempPostInfo;
            }
            if (postInfo0._xIndex <= postInfo2._xIndex) {
                tempPostInfo = postInfo2;
                postInfo2 = postInfo0;
                postInfo0 = tempPostInfo;
            }
            if (postInfo1._xIndex > postInfo2._xIndex) {
                tempPostInfo = postInfo2;
                postInfo2 = postInfo1;
                postInfo1 = tempPostInfo;
            }

            Point point0 = PostInfo2Point(postInfo0);
            Point point1 = PostInfo2Point(postInfo1);
            Point point2 = PostInfo2Point(postInfo2);

            lineInfo0.startPoint = new Point(point1);
            lineInfo0.endPoint = new Point(point2);

            lineInfo1.startPoint = new Point(point2);
            lineInfo1.endPoint = new Point(point0);

            //첫 구간과 같은 크기로 연장
            lineInfo2.startPoint = new Point(point0);
            // Three chained segments repeat the two legs in turn: first leg, second leg, first
            // leg. Each one starts where the previous one ended, and dEndYValue accumulates the
            // same value steps. For example, with left (x 100, value 10), middle (x 150, value 20)
            // and right (x 180, value 15), the ends fall at x 230 / value 25, x 260 / value 20 and
            // x 310 / value 30.
            lineInfo2.endPoint = new Point(point0.x + point2.x - point1.x, point0.y + point2.y - point1.y);
            lineInfo2.dEndYValue = postInfo0._yValue + postInfo2._yValue - postInfo1._yValue;

            //두번째 구간과 같은 크기로 연장
            lineInfo3.startPoint = new Point(lineInfo2.endPoint);
            lineInfo3.endPoint = new Point(lineInfo2.endPoint.x + point0.x - point2.x, lineInfo2.endPoint.y + point0.y - point2.y);
            lineInfo3.dEndYValue = lineInfo2.dEndYValue + postInfo0._yValue - postInfo2._yValue;

            //첫 구간과 같은 크기로 연장
            lineInfo4.startPoint = new Point(lineInfo3.endPoint);
            lineInfo4.endPoint = new Point(lineInfo3.endPoint.x + point2.x - point1.x, lineInfo3.endPoint.y + point2.y - point1.y);
            lineInfo4.dEndYValue = lineInfo3.dEndYValue + postInfo2._yValue - postInfo1._yValue;
        } else {
            // For any other tool type, one segment joins the first and second posts in placement
            // order. Unlike the four layouts above, it is computed even while posts are still
            // being placed.
            TrendLineInfo lineInfo = (TrendLineInfo) _arrDrawedLineList.get(0); //실선

            PostInfo postInfo0 = (PostInfo) _arrPostInfoList.get(0);
            PostInfo postInfo1 = (PostInfo) _arrPostInfoList.get(1);

            lineInfo.startPoint = new Point(PostInfo2Point(postInfo0));
            lineInfo.endPoint = new Point(PostInfo2Point(postInfo1));
        }
    }

    @Override
    void DoMouseDown(boolean isLButtonDown, Point point) {
        super.DoMouseDown(isLButtonDown, point);
        SMTChartFrm chartFrm = (SMTChartFrm) _techToolPanel.getPanelParent();

        if (_statusType == 2) { //접점 생성중일때
            // Creation always collects three posts. Presses after the third are ignored here, and
            // DoMouseUp completes creation once the count reaches three.
            int createTrendCount = 3;
            if (_nCreatedPostCount < createTrendCount) {
                int xIndex = chartFrm.GetXIndex(point.x);
                double dYValue = _techToolPanel.GetYValue(_techToolId, point.y);

                PostInfo postInfo = (PostInfo) _arrPostInfoList.get(_nCreatedPostCount);
                postInfo._xIndex = xIndex;
                // The raw value under the pointer is passed through GetMagnetYValue with the
                // post's bar index before it is stored, so the stored value can differ from the
                // pointer's exact value.
                postInfo._yValue = GetMagnetYValue(postInfo._xIndex, dYValue);

                _nCreatedPostCount++;
            }
            DoCalcu();
        } else if (_statusType == 3) {
            int nHitType = DoHitTest(point);
            if (nHitType != 0) { //선택된 상태에서 집선이 있으면 드래그 시작 함
                _dragHitType = nHitType;

                _statusType = 1;
                _statusType = 4;

                _dragStartPoint.x = point.x;
                _dragStartPoint.y = point.y;

                //노드 드래거를 잡았으면 선택된 포스트를 드래그
                if (_dragHitType == 920 || _dragHitType == 921 || _dragHitType == 922 || _dragHitType == 923
                        || _dragHitType == 924) {
                    // A press on the node dragger (codes 920–924) is treated as a press on the
                    // currently selected post. For example, a selected post index of 1 gives 903.
                    nHitType = 902 + _SelectedPostIndex;
                }

                Point dragPoint;
                if (nHitType == 902) { //포스트1 일때
                    PostInfo postInfo = (PostInfo) _arrPostInfoList.get(0);
                    dragPoint = PostInfo2Point(postInfo);
                    // Stores the offset between the press point and the grabbed post. DoMouseMove
                    // subtracts it from each new pointer position, so the post keeps the same
                    // relative position to the pointer instead of jumping under it.
                    Rect offsetRt = MathUtil.OffsetSizePoint(_dragStartPoint, dragPoint);

                    _dragStartIntervalWidth = offsetRt.width();
                    _dragStartIntervalHeight = offsetRt.height();
                } else if (nHitType == 903) { //포스트2 일때
                    PostInfo postInfo = (PostInfo) _arrPostInfoList.get(1);
                    dragPoint = PostInfo2Point(postInfo);
                    Rect offsetRt = MathUtil.OffsetSizePoint(_dragStartPoint, dragPoint);

                    _dragStartIntervalWidth = offsetRt.width();
                    _dragStartIntervalHeight = offsetRt.height();
                } else if (nHitType == 904) { //포스트3 일때
                    PostInfo postInfo = (PostInfo) _arrPostInfoList.get(2);
                    dragPoint = PostInfo2Point(postInfo);
                    Rect offsetRt = MathUtil.OffsetSizePoint(_dragStartPoint, dragPoint);

                    _dragStartIntervalWidth = offsetRt.width();
                    _dragStartIntervalHeight = offsetRt.height();
                }

                PostInfo info0 = (PostInfo) _arrPostInfoList.get(0);
                PostInfo info1 = (PostInfo) _arrPostInfoList.get(1);
                PostInfo info2 = (PostInfo) _arrPostInfoList.get(2);
                PostInfo old0 = (PostInfo) _oldPostInfoList.get(0);
                PostInfo old1 = (PostInfo) _oldPostInfoList.get(1);
                PostInfo old2 = (PostInfo) _oldPostInfoList.get(2);

                // Copies all three posts into the snapshot slots. A whole-tool move then offsets
                // each post from where it was at the press, using the total pointer distance since
                // the press rather than an amount added per move event.
                old0._xIndex = info0._xIndex;
                old0._yValue = info0._yValue;

                old1._xIndex = info1._xIndex;
                old1._yValue = info1._yValue;

                old2._xIndex = info2._xIndex;
                old2._yValue = info2._yValue;
            }
        }
    }

    @Override
    void DoMouseUp(boolean isLButtonUp, Point point) {
        // Completes creation once three posts exist, or ends a drag. In any other state it returns
        // without recalculating.
        super.DoMouseUp(isLButtonUp, point);

        SMTChartFrm chartFrm = (SMTChartFrm) _techToolPanel.getPanelParent();

        if (_statusType == 2) {
            int nCreatStatus = 3;
            if (_nCreatedPostCount == nCreatStatus) { //추세선 생성을 마침
                _statusType = 3;
                _isSelected = true;

                // Resets the chart frame's trend tool type to 0 after creation completes.
                chartFrm.SetTrendToolType(0);
            }
        } else if (_statusType == 4) { //드래그
            _statusType = 3;

            _dragHitType = 0;
        } else {
            return;
        }
        DoCalcu();
    }

    @Override
    void DoMouseDblClick(Point point) {

    }

    @Override
    void DoMouseMove(Point point) {
        SMTChartFrm chartFrm = (SMTChartFrm) _techToolPanel.getPanelParent();

        if (_statusType == 4) { //드래그 중일때
            int hitType = _dragHitType;
            if (_dragHitType == 920 || _dragHitType == 921 || _dragHitType == 922 || _dragHitType == 923
                    || _dragHitType == 924) {
                hitType = 902 + _SelectedPostIndex;
            }

            // Removes the grab offset recorded at the press, so the single-post cases below place
            // the post where it was grabbed rather than at the pointer.
            Point dragPoint = new Point(point.x - _dragStartIntervalWidth, point.y - _dragStartIntervalHeight);

            if (hitType == 901) { //추세선 이동일때
                Rect offsetRt = MathUtil.OffsetSizePoint(_dragStartPoint, point);

                TechIndicator techIndicator = chartFrm.GetIndicator(_techToolId);
                boolean bReverseChart = _techToolPanel.IsReverseScaleIndicator(techIndicator);

                // Code 901 means the press hit a segment, so all three posts move by the pointer
                // offset since the press. The reverse-scale flag of the indicator is passed on so
                // that OffsetPost can account for a reversed value axis.
                OffsetPost(_arrPostInfoList.get(0), _oldPostInfoList.get(0), offsetRt.width(), offsetRt.height(), bReverseChart);
                OffsetPost(_arrPostInfoList.get(1), _oldPostInfoList.get(1), offsetRt.width(), offsetRt.height(), bReverseChart);
                OffsetPost(_arrPostInfoList.get(2), _oldPostInfoList.get(2), offsetRt.width(), offsetRt.height(), bReverseChart);
            } else if (hitType == 902) { //포스트1 일때
                PostInfo postInfo0 = (PostInfo) _arrPostInfoList.get(0);
                int xIndex = chartFrm.GetXIndex(dragPoint.x);
                // A negative bar index from GetXIndex leaves the post where it was, so a post is
                // not moved to a position with no valid bar index.
                if (xIndex >= 0) {
                    postInfo0._xIndex = xIndex;
                    double dYVal = _techToolPanel.GetYValue(_techToolId, dragPoint.y);
                    postInfo0._yValue = GetMagnetYValue(postInfo0._xIndex, dYVal);
                }
            } else if (hitType == 903) { //포스트2 일때
                PostInfo postInfo1 = (PostInfo) _arrPostInfoList.get(1);
                int xIndex = chartFrm.GetXIndex(dragPoint.x);
                if (xIndex >= 0) {
                    postInfo1._xIndex = xIndex;
                    double dYVal = _techToolPanel.GetYValue(_techToolId, dragPoint.y);
                    postInfo1._yValue = GetMagnetYValue(postInfo1._xIndex, dYVal);
                }
            } else if (hitType == 904) { //포스트3 일때
                PostInfo postInfo2 = (PostInfo) _arrPostInfoList.get(2);
                int xIndex = chartFrm.GetXIndex(dragPoint.x);
                if (xIndex >= 0) {
                    postInfo2._xIndex = xIndex;
                    double dYVal = _techToolPanel.GetYValue(_techToolId, dragPoint.y);
                    postInfo2._yValue = GetMagnetYValue(postInfo2._xIndex, dYVal);
                }
            }
        }
        RestoreDrawed();
        DoCalcu();
    }

    @Override
    void DoPaint(Canvas g) { //그림
        DoCalcu();

        SMTChartFrm chartFrm = (SMTChartFrm) _techToolPanel.getPanelParent();
        Paint pen;
        // blackPen is the chart frame's shared _etcPaint, not a copy. The settings made here and
        // the fill settings made later for text stay on that paint after this method returns.
        Paint blackPen = chartFrm._etcPaint;

        blackPen.setAntiAlias(true);
        blackPen.setColor(_ucLineColor);
        blackPen.setStrokeWidth(CZUtil.PixelFromDP(_nLineWidth));
        blackPen.setStyle(Paint.Style.FILL_AND_STROKE);

        super.DoPaint(g);

        if (_statusType == 2) {
            // While the tool is being created, only the posts placed so far are marked. No
            // segments or labels are drawn.
            for (int i = 0; i < _nCreatedPostCount; i++) { //포스트 갯수 별로
                Point point = PostInfo2Point(_arrPostInfoList.get(i));
                DrawIndicatorUtil.DrawPostMark(g, point); //포스트 마크
            }
        } else if (_arrDrawedLineList.size() != 0 && 1 != _statusType) { //그려진 선이 있을 때만 그림
            Point point0 = PostInfo2Point(_arrPostInfoList.get(0));
            Point point1 = PostInfo2Point(_arrPostInfoList.get(1));
            Point point2 = PostInfo2Point(_arrPostInfoList.get(2));

            if (_isSelected) {
                DrawIndicatorUtil.DrawPostMark(g, point0); //접점 그리기
                DrawIndicatorUtil.DrawPostMark(g, point1); //접점 그리기
                DrawIndicatorUtil.DrawPostMark(g, point2); //접점 그리기
            }

            pen = new Paint();
            pen.setAntiAlias(true);
            pen.setColor(_ucLineColor);
            pen.setStrokeWidth(CZUtil.PixelFromDP(_nLineWidth));
            pen.setStyle(Paint.Style.STROKE);
            PathEffect tpf = blackPen.getPathEffect();

            // The segments use a fresh stroke paint that carries the tool's colour, width and dash
            // pattern, so the dash pattern is not applied to the shared paint.
            CZUtil.SetDashPattern(pen, _nLineStyle);

            if (_trendToolType == 55
                    || _trendToolType == 66
                    || _trendToolType == 74
                    || _trendToolType == 80) {

                for (int i = 0; i < _arrDrawedLineList.size(); i++) //서브그라픽 선그리기
                {
                    TrendLineInfo lineInfo = (TrendLineInfo) _arrDrawedLineList.get(i);
                    if (lineInfo != null) {
                        Path m_LinePath = new Path();
                        m_LinePath.moveTo(lineInfo.startPoint.x, lineInfo.startPoint.y);
                        m_LinePath.lineTo(lineInfo.endPoint.x, lineInfo.endPoint.y);
                        g.drawPath(m_LinePath, pen);
                    }
                }
            }

            chartFrm._etcPaint.setPathEffect(tpf);

            TechIndicator techIndicator = chartFrm.GetIndicator(_techToolId);
            EFPriceData priceData = chartFrm.GetPriceData(techIndicator.m_nPriceId);
            PostInfo info0 = (PostInfo) _arrPostInfoList.get(0);
            PostInfo info1 = (PostInfo) _arrPostInfoList.get(1);
            PostInfo info2 = (PostInfo) _arrPostInfoList.get(2);

            Rect fontInfo = new Rect();
            chartFrm._etcPaint.setStrokeWidth(0);
            chartFrm._etcPaint.setStyle(Paint.Style.FILL);

            // Post labels are drawn ending 1 dp to the left of and 1 dp above each post. The label
            // width is measured first, so the text ends at the post.
            if (_trendToolType == 74
                    || _trendToolType == 80
                    || _trendToolType == 66
                    || _trendToolType == 55) {

                String strPostName0 = GetPostLabel(info0._xIndex, info0._yValue);
                String strPostName1 = GetPostLabel(info1._xIndex, info1._yValue);
                String strPostName2 = GetPostLabel(info2._xIndex, info2._yValue);

                chartFrm._etcPaint.getTextBounds(strPostName0, 0, strPostName0.length(), fontInfo);
                g.drawText(strPostName0, point0.x - fontInfo.width() - CZUtil.PixelFromDP(1), point0.y - CZUtil.PixelFromDP(1), chartFrm._etcPaint);
                chartFrm._etcPaint.getTextBounds(strPostName1, 0, strPostName1.length(), fontInfo);
                g.drawText(strPostName1, point1.x - fontInfo.width() - CZUtil.PixelFromDP(1), point1.y - CZUtil.PixelFromDP(1), chartFrm._etcPaint);
                chartFrm._etcPaint.getTextBounds(strPostName2, 0, strPostName2.length(), fontInfo);
                g.drawText(strPostName2, point2.x - fontInfo.width() - CZUtil.PixelFromDP(1), point2.y - CZUtil.PixelFromDP(1), chartFrm._etcPaint);

                // When the chart frame's _nTrendToolValueLabel is 1, each segment with a stored
                // value gets a price string. For type 74 that means every level segment from index
                // 3 on; the two legs and the vertical line have no value. Each label is drawn at
                // the start of its level.
                if (_trendToolType == 74 && chartFrm._nTrendToolValueLabel == 1) { //1:가격 / 0:라벨
                    for (int i = 3; i < _arrDrawedLineList.size(); i++) {
                        TrendLineInfo lineInfo = (TrendLineInfo) _arrDrawedLineList.get(i);
                        String strValueLbl = chartFrm.GetPriceStringConvertCustom(priceData.strSymbolCode.toString(), techIndicator, lineInfo.dEndYValue, techIndicator._nPointCount);
                        g.drawText(strValueLbl, lineInfo.startPoint.x + CZUtil.PixelFromDP(1), lineInfo.startPoint.y - CZUtil.PixelFromDP(1), chartFrm._etcPaint);
                    }
                } else if (_trendToolType == 66 && chartFrm._nTrendToolValueLabel == 1) { //1:가격 / 0:라벨
                    // For type 66 only the horizontal segment carries a value. Its label is
                    // right-aligned to that segment's end.
                    TrendLineInfo lineInfo = (TrendLineInfo) _arrDrawedLineList.get(3);

                    String strValueLbl = chartFrm.GetPriceStringConvertCustom(priceData.strSymbolCode.toString(), techIndicator, lineInfo.dEndYValue, techIndicator._nPointCount);
                    chartFrm._etcPaint.getTextBounds(strValueLbl, 0, strValueLbl.length(), fontInfo);
                    g.drawText(strValueLbl, lineInfo.endPoint.x - fontInfo.width() - CZUtil.PixelFromDP(1), lineInfo.startPoint.y - CZUtil.PixelFromDP(1), chartFrm._etcPaint);
                } else if (_trendToolType == 80 && chartFrm._nTrendToolValueLabel == 1) { //1:가격 / 0:라벨
                    // For type 80 the three extension segments are labelled at their end points,
                    // just right of and above each end point.
                    for (int i = 2; i < _arrDrawedLineList.size(); i++) {
                        TrendLineInfo lineInfo = (TrendLineInfo) _arrDrawedLineList.get(i);
                        String strValueLbl = chartFrm.GetPriceStringConvertCustom(priceData.strSymbolCode.toString(), techIndicator, lineInfo.dEndYValue, techIndicator._nPointCount);
                        g.drawText(strValueLbl, lineInfo.endPoint.x + CZUtil.PixelFromDP(1), lineInfo.endPoint.y - CZUtil.PixelFromDP(1), chartFrm._etcPaint);
                    }
                }
            }
        }
    }

    /**
     * Called after every move event. The body is empty, so it has no effect.
     */
    void RestoreDrawed() {

    }

    @Override
    void DoMouseWheel(Point point) {
    }

    //0: 히트 없음, 901: 선, 902~904: 접점1~3, 920: 노드 드래거
    @Override
    int DoHitTest(Point point) {
        int nHitType = 0;

        SMTChartFrm frmChart = (SMTChartFrm) _techToolPanel.getPanelParent();
        // With _bDrawAllFrame set, the area test uses the chart frame's valid area; otherwise it
        // uses this panel's valid area. A point outside the chosen area is never a hit.
        if (_bDrawAllFrame) { //모든차트에 그리기가 활성화 된 상태인지
            if (frmChart.GetValidTrendArea().contains(point.x, point.y) == false) { //지표에 그리기 영역 또는 픽쳐영역이 아닐때
                return nHitType; //히트 종료
            }
        } else {
            if (_techToolPanel.GetValidTrendArea().contains(point.x, point.y) == false) { //지표에 그리기 영역 또는 픽쳐영역이 아닐때
                return nHitType; //히트 종료
            }
        }

        if (_arrDrawedLineList.size() == 0) { //그려진 선이 없을때는 히트종료
            return nHitType;
        }

        if (_statusType == 2) { //생성중일때는 히트종료
            return nHitType;
        }

        // Posts are tested with a 12 dp tolerance through MathUtil.PointInPoint, in placement
        // order. Where posts overlap, the earlier post wins.
        int nPtThickness = CZUtil.PixelFromDP(12);
        Point point0 = PostInfo2Point((PostInfo) _arrPostInfoList.get(0));
        Point point1 = PostInfo2Point((PostInfo) _arrPostInfoList.get(1));
        Point point2 = PostInfo2Point((PostInfo) _arrPostInfoList.get(2));

        if (MathUtil.PointInPoint(point0, nPtThickness, point)) { //접점1버튼에 있을 때
            return 902;
        }
        if (MathUtil.PointInPoint(point1, nPtThickness, point)) { //접점2버튼에 있을 때
            return 903;
        }
        if (MathUtil.PointInPoint(point2, nPtThickness, point)) {//접점3버튼에 있을 때
            return 904;
        }

        if (_SelectedPostIndex >= 0) {
            PostInfo postInfo = (PostInfo) _arrPostInfoList.get(_SelectedPostIndex);
            Point nodePos = PostInfo2Point(postInfo);
            // A square _nDraggerSize wide, centred on the selected post. Its 920 result can still
            // be replaced by 901 if the point also lies on a segment.
            Rect dragRt = new Rect(nodePos.x - (_nDraggerSize / 2), nodePos.y - (_nDraggerSize / 2), nodePos.x + (_nDraggerSize / 2), nodePos.y + (_nDraggerSize / 2));
            if (dragRt.contains(point.x, point.y)) {
                nHitType = 920; //선 히트가 우선함
            }
        }

        // Segment hits are tested only for the four multi-segment tool types. For any other type
        // the result stays 0 or 920 at this point.
        if (_trendToolType == 55 || _trendToolType == 66 || _trendToolType == 74 || _trendToolType == 80) {
            for (int n = 0; n < _arrDrawedLineList.size(); n++) //모든 Trend Line 개수별로
            {
                TrendLineInfo trendLine = (TrendLineInfo) _arrDrawedLineList.get(n);
                if (MathUtil.PtInLine(point, trendLine.startPoint, trendLine.endPoint)) {
                    return 901;
                }
            }
        }

        return nHitType;
    }
}
