package com.fenlelin.efchart;

/**
 * Fixed-width layouts of TR responses and real-time packets; each nested enum names the fields of
 * one block and reads them by byte offset.
 */
public class METRInfo {

	private static final String _TAG = "_EFC_METRInfo";

	static {
		J20OI001_A.init();
		J20OI001_A_data.init();
		J20OI001_A_corr.init();
		J20OI002_A.init();
		J20OI002_A_data.init();
		J20OI501_A.init();
		J20OI501_A_data.init();
		REALTYPE_A.init();
		REALTYPE_E.init();
	}


	/**
	 * getTRFromCode matches these names exactly and case-sensitively, so renaming a constant
	 * changes which codes resolve.
	 */
	public static enum METR {
		J20OI001_A,	// JonggaHistory
		J20OI002_A,	// JonggaHistory
		J20OI501_A,	// JonggaHistory
		REALTYPE_A,
		REALTYPE_E,
		c0019,	// chart settings retrieve
		c0020,	// chart settings save
		;

		static METR[] trs = {
					METR.J20OI001_A,	// JonggaHistory
					};

		static METR branchTR(String gubun, int i, METR[] dftTr)
		{
			return dftTr[0];
		}


		/**
		 * Picks the history TR by market only: "S" gives J20OI001_A, "I" gives J20OI501_A,
		 * anything else throws IllegalArgumentException. J20OI002_A is never returned here.
		 */
		public static METR getChartTR(Symbol si)
		{
			METR retTR;

			String market = si.market;
			String period = si.period;
			// Parsed before the market check, so a non-numeric interval throws
			// NumberFormatException for every market.
			int interval = Integer.parseInt(si.interval);

			// Stock
			if( market.equals("S") )
			{
				retTR = METR.J20OI001_A;
			}
			// Index
			else if( market.equals("I") )
			{
				retTR = METR.J20OI501_A;
			}
			else
			{
				throw new IllegalArgumentException( String.format("ChartTR not exist for si[%s]", si.toString()) );
			}

			return retTR;

		}

		/**
		 * Real-time packet type by market: "S" gives REALTYPE_A, "I" gives REALTYPE_E; other
		 * markets are logged, then rejected.
		 */
		public static METR getRealTR(Symbol si)
		{
			METR retTR;

			String market = si.market;

			// Stock
			if( market.equals("S") )
			{
				retTR = METR.REALTYPE_A;
			}
			// Index
			else if( market.equals("I") )
			{
				retTR = METR.REALTYPE_E;
			}
			else
			{
				String errMsg;
				errMsg = String.format("RealTR not exist for si[%s]", si.toString());
				L.e( errMsg );
				throw new IllegalArgumentException( errMsg );
			}

			return retTR;

		}
	}

	//  국내 업종/지수 별 날짜,시간 Default Value
	private static final String DEF_SDATE = "00000000"; //시작 날짜 00000000
	private static final String DEF_EDATE = "99999999"; //끝 날짜 99999999
	private static final String DEF_STIME = "000000";	//시작시간 000000
	private static final String DEF_ETIME = "999999"; 	//끝시간 999999

    //  TR상세 클래스

	public static enum J20OI001_A {
		nextdate(0),           //NextKey-CTS 날짜
		nexttime(1),           //NextKey-CTS 시간
		systemdate(2),         //Body-시스템 날짜
		stockname(3),          //Body-종목명
		jobtime(4),       	    //Body-업종/지수 시간 HHMMSSmmm
		currprice_attr(5),     //Body-[현재가]전일대비구분
		currprice(6),       	//Body-업종/지수 현재가 9(9)V99
		flucbit(7),       	    //Body-업종/지수 등락 부호 X(01)
		flucamt_attr(8),       //Body-[전일대비]전일대비구분
		flucamt(9),       	    //Body-업종/지수 전일 대비 S9(6)V9(3)
		flucratio_attr(10),     //Body-[등락율]전일대비구분
		flucratio(11),       	//Body-업종/지수 등락율 S9(4)V99
		volume(12),       	    //Body-업종/지수 종목별 거래량
		amount(13),       	    //Body-업종/지수 종목별 거래대금
		offer_attr(14),       	//Body-[매도호가]전일대비구분
		offer(15),       	    //Body-업종/지수 매도호가
		bid_attr(16),       	//Body-[매수호가]전일대비구분
		bid(17),       	        //Body-업종/지수 매수호가
		uplimit_attr(18),       //Body-[상한가]전일대비구분
		uplimit(19),       	    //Body-업종/지수 상한가
		dnlimit_attr(20),       //Body-[하한가]전일대비구분
		dnlimit(21),       	    //Body-업종/지수 하한가
		openprice_attr(22),     //Body-[시가]전일대비구분
		openprice(23),       	//Body-업종/지수 시가
		highprice_attr(24),     //Body-[고가]전일대비구분
		highprice(25),       	//Body-업종/지수 고가
		lowprice_attr(26),      //Body-[저가]전일대비구분
		lowprice(27),       	//Body-업종/지수 저가
		prevopen(28),       	//Body-업종/지수 전일 시가
		prevhigh(29),       	//Body-업종/지수 전일 고가
		prevlow(30),       	    //Body-업종/지수 전일 저가
		prevclose(31),       	//Body-업종/지수 전일 종가

