/*
 * Gives typed access to four views of the activity_on_board layout: a Skip button, a dots
 * LinearLayout, a next button and a ViewPager. The inflate overloads without a component fill in
 * DataBindingUtil's default component and forward to the versions that take one, which call
 * inflateInternal with the layout id. bind wraps an already inflated view the same way.
 * ActivityOnBoardBindingImpl passes the located views to the protected constructor.
 */
package com.branenor.inc.trackyourphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.branenor.inc.trackyourphone.R;

public abstract class ActivityOnBoardBinding extends ViewDataBinding {
  @NonNull
  public final Button Skip;

  @NonNull
  public final LinearLayout dots;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ViewPager slideViewPager;

  /**
   * The four views are stored as final fields, so they are fixed for the life of the binding.
   */
  protected ActivityOnBoardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button Skip, LinearLayout dots, Button nextButton, ViewPager slideViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.Skip = Skip;
    this.dots = dots;
    this.nextButton = nextButton;
    this.slideViewPager = slideViewPager;
  }

  @NonNull
  public static ActivityOnBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_on_board, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityOnBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given and attachToRoot is false, root only supplies layout parameters, as with
    // LayoutInflater.
    return ViewDataBinding.<ActivityOnBoardBinding>inflateInternal(inflater, R.layout.activity_on_board, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOnBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_on_board, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityOnBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root is not attached anywhere.
    return ViewDataBinding.<ActivityOnBoardBinding>inflateInternal(inflater, R.layout.activity_on_board, null, false, component);
  }

  public static ActivityOnBoardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityOnBoardBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding lookup which binding class to build for view.
    return (ActivityOnBoardBinding)bind(component, view, R.layout.activity_on_board);
  }
}
