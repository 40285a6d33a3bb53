/*
 * The app's main menu. onCreate shows the handed-over ads, builds the entry list from two parallel
 * lists, starts the version check, and registers the voice announcer and the download-progress
 * receiver. onResume refreshes the login text every time the screen returns. When the server's
 * version is newer, a dialog is offered, and the update broadcasts then drive that dialog's
 * progress bar.
 */
package com.galdarix.rrs.yici.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.ImagePagerAdapter;
import com.galdarix.rrs.yici.app.MyApplication;
import com.galdarix.rrs.yici.app.VoiceAnnouncer;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.AD;
import com.galdarix.rrs.yici.bean.VersionInfo;
import com.galdarix.rrs.yici.common.Constants;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.galdarix.rrs.yici.view.VersionDialog;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The main menu: the ads MainActivity hands over, the login state, one entry for each screen that is
 * reached from here, and the check for a newer app version.
 */
public class HomeActivity extends MyBaseActivity {

    /**
     * labels and screens are filled only through add(), so row i of the list opens screens.get(i).
     */
    private final List<String> labels = new ArrayList<>();
    private final List<Class<?>> screens = new ArrayList<>();
    private TextView loginState;
    private Button loginBtn;
    private VoiceAnnouncer announcer;
    /**
     * Null until a newer version is offered; until then the progress receiver ignores broadcasts.
     */
    private VersionDialog versionDialog;

    /** UpdateVersionService's download progress ("update_on") and its end ("update_off"), shown on the dialog. */
    private final BroadcastReceiver updateProgress = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (versionDialog == null) {
                return;
            }
            // "update_on" sets loading and moves the bar to the progress extra (0 if absent);
            // "update_off", the only other registered action, dismisses the dialog.
            versionDialog.isLoading = "update_on".equals(intent.getAction());
            if (versionDialog.isLoading) {
                versionDialog.mProgressBar.setProgress(intent.getIntExtra("progress", 0));
            } else {
                versionDialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // A missing or empty list hides the pager instead of showing an empty one.
        List<AD> ads = (List<AD>) getIntent().getSerializableExtra("ads");
        ViewPager pager = (ViewPager) findViewById(R.id.home_ads);
        if (ads == null || ads.isEmpty()) {
            pager.setVisibility(View.GONE);
        } else {
            pager.setAdapter(new ImagePagerAdapter(this, ads));
        }
        loginState = (TextView) findViewById(R.id.home_login_state);
        loginBtn = (Button) findViewById(R.id.home_login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
            }
        });
        // Must run before the adapter is built, since it fills labels.
        addEntries();
        ListView list = (ListView) findViewById(R.id.home_entries);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes screens directly, which holds because add() keeps both lists
                // the same length and order.
                startActivity(new Intent(HomeActivity.this, screens.get(position)));
            }
        });
        checkVersion();
        announcer = new VoiceAnnouncer(this);
        registerReceiver(announcer, VoiceAnnouncer.filter());
        IntentFilter update = new IntentFilter("update_on");
        update.addAction("update_off");
        registerReceiver(updateProgress, update);
    }

    @Override
    protected void onDestroy() {
        // Both receivers are unregistered before the announcer shuts down and before
        // super.onDestroy.
        unregisterReceiver(announcer);
        unregisterReceiver(updateProgress);
        announcer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume, so coming back from LoginActivity updates the text and hides the
        // button.
        boolean loggedIn = SharedPreferencesUtils.getLoading(this);
        loginState.setText(loggedIn ? getString(R.string.home_logged_in, SharedPreferencesUtils.getUserName(this))
                : getString(R.string.home_logged_out));
        loginBtn.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    }

    /**
     * The only place entries are added, keeping the two lists in step.
     */
    private void add(String label, Class<?> screen) {
        labels.add(label);
        screens.add(screen);
    }

    /**
     * This order is the on-screen order; inserting an entry moves every later label and screen
     * together.
     */
    private void addEntries() {
        // account and app-level screens
        add("关于我们", AboutUsActivity.class);
        add("意见反馈", FeedbackActivity.class);
        add("语音播报", VoiceSetActivity.class);
        add("我的消息", MessageActivity.class);
        // dispatcher screens
        add("统计中心", DispatcherStatisticsCenterActivity.class);
        add("订单中心", DispatcherOrderActivity.class);
        // driver screens
        add("司机订单", DriverOrderActivity.class);
        // GPS, maps and roadside services
        add("出行服务", OnceServiceActivity.class);
        // vehicles and address books
        add("我的停车场", MyCarParkActivity.class);
        add("装车地址簿", LoadingAddressBooksActivity.class);
        add("装车点周边车辆", LoadingAreaPeripheralVehiclesActivity.class);
        add("收货地址簿", ReceiveingAddressBooksActivity.class);
        add("收货区域周边车辆", ReceivingAreaPeripheralVehiclesActivity.class);
        // boards, lookups and the rest
        add("干线卸货看板", XHKBActivity.class);
        add("查询商品", InquireProductActivity.class);
        add("我的积分", MyIntegralRankingActivity.class);
        add("我的钱包", MyWalletActivity.class);
        add("找货", FindGoodsActivity.class);
    }

    /** Asks the version file for the newest release and offers it when it is newer than this one. */
    private void checkVersion() {
        // Offline, the check is skipped silently.
        if (!Utils.isOnline(this)) {
            return;
        }
        VolleyUtil.getInstance(this).add(new JsonObjectRequest(Constants.UPDATE_VERSION, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        VersionInfo info = new Gson().fromJson(response.toString(), VersionInfo.class);
                        // A failure to read the installed version yields "0", so any numbered
                        // server release counts as newer.
                        if (isNewer(info.getVersionName(), currentVersion(HomeActivity.this))) {
                            showVersionDialog(info);
                        }
                    }
                }, new Response.ErrorListener() {
                    // Errors are ignored, and no dialog appears.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }));
    }

    private void showVersionDialog(VersionInfo info) {
        final VersionDialog dialog = new VersionDialog(this, R.style.dialog, info);
        // Kept so updateProgress can drive this dialog's bar and dismiss it.
        versionDialog = dialog;
        // With enforce 1, cancelling exits the whole app; any other value only closes the dialog.
        final boolean enforce = info.getEnforce() == 1;
        dialog.setClicklistener(new VersionDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                dialog.dismiss();
                if (enforce) {
                    MyApplication.getInstance().ExitApplication();
                }
            }
        });
        dialog.show();
    }

    static String currentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** Compares dotted version names part by part as numbers. */
    static boolean isNewer(String server, String current) {
        // A missing name on either side never offers an update.
        if (server == null || current == null) {
            return false;
        }
        String[] a = server.split("\\.");
        String[] b = current.split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0". The first differing part decides:
        // "1.10" against "1.9" gives 10 > 9, so it is newer, and "2.0" against "10.0" is not.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        // Equal versions are not newer.
        return false;
    }

    private static int parse(String s) {
        try {
            // Non-digits are stripped before parsing, so "3b" becomes 3; an empty part, or a
            // number too big for an int, becomes 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
