// Stand-in for the overlay-dialog library (not served by any reachable repository): a layer
// that inflates a content layout into a full-screen FrameLayout laid over the activity's decor
// view, with a background colour, gravity, click wiring, in and out animators, and dismissal
// by a background tap or the back key.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a full-screen overlay over the activity's decor view, built from settings the chained
 * setters collect; the layout, colour, gravity, binder and click ids are read when show runs. show
 * inflates the content, registers a back callback on a ComponentActivity and calls the data
 * binder. Only after the binder does it attach the click listeners the onClick variants saved,
 * then it starts the in animator. dismiss clears the showing flag and the back callback at once
 * and calls onDismissing. It removes the overlay and calls onDismissed after the out animator
 * ends, or at once when there is none.
 */
public class AnyLayer {
    private final Activity activity;
    private int layoutId;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private int backgroundColor;
    private int gravity = Gravity.CENTER;
    private long animDuration = -1;
    private LayerManager.IAnim anim;
    private LayerManager.OnLayerDismissListener dismissListener;
    private LayerManager.IDataBinder dataBinder;
    private final List<Runnable> clickWiring = new ArrayList<>();
    private FrameLayout overlay;
    private View content;
    private boolean showing;
    private OnBackPressedCallback backCallback;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    public static AnyLayer with(Activity activity) {
        return new AnyLayer(activity);
    }

    public AnyLayer contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer onLayerDismissListener(LayerManager.OnLayerDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        this.anim = anim;
        return this;
    }

    public AnyLayer defaultContentAnimDuration(long duration) {
        animDuration = duration;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        dataBinder = binder;
        return this;
    }

    public AnyLayer onClick(LayerManager.OnLayerClickListener listener, int... ids) {
        return onClick(listener, false, ids);
    }

    public AnyLayer onClick(int id, LayerManager.OnLayerClickListener listener) {
        return onClick(listener, false, id);
    }

    public AnyLayer onClickToDismiss(int... ids) {
        return onClick(null, true, ids);
    }

    public AnyLayer onClickToDismiss(LayerManager.OnLayerClickListener listener, int... ids) {
        return onClick(listener, true, ids);
    }

    public AnyLayer onClickToDismiss(int id, LayerManager.OnLayerClickListener listener) {
        return onClick(listener, true, id);
    }

    /**
     * A click on any of the views calls the listener (if any), then dismisses when asked to.
     */
    private AnyLayer onClick(LayerManager.OnLayerClickListener listener, boolean dismiss, int... ids) {
        clickWiring.add(() -> {
            for (int id : ids) {
                content.findViewById(id).setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(this, v);
                    }
                    if (dismiss) {
                        dismiss();
                    }
                });
            }
        });
        return this;
    }

    public void show() {
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(backgroundColor);
        overlay.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        content = LayoutInflater.from(activity).inflate(layoutId, overlay, false);
        // Taps on the content must not reach the background.
        content.setClickable(true);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
        overlay.addView(content);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        if (activity instanceof ComponentActivity) {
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
        if (dataBinder != null) {
            dataBinder.bind(this);
        }
        for (Runnable wiring : clickWiring) {
            wiring.run();
        }
        start(anim != null ? anim.inAnim(content) : null);
    }

    /**
     * isShow() turns false at once; the overlay goes when the out animator ends (at once without
     * one), then onDismissed is called. A second call does nothing.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (backCallback != null) {
            backCallback.remove();
        }
        if (dismissListener != null) {
            dismissListener.onDismissing(this);
        }
        View shown = overlay;
        Runnable remove = () -> {
            ((ViewGroup) shown.getParent()).removeView(shown);
            if (dismissListener != null) {
                dismissListener.onDismissed(this);
            }
        };
        Animator out = anim != null ? anim.outAnim(content) : null;
        if (out == null) {
            remove.run();
            return;
        }
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                remove.run();
            }
        });
        start(out);
    }

    private void start(Animator animator) {
        if (animator != null) {
            if (animDuration >= 0) {
                animator.setDuration(animDuration);
            }
            animator.start();
        }
    }

    public boolean isShow() {
        return showing;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) content.findViewById(id);
    }
}
