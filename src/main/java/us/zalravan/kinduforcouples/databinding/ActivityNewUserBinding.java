/*
 * Gives typed access to the views of the activity_new_user layout: a checkbox, a button, an error
 * text view, three edit fields and three decorative text views. Each view is held in a final field
 * that the subclass constructor sets once. The inflate overloads inflate
 * R.layout.activity_new_user through DataBindingUtil, and the bind overloads wrap a view already
 * inflated from that layout. Overloads that take no component fall back to
 * DataBindingUtil.getDefaultComponent(), and nothing here exposes a bindable variable.
 */
package us.zalravan.kinduforcouples.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import us.zalravan.kinduforcouples.R;
import us.zalravan.views.CursiveTextView;
import us.zalravan.views.ImpactEditText;
import us.zalravan.views.ImpactTextButton;
import us.zalravan.views.ImpactTextView;

public abstract class ActivityNewUserBinding extends ViewDataBinding {
    /**
     * The fields are filled from views found in the layout by id, and the subclass casts each one
     * to the declared type, so changing a view's type in the layout without changing it here fails
     * with a ClassCastException.
     */
    @NonNull
    public final CheckBox consentYes;
    @NonNull
    public final ImpactTextButton createAccount;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final ImpactEditText etConfirmPass;
    @NonNull
    public final ImpactEditText etPassword;
    @NonNull
    public final ImpactEditText etUsername;
    @NonNull
    public final ImpactTextView view12;
    @NonNull
    public final ImpactTextView view19;
    @NonNull
    public final CursiveTextView view9;
    /**
     * The subclass passes the views in this parameter order, not in slot order. _localFieldCount is the
     * number of observed fields, which is zero for this layout.
     */
    protected ActivityNewUserBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, CheckBox consentYes, ImpactTextButton createAccount, TextView errorText, ImpactEditText etConfirmPass, ImpactEditText etPassword, ImpactEditText etUsername, ImpactTextView view12, ImpactTextView view19, CursiveTextView view9) {
        // The base constructor must run first; the fields are final, so each is assigned exactly
        // once here and can never be swapped for another view.
        super(_bindingComponent, _root, _localFieldCount);
        this.consentYes = consentYes;
        this.createAccount = createAccount;
        this.errorText = errorText;
        this.etConfirmPass = etConfirmPass;
        this.etPassword = etPassword;
        this.etUsername = etUsername;
        this.view12 = view12;
        this.view19 = view19;
        this.view9 = view9;
    }

    @NonNull
    public static ActivityNewUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
         boolean attachToRoot) {
        // Delegates to the four-argument overload, so both entry points share one inflate path.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNewUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
         boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // This fails at run time if the layout id is bound to a different binding class.
        return DataBindingUtil.<ActivityNewUserBinding>inflate(inflater, R.layout.activity_new_user, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityNewUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNewUserBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable DataBindingComponent bindingComponent) {
        // With a null parent and attachToRoot false, the returned root has no layout parent; the
        // caller must place binding.getRoot() in the view hierarchy itself, for example with
        // setContentView.
        return DataBindingUtil.<ActivityNewUserBinding>inflate(inflater, R.layout.activity_new_user, null, false, bindingComponent);
    }

    public static ActivityNewUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityNewUserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Unlike inflate, bind inflates nothing: the view must already be the root of an
        // activity_new_user layout, and the cast assumes the base method returns a binding of this
        // class.
        return (ActivityNewUserBinding)bind(bindingComponent, view, R.layout.activity_new_user);
    }
}
