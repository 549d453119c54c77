/*
 * Wraps a ProgressDialog in a DialogFragment; newInstance stores optional message text in the
 * arguments, and onCreateDialog picks the dialog constructor by whether that text is present.
 */
package com.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

public class LoadingDialogFragment extends DialogFragment {
    public static LoadingDialogFragment newInstance(String content){
        Bundle args = new Bundle();
        // Null or empty text is not stored, so the dialog falls back to its constructor without a
        // message.
        if (!TextUtils.isEmpty(content)){
            args.putString("content",content);
        }
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on the Bundle set by newInstance; fragment arguments are kept when the fragment
        // is recreated.
        Bundle arguments = getArguments();
        Context context = getContext();
        ProgressDialog progressDialog;
        if (arguments.containsKey("content")){
            String content = arguments.getString("content");
            progressDialog = new ProgressDialog(context, content);
        }else {
            progressDialog = new ProgressDialog(context);
        }
        return progressDialog;
    }
}
