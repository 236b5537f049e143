/*
 * Binds activity_match_detail_view, whose only variable is the app bar view model, by forwarding
 * that model into the included app bar binding. The constructor walks the view tree once through
 * mapBindings into a seven-slot array, hands the slots to the parent's fields, and calls
 * invalidateAll to schedule the first pass. setAppBar and invalidateAll set bits in mDirtyFlags
 * under this object's lock and then request a rebind. executeBindings takes and clears those bits,
 * pushes the model if either bit is set, and then runs the included binding's own pending work.
 */
package us.zalravan.kinduforcouples.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import us.zalravan.kinduforcouples.BR;

public class ActivityMatchDetailViewBindingImpl extends ActivityMatchDetailViewBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are seven slots. Slot 0 is the root, slot 1 is the included appbar_zalravan, and
        // slots 2 to 6 are the views with ids below. mapBindings has to be given the same count.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(7);
        // The include list for slot 0 sends the appbar_zalravan include in the root to slot 1 and
        // binds it with that layout, so bindings[1] holds an AppbarZalravanBinding rather than a
        // View.
        sIncludes.setIncludes(0, 
            new String[] {"appbar_zalravan"},
            new int[] {1},
            new int[] {us.zalravan.kinduforcouples.R.layout.appbar_zalravan});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.statusBar, 2);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.statusIcon, 3);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.statusMsg, 4);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.winkTime, 5);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.matchDetailPager, 6);
    }
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;

    public ActivityMatchDetailViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityMatchDetailViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. Each cast follows the
        // slot numbers in sViewsWithIds; for example, matchDetailPager is slot 6, so changing a
        // slot needs the matching index here.
        super(bindingComponent, root, 0
            , (us.zalravan.kinduforcouples.databinding.AppbarZalravanBinding) bindings[1]
            , (android.support.v4.view.ViewPager) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (us.zalravan.views.ImpactTextView) bindings[4]
            , (us.zalravan.views.ImpactTextView) bindings[5]
            );
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which pushes mAppBar, still null at that point, to the
        // included app bar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed: 0x2 means a full refresh, which covers any pending 0x1
                // because executeBindings tests both bits.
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
        // Any other id leaves everything unchanged and returns false, which tells the caller the
        // variable does not belong to this layout.
        if (BR.appBar == variableId) {
            setAppBar((us.zalravan.appbar.ZalravanAppBarVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppBar(@Nullable us.zalravan.appbar.ZalravanAppBarVM Appbar) {
        this.mAppBar = Appbar;
        synchronized(this) {
            // ORed so that a pending full invalidation, bit 0x2, is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appBar);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        appBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and cleared under the lock, so a set that arrives during the pass stays dirty
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        us.zalravan.appbar.ZalravanAppBarVM appBarValue = mAppBar;
        // The mask 0x3 tests both bits. After construction the flags are 0x2, and 0x2 & 0x3 = 2;
        // after setAppBar alone they are 0x1. In either case the model is passed on.
        if ((dirtyFlags & 0x3L) != 0) {
            appBar.setAppBar(appBarValue);
        }
        // Runs even when this binding was clean, because the included binding may have changes of
        // its own.
        executeBindingsOn(appBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
