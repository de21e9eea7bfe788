package com.fenlelin.smtchartlib;

class DefaultValue
{
    /**
     * Default colour for each OHLC base line id; the ids match OHLCBaseLine's 50 slots. Values are
     * 0xRRGGBB with a zero top byte. Ids not listed, including 0, 5 to 9 and 18 to 19, fall back
     * to 0xff0000.
     */
    static int GetOHLCBaseLineDefaultColorValue( int nLineIdx )
    {
        switch( nLineIdx )
        {
            case 1: return 0x666666; // Prev. Open
            case 2: return 0xff6820; // Prev. High
            case 3: return 0x8000; // Prev. Low
            case 4: return 0xff00ff; // Prev. Close

            case 10: return 0x0000ff; // Open
            case 11: return 0xa52a00; // High
            case 12: return 0x808000; // Low
            case 13: return 0xBDB76B; // Close

            case 14: return 0xff00ff; // Limit High
            case 15: return 0x0000ff; // Limit Low
            case 16: return 0xffa500; // (Open+High+Low)/3
            case 17: return 0x008b8b; // (High+Low)/2

            case 20: return 0x008b8b; // Pivot Base Line
            case 21: return 0x4b0082; // Pivot First Support
            case 22: return 0xff0000; // Pivot Second Support
            case 23: return 0x8000; // Pivot First Resistance
            case 24: return 0xff00ff; // Pivot Second Resistance

            case 30: return 0x0000ff; // Demark Base Line
            case 31: return 0x00005e; // Demark Target High
            case 32: return 0x808000; // Demark Target Low

            case 40: return 0xBDB76B; // 사용자 1
            case 41: return 0xffa500; // 사용자 2
            case 42: return 0xA9A9A9; // 사용자 3
            case 43: return 0xCD85EF; // 사용자 4
            case 44: return 0x8080C0; // 사용자 5
            case 45: return 0x800040; // 사용자 6
            case 46: return 0x800080; // 사용자 7
            case 47: return 0x400040; // 사용자 8
            case 48: return 0x8000ff; // 사용자 9
            case 49: return 0x400080; // 사용자 10
            default: return 0xff0000;
        }
    }
}
