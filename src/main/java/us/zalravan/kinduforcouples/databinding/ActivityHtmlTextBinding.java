/*
 * Base type for the HTML text screen binding. It exposes the included app bar binding and a
 * TextView named privacyPolicyBody from the activity_html_text layout, with the bindable app bar
 * view model that setAppBar implementations fill. The static inflate and bind methods obtain
 * instances through DataBindingUtil for activity_html_text. They fall back to the default
 * DataBindingComponent when none is given.
 */
package us.zalravan.kinduforcouples.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ActivityHtmlTextBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final us.zalravan.kinduforcouples.databinding.AppbarZalravanBinding appBar;

    @NonNull
    public final android.widget.TextView privacyPolicyBody;

    @Bindable
    protected us.zalravan.appbar.ZalravanAppBarVM mAppBar;

    protected ActivityHtmlTextBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , us.zalravan.kinduforcouples.databinding.AppbarZalravanBinding appBar
        , android.widget.TextView privacyPolicyBody
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        // Must follow the assignment, because it registers the field's current child binding with
        // this one.
        setContainedBinding(this.appBar);
        this.privacyPolicyBody = privacyPolicyBody;
    }

    /**
     * Implementations such as ActivityHtmlTextBindingImpl store the value, mark themselves dirty
     * and request a rebind, which pushes it into the included app bar.
     */
    public abstract void setAppBar(@Nullable us.zalravan.appbar.ZalravanAppBarVM AppBar);

    @Nullable
    public us.zalravan.appbar.ZalravanAppBarVM getAppBar() {
        return mAppBar;
    }

    @NonNull
    public static ActivityHtmlTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component so the three-argument form behaves like the four-argument
        // one.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityHtmlTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityHtmlTextBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_html_text, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityHtmlTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityHtmlTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false returns a detached root without parent layout
        // params.
        return android.databinding.DataBindingUtil.<ActivityHtmlTextBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_html_text, null, false, bindingComponent);
    }
    public static ActivityHtmlTextBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityHtmlTextBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Expects the root of an activity_html_text layout. The cast throws ClassCastException if
        // another binding type comes back.
        return (ActivityHtmlTextBinding) bind(bindingComponent, view, us.zalravan.kinduforcouples.R.layout.activity_html_text);
    }
}
