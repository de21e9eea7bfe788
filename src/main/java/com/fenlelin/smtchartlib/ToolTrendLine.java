/*
 * Computes, hit-tests and paints a chart drawing tool defined by two posts, with its shape picked
 * by _trendToolType: plain and extended lines, horizontal or vertical pairs, fans, arcs, angle and
 * period lines, a candle count, divided bands, Fibonacci levels and a regression channel. The
 * constructor sizes the segment lists for the type and creates the two posts in _arrPostInfoList,
 * plus two snapshot posts in _oldPostInfoList. Touch handlers move the posts in chart terms, as an
 * x index and a y value. DoCalcu turns the posts into pixel segments in _arrDrawedLineList and
 * _arrDrawedDummyLineList, and DoMouseMove, DoMouseUp and DoPaint rerun it. DoHitTest and DoPaint
 * read those segments, so they rely on the last DoCalcu matching the current scroll and scale.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Vector;

/**
 * 추세선 도구.<br>
 * 추세선 종류(_trendToolType)별로 선 좌표 계산, 히트 테스트, 그리기를 처리한다.
 */

class ToolTrendLine extends ToolTrend	
{

	/**
	 * When true, the two posts act as generic grab handles: DoHitTest returns 902 or 903 near
	 * them, and DoPaint draws their marks while the tool is selected. The regression type 46 turns
	 * this off and draws its own marks at the ends of its centre line instead.
	 */
	boolean	_bAutoPostMark = true;

	/**
	 * Allocates one TrendLineInfo, with style and width 1, for every segment the type draws, so
	 * each index DoCalcu reads later already exists.
	 */
	ToolTrendLine(FrmIndicator techTapPanelInfo, int trendToolId, int trendToolType)
	{	
		super(techTapPanelInfo, trendToolId, trendToolType);
		
		//선 의 수
		int nLines = 1;
		// Dummy segments are guide lines that DoPaint draws dashed, and only for the fan types 40,
		// 61 and 71. Every other type leaves this list empty.
		int nDummyLines = 0;
		
		// The counts must cover the highest segment index each DoCalcu case reads, for example 7
		// for type 70 and 9 segments plus 12 guides for types 61 and 71. A type not listed gets a
		// single segment, which is all the default DoCalcu case fills.
		switch (_trendToolType)
		{
		// The vertical and horizontal pair types use three segments: one full-height or full-width
		// line through each post, plus the connector between the posts.
		case 23:		//횡선
		case 25:		//수직선
		case 41:
		case 44:		nLines = 3; break;
		// Three segments form a centre line and two parallel lines. Clearing the auto post mark
		// leaves handle drawing and grabbing to the type-46 code paths.
		case 46:		_bAutoPostMark = false; nLines = 3; break;	//선형회귀추세
		// Five rays run from the left post: one to the box corner, two to the one-third and
		// two-thirds points of the box side, and two to points on the other box side. Eight dashed
		// guides draw the box and its division lines.
		case 40:		nLines = 5; nDummyLines = 8; break;
		case 43:		nLines = 2; break;
		case 50:		nLines = 4; break;
		case 51:
		case 72:		nLines = 5; break;
		case 61:
		// Nine rays run to the corner and to four division points on each of two box sides. The 12
		// guides are the four box edges plus four horizontal and four vertical division lines.
		case 71:		nLines = 9; nDummyLines = 12; break;
		case 70:		nLines = 7; break;
		default:		nLines = 1; break;
		}
		
		
		// These two flags are base-class fields. Here only the vertical pair (25) and the
		// horizontal pair (23) set them.
		if(25==_trendToolType)
			_bShowTimeOnlyOfPost = true;

		if(23==_trendToolType)
			_bShowValueOnlyOfPost = true;

		// With _bDrawAllFrame set, DoHitTest accepts touches in the whole chart's valid area
		// rather than only this panel's. Type 42 needs this because its lines run from the top of
		// the first panel to the bottom of the last.
		if(25 == _trendToolType || 42 == _trendToolType)
			_bDrawAllFrame = true;
		
		
		for(int ii = 0; ii < nLines; ii++)
		{
			TrendLineInfo drawLineInfo = new TrendLineInfo();
			drawLineInfo.lineStyle = 1;						
			drawLineInfo.lineWidth = 1;
			this._arrDrawedLineList.add(drawLineInfo);
		}

		// DoCalcu replaces the points of the main segments with new Point objects. Dummy segments
		// are instead updated in place with Point.set, so their points must already exist from
		// here on.
		for(int ii = 0; ii < nDummyLines; ii++)
		{
			TrendLineInfo drawedLineInfo = new TrendLineInfo();
			drawedLineInfo.lineStyle = 1;
			drawedLineInfo.lineWidth = 1;
			drawedLineInfo.startPoint = new Point(0,0);
			drawedLineInfo.endPoint = new Point(0,0);
			this._arrDrawedDummyLineList.add(drawedLineInfo);
		}
			
		// Exactly two posts are created. DoCalcu, DoHitTest and DoPaint read indexes 0 and 1
		// without a size check. The x index -1 is below every valid index, and the candle-count
		// code in DoCalcu and DoPaint skips its counting while either post has a negative x index.
		PostInfo postInfo = new PostInfo(-1,Double.MIN_VALUE);
		this._arrPostInfoList.add(postInfo);
		postInfo  = new PostInfo(-1,Double.MIN_VALUE);
		this._arrPostInfoList.add(postInfo);
		
		// _oldPostInfoList holds a copy of both posts taken in DoMouseDown. A body drag (901)
		// offsets from this copy, so the displacement is measured from the press and does not add
		// up across move events.
		postInfo  = new PostInfo(-1,Double.MIN_VALUE);
		this._oldPostInfoList.add(postInfo);
		postInfo  = new PostInfo(-1,Double.MIN_VALUE);
		this._oldPostInfoList.add(postInfo);
		
	}
		
	/**
	 * Converts the two posts into pixel segments for the current tool type. Most cases start from
	 * the posts' screen positions via PostInfo2Point. The band, Fibonacci-retracement and
	 * regression cases work on y values and map each level through GetYPoint. The first and last
	 * child panels are fetched up front because the period line (42) spans all panels.
	 */
	@Override
	void DoCalcu() 
	{				
		super.DoCalcu();
		SMTChartFrm chartFrm = (SMTChartFrm)this._techToolPanel.getPanelParent();
		FrmIndicator topPanelInfo = (FrmIndicator)chartFrm._arrPanelChild.get(0);
		FrmIndicator bottomPanelInfo = (FrmIndicator)chartFrm._arrPanelChild.get(chartFrm._arrPanelChild.size()-1);
		
		//추세선 좌표 계산		
		switch(_trendToolType)
		{		   
		// Each post gets a full-height line inside this panel's inner rect, and the third segment
		// joins the two posts directly, reusing the Point objects that PostInfo2Point returned.
		case 25://수직선
			{
				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);		
				TrendLineInfo lineInfo2 = this._arrDrawedLineList.get(1);	

				TrendLineInfo lineInfo3 = this._arrDrawedLineList.get(2);	

				Point point1 = PostInfo2Point(this._arrPostInfoList.get(0));
				Point point2 = PostInfo2Point(this._arrPostInfoList.get(1));

				lineInfo1.startPoint = new Point(point1.x, CZUtil.CZRectTop(_techToolPanel._innerRect));
				lineInfo1.endPoint = new Point(point1.x, CZUtil.CZRectBottom(_techToolPanel._innerRect));

				lineInfo2.startPoint =  new Point(point2.x, CZUtil.CZRectTop(_techToolPanel._innerRect));
				lineInfo2.endPoint = new Point(point2.x, CZUtil.CZRectBottom(_techToolPanel._innerRect));

				lineInfo3.startPoint = point1;
				lineInfo3.endPoint  = point2;
			}	
			break;
		// This mirrors the vertical pair: each post gets a full-width line at its y across the
		// inner rect, and the third segment connects the posts.
		case 23:	//횡선
			{
				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);	
				TrendLineInfo lineInfo2 = this._arrDrawedLineList.get(1);	
				
				TrendLineInfo lineInfo3 = this._arrDrawedLineList.get(2);	
				
				Point point1 = PostInfo2Point(this._arrPostInfoList.get(0));
				Point point2 = PostInfo2Point(this._arrPostInfoList.get(1));

				
				lineInfo1.startPoint = new Point(CZUtil.CZRectLeft(_techToolPanel._innerRect), point1.y);
				lineInfo1.endPoint = new Point(CZUtil.CZRectRight(_techToolPanel._innerRect), point1.y);
				
				lineInfo2.startPoint = new Point(CZUtil.CZRectLeft(_techToolPanel._innerRect), point2.y);
				lineInfo2.endPoint = new Point(CZUtil.CZRectRight(_techToolPanel._innerRect),  point2.y);
				
				lineInfo3.startPoint = point1;
				lineInfo3.endPoint  = point2;
			}
			break;
		// Splits the value range between the posts into three equal bands and draws four
		// horizontal lines upward from the lower value. With post values 100 and 130, dVDiffer is
		// 10 and the lines sit at 100, 110, 120 and 130.
		case 50:	//3등분 수평선
			{
				PostInfo postInfo1 = this._arrPostInfoList.get(0);
				PostInfo postInfo2 = this._arrPostInfoList.get(1);

				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);	
				TrendLineInfo lineInfo2 = this._arrDrawedLineList.get(1);	
				TrendLineInfo lineInfo3 = this._arrDrawedLineList.get(2);	
				TrendLineInfo lineInfo4 = this._arrDrawedLineList.get(3);	
				
				double dVDiffer = Math.abs(postInfo1._yValue - postInfo2._yValue)/3;
			
				double dMinValue = Math.min(postInfo1._yValue, postInfo2._yValue);
				// Taking the min and max of the x indexes makes the lines run left to right even
				// when the second post lies left of the first.
				int nLeft = chartFrm.GetXPoint(Math.min(postInfo1._xIndex, postInfo2._xIndex));
				int nRight = chartFrm.GetXPoint(Math.max(postInfo1._xIndex, postInfo2._xIndex));
							
				lineInfo1.startPoint = new Point(nLeft, this._techToolPanel.GetYPoint(this._techToolId, dMinValue));
				lineInfo1.endPoint = new Point(nRight, lineInfo1.startPoint.y);

				lineInfo2.startPoint = new Point(nLeft, this._techToolPanel.GetYPoint(this._techToolId, dMinValue + dVDiffer ));
				lineInfo2.endPoint = new Point(nRight,lineInfo2.startPoint.y);

				lineInfo3.startPoint = new Point(nLeft, this._techToolPanel.GetYPoint(this._techToolId, dMinValue + 2 * dVDiffer));
				lineInfo3.endPoint = new Point(nRight, lineInfo3.startPoint.y);

