package kr.co.belratix.smhplib.jni.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import kr.co.belratix.smhplib.jni.os.OSPaint;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;

public class GraphicUtil {
	private static final String TAG = "GraphicUtil";
	private static final boolean DEBUG = true;
	
	private GraphicUtil() { }

    /**
     * 주어진 FilePath (패키지파일 또는  Internal /SD 카드의 절대주소)에서 Bitmap 이미지를 얻어오는 함수.
     * 
     * @param path	(String)패키지 파일 또는  Internal /SD 카드의 절대주소
     * @return	없을 경우 null을 return
     */
	public static Bitmap getBitmap(String path) 
	{
		 if (DEBUG) Log.i( TAG,String.format("%s load start.",path));
		
		 byte[] buffer = null;

		 // Paths under "/android_asset/" are read from the package assets with the prefix removed,
		 // so "/android_asset/img/a.png" reads "img/a.png". path must not be null.
		 if ( path.startsWith("/android_asset/") )
			 buffer = FileUtil.readDataFromAsset(path.substring("/android_asset/".length()));
		 else 
			 buffer = FileUtil.readDataFromStorage(path);

		 Bitmap result = null;

		 if (buffer != null) 
		 {						
			DisplayMetrics metrics = new DisplayMetrics();
			ScreenManager.getDisplay().getMetrics(metrics); 
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The decoded bitmap is marked with the display density so it is scaled for that
			// screen when drawn.
			opts.inScreenDensity = metrics.densityDpi;		   
		   
		    try
		    {
			   result = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opts);
		    }
		    catch ( OutOfMemoryError error )
		    {
		    	Logger.i(TAG, "OutofMemroyError Occurs *************************");
		    }
		 }					
		 return result;
	}

    /**
     * 주어진 Bitmap 객체를 반환한다.
     * 
     * @param bitmapObj	Bitmap 객체 (null이 들어 올 경우엔 아무런 처리 없이 종료한다.)
     */
	public static void freeBitmap(Bitmap bitmapObj)
	{
		if( bitmapObj == null ) {
			return;
		}
		// After recycle the bitmap must not be drawn or read again.
		bitmapObj.recycle();
	}

    /**
     * 주어진 URL에서 Bitmap Image를 얻어 온다.
     * 
     * @param imgURL	(String) 이미지 URL
     * @return	Bitmap 이미지 
     */
	public static Bitmap GetUrlImage(String imgURL) {
		byte[] result = IOUtil.getContentsThread(imgURL);
		Bitmap retImg = null;
		
		if (result != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			ScreenManager.getDisplay().getMetrics(metrics); 
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inScreenDensity = metrics.densityDpi;
			
			// Unlike getBitmap(path), an out-of-memory error here is not caught. Bytes that are
			// not an image give null.
			retImg = BitmapFactory.decodeByteArray(result, 0, result.length, opts);	
		}
		if(DEBUG) Logger.i(TAG, "GetUrlImage Call *************************** [" + imgURL + "][" + retImg + "]");

		return retImg;
	}

    /**
     *  주어진 면적의 Empty Bitmap을 얻어오는 함수.
     * 
     * @param w	가로길이
     * @param h	세로길이
     * @return Empty Bitmap
     */
	public static Bitmap getBitmap(int w, int h)
	{
		// ARGB_8888 uses 4 bytes per pixel, so 100 x 50 takes 20,000 bytes.
		return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	}

    /**
     * 주어진 Bitmap이미지를 원하는 영역에 그리는 함수.
     * 
     * @param cv	Canvas 
     * @param img	Bitmap 이미지
     * @param imgW	이미지의 가로길이
     * @param imgH	이미지의 세로길이
     * @param dstX	목적지  X좌표
     * @param dstY	목적지  Y좌표
     * @param dstW	목적지  가로길이
     * @param dstH	목적지  세로길이
     */
	public static void DrawImageInRect(Canvas cv, Bitmap img, int imgW, int imgH, int dstX, int dstY, int dstW, int dstH)
	{
		// The destination is given as origin plus size, so (10, 20, 30, 40) becomes Rect(10, 20,
		// 40, 60).
		cv.drawBitmap(img, new Rect(0, 0, imgW, imgH), new Rect(dstX, dstY, dstW+dstX, dstH+dstY), new Paint());
	}

    /**
     *  주어진 Bitmap이미지를 원하는 영역의 Pattern으로 그리는 함수.
     * 
     * @param cv	Canvas
     * @param img	이미지
     * @param dstX	목적지 X좌표
     * @param dstY	목적지 Y좌표
     * @param dstW	목적지 가로길이
     * @param dstH	목적지 세로길이
     */
	public static void DrawImageAsPatternInRect(Canvas cv, Bitmap img, int dstX, int dstY, int dstW, int dstH)
	{
		Rect patRect = new Rect(dstX, dstY, dstW+dstX, dstH+dstY);
		Paint pt = new Paint(Paint.FILTER_BITMAP_FLAG);
		// The shader tiles from the canvas origin, not from dstX/dstY, so the pattern does not
		// move with the rectangle.
		pt.setShader(new BitmapShader(img, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		cv.drawRect(patRect,pt);	
	}

    /**
     *  주어진  Bitmap 이미지를 원하는 위치에 그리는 함수
     * 
     * @param cv	Canvas
     * @param img	Bitmap 이미지
     * @param x		X좌표
     * @param y		Y좌표
     */
	public static void DrawImage(Canvas cv, Bitmap img, int x, int y){
		cv.drawBitmap(img, x, y, new Paint());
	}

    /**
     *  새로운 Canvas를 얻어오는 함수
     * 
     * @return New Canvas
     */
	public static Canvas getNewCanvas()
	{
		return new Canvas();
	}

    /**
     * 새로운 Paint를 얻어오는 함수
     * 
     * @return New Paint
     */
	public static OSPaint getNewPaint(){
		return new OSPaint();
	}

    /**
     *
     *  주어진 Bitmap을 적용한 Canvas를 얻어오는 함수 
     * 
     * @param bImg	Bitmap 
     * @return	bImg를 적용시킨 Canvas
     */
	public static Canvas getBitmapCanvas(Bitmap bImg){
		if( bImg == null ) {
			return null;
		}
		// Canvas needs a mutable bitmap. getBitmap(path) does not set inMutable, so pass one from
		// getBitmap(w, h).
		return new Canvas(bImg);
	}

    /**
     *  원하는 Paint를 이용해서 Canvas에 사각형을 그린다.
     * 
     * @param cv		Canvas 객체
     * @param pt		그릴때 사용할 Paint(Anti-alias, 색상 사용) 
     * @param x			그려질 X좌표
     * @param y			그려질 Y좌표
     * @param width		그려질 가로 길이
     * @param height	그러질 세로 길이
     */
	public static void DrawRect(Canvas cv , Paint pt, int x, int y, int width, int height)
	{
		Rect r1	= new Rect(x, y, width+x, height+y);
		cv.drawRect(r1, pt);
	}

    /**
     *   원하는 Paint를 이용해서 Canvas에 둥근 사각형을 그린다.
     * 
     * @param cv        Canvas 객체
     * @param pt        그릴때 사용할 Paint(Anti-alias, 색상 사용)
     * @param x         그려질 X좌표
     * @param y         그려질 Y좌표
     * @param width     그려질 가로 길이
     * @param height    그러질 세로 길이 
     * @param radius	기울기 값 각 X,Y축의 반지름 값
     */
	public static void DrawRoundRect(Canvas cv , Paint pt, int x, int y, int width, int height, float radius) {
		RectF r1 = new RectF(x, y, width + x, height + y);
		cv.drawRoundRect(r1, radius, radius, pt);
	}
   
    /**
     * 특정 parts Round형태로 그려주기
     *
     * @param cv 그려 질 Canvas
     * @param bgColor		배경 Color
     * @param lineColor		외곽선 Color
     * @param lineWidth		외곽선 두께
     * @param x				X좌표
     * @param y				Y좌표
     * @param width			가로길이
     * @param height		세로길이
     * @param conrnerSize	둥근 모서리 값
     * @param bLeftTop,bRightTop,bLeftBottom,bRightBottom	각각의 위치값 Round처리 여부
     */
 	public static void makeFillRoundRect
 	(Canvas cv, int bgColor, int lineColor, int lineWidth,  int x, int y, int width, int height, float conrnerSize, boolean bLeftTop,boolean bRightTop,boolean bLeftBottom,boolean bRightBottom){
		// The path starts on the left edge, runs down, right, up and back along the top. Each
		// corner is either a quadratic curve with its control point at the corner or a sharp
		// point. The radius is not limited to half the width or height.
		Path path = new Path();
		float cornerRad		= 0;
 
		// A negative corner size is treated as 0, which gives square corners.
		if( conrnerSize < 0.0 ) {
			conrnerSize = 0;
		}
		cornerRad = conrnerSize;
		
		path.moveTo(x, (float) y + (bLeftTop?cornerRad:0));
		float curCornerRad = bLeftBottom?cornerRad:0;
		path.lineTo(x,  (float) (y+height)-curCornerRad);
		if( curCornerRad > 0 ) {
			path.quadTo(x, y+height,  x + curCornerRad, (y + height));
		}
		curCornerRad = bRightBottom?cornerRad:0;
		path.lineTo((float) (x + width) - curCornerRad, y + height);
		if( curCornerRad > 0 ) {
			path.quadTo( x+width,  (float) (y+height),  x + width, (y + height)-curCornerRad);
		}
		curCornerRad = bRightTop?cornerRad:0;
		path.lineTo( x+width, y + curCornerRad);
		if( curCornerRad > 0 ) {
			path.quadTo(x+width, y,  (x + width) - curCornerRad,  (y));
		}
		curCornerRad = bLeftTop?cornerRad:0;
		path.lineTo(x + curCornerRad, y );
		if( curCornerRad > 0 ) {
			path.quadTo(x, y, x,  (float) (y + curCornerRad));
		}
		path.close();
		
		Paint cPaint = new Paint();
		cPaint.setAntiAlias(true);
		cPaint.setColor(bgColor);
		cPaint.setStyle(Paint.Style.FILL);
		// The fill is drawn before the stroke so the outline lies on top. The stroke is centred on
		// the path, so half of lineWidth falls outside the rectangle.
		cv.drawPath(path, cPaint);
		
		if( lineWidth > 0 ) {
			cPaint.setColor(lineColor);
			cPaint.setStrokeWidth(lineWidth);
			cPaint.setStyle(Paint.Style.STROKE);
			cv.drawPath(path, cPaint);
		}
	} 

    /**
     * 특정 parts Round형태로 그려주기. 각 Color가 0 이하이면 해당 부분은 그리지 않는다.
     *
     * @param cv 그려 질 Canvas
     * @param bgColorStartS	배경 Color
     * @param bgColorStartE	외곽선 Color
     * @param lineWidth		외곽선 두께
     * @param x				X좌표
     * @param y				Y좌표
     * @param width			가로길이
     * @param height		세로길이
     * @param conrnerSize	둥근 모서리 값
     * @param bLeftTop,bRightTop,bLeftBottom,bRightBottom	각각의 위치값 Round처리 여부
     */
	public static void makeFillRoundRectPart
	(Canvas cv, long bgColorStartS, long bgColorStartE, int lineWidth,  int x, int y, int width, int height, float conrnerSize, boolean bLeftTop,boolean bRightTop,boolean bLeftBottom,boolean bRightBottom){
		Path path = new Path();
		float cornerRad		= 0;
 
		if( conrnerSize < 0.0 ) {
			conrnerSize = 0;
		}
		cornerRad = conrnerSize;
		
		path.moveTo(x, (float) y +  (bLeftTop?cornerRad:0));
		float curCornerRad = bLeftBottom?cornerRad:0;
		path.lineTo(x,  (float) (y+height)-curCornerRad);
		if( curCornerRad > 0 ) {
			path.quadTo(x, y+height,  x + curCornerRad, (y + height));
		}
		curCornerRad = bRightBottom?cornerRad:0;
		path.lineTo((float) (x + width) - curCornerRad, y + height);
		if( curCornerRad > 0 ) {
			path.quadTo( x+width,  (float) (y+height),  x + width, (y + height)-curCornerRad);
		}
		curCornerRad = bRightTop?cornerRad:0;
		path.lineTo( x+width, y + curCornerRad);
		if( curCornerRad > 0 ) {
			path.quadTo(x+width, y,  (x + width) - curCornerRad,  (y));
		}
		curCornerRad = bLeftTop?cornerRad:0;
		path.lineTo(x + curCornerRad, y );
		if( curCornerRad > 0 ) {
			path.quadTo(x, y, x,  (float) (y + curCornerRad));
		}
		path.close();
		
		Paint cPaint = new Paint();
		cPaint.setAntiAlias(true);
		
		// Colors arrive as long, so a full-alpha value such as 0xFF336699L passes the > 0 test,
		// and the int cast keeps its low 32 bits. A value of 0 skips that part.
		if( bgColorStartS > 0 ) {			
			cPaint.setColor((int) bgColorStartS);
			cPaint.setStyle(Paint.Style.FILL);
			cv.drawPath(path, cPaint);
		}
		if( bgColorStartE > 0&&lineWidth>0) {
			cPaint.setColor((int) bgColorStartE);
			cPaint.setStrokeWidth(lineWidth);
			cPaint.setStyle(Paint.Style.STROKE);
			cv.drawPath(path, cPaint);
		}		
	}
	
    /**
     * 원하는 Paint를 이용해서 사각형 내에 Arc를 그린다.
     *
     * @param cv			Canvas
     * @param pt			Paint
     * @param x				시작 X좌표
     * @param y				시작 Y좌표
     * @param width			가로길이
     * @param height		세로길이
     * @param startAngle	Arc를 그릴 각도
     * @param sweepAngle	휜 정도
     * @param useCenter		중심점 여부
     *
     */
	public static void DrawArc(Canvas cv , Paint pt, int x, int y, int width, int height, float startAngle, float sweepAngle, boolean useCenter) {
		RectF r1 = new RectF(x, y, width + x, height + y);
		cv.drawArc(r1, startAngle, sweepAngle, useCenter, pt);
	}

    /**
     * 원하는 Paint를 이용해서 사각형 내에 Oval를 그린다.
     *
     * @param cv			Canvas
     * @param pt			Paint
     * @param x				시작 X좌표
     * @param y				시작 Y좌표
     * @param width			가로길이
     * @param height		세로길이
     */
	public static void DrawOval(Canvas cv , Paint pt, int x, int y, int width, int height) {
		RectF r1 = new RectF(x, y, width + x, height + y);
		cv.drawOval(r1, pt);
	}
	
    /**
     *  OSPaint에 설정된 Path를 그린다.
     *
     * @param cv        Canvas
     * @param pt        Paint
     */
	public static void DrawPath(Canvas cv , OSPaint pt) {
		if( cv == null || pt == null ) {
			return;
		}		
		// The drawn shape is the path held by the paint itself.
		cv.drawPath(pt.m_Path, pt);
	}

    /**
     *  direction(0~3)에 따라 삼각형과 화살촉 선 두 개를 그린다.
     */
	public static void DrawArrow(Canvas cv, Paint pt, int x, int y, int width, int height, int direction) {

		// Only directions 0 to 3 draw anything. Each draws a right triangle plus two arrowhead
		// segments of height/2, using integer division (height 7 gives 3).
		if (direction == 0)
		{
		Path p = new Path();
		p.moveTo(x, y);
		p.lineTo(x + width, y); 
		p.lineTo(x + width, y + height); 
		
		p.close();		
		cv.drawPath(p, pt);			
		// Only direction 0 turns anti-aliasing off, and it stays off on the caller's paint after
		// return.
		pt.setAntiAlias(false);
		// These two-point paths enclose no area, so they show only when pt strokes.
		Path path1 = new Path();		
		path1.moveTo(x + width, y + height);
		path1.lineTo(x + width - height / 2 , y + height - height / 2); 
		
		path1.close();
		cv.drawPath(path1, pt);

		Path path2 = new Path();
		path2.moveTo(x + width, y + height); 
		path2.lineTo(x + width + height / 2, y + height - height / 2);
		path2.close();
		cv.drawPath(path2, pt);
		}
		else if (direction == 1)
		{
            Path p = new Path();
            p.moveTo(x, y + height);
            p.lineTo(x, y);
            p.lineTo(x + width, y);

            p.close();
            cv.drawPath(p, pt);


            Path path1 = new Path();
            path1.moveTo(x, y + height);
            path1.lineTo(x - height / 2, y + height - height / 2);

            path1.close();
            cv.drawPath(path1, pt);

            Path path2 = new Path();
            path2.moveTo(x, y + height);
            path2.lineTo(x + height / 2, y + height - height / 2);
            path2.close();
            cv.drawPath(path2, pt);
		}
		else if (direction == 2)
		{
            Path p = new Path();
            p.moveTo(x, y + height);
            p.lineTo(x + width, y + height);
            p.lineTo(x + width, y);
            p.close();
            cv.drawPath(p, pt);

            Path path1 = new Path();
            path1.moveTo(x + width, y);
            path1.lineTo(x + width - height / 2, y + height / 2);

            path1.close();
            cv.drawPath(path1, pt);

            Path path2 = new Path();
            path2.moveTo(x + width, y);
            path2.lineTo(x + width + height / 2, y + height / 2);
            path2.close();
            cv.drawPath(path2, pt);

		}
		else if (direction == 3)
		{
            Path p = new Path();
			p.moveTo(x + width, y + height);
			p.lineTo(x, y + height);
			p.lineTo(x, y);
            p.close();
            cv.drawPath(p, pt);

            Path path1 = new Path();
            path1.moveTo(x, y);
            path1.lineTo(x - height / 2, y + height / 2);

            path1.close();
            cv.drawPath(path1, pt);

            Path path2 = new Path();
            path2.moveTo(x, y);
            path2.lineTo(x + height / 2, y + height / 2);

            path2.close();
            cv.drawPath(path2, pt);

		}
	}

    /**
     *  byte형 문자열의 Height를 반환
     *
     * @param pt		적용시킬 Paint
     * @param pszText	문자열(byte형태)
     * @param rBound	Width값
     * @param isArab	여러 줄 처리 여부
     * @return int,	Height
     */
	public static int getStringHeightByteArray(OSPaint pt, byte[] pszText, int rBound, boolean isArab){
		int sHeight = 0;
		// The bytes are decoded with the platform default charset. Any exception, including a null
		// array, gives 0.
		try{
            sHeight = getStringHeight(pt, new String(pszText), rBound, isArab);
		}catch(Exception e){}
		
		return sHeight;
	}
 
    /**
     *  String에 따른  Paint로 설정한 Text의 Height를 구한다.
     *
     * @param pt		적용시킬 Paint
     * @param pszText	문자열
     * @param rBound	Width값
     * @param isArab	여러 줄 처리 여부
     * @return Integer, Text의 Height
     */
	public static int getStringHeight(OSPaint pt, String pszText, int rBound, boolean isArab) {
		if( pt == null ||  pszText == null || pszText.length() <= 0) {
			return 0;
		}

		Paint.FontMetrics fm = pt.getFontMetrics();
		float drawY = fm.leading;
		float sHeight = pt.getFontMetrics(fm);
		int iLine = 1; 
		// Without isArab the text counts as one line whatever its width.
		if( isArab ==  true ) {
            List<String> dLines = setTextInfo(pszText, rBound, pt);
			iLine = dLines.size();
		}
		// The cast truncates each line's height before multiplying. Example: leading 2.5 plus
		// spacing 14.3 is 16.8, which becomes 16, so 3 lines give 48.
		int drawHeight = (int) (drawY + sHeight) * iLine;	
		return drawHeight;		
	}
 
    /**
     *  주어진 가로길이에 맞게 문자열을 라인 단위로 나눈다.
     *
     * @param tLines	문자열
     * @param maxWidth	최대 가로길이
     * @param pt		적용시킬 Paint
     * @return List<String>, DrawText가 처리할 라인 정보
     */
	public static List<String> setTextInfo(String tLines, int maxWidth, Paint pt) {
	    // Splits text into lines that fit maxWidth, breaking at the first '\n' (or, only if there
	    // is none, the first '\r') when it falls within the fitting width. A maxWidth of 0 or less
	    // gives an empty list. If not even one character fits, the loop stops and the rest of the
	    // text is not returned.
	    List<String> dLines = new ArrayList<String>();
		
	    String	tZtextLine	= tLines;
	    int	tmpPos	= 0;		
	    int	nBreak	= 0;
	    if (maxWidth > 0) {
			dLines.clear();
			do {
				if( tZtextLine == null || tZtextLine.length() <= 0 ) {
					break;
				}
                tmpPos		= tZtextLine.indexOf('\n');
                if( tmpPos < 0 ) {
                    tmpPos		= tZtextLine.indexOf('\r');
                }

				nBreak = 1;
				// A line break at position 0 adds an empty line and skips that one character;
				// nBreak stays 1 so the loop continues.
				if(tmpPos == 0) {
					dLines.add("");	
					tZtextLine = tZtextLine.substring(1);
				}
				else {
					// Example: "ab\ncd" with room for 5 chars: breakText gives 5, the newline at 2
					// cuts it to "ab", the newline is skipped, and the next pass adds "cd".
					nBreak = pt.breakText(tZtextLine, true, maxWidth, null);
					if( tmpPos > 0 && tmpPos <= nBreak ) {
						nBreak = tmpPos;
					}
					if( nBreak > 0 ) {
						dLines.add(tZtextLine.substring(0, nBreak));
						// 줄바꿈 문자에서 끊은 경우 그 문자는 건너뛴다
						if( tmpPos == nBreak ) {
							nBreak++;
						}
						tZtextLine = tZtextLine.substring(nBreak);
					}
				}
			} while (nBreak > 0);
		} 
		return dLines;
	}

    /**
     *  문자열을 Byte형으로 받아 사각형 영역에 Text를 그린다.
     *
     * @param cv		적용시킬 Canvas
     * @param pt		적용시킬 Paint
     * @param x			시작 X좌표
     * @param y			시작 Y좌표
     * @param width		가로길이
     * @param height	세로길이
     * @param pszText	문자열 byte형태
     * @param isArab	여러 줄 처리 여부
     * @param ellipse	ellipse여부
     */
	public static void DrawRectTextBytes(Canvas cv, OSPaint pt, int x, int y, int width, int height, byte[] pszText, boolean isArab, boolean ellipse) {
        // A null byte array throws here, since it is not checked before conversion.
        DrawRectText(cv, pt, x, y, width, height, new String(pszText), isArab, ellipse);
	}

    /**
     *  주어진 Paint정보로 원하는 사각형 영역에 Text를 그린다.
     *
     * @param cv		적용시킬 Canvas
     * @param pt		적용시킬 Paint
     * @param x			시작 X좌표
     * @param y			시작 Y좌표
     * @param width		가로길이
     * @param height	세로길이
     * @param pszText	문자열 String형태
     * @param isArab	여러 줄 처리 여부
     * @param ellipse	ellipse여부
     */
	public static void DrawRectText(Canvas cv, OSPaint pt, int x, int y,
			int width, int height, String pszText, boolean isArab, boolean ellipse) {
		if( cv == null || pt == null || pszText == null || pszText.length() <= 0  ) {
			return;
		}
        // ascent() is negative, so this is the distance from the top of the line to the baseline.
        float fAscent	= (-1)*pt.ascent();
        float drawX		= x;
        float drawY		= y;			
        float curr_y		= y;

		Paint.FontMetrics fm = pt.getFontMetrics();
		float line_space = fm.leading;
		float fHeight = pt.getFontMetrics(fm); 
		
		if( isArab == true ) {
            List<String> dLines = setTextInfo(pszText, width, pt);
			int iLine	= dLines.size();
			
			// OSAlign.RIGHT on m_AlignV places text at the bottom. Either offset applies only when
			// all lines fit in height; otherwise drawing starts at y.
			if( pt.m_AlignV == OSPaint.OSAlign.CENTER ) {
				if( height > (iLine*(line_space+fHeight)) ){
					drawY	= y + (height - iLine*(line_space+fHeight))/2;	
				}
			}
			else if( pt.m_AlignV == OSPaint.OSAlign.RIGHT ) {
				if( height > (iLine*(line_space + fHeight) ) ) {
					drawY	= y + height - (line_space + fHeight) * iLine;	
				}
			}
			// The first baseline sits one full line spacing below the top, and each later line
			// adds spacing plus leading.
			curr_y	= drawY + fHeight;
			for (String tStr: dLines) {
				drawX	= x;
				float dlnWidth	= pt.measureText(tStr);
				if( pt.m_Align == OSPaint.OSAlign.CENTER ) {
					if( width > dlnWidth ) {
						drawX	= x + (width - dlnWidth)/2;	
					}
				}
				else if( pt.m_Align == OSPaint.OSAlign.RIGHT ) {
					if( width > dlnWidth ) {
						drawX	= x + width - dlnWidth;		
					}
				}				
				cv.drawText(tStr, (float) drawX, (float) curr_y, pt);
				curr_y	= (float) (curr_y + fHeight + line_space); 
			}
		} else {			
			if( pt.m_AlignV == OSPaint.OSAlign.CENTER ) {
				if(  height  > fHeight ) {
					drawY		= y + (height - fHeight)/2;	
				}
			}
			else if( pt.m_AlignV == OSPaint.OSAlign.RIGHT ) {
				if(  height  > fHeight ) {
					drawY	= y + height - fHeight;		
				}
			}
			float dlnWidth	= pt.measureText(pszText);
			if( pt.m_Align == OSPaint.OSAlign.CENTER ) {
				if( width > dlnWidth ) {
					drawX	= x + (width - dlnWidth)/2;	
				}
			}
			else if( pt.m_Align == OSPaint.OSAlign.RIGHT ) {
				if( width > dlnWidth ) {
					drawX	= x + width - dlnWidth;		
				}
			}
			//ellipse처리
			if(ellipse && dlnWidth > width){
				String szStr = "...";
				int iCount = 0;			
				iCount = pt.breakText(pszText, true, width - pt.measureText(szStr), null);
				pszText = pszText.substring(0, iCount);
				pszText += szStr;
			}
			// The baseline is set so the glyph tops start at drawY.
			cv.drawText(pszText, (float) drawX, (float) (drawY + fAscent), pt);
		}
	}

    /**
     *  주어진 위치에 String을 그린다.
     *
     * @param drawView	적용시킬 Canvas
     * @param dPaint	적용시킬 Paint
     * @param sX			시작 X좌표
     * @param sY			시작 Y좌표
     * @param szText	문자열 String형태
     */
	public static void DrawText(Canvas drawView, OSPaint dPaint, int sX, int sY, String szText) {
		if( drawView == null || dPaint == null ||  szText == null || szText.length() <= 0 ) {
			return;
		}
		drawView.drawText(szText, sX, sY, dPaint);
	}

    /**
     *  Canvas에 두 점 사이의 Line을 그린다.
     *
     * @param cv	적용시킬 Canvas
     * @param pt	적용시킬  Paint(Anti-alias, 색상 사용) 
     * @param sX	시작 X좌표
     * @param sY	시작 Y좌표
     * @param eX	끝날 X좌표
     * @param eY	끝날  Y좌표 
     */
	public static void DrawLine(Canvas cv , Paint pt, float sX, float sY, float eX, float eY) {
		if( cv == null || pt == null ) {
			return;
		}
		cv.drawLine(sX, sY, eX, eY, pt);
	}
 
    /**
     *  (sX,sY)-(e_x,e_y) 선을 1픽셀씩 옮기며 e_x가 eX를 넘을 때까지 반복해서 그린다.
     *
     * @param cv	적용시킬 Canvas
     * @param pt	적용시킬  Paint(Anti-alias, 색상 사용)
     * @param sX	시작 X좌표
     * @param sY	시작 Y좌표
     * @param eX	끝날 X좌표
     * @param eY	끝날  Y좌표 
     * @param e_x	두번째 점의 X좌표
     * @param e_y	두번째 점의 Y좌표
     * @param b_x	사용하지 않음
     * @param b_y	두번째 점의 끝날 Y좌표
     */
	public static void FillNoneRect(Canvas cv , Paint pt, float sX, float sY, float eX, float eY, float e_x, float e_y, float b_x, float b_y)
	{
		if( cv == null || pt == null  ) {
			return;
		}
		double stepY = 0;
		double stepEY = 0;

	    // The slopes are per 1 px of x. When eX equals sX they stay 0.
	    if ((eX - sX) != 0)
	    {
	    	stepEY = (b_y - e_y) / (double) (eX - sX);
	    	stepY = (eY - sY) / (double) (eX - sX);
	    }

	        // The do-while always draws at least once. Example: e_x 2 and eX 4 draw lines at e_x
	        // 2, 3 and 4, moving sX by the same 3 steps.
	        do
	        {
	            cv.drawLine( sX, sY, e_x, e_y, pt);
	            sX++;
	            e_x++;
	            sY += stepY;
	            e_y += stepEY;
	        }
	        while(!(e_x > eX));
	}

	public static int dipToPixel(int dip, int dpi) {
		// Example: 10 dip at 320 dpi gives a scale of 0.5 and returns 20 px. Results are truncated
		// toward zero. The division is done in double, so a dpi of 0 does not throw.
		final double SCALE = 160.0 / dpi;
		return (int) (dip / SCALE);
	}

	public static int pixelToDip(int pixel, int dpi) {
		// Example: 20 px at 320 dpi returns 10 dip.
		final double SCALE = 160.0 / dpi;
		return (int)(pixel * SCALE);
	}

	public static float pixelsToSp(int pixels, float scaledDensity) {
		// Float division, so a scaledDensity of 0 gives infinity instead of throwing.
		return pixels / scaledDensity;
	}
}
