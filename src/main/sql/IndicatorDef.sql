-- Default indicator database, built into the asset IndicatorDef.sqlite (see pom.xml).
-- Read by EFDataManager (SetDB, LoadDefaultValue, InitIndicator, LoadSkinInfo), SMTUDBCore,
-- UDBInterfaceImpl and the efchart settings screens (UDBInterface).
-- Colours are 0xRRGGBB; the readers force the alpha byte to FF.
-- GROUP_TYPE: 0 = regular indicator, 1 = SIGNAL, 2 = STRENGTH (bull/bear).
-- Text columns read into StringBuffers hold '' rather than NULL.

CREATE TABLE INFORMATION (KEY TEXT, VALUE TEXT);

-- One row per indicator. The calculation follows the ID text (CZUtil.GetIndiCalcuId);
-- CALCU_TYPE 0 = computed from prices, 1 = data supplied directly (ReCalcuIndicatorByDirect).
CREATE TABLE INDICATOR (
  ID TEXT, GROUP_TYPE INTEGER, NAME TEXT, CALCU_TYPE INTEGER,
  USE_Y_FIX_MINVALUE INTEGER, Y_FIX_MINVALUE REAL, USE_MIN_MARGIN INTEGER,
  LASTVALUEBOX_INDEX INTEGER,       -- line shown in the last-value box, -1 = none
  TARGETAREA_INDINAME TEXT,         -- panel to draw in ('OHLC' = over the price chart, '' = own panel)
  AREA_HIGHT_RATE REAL,             -- relative height of an own panel
  SHARE_YAXIS_INDINAME TEXT,
  SHOW_INDINAME INTEGER, SHOW_VARIABLE INTEGER, SHOW_DATACURSOR INTEGER, SHOW_LINENAME INTEGER,
  POINT_COUNT INTEGER);             -- decimals, -1 = keep the engine's

-- Lines in DISPLAY_SEQ order; line n of the indicator is the n-th row.
-- STYLE: 3 = line, 5 = bars from zero; for signals 0 = up arrow, 1 = down arrow.
-- COLOR_TYPE of bars: 0 = COLOR, 1 = COLOR if >= 0 else ETC_COLOR, 3 = COLOR if open < close else ETC_COLOR.
-- LINE_TEXT_FORMAT / DATABOX_TEXT_FORMAT: @VarId@ is replaced by that variable's value.
CREATE TABLE INDICATOR_LINE (
  INDICATOR_ID TEXT, GROUP_TYPE INTEGER, ID TEXT, NAME TEXT, DISPLAY_SEQ INTEGER,
  COLOR INTEGER, ETC_COLOR INTEGER, WIDTH INTEGER, STYLE INTEGER,
  PAIR_LINEINDEX INTEGER, PAIR_PAINT_COLOR INTEGER, PAIR_PAINT_STYLE INTEGER,
  SHOW_VARIABLE INTEGER, CHART_APPLY INTEGER, LINE_TEXT_FORMAT TEXT, COLOR_TYPE INTEGER,
  DATABOX_TEXT_FORMAT TEXT, USE_ETC_COLOR INTEGER);

-- Variables in DISPLAY_SEQ order: STR_VALUE when not '' ('CLOSE', 'SMA' ...), else VALUE.
-- MIN_VALUE, MAX_VALUE, INCREASE_VALUE and POINT_COUNT drive the settings screen.
CREATE TABLE INDICATOR_VAR (
  INDICATOR_ID TEXT, GROUP_TYPE INTEGER, ID TEXT, NAME TEXT, DISPLAY_SEQ INTEGER,
  VALUE REAL, STR_VALUE TEXT, MIN_VALUE REAL, MAX_VALUE REAL, INCREASE_VALUE REAL, POINT_COUNT INTEGER);

CREATE TABLE INDICATOR_BASELINE (
  INDICATOR_ID TEXT, GROUP_TYPE INTEGER, ID TEXT, NAME TEXT, DISPLAY_SEQ INTEGER,
  VALUE REAL, DIRECTION INTEGER, WIDTH INTEGER, COLOR INTEGER, STYLE INTEGER);

