/*
 * Lets the user place a single text label on the chart and then move it, anchored at one post
 * stored as an x index and y value at index 0 of each list. _statusType drives the mouse handlers.
 * In state 2 the anchor follows the pointer, a press fixes it and opens the text edit field, and
 * release moves to state 3, selected. In state 3 a press that hits the tool saves the old post and
 * enters state 4, where moves shift the anchor, and release returns to 3. DoPaint draws the text
 * and stores its bounding box in the single TrendLineInfo, which DoHitTest reads, so hit testing
 * follows the last paint.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Every method works on element 0 of _arrPostInfoList, _oldPostInfoList and _arrDrawedLineList, so
 * each list must hold an entry before any event or paint arrives.
 */
class ToolTrendText extends ToolTrend {
	
	/**
	 * The constructor adds exactly one line record, one post and one backup post. That fixes the
	 * index-0 layout the rest of the class relies on.
	 */
	ToolTrendText(FrmIndicator techToolPanel, int techToolId, int selectedPostIndex) {
		super(techToolPanel, techToolId, selectedPostIndex);
		
		// This record is not drawn as a line; DoPaint overwrites its endpoints with the text's
		// bounding box for hit testing.
		TrendLineInfo trendLineInfo = new TrendLineInfo();
		trendLineInfo.lineStyle = Types.LINESTYLE_LINE;
		trendLineInfo.lineWidth = 1;

		_arrDrawedLineList.add(trendLineInfo);

		
		// 텍스트 시작위치를 위한 PostInfo객체 생성
		PostInfo newPostInfo = new PostInfo(-1, Double.MIN_VALUE);
		_arrPostInfoList.add(newPostInfo);
		
		// post가 이동했을때의 위치기록용으로 PostInfo 객체 생성
		PostInfo oldPostInfo = new PostInfo(-1, Double.MIN_VALUE);
		_oldPostInfoList.add(oldPostInfo);
	}
	
	void DestroyObject() {
		super.DestroyObject();
	}
	
	/**
	 * Does nothing for text, though DoMouseMove still calls it before DoCalcu.
	 */
	void RestoreDrawed() {
	}
	
	void DoCalcu() {
		super.DoCalcu();
	}
	
	/**
	 * Returns HITTEST_NONE outside the valid area or while placing. Otherwise the post wins first,
	 * then the text box, then the dragger; a dragger hit is only remembered so that a text box hit
	 * can override it.
	 */
	int DoHitTest(Point ptHit) {
		SMTChartFrm smartChartFrm = (SMTChartFrm) _techToolPanel.getPanelParent();
		
		if(_bDrawAllFrame) {
			// 전체영역
			if(smartChartFrm.GetValidTrendArea().contains(ptHit.x, ptHit.y) == false) {
				return Types.HITTEST_NONE;
			}
		}
		else {
			// 각 Panel내 영역
			if(_techToolPanel.GetValidTrendArea().contains(ptHit.x, ptHit.y) == false) {
				return Types.HITTEST_NONE;
			}
		}
		
		// 위치 지정 중(2)에는 HitTest하지 않는다
		if(_statusType == 2) {
			return Types.HITTEST_NONE;
		}
		
		// 1. Post에 대해서만 HitTest
		int iPostSize = CZUtil.PixelFromDP(Types.HITTEST_TRENDTOOL_MARGIN);
		
		Point hitPoint = new Point();
		
		hitPoint = PostInfo2Point(_arrPostInfoList.get(0));
		if(MathUtil.PointInPoint(hitPoint, iPostSize, ptHit)) {
			return Types.TOOLHIT_POST1;
		}
		
		// 2. 선택된 Post에 대한 Dragger의 HitTest (TrendLine 객체의 HitTest가 우선한다)
		int iReturnTohit = Types.HITTEST_NONE;
		// The dragger is a square of _nDraggerSize centred on the selected post; post (100,50)
		// with size 20 gives (90,40)-(110,60).
		if(_SelectedPostIndex >= 0) {
			hitPoint = PostInfo2Point(_arrPostInfoList.get(_SelectedPostIndex));
			int iDraggerLeft = hitPoint.x - _nDraggerSize/2;
			int iDraggerTop = hitPoint.y - _nDraggerSize/2;
			Rect rectDragger = new Rect(iDraggerLeft, iDraggerTop, iDraggerLeft + _nDraggerSize, iDraggerTop + _nDraggerSize);
			if(rectDragger.contains(ptHit.x, ptHit.y)) {
				iReturnTohit = Types.TOOLHIT_DRAGGER;
			}
		}
		
		// 3. TrendLine에 대한 HitTest 
		TrendLineInfo trendLineinfo = _arrDrawedLineList.get(0);
		Rect lineRect = new Rect();		
		// Padding the stored box by iPostSize, box (100,38)-(140,50) with 12 px becomes
		// (88,26)-(152,62).
		lineRect.left = trendLineinfo.startPoint.x - iPostSize;
		lineRect.top = trendLineinfo.startPoint.y - iPostSize;
		
		lineRect.right = trendLineinfo.endPoint.x + iPostSize;
		lineRect.bottom = trendLineinfo.endPoint.y + iPostSize;
		if(lineRect.contains(ptHit.x, ptHit.y) ) {
			return Types.TOOLHIT_DRAWED_LINE;
		}
		
		return iReturnTohit;
	}
	
