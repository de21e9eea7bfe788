/*
 * Opens the volume profile screen through the arrow of the Volume Profile row in the settings'
 * indicators tab. It checks that the screen's bar count, colour box and amount-label check show
 * what SMTUDBCore holds for the chart view number passed in the screen's intent. It also checks
 * that each of those controls writes back to the same store.
 */
package com.fenlelin.efchart.settings;

import static com.fenlelin.efchart.settings.ChartScreens.page;
import static com.fenlelin.efchart.settings.ChartScreens.row;
import static com.fenlelin.efchart.settings.ChartScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.fenlelin.efchart.R;
import com.fenlelin.smtchartlib.SMTUDBCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The volume profile screen, opened from its row in the settings' indicators tab. */
@RunWith(RobolectricTestRunner.class)
public class ChartSettingsVolProfileActivitiyTest {

    @Test
    public void showsStoredBarSettingsAndSavesCountColourAndLabel() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class);
        row(page(settings, SettingsIndiFragment.class), "Volume Profile").findViewById(R.id.indi_arrow).performClick();
        ChartSettingsVolProfileActivitiy profile = ChartScreens.start(settings, ChartSettingsVolProfileActivitiy.class);
        String viewNo = profile.getIntent().getStringExtra("chartViewNo");
        View root = profile.findViewById(R.id.var_body);

        assertEquals(String.valueOf(SMTUDBCore.GetOHLCAccumVolumeBarCountUDB(viewNo)), text(root, R.id.bar_count));
        // The stored colour has no alpha byte, so it is ORed with 0xFF000000 to match the opaque
        // ARGB value that the colour box's ColorDrawable reports.
        assertEquals(0xFF000000 | SMTUDBCore.GetOHLCAccumVolumeBarColorUDB(viewNo),
                ((ColorDrawable) root.findViewById(R.id.color_box).getBackground()).getColor());
        // The check's state is read from its tag; TRUE here means the single click below must turn
        // the amount label off.
        assertEquals(Boolean.TRUE, root.findViewById(R.id.volume_disp_check).getTag());

        // The count is read before the click so the increment is checked against whatever the
        // store held, e.g. 20 before must give 21 after.
        int count = SMTUDBCore.GetOHLCAccumVolumeBarCountUDB(viewNo);
        root.findViewById(R.id.incBtn).performClick();
        assertEquals(count + 1, SMTUDBCore.GetOHLCAccumVolumeBarCountUDB(viewNo));
        root.findViewById(R.id.volume_disp_check).performClick();
        assertFalse(SMTUDBCore.GetOHLCAccumVolumeBarShowAmountLabelUDB(viewNo));
        root.findViewById(R.id.color_box).performClick();
        // Picks the swatch at index 2 of the colour picker; the store is then expected to hold
        // 0xff8000, again with no alpha byte.
        ChartScreens.pickColour(profile, 2);
        assertEquals(0xff8000, SMTUDBCore.GetOHLCAccumVolumeBarColorUDB(viewNo));
    }
}
