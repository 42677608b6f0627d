/*
 * Fills NewsFragment's view_news field from the view with id view_news when constructed, and
 * clears that field on unbind.
 */
package com.raldator.gamevoicechangepro.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.bfynewslibrary.news.BFYNewsView;
import com.raldator.gamevoicechangepro.R;

public class NewsFragment_ViewBinding implements Unbinder {
    private NewsFragment target;

    public NewsFragment_ViewBinding(NewsFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a BFYNewsView.
        target.view_news = Utils.findRequiredViewAsType(source, R.id.view_news, "field 'view_news'", BFYNewsView.class);
    }

    @Override
    public void unbind() {
        NewsFragment target = this.target;
        // A second unbind finds target already null and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view_news = null;
    }
}