		chartheader_period(32),
		chartheader_realbit(33),
		chartheader_usebit(34),
		chartheader_currprice(35),
		chartheader_prevclose(36),
		chartheader_volume(37),
		chartheader_stockcode(38),
		chartheader_stockname(39),;

    	public static int blocksize;

	    /**
	     * Offsets are running sums: nextdate 0, nexttime 8, systemdate 21, stockname 29, jobtime
	     * 89. The whole header is 348 bytes.
	     */
	    private static int[] fieldLength = {
	    	8,  //NextKey-CTS 날짜               					  0
	    	13, //NextKey-CTS 시간               					  1
	    	8,  //Body-시스템 날짜                					  2
	    	60, //Body-종목명                     					  3
	    	6,  //Body-업종/지수 시간 HHMMSSmmm 					  4
	    	2,  //Body-[현재가]전일대비구분       					  5
	    	8,  //Body-업종/지수 현재가 9(9)V99					  6
	    	1,  //Body-업종/지수 등락 부호 X(01)					  7
	    	2,  //Body-[전일대비]전일대비구분     					  8
	    	7,  //Body-업종/지수 전일 대비 S9(6)V9(3)				  9
	    	2,  //Body-[등락율]전일대비구분       					 10
	    	6,  //Body-업종/지수 등락율 S9(4)V99  					 11
	    	10, //Body-업종/지수 종목별 거래량    					 12
	    	12, //Body-업종/지수 종목별 거래대금  					 13
	    	2,  //Body-[매도호가]전일대비구분     					 14
	    	8,  //Body-업종/지수 매도호가         					 15
	    	2,  //Body-[매수호가]전일대비구분     					 16
	    	8,  //Body-업종/지수 매수호가         					 17
	    	2,  //Body-[상한가]전일대비구분       					 18
	    	8,  //Body-업종/지수 상한가           					 19
	    	2,  //Body-[하한가]전일대비구분       					 20
	    	8,  //Body-업종/지수 하한가           					 21
	    	2,  //Body-[시가]전일대비구분         					 22
	    	8,  //Body-업종/지수 시가             					 23
	    	2,  //Body-[고가]전일대비구분         					 24
	    	8,  //Body-업종/지수 고가             					 25
	    	2,  //Body-[저가]전일대비구분         					 26
	    	8,  //Body-업종/지수 저가             					 27
	    	8,  //Body-업종/지수 전일 시가        					 28
	    	8,  //Body-업종/지수 전일 고가        					 29
	    	8,  //Body-업종/지수 전일 저가        					 30
	    	8,  //Body-업종/지수 전일 종가        					 31
	    	1,  //chartheader-주기                					 32
	    	1,  //chartheader-실시간처리구분코드  					 33
	    	1,  //chartheader-1분,10분사용구분코드					 34
	    	8,  //chartheader-업종/지수 현재가    					 35
	    	8,  //chartheader-업종/지수 전일 종가 					 36
	    	10, //chartheader-업종/지수 종목별 거래량 				 37
	    	12, //chartheader-종목코드                				 38
	    	60, //chartheader-종목명                  				 39
	    };

    	/**
    	 * Filled by init from fieldLength; all zeros before that.
    	 */
    	private static int[] fieldOffset = new int[fieldLength.length];

    	private int index;
    	private J20OI001_A(int i){
    		this.index = i;
    	}

    	static void init(){
    		blocksize = calcSize(fieldLength, fieldOffset);
    	}

    	/**
    	 * Reads from the start of src, which must hold at least this field's offset plus length
    	 * bytes.
    	 */
    	public String getField(byte[] src){
    		return METRInfo.getField(src, this.fieldOffset[index], this.fieldLength[index]);
    	}

	}

