/*
 * Abstract typed holder for the appbar_zalravan layout, used on its own or as the binding of an
 * include. Callers get an instance from the static inflate and bind overloads. These go through
 * DataBindingUtil with this layout id, using the default component when none is given. The
 * concrete subclass supplies setAppBar, which must store the model and trigger a rebind so the
 * title, checkbox and info button reflect it.
 */
package us.zalravan.kinduforcouples.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import us.zalravan.appbar.ZalravanAppBarVM;
import us.zalravan.kinduforcouples.R;
import us.zalravan.views.ImpactTextView;

/**
 * Typed holder for appbar_zalravan: title, eye checkbox, info button and toolbar, plus the app bar
 * model.
 */
public abstract class AppbarZalravanBinding extends ViewDataBinding {
    @NonNull
    public final ImpactTextView zalravanActivityTitle;
    @NonNull
    public final CheckBox zalravanEyeButton;
    @NonNull
    public final ImageView zalravanInfoButton;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Backing field for getAppBar, written by the subclass's setAppBar.
     */
    @Bindable
    protected ZalravanAppBarVM mAppBar;

    /**
     * The subclass passes the views it has already found in the inflated hierarchy; this
     * constructor only stores them.
     */
    protected AppbarZalravanBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImpactTextView zalravanActivityTitle, CheckBox zalravanEyeButton, ImageView zalravanInfoButton,
        Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.zalravanActivityTitle = zalravanActivityTitle;
        this.zalravanEyeButton = zalravanEyeButton;
        this.zalravanInfoButton = zalravanInfoButton;
        this.toolbar = toolbar;
    }

    /**
     * Called directly, or through setVariable with BR.appBar; with null, the next bind leaves the
     * views in their empty state.
     */
    public abstract void setAppBar(@Nullable ZalravanAppBarVM AppBar);

    @Nullable
    public ZalravanAppBarVM getAppBar() {
        return mAppBar;
    }

    @NonNull
    public static AppbarZalravanBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload, with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppbarZalravanBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates appbar_zalravan. The cast holds only for that layout.
        return DataBindingUtil.<AppbarZalravanBinding>inflate(inflater, R.layout.appbar_zalravan, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AppbarZalravanBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, through the overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppbarZalravanBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Without a parent, no container layout params are applied, and the caller must add the
        // returned root view itself.
        return DataBindingUtil.<AppbarZalravanBinding>inflate(inflater, R.layout.appbar_zalravan, null, false, bindingComponent);
    }

    public static AppbarZalravanBinding bind(@NonNull View view) {
        // Uses the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AppbarZalravanBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // For a view already inflated from appbar_zalravan.
        return (AppbarZalravanBinding)bind(bindingComponent, view, R.layout.appbar_zalravan);
    }
}