-- Per-skin line colours, applied to the indicator's lines by position (never more rows than lines).
CREATE TABLE INDICATOR_LINE_SKINCOLOR (
  SKIN TEXT, INDI_NAME TEXT, GROUP_TYPE INTEGER, DISPLAY_SEQ INTEGER, COLOR INTEGER, ETC_COLOR INTEGER);

-- NAME: BackColor, ForeColor, AxisBackColor, AxisTextColor, AxisLineColor, GridColor,
-- TrendToolColor, SelectedBorderColor.
CREATE TABLE SKIN (SKIN_NAME TEXT, NAME TEXT, INT_VALUE INTEGER, DISPLAY_SEQ INTEGER);

-- Indicator lists of the settings screens. COMPANY_ID = SITE_ID passed by the app;
-- the 'Volume' row also gives ChartUtil.SiteId. GROUP_NAME: MAIN, SUB, SIGNAL, STRENGTH.
-- ID '매물분석도' is the price chart's volume profile (its own settings screen, no INDICATOR row).
CREATE TABLE VIEW_SETTING (COMPANY_ID TEXT, GROUP_NAME TEXT, ID TEXT, NAME TEXT, CHECK_STATUS TEXT);

-- Same table as in the user DB; SMTUDBCore.GetSkinNameUDB falls back to it (no rows: skin White).
CREATE TABLE GLOBAL_PROPERTY (MAIN_KEY VARCHAR, SUB_KEY VARCHAR, DISPLAY_SEQ INTEGER, NAME VARCHAR,
  DISPLAY_TITLE VARCHAR, INT_VALUE INTEGER, DBL_VALUE DOUBLE, STR_VALUE VARCHAR, VIEW_NO VARCHAR);

-- CUSTOMER 'eTrading' gives company id 5 (EFDataManager.SetDB).
INSERT INTO INFORMATION (KEY, VALUE) VALUES ('CUSTOMER', 'eTrading');

INSERT INTO VIEW_SETTING (COMPANY_ID, GROUP_NAME, ID, NAME, CHECK_STATUS) VALUES
  ('eTrading', 'MAIN',     'MA',                 'Moving Average',         '1'),
  ('eTrading', 'MAIN',     '매물분석도',          'Volume Profile',         '0'),
  ('eTrading', 'SUB',      'Volume',             'Volume',                 '1'),
  ('eTrading', 'SUB',      'MACD',               'MACD',                   '0'),
  ('eTrading', 'SUB',      'RSI',                'RSI',                    '0'),
  ('eTrading', 'SUB',      'Stochastics Slow',   'Stochastics Slow',       '0'),
  ('eTrading', 'SIGNAL',   'GoldenDeadCross',    'Golden/Dead Cross (SMA)','0'),
  ('eTrading', 'STRENGTH', 'GoldenDeadCrossEMA', 'Golden/Dead Cross (EMA)','0');

INSERT INTO SKIN (SKIN_NAME, NAME, INT_VALUE, DISPLAY_SEQ) VALUES
  ('White', 'BackColor',           0xFFFFFF, 0),
  ('White', 'ForeColor',           0x222222, 0),
  ('White', 'AxisBackColor',       0xFFFFFF, 0),
  ('White', 'AxisTextColor',       0x333333, 0),
  ('White', 'AxisLineColor',       0xB0B0B0, 0),
  ('White', 'GridColor',           0xE6E6E6, 0),
  ('White', 'TrendToolColor',      0x1E88E5, 0),
  ('White', 'SelectedBorderColor', 0xFF6F00, 0),
  ('Black', 'BackColor',           0x000000, 1),
  ('Black', 'ForeColor',           0xE0E0E0, 1),
  ('Black', 'AxisBackColor',       0x000000, 1),
  ('Black', 'AxisTextColor',       0xC8C8C8, 1),
  ('Black', 'AxisLineColor',       0x555555, 1),
  ('Black', 'GridColor',           0x2A2A2A, 1),
  ('Black', 'TrendToolColor',      0xFFEB3B, 1),
  ('Black', 'SelectedBorderColor', 0xFFA726, 1);