	/**
	 * One repeated record of J20OI001_A; blocksize is 68 (8+6+8+8+8+8+10+12).
	 */
	public static enum J20OI001_A_data {
    	jobdate(0), //TR 응답 데이터   - 날짜
    	jobtime(1), //TR 응답 데이터   - 시간
    	openprice(2), //TR 응답 데이터 - 시가
    	highprice(3), //TR 응답 데이터 - 고가
    	lowprice(4), //TR 응답 데이터  - 저가
    	closeprice(5), //TR 응답 데이터 - 종가
    	volume(6), //TR 응답 데이터   - 거래량
    	amount(7), //TR 응답 데이터   - 거래대금
    	;

    	public static int blocksize;

	    private static int[] fieldLength = {
	    	8, //TR 응답 데이터 - 날짜
	    	6, //TR 응답 데이터 - 시간
	    	8, //TR 응답 데이터 - 시가
	    	8, //TR 응답 데이터 - 고가
	    	8, //TR 응답 데이터 - 저가
	    	8, //TR 응답 데이터 - 종가
	    	10, //TR 응답 데이터 - 거래량
	    	12, //TR 응답 데이터 - 거래대금
	    	};

    	private static int[] fieldOffset = new int[fieldLength.length];

    	private int index;
    	private J20OI001_A_data(int i){
    		this.index = i;
    	}

    	static void init(){
    		blocksize = calcSize(fieldLength, fieldOffset);
    	}

    	/**
    	 * _index is the zero-based record number: record 2's closeprice is read at 2*68+38 = 174,
    	 * 8 bytes long. No header length is added, so src must begin at record 0.
    	 */
    	public String getField(byte[] src, int _index){
    		return METRInfo.getField(src, _index * blocksize + this.fieldOffset[index], this.fieldLength[index]);
    	}
    }

	/**
	 * Per-record layout of the J20OI001_A correction block; blocksize is 33 (8+10+15).
	 */
	public static enum J20OI001_A_corr {
    	occr_date(0), // 발생일자
    	rights_flag(1), // 배정구분
    	stock_rate(2), // 주식배당율

    	;

    	public static int blocksize;

	    private static int[] fieldLength = {
	    	8, // 발생일자
	    	10, // 배정구분
	    	15, // 주식배당율
	    	};

    	private static int[] fieldOffset = new int[fieldLength.length];

    	private int index;
    	private J20OI001_A_corr(int i){
    		this.index = i;
    	}

    	static void init(){
    		blocksize = calcSize(fieldLength, fieldOffset);
    	}

    	public String getField(byte[] src, int _index){
    		return METRInfo.getField(src, _index * blocksize + this.fieldOffset[index], this.fieldLength[index]);
    	}
    }

	/**
	 * Header for J20OI002_A. It has no next-key fields and no previous open, high or low, so
	 * systemdate sits at 0 rather than 21 and later offsets differ from J20OI001_A.
	 */
	public static enum J20OI002_A {

		systemdate(0),         //Body-시스템 날짜
		stockname(1),          //Body-종목명
		jobtime(2),       	    //Body-업종/지수 시간 HHMMSSmmm
		currprice_attr(3),     //Body-[현재가]전일대비구분
		currprice(4),       	//Body-업종/지수 현재가 9(9)V99
		flucbit(5),       	    //Body-업종/지수 등락 부호 X(01)
		flucamt_attr(6),       //Body-[전일대비]전일대비구분
		flucamt(7),       	    //Body-업종/지수 전일 대비 S9(6)V9(3)
		flucratio_attr(8),     //Body-[등락율]전일대비구분
		flucratio(9),       	//Body-업종/지수 등락율 S9(4)V99
		volume(10),       	    //Body-업종/지수 종목별 거래량
		amount(11),       	    //Body-업종/지수 종목별 거래대금
		offer_attr(12),       	//Body-[매도호가]전일대비구분
		offer(13),       	    //Body-업종/지수 매도호가
		bid_attr(14),       	//Body-[매수호가]전일대비구분
		bid(15),       	        //Body-업종/지수 매수호가
		uplimit_attr(16),       //Body-[상한가]전일대비구분
		uplimit(17),       	    //Body-업종/지수 상한가
		dnlimit_attr(18),       //Body-[하한가]전일대비구분
		dnlimit(19),       	    //Body-업종/지수 하한가
		openprice_attr(20),     //Body-[시가]전일대비구분
		openprice(21),       	//Body-업종/지수 시가
		highprice_attr(22),     //Body-[고가]전일대비구분
		highprice(23),       	//Body-업종/지수 고가
		lowprice_attr(24),      //Body-[저가]전일대비구분
		lowprice(25),       	//Body-업종/지수 저가
		prevclose(26),       	//Body-업종/지수 전일 종가

