/*
 * Shows a status filter as a dropdown popup and reports the chosen task status code to a listener.
 * The constructor inflates the layout and wires every option at once. Option clicks only move the
 * highlight and update currentState through changeStateFilter. Only ok hands currentState to the
 * listener and closes the window.
 */
package com.lanrivik.tms.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.enums.TaskStatusEnum;

public class TaskFilterWindow implements View.OnClickListener {

    private Context context;
    private View rootWindowView;
    private PopupWindow filterWindow;
    private LayoutInflater inflater;
    private Button resetBtn;
    private Button okBtn;

    private View allView;
    private View cancelView;
    private View waitDisbuteView;
    private View disbuteView;
    private View receivedView;
    private View checkingView;
    private View checkedView;
    /**
     * Holds the code last chosen. It survives closing, so the next showing starts from the
     * previous choice unless reset is pressed.
     */
    private int currentState;
    private OnSetFilterListener onSetFilterListener;

    /**
     * Builds the whole popup here, so the context must already be able to inflate layouts;
     * showAsDropDown can be called any time afterwards.
     */
    public TaskFilterWindow(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(context);
        rootWindowView = inflater.inflate(R.layout.dialog_task_filter, null);
        resetBtn = rootWindowView.findViewById(R.id.reset);
        okBtn = rootWindowView.findViewById(R.id.ok);
        allView = rootWindowView.findViewById(R.id.filter_all);
        cancelView = rootWindowView.findViewById(R.id.filter_cancel);
        waitDisbuteView = rootWindowView.findViewById(R.id.filter_waitdisbute);
        disbuteView = rootWindowView.findViewById(R.id.filter_disbute);
        receivedView = rootWindowView.findViewById(R.id.filter_receive);
        checkingView = rootWindowView.findViewById(R.id.filter_checking);
        checkedView = rootWindowView.findViewById(R.id.filter_checked);

        // The window fills the width, is as tall as its content, and is focusable, so it takes key
        // and touch input while open.
        filterWindow = new PopupWindow(rootWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        filterWindow.setFocusable(true);
        // A non-null background is what lets a PopupWindow close on an outside touch or the back
        // key on older platform versions.
        filterWindow.setBackgroundDrawable(new BitmapDrawable());

        // Starting at -100 highlights the "all" option and makes it the value ok sends if nothing
        // else is picked.
        changeStateFilter(-100);
        bindListener();
    }

    private void bindListener() {
        resetBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        allView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        waitDisbuteView.setOnClickListener(this);
        disbuteView.setOnClickListener(this);
        receivedView.setOnClickListener(this);
        checkingView.setOnClickListener(this);
        checkedView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reset) {
            // Reset goes back to "all" (-100), the start state.
            changeStateFilter(-100);
        } else if (id == R.id.ok) {
            // The listener is optional; without one, ok just closes the window.
            if (onSetFilterListener != null) {
                onSetFilterListener.onSetFilter(currentState);
            }
            dismiss();
        } else if (id == R.id.filter_all) {
            changeStateFilter(-100);
        } else if (id == R.id.filter_cancel) {
            changeStateFilter(TaskStatusEnum.CANCEL.getStatusValue());
        } else if (id == R.id.filter_waitdisbute) {
            changeStateFilter(TaskStatusEnum.NEW.getStatusValue());
        } else if (id == R.id.filter_disbute) {
            changeStateFilter(TaskStatusEnum.ASSIGN.getStatusValue());
        } else if (id == R.id.filter_receive) {
            changeStateFilter(TaskStatusEnum.ACCEPT.getStatusValue());
        } else if (id == R.id.filter_checking) {
            changeStateFilter(TaskStatusEnum.CHECKING.getStatusValue());
        } else if (id == R.id.filter_checked) {
            changeStateFilter(TaskStatusEnum.CHECK.getStatusValue());
        }
    }

    public void showAsDropDown(View viewGroup) {
        filterWindow.showAsDropDown(viewGroup);
    }

    /**
     * Closing is skipped when the window is not showing, so a second call does nothing.
     */
    public void dismiss() {
        if (filterWindow.isShowing()) {
            filterWindow.dismiss();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops ok from reporting.
     */
    public void setOnSetFilterListener(OnSetFilterListener onSetFilterListener) {
        this.onSetFilterListener = onSetFilterListener;
    }

    // Highlights the option matching the state code and remembers it
    private void changeStateFilter(int state) {
        // Each flag is set from its own comparison, so every other option is cleared. A code that
        // matches no option clears all highlights but is still stored.
        allView.setSelected(state == -100);
        cancelView.setSelected(state == TaskStatusEnum.CANCEL.getStatusValue());
        waitDisbuteView.setSelected(state == TaskStatusEnum.NEW.getStatusValue());
        disbuteView.setSelected(state == TaskStatusEnum.ASSIGN.getStatusValue());
        receivedView.setSelected(state == TaskStatusEnum.ACCEPT.getStatusValue());
        checkingView.setSelected(state == TaskStatusEnum.CHECKING.getStatusValue());
        checkedView.setSelected(state == TaskStatusEnum.CHECK.getStatusValue());
        currentState = state;
    }

    /**
     * Receives the state code on ok: one of -100, -10, 0, 10, 15, 25, 30.
     */
    public interface OnSetFilterListener {
        void onSetFilter(int state);
    }
}
