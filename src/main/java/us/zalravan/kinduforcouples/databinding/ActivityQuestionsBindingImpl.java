/*
 * Binds the activity_questions layout, a coordinator root holding an included app bar and a view
 * pager, to one app bar view model. setAppBar stores the model and sets a dirty bit.
 * executeBindings later clears the bits and hands the model to the included app bar binding, then
 * runs that binding's pending work in the same pass. The dirty flags are shared between setters
 * and the binding pass, so they are only read or written under this object's lock.
 */
package us.zalravan.kinduforcouples.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import us.zalravan.kinduforcouples.BR;

public class ActivityQuestionsBindingImpl extends ActivityQuestionsBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are three slots. Slot 0 is the root, slot 1 is the included appbar_zalravan, and slot
        // 2 is viewPager. mapBindings has to be given the same count.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        // The include tagged appbar_zalravan inside the root (slot 0) is bound with that layout
        // and goes to slot 1, which the constructor casts to AppbarZalravanBinding.
        sIncludes.setIncludes(0, 
            new String[] {"appbar_zalravan"},
            new int[] {1},
            new int[] {us.zalravan.kinduforcouples.R.layout.appbar_zalravan});
        sViewsWithIds = new android.util.SparseIntArray();
        // The view pager carries an id rather than a binding tag, so mapBindings finds it by id
        // and places it in slot 2.
        sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.viewPager, 2);
    }
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;

    public ActivityQuestionsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityQuestionsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, so onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0
            , (us.zalravan.kinduforcouples.databinding.AppbarZalravanBinding) bindings[1]
            , (android.support.v4.view.ViewPager) bindings[2]
            );
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind and bit 0x1 a new app bar model. Either one makes
                // executeBindings push the model, because it tests the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated as well, so that its own views are redrawn in the
        // next pass.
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
        // Pending work in the included app bar also counts as pending for this binding.
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // appBar is the only variable this layout accepts. Any other id returns false and leaves
        // the state unchanged.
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
        // The flags are copied and cleared under the lock. A setter that runs during the pass sets
        // a fresh bit, which triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        us.zalravan.appbar.ZalravanAppBarVM appBarValue = mAppBar;
        // After setAppBar the flags are 0x1, and 0x1 & 0x3 = 1 is nonzero, so the model is pushed.
        // The constructor's invalidateAll leaves 0x2, which pushes it too, even when the model is
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
            appBar.setAppBar(appBarValue);
        }
        // The included binding runs now instead of waiting for its own scheduled pass.
        executeBindingsOn(appBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
