/*
 * Fills in the account-restore binding by mapping the inflated tree into a slot array, handing the
 * slots to the parent constructor, and feeding the appBar model to the included app bar binding.
 * setAppBar and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits, forwards the model when bit 0 or 1 is set, and then runs the
 * child's own pending work. hasPendingBindings and setLifecycleOwner also reach into the child, so
 * both layouts stay in step.
 */
package us.zalravan.kinduforcouples.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import us.zalravan.appbar.ZalravanAppBarVM;
import us.zalravan.kinduforcouples.BR;
import us.zalravan.views.ImpactTextView;

public class ActivityAccountRestoreBindingImpl extends ActivityAccountRestoreBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Five slots: 0 is the CoordinatorLayout root, 1 is the included app bar binding, and 2 to 4
    // are the views with ids.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
      new String[] {"appbar_zalravan"},
      new int[] {1},
      new int[] {us.zalravan.kinduforcouples.R.layout.appbar_zalravan});
    // Ids map to slots 2, 3 and 4, and the casts in the private constructor read the same indices,
    // so both must change together.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.textView3, 2);
    sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.inappPurchasesDetail, 3);
    sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.restorePurchases, 4);
  }
  // views
  @NonNull
  private final CoordinatorLayout mboundView0;

  public ActivityAccountRestoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityAccountRestoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 0 because no observable is watched, which is why onFieldChange
    // always returns false.
    super(bindingComponent, root, 0
      , (us.zalravan.kinduforcouples.databinding.AppbarZalravanBinding) bindings[1]
      , (TextView) bindings[3]
      , (Button) bindings[4]
      , (ImpactTextView) bindings[2]
      );
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs: bit 1 alone is enough, since executeBindings treats bits 0 and
        // 1 the same way.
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
    if (appBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 2 is the appBar variable, the same id notified below. Other ids return false. A
    // non-ZalravanAppBarVM value throws ClassCastException.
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
      // Bit 0 marks only the model as changed. notifyPropertyChanged then tells listeners on this
      // binding that BR.appBar changed.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.appBar);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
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
      // Reading and zeroing the flags under one lock means a setter that runs during this pass
      // sets fresh bits for the next pass instead of losing them.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ZalravanAppBarVM appBar = mAppBar;
    if ((dirtyFlags & 0x3L) != 0) {
      this.appBar.setAppBar(appBar);
    }
    // Runs whatever the flags were, so work the child queued itself, for example through its
    // invalidateAll, is done in this same pass.
    executeBindingsOn(this.appBar);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): appBar
      flag 1 (0x2L): null
    flag mapping end*/
}
