/*
 * Gives typed access to seventeen views of the activity_match_help layout, which are buttons, text
 * views, images and containers, plus the binding of its included app bar. It also keeps the app
 * bar view model, which a subclass forwards into that binding. Every static inflate and bind
 * overload ends in DataBindingUtil.inflate or ViewDataBinding.bind with this layout's id.
 * Overloads without a component use DataBindingUtil.getDefaultComponent(). Callers read the public
 * final fields after one of them returns and set the app bar model through setAppBar.
 */
package us.zalravan.kinduforcouples.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import us.zalravan.appbar.ZalravanAppBarVM;
import us.zalravan.views.ImpactTextButton;
import us.zalravan.views.ImpactTextView;

public abstract class ActivityMatchHelpBinding extends ViewDataBinding {

  /**
   * Bindable so the subclass's setter can announce changes through BR.appBar; it is null until
   * setAppBar runs.
   */
  @Bindable
  protected ZalravanAppBarVM mAppBar;

    /**
     * The view arguments follow alphabetical order of field name, not the order of views in the
     * layout. Because of this, archiveIt comes first here even though the subclass maps it from
     * its last slot.
     */
    protected ActivityMatchHelpBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, AppbarZalravanBinding appBar, ImpactTextButton archiveIt, ImpactTextButton btnFavorite, LinearLayout buttons, LinearLayout buttons2, TextView cardDetail, ImpactTextView cardTitle, ImageView heartDidIt, ImageView heartMightTry, ImpactTextButton markComplete, ImpactTextView numDidIt, ImpactTextView pctMightTry, ImpactTextButton sendWink, LinearLayout statsView, RelativeLayout statusBar, ImageView statusIcon, ImpactTextView statusMsg, ImpactTextView winkTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        // Registers the app bar binding as contained in this one, so any rebind it requests goes
        // through this binding.
        setContainedBinding(this.appBar);
        this.archiveIt = archiveIt;
        this.btnFavorite = btnFavorite;
        this.buttons = buttons;
        this.buttons2 = buttons2;
        this.cardDetail = cardDetail;
        this.cardTitle = cardTitle;
        this.heartDidIt = heartDidIt;
        this.heartMightTry = heartMightTry;
        this.markComplete = markComplete;
        this.numDidIt = numDidIt;
        this.pctMightTry = pctMightTry;
        this.sendWink = sendWink;
        this.statsView = statsView;
        this.statusBar = statusBar;
        this.statusIcon = statusIcon;
        this.statusMsg = statusMsg;
        this.winkTime = winkTime;
    }
    /**
     * Abstract so the subclass can record dirty state and schedule a rebind along with storing the
     * value.
     */
    public abstract void setAppBar(@Nullable ZalravanAppBarVM appBar);
    @Nullable
    public ZalravanAppBarVM getAppBar() {
        return mAppBar;
    }

    @NonNull
    public static ActivityMatchHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMatchHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent _bindingComponent) {
        // attachToRoot true adds the inflated views to root; false uses root only for layout
        // parameters.
        return DataBindingUtil.<ActivityMatchHelpBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_match_help, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static ActivityMatchHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMatchHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent _bindingComponent) {
        // Inflates with no parent, so the root element's layout parameters are not resolved
        // against any container.
        return DataBindingUtil.<ActivityMatchHelpBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_match_help, null, false, _bindingComponent);
    }

    public static ActivityMatchHelpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMatchHelpBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only when view is the root of an activity_match_help layout.
        return (ActivityMatchHelpBinding)bind(bindingComponent, view, us.zalravan.kinduforcouples.R.layout.activity_match_help);
    }

  @NonNull
  public final AppbarZalravanBinding appBar;
  @NonNull
  public final ImpactTextButton archiveIt;
  @NonNull
  public final ImpactTextButton btnFavorite;
  @NonNull
  public final LinearLayout buttons;
  @NonNull
  public final LinearLayout buttons2;
  @NonNull
  public final TextView cardDetail;
  @NonNull
  public final ImpactTextView cardTitle;
  @NonNull
  public final ImageView heartDidIt;
  @NonNull
  public final ImageView heartMightTry;
  @NonNull
  public final ImpactTextButton markComplete;
  @NonNull
  public final ImpactTextView numDidIt;
  @NonNull
  public final ImpactTextView pctMightTry;
  @NonNull
  public final ImpactTextButton sendWink;
  @NonNull
  public final LinearLayout statsView;
  @NonNull
  public final RelativeLayout statusBar;
  @NonNull
  public final ImageView statusIcon;
  @NonNull
  public final ImpactTextView statusMsg;
  @NonNull
  public final ImpactTextView winkTime;

}
