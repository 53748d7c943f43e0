/*
 * Checks under Robolectric that each settings grid adapter clears its mark when the marked cell's
 * view is reused for another position. Also checks that two views size and place their children
 * from their own bounds, not from where they sit inside their parent.
 */
package IxvoNex;

import Utils.NotePositionsDirectories;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import obdato.co.musicnotes.AppState;
import obdato.co.musicnotes.R;
import obdato.co.musicnotes.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The settings' grids, and views laid out away from their parent's corner. */
@RunWith(RobolectricTestRunner.class)
public class GridsAndLayoutsTest {
    private Context context;

    @Before
    public void setUp() {
        // AppState is static and shared by every test, so it is reset before each test.
        TestApp.resetState();
        new NotePositionsDirectories();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * No background counts as transparent. Any other background is cast to ColorDrawable.
     */
    private static int background(View view) {
        return view.getBackground() == null ? Color.TRANSPARENT : ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void aCellOfEachGridRecycledFromTheMarkedOneLosesTheMark() {
        AppState.currentInstrument = 1;
        AppState.currentHand = 1;
        AppState.currentStaff = 1;
        AppState.currentScale = 7; // G major, the second key of the grid
        BaseAdapter[] grids = {new InstrumentsAdapter(context), new HandsGridAdapter(context),
                new StaffGridAdapter(context), new ScaleAdapter(context)};
        for (BaseAdapter grid : grids) {
            // Position 1 matches the value chosen above for each grid, so its view must be
            // coloured. Reusing that view as convertView for position 2 must make it transparent
            // again, or the reused cell would keep the old mark.
            View marked = grid.getView(1, null, null);
            assertNotEquals(Color.TRANSPARENT, background(marked));
            assertEquals(grid.getClass().getSimpleName(), Color.TRANSPARENT, background(grid.getView(2, marked, null)));
        }
    }

    @Test
    public void viewsAwayFromTheirParentsCornerSizeTheirPartsByTheirOwnSize() {
        // 29 labels of 100 px over a 2900 px row that starts 100 px from the left
        NoteNamesForButtonsLayout names = new NoteNamesForButtonsLayout(context);
        names.layout(100, 50, 3000, 450);
        // getX is measured from the names view's own left edge, so label 28 is at 28 * 100 = 2800
        // with no trace of the 100 px offset.
        assertEquals(2800, names.getChildAt(28).getX(), 0);

        // an 800 px tall range staff 20 px down: notes of 112 * 800 / 667 px
        View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_note_ranges, null);
        NoteRangeView range = new NoteRangeView(context, dialog);
        ((FrameLayout) dialog.findViewById(R.id.nr_staff)).addView(range);
        range.layout(10, 20, 610, 820);
        // 112 * 800 / 667 is about 134.3, truncated to 134. Using the bottom, 820, instead of the
        // height would give about 137.
        assertEquals(134, dialog.findViewById(R.id.nr_hiNote).getLayoutParams().height);
    }
}
