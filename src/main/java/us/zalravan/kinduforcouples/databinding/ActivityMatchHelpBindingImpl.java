/*
 * Binds activity_match_help, whose only variable is the app bar view model, by forwarding that
 * model into the included app bar binding. The other seventeen views are only located, not updated
 * here. The constructor walks the view tree once through mapBindings into a nineteen-slot array,
 * hands each slot to the parent's field, and calls invalidateAll to schedule the first pass.
 * setAppBar and invalidateAll mark bits in mDirtyFlags under this object's lock and request a
 * rebind. executeBindings then consumes the bits, pushes the model when either is set, and runs
 * the included binding's pending work.
 */
package us.zalravan.kinduforcouples.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import us.zalravan.kinduforcouples.BR;

public class ActivityMatchHelpBindingImpl extends ActivityMatchHelpBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 19 slots. Slot 0 is the root, slot 1 is the included appbar_zalravan, and slots 2
        // to 18 are the 17 views with ids below. Adding a view with an id means raising this count
        // and the one passed to mapBindings.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(19);
        // The include list for slot 0 places the appbar_zalravan include in slot 1 and binds it
        // with that layout, so bindings[1] is an AppbarZalravanBinding, not a View.
        sIncludes.setIncludes(0, 
            new String[] {"appbar_zalravan"},
            new int[] {1},
            new int[] {us.zalravan.kinduforcouples.R.layout.appbar_zalravan});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.statusBar, 2);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.statusIcon, 3);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.statusMsg, 4);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.winkTime, 5);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.cardTitle, 6);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.cardDetail, 7);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.statsView, 8);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.heartMightTry, 9);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.pctMightTry, 10);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.heartDidIt, 11);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.numDidIt, 12);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.buttons, 13);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.sendWink, 14);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.markComplete, 15);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.buttons2, 16);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.btnFavorite, 17);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.archiveIt, 18);
    }
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;

    public ActivityMatchHelpBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 must equal the sIncludes size and reach the highest slot, 18, which is used by
        // archiveIt.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityMatchHelpBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's alphabetical order while the slots follow
        // sViewsWithIds, so the indices jump: archiveIt is slot 18, btnFavorite 17, buttons 13.
        // Moving a view to another slot means changing its index here too. A local field count of
        // 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (us.zalravan.kinduforcouples.databinding.AppbarZalravanBinding) bindings[1]
            , (us.zalravan.views.ImpactTextButton) bindings[18]
            , (us.zalravan.views.ImpactTextButton) bindings[17]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (us.zalravan.views.ImpactTextView) bindings[6]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (us.zalravan.views.ImpactTextButton) bindings[15]
            , (us.zalravan.views.ImpactTextView) bindings[12]
            , (us.zalravan.views.ImpactTextView) bindings[10]
            , (us.zalravan.views.ImpactTextButton) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (us.zalravan.views.ImpactTextView) bindings[4]
            , (us.zalravan.views.ImpactTextView) bindings[5]
            );
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding as the root view's tag so that a later lookup on the same view finds
        // it.
        setRootTag(root);
        // Schedules the first pass, which hands the still-null mAppBar to the included app bar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed: 0x2 stands for a full refresh and covers a pending
                // 0x1, since executeBindings tests both bits.
                mDirtyFlags = 0x2L;
        }
        // The included binding keeps its own dirty state, so it has to be invalidated separately.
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
        // Work pending in the included app bar counts as pending here too.
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id changes nothing and returns false, which signals that this layout has no
        // such variable.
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
            // ORed so that a pending full invalidation, bit 0x2, is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appBar);
        // Only schedules executeBindings; the included app bar is not updated until that runs.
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
            // Taken and cleared under the lock, so a setAppBar that arrives mid-pass stays dirty
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        us.zalravan.appbar.ZalravanAppBarVM appBarValue = mAppBar;
        // The mask 0x3 tests both bits. After construction the flags are 0x2, giving 0x2 & 0x3 =
        // 2; after setAppBar alone they are 0x1. Either way the model reaches the app bar.
        if ((dirtyFlags & 0x3L) != 0) {
            appBar.setAppBar(appBarValue);
        }
        // Runs whether or not this binding was dirty, because the included binding may hold its
        // own changes.
        executeBindingsOn(appBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
