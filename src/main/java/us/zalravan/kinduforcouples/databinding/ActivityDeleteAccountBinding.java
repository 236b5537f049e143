/*
 * Holds typed references for the delete-account screen's button, detail text and heading view,
 * plus the app bar model and the included app bar binding. Static factories inflate
 * activity_delete_account or bind a view already inflated from it. Each one ends in the data
 * binding library with that layout id, and DataBindingUtil.getDefaultComponent() is used when no
 * component is given. The subclass implements setAppBar, and getAppBar reads back the field it
 * writes.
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
import android.widget.TextView;

import us.zalravan.appbar.ZalravanAppBarVM;
import us.zalravan.views.ImpactTextView;

/**
 * Binding for activity_delete_account: a delete button, detail text, textView12, and appBar for
 * the included appbar_zalravan layout.
 */
public abstract class ActivityDeleteAccountBinding extends ViewDataBinding {
  /**
   * Null until setAppBar in the subclass stores a model.
   */
  @Nullable
    @Bindable
    protected ZalravanAppBarVM mAppBar;

  @NonNull
  public final AppbarZalravanBinding appBar;

  @NonNull
  public final Button deleteAccount;

  @NonNull
  public final TextView deleteAccountDetail;

  @NonNull
  public final ImpactTextView textView12;

  protected ActivityDeleteAccountBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppbarZalravanBinding appBar, Button deleteAccount,
      TextView deleteAccountDetail, ImpactTextView textView12) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    // Links the included app bar as a contained binding, so a rebind the child requests is
    // forwarded through this binding.
    setContainedBinding(this.appBar);
    this.deleteAccount = deleteAccount;
    this.deleteAccountDetail = deleteAccountDetail;
    this.textView12 = textView12;
  }

  public abstract void setAppBar(@Nullable ZalravanAppBarVM appBar);

  @Nullable
  public ZalravanAppBarVM getAppBar() {
    return mAppBar;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With a non-null root and attachToRoot true, the views are added to root. Otherwise root, if
    // given, only provides layout parameters.
    return DataBindingUtil.<ActivityDeleteAccountBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_delete_account, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the caller must attach the returned root view.
    return DataBindingUtil.<ActivityDeleteAccountBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_delete_account, null, false, component);
  }

  public static ActivityDeleteAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDeleteAccountBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Expects a view inflated from activity_delete_account; the layout id tells the library which
    // binding to create for the cast.
    return (ActivityDeleteAccountBinding)bind(component, view, us.zalravan.kinduforcouples.R.layout.activity_delete_account);
  }
}
