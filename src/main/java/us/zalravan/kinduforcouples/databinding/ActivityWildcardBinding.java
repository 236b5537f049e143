/*
 * Typed access to the views of the activity_wildcard layout: the included app bar's own binding,
 * the title and body EditTexts, the characters-remaining text, two switches, a submit button and
 * two more text views. Static inflate and bind overloads obtain an instance through
 * DataBindingUtil for that layout, falling back to the default DataBindingComponent when none is
 * passed. The only bindable variable is the app bar model. Its setter is left to the subclass,
 * which marks state dirty and hands the model to the nested binding.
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
import android.widget.EditText;
import android.widget.TextView;

import us.zalravan.appbar.ZalravanAppBarVM;
import us.zalravan.kinduforcouples.R;
import us.zalravan.views.CursiveTextView;
import us.zalravan.views.ImpactTextButton;
import us.zalravan.views.ImpactTextSwitch;

public abstract class ActivityWildcardBinding extends ViewDataBinding {
    @NonNull
    public final AppbarZalravanBinding appBar;
    @NonNull
    public final EditText body;
    @NonNull
    public final TextView charsRemaining;
    @NonNull
    public final ImpactTextSwitch makeCommunity;
    @NonNull
    public final ImpactTextSwitch notifyPartner;
    @NonNull
    public final ImpactTextButton submit;
    @NonNull
    public final TextView textView6;
    @NonNull
    public final EditText title;
    @NonNull
    public final CursiveTextView view13;
    /**
     * Backing field for getAppBar; the subclass's setAppBar writes it before scheduling a rebind.
     */
    @Bindable
    protected ZalravanAppBarVM mAppBar;

    protected ActivityWildcardBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        AppbarZalravanBinding appBar, EditText body, TextView charsRemaining, ImpactTextSwitch makeCommunity,
        ImpactTextSwitch notifyPartner, ImpactTextButton submit, TextView textView6, EditText title,
        CursiveTextView view13) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        // Makes this binding the container of the app bar binding, so a rebind requested by the
        // app bar is routed through this binding.
        setContainedBinding(this.appBar);
        this.body = body;
        this.charsRemaining = charsRemaining;
        this.makeCommunity = makeCommunity;
        this.notifyPartner = notifyPartner;
        this.submit = submit;
        this.textView6 = textView6;
        this.title = title;
        this.view13 = view13;
    }

    /**
     * Implementations store the model and schedule a rebind; null is accepted and clears the app
     * bar model.
     */
    public abstract void setAppBar(@Nullable ZalravanAppBarVM AppBar);

    @Nullable
    public ZalravanAppBarVM getAppBar() {
        return mAppBar;
    }

    @NonNull
    public static ActivityWildcardBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWildcardBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only because activity_wildcard is the layout id passed here; root and
        // attachToRoot behave as in LayoutInflater.inflate.
        return DataBindingUtil.<ActivityWildcardBinding>inflate(inflater, R.layout.activity_wildcard, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityWildcardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWildcardBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, so the caller must add the returned
        // root view itself.
        return DataBindingUtil.<ActivityWildcardBinding>inflate(inflater, R.layout.activity_wildcard, null, false, bindingComponent);
    }

    public static ActivityWildcardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWildcardBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // For a view already inflated from activity_wildcard.
        return (ActivityWildcardBinding)bind(bindingComponent, view, R.layout.activity_wildcard);
    }
}
