/*
 * Two activity helpers. The first shows a modal AnyLayer notice that can be left only through one
 * of its three buttons, each mapped to one DialogClickInterface method. The second reports whether
 * every listed permission is already granted.
 */
package com.raldator.gamevoicechangepro.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.raldator.gamevoicechangepro.R;

import per.goweii.anylayer.AnyLayer;

public class NotifyUtil {

    /**
     * The first-launch notice: what the app collects and why, with three answers.
     */
    public static void showNoticeDialog(Activity activity, DialogClickInterface clickInterface) {
        // Outside touches and the back key are disabled, so the user must pick an answer. Each
        // button dismisses the layer and runs its own callback.
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_notice)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(activity, R.color.black_80))
                .gravity(Gravity.CENTER)
                .onClickToDismiss((anyLayer, v) -> clickInterface.onKnow(), R.id.tv_agree)
                .onClickToDismiss((anyLayer, v) -> clickInterface.onRefused(), R.id.tv_refuse)
                .onClickToDismiss((anyLayer, v) -> clickInterface.onOnlyWatch(), R.id.tv_only_watch)
                .show();
    }

    /**
     * Returns false at the first permission that is not granted. An empty array returns true.
     */
    public static boolean checkPermission(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
