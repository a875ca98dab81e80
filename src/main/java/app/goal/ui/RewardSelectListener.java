/*
 * Makes a group of image buttons act as a single-choice reward picker. A click shows every button
 * as blank, then marks the clicked one, stores its reward in the shared IntRef that the caller
 * reads, and writes the reward and points label into the text view.
 */
package app.goal.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import kotlin.jvm.internal.Ref;

import max.applications.daily.objectives.R;

public final class RewardSelectListener implements View.OnClickListener {
    public final List<ImageButton> buttons;
    public final Context context;
    public final ImageButton button;
    /**
     * The same IntRef is shared by the listeners of the whole group, so the last click decides the
     * value.
     */
    public final Ref.IntRef rewardCounter;
    public final TextView rewardText;
    public final int index;

    @Override
    public final void onClick(View view) {
        // All buttons are blanked first, this one included, so after the next step exactly this
        // one is marked.
        for (ImageButton other : this.buttons) {
            other.setImageResource(R.drawable.checkbox_blank_circle);
        }
        this.button.setImageResource(R.drawable.checkbox_marked_circle);
        // The stored reward is the button's index plus one, so 2 gives 3.
        this.rewardCounter.element = this.index + 1;
        this.rewardText.setText(this.context.getString(R.string.reward) + " " + this.rewardCounter.element + " " + this.context.getString(R.string.points));
    }

    public RewardSelectListener(ImageButton button, int index, List<ImageButton> buttons, Ref.IntRef rewardCounter, TextView rewardText, Context context) {
        this.button = button;
        this.index = index;
        this.buttons = buttons;
        this.rewardCounter = rewardCounter;
        this.rewardText = rewardText;
        this.context = context;
    }
}
