package app.goal.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import kotlin.jvm.internal.Ref;

import max.applications.daily.objectives.R;

/**
 * Makes the reward buttons act as one choice: all are reset to blank, then the clicked one is
 * marked.
 */
public final class RewardSelectListener implements View.OnClickListener {
    public final List $buttons;
    public final Context $context;
    public final ImageButton $this_apply;
    public final Ref.IntRef $rewardCounter;
    public final TextView $rewardText;
    public final int $this_with;

    @Override
    public final void onClick(View view) {
        for (ImageButton button : (List<ImageButton>) this.$buttons) {
            button.setImageResource(R.drawable.checkbox_blank_circle);
        }
        this.$this_apply.setImageResource(R.drawable.checkbox_marked_circle);
        // The stored reward is the constructor's int plus one, so 2 gives 3.
        this.$rewardCounter.element = this.$this_with + 1;
        this.$rewardText.setText(this.$context.getString(R.string.reward) + " " + this.$rewardCounter.element + " " + this.$context.getString(R.string.points));
    }

    public RewardSelectListener(ImageButton imageButton, int i, List list, Ref.IntRef nVar, TextView textView, Context context) {
        this.$this_apply = imageButton;
        this.$this_with = i;
        this.$buttons = list;
        this.$rewardCounter = nVar;
        this.$rewardText = textView;
        this.$context = context;
    }
}