	void DoMouseDown(boolean bLeftClicked, Point pt) {	
		super.DoMouseDown(bLeftClicked, pt);
		
		SMTChartFrm smartChartFrm = (SMTChartFrm) _techToolPanel.getPanelParent();
		//* Text시작위치 설정
		if(_statusType == 2) {
			// The pressed pixel becomes the anchor, with the magnet applied to y. DoCalcu runs
			// before the anchor is turned back into a pixel, so the edit field opens at the
			// snapped position.
			int ixIndex = smartChartFrm.GetXIndex((int)pt.x);
			double dYValue =  _techToolPanel.GetYValue(_techToolId, (int)pt.y);
			
			PostInfo curPost = _arrPostInfoList.get(0);
			
			curPost._xIndex = ixIndex;
			curPost._yValue = GetMagnetYValue(curPost._xIndex, dYValue);
			
			DoCalcu();
			
			Point startingPoint = new Point();
			startingPoint = PostInfo2Point(curPost);
			// The edit field starts empty in a 150x60 px rectangle whose top-left corner is the
			// anchor.
			smartChartFrm.StartEditTextField("", new Rect(startingPoint.x, startingPoint.y, startingPoint.x+150, startingPoint.y+60));
		}
		
		// 선택된 상태(3)에서 Drag 시작
		else if (_statusType == 3) {
			
			// A press that misses leaves state 3 unchanged, so no drag begins.
			int iToolHitTest = DoHitTest(pt);
			if(iToolHitTest!=Types.HITTEST_NONE) {
				_dragHitType = iToolHitTest;

				// 1. Dragging작업을(Post위치 조작) 하기 전 단계
				_statusType = 1;
				
				// 2. 이후 마우스이벤트를 기다린다 (마우스 Drag, 마우스 업 받기위해)
				_statusType = 4;

				// 3. Dragging시작시 정보 기록(클릭 시작점)
				//    다음차례 MouseMove오면 기록했던 시작점 이용해서 움직인 간격 만큼 이동
				_dragStartPoint.set(pt.x, pt.y);

				int iToolHitTypeTrueValue = iToolHitTest;
				// Any dragger code is mapped to the selected post's code; index 0 gives 0 + 902 =
				// TOOLHIT_POST1.
				if(_dragHitType == Types.TOOLHIT_DRAGGER || _dragHitType == Types.TOOLHIT_DRAGGER_OPEN
						|| _dragHitType == Types.TOOLHIT_DRAGGER_HIGH || _dragHitType == Types.TOOLHIT_DRAGGER_LOW
						|| _dragHitType == Types.TOOLHIT_DRAGGER_CLOSE) {
					iToolHitTypeTrueValue = _SelectedPostIndex + Types.TOOLHIT_POST1;
				}

				if(iToolHitTypeTrueValue == Types.TOOLHIT_POST1) {
					Point ptPost1stAsPoint = PostInfo2Point(_arrPostInfoList.get(0));

					// Dragger 좌표 내부에서 Dragging된 위치를 전달하기 위함
					_dragStartIntervalWidth = _dragStartPoint.x - ptPost1stAsPoint.x;
					_dragStartIntervalHeight = _dragStartPoint.y - ptPost1stAsPoint.y;
				}

				// Post이동전 정보를 백업해놓는다.
				PostInfo curPostInfo = _arrPostInfoList.get(0);
				PostInfo oldPostInfo = _oldPostInfoList.get(0);

				oldPostInfo._xIndex = curPostInfo._xIndex;
				oldPostInfo._yValue = curPostInfo._yValue; 
				
			}
		}
		
	}
	
	void DoMouseWheel(Point point) {
		
	}
	
	void DoMouseDblClick(Point point) {}
	
