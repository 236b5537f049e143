/*
 * Turns the consentState number into visibility for four consent views. The inflated tree is
 * mapped into eight slots and handed to the parent. setConsentState records the value, sets dirty
 * bit 0 and schedules a rebind. invalidateAll does the same through bit 1. executeBindings takes
 * the bits under the lock, works out whether the state equals 1 or 2, and then sets the visibility
 * of confirm, consentCancel, consentDelete and consentSure. The radio widgets are only exposed as
 * handles; they are not bound to anything.
 */
package us.zalravan.kinduforcouples.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import us.zalravan.kinduforcouples.BR;

public class ActivityConsentBindingImpl extends ActivityConsentBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // No included layouts, so mapBindings receives null for them.
    sIncludes = null;
    // Only the radio widgets are listed by id. mapBindings fills slots 1 to 4 from view tags, and
    // the constructor clears those tags afterwards.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.radio_group, 5);
    sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.radio_yes, 6);
    sViewsWithIds.put(us.zalravan.kinduforcouples.R.id.radio_no, 7);
  }
  // views
  @NonNull
  private final ScrollView mboundView0;

  public ActivityConsentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ActivityConsentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Radio buttons follow parameter order: radioNo from slot 7 comes before radioYes from slot 6.
    super(bindingComponent, root, 0
      , (Button) bindings[2]
      , (Button) bindings[4]
      , (Button) bindings[3]
      , (TextView) bindings[1]
      , (RadioGroup) bindings[5]
      , (RadioButton) bindings[7]
      , (RadioButton) bindings[6]
      );
    // These four views were found by their tags, and clearing them here leaves each view's tag
    // free.
    this.confirm.setTag(null);
    this.consentCancel.setTag(null);
    this.consentDelete.setTag(null);
    this.consentSure.setTag(null);
    this.mboundView0 = (ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.consentState == variableId) {
      // The Object is unboxed through Integer. A null value throws NullPointerException, and any
      // other boxed type throws ClassCastException.
      setConsentState(((int) variable));
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setConsentState(int ConsentState) {
    this.mConsentState = ConsentState;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Lets listeners registered on this binding learn that BR.consentState changed.
    notifyPropertyChanged(BR.consentState);
    super.requestRebind();
  }

  @SuppressWarnings("unchecked")
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return false;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and zeroing under the lock lets a setConsentState that races with this pass leave
      // its bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int consentState = mConsentState;
    boolean consentStateInt1 = false;
    boolean consentStateInt2 = false;
    int consentStateInt2ViewVISIBLEViewGONE = 0;
    int consentStateInt1ViewVISIBLEViewGONE = 0;

    // Bits 0 and 1 both lead here. A state other than 1 or 2, such as 3 or -1, makes both tests
    // false.
    if ((dirtyFlags & 0x3L) != 0) {



                // read consentState == 1
                consentStateInt1 = (consentState) == (1);
                // read consentState == 2
                consentStateInt2 = (consentState) == (2);
        if((dirtyFlags & 0x3L) != 0) {
            if(consentStateInt1) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(consentStateInt2) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }


        // Example: state 1 makes confirm VISIBLE and the rest GONE; state 2 makes confirm GONE and
        // the other three VISIBLE; state 0 hides all four.
        // read consentState == 1 ? View.VISIBLE : View.GONE
        consentStateInt1ViewVISIBLEViewGONE = ((consentStateInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        // read consentState == 2 ? View.VISIBLE : View.GONE
        consentStateInt2ViewVISIBLEViewGONE = ((consentStateInt2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // The cancel, delete and prompt views share one visibility value, so they always appear or
    // disappear together.
    if ((dirtyFlags & 0x3L) != 0) {

      this.confirm.setVisibility(consentStateInt1ViewVISIBLEViewGONE);
      this.consentCancel.setVisibility(consentStateInt2ViewVISIBLEViewGONE);
      this.consentDelete.setVisibility(consentStateInt2ViewVISIBLEViewGONE);
      this.consentSure.setVisibility(consentStateInt2ViewVISIBLEViewGONE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): consentState
      flag 1 (0x2L): null
      flag 2 (0x4L): consentState == 1 ? View.VISIBLE : View.GONE
      flag 3 (0x8L): consentState == 1 ? View.VISIBLE : View.GONE
      flag 4 (0x10L): consentState == 2 ? View.VISIBLE : View.GONE
      flag 5 (0x20L): consentState == 2 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
