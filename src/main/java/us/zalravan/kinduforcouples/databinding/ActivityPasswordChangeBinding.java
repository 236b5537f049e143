/*
 * Typed handle to the activity_password_change layout: three EditText fields, a submit Button, two
 * TextViews and an included app bar exposed as its own binding. It also holds the bindable
 * variable mAppBar of type ZalravanAppBarVM. The subclass supplies the views through the
 * constructor and implements setAppBar, so a new value reaches the included app bar on the next
 * binding pass. The inflate overloads inflate R.layout.activity_password_change, the bind
 * overloads wrap a view already inflated from it, and overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package us.zalravan.kinduforcouples.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import us.zalravan.appbar.ZalravanAppBarVM;
import us.zalravan.kinduforcouples.R;

public abstract class ActivityPasswordChangeBinding extends ViewDataBinding {
    @NonNull
    public final AppbarZalravanBinding appBar;
    @NonNull
    public final EditText etCurrPass;
    @NonNull
    public final EditText etNewPass;
    @NonNull
    public final EditText etNewPassConfirm;
    @NonNull
    public final Button submit;
    @NonNull
    public final TextView textView15;
    @NonNull
    public final TextView tvErrText;
    /**
     * Bindable, so its BR id, BR.appBar, is the key setVariable matches on; it stays null until
     * setAppBar runs.
     */
    @Bindable
    protected ZalravanAppBarVM mAppBar;
    protected ActivityPasswordChangeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, AppbarZalravanBinding appBar, EditText etCurrPass, EditText etNewPass, EditText etNewPassConfirm, Button submit, TextView textView15, TextView tvErrText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        // Registers the included binding under this one, so its rebinds are driven from here and
        // run by executeBindingsOn.
        setContainedBinding(this.appBar);
        this.etCurrPass = etCurrPass;
        this.etNewPass = etNewPass;
        this.etNewPassConfirm = etNewPassConfirm;
        this.submit = submit;
        this.textView15 = textView15;
        this.tvErrText = tvErrText;
    }

    @Nullable
    public ZalravanAppBarVM getAppBar() {
        // Reads the stored value directly; the included app bar may still hold the previous value
        // until the pending rebind runs.
        return mAppBar;
    }

    /**
     * Implementations must set the dirty bit and request a rebind as well as store the value.
     */
    public abstract void setAppBar(@Nullable ZalravanAppBarVM appBar);

    @NonNull
    public static ActivityPasswordChangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
         boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPasswordChangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
         boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityPasswordChangeBinding>inflate(inflater, R.layout.activity_password_change, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPasswordChangeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPasswordChangeBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable DataBindingComponent bindingComponent) {
        // No parent and not attached: the caller must place binding.getRoot() in the view
        // hierarchy, for example with setContentView.
        return DataBindingUtil.<ActivityPasswordChangeBinding>inflate(inflater, R.layout.activity_password_change, null, false, bindingComponent);
    }

    public static ActivityPasswordChangeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityPasswordChangeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Expects the root view of an activity_password_change layout, and the cast assumes the
        // base method returns this binding class.
        return (ActivityPasswordChangeBinding)bind(bindingComponent, view, R.layout.activity_password_change);
    }
}
