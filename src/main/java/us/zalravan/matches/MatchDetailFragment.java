/*
 * Shows one match's question, its stats, four action buttons and an optional ad. The Match travels
 * in the arguments bundle from newInstance and is read back in onCreate, and updateMatch can later
 * swap it. initViews binds the match to the views and runs from onCreateView, onViewStateRestored
 * and updateMatch. It reuses cached views, so repeated calls only refresh text and colors. Button
 * clicks go to the host MatchDetailActivity, which is cast in onActivityCreated, and each toggle
 * picks the activity call from the match's current flags. The ad is loaded once, from
 * onActivityCreated, after that cast.
 */
package us.zalravan.matches;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import us.zalravan.ZalravanConstants;
import us.zalravan.ZalravanFragment;
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.Match;
import us.zalravan.services.Question;

public class MatchDetailFragment extends ZalravanFragment {

  //~:: Fields :::::::::::::~
  private Match match;
  private TextView cardTitle;
  private TextView cardDetail;
  private TextView pctMightTry;
  private TextView numDidIt;
  private Button sendWink;
  private Button markComplete;
  private Button archiveIt;
  private Button btnFavorite;
  private View fragmentView;
  /**
   * Host activity that carries out every button action; it is null until onActivityCreated, and
   * fetchAd hides the ad while it is null.
   */
  private MatchDetailActivity mActivity;

  private static final String ARG_MATCH = "match";
  //~:: Static methods ::::::::::::~

  private static Bundle createArgs(Match match) {
    Bundle args = new Bundle();
    args.putParcelable(ARG_MATCH, match);
    return args;
  }

  public static MatchDetailFragment newInstance(Match m) {
    MatchDetailFragment fragment = new MatchDetailFragment();
    fragment.setArguments(createArgs(m));
    return fragment;
  }

