/*
 * Binds HomeTab's business allocation layout into its llBusiness field and attaches debounced
 * click listeners to the allocation, agent apply and loan apply views, each forwarding to
 * onViewClicked. The views are kept so that unbind can detach the listeners, and unbind may run
 * only once.
 */
package com.pelrovia.supplier.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class HomeTab_ViewBinding implements Unbinder {
  private HomeTab target;

  private View viewBusinessAllocation;

  private View viewAgentApply;

  private View viewLoanApply;

  public HomeTab_ViewBinding(final HomeTab target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, using the description string in its error.
    view = Utils.findRequiredView(source, R.id.ll_business_allocation, "field 'llBusiness' and method 'onViewClicked'");
    target.llBusiness = Utils.castView(view, R.id.ll_business_allocation, "field 'llBusiness'", RelativeLayout.class);
    viewBusinessAllocation = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_agent_apply, "method 'onViewClicked'");
    viewAgentApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_loan_apply, "method 'onViewClicked'");
    viewLoanApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeTab target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBusiness = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // fragment.
    viewBusinessAllocation.setOnClickListener(null);
    viewBusinessAllocation = null;
    viewAgentApply.setOnClickListener(null);
    viewAgentApply = null;
    viewLoanApply.setOnClickListener(null);
    viewLoanApply = null;
  }
}
