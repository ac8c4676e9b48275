/*
 * Builds the app's stock dialogs and one popup menu: an exit confirmation, a confirmation for
 * discarding a comment, a search popup whose buttons come from a title array, and two dialogs
 * (reload and level) that are built in two steps. For the two-step dialogs, one method stores an
 * AlertDialog.Builder in a field and a separate show method creates and shows a dialog from it, so
 * the build call must come first. The reload dialog calls back through the SetReLoadListener held
 * in a field. exitDialog casts its Context to an Activity, so it needs an Activity context.
 */
package com.zalrorix.gaoduanbao.ui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalrorix.android.service.helper.UpdateServiceHelper;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.application.BaiduMapApplication;

/**
 * 通用的dialog
 */
public class RaindropDialog {
    /**
     * Set only by reLoadDialog and read by showReLoadDialog; it stays null until reLoadDialog has
     * run.
     */
    private AlertDialog.Builder reLoadDialog;
    private SetReLoadListener setReLoadListener;

    /**
     * Same two-step pattern as reLoadDialog: levelDialog fills it and showLevelDialog shows it.
     */
    private AlertDialog.Builder levelDialog;

    /**
     * 退出程序提示框
     *
     * @param context
     */
    public void exitDialog(final Context context) {
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(context);
        exitDialog.setTitle(R.string.exit_dialog_tip);
        exitDialog.setIcon(android.R.drawable.ic_dialog_alert);
        exitDialog.setMessage(context.getResources().getString(
                R.string.exit_dialog_exit)
                + context.getResources().getString(R.string.app_name) + "?");
        // Not cancelable, so the back key and outside touches cannot close it; one of the two
        // buttons must be pressed.
        exitDialog.setCancelable(false);
        exitDialog.setPositiveButton(R.string.exit_dialog_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The application object's exit runs only when UpdateServiceHelper reports
                        // no update in progress; otherwise the user is only sent to the home
                        // screen.
                        if (!UpdateServiceHelper
                                .getUpdateIng(context.getApplicationContext())) {
                            ((BaiduMapApplication) ((Activity) context)
                                    .getApplication()).exitApplication();
                        } else {
                            SystemIntentUtil.goHome(context
                                    .getApplicationContext());
                        }
                    }
                });
        exitDialog.setNegativeButton(R.string.exit_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    // Empty on purpose: AlertDialog buttons dismiss the dialog by themselves, so
                    // cancel only closes it.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        exitDialog.create().show();
    }

    /**
     * 评论取消提示框
     */
    public void commentDialog(Context context,
                              DialogInterface.OnClickListener okClick) {
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(context);
        exitDialog.setTitle(R.string.comment_dialog_title);
        exitDialog.setMessage(context.getResources().getString(
                R.string.comment_dialog_content));
        exitDialog.setCancelable(false);
        // The caller's okClick runs on confirm, and the dialog then closes by itself as usual for
        // AlertDialog buttons.
        exitDialog.setPositiveButton(R.string.comment_dialog_ok, okClick);
        exitDialog.setNegativeButton(R.string.comment_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        exitDialog.create().show();
    }

    /**
     * 显示popwindow
     *
     * @param context
     * @param ItemTitles
     * @param ItemListener
     * @return
     */
    public PopupWindow searchPopDialog(Context context, String[] ItemTitles,
                                       View.OnClickListener ItemListener) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.raindrop3_view_search_pop, null);
        // The popup's width is taken from the intrinsic width of the background nine-patch; the
        // cast fails if that resource is not a NinePatchDrawable.
        int padding = ((NinePatchDrawable) context.getResources().getDrawable(
                R.drawable.raindrop3_style_search_pop)).getIntrinsicWidth();
        PopupWindow popupWindow = new PopupWindow(view, padding,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        // A non-null background together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow
                .setAnimationStyle(R.style.search_pop);
        LinearLayout linerLayout = (LinearLayout) popupWindow.getContentView();
        String title;

        // Each title adds one item, and a divider goes between neighbouring items, e.g. three
        // titles give item, line, item, line, item, so five children; an empty array gives an
        // empty popup.
        for (int i = 0, size = ItemTitles.length; i < size; i++) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.raindrop3_view_search_pop_item, null);

            final Button but = (Button) view.findViewById(R.id.btn);
            title = ItemTitles[i];
            but.setText(title);
            // The title is kept as the tag so the single shared ItemListener can tell which button
            // was pressed by reading getTag.
            but.setTag(title);
            but.setOnClickListener(ItemListener);
            linerLayout.addView(view);
            if (i < size - 1) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.raindrop3_view_search_pop_line, null);
                // The divider is full width and 1 pixel high.
                view.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
                linerLayout.addView(view);
            }
        }
        return popupWindow;
    }

    /**
     * 重新加载dialog
     *
     * @param context
     */
    public void reLoadDialog(Context context) {
        reLoadDialog = new AlertDialog.Builder(context);
        reLoadDialog.setTitle(R.string.exit_dialog_tip);
        reLoadDialog.setIcon(android.R.drawable.ic_dialog_alert);
        reLoadDialog.setMessage("是否重新加载？");
        // Cancelable, so back closes the dialog without calling doReLoad.
        reLoadDialog.setCancelable(true);
        reLoadDialog.setPositiveButton(R.string.exit_dialog_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read at click time, so it may be registered before or
                        // after reLoadDialog runs; with none set, confirming only closes the
                        // dialog.
                        if (setReLoadListener != null) {
                            setReLoadListener.doReLoad();
                        }
                    }
                });
    }

    /**
     * Throws NullPointerException unless reLoadDialog ran first; each call creates a new
     * AlertDialog from the same builder.
     */
    public void showReLoadDialog() {
        reLoadDialog.create().show();
    }

    public SetReLoadListener getSetReLoadListener() {
        return setReLoadListener;
    }

    public void setSetReLoadListener(SetReLoadListener setReLoadListener) {
        this.setReLoadListener = setReLoadListener;
    }

    public interface SetReLoadListener {
        public void doReLoad();
    }

    /**
     * 店铺等级dialog
     *
     * @param context
     * @param level
     */
    public void levelDialog(Context context, String level) {
        levelDialog = new AlertDialog.Builder(context);
        levelDialog.setTitle(R.string.exit_dialog_tip);
        levelDialog.setIcon(android.R.drawable.ic_dialog_alert);
        // level is put into the fixed message as given, with no formatting.
        levelDialog.setMessage("该店铺已签署消费者保障协议已缴纳" + level + "元保证金");
        levelDialog.setCancelable(true);
        levelDialog.setPositiveButton(R.string.exit_dialog_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        levelDialog.create().dismiss();
                    }
                });
    }

    /**
     * Needs levelDialog to have run first; otherwise the builder field is null.
     */
    public void showLevelDialog() {
        levelDialog.create().show();
    }

}
