/*
 * Subclasses name their layout as text and receive its inflated view once it exists;
 * XxUtils.addRInfo turns the type and name into the int resource id inflate needs.
 */
package com.zennolio.gamesdk.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennolio.gamesdk.utils.XxUtils;

/** A dialog whose view is the layout named by getLayoutId(), handed to initView once the dialog holds it. */
public abstract class BaseDialogFragment extends DialogFragment {
    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false keeps the view unattached, since the DialogFragment attaches it itself.
        return inflater.inflate(XxUtils.addRInfo("layout", getLayoutId()), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView waits for onActivityCreated, which comes after onCreateView has returned, so
        // getView() is the inflated layout here.
        initView(getView());
    }
}
