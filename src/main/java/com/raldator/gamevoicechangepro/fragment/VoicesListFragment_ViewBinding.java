/*
 * Sets VoicesListFragment's recyclerView field from the inflated view and clears it again when
 * BaseFragment's Unbinder is called.
 */
package com.raldator.gamevoicechangepro.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.gamevoicechangepro.R;

public class VoicesListFragment_ViewBinding implements Unbinder {
    private VoicesListFragment target;

    public VoicesListFragment_ViewBinding(VoicesListFragment target, View source) {
        this.target = target;

        // Throws if the layout has no R.id.recyclerView of type RecyclerView, naming the field in
        // the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VoicesListFragment target = this.target;
        // A second unbind fails fast instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
