/*
 * Concrete binding for activity_wildcard. Construction maps the inflated hierarchy into a ten-slot
 * array, hands the typed views to the base class and forces a first bind. Its one variable, the
 * app bar model, drives none of this layout's own views. executeBindings only passes the model to
 * the nested app bar binding, which does the real view updates, and then runs that binding's
 * pending work. Dirty state is a bit set guarded by this object's lock, and the invalidation and
 * pending-binding checks also cover the nested binding.
 */
package us.zalravan.kinduforcouples.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import us.zalravan.appbar.ZalravanAppBarVM;
import us.zalravan.kinduforcouples.BR;
import us.zalravan.kinduforcouples.R;

public class ActivityWildcardBindingImpl extends ActivityWildcardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 is the root CoordinatorLayout, 1 the included appbar_zalravan (its binding,
        // not a plain view, lands there), and 2–9 the views with ids listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The include is declared on the root view, index 0; the three arrays pair the include
        // tag, its slot and its layout one to one.
        sIncludes.setIncludes(0, 
            new String[] {"appbar_zalravan"},
            new int[] {1},
            new int[] {R.layout.appbar_zalravan});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view13, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.body, 4);
        sViewsWithIds.put(R.id.charsRemaining, 5);
        sViewsWithIds.put(R.id.makeCommunity, 6);
        sViewsWithIds.put(R.id.notifyPartner, 7);
        sViewsWithIds.put(R.id.textView6, 8);
        sViewsWithIds.put(R.id.submit, 9);
    }
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;

    public ActivityWildcardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the hierarchy once and fills the ten slots from the tables above before the
        // private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityWildcardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: this binding observes nothing itself, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (us.zalravan.kinduforcouples.databinding.AppbarZalravanBinding) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (us.zalravan.views.ImpactTextSwitch) bindings[6]
            , (us.zalravan.views.ImpactTextSwitch) bindings[7]
            , (us.zalravan.views.ImpactTextButton) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.EditText) bindings[3]
            , (us.zalravan.views.CursiveTextView) bindings[2]
            );
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Drops the mapping tag from the root now that the view is captured; setRootTag then
        // records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the nested app bar receives the current model, still null
        // at this point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 means invalidate everything. It replaces the flags instead of ORing into
                // them, since it alone already passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        // The nested binding must be invalidated too, because its own flags decide what it
        // redraws.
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
        // Pending work in the included app bar counts as pending here.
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
            // Any id other than BR.appBar yields false, and nothing is stored.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppBar(@Nullable ZalravanAppBarVM AppBar) {
        this.mAppBar = AppBar;
        synchronized(this) {
            // Bit 0 marks the model as changed. Example: after setAppBar, dirtyFlags is 0x1, and
            // 0x1 & 0x3 is non-zero, so the model is passed on.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appBar);
        // The rebind runs later, not here; setting the model twice before it runs pushes only the
        // last value.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the nested binding follows the same lifecycle owner.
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
            // Flags are read and cleared under the lock, so a setAppBar racing with this bind sets
            // fresh bits and triggers another pass instead of being lost.
            mDirtyFlags = 0;
        }
        ZalravanAppBarVM appBar = mAppBar;

        if ((dirtyFlags & 0x3L) != 0) {

            this.appBar.setAppBar(appBar);
        }
        // Runs the nested binding's pending work at once, so its views are current when this bind
        // returns.
        executeBindingsOn(this.appBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appBar
        flag 1 (0x2L): null
    flag mapping end*/
}
