/*
 * Concrete binding for activity_new_user that finds the nine id-bearing views and the ScrollView
 * root in one pass and hands them to the base class. The static table maps each view id to a slot
 * in a ten-slot array, where slot 0 is the root, and the private constructor casts each slot to
 * its field type. A single dirty bit in mDirtyFlags is set by invalidateAll and cleared by
 * executeBindings, which writes nothing to the views.
 */
package us.zalravan.kinduforcouples.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import us.zalravan.kinduforcouples.R;
import us.zalravan.views.CursiveTextView;
import us.zalravan.views.ImpactEditText;
import us.zalravan.views.ImpactTextButton;
import us.zalravan.views.ImpactTextView;

public class ActivityNewUserBindingImpl extends ActivityNewUserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must stay below the count of 10 passed to mapBindings, and each id needs
        // its own slot; slot 0 is kept for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view9, 1);
        sViewsWithIds.put(R.id.view12, 2);
        sViewsWithIds.put(R.id.errorText, 3);
        sViewsWithIds.put(R.id.etUsername, 4);
        sViewsWithIds.put(R.id.etPassword, 5);
        sViewsWithIds.put(R.id.view19, 6);
        sViewsWithIds.put(R.id.etConfirmPass, 7);
        sViewsWithIds.put(R.id.consent_yes, 8);
        sViewsWithIds.put(R.id.createAccount, 9);
    }
    @NonNull
    private final ScrollView mboundView0;

    public ActivityNewUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityNewUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed. Slots are read in the base
        // constructor's parameter order: consentYes comes first but is taken from slot 8, while
        // view9 comes last and is taken from slot 1.
        super(bindingComponent, root, 0
            , (CheckBox) bindings[8]
            , (ImpactTextButton) bindings[9]
            , (TextView) bindings[3]
            , (ImpactEditText) bindings[7]
            , (ImpactEditText) bindings[5]
            , (ImpactEditText) bindings[4]
            , (ImpactTextView) bindings[2]
            , (ImpactTextView) bindings[6]
            , (CursiveTextView) bindings[1]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the tag the layout placed on the root, then setRootTag records this binding on
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x1 is the only flag this layout uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings has run once, since the field
            // starts with all bits set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout has no variables
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the same lock invalidateAll uses, so an
            // invalidation is either seen now or left for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
