/*
 * Gives typed access to the views of the activity_match_detail_view layout and to the binding of
 * its included app bar. It also keeps the app bar view model, which a subclass pushes into that
 * included binding. Every static inflate and bind overload ends in DataBindingUtil.inflate or
 * ViewDataBinding.bind with this layout's id, which builds the concrete subclass. Overloads that
 * take no component use DataBindingUtil.getDefaultComponent(). Callers read the public final view
 * fields once one of these returns, and supply the app bar model through setAppBar.
 */
package us.zalravan.kinduforcouples.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import us.zalravan.appbar.ZalravanAppBarVM;
import us.zalravan.views.ImpactTextView;

public abstract class ActivityMatchDetailViewBinding extends ViewDataBinding {

  /**
   * Bindable, so a subclass can announce changes with notifyPropertyChanged(BR.appBar); it stays
   * null until setAppBar is called.
   */
  @Bindable
  protected ZalravanAppBarVM mAppBar;

    /**
     * The view arguments come in alphabetical order of field name, not layout order, and the
     * subclass picks each one out of its own slot array.
     */
    protected ActivityMatchDetailViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, AppbarZalravanBinding appBar, ViewPager matchDetailPager, RelativeLayout statusBar, ImageView statusIcon, ImpactTextView statusMsg, ImpactTextView winkTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        // Marks the app bar binding as contained in this one, so a rebind it requests is routed
        // through this binding.
        setContainedBinding(this.appBar);
        this.matchDetailPager = matchDetailPager;
        this.statusBar = statusBar;
        this.statusIcon = statusIcon;
        this.statusMsg = statusMsg;
        this.winkTime = winkTime;
    }
    /**
     * Abstract so the subclass can record dirty state and schedule a rebind as well as storing the
     * value.
     */
    public abstract void setAppBar(@Nullable ZalravanAppBarVM appBar);
    @Nullable
    public ZalravanAppBarVM getAppBar() {
        return mAppBar;
    }

    @NonNull
    public static ActivityMatchDetailViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMatchDetailViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent _bindingComponent) {
        // With attachToRoot true the inflated views are added to root; with false, root only
        // supplies layout parameters for the layout's root element.
        return DataBindingUtil.<ActivityMatchDetailViewBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_match_detail_view, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static ActivityMatchDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMatchDetailViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent _bindingComponent) {
        return DataBindingUtil.<ActivityMatchDetailViewBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_match_detail_view, null, false, _bindingComponent);
    }

    public static ActivityMatchDetailViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMatchDetailViewBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only when view is the root of an activity_match_detail_view layout.
        return (ActivityMatchDetailViewBinding)bind(bindingComponent, view, us.zalravan.kinduforcouples.R.layout.activity_match_detail_view);
    }

  @NonNull
  public final AppbarZalravanBinding appBar;
  @NonNull
  public final ViewPager matchDetailPager;
  @NonNull
  public final RelativeLayout statusBar;
  @NonNull
  public final ImageView statusIcon;
  @NonNull
  public final ImpactTextView statusMsg;
  @NonNull
  public final ImpactTextView winkTime;

}