INSERT INTO INDICATOR (ID, GROUP_TYPE, NAME, CALCU_TYPE, USE_Y_FIX_MINVALUE, Y_FIX_MINVALUE, USE_MIN_MARGIN,
    LASTVALUEBOX_INDEX, TARGETAREA_INDINAME, AREA_HIGHT_RATE, SHARE_YAXIS_INDINAME,
    SHOW_INDINAME, SHOW_VARIABLE, SHOW_DATACURSOR, SHOW_LINENAME, POINT_COUNT) VALUES
  ('OHLC',               0, 'Price',              0, 0, 0, 1,  3, '',     1.0, '',     1, 1, 1, 1, -1),
  ('MA',                 0, 'MA',                 0, 0, 0, 1, -1, 'OHLC', 1.0, 'OHLC', 1, 1, 1, 1,  2),
  ('Volume',             0, 'Volume',             0, 1, 0, 0,  0, '',     0.4, '',     1, 1, 1, 1,  0),
  ('MACD',               0, 'MACD',               0, 0, 0, 1,  0, '',     0.4, '',     1, 1, 1, 1,  2),
  ('RSI',                0, 'RSI',                0, 0, 0, 1,  0, '',     0.4, '',     1, 1, 1, 1,  2),
  ('Stochastics Slow',   0, 'Stochastics Slow',   0, 0, 0, 1,  0, '',     0.4, '',     1, 1, 1, 1,  2),
  ('GoldenDeadCross',    1, 'Golden/Dead Cross',  0, 0, 0, 1, -1, 'OHLC', 1.0, 'OHLC', 1, 1, 1, 1,  0),
  ('GoldenDeadCrossEMA', 2, 'Golden/Dead Cross',  0, 0, 0, 1, -1, 'OHLC', 1.0, 'OHLC', 1, 1, 1, 1,  0);

