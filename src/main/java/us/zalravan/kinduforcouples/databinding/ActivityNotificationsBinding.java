/*
 * Typed handle to the activity_notifications layout: a toggle switch, a text view and an included
 * app bar, plus one bindable variable, mAppBar, of type ZalravanAppBarVM. The subclass supplies
 * the views in its constructor and implements setAppBar, which stores the value and schedules a
 * rebind that forwards it into the included app bar binding. The inflate overloads inflate
 * R.layout.activity_notifications, and the bind overloads wrap a view already inflated from that
 * layout. Overloads that take no component use DataBindingUtil.getDefaultComponent().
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

import us.zalravan.appbar.ZalravanAppBarVM;
import us.zalravan.kinduforcouples.R;
import us.zalravan.views.ImpactTextSwitch;
import us.zalravan.views.ImpactTextView;

/**
 * Typed handle to activity_notifications. appBar is the binding of the included appbar_zalravan
 * layout, not a plain view.
 */
public abstract class ActivityNotificationsBinding extends ViewDataBinding {
    @NonNull
    public final AppbarZalravanBinding appBar;
    @NonNull
    public final ImpactTextSwitch pushNotToggle;
    @NonNull
    public final ImpactTextView view5;
    @Bindable
    protected ZalravanAppBarVM mAppBar;
    protected ActivityNotificationsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, AppbarZalravanBinding appBar, ImpactTextSwitch pushNotToggle, ImpactTextView view5) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        // Makes this binding the container of the included binding, so the child's rebind requests
        // are handled through this binding rather than scheduled on their own.
        setContainedBinding(this.appBar);
        this.pushNotToggle = pushNotToggle;
        this.view5 = view5;
    }

    @Nullable
    public ZalravanAppBarVM getAppBar() {
        // Returns the last value passed to setAppBar, or null if none was set; it reads the field
        // directly and does not wait for a pending rebind.
        return mAppBar;
    }

    /**
     * Implementations must mark the value dirty and request a rebind; assigning mAppBar alone
     * would not update the included app bar.
     */
    public abstract void setAppBar(@Nullable ZalravanAppBarVM appBar);

    @NonNull
    public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
         boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
         boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityNotificationsBinding>inflate(inflater, R.layout.activity_notifications, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityNotificationsBinding>inflate(inflater, R.layout.activity_notifications, null, false, bindingComponent);
    }

    public static ActivityNotificationsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityNotificationsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must already be the root of an activity_notifications layout, and the cast
        // assumes the result is of this binding class.
        return (ActivityNotificationsBinding)bind(bindingComponent, view, R.layout.activity_notifications);
    }
}
