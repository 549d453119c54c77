/*
 * Looks up the five views of NewLoanApplySuccessActivity by id and assigns them to its fields,
 * throwing if any is absent or of another class. unbind nulls those fields and fails on a second
 * call.
 */
package com.pelrovia.supplier.activity.loan;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class NewLoanApplySuccessActivity_ViewBinding implements Unbinder {
    private NewLoanApplySuccessActivity target;

    public NewLoanApplySuccessActivity_ViewBinding(NewLoanApplySuccessActivity target, View source) {
        this.target = target;

        target.imgCancelToHome = Utils.findRequiredViewAsType(source, R.id.img_cancel_to_home, "field 'imgCancelToHome'", ImageView.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
        // btnPerfect must be a Button in the layout. The activity hides it or attaches a listener
        // according to the type extra, and only after this assignment.
        target.btnPerfect = Utils.findRequiredViewAsType(source, R.id.btn_perfect, "field 'btnPerfect'", Button.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.imgStyle = Utils.findRequiredViewAsType(source, R.id.img_style, "field 'imgStyle'", ImageView.class);
    }

    @Override
    public void unbind() {
        NewLoanApplySuccessActivity target = this.target;
        // Guards against a repeated unbind, since target is null once the first call has run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgCancelToHome = null;
        target.tvNotice = null;
        target.btnPerfect = null;
        target.txtTitle = null;
        target.imgStyle = null;
    }
}