INSERT INTO INDICATOR_LINE (INDICATOR_ID, GROUP_TYPE, ID, NAME, DISPLAY_SEQ, COLOR, ETC_COLOR, WIDTH, STYLE,
    PAIR_LINEINDEX, PAIR_PAINT_COLOR, PAIR_PAINT_STYLE, SHOW_VARIABLE, CHART_APPLY, LINE_TEXT_FORMAT, COLOR_TYPE,
    DATABOX_TEXT_FORMAT, USE_ETC_COLOR) VALUES
  -- price chart: Close = up colour, Open = down colour
  ('OHLC', 0, 'Open',  'Open',  0, 0xE02B2B, 0xE02B2B, 1, 3, NULL, NULL, NULL, 1, 0, 'Open',  0, 'Open',  0),
  ('OHLC', 0, 'High',  'High',  1, 0x808080, 0x808080, 1, 3, NULL, NULL, NULL, 1, 0, 'High',  0, 'High',  0),
  ('OHLC', 0, 'Low',   'Low',   2, 0x808080, 0x808080, 1, 3, NULL, NULL, NULL, 1, 0, 'Low',   0, 'Low',   0),
  ('OHLC', 0, 'Close', 'Close', 3, 0x0B9E4F, 0x0B9E4F, 1, 3, NULL, NULL, NULL, 1, 0, 'Close', 0, 'Close', 0),
  -- one line per MA period
  ('MA', 0, 'MA1', 'MA1', 0, 0xFF6F00, 0xFF6F00, 1, 3, NULL, NULL, NULL, 1, 0, 'MA(@Period1@)', 0, 'MA(@Period1@)', 0),
  ('MA', 0, 'MA2', 'MA2', 1, 0x1E88E5, 0x1E88E5, 1, 3, NULL, NULL, NULL, 1, 0, 'MA(@Period2@)', 0, 'MA(@Period2@)', 0),
  ('MA', 0, 'MA3', 'MA3', 2, 0x8E24AA, 0x8E24AA, 1, 3, NULL, NULL, NULL, 1, 0, 'MA(@Period3@)', 0, 'MA(@Period3@)', 0),
  ('MA', 0, 'MA4', 'MA4', 3, 0x00897B, 0x00897B, 1, 3, NULL, NULL, NULL, 1, 0, 'MA(@Period4@)', 0, 'MA(@Period4@)', 0),
  ('MA', 0, 'MA5', 'MA5', 4, 0x6D4C41, 0x6D4C41, 1, 3, NULL, NULL, NULL, 1, 0, 'MA(@Period5@)', 0, 'MA(@Period5@)', 0),
  -- volume bars (up / down by open and close), then one average per period
  ('Volume', 0, 'Volume', 'Volume', 0, 0x0B9E4F, 0xE02B2B, 1, 5, NULL, NULL, NULL, 1, 0, 'Volume', 3, 'Volume', 1),
  ('Volume', 0, 'VMA1',   'VMA1',   1, 0xFF6F00, 0xFF6F00, 1, 3, NULL, NULL, NULL, 1, 0, 'MA(@Period1@)', 0, 'MA(@Period1@)', 0),
  ('Volume', 0, 'VMA2',   'VMA2',   2, 0x1E88E5, 0x1E88E5, 1, 3, NULL, NULL, NULL, 1, 0, 'MA(@Period2@)', 0, 'MA(@Period2@)', 0),
  ('Volume', 0, 'VMA3',   'VMA3',   3, 0x8E24AA, 0x8E24AA, 1, 3, NULL, NULL, NULL, 1, 0, 'MA(@Period3@)', 0, 'MA(@Period3@)', 0),
  -- MACD line, its signal, and their difference as bars
  ('MACD', 0, 'MACD',       'MACD',       0, 0x1E88E5, 0x1E88E5, 1, 3, NULL, NULL, NULL, 1, 0, 'MACD(@Fast@,@Slow@)', 0, 'MACD', 0),
  ('MACD', 0, 'Signal',     'Signal',     1, 0xFF6F00, 0xFF6F00, 1, 3, NULL, NULL, NULL, 1, 0, 'Signal(@Signal@)',    0, 'Signal', 0),
  ('MACD', 0, 'Oscillator', 'Oscillator', 2, 0x0B9E4F, 0xE02B2B, 1, 5, NULL, NULL, NULL, 1, 0, 'Oscillator',          1, 'Oscillator', 1),
  -- RSI and its signal
  ('RSI', 0, 'RSI',    'RSI',    0, 0x8E24AA, 0x8E24AA, 1, 3, NULL, NULL, NULL, 1, 0, 'RSI(@Period@)',    0, 'RSI', 0),
  ('RSI', 0, 'Signal', 'Signal', 1, 0xFF6F00, 0xFF6F00, 1, 3, NULL, NULL, NULL, 1, 0, 'Signal(@Signal@)', 0, 'Signal', 0),
  -- slow %K and %D
  ('Stochastics Slow', 0, 'SlowK', 'Slow K', 0, 0x1E88E5, 0x1E88E5, 1, 3, NULL, NULL, NULL, 1, 0, 'Slow K(@Period@,@PeriodK@)', 0, 'Slow K', 0),
  ('Stochastics Slow', 0, 'SlowD', 'Slow D', 1, 0xE53935, 0xE53935, 1, 3, NULL, NULL, NULL, 1, 0, 'Slow D(@PeriodD@)',          0, 'Slow D', 0),
  -- signal: buy arrow below the low, sell arrow above the high
  ('GoldenDeadCross', 1, 'Buy',  'Buy',  0, 0x0B9E4F, 0x0B9E4F, 1, 0, NULL, NULL, NULL, 1, 0, 'Buy',  0, 'Buy',  0),
  ('GoldenDeadCross', 1, 'Sell', 'Sell', 1, 0xE02B2B, 0xE02B2B, 1, 1, NULL, NULL, NULL, 1, 0, 'Sell', 0, 'Sell', 0),
  -- strength: bull and bear spans, ids Buy and Sell (the settings screen labels them by id)
  ('GoldenDeadCrossEMA', 2, 'Buy',  'Bull', 0, 0x0B9E4F, 0x0B9E4F, 1, 0, NULL, NULL, NULL, 1, 0, 'Bull', 0, 'Bull', 0),
  ('GoldenDeadCrossEMA', 2, 'Sell', 'Bear', 1, 0xE02B2B, 0xE02B2B, 1, 1, NULL, NULL, NULL, 1, 0, 'Bear', 0, 'Bear', 0);

