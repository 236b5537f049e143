/*
 * Implements the HTML text screen binding. It maps the CoordinatorLayout root, the included app
 * bar and privacyPolicyBody into three slots and hands the last two to ActivityHtmlTextBinding.
 * setAppBar and invalidateAll record bits in mDirtyFlags and request a rebind. executeBindings
 * clears the bits under the lock, passes mAppBar to the included binding when any bit is set, and
 * then runs that child. The lifecycle owner and invalidation also flow to the child binding.
 */
package us.zalravan.kinduforcouples.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import us.zalravan.kinduforcouples.BR;

public class ActivityHtmlTextBindingImpl extends ActivityHtmlTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 root, 1 the appbar_zalravan include, 2 privacyPolicyBody. The 3 given to
        // mapBindings must equal this.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"appbar_zalravan"},
            new int[] {1},
            new int[] {us.zalravan.kinduforcouples.R.layout.appbar_zalravan});
        sViewsWithIds = new android.util.SparseIntArray();
        // privacyPolicyBody goes to slot 2, the index the private constructor casts to TextView.
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.privacyPolicyBody, 2);
    }
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    // bit 0x1: appBar variable changed, bit 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ActivityHtmlTextBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Creates the slot array before delegating, so all final fields can be set from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityHtmlTextBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reads slot 1 as the included binding and slot 2 as the TextView. Passing 0 local fields
        // means no observables are tracked.
        super(bindingComponent, root, 0
            , (us.zalravan.kinduforcouples.databinding.AppbarZalravanBinding) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Removes the mapping tag from the root; setRootTag then records this binding on the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Turns the initial -1L into 0x2, so the first pass gives the child mAppBar, null unless
        // setAppBar has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, since a pending full pass already covers a 0x1.
                mDirtyFlags = 0x2L;
        }
        // The child is marked first so that executeBindingsOn has pending work when the rebind
        // runs.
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
        // Reports true while the child has work, since executeBindings would run it.
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id gives false. A value of the wrong type fails the cast.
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
            // OR leaves any pending 0x2 in place.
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
        // No observable local fields are registered, so the result is false for every id.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen under one lock. A setAppBar arriving mid-pass adds its bit
            // for the following pass rather than losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        us.zalravan.appbar.ZalravanAppBarVM appBar = mAppBar;
        // Flags 0x1 or 0x2 both survive the 0x3 mask, so the child receives mAppBar after either
        // kind of change. The local variable shadows the field, hence this.appBar.
        if ((dirtyFlags & 0x3L) != 0) {
            this.appBar.setAppBar(appBar);
        }
        // Runs unconditionally so the child applies changes it flagged by itself.
        executeBindingsOn(this.appBar);
    }
}
