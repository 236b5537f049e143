/*
 * Abstract typed holder for the settings_button layout, exposing its one view with an id, the
 * settingName text view. The static inflate and bind overloads resolve an instance through
 * DataBindingUtil for that layout, using the default DataBindingComponent when none is passed. No
 * bindable variable is declared.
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

import us.zalravan.kinduforcouples.R;
import us.zalravan.views.ImpactTextView;

public abstract class SettingsButtonBinding extends ViewDataBinding {
    @NonNull
    public final ImpactTextView settingName;

    protected SettingsButtonBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImpactTextView settingName) {
        super(_bindingComponent, _root, _localFieldCount);
        // Stored as given; the subclass casts it from slot 1 of the mapped views.
        this.settingName = settingName;
    }

    @NonNull
    public static SettingsButtonBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, then the overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingsButtonBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only because settings_button is the layout id passed here.
        return DataBindingUtil.<SettingsButtonBinding>inflate(inflater, R.layout.settings_button, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SettingsButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingsButtonBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // No parent and no attachment; the caller adds the returned root view.
        return DataBindingUtil.<SettingsButtonBinding>inflate(inflater, R.layout.settings_button, null, false, bindingComponent);
    }

    public static SettingsButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SettingsButtonBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // For a view already inflated from settings_button.
        return (SettingsButtonBinding)bind(bindingComponent, view, R.layout.settings_button);
    }
}