INSERT INTO INDICATOR_VAR (INDICATOR_ID, GROUP_TYPE, ID, NAME, DISPLAY_SEQ, VALUE, STR_VALUE,
    MIN_VALUE, MAX_VALUE, INCREASE_VALUE, POINT_COUNT) VALUES
  -- MA: price, average type, then one period per line (EFDataManager.ReCalcuIndicator case 2)
  ('MA', 0, 'Price',   'Price',   0,   0, 'CLOSE', 0,   0, 0, 0),
  ('MA', 0, 'Type',    'Type',    1,   0, 'SMA',   0,   0, 0, 0),
  ('MA', 0, 'Period1', 'Period1', 2,   5, '',      1, 500, 1, 0),
  ('MA', 0, 'Period2', 'Period2', 3,  20, '',      1, 500, 1, 0),
  ('MA', 0, 'Period3', 'Period3', 4,  60, '',      1, 500, 1, 0),
  ('MA', 0, 'Period4', 'Period4', 5, 120, '',      1, 500, 1, 0),
  ('MA', 0, 'Period5', 'Period5', 6, 240, '',      1, 500, 1, 0),
  -- Volume: three average periods (case 1)
  ('Volume', 0, 'Period1', 'Period1', 0,  5, '', 1, 500, 1, 0),
  ('Volume', 0, 'Period2', 'Period2', 1, 20, '', 1, 500, 1, 0),
  ('Volume', 0, 'Period3', 'Period3', 2, 60, '', 1, 500, 1, 0),
  -- MACD: fast, slow, signal EMA periods (case 3)
  ('MACD', 0, 'Fast',   'Fast',   0, 12, '', 1, 200, 1, 0),
  ('MACD', 0, 'Slow',   'Slow',   1, 26, '', 1, 200, 1, 0),
  ('MACD', 0, 'Signal', 'Signal', 2,  9, '', 1, 200, 1, 0),
  -- RSI: period and signal period (case 7)
  ('RSI', 0, 'Period', 'Period', 0, 14, '', 1, 200, 1, 0),
  ('RSI', 0, 'Signal', 'Signal', 1,  9, '', 1, 200, 1, 0),
  -- Stochastics Slow: look-back, %K and %D smoothing (case 5)
  ('Stochastics Slow', 0, 'Period',  'Period',  0, 5, '', 1, 200, 1, 0),
  ('Stochastics Slow', 0, 'PeriodK', 'PeriodK', 1, 3, '', 1, 200, 1, 0),
  ('Stochastics Slow', 0, 'PeriodD', 'PeriodD', 2, 3, '', 1, 200, 1, 0),
  -- signal and strength: short and long average periods
  ('GoldenDeadCross',    1, 'Short', 'Short', 0,  5, '', 1, 200, 1, 0),
  ('GoldenDeadCross',    1, 'Long',  'Long',  1, 20, '', 1, 200, 1, 0),
  ('GoldenDeadCrossEMA', 2, 'Short', 'Short', 0,  5, '', 1, 200, 1, 0),
  ('GoldenDeadCrossEMA', 2, 'Long',  'Long',  1, 20, '', 1, 200, 1, 0);

INSERT INTO INDICATOR_BASELINE (INDICATOR_ID, GROUP_TYPE, ID, NAME, DISPLAY_SEQ, VALUE, DIRECTION, WIDTH, COLOR, STYLE) VALUES
  ('MACD',             0, 'Zero', 'Zero', 0,  0, 0, 1, 0x9E9E9E, 1),
  ('RSI',              0, 'Low',  'Low',  0, 30, 0, 1, 0x9E9E9E, 1),
  ('RSI',              0, 'High', 'High', 1, 70, 0, 1, 0x9E9E9E, 1),
  ('Stochastics Slow', 0, 'Low',  'Low',  0, 20, 0, 1, 0x9E9E9E, 1),
  ('Stochastics Slow', 0, 'High', 'High', 1, 80, 0, 1, 0x9E9E9E, 1);

