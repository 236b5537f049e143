/*
 * Gives the account-restore screen typed handles to its views and an app bar model. It also offers
 * static factories that inflate activity_account_restore or bind a view already inflated from it.
 * Every factory ends in DataBindingUtil.inflate or ViewDataBinding.bind with that one layout id.
 * Overloads that take no component pass DataBindingUtil.getDefaultComponent(). The concrete
 * subclass supplies setAppBar, and getAppBar only reads the protected field that the subclass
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
 * Binding for the activity_account_restore layout. The final fields are the views with ids, and
 * appBar wraps the included appbar_zalravan layout.
 */
public abstract class ActivityAccountRestoreBinding extends ViewDataBinding {
  /**
   * Null until a subclass's setAppBar stores a model; getAppBar returns it unchanged.
   */
  @Nullable
    @Bindable
    protected ZalravanAppBarVM mAppBar;

  @NonNull
  public final AppbarZalravanBinding appBar;

  @NonNull
  public final TextView inappPurchasesDetail;

  @NonNull
  public final Button restorePurchases;

  @NonNull
  public final ImpactTextView textView3;

  protected ActivityAccountRestoreBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppbarZalravanBinding appBar, TextView inappPurchasesDetail,
      Button restorePurchases, ImpactTextView textView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    // Registers the included app bar binding as a child of this one, so a rebind the child
    // requests is passed up to this binding.
    setContainedBinding(this.appBar);
    this.inappPurchasesDetail = inappPurchasesDetail;
    this.restorePurchases = restorePurchases;
    this.textView3 = textView3;
  }

  public abstract void setAppBar(@Nullable ZalravanAppBarVM appBar);

  @Nullable
  public ZalravanAppBarVM getAppBar() {
    return mAppBar;
  }

  @NonNull
  public static ActivityAccountRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a non-null root and attachToRoot true, the inflated tree is added to root. With
   * attachToRoot false, root only supplies layout parameters.
   */
  @NonNull
  public static ActivityAccountRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityAccountRestoreBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_account_restore, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAccountRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAccountRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given, so the new root view is not attached and gets no layout parameters from
    // a parent.
    return DataBindingUtil.<ActivityAccountRestoreBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_account_restore, null, false, component);
  }

  public static ActivityAccountRestoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAccountRestoreBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The layout id tells the library which binding to build for the view, and the cast relies on
    // that id belonging to this type.
    return (ActivityAccountRestoreBinding)bind(component, view, us.zalravan.kinduforcouples.R.layout.activity_account_restore);
  }
}