		chartheader_period(27),
		chartheader_realbit(28),
		chartheader_usebit(29),
		chartheader_currprice(30),
		chartheader_prevclose(31),
		chartheader_volume(32),
		chartheader_stockcode(33),
		chartheader_stockname(34),;

    	public static int blocksize;

	    private static int[] fieldLength = {
	    	8,  //Body-시스템 날짜
	    	60, //Body-종목명
	    	6,  //Body-업종/지수 시간 HHMMSSmmm
	    	2,  //Body-[현재가]전일대비구분
	    	8,  //Body-업종/지수 현재가 9(9)V99
	    	1,  //Body-업종/지수 등락 부호 X(01)
	    	2,  //Body-[전일대비]전일대비구분
	    	7,  //Body-업종/지수 전일 대비 S9(6)V9(3)
	    	2,  //Body-[등락율]전일대비구분
	    	6,  //Body-업종/지수 등락율 S9(4)V99
	    	10, //Body-업종/지수 종목별 거래량
	    	12, //Body-업종/지수 종목별 거래대금
	    	2,  //Body-[매도호가]전일대비구분
	    	8,  //Body-업종/지수 매도호가
	    	2,  //Body-[매수호가]전일대비구분
	    	8,  //Body-업종/지수 매수호가
	    	2,  //Body-[상한가]전일대비구분
	    	8,  //Body-업종/지수 상한가
	    	2,  //Body-[하한가]전일대비구분
	    	8,  //Body-업종/지수 하한가
	    	2,  //Body-[시가]전일대비구분
	    	8,  //Body-업종/지수 시가
	    	2,  //Body-[고가]전일대비구분
	    	8,  //Body-업종/지수 고가
	    	2,  //Body-[저가]전일대비구분
	    	8,  //Body-업종/지수 저가
	    	8,  //Body-업종/지수 전일 종가
	    	1,  //chartheader-주기
	    	1,  //chartheader-실시간처리구분코드
	    	1,  //chartheader-1분,10분사용구분코드
	    	8,  //chartheader-업종/지수 현재가
	    	8,  //chartheader-업종/지수 전일 종가
	    	10, //chartheader-업종/지수 종목별 거래량
	    	12, //chartheader-종목코드
	    	60, //chartheader-종목명
	    };

    	private static int[] fieldOffset = new int[fieldLength.length];

    	private int index;
    	private J20OI002_A(int i){
    		this.index = i;
    	}

    	static void init(){
    		blocksize = calcSize(fieldLength, fieldOffset);
    	}

    	public String getField(byte[] src){
    		return METRInfo.getField(src, this.fieldOffset[index], this.fieldLength[index]);
    	}

	}

	/**
	 * Same record layout as J20OI001_A_data, 68 bytes, but kept as a separate copy, so changing
	 * one leaves the other as is.
	 */
	public static enum J20OI002_A_data {
    	jobdate(0), //TR 응답 데이터   - 날짜
    	jobtime(1), //TR 응답 데이터   - 시간
    	openprice(2), //TR 응답 데이터 - 시가
    	highprice(3), //TR 응답 데이터 - 고가
    	lowprice(4), //TR 응답 데이터  - 저가
    	closeprice(5), //TR 응답 데이터 - 종가
    	volume(6), //TR 응답 데이터   - 거래량
    	amount(7), //TR 응답 데이터   - 거래대금
    	;

    	public static int blocksize;
    
	    private static int[] fieldLength = { 
	    	8, //TR 응답 데이터 - 날짜 
	    	6, //TR 응답 데이터 - 시간 
	    	8, //TR 응답 데이터 - 시가 
	    	8, //TR 응답 데이터 - 고가 
	    	8, //TR 응답 데이터 - 저가 
	    	8, //TR 응답 데이터 - 종가 
	    	10, //TR 응답 데이터 - 거래량 
	    	12, //TR 응답 데이터 - 거래대금 
	    	};

    	private static int[] fieldOffset = new int[fieldLength.length];

    	private int index;
    	private J20OI002_A_data(int i){
    		this.index = i;
    	}

    	static void init(){
    		blocksize = calcSize(fieldLength, fieldOffset);
    	}

    	public String getField(byte[] src, int _index){
    		return METRInfo.getField(src, _index * blocksize + this.fieldOffset[index], this.fieldLength[index]);
    	}
    }

