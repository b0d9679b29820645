/*
 * Base for dialog fragments that want a layout-driven setup and an activity-style result.
 * Subclasses call dialogFullWindow or showBottom from init to request window changes, which
 * onStart applies once the dialog window exists. A subclass records an outcome with setResult.
 * onDismiss then delivers it to the listener registered by showForResult and clears the flag, so a
 * reshown dialog starts without a stale result.
 */
package top.dalvirix.framework.common.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog base: inflates getLayoutId, then calls findViews, init and bundleListener. A result set
 * with setResult reaches the listener given to showForResult once the dialog closes; a dialog
 * closed without a result reports nothing.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private View rootView;

    /**
     * Stored by showForResult and passed back unchanged to the listener, so one listener can tell
     * several dialogs apart.
     */
    private int requestCode;
    private OnDialogResultListener onDialogResultListener;
    /**
     * Set by setResult and cleared by showForResult and before delivery, so each result is
     * reported at most once.
     */
    private boolean hasResult;
    private int resultCode;
    private Intent resultData;

    // Requested from init, applied to the window in onStart.
    private boolean fullWindow;
    private int fullWindowMargin;
    private boolean bottom;

    public abstract int getLayoutId();

    public abstract void findViews();

    public abstract void init();

    public abstract void bundleListener();

    /**
     * Theme of the dialog; 0 keeps the default.
     */
    public int getStyle() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar; getStyle supplies the theme.
        setStyle(STYLE_NO_TITLE, getStyle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        init();
        bundleListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flags set during init take effect here, on the dialog's window, and are applied
        // again on every start.
        Window window = getDialog().getWindow();
        if (bottom) {
            window.setGravity(Gravity.BOTTOM);
        }
        if (fullWindow) {
            // The margin is applied as decor-view padding, so with MATCH_PARENT the content spans
            // the screen width minus the margin on each side; margin 40 on a 1080 px screen leaves
            // 1000 px.
            window.getDecorView().setPadding(fullWindowMargin, 0, fullWindowMargin, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public <T extends View> T findViewById(int id) {
        // Valid only after onCreateView has set rootView; before that rootView is null.
        return rootView.findViewById(id);
    }

    /**
     * 宽度铺满屏幕
     */
    protected void dialogFullWindow() {
        dialogFullWindow(0);
    }

    /**
     * Full screen width less margin px on each side.
     */
    protected void dialogFullWindow(int margin) {
        fullWindow = true;
        fullWindowMargin = margin;
    }

    /**
     * 显示在底部
     */
    protected void showBottom() {
        bottom = true;
    }

    protected void setResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.resultData = data;
        hasResult = true;
    }

    public void showForResult(FragmentManager manager, String tag, int requestCode, OnDialogResultListener onDialogResultListener) {
        this.requestCode = requestCode;
        this.onDialogResultListener = onDialogResultListener;
        // Clearing here drops any result left over from a previous showing.
        hasResult = false;
        show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (hasResult && onDialogResultListener != null) {
            // Cleared before the callback, so a listener that leads to another dismiss gets no
            // second call.
            hasResult = false;
            onDialogResultListener.onDialogResult(requestCode, resultCode, resultData);
        }
    }

    public interface OnDialogResultListener {
        void onDialogResult(int requestCode, int resultCode, Intent data);
    }
}
