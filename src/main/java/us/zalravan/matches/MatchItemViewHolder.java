/*
 * Binds a MatchHolder to one RecyclerView row: heart icon, background color, text colors, a new
 * badge, and either the short description or the body. The constructor looks up the child views
 * once and sends taps on the whole row to the ItemClickListener with the adapter position.
 * setMatch first resets colors a recycled row may carry, then applies the wink state, then lets
 * the completion flags override it, so later steps win.
 */
package us.zalravan.matches;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import us.zalravan.kinduforcouples.R;
import us.zalravan.services.Match;

public class MatchItemViewHolder extends RecyclerView.ViewHolder {

  /**
   * The same view passed to the superclass, kept here to set the row background and click
   * listener.
   */
  View itemView;
  View isNew;
  ImageView heartIcon;
  TextView shortDesc;
  TextView fullBody;

  private Resources resources;
  private MatchColorFader fader;
  private MatchesListAdapter.ItemClickListener itemClickListener;

  private final View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the row has no current
      // position, for example during removal. Such taps are dropped, and so are taps made while no
      // listener is set.
      int position = getAdapterPosition();
      if (itemClickListener != null && position >= 0) {
        itemClickListener.onItemClick(position);
      }
    }
  };

  public MatchItemViewHolder(Context ctx, View itemView) {
    super(itemView);
    this.itemView = itemView;
    this.itemView.setOnClickListener(onClickListener);
    resources = ctx.getResources();
    // Supplies the row background for matches whose wink state is Both.
    fader = MatchColorFader.getInstance(resources);

    // Look up the views that show a Match.
    isNew = this.itemView.findViewById(R.id.isNew);
    heartIcon = (ImageView) this.itemView.findViewById(R.id.heartIcon);
    shortDesc = (TextView) this.itemView.findViewById(R.id.shortDescription);
    fullBody = (TextView) this.itemView.findViewById(R.id.fullBody);
    // Gives a new row the same starting colors it gets before each bind.
    resetState();
  }

  public void setMatch(MatchHolder matchHolder, boolean showShortDescription) {
    // Recycled rows keep the previous background; resetting first clears a colored background when
    // the new match is plain.
    resetState();
    Match m = matchHolder.match;
    // Start with the safe values for an unselected match
    fullBody.setTextColor(getColor(R.color.zalravan_black));
    shortDesc.setTextColor(getColor(R.color.zalravan_black));

    // Gather our colors and determine our icon.
    int zalravan_white = getColor(R.color.zalravan_white);
    int icon;
    Drawable iconDrawable;

    // Every branch sets the heart icon, so no stale icon survives recycling. Only Both also
    // paints the row with the fader's match color and white text.
    switch (m.wink_state) {
      case Match.WinkState.You:
        icon = R.drawable.red_heart_icon;
        iconDrawable = getDrawable(icon);
        heartIcon.setImageDrawable(iconDrawable);
      break;
      case Match.WinkState.Them:
        icon = R.drawable.empty_red_heart_icon;
        iconDrawable = getDrawable(icon);
        heartIcon.setImageDrawable(iconDrawable);
      break;
      case Match.WinkState.Both:
        icon = R.drawable.white_heart_icon;
        iconDrawable = getDrawable(icon);
        heartIcon.setImageDrawable(iconDrawable);
        itemView.setBackgroundColor(fader.getMatchColor(m));
        shortDesc.setTextColor(zalravan_white);
        fullBody.setTextColor(zalravan_white);
      break;
      default:
        if (m.isStrongMatch()) {
          iconDrawable = getDrawable(R.drawable.grey_heart_red_checkmark_icon);
          heartIcon.setImageDrawable(iconDrawable);
        } else {
          iconDrawable = getDrawable(R.drawable.grey_heart_icon);
          heartIcon.setImageDrawable(iconDrawable);
        }
    }
    // Checked after the switch so that it overrides it. A Both match that was recently completed
    // gets the aqua background and the heart with check instead of the fader color.
    if (m.recently_completed) {
      itemView.setBackgroundColor(getColor(R.color.zalravan_aqua));
      iconDrawable = getDrawable(R.drawable.heart_with_check);
      heartIcon.setImageDrawable(iconDrawable);
      shortDesc.setTextColor(zalravan_white);
      fullBody.setTextColor(zalravan_white);
    } else if (m.completed) {
      iconDrawable = getDrawable(R.drawable.grey_heart_white_checkmark_icon);
      heartIcon.setImageDrawable(iconDrawable);
    }
    isNew.setVisibility(m.is_new ? View.VISIBLE : View.GONE);

    // Only one of the two texts is shown; the hidden one keeps whatever text it last had.
    if (showShortDescription) {
      shortDesc.setText(matchHolder.getShortDesc());
      shortDesc.setVisibility(View.VISIBLE);
      fullBody.setVisibility(View.GONE);
    } else {
      fullBody.setText(matchHolder.getFullBody());
      fullBody.setVisibility(View.VISIBLE);
      shortDesc.setVisibility(View.GONE);
    }
  }

  /**
   * Resets only the background and the short-description color; setMatch sets the icon, the badge
   * and both texts itself on every call.
   */
  private void resetState() {
    itemView.setBackgroundColor(getColor(R.color.zalravan_white));
    shortDesc.setTextColor(getColor(R.color.zalravan_text_color));
  }

  private int getColor(@ColorRes int colorRes) {
    return resources.getColor(colorRes);
  }

  private Drawable getDrawable(int drawableRes) {
    return resources.getDrawable(drawableRes);
  }

  /**
   * Until this is set, taps on the row are ignored.
   */
  void setItemClickListener(MatchesListAdapter.ItemClickListener itemClickListener) { this.itemClickListener = itemClickListener; }
}
