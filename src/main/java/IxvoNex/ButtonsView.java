/*
 * Builds a centered row of square, colored note buttons for the current level and hand, and
 * reports each tap as a MIDI number through ButtonsListener. Button size is derived during layout
 * from the view's bottom edge and written to AppState before the buttons are built, because
 * createButtons reads it from there. Buttons are created on every layout pass but are only
 * attached while the view holds fewer children than there are buttons.
 */
package IxvoNex;

import Utils.AppConstants;
import Utils.Levels;
import Utils.NotePositionsDirectories;
import Utils.NutkaUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import obdato.co.musicnotes.AppState;

public class ButtonsView extends LinearLayout {

    public ButtonsListener buttonsListener;
    private Context mContext;

    private static final String TAG = "ButtonsView";
    private static int counter = 0;
    private boolean mButtonsNotCreated = true;

    public ButtonsView(Context ctx, final ButtonsListener buttonListener) {
        super(ctx);
        // Counts constructions across all instances, for the debug log only.
        counter++;
        Log.d(TAG, "BUTTONSVIEW " + counter);
        buttonsListener = buttonListener;
        mContext = ctx;
        setGravity(Gravity.CENTER);
        removeAllViews();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Must run before createButtons, which reads this shared size; for example a bottom of 400
        // with a scale of 0.2 gives 80px buttons.
        AppState.BUTTON_SIZE = (int) (bottom * AppConstants.BUTTON_SIZE_SCALE);
        final Button[] currentButtons = ButtonsView.this
                .createButtons(mContext, Levels.getLevelArray(AppState.currentLevel, AppState.currentHand));
        // Guards against adding a second set on later layout passes; when the row is already
        // populated, the freshly built array is dropped.
        if (this.getChildCount() < currentButtons.length) {
            for (final Button button : currentButtons) {
                ButtonsView.this.addView(button);
            }
            invalidate();
        }
        invalidate();
    }

    private Button createButton(Context ctx, int midi, String color, int size) {
        Button button = new Button(ctx);
        button.setText(NutkaUtils.getNoteName(midi));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppConstants.BUTTON_TEXT_SIZE);

        int btnColor = Color.parseColor(color);
        button.setBackgroundColor(btnColor);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
        button.setLayoutParams(params);
        // Replaces the plain background set just above with a stroked drawable of the same color.
        buttonStroke(button, btnColor);

        button.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View view) {
                buttonsListener.onButtonPressed(midi);
            }

        });
        return button;
    }

    private Button[] createButtons(final Context ctx, int[] sc) {
        Button[] button = new Button[sc.length];
        int size = AppState.BUTTON_SIZE;
        for (int i = 0; i < button.length; i++) {
            int n = sc[i];
            button[i] = createButton(ctx, n, NotePositionsDirectories.midiToColor.get(n), size);
        }
        // Total row width published for other code, for example 5 notes at 80px gives 400.
        AppState.BUTTONS_VIEW_WIDTH = size * button.length;

        return button;
    }

    private void buttonStroke(Button button, int color) {
        GradientDrawable gradDrawable = new GradientDrawable();
        gradDrawable.setColor(color);
        gradDrawable.setStroke(8, Color.WHITE);
        button.setBackgroundDrawable(gradDrawable);
    }

    public interface ButtonsListener {

        void onButtonPressed(int currentMidi);

        void onLayout(int newWidth, int newHeight);

    }
}
