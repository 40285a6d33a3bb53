/*
 * Base screen for activities. onCreate installs the shared title layout, wires its views and the
 * fling listener, then asks the subclass for its intent parameters. The subclass then passes its
 * own layout to setContentLayout, which places it below the top margin and overlays a help panel.
 * Only after that are initView and intiData called, so both run once the content views exist. The
 * help methods show short text and image notices with animations, and a right fling or the default
 * left button closes the screen.
 */
package com.org.opensky.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.opensky.R;
import com.org.opensky.common.CommonUtils;
import com.org.opensky.myinterface.FlingListener;
import com.org.opensky.view.BaseRelativeLayout;

public abstract class BaseActivity extends Activity implements FlingListener {
    private BaseRelativeLayout all_view;
    private RelativeLayout mRelativeLayout;
    private TextView titleText;
    private Button leftBtn, rightBtn;
    private View content_view;

    private LinearLayout help_view;
    private ImageView help_image;
    private TextView help_text;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // R.layout.title must hold all_view and the title views, because initTitle looks them up
        // and casts all_view to BaseRelativeLayout straight after this.
        setContentView(R.layout.title);
        initTitle();
        initIntentParams();

    }

    protected abstract void initIntentParams();

    /*
     * 数据的初始化
     * */
    protected abstract void intiData();

    /*
     * 控件的初始化
     * */
    protected abstract void initView();

    public void setContentLayout(int layoutId) {
        // Inflated with no parent, so the root's XML layout params are dropped and replaced in the
        // overload below.
        View convertView = getLayoutInflater().inflate(layoutId, null);
        setContentLayout(convertView);
    }

    // 内容区域
    public void setContentLayout(View convertView) {
        this.content_view = convertView;
        RelativeLayout.LayoutParams explayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Keeps the top 48 dp of all_view free, so the content starts 48 dp down rather than at
        // the top edge.
        explayoutParams.topMargin = CommonUtils.dipToPixels(48);
        content_view.setLayoutParams(explayoutParams);
        // If all_view was not found, the content and help views are never attached, yet initView
        // and intiData still run.
        if (all_view != null) {
            all_view.addView(content_view);
        }
        //帮助图片区域的加载

        View view = getLayoutInflater().inflate(R.layout.help_view, null);

        // The help panel spans the right two thirds of the screen, 150 dp from the top. For a 1080
        // px wide screen it is 720 px wide with a 360 px left margin.
        explayoutParams = new RelativeLayout.LayoutParams(CommonUtils.getScreenWidth(this) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        explayoutParams.topMargin = CommonUtils.dipToPixels(150);
        explayoutParams.leftMargin = CommonUtils.getScreenWidth(this) / 3;
        view.setLayoutParams(explayoutParams);
        if (all_view != null) {
            all_view.addView(view);
            // Must follow addView, since findViewById only reaches the help views once they are
            // attached under the activity's content.
            initHelpView();
        }

        initView();
        intiData();
    }

    protected void initHelpView() {
        help_view = (LinearLayout) findViewById(R.id.help_view);
        help_image = (ImageView) findViewById(R.id.help_image);
        help_text = (TextView) findViewById(R.id.help_text);
    }

    /**
     * The help setters do nothing until initHelpView has found the views.
     */
    protected void setHelpText(int resId) {
        if (help_text != null) {
            help_text.setText(resId);
        }
    }

    protected void setHelpText(String result) {
        if (help_text != null) {
            help_text.setText(result);
        }
    }

    protected void setHelpImage(int resId) {
        if (help_image != null) {
            help_image.setImageResource(resId);
        }
    }

    /**
     * Unlike the setters, showHelp, hideHelp and showHelpInOut use the help views directly, so
     * setContentLayout must have attached them first.
     */
    protected void showHelp() {
        help_view.setVisibility(View.VISIBLE);
        help_text.setText("登录中...");
        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.help_view_in);
        help_view.startAnimation(mAnimation);
    }

    protected void hideHelp() {
        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.help_view_in);
        help_view.startAnimation(mAnimation);
        help_view.setVisibility(View.GONE);
    }

    // 帮助显示加载动画
    protected void showHelpInOut(int resId, String data) {
        help_image.setImageResource(resId);
        help_text.setText(data);
        help_view.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.help_view_int_out);
        // The listener hides the panel when the in-and-out animation ends, so the panel shows only
        // for that animation's length.
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                help_view.setVisibility(View.GONE);
            }
        });
        help_view.startAnimation(animation);
    }

    protected void showHelpInOut(String data) {
        showHelpInOut(R.drawable.laugh, data);
    }

    /**
     * Uses the laugh drawable and resolves resId to a string through the two-int overload.
     */
    protected void showHelpInOut(int resId) {
        showHelpInOut(R.drawable.laugh, resId);
    }

    protected void showHelpInOut(int drawable, int resId) {
        showHelpInOut(drawable, this.getString(resId));
    }

    // 内容区域的滑动事件
    @Override
    public void leftFling() {
        // 某些滑动操作
        System.out.println("Left slide is triggered");
    }

    // 标题的点击监听事件
    public void setOnTitleClickListener(View.OnClickListener onClickListener) {
        // Unlike the other title setters this has no null check, so initTitle must already have
        // found the title view.
        titleText.setOnClickListener(onClickListener);
    }

    @Override
    public void rightFling() {
        // A right fling closes the screen, while a left fling only logs.
        System.out.println("Right slide is triggered");
        // 右滑关闭界面
        finish();
    }

    // 标题的初始化
    protected void initTitle() {
        all_view = (BaseRelativeLayout) findViewById(R.id.all_view);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.title_relativeLayout);
        titleText = (TextView) findViewById(R.id.title_centerText);
        leftBtn = (Button) findViewById(R.id.title_leftBtn);
        rightBtn = (Button) findViewById(R.id.title_rightBtn);
        // Sends fling events from all_view to this activity's leftFling and rightFling.
        all_view.setFlingListener(this);
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Default back behaviour; setLeftBtnOnClickListener replaces this listener.
                finish();
            }
        });
    }

    public void setLeftBtnOnClickListener(View.OnClickListener onClickListener) {
        if (leftBtn != null) {
            leftBtn.setOnClickListener(onClickListener);
        }
    }

    public void setRightBtnOnClickListener(View.OnClickListener onClickListener) {
        if (rightBtn != null) {
            rightBtn.setOnClickListener(onClickListener);
        }
    }

    public void setTitleText(int num) {
        if (titleText != null) {
            titleText.setText(num);
        }
    }

    public void setTitleText(String str) {
        if (titleText != null) {
            titleText.setText(str);
        }
    }

    public void setLeftBtnText(String str) {
        if (leftBtn != null) {
            leftBtn.setText(str);
        }
    }

    public void setLeftBtnText(int resId) {
        if (leftBtn != null) {
            leftBtn.setText(resId);
        }
    }

    public void setRightBtnText(int resId) {
        if (rightBtn != null) {
            rightBtn.setText(resId);
        }
    }

    public void setRightBtnText(String str) {
        if (rightBtn != null) {
            rightBtn.setText(str);
        }
    }

    public View getContentView() {
        return content_view;
    }

    public void hideLeftBtn() {
        if (leftBtn != null) {
            leftBtn.setVisibility(View.GONE);
        }
    }

    protected void changeTitel(int i) {
    }

    public void hideRightBtn() {
        if (rightBtn != null) {
            rightBtn.setVisibility(View.GONE);
        }
    }

    public void showRightBtn() {
        if (rightBtn != null) {
            rightBtn.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitle() {
        if (titleText != null) {
            titleText.setVisibility(View.GONE);
        }
    }

    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network, since getActiveNetworkInfo then returns
        // null. It also returns false when the network is unavailable or not connected.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }
}
