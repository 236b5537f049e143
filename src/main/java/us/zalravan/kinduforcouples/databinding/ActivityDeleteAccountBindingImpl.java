/*
 * Binds the delete-account screen: a CoordinatorLayout root holding an included app bar binding
 * and three views with ids, and it keeps the app bar view model pushed into that included binding.
 * The constructor maps the view tree into a five-slot array, passes the slots to the parent
 * constructor, then calls invalidateAll so a first pass is scheduled. setAppBar and invalidateAll
 * set bits in mDirtyFlags and ask for a rebind. executeBindings later reads and clears those bits
 * under the object's lock and forwards the current view model to the child. Invalidation and the
 * lifecycle owner are also passed on to the included binding.
 */
package us.zalravan.kinduforcouples.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import us.zalravan.kinduforcouples.BR;

public class ActivityDeleteAccountBindingImpl extends ActivityDeleteAccountBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the root, 1 the included appbar_zalravan, 2 to 4 the views listed below.
        // The 5 given to mapBindings must match this count.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"appbar_zalravan"},
            new int[] {1},
            new int[] {us.zalravan.kinduforcouples.R.layout.appbar_zalravan});
        sViewsWithIds = new android.util.SparseIntArray();
        // mapBindings stores each view found with one of these ids at the mapped slot, which is
        // why the constructor reads textView12 from bindings[2] and the button from bindings[4].
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.textView12, 2);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.deleteAccountDetail, 3);
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.deleteAccount, 4);
    }
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    // bit 0x1: appBar variable changed, bit 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ActivityDeleteAccountBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Delegates so the slot array is built once, before any final field is assigned.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityDeleteAccountBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's order, reading slots 1, 4, 3, 2: the include, the Button,
        // the TextView and the ImpactTextView. If the layout puts another view type under one of
        // those ids, the cast throws ClassCastException. The local field count of 0 means no
        // observable fields are watched, which matches onFieldChange.
        super(bindingComponent, root, 0
            , (us.zalravan.kinduforcouples.databinding.AppbarZalravanBinding) bindings[1]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (us.zalravan.views.ImpactTextView) bindings[2]
            );
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Clears the tag that mapping used to locate the root view; setRootTag then associates the
        // root view with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the initial -1L with 0x2, so the first executeBindings passes mAppBar, still
        // null at this point, into the child.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment rather than an OR: a pending 0x1 is dropped because the 0x2
                // pass already pushes the view model.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated before the rebind is requested, so the executeBindingsOn call
        // at the end of the pass finds its own work pending.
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
        // A dirty child counts as pending here too, because executeBindings would run it.
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.appBar is accepted, and any other id returns false. A value of another type
        // fails the cast with ClassCastException.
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
            // Uses an OR so that a pending 0x2 is kept alongside the new 0x1.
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
        // With no local fields, every call returns false and never triggers a rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step. A setAppBar that arrives while
            // bindings run therefore sets a fresh bit and schedules another pass, so its change is
            // not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        us.zalravan.appbar.ZalravanAppBarVM appBar = mAppBar;
        // The mask covers both bits. Flags 0x1 after setAppBar or 0x2 after invalidateAll both
        // give a nonzero result, and the child then receives mAppBar, which may be null. The local
        // variable shadows the field, hence this.appBar.
        if ((dirtyFlags & 0x3L) != 0) {
            this.appBar.setAppBar(appBar);
        }
        // Runs on every pass, even when neither bit was set, so work the child marked for itself
        // still executes.
        executeBindingsOn(this.appBar);
    }
}
