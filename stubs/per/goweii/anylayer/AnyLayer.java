// Stand-in for the overlay-dialog library (not served by any reachable repository): a layer
// that inflates a content layout into a full-screen FrameLayout laid over the activity's
// decor view, with a background colour, gravity, click wiring, fade animators and dismissal
// by a background tap or the back key (the overlay takes the focus and handles KEYCODE_BACK;
// on an androidx activity a back-pressed callback is registered as well).
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import java.util.ArrayList;
import java.util.List;

public class AnyLayer {

    private final Activity activity;

    private int contentLayoutId;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.CENTER;
    private long defaultContentAnimDuration = -1;
    private LayerManager.IAnim contentAnim;
    private final List<LayerManager.OnLayerDismissListener> dismissListeners = new ArrayList<>();
    private final List<LayerManager.IDataBinder> dataBinders = new ArrayList<>();
    private final List<ClickBinding> clickBindings = new ArrayList<>();

    private FrameLayout container;
    private View content;
    private boolean showing;
    private Animator runningOutAnim;
    private OnBackPressedCallback backCallback;

    private AnyLayer(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        this.activity = activity;
    }

    public static AnyLayer with(Activity activity) {
        return new AnyLayer(activity);
    }

    public AnyLayer contentView(int layoutId) {
        this.contentLayoutId = layoutId;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        this.cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        this.cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        this.backgroundColor = color;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer onLayerDismissListener(LayerManager.OnLayerDismissListener listener) {
        if (listener != null) {
            dismissListeners.add(listener);
        }
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        this.contentAnim = anim;
        return this;
    }

    public AnyLayer defaultContentAnimDuration(long duration) {
        this.defaultContentAnimDuration = duration;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        if (binder != null) {
            dataBinders.add(binder);
        }
        return this;
    }

    /** Calls the listener when any of the views is clicked. */
    public AnyLayer onClick(LayerManager.OnLayerClickListener listener, int... ids) {
        clickBindings.add(new ClickBinding(listener, false, ids));
        return this;
    }

    public AnyLayer onClick(int id, LayerManager.OnLayerClickListener listener) {
        clickBindings.add(new ClickBinding(listener, false, id));
        return this;
    }

    /** Dismisses the layer when any of the views is clicked. */
    public AnyLayer onClickToDismiss(int... ids) {
        clickBindings.add(new ClickBinding(null, true, ids));
        return this;
    }

    /** Calls the listener, then dismisses the layer, when any of the views is clicked. */
    public AnyLayer onClickToDismiss(LayerManager.OnLayerClickListener listener, int... ids) {
        clickBindings.add(new ClickBinding(listener, true, ids));
        return this;
    }

    public AnyLayer onClickToDismiss(int id, LayerManager.OnLayerClickListener listener) {
        clickBindings.add(new ClickBinding(listener, true, id));
        return this;
    }

    public void show() {
        if (showing) {
            return;
        }
        if (runningOutAnim != null) {
            // A dismissal is still animating: finish it (removes the old overlay) first.
            runningOutAnim.end();
            runningOutAnim = null;
        }
        if (contentLayoutId == 0) {
            throw new IllegalStateException("AnyLayer: contentView(layoutId) was not set");
        }
        ViewGroup host = hostView();

        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(backgroundColor);
        overlay.setClickable(true);
        overlay.setFocusable(true);
        overlay.setFocusableInTouchMode(true);
        overlay.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        overlay.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            // The layer is modal: it takes the back key whether or not it may be dismissed by it.
            if (cancelableOnClickKeyBack && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                dismiss();
            }
            return true;
        });

        View view = LayoutInflater.from(activity).inflate(contentLayoutId, overlay, false);
        FrameLayout.LayoutParams params;
        ViewGroup.LayoutParams given = view.getLayoutParams();
        if (given instanceof FrameLayout.LayoutParams) {
            params = (FrameLayout.LayoutParams) given;
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = gravity;
        // Taps on the content must not reach the background.
        view.setClickable(true);
        overlay.addView(view, params);

        host.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container = overlay;
        content = view;
        showing = true;
        overlay.requestFocus();
        if (activity instanceof ComponentActivity) {
            // Also catches a back press that reaches the activity (e.g. when another view holds
            // the focus).
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (cancelableOnClickKeyBack) {
                        dismiss();
                    }
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }

        for (LayerManager.IDataBinder binder : new ArrayList<>(dataBinders)) {
            binder.bind(this);
        }
        for (ClickBinding binding : clickBindings) {
            wire(binding);
        }

        if (contentAnim != null) {
            Animator in = contentAnim.inAnim(view);
            if (in != null) {
                if (defaultContentAnimDuration >= 0) {
                    in.setDuration(defaultContentAnimDuration);
                }
                in.start();
            }
        }
    }

    /**
     * isShow() turns false at once; the overlay is removed when the out animator ends (at once
     * without one), then onDismissed is called. A second call does nothing.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        for (LayerManager.OnLayerDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismissing(this);
        }
        final FrameLayout overlay = container;
        Animator out = contentAnim != null && content != null ? contentAnim.outAnim(content) : null;
        if (out == null) {
            removeOverlay(overlay);
            return;
        }
        if (defaultContentAnimDuration >= 0) {
            out.setDuration(defaultContentAnimDuration);
        }
        out.addListener(new AnimatorListenerAdapter() {
            private boolean done;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (done) {
                    return;
                }
                done = true;
                if (runningOutAnim == animation) {
                    runningOutAnim = null;
                }
                removeOverlay(overlay);
            }
        });
        runningOutAnim = out;
        out.start();
    }

    public boolean isShow() {
        return showing;
    }

    /** A view of the content, or null before show(). */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        if (content == null) {
            return null;
        }
        return (V) content.findViewById(id);
    }

    private ViewGroup hostView() {
        View decor = activity.getWindow().getDecorView();
        if (decor instanceof FrameLayout) {
            return (ViewGroup) decor;
        }
        ViewGroup contentFrame = activity.findViewById(android.R.id.content);
        if (contentFrame == null) {
            throw new IllegalStateException("AnyLayer: the activity has no content view");
        }
        return contentFrame;
    }

    private void removeOverlay(FrameLayout overlay) {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        if (container == overlay && !showing) {
            container = null;
        }
        for (LayerManager.OnLayerDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismissed(this);
        }
    }

    private void wire(ClickBinding binding) {
        if (binding.ids == null) {
            return;
        }
        for (int id : binding.ids) {
            View v = content.findViewById(id);
            if (v == null) {
                continue;
            }
            v.setOnClickListener(clicked -> {
                if (binding.listener != null) {
                    binding.listener.onClick(AnyLayer.this, clicked);
                }
                if (binding.dismiss) {
                    dismiss();
                }
            });
        }
    }

    private static final class ClickBinding {
        final LayerManager.OnLayerClickListener listener;
        final boolean dismiss;
        final int[] ids;

        ClickBinding(LayerManager.OnLayerClickListener listener, boolean dismiss, int... ids) {
            this.listener = listener;
            this.dismiss = dismiss;
            this.ids = ids;
        }
    }
}
