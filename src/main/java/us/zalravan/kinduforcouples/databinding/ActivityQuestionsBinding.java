/*
 * Typed handle to the activity_questions layout, which holds a ViewPager and an included app bar
 * exposed as its own binding, plus the bindable variable mAppBar of type ZalravanAppBarVM. A
 * subclass supplies both views through the constructor and implements setAppBar, and getAppBar
 * returns the stored value. The inflate overloads inflate R.layout.activity_questions, and the
 * bind overloads wrap a view already inflated from that layout. Overloads lacking a component use
 * DataBindingUtil.getDefaultComponent().
 */
package us.zalravan.kinduforcouples.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.zalravan.appbar.ZalravanAppBarVM;
import us.zalravan.kinduforcouples.R;

public abstract class ActivityQuestionsBinding extends ViewDataBinding {
    @NonNull
    public final AppbarZalravanBinding appBar;
    @NonNull
    public final ViewPager viewPager;
    /**
     * Bindable, so it has the BR id BR.appBar; it stays null until setAppBar stores a value.
     */
    @Bindable
    protected ZalravanAppBarVM mAppBar;
    protected ActivityQuestionsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, AppbarZalravanBinding appBar, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        // Makes this binding the container of the app bar binding, so the child's rebinds are
        // coordinated by this one.
        setContainedBinding(this.appBar);
        this.viewPager = viewPager;
    }

    @Nullable
    public ZalravanAppBarVM getAppBar() {
        return mAppBar;
    }

    /**
     * An implementation must store the value and request a rebind for it to reach the included app
     * bar.
     */
    public abstract void setAppBar(@Nullable ZalravanAppBarVM appBar);

    @NonNull
    public static ActivityQuestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
         boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityQuestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
         boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityQuestionsBinding>inflate(inflater, R.layout.activity_questions, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityQuestionsBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent; the caller attaches binding.getRoot() itself.
        return DataBindingUtil.<ActivityQuestionsBinding>inflate(inflater, R.layout.activity_questions, null, false, bindingComponent);
    }

    public static ActivityQuestionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityQuestionsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of an activity_questions layout, and the cast assumes the base
        // method returns this class.
        return (ActivityQuestionsBinding)bind(bindingComponent, view, R.layout.activity_questions);
    }
}
