/*
 * Hosts the web view from fragment_novel and calls openBookStore on it as soon as the fragment's
 * view exists.
 */
package com.raldator.bfynewslibrary.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raldator.bfynewslibrary.R;
import com.iBookStar.views.YmWebView;

public class NovelFragment extends Fragment {

    private Context context;

    public NovelFragment() {
    }

    public NovelFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_novel, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        YmWebView ymWebView = view.findViewById(R.id.ym_web);
        // This runs on every view creation, so the store is opened again whenever the fragment's
        // view is destroyed and rebuilt, as a state pager does for off-screen pages.
        ymWebView.openBookStore();
    }
}
