/*
 * Base type for the delete-wildcards screen binding. It exposes the included app bar binding and
 * three views from the activity_delete_wildcards layout, plus the bindable app bar view model that
 * setAppBar implementations fill in. The static inflate and bind methods get an instance through
 * DataBindingUtil for that layout. When no DataBindingComponent is given, they use the default
 * one.
 */
package us.zalravan.kinduforcouples.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ActivityDeleteWildcardsBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final us.zalravan.kinduforcouples.databinding.AppbarZalravanBinding appBar;

    @NonNull
    public final android.widget.Button delete;

    @NonNull
    public final android.widget.TextView deleteAccountDetail;

    @NonNull
    public final us.zalravan.views.ImpactTextView textView12;

    @Bindable
    protected us.zalravan.appbar.ZalravanAppBarVM mAppBar;

    protected ActivityDeleteWildcardsBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , us.zalravan.kinduforcouples.databinding.AppbarZalravanBinding appBar
        , android.widget.Button delete
        , android.widget.TextView deleteAccountDetail
        , us.zalravan.views.ImpactTextView textView12
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        // Runs after the field is assigned, because it registers that child as part of this
        // binding; calling it first would register null.
        setContainedBinding(this.appBar);
        this.delete = delete;
        this.deleteAccountDetail = deleteAccountDetail;
        this.textView12 = textView12;
    }

    /**
     * Implementations must store the value, mark the binding dirty and request a rebind, as
     * ActivityDeleteWildcardsBindingImpl does, or the included app bar never sees the change.
     */
    public abstract void setAppBar(@Nullable us.zalravan.appbar.ZalravanAppBarVM AppBar);

    @Nullable
    public us.zalravan.appbar.ZalravanAppBarVM getAppBar() {
        return mAppBar;
    }

    @NonNull
    public static ActivityDeleteWildcardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component all pass DataBindingUtil.getDefaultComponent(), so the
        // result matches the four-argument form.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDeleteWildcardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityDeleteWildcardsBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_delete_wildcards, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityDeleteWildcardsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDeleteWildcardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes a null parent and false, so the returned root is not attached to any parent and
        // no parent layout params are applied.
        return android.databinding.DataBindingUtil.<ActivityDeleteWildcardsBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_delete_wildcards, null, false, bindingComponent);
    }
    public static ActivityDeleteWildcardsBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDeleteWildcardsBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view is expected to be the root of an activity_delete_wildcards layout. The cast
        // throws ClassCastException if DataBindingUtil returns a binding of another type.
        return (ActivityDeleteWildcardsBinding) bind(bindingComponent, view, us.zalravan.kinduforcouples.R.layout.activity_delete_wildcards);
    }
}