	/**
	 * Header for J20OI501_A. Widths differ from J20OI001_A, e.g. the name takes 30 bytes and
	 * prices 9, so the two header enums are not interchangeable.
	 */
	public static enum J20OI501_A {
		nextdate(0),
		nexttime(1),
		systemdate(2),
		indexname(3),
		jobtime(4),
		currindex_attr(5),
		currindex(6),
		flucbit(7),
		flucamt_attr(8),
		flucamt(9),
		flucratio_attr(10),
		flucratio(11),
		volume(12),
		amount(13),
		openindex_attr(14),
		openindex(15),
		highindex_attr(16),
		highindex(17),
		lowindex_attr(18),
		lowindex(19),
		prevopen(20),
		prevhigh(21),
		prevlow(22),
		prevclose(23),
		chartheader_period(24),
		chartheader_realbit(25),
		chartheader_usebit(26),
		chartheader_currindex(27),
		chartheader_prevcloseindex(28),
		chartheader_volume(29),
		chartheader_indexcode(30),
		chartheader_indexname(31),;

    	public static int blocksize;

	    private static int[] fieldLength = {
	    	8, //NextKey-CTS 날짜 0
	    	13, //NextKey-CTS 시간 1
	    	8, //Body-시스템 날짜 2
	    	30, //Body-지수명 3
	    	6, //Body-지수 시간 HHMMSSmmm 4
	    	2, //Body-[현재가]전일대비구분 5
	    	9, //Body-지수 현재가 9(6)V9(3) 6
	    	1, //Body-지수 등락 부호 X(01) 7
	    	2, //Body-[전일대비]전일대비구분 8
	    	9, //Body-지수 전일 대비 S9(6)V9(3) 9
	    	2, //Body-[등락율]전일대비구분 10
	    	6, //Body-지수 등락율 S9(4)V99 11
	    	10, //Body-지수 종목별 거래량 12
	    	10, //Body-지수 종목별 거래대금 13
	    	2, //Body-[시가]전일대비구분 14
	    	9, //Body-지수 시가 15
	    	2, //Body-[고가]전일대비구분 16
	    	9, //Body-지수 고가 17
	    	2, //Body-[저가]전일대비구분 18
	    	9, //Body-지수 저가 19
	    	9, //Body-지수 전일 시가 20
	    	9, //Body-지수 전일 고가 21
	    	9, //Body-지수 전일 저가(6)V9(3) 22
	    	9, //Body-지수 전일 종가 23
	    	1, //chartheader-주기 24
	    	1, //chartheader-실시간처리구분코드 25
	    	1, //chartheader-1분,10분사용구분코드 26
	    	9, //chartheader-지수 현재가 27
	    	9, //chartheader-지수 전일 종가 28
	    	10, //chartheader-지수 종목별 거래량 29
	    	12, //chartheader-지수코드 30
	    	30, //chartheader-지수명 31
	    };

    	private static int[] fieldOffset = new int[fieldLength.length];

    	private int index;
    	private J20OI501_A(int i){
    		this.index = i;
    	}

    	static void init(){
    		blocksize = calcSize(fieldLength, fieldOffset);
    	}

    	public String getField(byte[] src){
    		return METRInfo.getField(src, this.fieldOffset[index], this.fieldLength[index]);
    	}

	}

	/**
	 * Index record layout; blocksize is 72, since the four price fields are 9 bytes each rather
	 * than 8.
	 */
	public static enum J20OI501_A_data {
    	jobdate(0), //TR 응답 데이터   - 날짜
    	jobtime(1), //TR 응답 데이터   - 시간
    	openindex(2), //TR 응답 데이터 - 시가
    	highindex(3), //TR 응답 데이터 - 고가
    	lowindex(4), //TR 응답 데이터  - 저가
    	closeindex(5), //TR 응답 데이터 - 종가
    	volume(6), //TR 응답 데이터   - 거래량
    	amount(7), //TR 응답 데이터   - 거래대금
    	;

    	public static int blocksize;

	    private static int[] fieldLength = {
	    	8, //TR 응답 데이터 - 날짜
	    	6, //TR 응답 데이터 - 시간
	    	9, //TR 응답 데이터 - 시가
	    	9, //TR 응답 데이터 - 고가
	    	9, //TR 응답 데이터 - 저가
	    	9, //TR 응답 데이터 - 종가
	    	10, //TR 응답 데이터 - 거래량
	    	12, //TR 응답 데이터 - 거래대금
	    	};

    	private static int[] fieldOffset = new int[fieldLength.length];

    	private int index;


	    private J20OI501_A_data(int i){
    		this.index = i;
    	}

    	static void init(){
    		blocksize = calcSize(fieldLength, fieldOffset);
    	}

    	public String getField(byte[] src, int _index){
    		return METRInfo.getField(src, _index * blocksize + this.fieldOffset[index], this.fieldLength[index]);
    	}
	}

