/*
 * Exposes typed handles for the consent screen's buttons, prompt text and yes/no radio group, plus
 * an int consentState that decides which controls are shown. Static factories inflate
 * activity_consent or bind an existing view. Each ends in the library call with that layout id and
 * uses the default component when none is passed. There is no included layout, so nothing is
 * registered as a child binding.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Abstract, so the subclass must implement setConsentState and apply the state to the views.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityConsentBinding extends ViewDataBinding {

  @NonNull
  public final Button confirm;

  @NonNull
  public final Button consentCancel;

  @NonNull
  public final Button consentDelete;

  @NonNull
  public final TextView consentSure;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioNo;

  @NonNull
  public final RadioButton radioYes;

  /**
   * A plain int, so it reads 0 until setConsentState is called.
   */
  @Bindable
  protected int mConsentState;

  protected ActivityConsentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button confirm, Button consentCancel, Button consentDelete,
      TextView consentSure, RadioGroup radioGroup, RadioButton radioNo, RadioButton radioYes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirm = confirm;
    this.consentCancel = consentCancel;
    this.consentDelete = consentDelete;
    this.consentSure = consentSure;
    this.radioGroup = radioGroup;
    this.radioNo = radioNo;
    this.radioYes = radioYes;
  }

  /**
   * The subclass stores the value, marks it dirty and schedules a rebind.
   */
  public abstract void setConsentState(int consentState);

  public int getConsentState() {
    return mConsentState;
  }

  @NonNull
  public static ActivityConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityConsentBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_consent, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given, so the root view is neither attached nor sized by a parent.
    return DataBindingUtil.<ActivityConsentBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_consent, null, false, component);
  }

  public static ActivityConsentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityConsentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must come from activity_consent; the layout id decides which binding type the cast
    // receives.
    return (ActivityConsentBinding)bind(component, view, us.zalravan.kinduforcouples.R.layout.activity_consent);
  }
}
