/*
 * Holds settings for 50 line slots in ten parallel vectors indexed by slot: 1 to 4 previous
 * values, 10 to 17 current values and averages, 20 to 24 pivot, 30 to 32 demark, and 40 to 49 user
 * lines. The constructor sizes every vector to 50 and fills the defaults, taking colours from
 * DefaultValue. It chooses horizontal alignment by EFDataManager.getCompanyId(), clears the
 * results, and sets labels through EFDataManager.GetDicWord. Other slots keep an empty label.
 */
package com.fenlelin.smtchartlib;

import java.util.Vector;

class OHLCBaseLine
{
        Vector<Integer> _abIsShow;
        Vector<Double> _adResultValue; // 결과 값 저장하는 장소
        Vector<Integer> _anSrcLineType;
        Vector<Double> _adUserValue;
        Vector<Integer> _abIsPercent;
        Vector<Integer> _anLineWidth;
        Vector<Integer> _anLineColor;
        Vector<Integer> _anLineStyle;
        Vector<Integer> _anHorAlign;
        Vector<String> _maLineLabel;

        OHLCBaseLine()
        {
            _abIsShow = new Vector<Integer>();
            _adResultValue = new Vector<Double>();
            _anSrcLineType = new Vector<Integer>();
            _adUserValue = new Vector<Double>();
            _abIsPercent = new Vector<Integer>();
            _anLineWidth = new Vector<Integer>();
            _anLineColor = new Vector<Integer>();
            _anLineStyle = new Vector<Integer>();
            _anHorAlign = new Vector<Integer>();
            _maLineLabel = new Vector<String>();

		    // setSize fills each vector with 50 nulls, which Vector.set needs, because set only
		    // replaces existing indices and would throw on an empty vector.
		    _abIsShow.setSize( 50 );
		    _adResultValue.setSize( 50 );
		    _anSrcLineType.setSize( 50 );
		    _adUserValue.setSize( 50 );
		    _abIsPercent.setSize( 50 );
		    _anLineWidth.setSize( 50 );
		    _anLineColor.setSize( 50 );
		    _anLineStyle.setSize( 50 );
		    _anHorAlign.setSize( 50 );
		    _maLineLabel.setSize( 50 );

            // _adResultValue and _anHorAlign are left out of this loop; ClearData and the
            // alignment branch below fill them.
            for( int i = 0 ; i < 50; i++ )
            {
            	_abIsShow.set( i,0 );
            	_anSrcLineType.set( i, 0 );
                _adUserValue.set(i, Double.MIN_VALUE);
                _abIsPercent.set(i,0);
                _anLineWidth.set(i, 1);
                // Index 0 and any slot without its own case get DefaultValue's fallback colour.
                _anLineColor.set(i, DefaultValue.GetOHLCBaseLineDefaultColorValue(i));
                _anLineStyle.set(i, 1);
                _maLineLabel.set(i, "");
            }

			// Company 1 aligns every slot with 1; any other id uses 2, except slots 14 and 15,
			// which end up at 0.
			if( EFDataManager.getCompanyId() == 1 ) // 1 : std.
			{
				for( int i = 0; i < 50; i++ )
					_anHorAlign.set( i, 1 );
			}
			else
			{
				for( int i = 0; i < 50; i++ )
					_anHorAlign.set( i, 2 );

				// Pivot
				_anHorAlign.set( 20, 2 );
				_anHorAlign.set( 21, 2 );
				_anHorAlign.set( 22, 2 );
				_anHorAlign.set( 23, 2 );
				_anHorAlign.set( 24, 2 );

				// Demark
				_anHorAlign.set( 30, 2 );
				_anHorAlign.set( 31, 2 );
				_anHorAlign.set( 32, 2 );

				// Limit High, Limit Low
				_anHorAlign.set( 14, 0 );
				_anHorAlign.set( 15, 0 );
			}
			// ClearData must come after setSize, because it writes every slot with set; it fills
			// _adResultValue, which the loop above leaves null.
			ClearData();

			_maLineLabel.set( 1, EFDataManager.GetDicWord( "Prev. Open" ));
			_maLineLabel.set( 2, EFDataManager.GetDicWord( "Prev. High" ));
			_maLineLabel.set( 3, EFDataManager.GetDicWord( "Prev. Low" ));
			_maLineLabel.set( 4, EFDataManager.GetDicWord( "Prev. Close" ));

			_maLineLabel.set( 10, EFDataManager.GetDicWord( "Open" ));
			_maLineLabel.set( 11, EFDataManager.GetDicWord( "High" ));
			_maLineLabel.set( 12, EFDataManager.GetDicWord( "Low" ));
			_maLineLabel.set( 13, EFDataManager.GetDicWord( "Close" ));
			_maLineLabel.set( 14, EFDataManager.GetDicWord( "Limit High" ));
			_maLineLabel.set( 15, EFDataManager.GetDicWord( "Limit Low" ));

			// Slots 16 and 17 wrap the looked-up word as (word)/3 and (word)/2.
			_maLineLabel.set( 16, "(" + EFDataManager.GetDicWord( "OpenHighLow" ) + ")/3" );
			_maLineLabel.set( 17, "(" + EFDataManager.GetDicWord( "HighLow" ) + ")/2" );

			_maLineLabel.set( 20, "Pivot " + EFDataManager.GetDicWord( "Base Line" ) );
			_maLineLabel.set( 21, "Pivot " + EFDataManager.GetDicWord( "First Support" ) );
			_maLineLabel.set( 22, "Pivot " + EFDataManager.GetDicWord( "Second Support" ) );
			_maLineLabel.set( 23, "Pivot " + EFDataManager.GetDicWord( "First Resistance" ) );
			_maLineLabel.set( 24, "Pivot " + EFDataManager.GetDicWord( "Second Resistance" ) );

			_maLineLabel.set( 30, "Demark " + EFDataManager.GetDicWord( "Base Line" ) );
			_maLineLabel.set( 31, "Demark " + EFDataManager.GetDicWord( "Target High" ) );
			_maLineLabel.set( 32, "Demark " + EFDataManager.GetDicWord( "Target Low" ) );

			// User slots 40 to 49 append the numbers 1 to 10 to the same looked-up word.
			_maLineLabel.set( 40, EFDataManager.GetDicWord( "User" ) + "1" );
			_maLineLabel.set( 41, EFDataManager.GetDicWord( "User" ) + "2" );
			_maLineLabel.set( 42, EFDataManager.GetDicWord( "User" ) + "3" );
			_maLineLabel.set( 43, EFDataManager.GetDicWord( "User" ) + "4" );
			_maLineLabel.set( 44, EFDataManager.GetDicWord( "User" ) + "5" );
			_maLineLabel.set( 45, EFDataManager.GetDicWord( "User" ) + "6" );
			_maLineLabel.set( 46, EFDataManager.GetDicWord( "User" ) + "7" );
			_maLineLabel.set( 47, EFDataManager.GetDicWord( "User" ) + "8" );
			_maLineLabel.set( 48, EFDataManager.GetDicWord( "User" ) + "9" );
			_maLineLabel.set( 49, EFDataManager.GetDicWord( "User" ) + "10" );
        }

    /**
     * Resets all 50 results, leaving settings and labels untouched; it needs the vectors sized to
     * 50 and not yet destroyed.
     */
    void ClearData()
    {
        for( int i = 0; i < 50; i++ )
        {
            _adResultValue.set( i, Double.MIN_VALUE );
        }
    }

    void DestroyObject()
    {
        // Each vector is emptied and then nulled, so ClearData or any other access after this
        // throws NullPointerException.
        _abIsShow.clear();
        _abIsShow = null;

        _adResultValue.clear();
        _adResultValue = null;

        _anSrcLineType.clear();
        _anSrcLineType = null;

        _adUserValue.clear();
        _adUserValue = null;

        _abIsPercent.clear();
        _abIsPercent = null;

        _anLineWidth.clear();
        _anLineWidth = null;

        _anLineColor.clear();
        _anLineColor = null;

        _anLineStyle.clear();
        _anLineStyle = null;

        _anHorAlign.clear();
        _anHorAlign = null;

        _maLineLabel.clear();
        _maLineLabel = null;
    }
}
