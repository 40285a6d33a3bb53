/*
 * Read-only view of a truck bill's loading rating. It shows an image chosen from the model's flag,
 * the stored remark, and a title with the getBezei value, and it closes on the close button or an
 * outside tap.
 */
package com.galdarix.rrs.yici.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.TruckBillItemModel;

public class ZHPJShowDialog extends Dialog implements View.OnClickListener {

  private Context context;

  private ImageButton close_btn;
  private ImageView img;
  private TextView remark_tv, zhpj_title_tv;

  private TruckBillItemModel truckBillItemModel;

  public ZHPJShowDialog(Context context, int themeResId, TruckBillItemModel truckBillItemModel) {
    super(context, themeResId);
    this.context = context;
    this.truckBillItemModel = truckBillItemModel;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_zhpj_show);

    initView();

    Window dialogWindow = getWindow();
    WindowManager.LayoutParams m = dialogWindow.getAttributes();
    // The width is 90% of the screen's pixel width, the same sizing ZHPJDialog uses.
    m.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9); // 宽度
    dialogWindow.setAttributes(m);

    setCancelable(true);
    setCanceledOnTouchOutside(true);
  }

  private void initView() {
    close_btn = (ImageButton) findViewById(R.id.close_btn);
    img = (ImageView) findViewById(R.id.mask_img);
    remark_tv = (TextView) findViewById(R.id.remark_text);
    zhpj_title_tv = (TextView) findViewById(R.id.zhpj_title_tv);

    close_btn.setOnClickListener(this);

    // The flag strings "1" to "5" each select a drawable, while null or any other value leaves the
    // image without a background. ZHPJDialog writes only 1 to 4.
    if ("1".equals(truckBillItemModel.getTruckLoadEvaluationFlag())) {
      img.setBackgroundResource(R.drawable.r_my);
    } else if ("2".equals(truckBillItemModel.getTruckLoadEvaluationFlag())) {
      img.setBackgroundResource(R.drawable.y_zhm);
    } else if ("3".equals(truckBillItemModel.getTruckLoadEvaluationFlag())) {
      img.setBackgroundResource(R.drawable.y_lsf);
    } else if ("4".equals(truckBillItemModel.getTruckLoadEvaluationFlag())) {
      img.setBackgroundResource(R.drawable.y_zlc);
    } else if ("5".equals(truckBillItemModel.getTruckLoadEvaluationFlag())) {
      img.setBackgroundResource(R.drawable.y_tdl);
    }

    // The remark is shown as stored; after a submit from ZHPJDialog it is the exact text typed,
    // which may be empty.
    remark_tv.setText(truckBillItemModel.getTruckLoadEvaluationRemark());
    zhpj_title_tv.setText("装货评价（" + truckBillItemModel.getBezei() + "）");
  }

  @Override
  public void onClick(View v) {
    // Only the close button is registered with this listener, so the id check matches that one
    // view.
    if (v.getId() == R.id.close_btn) {
      ZHPJShowDialog.this.dismiss();
    }
  }
}
