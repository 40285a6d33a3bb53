/*
 * Shows a message with a single confirm button in a dialog 80% of the screen wide. The text comes
 * from the constructor or from setMessage. Tapping the button dismisses the dialog and then calls
 * doConfirm on the listener registered through setClicklistener.
 */
package com.galdarix.rrs.yici.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;

public class OneCommitDialog extends Dialog {
    private Context context;
    private String message;

    /**
     * Must be set through setClicklistener before the button is tapped, because doConfirm is
     * called on it without a null check.
     */
    private ClickListenerInterface clickListenerInterface;

    private TextView textView;
    private Button commit_btn;

    public OneCommitDialog(@NonNull Context context, int themeResId, String message) {
        super(context, themeResId);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_one_commit);
        textView = findViewById(R.id.common_dialog_tv);
        commit_btn = findViewById(R.id.one_commit_dialog_commit_btn);
        textView.setText(message);
        commit_btn.setOnClickListener(new clickListener());

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        double width = displayMetrics.widthPixels;
        layoutParams.width = (int) (0.8*width );    // 宽度设置为屏幕的0.8

        dialogWindow.setAttributes(layoutParams);//将属性设置给窗体
    }

    public void setMessage(String message) {
        // textView is only stored by onCreate, so a call made before that looks the view up
        // itself.
        if (textView == null) {
            textView = findViewById(R.id.common_dialog_tv);
        }
        textView.setText(message);
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.one_commit_dialog_commit_btn:
                    // Dismissed before the callback so the dialog closes whatever doConfirm does
                    // next.
                    dismiss();
                    clickListenerInterface.doConfirm();
                    break;
            }
        }
    }

    public interface ClickListenerInterface {

        public void doConfirm();

    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface){
        this.clickListenerInterface = clickListenerInterface;
    }
}