	/**
	 * Real-time packet for "S" symbols, read at fixed offsets from the packet start. getField
	 * decodes text up to the first zero byte; getFieldB returns the bytes untouched for callers
	 * that interpret them.
	 */
	public static enum REALTYPE_A
	{
		s_stcd_market(0), //종목코드-시장구분코드
		s_stcd(1), //종목코드-종목코드
		s_trade_type(2), //업종/지수수신구분코드-업종/지수수신구분코드 미사용
		s_job_time(3), //업종/지수 시간
		s_func_bit(4), //업종/지수 등락 부호-업종/지수 등락 부호
		s_buy_broker_cd(5), //업종/지수-매수증권사코드
		s_buy_invest_type(6), //매수투자자구분-매수투자자구분
		s_sell_broker_cd(7), //매도증권사코드-매도증권사코드
		s_sell_invest_type(8), //매도투자자구분-매도투자자구분
		s_align(9), //==정렬용====-==정렬용====
		s_trade_no(10), //업종/지수 단위 체결번호-업종/지수 단위 체결번호
		ll_current(11), //업종/지수 단위 현재가-업종/지수 단위 체결가 9(9)V99
		ll_funct_amt(12), //업종/지수 단위 전일 대비-업종/지수 단위 전일 대비 S9(6)V9(3)
		ll_open(13), //업종/지수 단위 시가-업종/지수 단위 시가
		ll_high(14), //업종/지수 단위 고가-업종/지수 단위 고가
		ll_low(15), //업종/지수 단위 저가-업종/지수 단위 저가
		ll_offer(16), //업종/지수 단위 매도호가-업종/지수 단위 매도호가
		ll_bid(17), //업종/지수 단위 매수호가-업종/지수 단위 매수호가
		ll_freq(18), //업종/지수 단위 체결건수-업종/지수 단위 체결건수-
		ll_unit_vol(19), //업종/지수 단위 체결거래량-업종/지수 단위 체결거래량-
		ll_volume(20), //업종/지수 누적거래량-업종/지수 당일 누적거래량-
		ll_unit_trd_amt(21),
		ll_trd_amt(22), //업종/지수 누적거래대금-업종/지수 당일 누적거래대금
		ll_lot(23), //업종/지수 상한여부구분
		;

	    public static int blocksize;

	    /**
	     * s_align takes 3 bytes, and removing it shifts every later offset: ll_current starts at
	     * 40, and the packet is 100 bytes.
	     */
	    private static int[] fieldLength = {
	    	1, //종목코드-시장구분코드
	    	10, //종목코드-종목코드
	    	1, //업종/지수수신구분코드-업종/지수수신구분코드 미사용
	    	6, //업종/지수 시간
	    	1, //업종/지수 등락 부호-업종/지수 등락 부호
	    	4, //업종/지수-매수증권사코드
	    	1, //매수투자자구분-매수투자자구분
	    	4, //매도증권사코드-매도증권사코드
	    	1, //매도투자자구분-매도투자자구분
	    	3, //==정렬용====-==정렬용====
	    	8, //업종/지수 단위 체결번호-업종/지수 단위 체결번호
	    	4, //업종/지수 단위 현재가-업종/지수 단위 체결가 9(9)V99
	    	4, //업종/지수 단위 전일 대비-업종/지수 단위 전일 대비 S9(6)V9(3)
	    	4, //업종/지수 단위 시가-업종/지수 단위 시가
	    	4, //업종/지수 단위 고가-업종/지수 단위 고가
	    	4, //업종/지수 단위 저가-업종/지수 단위 저가
	    	4, //업종/지수 단위 매도호가-업종/지수 단위 매도호가
	    	4, //업종/지수 단위 매수호가-업종/지수 단위 매수호가
	    	4, //업종/지수 단위 체결건수-업종/지수 단위 체결건수-
	    	4, //업종/지수 단위 체결거래량-업종/지수 단위 체결거래량-
	    	4, //업종/지수 누적거래량-업종/지수 당일 누적거래량-
	    	8,
	    	8, //업종/지수 누적거래대금-업종/지수 당일 누적거래대금
	    	4, //업종/지수 상한여부구분
	    };

	    private static int[] fieldOffset = new int[fieldLength.length];

	    private int index;
	    private REALTYPE_A(int i){
	    	this.index = i;
	    }

		static void init(){
    		blocksize = calcSize(fieldLength, fieldOffset);
    	}

