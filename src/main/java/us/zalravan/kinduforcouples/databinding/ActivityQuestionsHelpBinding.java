/*
 * Abstract typed holder for the activity_questions_help layout. Its static inflate and bind
 * methods hand DataBindingUtil this layout's id. The generated subclass then builds the instance,
 * passing the included app bar binding up to this constructor. The bindable mAppBar is written
 * only by the subclass's setAppBar, and getAppBar reads it back.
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

/**
 * Typed holder for the activity_questions_help layout. It exposes the included app bar binding.
 */
public abstract class ActivityQuestionsHelpBinding extends ViewDataBinding {

  /**
   * Only the subclass's setAppBar writes this field, and that setter also schedules a rebind.
   */
  @Bindable
  protected ZalravanAppBarVM mAppBar;

    protected ActivityQuestionsHelpBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, AppbarZalravanBinding appBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        // Registering the included binding ties it to this binding as its containing one.
        setContainedBinding(this.appBar);
    }
    public abstract void setAppBar(@Nullable ZalravanAppBarVM appBar);
    @Nullable
    public ZalravanAppBarVM getAppBar() {
        return mAppBar;
    }

    @NonNull
    public static ActivityQuestionsHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // These overloads without a component use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityQuestionsHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent _bindingComponent) {
        // The layout id passed here is what DataBindingUtil uses to choose the binding class it
        // builds.
        return DataBindingUtil.<ActivityQuestionsHelpBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_questions_help, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static ActivityQuestionsHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityQuestionsHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent _bindingComponent) {
        // The view is inflated without a parent and is not attached, so the caller adds it.
        return DataBindingUtil.<ActivityQuestionsHelpBinding>inflate(inflater, us.zalravan.kinduforcouples.R.layout.activity_questions_help, null, false, _bindingComponent);
    }

    public static ActivityQuestionsHelpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view has to be the root of an inflated activity_questions_help layout.
     */
    public static ActivityQuestionsHelpBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // This cast fails if the view was inflated from a different layout.
        return (ActivityQuestionsHelpBinding)bind(bindingComponent, view, us.zalravan.kinduforcouples.R.layout.activity_questions_help);
    }

  @NonNull
  public final AppbarZalravanBinding appBar;

}
