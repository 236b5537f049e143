/*
 * Implements the delete-wildcards binding. It maps the layout's views into five slots, hands them
 * to ActivityDeleteWildcardsBinding, and keeps the included app bar binding fed with the current
 * view model. Changes are recorded as bits in mDirtyFlags by setAppBar or invalidateAll, and each
 * also requests a rebind. executeBindings takes and clears those bits under this object's lock,
 * passes mAppBar to the child when either bit is set, and then runs the child's own pending
 * bindings. Invalidation and the lifecycle owner reach the included binding through the matching
 * overrides.
 */
package us.zalravan.kinduforcouples.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import us.zalravan.kinduforcouples.BR;

public class ActivityDeleteWildcardsBindingImpl extends ActivityDeleteWildcardsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 root, 1 the appbar_zalravan include, 2 to 4 the views below. This must agree
        // with the 5 passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"appbar_zalravan"},
            new int[] {1},
            new int[] {us.zalravan.kinduforcouples.R.layout.appbar_zalravan});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers chosen here are the indices the private constructor reads. textView12 lands
        // in bindings[2] and the delete button in bindings[4].
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.textView12, 2);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.deleteAccountDetail, 3);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.delete, 4);
    }
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    // bit 0x1: appBar variable changed, bit 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ActivityDeleteWildcardsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the slot array before delegating, so the private constructor can assign its final
        // fields from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityDeleteWildcardsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's order, so the slots are read as 1, 4, 3, 2. The local
        // field count is 0 because no observable fields are tracked.
        super(bindingComponent, root, 0
            , (us.zalravan.kinduforcouples.databinding.AppbarZalravanBinding) bindings[1]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (us.zalravan.views.ImpactTextView) bindings[2]
            );
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Removes the tag used to find the root during mapping; setRootTag then records this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Changes mDirtyFlags from its initial -1L to 0x2, so the first pass hands the child the
        // view model, which is null unless setAppBar has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any 0x1, which is redundant once a full pass that always forwards
                // mAppBar is pending.
                mDirtyFlags = 0x2L;
        }
        // Marks the included binding dirty before scheduling, so the executeBindingsOn step has
        // its work ready.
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
        // Reports pending work in the child as pending here, since the next pass would execute it.
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false and leave the binding untouched. A non-matching object type
        // fails the cast.
        if (BR.appBar == variableId) {
            setAppBar((us.zalravan.appbar.ZalravanAppBarVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppBar(@Nullable us.zalravan.appbar.ZalravanAppBarVM AppBar) {
        this.mAppBar = AppBar;
        synchronized(this) {
            // Sets bit 0x1 without clearing a 0x2 that may already be pending.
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
        // No local observable fields exist, so there is nothing to react to and the result is
        // false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the flags atomically. A setter running concurrently then adds its
            // bit for a later pass rather than being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        us.zalravan.appbar.ZalravanAppBarVM appBar = mAppBar;
        // Either bit passes the 0x3 mask. For example, 0x1 & 0x3 = 1 and 0x2 & 0x3 = 2, and both
        // forward mAppBar. The local variable shadows the field, so this.appBar names the child.
        if ((dirtyFlags & 0x3L) != 0) {
            this.appBar.setAppBar(appBar);
        }
        // Executed unconditionally so the child's self-marked changes are applied even when this
        // binding had no bits set.
        executeBindingsOn(this.appBar);
    }
}
