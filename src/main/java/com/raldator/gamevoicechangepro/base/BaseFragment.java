/*
 * Fragment counterpart of BaseActivity. onCreateView inflates the layout without attaching it and
 * binds views against it, and onViewCreated then calls initView, so requireView and the bound
 * fields are usable inside initView. Clicks, the debounce and the status-bar height reuse the
 * shared activity logic, and addScaleTouch adds a press animation.
 */
package com.raldator.gamevoicechangepro.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raldator.gamevoicechangepro.utils.MessageEvent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates the layout, binds the views and calls initView once the view exists. Bindings and
 * the EventBus registration end with the view.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    private final EventSubscriber eventSubscriber = new EventSubscriber();

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregistering with the view, rather than in onDestroy, stops events from reaching
        // listeners that touch views already gone, and lets a recreated view register again.
        eventSubscriber.unregister();
    }

    public void createEventBus(MessageEvent.Listener listener) {
        eventSubscriber.register(listener);
    }

    public void postEventBus(int message, Object result) {
        EventSubscriber.post(message, result);
    }

    protected void addClick(int[] ids, View.OnClickListener listener) {
        for (int id : ids) {
            requireView().findViewById(id).setOnClickListener(listener);
        }
    }

    protected boolean isFastClick() {
        // Shares the static timestamp with every activity, so a click here also blocks a quick
        // click in the host activity.
        return BaseActivity.isFastClick();
    }

    /**
     * Requires the host to be a BaseActivity; any other host makes the cast throw
     * ClassCastException.
     */
    protected void setStatusHeight(View view) {
        ((BaseActivity) requireActivity()).setStatusHeight(view);
    }

    /**
     * The view shrinks a little while pressed and comes back on release; its click still fires.
     */
    protected void addScaleTouch(View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).start();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        });
    }
}