	    public String getField(byte[] src){
	    	return METRInfo.getField(src, this.fieldOffset[index], this.fieldLength[index]);
	    }
	    public byte[] getFieldB(byte[] src){
	    	return METRInfo.getFieldB(src, this.fieldOffset[index], this.fieldLength[index]);
	    }
	    /**
	     * Request code is the symbol code followed by one space, e.g. "ABC" gives "ABC ".
	     */
	    public static String getReqCode(Symbol si) {
	       	return String.format("%s ", si.symbolCode );
	    }
	};
	/**
	 * Real-time packet for "I" symbols. The 1-byte s_align puts ll_index at offset 12 (4+6+1+1),
	 * and the packet is 80 bytes.
	 */
	public static enum REALTYPE_E
	{
		s_in_cd(0), //업종코드-업종코드
		s_job_time(1), //업종 시간-업종/지수 시간
		s_func_bit(2), //업종 등락 부호-업종 등락 부호(5=-1,2=+1,3=0)
		s_align(3), //==정렬용====-==정렬용====
		ll_index(4), //업종 지수-업종/지수 현재지수 S9(6)V9(3)
		ll_funct_amt(5), //업종 전일 대비-업종 전일 대비 S9(6)V9(3)
		ll_freq(6), //업종 체결건수-업종 체결건수
		ll_volume(7), //업종 누적거래량-업종 누적거래량
		ll_trd_amt(8), //업종 누적거래대금-업종 누적거래대금
		ll_tot_freq(9), //업종 전체체결건수-업종 전체체결건수
		ll_tot_volume(10), //업종 전체누적거래량-업종 전체누적거래량
		ll_tot_trd_amt(11), //업종 전체누적거래대금-업종 전체누적거래대금
		ll_up_cnt(12), //업종 상승종목수-업종 상승종목수
		ll_dn_cnt(13), //업종 하락종목수-업종 하락종목수
		ll_uo_chg_cnt(14), //업종 보합상승종목수-업종 보합상승종목수
		ll_no_trade_cnt(15), //업종 매매없음종목수-업종 매매없음종목수
		ll_open(16), //업종 시가지수-업종 시가지수
		ll_high(17), //업종 고가지수-업종 고가지수
		ll_low(18), //업종 저가지수-업종 저가지수
		;

	    public static int blocksize;

	    private static int[] fieldLength = {
	    	4, //업종코드-업종코드
	    	6, //업종 시간-업종/지수 시간
	    	1, //업종 등락 부호-업종 등락 부호(5=-1,2=+1,3=0)
	    	1, //==정렬용====-==정렬용====
	    	4, //업종 지수-업종/지수 현재지수 S9(6)V9(3)
	    	4, //업종 전일 대비-업종 전일 대비 S9(6)V9(3)
	    	4, //업종 체결건수-업종 체결건수
	    	4, //업종 누적거래량-업종 누적거래량
	    	8, //업종 누적거래대금-업종 누적거래대금
	    	4, //업종 전체체결건수-업종 전체체결건수
	    	4, //업종 전체누적거래량-업종 전체누적거래량
	    	8, //업종 전체누적거래대금-업종 전체누적거래대금
	    	4, //업종 상승종목수-업종 상승종목수
	    	4, //업종 하락종목수-업종 하락종목수
	    	4, //업종 보합상승종목수-업종 보합상승종목수
	    	4, //업종 매매없음종목수-업종 매매없음종목수
	    	4, //업종 시가지수-업종 시가지수
	    	4, //업종 고가지수-업종 고가지수
	    	4, //업종 저가지수-업종 저가지수
	    };

	    private static int[] fieldOffset = new int[fieldLength.length];

		static void init(){
    		blocksize = calcSize(fieldLength, fieldOffset);
    	}

	    private int index;
	    private REALTYPE_E(int i){
	    	this.index = i;
	    }

	    public String getField(byte[] src){
	    	return METRInfo.getField(src, this.fieldOffset[index], this.fieldLength[index]);
	    }
	    public byte[] getFieldB(byte[] src){
	    	return METRInfo.getFieldB(src, this.fieldOffset[index], this.fieldLength[index]);
	    }

	    /**
	     * Same format as REALTYPE_A.getReqCode.
	     */
	    public static String getReqCode(Symbol si) {
	       	return String.format("%s ", si.symbolCode );
	    }
	}


	// ----------------------------------------------
	//    TR Code 지원


	public static METR getTRFromCode(String code)
	{

	    try
	    {
	    	// Unknown names give null instead of an exception; a null code still throws
	    	// NullPointerException from valueOf.
	    	return METR.valueOf(code);
	    }
	    catch (IllegalArgumentException e)
	    {
	        return null;
	    }

	}

