/*
 * Wires the activity's views after its layout is set: the btn_back button and the rv_list
 * RecyclerView are looked up in the given view tree and put into the activity's fields. A
 * debounced click on the back button calls back(). The one-argument constructor uses the window's
 * decor view as the tree to search. unbind clears the fields and the click listener, and a second
 * call throws IllegalStateException.
 */
package com.galdarix.rrs.yici.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.rrs.yici.R;

public class OrderImgActivity_ViewBinding implements Unbinder {
  private OrderImgActivity target;

  /**
   * Kept so that unbind can remove the click listener from the button.
   */
  private View btnBackView;

  @UiThread
  public OrderImgActivity_ViewBinding(OrderImgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderImgActivity_ViewBinding(final OrderImgActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'back'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderImgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call fails the null check above.
    this.target = null;

    target.btnBack = null;
    target.rvList = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
