/*
 * Concrete binding for activity_notifications that maps four slots: slot 0 is the
 * CoordinatorLayout root, slot 1 the included appbar_zalravan binding, and slots 2 and 3 the text
 * view and switch found by id. Two dirty bits drive updates: 0x1 marks a new mAppBar from
 * setAppBar, and 0x2 marks a full invalidation. executeBindings pushes mAppBar into the child app
 * bar when either bit is set, then always runs the child's own pending bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each reach the child too, so parent and included layout
 * stay in step.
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

import us.zalravan.appbar.ZalravanAppBarVM;
import us.zalravan.kinduforcouples.BR;
import us.zalravan.kinduforcouples.R;
import us.zalravan.views.ImpactTextSwitch;
import us.zalravan.views.ImpactTextView;

public class ActivityNotificationsBindingImpl extends ActivityNotificationsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the same four slots as mapBindings; the include is declared on the view in slot
        // 0, and its binding, for layout R.layout.appbar_zalravan, goes to slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"appbar_zalravan"},
            new int[] {1},
            new int[] {R.layout.appbar_zalravan});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view5, 2);
        sViewsWithIds.put(R.id.pushNotToggle, 3);
    }
    @NonNull
    private final CoordinatorLayout mboundView0;

    public ActivityNotificationsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityNotificationsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
            , (AppbarZalravanBinding) bindings[1]
            , (ImpactTextSwitch) bindings[3]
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
                // Assigns 0x2 and drops any pending 0x1; the 0x3 mask in executeBindings still
                // pushes mAppBar, so nothing is lost.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the child as well, so its own bindings re-run when executeBindingsOn reaches
        // it.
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
        // A pending change in the included app bar counts as pending for this binding too.
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, so a caller can tell the variable does not belong to this
        // layout; a value of the wrong type throws ClassCastException at the cast.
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
            // ORs in 0x1, so a pending 0x2 invalidation is kept.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the appBar property changed, before the rebind that
        // copies the value into the child.
        notifyPropertyChanged(BR.appBar);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included layout observes with the same lifecycle.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ZalravanAppBarVM appBarValue = mAppBar;
        // Example: after the constructor the flags are 0x2, and after setAppBar they include 0x1;
        // 0x2 & 0x3 and 0x1 & 0x3 are both non-zero, so either case hands the current mAppBar,
        // possibly null, to the child.
        if ((dirtyFlags & 0x3L) != 0) {
            this.appBar.setAppBar(appBarValue);
        }
        // Runs outside the mask check, so the child's own dirty bindings execute even when mAppBar
        // did not change.
        executeBindingsOn(appBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
