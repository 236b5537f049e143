/*
 * Static help screen for questions, opened from QuestionsActivity's info button: it inflates its
 * layout through data binding and sets up a support app bar on the layout's toolbar, titled with
 * the questions key string.
 */
package us.zalravan.ideas;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import us.zalravan.ZalravanActivity;
import us.zalravan.appbar.ZalravanAppBarTitle;
import us.zalravan.kinduforcouples.R;
import us.zalravan.kinduforcouples.databinding.ActivityQuestionsHelpBinding;

public class QuestionsHelpActivity extends ZalravanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityQuestionsHelpBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_questions_help);

        binding.setAppBar(ZalravanAppBarTitle.supportBar(this, R.string.questions_key, binding.appBar.toolbar));

    }

    @Override
    protected int getScreenName() {
        return R.string.screen_name_questions;
    }
}