				lineInfo4.startPoint = new Point(nLeft, this._techToolPanel.GetYPoint(this._techToolId, dMinValue + dVDiffer * 3));
				lineInfo4.endPoint = new Point(nRight, lineInfo4.startPoint.y);
			}
			break;
		// Same construction as case 50 with four bands and five lines. Posts at 140 and 100 give a
		// step of 10 and lines at 100, 110, 120, 130 and 140.
		case 51:	//4등분 수평선
			{
				PostInfo postInfo1 = this._arrPostInfoList.get(0);	
				PostInfo postInfo2 = this._arrPostInfoList.get(1);

				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);	
				TrendLineInfo lineInfo2 = this._arrDrawedLineList.get(1);	
				TrendLineInfo lineInfo3 = this._arrDrawedLineList.get(2);	
				TrendLineInfo lineInfo4 = this._arrDrawedLineList.get(3);
				TrendLineInfo lineInfo5 = this._arrDrawedLineList.get(4);
				
				double dValueDiffer = Math.abs(postInfo1._yValue-postInfo2._yValue)/4;
				
				double dGapValue = Math.min(postInfo1._yValue, postInfo2._yValue);
				int nLeft = chartFrm.GetXPoint(Math.min(postInfo1._xIndex, postInfo2._xIndex));
				int nRight = chartFrm.GetXPoint(Math.max(postInfo1._xIndex, postInfo2._xIndex));

				lineInfo1.startPoint = new Point(nLeft, this._techToolPanel.GetYPoint(this._techToolId, dGapValue));
				lineInfo1.endPoint = new Point(nRight, lineInfo1.startPoint.y);

				lineInfo2.startPoint = new Point(nLeft, this._techToolPanel.GetYPoint(this._techToolId, dGapValue + dValueDiffer));
				lineInfo2.endPoint = new Point(nRight, lineInfo2.startPoint.y);

				lineInfo3.startPoint = new Point(nLeft, this._techToolPanel.GetYPoint(this._techToolId, dGapValue + dValueDiffer * 2));
				lineInfo3.endPoint = new Point(nRight, lineInfo3.startPoint.y);
				
				lineInfo4.startPoint = new Point(nLeft, this._techToolPanel.GetYPoint(this._techToolId, dGapValue + dValueDiffer * 3));
				lineInfo4.endPoint = new Point(nRight, lineInfo4.startPoint.y);
				
				lineInfo5.startPoint = new Point(nLeft, this._techToolPanel.GetYPoint(this._techToolId, dGapValue + dValueDiffer * 4));
				lineInfo5.endPoint = new Point(nRight, lineInfo5.startPoint.y);
			}
			break;
		// CalcRegression fills a RectF from line data 3 of the indicator named "OHLC", over the
		// posts' x range. Its left, right and top fields are then read as the start value, the end
		// value and the offset for the outer lines. If no such indicator exists, the segments keep
		// whatever coordinates they had before.
		case 46:	//선형회귀추세
			{
				Double dStar = Double.MIN_VALUE;
				Double dEnd = Double.MIN_VALUE;
				Double dGapValue = Double.MIN_VALUE;
				
				TechIndicator techIndi_OHLC = chartFrm.GetIndicatorByName("OHLC");
				
				if (techIndi_OHLC != null)
				{	
					RectF rect = new RectF();
					
					PostInfo postInfo1 = this._arrPostInfoList.get(0);		
					PostInfo postInfo2 = this._arrPostInfoList.get(1);
					
					CZUtil.CalcRegression(techIndi_OHLC.GetLineData(3), postInfo1._xIndex,  postInfo2._xIndex, rect);
					
					
					dStar = (double)rect.left;	//시작값
			
					dEnd = (double)rect.right;	//끝값
					
					dGapValue = (double)rect.top;
					
					TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);
					TrendLineInfo lineInfo2 = this._arrDrawedLineList.get(1);
					TrendLineInfo lineInfo3 = this._arrDrawedLineList.get(2);
					
					
					int nLeft = chartFrm.GetXPoint(postInfo1._xIndex);
					int nRight =  chartFrm.GetXPoint(postInfo2._xIndex);
				
					// The posts are overwritten with the regression values. After every
					// recalculation the posts sit on the centre line, not at the touched values.
					postInfo1._yValue = dStar;
					postInfo2._yValue = dEnd;
					
					
					int top = this._techToolPanel.GetYPoint(this._techToolId, dStar);
					lineInfo1.startPoint = new Point(nLeft, top);
					
					top = this._techToolPanel.GetYPoint(this._techToolId, dEnd);
					lineInfo1.endPoint = new Point(nRight, top);
					// The value ends are stored beside the pixels because DoPaint's value labels
					// for this type format dStartYValue and dEndYValue of segments 1 and 2.
					lineInfo1.dStartYValue = dStar;
					lineInfo1.dEndYValue = dEnd;
					
					// Segment 1 lies dGapValue below the centre line and segment 2 lies dGapValue
					// above it, in value terms. For example, start 100, end 120 and offset 5 give
					// 95 to 115 and 105 to 125.
					top = this._techToolPanel.GetYPoint(this._techToolId, dStar - dGapValue);
					lineInfo2.startPoint = new Point(nLeft, top);
					
					top = this._techToolPanel.GetYPoint(this._techToolId, dEnd - dGapValue);
					lineInfo2.endPoint = new Point(nRight, top);
					lineInfo2.dStartYValue = dStar - dGapValue;
					lineInfo2.dEndYValue = dEnd - dGapValue;
					
					top = this._techToolPanel.GetYPoint(this._techToolId, dStar + dGapValue);
					lineInfo3.startPoint = new Point( nLeft,  top );
					
					top = this._techToolPanel.GetYPoint(this._techToolId, dEnd + dGapValue);
					lineInfo3.endPoint = new Point(nRight,  top);	
					lineInfo3.dStartYValue = dStar + dGapValue;
					lineInfo3.dEndYValue = dEnd + dGapValue;					
				}			
			}
			break; 
		// Builds a ray from the first post through the second, cut off at the panel's inner rect.
		// A vertical pair runs straight to the bottom or top edge, depending on which way the
		// second post lies.
		case 60:	//첫 포스트에서 두번째 포스트 방향으로 연장
			{
				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);
				Point point1 = PostInfo2Point(this._arrPostInfoList.get(0));
				Point point2 = PostInfo2Point(this._arrPostInfoList.get(1));
				
				// Identical posts leave a zero-length segment and leave the switch early, before
				// any slope is computed.
				if(point1.x == point2.x && point1.y == point2.y)
				{
					lineInfo1.startPoint = point1;
					lineInfo1.endPoint = point2;
					break;
				}
				
				Point pointEnd;
				if(point1.x == point2.x && point1.y < point2.y)
				{
					pointEnd = new Point(point2.x, CZUtil.CZRectBottom(_techToolPanel._innerRect));
				}
				else if(point1.x == point2.x && point1.y > point2.y)
				{
					pointEnd = new Point(point2.x, CZUtil.CZRectTop(_techToolPanel._innerRect));
				}
				else if(point2.x < point1.x)
				{
					// The ray heads left here. cDYStart is where the line meets the left edge. If
					// that is at or above the top edge, or below the bottom edge, the ray instead
					// ends where it crosses that horizontal edge. The crossing's x is
					// GetEquationX's result taken as a positive distance left of the first post.
					int cDYStart = point1.y + (int)MathUtil.GetEquationX(point1.x - CZUtil.CZRectLeft(_techToolPanel._innerRect), point2.y - point1.y, point1.x - point2.x);
					if(cDYStart <= CZUtil.CZRectTop(_techToolPanel._innerRect))
					{
						int cDXStart = point1.x - 
								(int)Math.abs(MathUtil.GetEquationX(CZUtil.CZRectTop(_techToolPanel._innerRect) - point1.y, point1.x - point2.x, point1.y - point2.y));
						pointEnd = new Point(cDXStart, CZUtil.CZRectTop(_techToolPanel._innerRect));
					}
					else if(cDYStart > CZUtil.CZRectBottom(_techToolPanel._innerRect))
					{
						int cDXStart = point1.x - 
								(int)Math.abs(MathUtil.GetEquationX(CZUtil.CZRectBottom(_techToolPanel._innerRect) - point1.y, point1.x - point2.x, point1.y - point2.y));
						pointEnd = new Point(cDXStart, CZUtil.CZRectBottom(_techToolPanel._innerRect));
					}
					else
					{
						pointEnd = new Point(CZUtil.CZRectLeft(_techToolPanel._innerRect), cDYStart);
					}
				}
				else
				{
					// The ray heads right here. The clipping is the same as the leftward branch,
					// testing the right edge first and then the top or bottom edge.
					int cDYEnd = point1.y + (int)MathUtil.GetEquationX(CZUtil.CZRectRight(_techToolPanel._innerRect) - point1.x, point2.y - point1.y, point2.x - point1.x);
					if(cDYEnd <= CZUtil.CZRectTop(_techToolPanel._innerRect))
					{
						int cDXEnd = point1.x + 
								(int)Math.abs(MathUtil.GetEquationX(CZUtil.CZRectTop(_techToolPanel._innerRect) - point1.y, point2.x - point1.x, point2.y - point1.y));
						pointEnd = new Point(cDXEnd, CZUtil.CZRectTop(_techToolPanel._innerRect));
					}
					else if(cDYEnd > CZUtil.CZRectBottom(_techToolPanel._innerRect))
					{
						int cDXEnd = point1.x + 
								(int)Math.abs(MathUtil.GetEquationX(CZUtil.CZRectBottom(_techToolPanel._innerRect) - point1.y, point2.x - point1.x, point2.y - point1.y));
						pointEnd = new Point(cDXEnd, CZUtil.CZRectBottom(_techToolPanel._innerRect));
					}
					else
					{
						pointEnd = new Point(CZUtil.CZRectRight(_techToolPanel._innerRect), cDYEnd);
					}
				}
				lineInfo1.startPoint = point1;
				lineInfo1.endPoint = pointEnd;
			}
			break;
		// Draws a fan from the left post. Rays go to the corner of the box the posts span, to
		// points at 1/2, 1/3, 1/4 and 1/8 of the height measured from the right post's y along the
		// right side, and to points at the same fractions of the width left of the right post
		// along its horizontal side. Each ray is extended to the panel edge by SetRightExtendLine,
		// and the dummy lines draw the box and its division lines.
		case 61:	//1/2, 1/3, 1/4, 1/8 팬
			{
				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);	
				TrendLineInfo lineInfo2 = this._arrDrawedLineList.get(1);	
				TrendLineInfo lineInfo3 = this._arrDrawedLineList.get(2);	
				TrendLineInfo lineInfo4 = this._arrDrawedLineList.get(3);	
				TrendLineInfo lineInfo5 = this._arrDrawedLineList.get(4);
				TrendLineInfo lineInfo6 = this._arrDrawedLineList.get(5);
				TrendLineInfo lineInfo7 = this._arrDrawedLineList.get(6);
				TrendLineInfo lineInfo8 = this._arrDrawedLineList.get(7);
				TrendLineInfo lineInfo9 = this._arrDrawedLineList.get(8);
								
				TrendLineInfo dummyInfo1 = this._arrDrawedDummyLineList.get(0);
				TrendLineInfo dummyInfo2 = this._arrDrawedDummyLineList.get(1);	
				TrendLineInfo dummyInfo3 = this._arrDrawedDummyLineList.get(2);	
				TrendLineInfo dummyInfo4 = this._arrDrawedDummyLineList.get(3);	
				TrendLineInfo dummyInfo5 = this._arrDrawedDummyLineList.get(4);
				TrendLineInfo dummyInfo6 = this._arrDrawedDummyLineList.get(5);	
				TrendLineInfo dummyInfo7 = this._arrDrawedDummyLineList.get(6);	
				TrendLineInfo dummyInfo8 = this._arrDrawedDummyLineList.get(7);	
				TrendLineInfo dummyInfo9 = this._arrDrawedDummyLineList.get(8);	
				TrendLineInfo dummyInfo10 = this._arrDrawedDummyLineList.get(9);	
				TrendLineInfo dummyInfo11 = this._arrDrawedDummyLineList.get(10);	
				TrendLineInfo dummyInfo12 = this._arrDrawedDummyLineList.get(11);	
				
				
				Point point1 = PostInfo2Point(this._arrPostInfoList.get(0));
				Point point2 = PostInfo2Point(this._arrPostInfoList.get(1));
				
				// The posts are ordered only by x, so the left post may be the higher one. Because
				// nHeight keeps its sign, right post y minus nHeight/k always lands between the
				// two posts' y values.
				Point point_left_bottom = point1;
				Point point_right_top = point2;
				
				if(point1.x > point2.x)
				{	
					point_left_bottom = point2;
					point_right_top = point1;
				}
				
				dummyInfo1.startPoint.set(point_left_bottom.x, point_left_bottom.y);
				dummyInfo1.endPoint.set(point_right_top.x, point_left_bottom.y);

				dummyInfo6.startPoint.set(point_left_bottom.x, point_right_top.y);
				dummyInfo6.endPoint.set(point_right_top.x,  point_right_top.y);
				
				dummyInfo7.startPoint.set(point_left_bottom.x, point_left_bottom.y);
				dummyInfo7.endPoint.set(point_left_bottom.x, point_right_top.y);

				dummyInfo12.startPoint.set(point_right_top.x, point_left_bottom.y);
				dummyInfo12.endPoint.set(point_right_top.x, point_right_top.y);
				
				SetRightExtendLine(lineInfo5, point_left_bottom, point_right_top);
				
				Point point_temp;
				
				// A single Point is reused for every division point. In the first group only its y
				// changes, and in the second group only its x changes.
				point_temp = new Point();									
				point_temp.x = point_right_top.x;
				// Worked example: a left post at (10,200) and a right post at (100,110) give
				// nHeight -90 and nWidth 90. Integer division truncates -90/4 and -90/8 to -22 and
				// -11, so the right-side points fall at y 155, 140, 132 and 121 and the top-side
				// points at x 55, 70, 78 and 89.
				int nHeight = point_right_top.y - point_left_bottom.y;
				int nWidth = point_right_top.x - point_left_bottom.x;
				
				point_temp.y = point_right_top.y - nHeight/2;
				dummyInfo2.startPoint.set(point_left_bottom.x, point_temp.y);
				dummyInfo2.endPoint.set(point_right_top.x, point_temp.y);
				SetRightExtendLine(lineInfo1, point_left_bottom, point_temp);
				
				point_temp.y = point_right_top.y - nHeight/3;
				dummyInfo3.startPoint.set(point_left_bottom.x, point_temp.y);
				dummyInfo3.endPoint.set(point_right_top.x, point_temp.y);
				SetRightExtendLine(lineInfo2, point_left_bottom, point_temp);
				
				point_temp.y = point_right_top.y - nHeight/4;
				dummyInfo4.startPoint.set(point_left_bottom.x, point_temp.y);
				dummyInfo4.endPoint.set(point_right_top.x, point_temp.y);
				SetRightExtendLine(lineInfo3, point_left_bottom, point_temp);
				
				point_temp.y = point_right_top.y - nHeight/8;
				dummyInfo5.startPoint.set(point_left_bottom.x, point_temp.y);
				dummyInfo5.endPoint.set(point_right_top.x, point_temp.y);
				SetRightExtendLine(lineInfo4, point_left_bottom, point_temp);
				
				// y is reset so the width-division points lie on the horizontal line through the
				// right post.
				point_temp.y = point_right_top.y;
				//-----------------------------
				point_temp.x = point_right_top.x - nWidth/2;
				dummyInfo8.startPoint.set(point_temp.x, point_right_top.y);
				dummyInfo8.endPoint.set(point_temp.x, point_left_bottom.y);
				SetRightExtendLine(lineInfo6, point_left_bottom, point_temp);

				point_temp.x = point_right_top.x - nWidth/3;
				dummyInfo9.startPoint.set(point_temp.x, point_right_top.y);
				dummyInfo9.endPoint.set(point_temp.x, point_left_bottom.y);
				SetRightExtendLine(lineInfo7, point_left_bottom, point_temp);

				point_temp.x = point_right_top.x - nWidth/4;
				dummyInfo10.startPoint.set(point_temp.x, point_right_top.y);
				dummyInfo10.endPoint.set(point_temp.x, point_left_bottom.y);
				SetRightExtendLine(lineInfo8, point_left_bottom, point_temp);
				
				point_temp.x = point_right_top.x - nWidth/8;
				dummyInfo11.startPoint.set(point_temp.x, point_right_top.y);
				dummyInfo11.endPoint.set(point_temp.x, point_left_bottom.y);
				SetRightExtendLine(lineInfo9, point_left_bottom, point_temp);
			}
			break;
		// Keeps the rightmost post as the start and extends the line left, past the other post, to
		// the inner rect's left edge, or to the top or bottom edge if the line leaves through it
		// first. Identical and vertical posts are handled as in case 60, before any swap.
		case 11:	//왼쪽 연장선
			{
				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);
				Point point1 = PostInfo2Point(this._arrPostInfoList.get(0));
				Point point2 = PostInfo2Point(this._arrPostInfoList.get(1));
				
				if(point1.x == point2.x && point1.y == point2.y)
				{
					lineInfo1.startPoint = point1;
					lineInfo1.endPoint = point2;
					break;
				}
				if(point1.x == point2.x && point1.y < point2.y)
				{
					lineInfo1.startPoint = point1;
					lineInfo1.endPoint = new Point(point2.x, CZUtil.CZRectBottom(_techToolPanel._innerRect));
				}
				else if(point1.x == point2.x && point1.y > point2.y)
				{
					lineInfo1.startPoint = point1;
					lineInfo1.endPoint = new Point(point2.x, CZUtil.CZRectTop(_techToolPanel._innerRect));
				}
				else
				{
					//point1 이 오른쪽 점이 되도록 한다.
					if(point1.x < point2.x)
					{
						Point pointTemp = point2;
						point2 = point1;
						point1 = pointTemp;
					}
					int cDYStart = point1.y + (int)MathUtil.GetEquationX(point1.x - CZUtil.CZRectLeft(_techToolPanel._innerRect), point2.y - point1.y, point1.x - point2.x);
					lineInfo1.startPoint = point1;
					if(cDYStart <= CZUtil.CZRectTop(_techToolPanel._innerRect))
					{
						int cDXStart = point1.x - 
								(int)Math.abs(MathUtil.GetEquationX(CZUtil.CZRectTop(_techToolPanel._innerRect) - point1.y, point1.x - point2.x, point1.y - point2.y));
						lineInfo1.endPoint = new Point(cDXStart, CZUtil.CZRectTop(_techToolPanel._innerRect));
					}
					else if(cDYStart > CZUtil.CZRectBottom(_techToolPanel._innerRect))
					{
						int cDXStart = point1.x - 
								(int)Math.abs(MathUtil.GetEquationX(CZUtil.CZRectBottom(_techToolPanel._innerRect) - point1.y, point1.x - point2.x, point1.y - point2.y));
						lineInfo1.endPoint = new Point(cDXStart, CZUtil.CZRectBottom(_techToolPanel._innerRect));
					}
					else
					{
						lineInfo1.endPoint = new Point(CZUtil.CZRectLeft(_techToolPanel._innerRect), cDYStart);
					}
				}
			}
			break;
		// Mirror image of the left extension: the leftmost post becomes the start, and the line is
		// extended right to the right edge, or to the top or bottom crossing.
		case 12:	//오른쪽 연장선
			{
				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);
				Point point1 = PostInfo2Point(this._arrPostInfoList.get(0));
				Point point2 = PostInfo2Point(this._arrPostInfoList.get(1));
				
				if(point1.x == point2.x && point1.y == point2.y)
				{
					lineInfo1.startPoint = point1;
					lineInfo1.endPoint = point2;
					break;
				}
				if(point1.x == point2.x && point1.y < point2.y)
				{
					lineInfo1.startPoint = point1;
					lineInfo1.endPoint = new Point(point2.x, CZUtil.CZRectBottom(_techToolPanel._innerRect));
				}
				else if(point1.x == point2.x && point1.y > point2.y)
				{
					lineInfo1.startPoint = point1;
					lineInfo1.endPoint = new Point(point2.x, CZUtil.CZRectTop(_techToolPanel._innerRect));
				}
				else
				{
					//point1 이 왼쪽 점이 되도록 한다.
					if(point1.x > point2.x)
					{
						Point pointTemp = point2;
						point2 = point1;
						point1 = pointTemp;
					}
					int cDYEnd = point1.y + (int)MathUtil.GetEquationX(CZUtil.CZRectRight(_techToolPanel._innerRect) - point1.x, point2.y - point1.y, point2.x - point1.x);
					lineInfo1.startPoint = point1;
					if(cDYEnd <= CZUtil.CZRectTop(_techToolPanel._innerRect))
					{
						int cDXEnd = point1.x + 
								(int)Math.abs(MathUtil.GetEquationX(CZUtil.CZRectTop(_techToolPanel._innerRect) - point1.y, point2.x - point1.x, point2.y - point1.y));
						lineInfo1.endPoint = new Point(cDXEnd, CZUtil.CZRectTop(_techToolPanel._innerRect));
					}
					else if(cDYEnd > CZUtil.CZRectBottom(_techToolPanel._innerRect))
					{
						int cDXEnd = point1.x + 
								(int)Math.abs(MathUtil.GetEquationX(CZUtil.CZRectBottom(_techToolPanel._innerRect) - point1.y, point2.x - point1.x, point2.y - point1.y));
						lineInfo1.endPoint = new Point(cDXEnd, CZUtil.CZRectBottom(_techToolPanel._innerRect));
					}
					else
					{
						lineInfo1.endPoint = new Point(CZUtil.CZRectRight(_techToolPanel._innerRect), cDYEnd);
					}
				}
			}
			break;
		// Both ends are clipped independently from the first post, giving a segment that crosses
		// the whole panel. Equal y is tested first, so two identical posts produce a full-width
		// horizontal line. Equal x with different y produces a full-height line.
		case 13:	//양쪽 연장선
			{
				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);
				Point point1 = PostInfo2Point(this._arrPostInfoList.get(0));
				Point point2 = PostInfo2Point(this._arrPostInfoList.get(1));
				
				if(point1.y == point2.y)
				{
					lineInfo1.startPoint = new Point(CZUtil.CZRectLeft(_techToolPanel._innerRect), point1.y);
					lineInfo1.endPoint = new Point(CZUtil.CZRectRight(_techToolPanel._innerRect), point1.y);
					break;
				}
				if(point1.x == point2.x)
				{
					lineInfo1.startPoint = new Point(point1.x, CZUtil.CZRectTop(_techToolPanel._innerRect));
					lineInfo1.endPoint = new Point(point1.x, CZUtil.CZRectBottom(_techToolPanel._innerRect));
					break;
				}
				
				// The left end uses the same clipping as the left extension, without swapping the
				// posts. Both ends are derived from point1 and the slope toward point2.
				int cDYStart = point1.y + (int)MathUtil.GetEquationX(point1.x - CZUtil.CZRectLeft(_techToolPanel._innerRect), point2.y - point1.y, point1.x - point2.x);
				Point pointA;
				if(cDYStart <= CZUtil.CZRectTop(_techToolPanel._innerRect))
				{
					int cDXStart = point1.x - 
							(int)Math.abs(MathUtil.GetEquationX(CZUtil.CZRectTop(_techToolPanel._innerRect) - point1.y, point1.x - point2.x, point1.y - point2.y));
					pointA = new Point(cDXStart, CZUtil.CZRectTop(_techToolPanel._innerRect));
				}
				else if(cDYStart > CZUtil.CZRectBottom(_techToolPanel._innerRect))
				{
					int cDXStart = point1.x - 
							(int)Math.abs(MathUtil.GetEquationX(CZUtil.CZRectBottom(_techToolPanel._innerRect) - point1.y, point1.x - point2.x, point1.y - point2.y));
					pointA = new Point(cDXStart, CZUtil.CZRectBottom(_techToolPanel._innerRect));
				}
				else
				{
					pointA = new Point(CZUtil.CZRectLeft(_techToolPanel._innerRect), cDYStart);
				}
				lineInfo1.startPoint = pointA;
				
				int cDYEnd = point1.y + (int)MathUtil.GetEquationX(CZUtil.CZRectRight(_techToolPanel._innerRect) - point1.x, point2.y - point1.y, point2.x - point1.x);
				if(cDYEnd <= CZUtil.CZRectTop(_techToolPanel._innerRect))
				{
					int cDXEnd = point1.x + 
							(int)Math.abs(MathUtil.GetEquationX(CZUtil.CZRectTop(_techToolPanel._innerRect) - point1.y, point2.x - point1.x, point2.y - point1.y));
					lineInfo1.endPoint = new Point(cDXEnd, CZUtil.CZRectTop(_techToolPanel._innerRect));
				}
				else if(cDYEnd > CZUtil.CZRectBottom(_techToolPanel._innerRect))
				{
					int cDXEnd = point1.x + 
							(int)Math.abs(MathUtil.GetEquationX(CZUtil.CZRectBottom(_techToolPanel._innerRect) - point1.y, point2.x - point1.x, point2.y - point1.y));
					lineInfo1.endPoint = new Point(cDXEnd, CZUtil.CZRectBottom(_techToolPanel._innerRect));
				}
				else
				{
					lineInfo1.endPoint = new Point(CZUtil.CZRectRight(_techToolPanel._innerRect), cDYEnd);
				}
			}
			break;
		// A fan like case 61, but in thirds. Rays go to the right post's corner, to points 1/3 and
		// 2/3 of the height from the right post along its vertical side, and to points 2/3 and 1/3
		// of the width left of it. The fractions are applied in double and then truncated, so a
		// height of -90 gives y offsets of 29 and 59 pixels rather than 30 and 60.
		case 40:	//1/3, 2/3 팬
			{
				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);	
				TrendLineInfo lineInfo2 = this._arrDrawedLineList.get(1);	
				TrendLineInfo lineInfo3 = this._arrDrawedLineList.get(2);	
				TrendLineInfo lineInfo4 = this._arrDrawedLineList.get(3);	
				TrendLineInfo lineInfo5 = this._arrDrawedLineList.get(4);
								
				TrendLineInfo dummyInfo1 = this._arrDrawedDummyLineList.get(0);
				TrendLineInfo dummyInfo2 = this._arrDrawedDummyLineList.get(1);	
				TrendLineInfo dummyInfo3 = this._arrDrawedDummyLineList.get(2);	
				TrendLineInfo dummyInfo4 = this._arrDrawedDummyLineList.get(3);	
				TrendLineInfo dummyInfo5 = this._arrDrawedDummyLineList.get(4);
				TrendLineInfo dummyInfo6 = this._arrDrawedDummyLineList.get(5);	
				TrendLineInfo dummyInfo7 = this._arrDrawedDummyLineList.get(6);	
				TrendLineInfo dummyInfo8 = this._arrDrawedDummyLineList.get(7);	
				
				Point point1 = PostInfo2Point(this._arrPostInfoList.get(0));
				Point point2 = PostInfo2Point(this._arrPostInfoList.get(1));
				
				Point point_left_bottom = point1;
				Point point_right_top = point2;
				
				if(point1.x > point2.x)
				{	
					point_left_bottom = point2;
					point_right_top = point1;
				}
				
				dummyInfo1.startPoint.set(point_left_bottom.x, point_left_bottom.y);
				dummyInfo1.endPoint.set(point_right_top.x, point_left_bottom.y);

				dummyInfo4.startPoint.set(point_left_bottom.x, point_right_top.y);
				dummyInfo4.endPoint.set(point_right_top.x,  point_right_top.y);
				
				dummyInfo5.startPoint.set(point_left_bottom.x, point_left_bottom.y);
				dummyInfo5.endPoint.set(point_left_bottom.x, point_right_top.y);

				dummyInfo8.startPoint.set(point_right_top.x, point_left_bottom.y);
				dummyInfo8.endPoint.set(point_right_top.x, point_right_top.y);
				
				SetRightExtendLine(lineInfo3, point_left_bottom, point_right_top);
				
				Point point_temp = new Point();									
				point_temp.x = point_right_top.x;
				double dHeight = point_right_top.y - point_left_bottom.y;
				double dWidth = point_right_top.x - point_left_bottom.x;
				
				point_temp.y = (int)(point_right_top.y - dHeight * 0.333333);
				dummyInfo2.startPoint.set(point_left_bottom.x, point_temp.y);
				dummyInfo2.endPoint.set(point_right_top.x, point_temp.y);
				SetRightExtendLine(lineInfo1, point_left_bottom, point_temp);
				
				point_temp.y = (int)(point_right_top.y - dHeight * 0.666666);
				dummyInfo3.startPoint.set(point_left_bottom.x, point_temp.y);
				dummyInfo3.endPoint.set(point_right_top.x, point_temp.y);
				SetRightExtendLine(lineInfo2, point_left_bottom, point_temp);
				
				point_temp.y = point_right_top.y;
				point_temp.x = (int)(point_right_top.x - dWidth * 0.666666);
				dummyInfo6.startPoint.set(point_temp.x, point_right_top.y);
				dummyInfo6.endPoint.set(point_temp.x, point_left_bottom.y);
				SetRightExtendLine(lineInfo4, point_left_bottom, point_temp);

				point_temp.x = (int)(point_right_top.x - dWidth * 0.333333);
				dummyInfo7.startPoint.set(point_temp.x, point_right_top.y);
				dummyInfo7.endPoint.set(point_temp.x, point_left_bottom.y);
				SetRightExtendLine(lineInfo5, point_left_bottom, point_temp);
			}
			break;
		// Segment 0 joins the posts. Segments 1 and 2 are horizontal diameters centred on the
		// first post, with half-lengths of 1/3 and 2/3 of GetAbsDiffer for the two posts, and
		// DoPaint draws a half circle on each. With a GetAbsDiffer result of 90 and a first post
		// at x 100, the 1/3 diameter runs from 70 to 129, because 0.333333 gives 29.99997 before
		// truncation.
		case 41:	//1/3, 2/3 원호
			{
				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);	
				TrendLineInfo lineInfo2 = this._arrDrawedLineList.get(1);	
				TrendLineInfo lineInfo3 = this._arrDrawedLineList.get(2);	
				
				Point point1 = PostInfo2Point(this._arrPostInfoList.get(0));
				Point point2 = PostInfo2Point(this._arrPostInfoList.get(1));
				
				lineInfo1.startPoint = point1;
				lineInfo1.endPoint = point2;
				
				double dLineHeight = MathUtil.GetAbsDiffer(point1.x, point1.y, point2.x, point2.y);
				
				double dOneThird = 0.333333 * dLineHeight;
				lineInfo2.startPoint = new Point((int)(point1.x - dOneThird), point1.y);
				lineInfo2.endPoint = new Point((int)(point1.x + dOneThird), point1.y);
				
				double dTwoThird = dLineHeight * 0.666666;
				lineInfo3.startPoint = new Point((int)(point1.x - dTwoThird), point1.y);
				lineInfo3.endPoint = new Point((int)(point1.x + dTwoThird), point1.y);
			}
			break;
		// Only the line through the first post is stored, from the top of the first panel's full
		// rect to the bottom of the last panel's inner rect. The repeated lines at multiples of
		// the post spacing are computed again in DoHitTest and DoPaint.
		case 42:	//주기선
			{
				Point point1 = PostInfo2Point(this._arrPostInfoList.get(0));
				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);
				lineInfo1.startPoint = new Point(point1.x, CZUtil.CZRectTop(topPanelInfo._rectPanel));
				lineInfo1.endPoint = new Point(point1.x, CZUtil.CZRectBottom(bottomPanelInfo._innerRect));
			}
			break;
		// Segment 0 joins the posts. Segment 1 runs horizontally right from the first post with
		// the same GetAbsDiffer length and serves as the reference side for the angle that DoPaint
		// measures.
		case 43:	//각도선
			{
				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);	
				TrendLineInfo lineInfo2 = this._arrDrawedLineList.get(1);	
				
				Point point1 = PostInfo2Point(this._arrPostInfoList.get(0));
				Point point2 = PostInfo2Point(this._arrPostInfoList.get(1));
				
				lineInfo1.startPoint = point1;
				lineInfo1.endPoint = point2;
				
				double dDiffer = MathUtil.GetAbsDiffer(point1.x, point1.y, point2.x, point2.y);
				lineInfo2.startPoint = new Point(point1.x, point1.y);
				lineInfo2.endPoint = new Point((int)(point1.x + dDiffer), point1.y);
			}
			break;
		// First builds a three-segment bracket from the raw post pixels. When the indicator and
		// both x indexes are valid, it rebuilds the bracket as a horizontal line at the second
		// post's y between the posts, with zero-length end ticks. Each tick is then stretched to
		// the high or low of the candle at its end.
		case 44:	//봉 개수
			{
				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);	
				TrendLineInfo lineInfo2 = this._arrDrawedLineList.get(1);	
				TrendLineInfo lineInfo3 = this._arrDrawedLineList.get(2);	
				
				PostInfo postInfo1 = this._arrPostInfoList.get(0);
				PostInfo postInfo2 = this._arrPostInfoList.get(1);
				
				Point point1 = PostInfo2Point(postInfo1);
				Point point2 = PostInfo2Point(postInfo2);
				
				lineInfo1.startPoint = new Point(point1.x, point1.y);
				lineInfo1.endPoint = new Point(point1.x, point2.y);
				
				lineInfo2.startPoint = new Point(point1.x, point2.y);
				lineInfo2.endPoint = new Point(point2.x, point2.y);
				
				lineInfo3.startPoint = new Point(point2.x, point1.y);
				lineInfo3.endPoint = new Point(point2.x, point2.y);
				
				TechIndicator techIdc = chartFrm.GetIndicator(this._techToolId);
				// Leaving here keeps the bracket built from the raw post pixels.
				if(techIdc == null || postInfo1._xIndex < 0 || postInfo2._xIndex < 0)
					break;
				
				EFPriceData data = chartFrm.GetPriceData(techIdc.m_nPriceId);
				int nEndIndex;
				int nStartIndex;
				// Post 0 always goes through GetX2DataIndexCNext and post 1 through
				// GetX2DataIndexCPrev. The results are named start or end according to which x
				// index is smaller.
				if(postInfo1._xIndex > postInfo2._xIndex)
				{
					nEndIndex = data.GetX2DataIndexCNext(postInfo1._xIndex);
					nStartIndex = data.GetX2DataIndexCPrev(postInfo2._xIndex);
					
					lineInfo1.startPoint = new Point(point2.x, point2.y);
					lineInfo1.endPoint = new Point(point1.x, point2.y);
					
					lineInfo2.startPoint = new Point(point2.x, point2.y);
					lineInfo2.endPoint = new Point(point2.x, point2.y);
					
					lineInfo3.startPoint = new Point(point1.x, point2.y);
					lineInfo3.endPoint = new Point(point1.x, point2.y);
				}
				else
				{
					nStartIndex = data.GetX2DataIndexCNext(postInfo1._xIndex);
					nEndIndex = data.GetX2DataIndexCPrev(postInfo2._xIndex);
					
					lineInfo1.startPoint = new Point(point1.x, point2.y);
					lineInfo1.endPoint = new Point(point2.x, point2.y);
					
					lineInfo2.startPoint = new Point(point1.x, point2.y);
					lineInfo2.endPoint = new Point(point1.x, point2.y);
					
					lineInfo3.startPoint = new Point(point2.x, point2.y);
					lineInfo3.endPoint = new Point(point2.x, point2.y);
				}
				
				// An Integer.MIN_VALUE from either conversion stops here, leaving the horizontal
				// line with zero-length end ticks.
				if(nStartIndex == Integer.MIN_VALUE || nEndIndex == Integer.MIN_VALUE)
					break;
				
				// For an OHLC indicator with nStartIndex inside the data, highData (line data 1)
				// and lowData (line data 2) are read at each end. A tick is stretched to the high
				// when the second post's value is above it, to the low when below, and stays
				// zero-length when the value is within range.
				if(techIdc.IsOHLCIndicator() && nStartIndex >= 0 && nStartIndex < data.GetDataSize())
				{
					Vector<Double> highData = techIdc.GetLineData(1);
					Vector<Double> lowData = techIdc.GetLineData(2);
					
					if(postInfo2._yValue > highData.get(nStartIndex).doubleValue())
						lineInfo2.endPoint = new Point(lineInfo2.endPoint.x, this._techToolPanel.GetYPoint(this._techToolId, highData.get(nStartIndex).doubleValue()));
					else if(postInfo2._yValue < lowData.get(nStartIndex).doubleValue())
						lineInfo2.endPoint = new Point(lineInfo2.endPoint.x, this._techToolPanel.GetYPoint(this._techToolId, lowData.get(nStartIndex).doubleValue()));
					
					if(postInfo2._yValue > highData.get(nEndIndex).doubleValue())
						lineInfo3.endPoint = new Point(lineInfo3.endPoint.x, this._techToolPanel.GetYPoint(this._techToolId, highData.get(nEndIndex).doubleValue()));
					else if(postInfo2._yValue < lowData.get(nEndIndex).doubleValue())
						lineInfo3.endPoint = new Point(lineInfo3.endPoint.x, this._techToolPanel.GetYPoint(this._techToolId, lowData.get(nEndIndex).doubleValue()));
				}
				else
				{
					// Used for other indicators, and for an OHLC indicator whose start index lies
					// outside the data. GetMinMax over a single index, read back through maxTemp
					// and minTemp, stands in for the high and low.
					techIdc.GetMinMax(nStartIndex, nStartIndex);
					Double dStartMax = techIdc.maxTemp;
					Double dStartMin = techIdc.minTemp;
					techIdc.GetMinMax(nEndIndex, nEndIndex);
					Double dEndMax = techIdc.maxTemp;
					Double dEndMin = techIdc.minTemp;
					
					lineInfo1.startPoint = new Point(Math.min(point1.x, point2.x), point2.y);
					
					if(postInfo2._yValue > dStartMax)
						lineInfo2.endPoint = new Point(lineInfo2.endPoint.x, this._techToolPanel.GetYPoint(this._techToolId, dStartMax));
					else if(postInfo2._yValue < dStartMin)
						lineInfo2.endPoint = new Point(lineInfo2.endPoint.x, this._techToolPanel.GetYPoint(this._techToolId, dStartMin));
					
					if(postInfo2._yValue > dEndMax)
						lineInfo3.endPoint = new Point(lineInfo3.endPoint.x, this._techToolPanel.GetYPoint(this._techToolId, dEndMax));
					else if(postInfo2._yValue < dEndMin)
						lineInfo3.endPoint = new Point(lineInfo3.endPoint.x, this._techToolPanel.GetYPoint(this._techToolId, dEndMin));
				}
			}
			break;
		// Let dVDiffer be post 2 minus post 1. The levels are post 2 minus 0.236, 0.382, 0.5 and
		// 0.618 of dVDiffer, plus lines at both post values and a diagonal from the first post to
		// the second. Posts at 100 and 200 put the levels at 176.4, 161.8, 150 and 138.2. Unlike
		// cases 50 and 51, nLeft and nRight follow post order.
		case 70:	//피보나치 되돌림
			{
				PostInfo postInfo1 = this._arrPostInfoList.get(0);
				PostInfo postInfo2 = this._arrPostInfoList.get(1);

				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);	
				TrendLineInfo lineInfo2 = this._arrDrawedLineList.get(1);	
				TrendLineInfo lineInfo3 = this._arrDrawedLineList.get(2);	
				TrendLineInfo lineInfo4 = this._arrDrawedLineList.get(3);	
				TrendLineInfo lineInfo5 = this._arrDrawedLineList.get(4);	
				TrendLineInfo lineInfo6 = this._arrDrawedLineList.get(5);	
				TrendLineInfo lineInfo7 = this._arrDrawedLineList.get(6);	
				
				double dVDiffer = postInfo2._yValue - postInfo1._yValue;
				
				int nLeft = chartFrm.GetXPoint(postInfo1._xIndex);
				int nRight = chartFrm.GetXPoint(postInfo2._xIndex);
				
				lineInfo1.startPoint = new Point(nLeft, this._techToolPanel.GetYPoint(this._techToolId, postInfo1._yValue));
				lineInfo1.endPoint = new Point(nRight, lineInfo1.startPoint.y);

				lineInfo2.startPoint = new Point(nLeft, this._techToolPanel.GetYPoint(this._techToolId, postInfo2._yValue - 0.236 * dVDiffer));
				lineInfo2.endPoint = new Point(nRight, lineInfo2.startPoint.y);

				lineInfo3.startPoint = new Point(nLeft, this._techToolPanel.GetYPoint(this._techToolId, postInfo2._yValue - 0.382 * dVDiffer));
				lineInfo3.endPoint = new Point(nRight, lineInfo3.startPoint.y);
				
				lineInfo4.startPoint = new Point(nLeft, this._techToolPanel.GetYPoint(this._techToolId, postInfo2._yValue - 0.5 * dVDiffer));
				lineInfo4.endPoint = new Point(nRight, lineInfo4.startPoint.y);
			
				lineInfo5.startPoint = new Point(nLeft, this._techToolPanel.GetYPoint(this._techToolId, postInfo2._yValue - dVDiffer * 0.618));
				lineInfo5.endPoint = new Point(nRight, lineInfo5.startPoint.y);
				
				lineInfo6.startPoint = new Point(nLeft, this._techToolPanel.GetYPoint(this._techToolId, postInfo2._yValue));
				lineInfo6.endPoint = new Point(nRight, lineInfo6.startPoint.y);
				
				lineInfo7.startPoint = new Point(nLeft, this._techToolPanel.GetYPoint(this._techToolId, postInfo1._yValue));
				lineInfo7.endPoint = new Point(nRight, this._techToolPanel.GetYPoint(this._techToolId, postInfo2._yValue));
			}
			break;
		// Same construction as the case-61 fan, with the ratios 0.618, 0.5, 0.382 and 0.236 in
		// place of 1/2, 1/3, 1/4 and 1/8, applied in double and truncated to int.
		case 71:	//피보나치 팬
			{
				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);	
				TrendLineInfo lineInfo2 = this._arrDrawedLineList.get(1);	
				TrendLineInfo lineInfo3 = this._arrDrawedLineList.get(2);	
				TrendLineInfo lineInfo4 = this._arrDrawedLineList.get(3);	
				TrendLineInfo lineInfo5 = this._arrDrawedLineList.get(4);
				TrendLineInfo lineInfo6 = this._arrDrawedLineList.get(5);
				TrendLineInfo lineInfo7 = this._arrDrawedLineList.get(6);
				TrendLineInfo lineInfo8 = this._arrDrawedLineList.get(7);
				TrendLineInfo lineInfo9 = this._arrDrawedLineList.get(8);
								
				TrendLineInfo dummyInfo1 = this._arrDrawedDummyLineList.get(0);
				TrendLineInfo dummyInfo2 = this._arrDrawedDummyLineList.get(1);	
				TrendLineInfo dummyInfo3 = this._arrDrawedDummyLineList.get(2);	
				TrendLineInfo dummyInfo4 = this._arrDrawedDummyLineList.get(3);	
				TrendLineInfo dummyInfo5 = this._arrDrawedDummyLineList.get(4);
				TrendLineInfo dummyInfo6 = this._arrDrawedDummyLineList.get(5);	
				TrendLineInfo dummyInfo7 = this._arrDrawedDummyLineList.get(6);	
				TrendLineInfo dummyInfo8 = this._arrDrawedDummyLineList.get(7);	
				TrendLineInfo dummyInfo9 = this._arrDrawedDummyLineList.get(8);	
				TrendLineInfo dummyInfo10 = this._arrDrawedDummyLineList.get(9);	
				TrendLineInfo dummyInfo11 = this._arrDrawedDummyLineList.get(10);	
				TrendLineInfo dummyInfo12 = this._arrDrawedDummyLineList.get(11);	
				
				Point point1 = PostInfo2Point(this._arrPostInfoList.get(0));
				Point point2 = PostInfo2Point(this._arrPostInfoList.get(1));
				
				Point point_left_bottom = point1;
				Point point_right_top = point2;
				
				if(point1.x > point2.x)
				{	
					point_left_bottom = point2;
					point_right_top = point1;
				}
				
				dummyInfo1.startPoint.set(point_left_bottom.x, point_left_bottom.y);
				dummyInfo1.endPoint.set(point_right_top.x, point_left_bottom.y);

				dummyInfo6.startPoint.set(point_left_bottom.x, point_right_top.y);
				dummyInfo6.endPoint.set(point_right_top.x,  point_right_top.y);
				
				dummyInfo7.startPoint.set(point_left_bottom.x, point_left_bottom.y);
				dummyInfo7.endPoint.set(point_left_bottom.x, point_right_top.y);

				dummyInfo12.startPoint.set(point_right_top.x, point_left_bottom.y);
				dummyInfo12.endPoint.set(point_right_top.x, point_right_top.y);
				
				SetRightExtendLine(lineInfo5, point_left_bottom, point_right_top);
				
				Point point_temp = new Point();									
				point_temp.x = point_right_top.x;
				double dHeight = point_right_top.y - point_left_bottom.y;
				double dWidth = point_right_top.x - point_left_bottom.x;
				
				point_temp.y = (int)(point_right_top.y - dHeight * 0.618);
				dummyInfo2.startPoint.set(point_left_bottom.x, point_temp.y);
				dummyInfo2.endPoint.set(point_right_top.x, point_temp.y);
				SetRightExtendLine(lineInfo1, point_left_bottom, point_temp);
				
				point_temp.y = (int)(point_right_top.y - dHeight * 0.5);
				dummyInfo3.startPoint.set(point_left_bottom.x, point_temp.y);
				dummyInfo3.endPoint.set(point_right_top.x, point_temp.y);
				SetRightExtendLine(lineInfo2, point_left_bottom, point_temp);
				
				point_temp.y = (int)(point_right_top.y - dHeight * 0.382);
				dummyInfo4.startPoint.set(point_left_bottom.x, point_temp.y);
				dummyInfo4.endPoint.set(point_right_top.x, point_temp.y);
				SetRightExtendLine(lineInfo3, point_left_bottom, point_temp);
				
				point_temp.y = (int)(point_right_top.y - dHeight * 0.236);
				dummyInfo5.startPoint.set(point_left_bottom.x, point_temp.y);
				dummyInfo5.endPoint.set(point_right_top.x, point_temp.y);
				SetRightExtendLine(lineInfo4, point_left_bottom, point_temp);
				
				point_temp.y = point_right_top.y;
				//-----------------------------
				point_temp.x = (int)(point_right_top.x - 0.618 * dWidth);
				dummyInfo8.startPoint.set(point_temp.x, point_right_top.y);
				dummyInfo8.endPoint.set(point_temp.x, point_left_bottom.y);
				SetRightExtendLine(lineInfo6, point_left_bottom, point_temp);

				point_temp.x = (int)(point_right_top.x - 0.5 * dWidth);
				dummyInfo9.startPoint.set(point_temp.x, point_right_top.y);
				dummyInfo9.endPoint.set(point_temp.x, point_left_bottom.y);
				SetRightExtendLine(lineInfo7, point_left_bottom, point_temp);

				point_temp.x = (int)(point_right_top.x - 0.382 * dWidth);
				dummyInfo10.startPoint.set(point_temp.x, point_right_top.y);
				dummyInfo10.endPoint.set(point_temp.x, point_left_bottom.y);
				SetRightExtendLine(lineInfo8, point_left_bottom, point_temp);
				
				point_temp.x = (int)(point_right_top.x - dWidth * 0.236);
				dummyInfo11.startPoint.set(point_temp.x, point_right_top.y);
				dummyInfo11.endPoint.set(point_temp.x, point_left_bottom.y);
				SetRightExtendLine(lineInfo9, point_left_bottom, point_temp);
			}
			break;
		// Works like case 41, with four diameters centred on the first post at 0.236, 0.382, 0.5
		// and 0.618 of GetAbsDiffer for the posts. A value of 100 gives half-widths of 23.6, 38.2,
		// 50 and 61.8 before truncation.
		case 72:// 피보나치 원호
		{
			TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);	
			TrendLineInfo lineInfo2 = this._arrDrawedLineList.get(1);	
			TrendLineInfo lineInfo3 = this._arrDrawedLineList.get(2);	
			TrendLineInfo lineInfo4 = this._arrDrawedLineList.get(3);	
			TrendLineInfo lineInfo5 = this._arrDrawedLineList.get(4);	
			
			Point point1 = PostInfo2Point(this._arrPostInfoList.get(0));
			Point point2 = PostInfo2Point(this._arrPostInfoList.get(1));

			lineInfo1.startPoint = point1;
			lineInfo1.endPoint = point2;
			
			double dLineHeight = MathUtil.GetAbsDiffer(point1.x, point1.y, point2.x, point2.y);
			
			double ttClementine,ttCantaloupe,ttLime,ttBlood;
			ttClementine =  0.236 * dLineHeight;
			ttCantaloupe = 0.382 * dLineHeight;
			ttLime =  0.500 * dLineHeight;
			ttBlood = dLineHeight * 0.618;
			
			lineInfo2.startPoint = new Point((int)(point1.x - ttClementine), point1.y);
			lineInfo2.endPoint = new Point((int)(point1.x + ttClementine), point1.y);
			
			lineInfo3.startPoint = new Point((int)(point1.x - ttCantaloupe), point1.y);
			lineInfo3.endPoint = new Point((int)(point1.x + ttCantaloupe), point1.y);

			lineInfo4.startPoint = new Point((int)(point1.x - ttLime), point1.y);
			lineInfo4.endPoint = new Point((int)(point1.x + ttLime), point1.y);
			
			lineInfo5.startPoint = new Point((int)(point1.x - ttBlood), point1.y);
			lineInfo5.endPoint = new Point((int)(point1.x + ttBlood), point1.y);
		}
			break;
		// Every other type, including 10, 30 and 31, gets one segment straight between the posts.
		// For 30 and 31, DoHitTest and DoPaint use this segment's ends as the box corners.
		default:
		{
				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);
				lineInfo1.startPoint = PostInfo2Point(this._arrPostInfoList.get(0));
				lineInfo1.endPoint = PostInfo2Point(this._arrPostInfoList.get(1));				   
				break;
		}
		}
	}

	/**
	 * Returns 0 for no hit, 902 or 903 near the first or second post, 920 inside the selected
	 * post's dragger square, and 901 on the tool body. The first match wins, so post handles take
	 * precedence over the body. DoMouseDown stores the result in _dragHitType, and DoMouseMove
	 * acts on it.
	 */
	@Override
	int DoHitTest(Point point)
	{
		SMTChartFrm chartFrm = (SMTChartFrm)this._techToolPanel.getPanelParent();
			
		if(this._bDrawAllFrame)
		{
			if(!chartFrm.GetValidTrendArea().contains(point.x, point.y))
				return 0;
		}
		else
		{	
			if(!this._techToolPanel.GetValidTrendArea().contains(point.x, point.y))
				return 0;
		}
		
		int nHitTest = 0;
		
		// With no segments there is nothing to test against, so 0 is returned.
		int size = this._arrDrawedLineList.size();
		if(size==0) 
			return nHitTest;
		
		TrendLineInfo drawedLineInfo1 = this._arrDrawedLineList.get(0);

		//첫번째 포스트영역에 있을때
		Point selectPoint =PostInfo2Point(this._arrPostInfoList.get(0));
		// slectPointWidth, 12 dp converted to pixels, is the grab size passed to PointInPoint
		// around each post. Both post checks are skipped when _bAutoPostMark is false.
		int slectPointWidth = CZUtil.PixelFromDP(12);
		
		if(this._bAutoPostMark && MathUtil.PointInPoint(selectPoint, slectPointWidth, point))
			return 902;
		selectPoint = PostInfo2Point(this._arrPostInfoList.get(1));
		
		if(this._bAutoPostMark && MathUtil.PointInPoint(selectPoint, slectPointWidth, point))
			return 903;
		
		//선택된 포스트의 드래거 영역
		if(this._SelectedPostIndex >= 0)
		{
			// Only while a post is selected (_SelectedPostIndex of 0 or more) is a square of side
			// _nDraggerSize centred on it tested. Because this runs after the post checks, it only
			// adds hits where the square reaches beyond them.
			selectPoint = PostInfo2Point(this._arrPostInfoList.get(this._SelectedPostIndex));
			Rect rt = new Rect(selectPoint.x - (this._nDraggerSize / 2), 
						selectPoint.y - (this._nDraggerSize / 2), 
						selectPoint.x + (this._nDraggerSize / 2), 
						selectPoint.y + (this._nDraggerSize / 2));
			if(rt.contains(point.x, point.y))
			{
				return 920; 
			}
		}

		FrmIndicator topPanelInfo = (FrmIndicator)chartFrm._arrPanelChild.get(0);
		FrmIndicator bottomPanelInfo = (FrmIndicator)chartFrm._arrPanelChild.get(chartFrm._arrPanelChild.size()-1);

		switch(this._trendToolType)
		{
			case 10:
			case 11:
			case 12:
			case 13:
			case 23:
			case 25:
			case 40:
			case 46:
			case 50:
			case 51:
			case 60:
			case 61:
			case 70:
			case 71:
			{	
				TrendLineInfo drawedLineInfo = this._arrDrawedLineList.get(0);
				if(MathUtil.PointInPoint(drawedLineInfo.startPoint, CZUtil.PixelFromDP(12), point))
					return 902;
				if(MathUtil.PointInPoint(drawedLineInfo.endPoint, CZUtil.PixelFromDP(12), point))
					return 903;
				
				for (int i = 0; i < this._arrDrawedLineList.size(); i++)
				{
					drawedLineInfo = this._arrDrawedLineList.get(i);
					if (MathUtil.PtInLine(point, drawedLineInfo.startPoint, drawedLineInfo.endPoint ) )
					{						
						return 901;
					}
				}
			}
			break;
			case 30:
			case 31:
				// The rectangle and the ellipse are hit anywhere inside the normalised box of
				// segment 0, not only on the outline.
				if(CZUtil.NormalRect(drawedLineInfo1.startPoint, drawedLineInfo1.endPoint).contains(point.x, point.y))
					return 901;
				break;
			case 41:
			case 72:
			{
				// Only segment 0, the line between the posts, is tested. The arcs themselves do
				// not register a touch.
				for (int i = 0; i < 1; i++)
				{
					TrendLineInfo drawedLineInfo = this._arrDrawedLineList.get(i);
					if (MathUtil.PtInLine(point, drawedLineInfo.startPoint, drawedLineInfo.endPoint ) )
					{	 
						nHitTest = 901;
						break;
					}
				}
				for (int i = 1; i < this._arrDrawedLineList.size(); i++)
				{
					TrendLineInfo drawedLineInfo = this._arrDrawedLineList.get(i);
				}
			}
			break;	
			case 42:
			{
				// The stored line through the first post is tested first, followed by the repeats
				// every xGap indexes to the left and right of it.
				for (int i = 0; i < this._arrDrawedLineList.size(); i++)
				{
					TrendLineInfo drawedLineInfo = this._arrDrawedLineList.get(i);
					if (MathUtil.PtInLine(point, drawedLineInfo.startPoint, drawedLineInfo.endPoint ) )
					{					
						return 901;
					}
				}
				PostInfo postInfo1, postInfo2;
				postInfo1 = this._arrPostInfoList.get(0);
				postInfo2 = this._arrPostInfoList.get(1);
				
				int maxCount = chartFrm._xManager.GetValidXCount();
				// max is the last visible index, clamped to the last valid x index. For example,
				// scroll position 100 and page size 50 give 149, which is clamped to 119 when only
				// 120 indexes are valid.
				int max = chartFrm.GetScrollPos() + chartFrm.GetScrollPageSize()-1;
				if(max>= maxCount)
					max = maxCount -1;
				int xGap = Math.abs(postInfo1._xIndex - postInfo2._xIndex);
				
				// Equal x indexes give xGap 0, which would never advance the loops, so the test
				// ends with 0 once the stored line has missed.
				if( xGap <= 0)
					return 0;
				
				// Repeats step left from the first post in xGap strides down to index 0, then
				// right while below max. A first post at 50 and a second at 60 test 40, 30, 20, 10
				// and 0, then 60, 70 and onward.
				for(int ii = postInfo1._xIndex - xGap ; ii >= 0 ; ii-=xGap)
				{
					int nX = chartFrm.GetXPoint(ii);
					if(MathUtil.PtInLine(point, new Point(nX, CZUtil.CZRectTop(topPanelInfo._rectPanel)), new Point(nX, CZUtil.CZRectBottom(bottomPanelInfo._innerRect))) )
					{
						nHitTest = 901;
						break;
					}
				}
				
				for(int ii = postInfo1._xIndex + xGap ; ii < max  ; ii+=xGap)
				{
					int nX = chartFrm.GetXPoint(ii);
					if(MathUtil.PtInLine(point, new Point(nX, CZUtil.CZRectTop(topPanelInfo._rectPanel)), 
							                    new Point(nX, CZUtil.CZRectBottom(bottomPanelInfo._innerRect))) )
					{
						return 901;
					}
				}
			}
			break;
			case 43:
			{	
				// Either segment counts as a hit. The angle arc and its text are not tested.
				for (int i = 0; i < this._arrDrawedLineList.size(); i++)
				{
					TrendLineInfo drawedLineInfo = this._arrDrawedLineList.get(i);
					if (MathUtil.PtInLine(point, drawedLineInfo.startPoint, drawedLineInfo.endPoint ) )
					{						
						nHitTest = 901;
						break;
					}
				}
		
				for (int i = 1; i < this._arrDrawedLineList.size(); i++)
				{
					TrendLineInfo drawedLineInfo = this._arrDrawedLineList.get(i);
				}
			}
			break;
			case 44:
			{	
				// Any of the three bracket segments counts as the body.
				for (int i = 0; i < this._arrDrawedLineList.size(); i++)
				{
					TrendLineInfo drawedLineInfo = this._arrDrawedLineList.get(i);
					if (MathUtil.PtInLine(point, drawedLineInfo.startPoint, drawedLineInfo.endPoint ) )
					{						
						return 901;
					}
				}
			}
			break;
		}	
		
		return nHitTest;
	}

	/**
	 * Double taps do nothing for this tool.
	 */
	@Override
	void DoMouseDblClick(Point point){}

	/**
	 * In _statusType 2, a press puts both posts at the touched x index and the magnet-adjusted
	 * value, so the tool starts with zero length and DoMouseMove then moves the second post. In
	 * _statusType 3, a press that hits the tool starts a drag in state 4. It records the hit, the
	 * press point, the pixel offset from a grabbed post and a snapshot of both posts.
	 */
	@Override
	void DoMouseDown(boolean bLButtonDown, Point point) 
	{
		super.DoMouseDown(bLButtonDown, point);					
		
		SMTChartFrm chartFrm = (SMTChartFrm)this._techToolPanel.getPanelParent();
		
		PostInfo postInfo1, postInfo2;
		if(this._statusType == 2)
		{					
			int nXIndex = chartFrm.GetXIndex(point.x);
			double nYValue = this._techToolPanel.GetYValue(this._techToolId, point.y);
			
			//PostMark 정의
			postInfo1 = this._arrPostInfoList.get(0);		
			postInfo1._xIndex = nXIndex;
			postInfo1._yValue = GetMagnetYValue(postInfo1._xIndex, nYValue);
			
			postInfo2 = this._arrPostInfoList.get(1);		
			postInfo2._xIndex = nXIndex;
			postInfo2._yValue = GetMagnetYValue(postInfo2._xIndex, nYValue);
			
			DoCalcu();			
		}
		else if ( this._statusType == 3 ) 
		{
			// A press that misses the tool leaves the state and the posts untouched.
			int hitTest = DoHitTest(point);	
			if (hitTest == 0)
				return;
			
			
			this._dragHitType = hitTest;
			this._statusType = 1;
			this._statusType = 4;

			this._dragStartPoint.set(point.x, point.y);
			
			// Dragger hits 920 to 924 are mapped to 902 plus the selected index, so a selected
			// index of 0 acts as a 902 grab and 1 as a 903 grab. Only the local hitTest changes,
			// because _dragHitType keeps the dragger code and DoMouseMove repeats the mapping.
			if(_dragHitType == 920
					|| _dragHitType == 921
					|| _dragHitType == 922
					|| _dragHitType == 923
					|| _dragHitType == 924
					)
			{
				hitTest = (902 + this._SelectedPostIndex);
			}		
			
			
			if(hitTest == 902)
			{
				postInfo1 = this._arrPostInfoList.get(0);	
				
				Point	dragPointStart = this.PostInfo2Point(postInfo1);
				
				// DoMouseMove subtracts this press-to-post pixel offset from each later touch, so
				// the grabbed post keeps its distance from the finger instead of jumping under it.
				// Pressing 5 px right of the post gives an interval width of 5.
				this._dragStartIntervalWidth = (int) (this._dragStartPoint.x - dragPointStart.x);
				this._dragStartIntervalHeight = (int) (this._dragStartPoint.y - dragPointStart.y);		
				
			}
			else if(hitTest == 903)
			{
				postInfo1 = this._arrPostInfoList.get(1);		

				Point	dragPointStart = this.PostInfo2Point(postInfo1);					
				this._dragStartIntervalWidth = (int) (this._dragStartPoint.x - dragPointStart.x);
				this._dragStartIntervalHeight =	(int) (this._dragStartPoint.y - dragPointStart.y);	
				
			}

			
			// The snapshot is taken for every hit type, although only a body drag (901) reads it.
			postInfo1 = this._arrPostInfoList.get(0);		
			postInfo2 = this._arrPostInfoList.get(1);		
			PostInfo oldpostInfo1 = this._oldPostInfoList.get(0);		
			PostInfo oldpostInfo2 = this._oldPostInfoList.get(1);		
			
			oldpostInfo1._xIndex = postInfo1._xIndex;
			oldpostInfo1._yValue = postInfo1._yValue;
			
			oldpostInfo2._xIndex = postInfo2._xIndex;
			oldpostInfo2._yValue = postInfo2._yValue;
			
		}
	}

	/**
	 * In state 2, only the second post follows the touch, without the magnet adjustment. In state
	 * 4, one post or both move, depending on _dragHitType. The recalculation at the end runs in
	 * every state.
	 */
	@Override
	void DoMouseMove(Point point) 
	{
		SMTChartFrm chartFrm = (SMTChartFrm)this._techToolPanel.getPanelParent();
		PostInfo postInfo;
		if (_statusType == 2)
		{
			//가변적 Point의 Y값을 마우스 포인트로 이동한다.
			//가변적 Point는 MouseDown 이벤트를 받게 되면, 정해진다.
			postInfo = this._arrPostInfoList.get(1);	
			
			// A touch whose x maps to a negative index leaves the post where it was.
			if(chartFrm.GetXIndex(point.x) >= 0)
			{
				postInfo._xIndex =  chartFrm.GetXIndex(point.x);
				postInfo._yValue = this._techToolPanel.GetYValue(this._techToolId, point.y);
			}
			
			// The candle-count tool keeps both posts on the same value so its horizontal line
			// stays level. The post drags below mirror whichever post moved in the same way.
			if(44 == this._trendToolType)
				this._arrPostInfoList.get(0)._yValue = postInfo._yValue;
		}
		else if ( this._statusType == 4 )
		{
			int hitType = this._dragHitType; 
						
			if(_dragHitType == 920
					|| _dragHitType == 921
					|| _dragHitType == 922
					|| _dragHitType == 923
					|| _dragHitType == 924
					)
			{
				hitType = (902 + this._SelectedPostIndex);
			}			
			
			// postPoint is where the grabbed post belongs: the touch point minus the offset
			// recorded at press time.
			Point postPoint = new Point( (int)(point.x - this._dragStartIntervalWidth), (int)(point.y - this._dragStartIntervalHeight));
			
			switch(hitType)
			{
			case 901:
				{
					// _xt and _yt are the press point minus the current point, so positive values
					// mean the finger moved left or up. Both posts are offset from the snapshot in
					// _oldPostInfoList, so repeated events do not compound. The scale direction of
					// the indicator is passed along.
					int _xt = this._dragStartPoint.x - point.x;
					int _yt = this._dragStartPoint.y - point.y;
			
					TechIndicator indi = chartFrm.GetIndicator(this._techToolId);
					boolean bReverseScale = this._techToolPanel.IsReverseScaleIndicator(indi);

					OffsetPost(this._arrPostInfoList.get(0), this._oldPostInfoList.get(0), _xt, _yt, bReverseScale);				
					OffsetPost(this._arrPostInfoList.get(1), this._oldPostInfoList.get(1), _xt, _yt, bReverseScale);	
				}
				break;						
							
			case 902:
				{
					// Post drags pass the value through GetMagnetYValue, as the initial press
					// does, but body drags do not.
					PostInfo techToolPostInfo = this._arrPostInfoList.get(0);
					if(chartFrm.GetXIndex(postPoint.x) >= 0)
					{
						techToolPostInfo._xIndex = chartFrm.GetXIndex(postPoint.x);
						techToolPostInfo._yValue = GetMagnetYValue(techToolPostInfo._xIndex, this._techToolPanel.GetYValue(this._techToolId, postPoint.y));
					}						
					if(44 == this._trendToolType)
						this._arrPostInfoList.get(1)._yValue = techToolPostInfo._yValue;
				}
				break;	
			case 903:
				{
					PostInfo techToolPostInfo = this._arrPostInfoList.get(1);
					if(chartFrm.GetXIndex(postPoint.x) >= 0 )
					{
						techToolPostInfo._xIndex = chartFrm.GetXIndex(postPoint.x);
						techToolPostInfo._yValue = GetMagnetYValue(techToolPostInfo._xIndex, this._techToolPanel.GetYValue(this._techToolId, postPoint.y));
					}				
					if(44 == this._trendToolType)
						this._arrPostInfoList.get(0)._yValue = techToolPostInfo._yValue;			
				}
				break;							
			default:
				break;
			}						
		}
		
		RestoreDrawed();	
	
		DoCalcu();
	}

	/**
	 * Releasing in state 2 moves to state 3 and selects the tool. Releasing in state 4 returns to
	 * state 3 and clears the drag hit. Both paths recalculate the segments.
	 */
	@Override
	void DoMouseUp(boolean bLButtonDown, Point point) 
	{
		super.DoMouseUp(bLButtonDown, point);

		if(this._statusType == 2)
		{
			this._statusType = 3;
			DoCalcu();
			this._isSelected = true;
		}
		//드래그 종료 시에는 _dragHitType 을 0으로 초기화한다.
		else if ( this._statusType == 4 )
		{
			this._statusType = 3;
			this._dragHitType = 0;			

			DoCalcu();
		}
	}

	/**
	 * Wheel events do nothing for this tool.
	 */
	@Override
	void DoMouseWheel(Point point) { }

	/**
	 * Recomputes the segments before drawing so they match the current scroll and scale. It then
	 * strokes them with the chart's shared _etcPaint and finally draws the post and value labels.
	 * The path effect is saved and restored around the shape switch, and the cases that change
	 * alpha or text alignment restore them, because the whole chart shares this Paint.
	 */
	@Override
	void DoPaint(Canvas canvas) 
	{		
		DoCalcu();
		
		super.DoPaint(canvas);	
				
		SMTChartFrm topmostChart = (SMTChartFrm)this._techToolPanel.getPanelParent();	
		FrmIndicator topPanelInfo = (FrmIndicator)topmostChart._arrPanelChild.get(0);
		FrmIndicator bottomPanelInfo = (FrmIndicator)topmostChart._arrPanelChild.get(topmostChart._arrPanelChild.size()-1);

		FontInfo fontSpec = topmostChart._etcFontSpec;
		
		// Nothing is drawn when there are no segments or while _statusType is 1.
		if (this._arrDrawedLineList.size() == 0 || 1 == this._statusType)
			return;
		
		Point postPoint1 = PostInfo2Point(this._arrPostInfoList.get(0));		
		Point postPoint2 = PostInfo2Point(this._arrPostInfoList.get(1));		
		
		//--------- draw draggers Point ---------------		  
		if (this._isSelected && this._bAutoPostMark)
		{
			// Post marks are drawn only for a selected tool that uses auto post marks.
			DrawIndicatorUtil.DrawPostMark(canvas, postPoint1 );
			DrawIndicatorUtil.DrawPostMark(canvas, postPoint2 );
		}
		   
		topmostChart._etcPaint.setAntiAlias( true );
		topmostChart._etcPaint.setColor(this._ucLineColor);
		topmostChart._etcPaint.setStrokeWidth(CZUtil.PixelFromDP(this._nLineWidth));				
		topmostChart._etcPaint.setStyle(Paint.Style.FILL_AND_STROKE);			

		// The number of valid x indexes clamps the last index for the period lines.
		int nRowData = topmostChart._xManager.GetValidXCount();
		
		TechIndicator techIdc = topmostChart.GetIndicator(this._techToolId);
		// The indicator and its price data feed the candle-count text and the value labels further
		// down.
		EFPriceData data = topmostChart.GetPriceData(techIdc.m_nPriceId);
		
		PathEffect backupPathEffect = topmostChart._etcPaint.getPathEffect();
		
		// Applies the tool's own line style. Guide lines and the period line switch to pattern 2
		// for a moment and then restore the effect that was in place before.
		CZUtil.SetDashPattern(topmostChart._etcPaint, this._nLineStyle);		
		
		switch(_trendToolType)
		{
			case 46:
			{
				// Draws marks at the centre line's ends, which coincide with the snapped posts,
				// and then strokes all three channel lines.
				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);
				if(this._isSelected)
				{
					DrawIndicatorUtil.DrawPostMark(canvas, lineInfo1.startPoint);
					DrawIndicatorUtil.DrawPostMark(canvas, lineInfo1.endPoint);
				}
				for (TrendLineInfo trendLineInfo : this._arrDrawedLineList)
				{
					Path path = new Path();
					path.moveTo(trendLineInfo.startPoint.x, trendLineInfo.startPoint.y);
					path.lineTo(trendLineInfo.endPoint.x, trendLineInfo.endPoint.y);
					canvas.drawPath(path, topmostChart._etcPaint );
				}
			}
			break;
			case 30:	//사각형
			{
				// Fills the box at alpha 25 out of 255, then strokes its outline fully opaque, and
				// restores the paint's previous alpha afterwards.
				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);
				Rect rect = CZUtil.NormalRect(lineInfo1.startPoint, lineInfo1.endPoint);
				topmostChart._etcPaint.setColor(this._ucLineColor);
				int alpha = topmostChart._etcPaint.getAlpha();
				topmostChart._etcPaint.setAlpha(25);
				topmostChart._etcPaint.setStyle(Paint.Style.FILL);
				canvas.drawRect(rect, topmostChart._etcPaint);
				topmostChart._etcPaint.setAlpha(255);
				topmostChart._etcPaint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(rect, topmostChart._etcPaint);
				topmostChart._etcPaint.setAlpha(alpha);
			}
			break;
			case 31:	//타원
			{
				// Same fill-then-outline sequence as the rectangle, drawn as an oval inside the
				// box.
				TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(0);
				Rect rect = CZUtil.NormalRect(lineInfo1.startPoint, lineInfo1.endPoint);
				topmostChart._etcPaint.setColor(this._ucLineColor);
				int alpha = topmostChart._etcPaint.getAlpha();
				topmostChart._etcPaint.setAlpha(25);
				topmostChart._etcPaint.setStyle(Paint.Style.FILL);
				canvas.drawOval(new RectF(rect), topmostChart._etcPaint);
				topmostChart._etcPaint.setAlpha(255);
				topmostChart._etcPaint.setStyle(Paint.Style.STROKE);
				canvas.drawOval(new RectF(rect), topmostChart._etcPaint);
				topmostChart._etcPaint.setAlpha(alpha);
			}
			break;
			case 41:
			case 72:	//원호
			{
				// The post connector is drawn first. Each later segment is a diameter: a bounding
				// square from start.x to end.x, extending the same half-width above and below its
				// y, makes drawArc trace a circle around the first post. A start angle of 0 with a
				// 180° clockwise sweep draws the lower half when the first post is above the
				// second. Otherwise the start is 180 and the upper half is drawn, so the arcs bend
				// toward the second post.
				Path path = new Path();
				path.moveTo(postPoint1.x, postPoint1.y);
				path.lineTo(postPoint2.x, postPoint2.y);
				canvas.drawPath(path, topmostChart._etcPaint );
				topmostChart._etcPaint.setStyle(Paint.Style.STROKE);
				for (int i = 1; i < this._arrDrawedLineList.size(); i++)
				{
					TrendLineInfo lineInfo = this._arrDrawedLineList.get(i);
					int nHalfWidth = (lineInfo.endPoint.x - lineInfo.startPoint.x) / 2;
					RectF arcRect = new RectF(lineInfo.startPoint.x, lineInfo.startPoint.y - nHalfWidth, 
							lineInfo.endPoint.x, lineInfo.endPoint.y + nHalfWidth);
					float fStartAngle;
					if(postPoint1.y < postPoint2.y)
						fStartAngle = 0.0f;
					else
						fStartAngle = 180.0f;
					canvas.drawArc(arcRect, fStartAngle, 180.0f, false, topmostChart._etcPaint);
				}
			}
			break;
			case 42:	//주기선
			{
				// The line through the first post is drawn dashed with pattern 2. The repeats
				// every xGap indexes, left down to index 0 and right while below max, are drawn
				// with the tool's own style, because the previous effect is restored before them.
				PostInfo postInfo1 = this._arrPostInfoList.get(0);
				PostInfo postInfo2 = this._arrPostInfoList.get(1);
				
				int max = topmostChart.GetScrollPos() + topmostChart.GetScrollPageSize() - 1;
				if(max >= nRowData)
					max = nRowData - 1;
				
				int nX = topmostChart.GetXPoint(postInfo1._xIndex);
				Path path = new Path();
				path.moveTo(nX, CZUtil.CZRectTop(topPanelInfo._rectPanel));
				path.lineTo(nX, CZUtil.CZRectBottom(bottomPanelInfo._innerRect));
				topmostChart._etcPaint.setStyle(Paint.Style.STROKE);
				PathEffect oldPathEffect = topmostChart._etcPaint.getPathEffect();
				CZUtil.SetDashPattern(topmostChart._etcPaint, 2);
				canvas.drawPath(path, topmostChart._etcPaint);
				topmostChart._etcPaint.setPathEffect(oldPathEffect);
				
				int xGap = Math.abs(postInfo1._xIndex - postInfo2._xIndex);
				// The xGap check keeps the loops from stalling when both posts share an x index,
				// just as in DoHitTest.
				if(xGap > 0)
				{
					for(int ii = postInfo1._xIndex - xGap; ii >= 0; ii -= xGap)
					{
						int nLineX = topmostChart.GetXPoint(ii);
						path.reset();
						path.moveTo(nLineX, CZUtil.CZRectTop(topPanelInfo._rectPanel));
						path.lineTo(nLineX, CZUtil.CZRectBottom(bottomPanelInfo._innerRect));
						topmostChart._etcPaint.setStyle(Paint.Style.STROKE);
						canvas.drawPath(path, topmostChart._etcPaint);
					}
					for(int ii = postInfo1._xIndex + xGap; ii < max; ii += xGap)
					{
						int nLineX = topmostChart.GetXPoint(ii);
						path.reset();
						path.moveTo(nLineX, CZUtil.CZRectTop(topPanelInfo._rectPanel));
						path.lineTo(nLineX, CZUtil.CZRectBottom(bottomPanelInfo._innerRect));
						topmostChart._etcPaint.setStyle(Paint.Style.STROKE);
						canvas.drawPath(path, topmostChart._etcPaint);
					}
				}
			}
			break;
			case 43:	//각도선
			{
				for (TrendLineInfo trendLineInfo : this._arrDrawedLineList)
				{
					Path path = new Path();
					path.moveTo(trendLineInfo.startPoint.x, trendLineInfo.startPoint.y);
					path.lineTo(trendLineInfo.endPoint.x, trendLineInfo.endPoint.y);
					topmostChart._etcPaint.setStyle(Paint.Style.STROKE);
					canvas.drawPath(path, topmostChart._etcPaint );
				}
				
				// Converts the atan2 angle, measured in screen coordinates where y grows downward,
				// into the counter-clockwise angle from the reference segment. A second post 45°
				// above gives atan2 -45 and a shown 45. One 45° below gives 45 and a shown 315,
				// and a level line gives 0 with no arc. The arc, with a radius of a third of
				// GetAbsDiffer, starts at 360 minus dAngle and sweeps dAngle degrees back to 0.
				float fDx = postPoint2.x - postPoint1.x;
				float fDy = postPoint2.y - postPoint1.y;
				double dLength = MathUtil.GetAbsDiffer(postPoint1.x, postPoint1.y, postPoint2.x, postPoint2.y);
				double dAngle = Math.atan2(fDy, fDx) * 180.0 / Math.PI;
				double dRadius = dLength / 3.0;
				RectF arcRect = new RectF((float)(postPoint1.x - dRadius), (float)(postPoint1.y - dRadius), 
						(float)(postPoint1.x + dRadius), (float)(postPoint1.y + dRadius));
				if(dAngle < 0.0)
					dAngle *= -1.0;
				else if(dAngle > 0.0)
					dAngle = 360.0 - dAngle;
				
				Path path = new Path();
				topmostChart._etcPaint.setStyle(Paint.Style.STROKE);
				path.addArc(arcRect, (float)(360.0 - dAngle), (float)dAngle);
				canvas.drawPath(path, topmostChart._etcPaint);
				
				// The angle text goes 8 dp right of the first post and just below the reference
				// line. Text is drawn with stroke width 0 and FILL style.
				String strAngle = AxisY.GetAxisDivideString(dAngle, 1, -1.0) + "'";
				topmostChart._etcPaint.setTypeface(fontSpec._fontTypeface);
				Rect angleRect = new Rect();
				topmostChart._etcPaint.getTextBounds(strAngle, 0, strAngle.length(), angleRect);
				TrendLineInfo lineInfo2 = this._arrDrawedLineList.get(1);
				topmostChart._etcPaint.setStrokeWidth(0);
				topmostChart._etcPaint.setStyle(Paint.Style.FILL);
				canvas.drawText(strAngle, lineInfo2.startPoint.x + CZUtil.PixelFromDP(8), 
						lineInfo2.startPoint.y + angleRect.height() + CZUtil.PixelFromDP(1) * 2, topmostChart._etcPaint);
			}
			break;
			case 44:	//봉 개수
			{
				// After the bracket, the label counts candles inclusively between the converted
				// data indexes, so indexes 10 and 14 give 5. For an OHLC indicator it adds the
				// close difference (line data 3) and that difference as a percentage of the start
				// close: 200 to 210 shows 5.00. A start close of 0 breaks out of the switch with
				// no text, so the percentage never divides by zero.
				for (TrendLineInfo trendLineInfo : this._arrDrawedLineList)
				{
					Path path = new Path();
					path.moveTo(trendLineInfo.startPoint.x, trendLineInfo.startPoint.y);
					path.lineTo(trendLineInfo.endPoint.x, trendLineInfo.endPoint.y);
					topmostChart._etcPaint.setStyle(Paint.Style.STROKE);
					canvas.drawPath(path, topmostChart._etcPaint );
				}
				
				PostInfo postInfo1 = this._arrPostInfoList.get(0);
				PostInfo postInfo2 = this._arrPostInfoList.get(1);
				if(postInfo1._xIndex >= 0 && postInfo2._xIndex >= 0)
				{
					Point textPoint = new Point();
					int nEndIndex = data.GetX2DataIndexCNext(postInfo1._xIndex);
					int nStartIndex = data.GetX2DataIndexCPrev(postInfo2._xIndex);
					// The swap reproduces DoCalcu's start and end naming, so the count does not
					// depend on which post is further left.
					if(postInfo1._xIndex > postInfo2._xIndex)
					{
						textPoint.x = postPoint2.x;
					}
					else
					{
						textPoint.x = postPoint1.x;
						int nTemp = nStartIndex;
						nStartIndex = nEndIndex;
						nEndIndex = nTemp;
					}
					
					Rect countRect = new Rect();
					// The height of a sample string serves as the line height, lifting the text
					// one line above the second post's y.
					topmostChart._etcPaint.getTextBounds("ABCDE1234", 0, 9, countRect);
					textPoint.y = postPoint2.y - countRect.height();
					
					if(nStartIndex != Integer.MIN_VALUE && nEndIndex != Integer.MIN_VALUE)
					{
						int nCandleCount = nEndIndex - nStartIndex + 1;
						topmostChart._etcPaint.setStrokeWidth(0);
						topmostChart._etcPaint.setStyle(Paint.Style.FILL);
						String strCount;
						if(techIdc.IsOHLCIndicator() && nStartIndex >= 0 && nStartIndex < data.GetDataSize())
						{
							Vector<Double> closeData = techIdc.GetLineData(3);
							double dStartClose = closeData.get(nStartIndex).doubleValue();
							double dEndClose = closeData.get(nEndIndex).doubleValue();
							if(dStartClose == 0.0)
								break;
							
							String strSymbol = data.strSymbolCode.toString();
							double dDiffer = dEndClose - dStartClose;
							String strPrice = topmostChart.GetPriceStringConvertCustom(strSymbol, techIdc, dDiffer, techIdc._nPointCount);
							strCount = String.format("%d%s:%s %s ( %s%% )", nCandleCount, 
									EFDataManager.GetDicWord("Candle"), 
									EFDataManager.GetDicWord("Close"), strPrice, 
									AxisY.GetCommaString(dDiffer * 100.0 / dStartClose, 2));
						}
						else
						{
							strCount = String.format("%d%s", nCandleCount, EFDataManager.GetDicWord("Candle"));
						}
						canvas.drawText(strCount, textPoint.x, textPoint.y, topmostChart._etcPaint);
					}
				}
			}
			break;
			case 10:
			case 11:
			case 12:
			case 13:
			case 23:
			case 25:
			case 40:
			case 50:
			case 51:
			case 60:
			case 61:
			case 70:
			case 71:
			{
				// Line-based types stroke every main segment. The fan types 40, 61 and 71 then
				// draw the dummy box and division guides dashed with pattern 2 and restore the
				// previous effect.
				for (TrendLineInfo trendLineInfo : this._arrDrawedLineList)
				{
					Path path = new Path();
					path.moveTo(trendLineInfo.startPoint.x, trendLineInfo.startPoint.y);
					path.lineTo(trendLineInfo.endPoint.x, trendLineInfo.endPoint.y);
					canvas.drawPath(path, topmostChart._etcPaint );
				}
				topmostChart._etcPaint.setStyle(Paint.Style.STROKE);
				
				//보조선은 점선으로 그린다.
				if (71 == this._trendToolType || 40 == this._trendToolType || 61 == this._trendToolType)
				{
					PathEffect oldPathEffect = topmostChart._etcPaint.getPathEffect();
					CZUtil.SetDashPattern( topmostChart._etcPaint, 2);
					Path path = new Path();
					
					for (TrendLineInfo trendLineInfo : this._arrDrawedDummyLineList)
					{
						path.reset();	
						path.moveTo(trendLineInfo.startPoint.x, trendLineInfo.startPoint.y);
						path.lineTo(trendLineInfo.endPoint.x, trendLineInfo.endPoint.y);
						canvas.drawPath(path, topmostChart._etcPaint );
					}
					
					topmostChart._etcPaint.setPathEffect(oldPathEffect);
				}
			}
			break;
			default:
			{
				for (TrendLineInfo trendLineInfo : this._arrDrawedLineList)
				{
					Path path = new Path();
					path.moveTo(trendLineInfo.startPoint.x, trendLineInfo.startPoint.y);
					path.lineTo(trendLineInfo.endPoint.x, trendLineInfo.endPoint.y);
					topmostChart._etcPaint.setStyle(Paint.Style.STROKE);
					canvas.drawPath(path, topmostChart._etcPaint );
				}
			}
			break;
		}
		
		// Restores the path effect saved before the shape switch, so the labels and any later
		// chart drawing use the paint's earlier effect.
		topmostChart._etcPaint.setPathEffect(backupPathEffect);
		
		Rect textRect = new Rect();
		topmostChart._etcPaint.setColor(this._ucLineColor);		
		// fontLength is a 2 dp gap that keeps the right-aligned band labels clear of the right
		// post and of their lines.
		int fontLength = CZUtil.PixelFromDP(1)*2;
		String strLabel;
		
		// Labels are skipped only for type 10 when getCompanyId returns 2 or 5.
		if( ( EFDataManager.getCompanyId()!=2 && EFDataManager.getCompanyId()!=5 ) || this._trendToolType!=10 )
		{
			PostInfo _postInfo1 = this._arrPostInfoList.get(0);
			PostInfo _postInfo2 = this._arrPostInfoList.get(1);
			// The posts are reordered by x index so that _postInfo1 is the left one. Its label is
			// drawn to the left of it, and the right post's label to the right of that post.
			if(this._arrPostInfoList.get(0)._xIndex > this._arrPostInfoList.get(1)._xIndex)
			{
				_postInfo1 = this._arrPostInfoList.get(1);
				_postInfo2 = this._arrPostInfoList.get(0);
			}
			Point _postPoint1 = PostInfo2Point(_postInfo1);		
			Point _postPoint2 = PostInfo2Point(_postInfo2);	
			
			topmostChart._etcPaint.setStrokeWidth(0);			
			topmostChart._etcPaint.setStyle(Paint.Style.FILL);		
			
			int t = this._trendToolType;
			// Each listed type gets a label at both posts. The higher post's label goes above it
			// and the lower post's label below it, keeping the two on opposite sides of the line.
			if( t==10 || t==11 || t==12 || t==13 || t==30 || t==50 || t==51 || t==44 || t==23 || t==60
					|| t==25 || t==46 || t==61 || t==71 || t==72 || t==40 || t==41 || t==42 )
			{
				String _strLabel1 = GetPostLabel(_postInfo1._xIndex, _postInfo1._yValue);			
				String _strLabel2 = GetPostLabel(_postInfo2._xIndex, _postInfo2._yValue);
				
				topmostChart._etcPaint.getTextBounds(_strLabel1, 0, _strLabel1.length(), textRect);	
				
				if(_postPoint1.y < _postPoint2.y)
				{
					canvas.drawText(_strLabel1, _postPoint1.x - textRect.width() - CZUtil.PixelFromDP(1), _postPoint1.y - CZUtil.PixelFromDP(1), topmostChart._etcPaint);
					canvas.drawText(_strLabel2, _postPoint2.x + CZUtil.PixelFromDP(1), _postPoint2.y + textRect.height() - CZUtil.PixelFromDP(1), topmostChart._etcPaint);
				}
				else
				{
					canvas.drawText(_strLabel1, _postPoint1.x - textRect.width() - CZUtil.PixelFromDP(1), _postPoint1.y + textRect.height(), topmostChart._etcPaint);
					canvas.drawText(_strLabel2, _postPoint2.x + CZUtil.PixelFromDP(1), _postPoint2.y - CZUtil.PixelFromDP(1), topmostChart._etcPaint);
				}
				
				if(30 == this._trendToolType)
				{
					//사각형의 나머지 두 꼭지점
					String _strLabel3 = GetPostLabel(_postInfo1._xIndex, _postInfo2._yValue);
					String _strLabel4 = GetPostLabel(_postInfo2._xIndex, _postInfo1._yValue);
					topmostChart._etcPaint.getTextBounds(_strLabel3, 0, _strLabel3.length(), textRect);
					if(_postPoint1.y < _postPoint2.y)
					{
						canvas.drawText(_strLabel3, _postPoint1.x - textRect.width() - CZUtil.PixelFromDP(1), _postPoint2.y + textRect.height(), topmostChart._etcPaint);
						canvas.drawText(_strLabel4, _postPoint2.x + CZUtil.PixelFromDP(1), _postPoint1.y - CZUtil.PixelFromDP(1), topmostChart._etcPaint);
					}
					else
					{
						canvas.drawText(_strLabel3, _postPoint1.x - textRect.width() - CZUtil.PixelFromDP(1), _postPoint2.y, topmostChart._etcPaint);
						canvas.drawText(_strLabel4, _postPoint2.x + CZUtil.PixelFromDP(1), _postPoint1.y + textRect.height() - CZUtil.PixelFromDP(1), topmostChart._etcPaint);
					}
				}
				else if(50 == this._trendToolType && topmostChart._nTrendToolValueLabel == 1)
				{
					// With value labels on (_nTrendToolValueLabel 1), only the two inner lines are
					// labelled, because the outer lines already carry the post labels. Posts at
					// 100 and 130 give 110 and 120, right-aligned 2 dp left of the right post and
					// 2 dp above each line.
					TrendLineInfo lineInfox1 = this._arrDrawedLineList.get(1);		
					TrendLineInfo lineInfox2 = this._arrDrawedLineList.get(2);	
					
					double dVDiffer = Math.abs(_postInfo1._yValue - _postInfo2._yValue)/3;
					double dMin = Math.min(_postInfo1._yValue, _postInfo2._yValue);
					
					Paint.Align orgTextAlign = topmostChart._etcPaint.getTextAlign();
					topmostChart._etcPaint.setTextAlign(Paint.Align.RIGHT);
					String strLabel1 = topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, dMin + dVDiffer, techIdc._nPointCount);
					String strLabel2 = topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, dMin + dVDiffer * 2, techIdc._nPointCount);
					canvas.drawText(strLabel1, _postPoint2.x - fontLength, lineInfox1.endPoint.y - fontLength, topmostChart._etcPaint);
					canvas.drawText(strLabel2, _postPoint2.x - fontLength, lineInfox2.endPoint.y - fontLength, topmostChart._etcPaint);
					topmostChart._etcPaint.setTextAlign(orgTextAlign);
					return;
				}
				else if(46 == this._trendToolType && topmostChart._nTrendToolValueLabel == 1)
				{
					// Labels the two outer channel lines with their stored end values to the right
					// of the right post, and their start values to the left of the left post.
					TrendLineInfo lineInfox1 = this._arrDrawedLineList.get(1);		
					TrendLineInfo lineInfox2 = this._arrDrawedLineList.get(2);	
					
					String strEnd1 = topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, lineInfox1.dEndYValue, techIdc._nPointCount);
					String strEnd2 = topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, lineInfox2.dEndYValue, techIdc._nPointCount);
					canvas.drawText(strEnd1, _postPoint2.x + CZUtil.PixelFromDP(1), lineInfox1.endPoint.y - CZUtil.PixelFromDP(1), topmostChart._etcPaint);
					canvas.drawText(strEnd2, _postPoint2.x + CZUtil.PixelFromDP(1), lineInfox2.endPoint.y - CZUtil.PixelFromDP(1), topmostChart._etcPaint);
					
					String strStart1 = topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, lineInfox1.dStartYValue, techIdc._nPointCount);
					topmostChart._etcPaint.getTextBounds(strStart1, 0, strStart1.length(), textRect);
					canvas.drawText(strStart1, _postPoint1.x - textRect.width() - CZUtil.PixelFromDP(1), lineInfox1.startPoint.y - CZUtil.PixelFromDP(1), topmostChart._etcPaint);
					
					String strStart2 = topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, lineInfox2.dStartYValue, techIdc._nPointCount);
					topmostChart._etcPaint.getTextBounds(strStart2, 0, strStart2.length(), textRect);
					canvas.drawText(strStart2, _postPoint1.x - textRect.width() - CZUtil.PixelFromDP(1), lineInfox2.startPoint.y - CZUtil.PixelFromDP(1), topmostChart._etcPaint);
				}
				else if(51 == this._trendToolType && topmostChart._nTrendToolValueLabel == 1)
				{
					// Labels the three inner lines of the four-band split. Posts at 100 and 140
					// give 110, 120 and 130.
					TrendLineInfo lineInfox1 = this._arrDrawedLineList.get(1);		
					TrendLineInfo lineInfox2 = this._arrDrawedLineList.get(2);	
					TrendLineInfo lineInfox3 = this._arrDrawedLineList.get(3);		
					
					double dVDiffer = Math.abs(_postInfo1._yValue - _postInfo2._yValue)/4;
					double dMin = Math.min(_postInfo1._yValue, _postInfo2._yValue);
					
					Paint.Align orgTextAlign = topmostChart._etcPaint.getTextAlign();
					topmostChart._etcPaint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, dMin + dVDiffer, techIdc._nPointCount), 
							_postPoint2.x - fontLength, lineInfox1.endPoint.y - fontLength, topmostChart._etcPaint);
					canvas.drawText(topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, dMin + 2 * dVDiffer, techIdc._nPointCount), 
							_postPoint2.x - fontLength, lineInfox2.endPoint.y - fontLength, topmostChart._etcPaint);
					canvas.drawText(topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, dMin + dVDiffer * 3, techIdc._nPointCount), 
							_postPoint2.x - fontLength, lineInfox3.endPoint.y - fontLength, topmostChart._etcPaint);
					topmostChart._etcPaint.setTextAlign(orgTextAlign);
				}
			}
			else if(43 == this._trendToolType)
			{
				// The first post's label sits above or below the post depending on which post is
				// higher. The second post's label always goes above it and to its right.
				String _strLabel1 = GetPostLabel(_postInfo1._xIndex, _postInfo1._yValue);			
				String _strLabel2 = GetPostLabel(_postInfo2._xIndex, _postInfo2._yValue);
				
				topmostChart._etcPaint.getTextBounds(_strLabel1, 0, _strLabel1.length(), textRect);	
				if(_postPoint1.y < _postPoint2.y)
					canvas.drawText(_strLabel1, _postPoint1.x - textRect.width() - CZUtil.PixelFromDP(1), _postPoint1.y - CZUtil.PixelFromDP(1), topmostChart._etcPaint);
				else
					canvas.drawText(_strLabel1, _postPoint1.x - textRect.width() - CZUtil.PixelFromDP(1), _postPoint1.y + textRect.height(), topmostChart._etcPaint);
				canvas.drawText(_strLabel2, _postPoint2.x + CZUtil.PixelFromDP(1), _postPoint2.y - CZUtil.PixelFromDP(1), topmostChart._etcPaint);
			}
			else if(70 == this._trendToolType)	// Fibonacci
			{
				// Fibonacci labels use the posts in their original order. Text type 0 labels each
				// post on its outer side and, with value labels on, prints the four level prices
				// to the right of the tool. Text type 1 prints, for every level, the price to the
				// right of the tool and a percentage to the left: 0.00% at the second post and
				// 100.00% at the first.
				PostInfo postInfo1 = this._arrPostInfoList.get(0);
				PostInfo postInfo2 = this._arrPostInfoList.get(1);
				Point point1 = PostInfo2Point(postInfo1);
				Point point2 = PostInfo2Point(postInfo2);
				// nMinX and nMaxX are the pixel ends of the level lines. Percentages are placed
				// left of nMinX and prices right of nMaxX.
				int nMinX = Math.min(point1.x, point2.x);
				int nMaxX = Math.max(point1.x, point2.x);
				
				if(ToolTrend._nFiboTextType==0)
				{
					String _strLabel1 = GetPostLabel(postInfo1._xIndex, postInfo1._yValue);			
					String _strLabel2 = GetPostLabel(postInfo2._xIndex, postInfo2._yValue);
							
					topmostChart._etcPaint.getTextBounds(_strLabel1, 0, _strLabel1.length(), textRect);	
				
					// Post labels go on the outer side, left of the left post and right of the
					// right post, each vertically centred on its post's y.
					if(point1.x < point2.x)
					{
						canvas.drawText(_strLabel1, point1.x - textRect.width() - CZUtil.PixelFromDP(1), point1.y + textRect.height()/2 , topmostChart._etcPaint);
						canvas.drawText(_strLabel2, point2.x + CZUtil.PixelFromDP(1), point2.y + textRect.height()/2, topmostChart._etcPaint);
					}
					else
					{
						canvas.drawText(_strLabel1, point1.x + CZUtil.PixelFromDP(1), point1.y + textRect.height()/2, topmostChart._etcPaint);
						topmostChart._etcPaint.getTextBounds(_strLabel2, 0, _strLabel2.length(), textRect);
						canvas.drawText(_strLabel2, point2.x - textRect.width() - CZUtil.PixelFromDP(1), point2.y + textRect.height()/2, topmostChart._etcPaint);
					}
					if(topmostChart._nTrendToolValueLabel == 1)//값 표시
					{
						TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(1);	
						TrendLineInfo lineInfo2 = this._arrDrawedLineList.get(2);	
						TrendLineInfo lineInfo3 = this._arrDrawedLineList.get(3);	
						TrendLineInfo lineInfo4 = this._arrDrawedLineList.get(4);	
						// Uses the same level formula as DoCalcu. Posts at 100 and 200 print
						// 176.4, 161.8, 150 and 138.2 beside segments 1 to 4.
						double dPriceGap = postInfo2._yValue - postInfo1._yValue;
						
						canvas.drawText(topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, postInfo2._yValue - 0.236 * dPriceGap, techIdc._nPointCount), 
								nMaxX + CZUtil.PixelFromDP(1), lineInfo1.endPoint.y - CZUtil.PixelFromDP(1), topmostChart._etcPaint);
						canvas.drawText(topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, postInfo2._yValue - 0.382 * dPriceGap, techIdc._nPointCount), 
								nMaxX + CZUtil.PixelFromDP(1), lineInfo2.endPoint.y - CZUtil.PixelFromDP(1), topmostChart._etcPaint);
						canvas.drawText(topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, postInfo2._yValue - 0.5 * dPriceGap, techIdc._nPointCount), 
								nMaxX + CZUtil.PixelFromDP(1), lineInfo3.endPoint.y - CZUtil.PixelFromDP(1), topmostChart._etcPaint);
						canvas.drawText(topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, postInfo2._yValue - dPriceGap * 0.618, techIdc._nPointCount), 
								nMaxX + CZUtil.PixelFromDP(1), lineInfo4.endPoint.y - CZUtil.PixelFromDP(1), topmostChart._etcPaint);
					}
				}	
				else if(1==ToolTrend._nFiboTextType && topmostChart._nTrendToolValueLabel == 1)//값 표시
				{
					TrendLineInfo lineInfo1 = this._arrDrawedLineList.get(1);	
					TrendLineInfo lineInfo2 = this._arrDrawedLineList.get(2);	
					TrendLineInfo lineInfo3 = this._arrDrawedLineList.get(3);	
					TrendLineInfo lineInfo4 = this._arrDrawedLineList.get(4);	
					double dPriceGap = postInfo2._yValue - postInfo1._yValue;
					
					strLabel = topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, postInfo2._yValue, techIdc._nPointCount);
					topmostChart._etcPaint.getTextBounds(strLabel, 0, strLabel.length(), textRect);
					canvas.drawText(strLabel, nMaxX + CZUtil.PixelFromDP(1), point2.y + textRect.height()/2 , topmostChart._etcPaint);
					topmostChart._etcPaint.getTextBounds("0.00%", 0, 5, textRect);
					canvas.drawText("0.00%", nMinX - textRect.width() - CZUtil.PixelFromDP(1), point2.y + textRect.height()/2, topmostChart._etcPaint);
					
					canvas.drawText(topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, postInfo2._yValue - 0.236 * dPriceGap, techIdc._nPointCount), 
							nMaxX + CZUtil.PixelFromDP(1), lineInfo1.endPoint.y + textRect.height()/2, topmostChart._etcPaint);
					topmostChart._etcPaint.getTextBounds("23.60%", 0, 6, textRect);
					canvas.drawText("23.60%", nMinX - textRect.width() - CZUtil.PixelFromDP(1), lineInfo1.endPoint.y + textRect.height()/2, topmostChart._etcPaint);
					
					canvas.drawText(topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, postInfo2._yValue - 0.382 * dPriceGap, techIdc._nPointCount), 
							nMaxX + CZUtil.PixelFromDP(1), lineInfo2.endPoint.y + textRect.height()/2, topmostChart._etcPaint);
					topmostChart._etcPaint.getTextBounds("38.20%", 0, 6, textRect);
					canvas.drawText("38.20%", nMinX - textRect.width() - CZUtil.PixelFromDP(1), lineInfo2.endPoint.y + textRect.height()/2, topmostChart._etcPaint);
					
					canvas.drawText(topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, postInfo2._yValue - 0.5 * dPriceGap, techIdc._nPointCount), 
							nMaxX + CZUtil.PixelFromDP(1), lineInfo3.endPoint.y + textRect.height()/2, topmostChart._etcPaint);
					topmostChart._etcPaint.getTextBounds("50.00%", 0, 6, textRect);
					canvas.drawText("50.00%", nMinX - textRect.width() - CZUtil.PixelFromDP(1), lineInfo3.endPoint.y + textRect.height()/2, topmostChart._etcPaint);
					
					canvas.drawText(topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, postInfo2._yValue - dPriceGap * 0.618, techIdc._nPointCount), 
							nMaxX + CZUtil.PixelFromDP(1), lineInfo4.endPoint.y + textRect.height()/2, topmostChart._etcPaint);
					topmostChart._etcPaint.getTextBounds("61.80%", 0, 6, textRect);
					canvas.drawText("61.80%", nMinX - textRect.width() - CZUtil.PixelFromDP(1), lineInfo4.endPoint.y + textRect.height()/2, topmostChart._etcPaint);
					
					canvas.drawText(topmostChart.GetPriceStringConvertCustom(data.strSymbolCode.toString(), techIdc, postInfo1._yValue, techIdc._nPointCount), 
							nMaxX + CZUtil.PixelFromDP(1), point1.y + textRect.height()/2, topmostChart._etcPaint);
					topmostChart._etcPaint.getTextBounds("100.00%", 0, 7, textRect);
					canvas.drawText("100.00%", nMinX - textRect.width() - CZUtil.PixelFromDP(1), point1.y + textRect.height()/2, topmostChart._etcPaint );
				}
			}
			else if(31 == this._trendToolType)
			{
				// The ellipse gets the middle value on both sides at mid-height, plus the maximum
				// and minimum centred above and below it. The indicator's bIsReverse swaps which
				// of those two goes on top. Values 100 and 140 give a middle of 120.
				double dMax = Math.max(_postInfo1._yValue, _postInfo2._yValue);
				double dMin = Math.min(_postInfo1._yValue, _postInfo2._yValue);
				int nTop = Math.min(_postPoint2.y, _postPoint1.y);
				int nBottom = Math.max(_postPoint2.y, _postPoint1.y);
				// nMiddleY is halfway between the two post y values in integer pixels. For
				// example, 110 and 201 give 201 - 45 = 156.
				int nMiddleY = nBottom - (nBottom - nTop) / 2;
				int nMiddleX = _postPoint1.x + (_postPoint2.x - _postPoint1.x) / 2;
				double dMid = dMax - (dMax - dMin) / 2.0;
				
				String _strLabel1 = GetPostLabel(_postInfo1._xIndex, dMid);
				String _strLabel2 = GetPostLabel(_postInfo2._xIndex, dMid);
				topmostChart._etcPaint.getTextBounds(_strLabel1, 0, _strLabel1.length(), textRect);
				canvas.drawText(_strLabel1, _postPoint1.x - textRect.width() - CZUtil.PixelFromDP(1), nMiddleY - textRect.height()/2, topmostChart._etcPaint);
				canvas.drawText(_strLabel2, _postPoint2.x + CZUtil.PixelFromDP(1), nMiddleY - textRect.height()/2, topmostChart._etcPaint);
				
				String strTopLabel = GetPostLabel(-1, techIdc.bIsReverse ? dMin : dMax);
				String strBottomLabel = GetPostLabel(-1, !techIdc.bIsReverse ? dMin : dMax);
				topmostChart._etcPaint.getTextBounds(strTopLabel, 0, strTopLabel.length(), textRect);
				canvas.drawText(strTopLabel, nMiddleX - textRect.width()/2, nTop - CZUtil.PixelFromDP(1), topmostChart._etcPaint);
				topmostChart._etcPaint.getTextBounds(strBottomLabel, 0, strBottomLabel.length(), textRect);
				canvas.drawText(strBottomLabel, nMiddleX - textRect.width()/2, nBottom + textRect.height() + CZUtil.PixelFromDP(1), topmostChart._etcPaint);
			}
		}
	}
	
	/**
	 * Empty here. DoMouseMove calls it before each recalculation.
	 */
	void RestoreDrawed()
	{
	}
	
	/**
	 * Sets lieInfo to a ray that starts at the leftmost of the two points and runs through the
	 * other to the right edge of the inner rect, or to the top or bottom edge if it leaves that
	 * way first. Identical points give a zero-length segment. A vertical pair runs from startPoint
	 * to the bottom or top edge. The fan cases pass the left post as startPoint, so each ray opens
	 * to the right.
	 */
	void SetRightExtendLine(TrendLineInfo lieInfo, Point startPoint, Point endPoint )
	{		
		if(startPoint.x == endPoint.x 
				&& startPoint.y == endPoint.y)
		{
			lieInfo.startPoint = startPoint;
			lieInfo.endPoint = endPoint;
		}
		else if(startPoint.x == endPoint.x
				 && startPoint.y < endPoint.y)
		{
			lieInfo.startPoint = startPoint;
			lieInfo.endPoint = new Point(endPoint.x, CZUtil.CZRectBottom(_techToolPanel._innerRect));	
		}
		else if(startPoint.x == endPoint.x
				 && startPoint.y > endPoint.y)
		{
			lieInfo.startPoint = startPoint;
			lieInfo.endPoint = new Point(endPoint.x, CZUtil.CZRectTop(_techToolPanel._innerRect));	
		}
		else
		{
			//LineStartPoint 가 왼쪽 점이 되도록 한다.
			Point LineStartPoint = startPoint;
			Point LineEndPoint = endPoint;
			// Ordering the points by x makes the ray extend rightward even when the caller passes
			// them in reverse order.
			if(startPoint.x > endPoint.x)
			{
				LineStartPoint = endPoint;
				LineEndPoint = startPoint;
			}
			
			// cDYEnd is the line's y at the right edge. A value at or above the top, or below the
			// bottom, switches the end to that horizontal edge. The crossing's x is GetEquationX's
			// result taken as a positive distance right of the start point.
			int cDYEnd  = LineStartPoint.y + (int)MathUtil.GetEquationX(CZUtil.CZRectRight(_techToolPanel._innerRect)- LineStartPoint.x, LineEndPoint.y - LineStartPoint.y,LineEndPoint.x - LineStartPoint.x);
			
			if(cDYEnd <= CZUtil.CZRectTop(_techToolPanel._innerRect))
			{
				  int cDXEnd = LineStartPoint.x + 		   
							  (int)Math.abs(MathUtil.GetEquationX(CZUtil.CZRectTop(_techToolPanel._innerRect) - LineStartPoint.y, LineEndPoint.x - LineStartPoint.x,  LineEndPoint.y - LineStartPoint.y));									
					
				  lieInfo.startPoint = LineStartPoint;
				  lieInfo.endPoint = new Point(cDXEnd, CZUtil.CZRectTop(_techToolPanel._innerRect));	
			}
			else if( cDYEnd > CZUtil.CZRectBottom(_techToolPanel._innerRect))
			{	
				int cDXEnd = LineStartPoint.x + (int)Math.abs(MathUtil.GetEquationX(CZUtil.CZRectBottom(_techToolPanel._innerRect) - LineStartPoint.y, LineEndPoint.x - LineStartPoint.x,  LineEndPoint.y - LineStartPoint.y));
						
				lieInfo.startPoint = LineStartPoint;
				lieInfo.endPoint = new Point(cDXEnd, CZUtil.CZRectBottom(_techToolPanel._innerRect));	
			}
			else 
			{
				lieInfo.startPoint = LineStartPoint;
				lieInfo.endPoint = new Point(CZUtil.CZRectRight(_techToolPanel._innerRect),cDYEnd );
			}					
		}				
	}
}