-- White repeats the INDICATOR_LINE colours (so switching back from Black restores them);
-- Black uses lighter shades.
INSERT INTO INDICATOR_LINE_SKINCOLOR (SKIN, INDI_NAME, GROUP_TYPE, DISPLAY_SEQ, COLOR, ETC_COLOR) VALUES
  ('White', 'OHLC', 0, 0, 0xE02B2B, 0xE02B2B),
  ('White', 'OHLC', 0, 1, 0x808080, 0x808080),
  ('White', 'OHLC', 0, 2, 0x808080, 0x808080),
  ('White', 'OHLC', 0, 3, 0x0B9E4F, 0x0B9E4F),
  ('White', 'MA', 0, 0, 0xFF6F00, 0xFF6F00),
  ('White', 'MA', 0, 1, 0x1E88E5, 0x1E88E5),
  ('White', 'MA', 0, 2, 0x8E24AA, 0x8E24AA),
  ('White', 'MA', 0, 3, 0x00897B, 0x00897B),
  ('White', 'MA', 0, 4, 0x6D4C41, 0x6D4C41),
  ('White', 'Volume', 0, 0, 0x0B9E4F, 0xE02B2B),
  ('White', 'Volume', 0, 1, 0xFF6F00, 0xFF6F00),
  ('White', 'Volume', 0, 2, 0x1E88E5, 0x1E88E5),
  ('White', 'Volume', 0, 3, 0x8E24AA, 0x8E24AA),
  ('White', 'MACD', 0, 0, 0x1E88E5, 0x1E88E5),
  ('White', 'MACD', 0, 1, 0xFF6F00, 0xFF6F00),
  ('White', 'MACD', 0, 2, 0x0B9E4F, 0xE02B2B),
  ('White', 'RSI', 0, 0, 0x8E24AA, 0x8E24AA),
  ('White', 'RSI', 0, 1, 0xFF6F00, 0xFF6F00),
  ('White', 'Stochastics Slow', 0, 0, 0x1E88E5, 0x1E88E5),
  ('White', 'Stochastics Slow', 0, 1, 0xE53935, 0xE53935),
  ('White', 'GoldenDeadCross', 1, 0, 0x0B9E4F, 0x0B9E4F),
  ('White', 'GoldenDeadCross', 1, 1, 0xE02B2B, 0xE02B2B),
  ('White', 'GoldenDeadCrossEMA', 2, 0, 0x0B9E4F, 0x0B9E4F),
  ('White', 'GoldenDeadCrossEMA', 2, 1, 0xE02B2B, 0xE02B2B),
  ('Black', 'OHLC', 0, 0, 0xFF5252, 0xFF5252),
  ('Black', 'OHLC', 0, 1, 0xB0B0B0, 0xB0B0B0),
  ('Black', 'OHLC', 0, 2, 0xB0B0B0, 0xB0B0B0),
  ('Black', 'OHLC', 0, 3, 0x26C281, 0x26C281),
  ('Black', 'MA', 0, 0, 0xFFA726, 0xFFA726),
  ('Black', 'MA', 0, 1, 0x42A5F5, 0x42A5F5),
  ('Black', 'MA', 0, 2, 0xCE93D8, 0xCE93D8),
  ('Black', 'MA', 0, 3, 0x4DD0E1, 0x4DD0E1),
  ('Black', 'MA', 0, 4, 0xFFF176, 0xFFF176),
  ('Black', 'Volume', 0, 0, 0x26C281, 0xFF5252),
  ('Black', 'Volume', 0, 1, 0xFFA726, 0xFFA726),
  ('Black', 'Volume', 0, 2, 0x42A5F5, 0x42A5F5),
  ('Black', 'Volume', 0, 3, 0xCE93D8, 0xCE93D8),
  ('Black', 'MACD', 0, 0, 0x42A5F5, 0x42A5F5),
  ('Black', 'MACD', 0, 1, 0xFFA726, 0xFFA726),
  ('Black', 'MACD', 0, 2, 0x26C281, 0xFF5252),
  ('Black', 'RSI', 0, 0, 0xCE93D8, 0xCE93D8),
  ('Black', 'RSI', 0, 1, 0xFFA726, 0xFFA726),
  ('Black', 'Stochastics Slow', 0, 0, 0x42A5F5, 0x42A5F5),
  ('Black', 'Stochastics Slow', 0, 1, 0xFF5252, 0xFF5252),
  ('Black', 'GoldenDeadCross', 1, 0, 0x26C281, 0x26C281),
  ('Black', 'GoldenDeadCross', 1, 1, 0xFF5252, 0xFF5252),
  ('Black', 'GoldenDeadCrossEMA', 2, 0, 0x26C281, 0x26C281),
  ('Black', 'GoldenDeadCrossEMA', 2, 1, 0xFF5252, 0xFF5252);
