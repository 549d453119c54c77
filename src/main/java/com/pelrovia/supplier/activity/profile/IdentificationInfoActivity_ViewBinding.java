/*
 * Binds two views of IdentificationInfoActivity by id in the given source view and assigns them to
 * its fields, failing if either id is missing or has the wrong type. unbind clears those fields
 * and works once per instance.
 */
package com.pelrovia.supplier.activity.profile;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.supplier.R;

public class IdentificationInfoActivity_ViewBinding implements Unbinder {
	private IdentificationInfoActivity target;

	public IdentificationInfoActivity_ViewBinding(IdentificationInfoActivity target, View source) {
		this.target = target;

		target.llInfoRowList = Utils.findRequiredViewAsType(source, R.id.ll_info_row_list, "field 'llInfoRowList'", LinearLayout.class);
		target.btnCompleteInfo = Utils.findRequiredViewAsType(source, R.id.btn_complete_info, "field 'btnCompleteInfo'", Button.class);
	}

	@Override
	public void unbind() {
		IdentificationInfoActivity target = this.target;
		// A second unbind throws, because the first call set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.llInfoRowList = null;
		target.btnCompleteInfo = null;
	}
}