  //~:: Lifecycle :::::::::::~

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Relies on the arguments bundle that newInstance sets.
    match = getArguments().getParcelable(ARG_MATCH);
  }

  /**
   * Redraws through initViews, which reads views from fragmentView, so this needs onCreateView to
   * have run first.
   */
  public void updateMatch(Match match) {
    this.match = match;
    initViews();
  }

  @Override @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    fragmentView = inflater.inflate(R.layout.fragment_match_detail_view, container, false);
    initViews();
    return fragmentView;
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // Binding again after the framework restores saved view state lets the current match's values
    // replace whatever the restore put back.
    initViews();
  }

  //~:: View methods ::::::::~
  private View findViewById(@IdRes int id) { return fragmentView.findViewById(id); }

  private void initViews() {
    // Title and detail views are looked up once and cached; the stat views below are looked up on
    // every call.
    if (cardTitle == null) {
      cardTitle = (TextView) findViewById(R.id.cardTitle);
    }
    if (cardDetail == null) {
      cardDetail = (TextView) findViewById(R.id.cardDetail);
    }
    Question q = match.getQuestion();

    cardTitle.setText(q.short_description);
    cardDetail.setText(q.body);

    pctMightTry = (TextView) findViewById(R.id.pctMightTry);
    numDidIt = (TextView) findViewById(R.id.numDidIt);

    Match.Stats stats = match.stats;

    // A non-positive rate shows NA. Otherwise it is rounded and gets a percent sign from the
    // escaped %%, so 42.6 becomes "43%".
    if (stats.might_try > 0) {
      pctMightTry.setText(String.format("%d%%", Math.round(stats.might_try)));
    }
    else {
      pctMightTry.setText("NA");
    }

    // A zero or negative count shows NA instead of "0".
    if (stats.did_this > 0) {
      numDidIt.setText(String.format("%d", stats.did_this));
    }
    else {
      numDidIt.setText("NA");
    }

    initButtons();
  }

  /**
   * Instantiate the buttons that appear on the MatchDetail screen.
   * Note: interaction buttons can get recycled, so we keep the instances, but update
   * the text contents on the buttons.
   */
  private void initButtons() {
    // Listeners are attached only when a button is first looked up, so later initButtons calls
    // change only its text and background.
    if (sendWink == null) {
      sendWink = (Button) findViewById(R.id.sendWink);
      sendWink.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          doSendWink();
        }
      });
    }
    // You and Both read "wink harder" and Them reads "wink back". Any other state changes the
    // text only for a completed match; otherwise the button keeps its current text.
    switch (match.wink_state) {
      case Match.WinkState.You:
      case Match.WinkState.Both:
        sendWink.setText(R.string.wink_harder);
      break;
      case Match.WinkState.Them:
        sendWink.setText(R.string.wink_back);
      break;
      default:
        if (match.completed) {
          sendWink.setText(R.string.wink);
        }
    }

    if (markComplete == null) {
      markComplete = (Button) findViewById(R.id.markComplete);
      markComplete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          toggleComplete();
        }
      });
    }

    // Completed matches get a green undo button and others an aqua mark-complete button. Both
    // branches set the background, so a redraw after toggling never keeps the old one.
    if (match.completed) {
      markComplete.setBackgroundResource(R.drawable.zalravan_button_green);
      markComplete.setText(R.string.undo_complete);
    } else {
      markComplete.setBackgroundResource(R.drawable.zalravan_button_aqua);
      markComplete.setText(R.string.mark_complete);
    }

    // archiveIt: toggling archived/notarchived state
    if (archiveIt == null) {
      archiveIt = (Button) findViewById(R.id.archiveIt);
      archiveIt.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          toggleArchiveMatch();
        }
      });
    }

    if (match.is_archived) {
      archiveIt.setText(R.string.unarchive);
    } else {
      archiveIt.setText(R.string.archive_it);
    }

    // btnFavorite: toggling is_favorite
    if (btnFavorite == null) {
      btnFavorite = (Button) findViewById(R.id.btnFavorite);
      btnFavorite.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          toggleFavorite();
        }
      });
    }

    if (match.is_favorite) {
      btnFavorite.setText(R.string.unfavorite);
    } else {
      btnFavorite.setText(R.string.favorite);
    }
  }

  public Match getMatch() {
    return this.match;
  }

  //~:: Private methods ::::::~

  private void doSendWink() {
    mActivity.doSendWink();
  }

  private void toggleComplete() {
    if (match.completed) {
      mActivity.doUnComplete();
    } else {
      mActivity.doMarkComplete();
    }
  }

  private void toggleArchiveMatch() {
    if (match.is_archived) {
      mActivity.doUnarchiveMatch();
    } else {
      mActivity.doArchiveMatch();
    }
  }

  private void toggleFavorite() {
    // The intro popup shows while the active user has not seen it; the favorite toggle below runs
    // in the same click either way.
    if (!getActiveUser().favoritesIntroSeen())
      mActivity.showFavoritesIntroPopup();

    if (match.is_favorite) {
      mActivity.doUnfavoriteMatch();
    } else {
      mActivity.doFavoriteMatch();
    }
  }

  /**
   * Loads the ad image of the match and shows the ad once the image has loaded.
   */
  private void fetchAd() {
    final View adView = findViewById(R.id.adView);
    final ImageView adImage = (ImageView) findViewById(R.id.adImage);
    final TextView productName = (TextView) findViewById(R.id.productName);
    TextView adTitle = (TextView) findViewById(R.id.adTitle);
    final View endorsementView = findViewById(R.id.endorsementView);

    // With no host activity, or an ad missing its image or link path, the ad and the endorsement
    // are both hidden and nothing is loaded.
    if (mActivity == null || match.ad == null || match.ad.image_url == null || match.ad.link_url == null) {
      adView.setVisibility(View.GONE);
      endorsementView.setVisibility(View.GONE);
      return;
    }

    final Match.Ad adConfig = match.ad;
    // Title and product name are set only when present, so a missing one keeps the layout's text.
    if (adConfig.title != null ) {
      adTitle.setText(adConfig.title);
    }

    if (adConfig.product_name != null ) {
      productName.setText(adConfig.product_name);
    }

    final Uri baseUri = Uri.parse("https://api.couplesapp.example");
    // The image and link paths from the ad are appended to one fixed base URI.
    final Uri imageUri = Uri.withAppendedPath(baseUri, adConfig.image_url);
    final Uri linkUrl = Uri.withAppendedPath(baseUri, adConfig.link_url);
    Picasso picasso = Picasso.with(mActivity);
    // Picasso debug indicators and logging follow ZalravanConstants.DEBUG.
    picasso.setIndicatorsEnabled(ZalravanConstants.DEBUG);
    picasso.setLoggingEnabled(ZalravanConstants.DEBUG);

    // The ad keeps the visibility the layout gives it until the image loads; only on success does
    // it become clickable and visible.
    picasso.load(imageUri).into(adImage, new Callback() {
      @Override
      public void onSuccess() {
        adView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                linkUrl);
            // The click opens the link with ACTION_VIEW, so the system picks the app that shows
            // it.
            startActivity(intent);
          }
        });
        adView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onError() {
        // On failure the ad view's visibility is left unchanged and only a log line is written.
        Log.e("MatchDetailActivity", "An error occurred while loading the ad. Check Logcat output for details.");
      }
    });
    // This runs right after the load starts, without waiting for it, so the endorsement is hidden
    // on every path that reaches here.
    endorsementView.setVisibility(View.GONE);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Must come before fetchAd, which checks mActivity and passes it to Picasso.
    mActivity = (MatchDetailActivity)getActivity();
    fetchAd();
  }
}