	void DoMouseMove(Point pt) {
		SMTChartFrm smartChartFrm = (SMTChartFrm) _techToolPanel.getPanelParent();
		if(_statusType == 2) {
			PostInfo post1st = _arrPostInfoList.get(0);

			int ixIndex = smartChartFrm.GetXIndex((int)pt.x);
			// A negative x index from GetXIndex is ignored, so the anchor stays put when the
			// pointer leaves the data range.
			if(ixIndex >= 0) {
				post1st._xIndex = ixIndex;
				post1st._yValue = _techToolPanel.GetYValue(_techToolId, (int)pt.y);			
			}
		}
		else if (_statusType == 4) {
			int iNowHitTest = _dragHitType;

			// Dragger를 잡은 경우 선택된 Post를 잡은 것으로 처리한다.
			if(_dragHitType == Types.TOOLHIT_DRAGGER || _dragHitType == Types.TOOLHIT_DRAGGER_OPEN
					|| _dragHitType == Types.TOOLHIT_DRAGGER_HIGH || _dragHitType == Types.TOOLHIT_DRAGGER_LOW
					|| _dragHitType == Types.TOOLHIT_DRAGGER_CLOSE) {
				iNowHitTest = _SelectedPostIndex + Types.TOOLHIT_POST1;
			}

			if(iNowHitTest==Types.TOOLHIT_DRAWED_LINE) {
				// Drag시작점과의 상대거리 계산
				int iGapWidthBetweenNowAndStartPoint = _dragStartPoint.x - (int)pt.x;
				int iGapHeightBetweenNowAndStartPoint = _dragStartPoint.y - (int)pt.y;

				// 이동전 Post 기준으로 상대거리만큼 이동한다.
				TechIndicator techIndicator = smartChartFrm.GetIndicator(_techToolId);
				boolean bReverseScale = _techToolPanel.IsReverseScaleIndicator(techIndicator);
				OffsetPost(_arrPostInfoList.get(0), _oldPostInfoList.get(0), iGapWidthBetweenNowAndStartPoint, iGapHeightBetweenNowAndStartPoint, bReverseScale);
			}
			else if (iNowHitTest == Types.TOOLHIT_POST1) {
				// Subtracting the grab offset places the anchor where it was relative to the
				// finger: finger (130,80) with offset (10,5) gives (120,75).
				Point ptPost1st = new Point(((int)pt.x)-_dragStartIntervalWidth, ((int)pt.y)-_dragStartIntervalHeight);
				PostInfo curPost = _arrPostInfoList.get(0);

				// X위치설정
				int ixIndex = smartChartFrm.GetXIndex((int)ptPost1st.x);
				if(ixIndex >= 0) {
					curPost._xIndex = ixIndex;

					// Y위치 설정(Magnet적용)
					double dMagnetYValue = _techToolPanel.GetYValue(_techToolId, (int)ptPost1st.y);

					dMagnetYValue = GetMagnetYValue(curPost._xIndex, dMagnetYValue);

					curPost._yValue = dMagnetYValue;
				}
			}
		}
		
		// The recalculation runs after every move, whatever the state.
		RestoreDrawed();
		DoCalcu();
		
	}
	
	void DoMouseUp(boolean bLeftClicked, Point point) {
		super.DoMouseUp(bLeftClicked, point);
		// Finishing placement marks the tool selected; ending a drag clears _dragHitType so the
		// next move in state 3 does nothing.
		if (_statusType == 2) {
			_statusType = 3;
			_isSelected = true;
		}
		else if (_statusType == 4) {
			_statusType = 3;
			_dragHitType = Types.HITTEST_NONE;
		}
		DoCalcu();
	}
	
	void DoPaint(Canvas canvas) {
		// 현재Post위치 계산
		DoCalcu();
		
		// 공통 그리기 처리
		super.DoPaint(canvas);

		SMTChartFrm smartChartFrm = (SMTChartFrm) _techToolPanel.getPanelParent();

		
		// 라인정보가 비었는지 체크한다.
		if(_arrDrawedLineList.size() == 0) {
			return;
		}
		
		// 상태가 1이면 그리지 않는다
		if(1 == _statusType) {
			return;
		}
		
		// 텍스트 위치
		Point point =  PostInfo2Point(_arrPostInfoList.get(0));
			
		// 선택된 경우 Post 마크 그리기
		if(_isSelected){
			DrawIndicatorUtil.DrawPostMark(canvas, point);
		}

		// 그리기 Setting
		smartChartFrm._etcPaint.setAntiAlias(true);
		smartChartFrm._etcPaint.setColor(_ucLineColor);
		smartChartFrm._etcPaint.setStrokeWidth(CZUtil.PixelFromDP(_nLineWidth));
		smartChartFrm._etcPaint.setStyle(Paint.Style.FILL);
		Rect LabelTxtRc = new Rect(); 
		// The bounds are relative to the baseline origin, so top is negative for text above the
		// baseline.
		smartChartFrm._etcPaint.getTextBounds(m_strText.toString(), 0, m_strText.length(), LabelTxtRc);
		
		// 실제 그리기
		smartChartFrm._etcPaint.setStrokeWidth(0.0f);
		smartChartFrm._etcPaint.setStyle(Paint.Style.FILL);
		// The anchor is the left end of the baseline, so the text sits above and to the right of
		// the post mark.
		canvas.drawText(m_strText.toString(), point.x, point.y, smartChartFrm._etcPaint);
		
		TrendLineInfo trendLineInfo = _arrDrawedLineList.get(0); 
		// The text box is stored for DoHitTest, so hit testing follows the last paint. Example:
		// anchor (100,50), bounds (0,-12)-(40,0) gives (100,38)-(140,50).
		trendLineInfo.startPoint = new Point(point.x+LabelTxtRc.left, point.y+LabelTxtRc.top);
		// 텍스트 영역을 HitTest용 라인정보로 세팅
		trendLineInfo.endPoint = new Point(point.x+LabelTxtRc.right, point.y+LabelTxtRc.bottom);
	}
}
