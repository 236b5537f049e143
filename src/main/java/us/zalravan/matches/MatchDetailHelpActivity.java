/*
 * Sets the match-help layout through data binding and gives it an app bar built around the
 * layout's toolbar and titled with the help screen's string; getScreenName reports the matches
 * screen name resource.
 */
package us.zalravan.matches;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import us.zalravan.ZalravanActivity;
import us.zalravan.appbar.ZalravanAppBarTitle;
import us.zalravan.kinduforcouples.R;
import us.zalravan.kinduforcouples.databinding.ActivityMatchHelpBinding;

public class MatchDetailHelpActivity extends ZalravanActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityMatchHelpBinding b = DataBindingUtil.setContentView(this, R.layout.activity_match_help);
    b.setAppBar(ZalravanAppBarTitle.supportBar(this, R.string.title_activity_match_detail_help,
        b.appBar.toolbar));
  }

  @Override
  protected int getScreenName() {
    return R.string.screen_name_matches_key;
  }

}
