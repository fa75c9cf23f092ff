/*
 * Keeps at most one Dialog per string tag in a static map, so dialogs can later be dismissed by
 * tag or all at once. It also sizes a dialog window to a fixed dp box that stays inside the
 * screen. checkDialog registers a dialog and dismisses any showing one already under that tag.
 * exitDialog with a tag dismisses and forgets one entry, and exitDialog with only an Activity
 * dismisses and forgets all of them.
 */
package com.quavavia.sdklib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.quavavia.sdklib.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

public class DialogManager {

    public static final String DIALOG_PROGRESS = "dialog_progress";

    public static final int HANDLE_REGISTER = 1;
    public static final int HANDLE_VERIFY_PHONE = 2;
    public static final int HANDLE_BACK = 3;
    public static final int HANDLE_TERMS = 4;
    public static final int HANDLE_CHANGE_PWD = 5;
    public static final int HANDLE_VERIFY_CHANGE = 6;

    /**
     * Static, so entries outlive any one Activity until exitDialog or checkDialog removes them.
     */
    private static Map<String, Dialog> sDialogMaps = new HashMap<>();


    /**
     * Has an effect only if a dialog was stored under DIALOG_PROGRESS; otherwise exitDialog finds
     * no key and does nothing.
     */
    public static void dismissProgress(Activity context) {
        exitDialog(context, DIALOG_PROGRESS);
    }

    public static void showProgress(Context context) {
        new ProgressView(context);
    }

    public static void showProgress(Activity activity) {
        new ProgressView(activity);
    }


    /**
     * 退出弹窗
     */
    public static void exitDialog(Context context, String tag) {
        if (sDialogMaps.containsKey(tag)) {
            Dialog dialog = sDialogMaps.get(tag);
            if (dialog != null && dialog.isShowing()) {
                if (context instanceof Activity) {
                    // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1) on, so older
                    // devices dismiss without the lifecycle check.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isFinishing()
                                && !((Activity) context).isDestroyed()) {
                            dialog.dismiss();
                        }
                    } else {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
            // The entry is dropped even when the dialog was not dismissed, for instance because
            // the Activity was finishing.
            sDialogMaps.remove(tag);
        }
    }

    /**
     * 退出所有弹窗
     */
    public static void exitDialog(Activity context) {
        for (Map.Entry<String, Dialog> entry : sDialogMaps.entrySet()) {
            Dialog dialog = entry.getValue();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (dialog != null && dialog.isShowing()
                        && !context.isFinishing() && !context.isDestroyed()) {
                    dialog.dismiss();
                }
            } else {
                dialog.dismiss();
            }
        }
        // Clearing once after the loop avoids changing the map while its entry set is being
        // iterated.
        sDialogMaps.clear();
    }

    /**
     * Only stores the dialog under the tag; it does not show it.
     */
    public static void checkDialog(Dialog dialog, String tag) {
        if (sDialogMaps.containsKey(tag)) {
            Dialog oldDialog = sDialogMaps.get(tag);
            if (oldDialog != null && oldDialog.isShowing()) {
                oldDialog.dismiss();
            }
            sDialogMaps.remove(tag);
        }
        sDialogMaps.put(tag, dialog);
    }

    /**
     * 设置Dialog大小
     */
    public static void setDialogWindowSize(Context context, Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int sHeight = DensityUtils.getScreenHeight(context);
            int sWidth = DensityUtils.getScreenWidth(context);
            int width = DensityUtils.dp2px(context, 280);
            int height = DensityUtils.dp2px(context, 300);
            // Each side is capped at the screen size minus 48 dp. Example: if the screen height
            // converts to 600 px, 48 dp to 96 px and 300 dp to 600 px, then 600 - 96 = 504 is
            // below 600, so the height becomes 504 px.
            if ((sHeight - DensityUtils.dp2px(context, 48)) < height) {
                height = sHeight - DensityUtils.dp2px(context, 48);
            }
            if ((sWidth - DensityUtils.dp2px(context, 48)) < width) {
                width = sWidth - DensityUtils.dp2px(context, 48);
            }
            lp.width = width;
            lp.height = height;
            dialogWindow.setAttributes(lp);
        }
    }
}
