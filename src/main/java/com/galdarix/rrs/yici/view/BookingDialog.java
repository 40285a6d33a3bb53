/*
 * A confirm/cancel dialog that shows a message at 80% of the screen width and cannot be closed by
 * the back key or an outside tap, so it closes only through its two buttons. The constructor
 * stores the message, onCreate builds the views and shows it, and setMessage can be called before
 * or after the dialog is shown. Each button first dismisses the dialog and then calls the matching
 * method of the listener passed to setClicklistener. That listener must be set before either
 * button is pressed.
 */
package com.galdarix.rrs.yici.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;

public class BookingDialog extends Dialog {
    private Context context;
    private TextView textView;
    private Button cancel_btn;
    private Button ok_btn;
    private String message;
    private ClickListenerInterface clickListenerInterface;

    public BookingDialog(@NonNull Context context, @StyleRes int themeResId, String msg) {
        super(context, themeResId);
        this.context = context;
        this.message = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_booking);

        textView = (TextView) findViewById(R.id.common_dialog_tv);
        cancel_btn = (Button) findViewById(R.id.common_dialog_cancel_btn);
        ok_btn = (Button) findViewById(R.id.common_dialog_ok_btn);
        textView.setText(message);

        cancel_btn.setOnClickListener(new clickListener());
        ok_btn.setOnClickListener(new clickListener());

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is a fraction of the display width in pixels. For example, a 1080 px wide
        // screen gives 864 px.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);

        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    public void setMessage(String msg){
        // Before onCreate has run the lookup finds nothing; onCreate then shows the kept message.
        message = msg;
        if(textView == null) textView = (TextView) findViewById(R.id.common_dialog_tv);
        if(textView != null) textView.setText(msg);
    }

    public void setClicklistener(ClickListenerInterface clickInterface){
        this.clickListenerInterface = clickInterface;
    }

    private class clickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // dismiss runs before the callback, so the callback sees the dialog already closed
                // and can open another dialog without overlap.
                case R.id.common_dialog_cancel_btn:
                    dismiss();
                    clickListenerInterface.doCancel();
                    break;
                case R.id.common_dialog_ok_btn:
                    dismiss();
                    clickListenerInterface.doConfirm();
                    break;
            }
        }
    }
    public interface ClickListenerInterface {
        public void doConfirm();
        public void doCancel();
    }
}
