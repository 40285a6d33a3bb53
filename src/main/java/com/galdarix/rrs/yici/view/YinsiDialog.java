/*
 * Shows a privacy notice dialog at 80% of screen width that the user cannot dismiss by tapping
 * outside it. Its text holds one tappable span that opens TxtActivity with the extra "key" set to
 * 2. The constructor stores a plain message, but onCreate replaces it with a spannable version
 * that carries the span. Either button dismisses the dialog and then calls the
 * ClickListenerInterface set through setClicklistener, so that must be set before the user can
 * press a button.
 */
package com.galdarix.rrs.yici.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.ui.TxtActivity;

public class YinsiDialog extends Dialog {
  private TextView textView;
  private Button cancel_btn, ok_btn;
  private ClickListenerInterface clickListenerInterface;
  /**
   * onCreate shows this text first, then replaces it a few lines later with the spannable text, so
   * changing this string alone does not change what the user sees.
   */
  private String message;
  private Context context;

  public YinsiDialog(@NonNull Context context) {
    super(context, R.style.dialog);
    this.context = context;
    message = "尊敬的用户、服务商及日日顺干线的合作伙伴，我们深知个人信息对您的重要性，且非常重视用户的隐私权，我们将按照法律法规要求，采取安全保护措施，保护您的信息安全。由此日日顺干线（司机端）（简称“日日顺干线”）制定《日日顺干线隐私政策声明》（以下或简称“本政策”）并提醒您：" +
        " 在使用日日顺干线的各项服务前，请您务必仔细阅读并理解本《隐私政策》，在确认充分理解并同意后方使用相关产品和服务。一旦您开始使用日日顺干线服务，将被视为对本声明和政策内容的接受和认可。\\n\" +\n                \""
        + "在您使用日日顺干线提供的服务时，日日顺干线将按照本隐私权政策收集、使用、共享、存储和保护您的个人信息。如对本声明和政策内容有任何疑问、意见或建议，您可通过日日顺干线的客服、邮箱与我们联系。";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_common);
    textView = (TextView) findViewById(R.id.common_dialog_tv);
    cancel_btn = (Button) findViewById(R.id.common_dialog_cancel_btn);
    ok_btn = (Button) findViewById(R.id.common_dialog_ok_btn);
    textView.setText(message);
    cancel_btn.setOnClickListener(new clickListener());
    ok_btn.setOnClickListener(new clickListener());

    Window dialogWindow = getWindow();
    WindowManager.LayoutParams m = dialogWindow.getAttributes();
    // The width is 80% of the screen's pixel width, truncated by the cast; on a 1080-pixel-wide
    // screen this gives 864.
    m.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
    dialogWindow.setAttributes(m);

    setCancelable(false);    // 点击外部不可dismiss
    // Together with setCancelable(false), this leaves the two buttons as the only way to close the
    // dialog.
    setCanceledOnTouchOutside(false);

    SpannableStringBuilder spannable = new SpannableStringBuilder();
    spannable.append("尊敬的用户、服务商及日日顺干线的合作伙伴，我们深知个人信息对您的重要性，且非常重视用户的隐私权，我们将按照法律法规要求，采取安全保护措施，保护您的信息安全。由此日日顺干线（简称“干线APP”）制定《日日顺干线隐私政策声明》（以下或简称“本政策”）并提醒您：" +
        " 在使用日日顺干线的各项服务前，请您务必仔细阅读并理解本《隐私政策》，在确认充分理解并同意后方使用相关产品和服务。一旦您开始使用日日顺干线服务，将被视为对本声明和政策内容的接受和认可。\n"
        + "在您使用日日顺干线提供的服务时，日日顺干线将按照本隐私权政策收集、使用、共享、存储和保护您的个人信息。如对本声明和政策内容有任何疑问、意见或建议，您可通过日日顺干线的客服、邮箱与我们联系。\n");
    // The span covers offsets 156 up to, but not including, 162 of the appended text. These are
    // fixed numbers, so any edit to the text before them moves which characters are linked.
    spannable.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        Intent yinsi = new Intent(context, TxtActivity.class);
        yinsi.putExtra("key", 2);
        context.startActivity(yinsi);
      }
    }, 156, 162, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    textView.setText(spannable);
    textView.setMovementMethod(LinkMovementMethod.getInstance()); //设置该行可响应超链接
    textView.setText(spannable);
  }

  /**
   * If this is called before onCreate, textView is still null and is looked up here. onCreate
   * later sets its own text, so this only has a lasting effect after the dialog has been created.
   */
  public void setMessage(String message) {
    if (textView == null)
      textView = (TextView) findViewById(R.id.common_dialog_tv);
    textView.setText(message);
  }

  // 设置确定取消按钮回调
  public void setClicklistener(ClickListenerInterface clickListenerInterface) {
    this.clickListenerInterface = clickListenerInterface;
  }

  // 点击事件回调
  public interface ClickListenerInterface {
    public void doConfirm();

    public void doCancel();
  }

  private class clickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View v) {
      // The dialog is dismissed before the callback runs. clickListenerInterface is used without a
      // null check, so a missing setClicklistener call fails here.
      YinsiDialog.this.dismiss();
      switch (v.getId()) {
        case R.id.common_dialog_cancel_btn:
          clickListenerInterface.doCancel();
          break;
        case R.id.common_dialog_ok_btn:
          clickListenerInterface.doConfirm();
          break;
      }
    }
  }
}
