/*
 * Concrete appbar_zalravan binding that keeps the title, eye checkbox and info button in step with
 * a ZalravanAppBarVM and routes user input back to it. Setting the model, or a change in any of
 * its four observable fields, sets bits in mDirtyFlags. executeBindings snapshots those bits,
 * re-registers observers on the fields it reads and writes only the views whose inputs changed.
 * Clicks and checks reach the model through two listener objects that call back into this class
 * with a source id. The callbacks read mAppBar at event time, so they act on whatever model is
 * current.
 */
package us.zalravan.kinduforcouples.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import us.zalravan.appbar.ZalravanAppBarVM;
import us.zalravan.kinduforcouples.BR;
import us.zalravan.kinduforcouples.R;

/**
 * Implementing both listener interfaces lets the two callback objects hold this binding and
 * forward events to the _internalCallback methods.
 */
public class AppbarZalravanBindingImpl extends AppbarZalravanBinding implements us.zalravan.kinduforcouples.generated.callback.OnClickListener.Listener, us.zalravan.kinduforcouples.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // sIncludes is null because this layout includes nothing; the toolbar is listed by id so
        // mapBindings places it in slot 4.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
    }
    // views
    @NonNull
    private final android.support.design.widget.AppBarLayout mboundView0;
    // listeners
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public AppbarZalravanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root 0, checkbox 1, title 2, info button 3, toolbar 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AppbarZalravanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields, one per observable the model exposes: 0 eyeChecked, 1 title, 2
        // showInfo, 3 showEye. These ids must match both the updateRegistration calls and
        // onFieldChange.
        super(bindingComponent, root, 4
            , (us.zalravan.views.ImpactTextView) bindings[2]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.support.v7.widget.Toolbar) bindings[4]
            );
        this.zalravanActivityTitle.setTag(null);
        this.zalravanEyeButton.setTag(null);
        this.zalravanInfoButton.setTag(null);
        this.mboundView0 = (android.support.design.widget.AppBarLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new us.zalravan.kinduforcouples.generated.callback.OnClickListener(this, 2);
        // The numbers 2 and 1 are source ids handed back to the callbacks; neither callback
        // branches on them.
        mCallback1 = new us.zalravan.kinduforcouples.generated.callback.OnCheckedChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 5 alone is part of every mask tested in executeBindings (0x31, 0x32, 0x34,
                // 0x38, 0x20), so one invalidation rereads all four fields and reinstalls the
                // listeners.
                mDirtyFlags = 0x20L;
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
        if (BR.appBar == variableId) {
            setAppBar((ZalravanAppBarVM) variable);
        }
        else {
            // Unknown ids return false without storing anything.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppBar(@Nullable ZalravanAppBarVM AppBar) {
        this.mAppBar = AppBar;
        synchronized(this) {
            // Bit 4 is in the 0x31, 0x32, 0x34 and 0x38 masks but not in 0x20. A new model
            // therefore refreshes all four view bindings and re-registers observers but leaves the
            // listeners alone; they read mAppBar at event time anyway.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.appBar);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration; any other id returns false and
        // causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeAppBarEyeChecked((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeAppBarTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeAppBarShowInfo((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeAppBarShowEye((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppBarEyeChecked(android.databinding.ObservableBoolean AppBarEyeChecked, int fieldId) {
        // Only fieldId 0, the id reported when the whole observable value changes, sets bit 0;
        // returning true makes the base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppBarTitle(android.databinding.ObservableField<java.lang.String> AppBarTitle, int fieldId) {
        // Same rule for title, bit 1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppBarShowInfo(android.databinding.ObservableBoolean AppBarShowInfo, int fieldId) {
        // Same rule for showInfo, bit 2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppBarShowEye(android.databinding.ObservableBoolean AppBarShowEye, int fieldId) {
        // Same rule for showEye, bit 3.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Bits are read and cleared under the lock; a field change during the bind sets new
            // bits and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        boolean appBarEyeChecked = false;
        int androidDatabindingViewDataBindingSafeUnboxAppBarShowInfoViewVISIBLEViewINVISIBLE = 0;
        int androidDatabindingViewDataBindingSafeUnboxAppBarShowEyeViewVISIBLEViewINVISIBLE = 0;
        java.lang.String appBarTitle = null;
        // mAppBar is read once, so every branch below uses the same model even if setAppBar runs
        // meanwhile.
        us.zalravan.appbar.ZalravanAppBarVM appBar = mAppBar;
        boolean androidDatabindingViewDataBindingSafeUnboxAppBarShowInfo = false;
        boolean androidDatabindingViewDataBindingSafeUnboxAppBarShowEye = false;
        boolean androidDatabindingViewDataBindingSafeUnboxAppBarEyeChecked = false;
        boolean appBarShowInfo1 = false;
        boolean appBarShowEye1 = false;
        android.databinding.ObservableField<java.lang.String> appBarTitle1 = null;
        android.databinding.ObservableBoolean appBarShowEye = null;
        android.databinding.ObservableBoolean appBarEyeChecked1 = null;
        android.databinding.ObservableBoolean appBarShowInfo = null;

        // 0x3f covers bits 0 to 5, every input this bind reads.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is eyeChecked, the model and full invalidation. Example: after setAppBar alone,
            // dirtyFlags is 0x10, and 0x10 & 0x31 = 0x10, so this branch runs.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (appBar != null) {
                        // read appBar.eyeChecked
                        appBarEyeChecked1 = appBar.eyeChecked;
                    }
                    // Registration runs even when the field is null, which drops the observer left
                    // on a previous model's field.
                    updateRegistration(0, appBarEyeChecked1);


                    // A null model or null field leaves the checked state false.
                    if (appBarEyeChecked1 != null) {
                        // read appBar.eyeChecked.get()
                        appBarEyeChecked = appBarEyeChecked1.get();
                    }
                // read (appBar.eyeChecked.get())
                androidDatabindingViewDataBindingSafeUnboxAppBarEyeChecked = android.databinding.ViewDataBinding.safeUnbox(appBarEyeChecked);
            }
            // 0x32 is title, the model or invalidation. A null model or field leaves appBarTitle
            // null, which clears the title text.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (appBar != null) {
                        // read appBar.title
                        appBarTitle1 = appBar.title;
                    }
                    updateRegistration(1, appBarTitle1);


                    if (appBarTitle1 != null) {
                        // read appBar.title.get()
                        appBarTitle = appBarTitle1.get();
                    }
            }
            // 0x34 is showInfo, the model or invalidation; a null model or field makes the info
            // button INVISIBLE.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (appBar != null) {
                        // read appBar.showInfo
                        appBarShowInfo = appBar.showInfo;
                    }
                    updateRegistration(2, appBarShowInfo);


                    if (appBarShowInfo != null) {
                        // read appBar.showInfo.get()
                        appBarShowInfo1 = appBarShowInfo.get();
                    }
                // read (appBar.showInfo.get())
                androidDatabindingViewDataBindingSafeUnboxAppBarShowInfo = android.databinding.ViewDataBinding.safeUnbox(appBarShowInfo1);
            if((dirtyFlags & 0x34L) != 0) {
                if(androidDatabindingViewDataBindingSafeUnboxAppBarShowInfo) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read (androidDatabindingViewDataBindingSafeUnboxAppBarShowInfo) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE)
                androidDatabindingViewDataBindingSafeUnboxAppBarShowInfoViewVISIBLEViewINVISIBLE = ((androidDatabindingViewDataBindingSafeUnboxAppBarShowInfo) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // 0x38 is showEye, the model or invalidation; by the same null rule, the eye checkbox
            // becomes INVISIBLE.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (appBar != null) {
                        // read appBar.showEye
                        appBarShowEye = appBar.showEye;
                    }
                    updateRegistration(3, appBarShowEye);


                    if (appBarShowEye != null) {
                        // read appBar.showEye.get()
                        appBarShowEye1 = appBarShowEye.get();
                    }
                // read (appBar.showEye.get())
                androidDatabindingViewDataBindingSafeUnboxAppBarShowEye = android.databinding.ViewDataBinding.safeUnbox(appBarShowEye1);
            if((dirtyFlags & 0x38L) != 0) {
                if(androidDatabindingViewDataBindingSafeUnboxAppBarShowEye) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read (androidDatabindingViewDataBindingSafeUnboxAppBarShowEye) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE)
                androidDatabindingViewDataBindingSafeUnboxAppBarShowEyeViewVISIBLEViewINVISIBLE = ((androidDatabindingViewDataBindingSafeUnboxAppBarShowEye) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        // The view writes below reuse the masks above, so each view is touched only when its own
        // input, the model or full invalidation changed.
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.zalravanActivityTitle, appBarTitle);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // If the value differs from the checkbox's state, CompoundButton notifies its
            // listener, so a later change driven by the model also reaches onEyeClick. On the
            // first bind the listener is not yet set, because it is installed further down.
            CompoundButtonBindingAdapter.setChecked(this.zalravanEyeButton, androidDatabindingViewDataBindingSafeUnboxAppBarEyeChecked);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // INVISIBLE rather than GONE keeps the checkbox's space in the toolbar while it is
            // hidden.
            this.zalravanEyeButton.setVisibility(androidDatabindingViewDataBindingSafeUnboxAppBarShowEyeViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Listeners are installed only on full invalidation (bit 5). The inverse listener is
            // null, so the checkbox never writes back into eyeChecked; the model learns of taps
            // only through onEyeClick.
            CompoundButtonBindingAdapter.setListeners(this.zalravanEyeButton, mCallback1, (InverseBindingListener)null);
            this.zalravanInfoButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Like the eye checkbox, a hidden info button keeps its space.
            this.zalravanInfoButton.setVisibility(androidDatabindingViewDataBindingSafeUnboxAppBarShowInfoViewVISIBLEViewINVISIBLE);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // appBar
        us.zalravan.appbar.ZalravanAppBarVM appBar = mAppBar;
        // appBar != null
        boolean appBarJavaLangObjectNull = false;



        // mAppBar was read into a local once; a null model makes the click do nothing.
        appBarJavaLangObjectNull = (appBar) != (null);
        if (appBarJavaLangObjectNull) {




            // sourceId and the clicked view are not used; mCallback2 is the only click listener
            // here.
            appBar.onInfoClick();
        }
    }
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // appBar != null
        boolean appBarJavaLangObjectNull = false;
        // appBar
        us.zalravan.appbar.ZalravanAppBarVM appBar = mAppBar;

        appBarJavaLangObjectNull = (appBar) != (null);
        if (appBarJavaLangObjectNull) {


            // Passes the checkbox's new checked state; with no model the change is dropped and
            // eyeChecked is not updated.
            appBar.onEyeClick(callbackArg_1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appBar.eyeChecked
        flag 1 (0x2L): appBar.title
        flag 2 (0x4L): appBar.showInfo
        flag 3 (0x8L): appBar.showEye
        flag 4 (0x10L): appBar
        flag 5 (0x20L): null
        flag 6 (0x40L): android.databinding.ViewDataBinding.safeUnbox(appBar.showInfo.get())
        flag 7 (0x80L): android.databinding.ViewDataBinding.safeUnbox(appBar.showInfo.get())
        flag 8 (0x100L): android.databinding.ViewDataBinding.safeUnbox(appBar.showEye.get())
        flag 9 (0x200L): android.databinding.ViewDataBinding.safeUnbox(appBar.showEye.get())
    flag mapping end*/
}
