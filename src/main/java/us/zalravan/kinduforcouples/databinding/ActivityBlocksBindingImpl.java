/*
 * Fills in the blocks binding by resolving the inflated tree into seven slots and passing each to
 * the abstract parent's constructor. The app bar model is the only variable. Setting it, or
 * calling invalidateAll, flags the binding dirty and schedules a rebind. executeBindings then
 * pushes the model into the included app bar binding and lets that child finish its own work.
 * Pending state, invalidation and the lifecycle owner are all shared with the child.
 */
package us.zalravan.kinduforcouples.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import us.zalravan.appbar.ZalravanAppBarVM;
import us.zalravan.kinduforcouples.BR;
import us.zalravan.views.ImpactTextButton;

public class ActivityBlocksBindingImpl extends ActivityBlocksBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Seven slots: 0 is the CoordinatorLayout root, 1 is the included app bar binding, and 2 to 6
    // are the views with ids.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, 
      new String[] {"appbar_zalravan"},
      new int[] {1},
      new int[] {us.zalravan.kinduforcouples.R.layout.appbar_zalravan});
    // The indices given here are the ones the private constructor casts, so a new id needs a
    // matching slot and cast.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.seeAll, 2);
    sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.resetIdeas, 3);
    sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.recyclerView, 4);
    sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.emptyView, 5);
    sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.progressBar, 6);
  }
  // views
  @NonNull
  private final CoordinatorLayout mboundView0;

  public ActivityBlocksBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityBlocksBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the parent's parameter order, not slot order. For example, emptyView
    // comes from slot 5 but is the second view argument.
    super(bindingComponent, root, 0
      , (us.zalravan.kinduforcouples.databinding.AppbarZalravanBinding) bindings[1]
      , (LinearLayout) bindings[5]
      , (ProgressBar) bindings[6]
      , (RecyclerView) bindings[4]
      , (ImpactTextButton) bindings[3]
      , (ImpactTextButton) bindings[2]
      );
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    // Clears the root's tag so that setRootTag can then attach this binding to the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 1 means full invalidation; executeBindings acts on it exactly as it does on bit 0.
        mDirtyFlags = 0x2L;
    }
    appBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included app bar counts too, so this returns true if either binding
    // still has work to do.
    if (appBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.appBar == variableId) {
      setAppBar((ZalravanAppBarVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAppBar(@Nullable ZalravanAppBarVM AppBar) {
    this.mAppBar = AppBar;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.appBar);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included app bar gets the same owner, so both bindings follow one lifecycle.
    appBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return false;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ZalravanAppBarVM appBar = mAppBar;
    // Mask 0x3L covers a new model (bit 0) and invalidateAll (bit 1). Either one resends the
    // model, even when it is null.
    if ((dirtyFlags & 0x3L) != 0) {
      this.appBar.setAppBar(appBar);
    }
    // The child runs its own pending work here, whether or not the model was resent.
    executeBindingsOn(this.appBar);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): appBar
      flag 1 (0x2L): null
    flag mapping end*/
}
