/*
 * Keeps entries of a date key, title, price rate, volume rate and option in five parallel vectors
 * that share one index and stay sorted by ascending nYMD. AddAdjustedPriceInfo skips an exact
 * repeat and otherwise inserts into all five vectors at the same position. Clear, Copy and
 * DestroyObject act on all five together, so the vectors keep equal lengths.
 */
package com.fenlelin.smtchartlib;

import java.util.Vector;

public class AdjustedPriceInfo
{
    int nId = 0;
    Vector<Integer> anCalcuOption;
    Vector<Integer> anYMDList;
    Vector<Double> afPriceRate;
    Vector<Double> afVolumeRate;
    Vector<String> _maTitle;

    AdjustedPriceInfo()
    {
        anCalcuOption = new Vector<Integer>();
        anYMDList = new Vector<Integer>();
        afPriceRate = new Vector<Double>();
        afVolumeRate = new Vector<Double>();
        _maTitle = new Vector<String>();
    }

    void AddAdjustedPriceInfo( String szTitle, int nYMD, double dPriceRate, double dVolumeRate, int nCalcuOption)
    {
        int nYMD_Size = anYMDList.size();
        int nInsertPos = -1;

        // 중복 검사
        for( int i = 0; i < nYMD_Size; i++ )
        {
            // A repeat needs all five values to match at the same nYMD; szTitle must be non-null
            // whenever an entry shares its nYMD, because compareTo is called on it.
            if( nYMD == anYMDList.get( i ) )
            {
                if( dPriceRate == afPriceRate.get( i ) && dVolumeRate == afVolumeRate.get( i )
                    && nCalcuOption == anCalcuOption.get( i ) && szTitle.compareTo( _maTitle.get( i ) ) == 0 )
                    return;
            }
        }

        // 날짜순으로 삽입될 위치를 정함
        for( int i = 0; i < nYMD_Size; i++ )
        {
            // The entry goes before the first one with an equal or later nYMD, so it lands ahead
            // of existing entries with the same key: [100,200,300] plus 200 inserts at index 1.
            if( nYMD <= anYMDList.get( i ) )
            {
                nInsertPos = i;
                break;
            }
        }

        if( nInsertPos >= 0 )
        {
            anYMDList.insertElementAt( nYMD, nInsertPos );
            anCalcuOption.insertElementAt( nCalcuOption, nInsertPos );
            afPriceRate.insertElementAt( dPriceRate, nInsertPos );
            afVolumeRate.insertElementAt( dVolumeRate, nInsertPos );
            _maTitle.insertElementAt( szTitle, nInsertPos );
        }
        else
        {
            // No entry has an equal or later nYMD, which includes the empty case, so the entry is
            // appended at the end.
            anYMDList.add( nYMD );
            anCalcuOption.add( nCalcuOption );
            afPriceRate.add( dPriceRate );
            afVolumeRate.add( dVolumeRate );
            _maTitle.add( szTitle );
        }
    }

    void ClearAdjustedPriceInfo()
    {
        anYMDList.clear();
        anCalcuOption.clear();
        afPriceRate.clear();
        afVolumeRate.clear();
        _maTitle.clear();
    }

    boolean Copy( AdjustedPriceInfo src )
    {
        // Only the five vectors are copied and nId keeps its value; copying from itself leaves
        // everything empty because the clear runs first.
        ClearAdjustedPriceInfo();

        anCalcuOption.addAll( src.anCalcuOption );
        anYMDList.addAll( src.anYMDList );
        afPriceRate.addAll( src.afPriceRate );
        afVolumeRate.addAll( src.afVolumeRate );
        _maTitle.addAll( src._maTitle );

        return true;
    }

    void DestroyObject()
    {
        anYMDList.clear();
        anCalcuOption.clear();
        afPriceRate.clear();
        afVolumeRate.clear();
        _maTitle.clear();
    }
}
