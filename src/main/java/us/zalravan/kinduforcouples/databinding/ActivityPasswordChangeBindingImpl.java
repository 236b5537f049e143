/*
 * Concrete binding for activity_password_change that fills eight slots in one pass: slot 0 is the
 * CoordinatorLayout root, slot 1 the included appbar_zalravan binding, and slots 2 to 7 the
 * TextViews, EditTexts and Button found by id. mDirtyFlags uses 0x1 for a new mAppBar and 0x2 for
 * a full invalidation, always under a lock on this binding. executeBindings copies mAppBar into
 * the included binding when either bit is set, then runs the child's pending bindings.
 * Invalidation, pending-binding checks and the lifecycle owner are all passed on to the child
 * binding.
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
import android.widget.EditText;
import android.widget.TextView;

import us.zalravan.appbar.ZalravanAppBarVM;
import us.zalravan.kinduforcouples.BR;
import us.zalravan.kinduforcouples.R;

public class ActivityPasswordChangeBindingImpl extends ActivityPasswordChangeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Size 8 matches the slot count given to mapBindings; the include sits on the root view at
        // index 0 and fills slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"appbar_zalravan"},
            new int[] {1},
            new int[] {R.layout.appbar_zalravan});
        // Slots 2 to 7 must be distinct and below 8; changing one here means changing the matching
        // cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView15, 2);
        sViewsWithIds.put(R.id.tvErrText, 3);
        sViewsWithIds.put(R.id.etCurrPass, 4);
        sViewsWithIds.put(R.id.etNewPass, 5);
        sViewsWithIds.put(R.id.etNewPassConfirm, 6);
        sViewsWithIds.put(R.id.submit, 7);
    }
    @NonNull
    private final CoordinatorLayout mboundView0;

    public ActivityPasswordChangeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityPasswordChangeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order, not slot order: etCurrPass comes
        // from slot 4, submit from slot 7, textView15 from slot 2 and tvErrText from slot 3.
        super(bindingComponent, root, 0
            , (AppbarZalravanBinding) bindings[1]
            , (EditText) bindings[4]
            , (EditText) bindings[5]
            , (EditText) bindings[6]
            , (Button) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clears the root's layout tag, then setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the initial dirty bits and schedules the first pass, which hands mAppBar, null
        // unless it was set first, to the app bar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites with 0x2; a pending 0x1 is absorbed because executeBindings tests the
                // combined mask 0x3.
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
        // Also returns true while only the included app bar has work left.
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id; a value that is not a ZalravanAppBarVM fails the cast
        // with ClassCastException.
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
            // The OR keeps any pending 0x2 bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appBar);
        // requestRebind schedules the pass rather than running it, so several setAppBar calls
        // before the next frame lead to one executeBindings.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layout gets the same owner, so its observations follow the same lifecycle.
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
        // Example: flags of 0x1 after setAppBar give 0x1 & 0x3 = 0x1, which is non-zero, so the
        // child receives the new value; flags of 0 skip the copy.
        if ((dirtyFlags & 0x3L) != 0) {
            this.appBar.setAppBar(appBarValue);
        }
        // Always runs the child's own pending bindings, even when this pass copied nothing.
        executeBindingsOn(appBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
