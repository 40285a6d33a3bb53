/*
 * Shows a text-entry dialog sized to 80% of the screen width, with a confirm button and a scan
 * button. Each button dismisses the dialog and then calls back into the host through
 * ClickListenerInterface. Confirm first copies the typed text into the public code field, so the
 * host can read it inside doConfirm.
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
import android.widget.EditText;

import com.galdarix.rrs.yici.R;

/**
 * 输入框
 */

public class EditDialog extends Dialog {

    private Context context;
    private EditText editText;
    private Button ok_btn,scan_btn;
    private ClickListenerInterface clickListenerInterface;
    /**
     * Holds the text captured at the last confirm; it stays empty until then and a scan tap does
     * not clear it.
     */
    public String code="";

    public  EditDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        initView();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width example: on a 1080-pixel-wide screen this gives (int)(864.0) = 864 pixels; the
        // height is left at the window's default.
        params.width = (int) (dm.widthPixels * 0.80);
        dialogWindow.setAttributes(params);

    }

    private void initView() {
        editText=(EditText)findViewById(R.id.edit);
        ok_btn=(Button)findViewById(R.id.ok_btn);
        scan_btn=(Button)findViewById(R.id.scan_btn);

        ok_btn.setOnClickListener(new clickListener());
        scan_btn.setOnClickListener(new clickListener());
    }

    /**
     * Must be called before either button is tapped, because onClick invokes the listener without
     * a null check.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.ok_btn:
                    EditDialog.this.dismiss();
                    // code is set before doConfirm runs, so the host sees the new text inside its
                    // callback.
                    code = editText.getText().toString();
                    clickListenerInterface.doConfirm();
                    break;

                case R.id.scan_btn:
                    EditDialog.this.dismiss();
                    clickListenerInterface.goScan();
                    break;
            }

        }

    };
    public interface ClickListenerInterface {


        public void doConfirm();

        public void goScan();
    }

}