    // ----------------------------------------------
    // String Helper

    private static int calcSize(int[] fieldLength, int[] fieldOffset) {
    	// Offsets are running sums of the lengths: {8,6,8} gives offsets {0,8,14} and returns 22.
    	// fieldOffset must be at least as long as fieldLength.
    	int end_offset = 0;
    	for (int i = 0; i < fieldLength.length; i++) {
    		fieldOffset[i] = end_offset;
			end_offset += fieldLength[i];
		}

		return end_offset;
	}

	/**
	 * src shorter than offset plus length makes arraycopy throw IndexOutOfBoundsException.
	 */
	private static String getField(byte[] src, int offset, int length) {
		byte[] buf = new byte[length];
		System.arraycopy(src, offset, buf, 0, buf.length);

		int i = 0;
		// Cuts at the first zero byte, then trim strips spaces and control characters: "AB  "
		// followed by a zero byte and "xx" gives "AB". Decoding uses the platform default charset.
		while (i < length && buf[i] != 0)
			i += 1;

		return new String(buf, 0, i).trim();
	}

	/**
	 * Same bounds rule as getField, but no zero-byte cut and no trimming.
	 */
	private static byte[] getFieldB(byte[] src, int offset, int length) {
		byte[] buf = new byte[length];
		System.arraycopy(src, offset, buf, 0, buf.length);
		return buf;
	}

	private static String getGubun(Symbol si) {
		String gubun = "2"; // Day default
		String period;

		if (si.period.equals("W")) {
			gubun = "3";
			period = "1";
		} else if (si.period.equals("M")) {
			gubun = "4";
			period = "2";
		} else
			period = "0";

		// 업종/지수는 고정
		if (si.market.equals("L") || si.market.equals("V") || si.market.equals("W") )
			gubun = period;

		return gubun;
	}

	private static String getCtsDate(Symbol si) {

		if ( si.nextKey.length() >= 8 )
			return si.nextKey.substring(0, 8);
		return "";
	}

	private static String getCtsTime(Symbol si) {

		if ( si.nextKey.length() > 8 )
			return si.nextKey.substring(8);
		return "";
	}

	private static String getKindOfMarket(Symbol si) {
		String retVal = "S";
		return retVal;
	}


	public static String fillRequestTR(METR mtr, Symbol si, String did)
	{
		throw new IllegalArgumentException("Not implemented");
	}

	/**
	 * Byte length of one repeated data record for a chart TR, for stepping through records;
	 * real-time types throw.
	 */
	public static int getDataLength(METR mtr)
	{
		int retVal;


		switch (mtr)
        {
	    	case J20OI001_A:
	    	{
	   			retVal = J20OI001_A_data.blocksize;
	   			break;

			}
			case J20OI002_A:
			{
	   			retVal = J20OI002_A_data.blocksize;
	   			break;

			}
			case J20OI501_A:
	    	{
	   			retVal = J20OI501_A_data.blocksize;
	   			break;

			}
	    	default:
				{
					throw new IllegalArgumentException( String.format("No ChartTR for [%s]", mtr.name()) );
				}
	    }

	    return retVal;
	}

	/**
	 * Only J20OI001_A has a correction block; every other TR throws.
	 */
	public static int getCorrDataLength(METR mtr)
	{
		int retVal;


		switch (mtr)
        {
	    	case J20OI001_A:
	    	{
	   			retVal = J20OI001_A_corr.blocksize;
	   			break;

			}
	    	default:
				{
					throw new IllegalArgumentException( String.format("No ChartTR for [%s]", mtr.name()) );
				}
	    }

	    return retVal;
	}

	public static String getRealSymbolCode(METR mtr, byte[] packet)
	{
		// no real TR currently supports symbol extraction
		switch (mtr)
        {
	    	case REALTYPE_A:
	    	case REALTYPE_E:
	    	default:
				{
					throw new IllegalArgumentException( String.format("No RealTR for [%s]", mtr.name()) );

				}
	    }
	}

	/**
	 * Both real-time types build the same request code, the symbol code plus one space.
	 */
	public static String getRealReqCode(METR mtr, Symbol si)
	{
		String reqCode;

		switch (mtr)
        {
	    	case REALTYPE_A:
	   			reqCode =  REALTYPE_A.getReqCode(si);
	   			break;
	    	case REALTYPE_E:
	   			reqCode =  REALTYPE_E.getReqCode(si);
	   			break;
	    	default:
				{
					throw new IllegalArgumentException( String.format("No RealTR for [%s]", mtr.name()) );
				}
	    }

	    return reqCode;
	}

}
