/*
 * Holds typed references to the blocks screen's list, empty-state view, progress bar and two text
 * buttons, along with the app bar model and the included app bar binding. Static factories inflate
 * activity_blocks or bind an already inflated view. Each one ends in the data binding library with
 * that layout id, and overloads that take no component pass DataBindingUtil.getDefaultComponent().
 * setAppBar is left to the subclass, and getAppBar only returns what that subclass stored.
 */
package us.zalravan.kinduforcouples.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import us.zalravan.appbar.ZalravanAppBarVM;
import us.zalravan.views.ImpactTextButton;

/**
 * Binding for activity_blocks: a list, an empty-state view, a progress bar, two buttons, and
 * appBar for the included appbar_zalravan layout.
 */
public abstract class ActivityBlocksBinding extends ViewDataBinding {
  /**
   * Stays null until the subclass's setAppBar writes a model.
   */
  @Nullable
    @Bindable
    protected ZalravanAppBarVM mAppBar;

  @NonNull
  public final AppbarZalravanBinding appBar;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImpactTextButton resetIdeas;

  @NonNull
  public final ImpactTextButton seeAll;

  protected ActivityBlocksBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppbarZalravanBinding appBar, LinearLayout emptyView,
      ProgressBar progressBar, RecyclerView recyclerView, ImpactTextButton resetIdeas,
      ImpactTextButton seeAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    // Makes appBar a contained binding of this one, so the child's requestRebind is forwarded to
    // this binding rather than scheduled on its own.
    setContainedBinding(this.appBar);
    this.emptyView = emptyView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.resetIdeas = resetIdeas;
    this.seeAll = seeAll;
  }

  public abstract void setAppBar(@Nullable ZalravanAppBarVM appBar);

  @Nullable
  public ZalravanAppBarVM getAppBar() {
    return mAppBar;
  }

  @NonNull
  public static ActivityBlocksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBlocksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // root may be null. When it is non-null and attachToRoot is true, the inflated views are added
    // under it.
    return DataBindingUtil.<ActivityBlocksBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_blocks, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBlocksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBlocksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and no attachment, so the caller must add the root view itself.
    return DataBindingUtil.<ActivityBlocksBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_blocks, null, false, component);
  }

  public static ActivityBlocksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityBlocksBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view that was inflated from activity_blocks; the layout id selects the binding type
    // that the cast expects.
    return (ActivityBlocksBinding)bind(component, view, us.zalravan.kinduforcouples.R.layout.activity_blocks);
  }
}
