/*
 * Drives the board, product, points, wallet and find-goods screens, mostly opening each from Home,
 * and checks their rows and figures against the stub store's seed data. login() writes one token
 * both to the store's account and to the app's preferences, which is what lets the server accept
 * the screens' requests. A later test breaks that match on purpose to get the expired-session
 * toast. Lists are read through their adapters: row() renders a fresh row and joins the chosen
 * TextViews with "|", and count() returns 0 until an adapter exists. Because loading is
 * asynchronous, each check first polls with idleUntil.
 */
package com.galdarix.rrs.yici.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.StubServerTest;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unload board, product lookup, points and ranking, wallet, find goods: each from Home. */
public class BoardsTest extends StubServerTest {

    /** A session as LoginActivity leaves it, for an account of the seed. */
    private static void login(String accountId) {
        // The account entry and the preferences get the same token, so requests carry a session
        // the store recognises.
        JsonObject acc = Store.find("accounts", "accountId", accountId);
        acc.addProperty("token", "token" + accountId);
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setToken(c, "token" + accountId);
        SharedPreferencesUtils.setUserId(c, accountId);
        SharedPreferencesUtils.setVehicleId(c, Store.str(acc, "vehicleId"));
        SharedPreferencesUtils.setLoading(c, true);
    }

    /** Taps Home's entry with this label and starts the screen it opens. */
    private static <T extends Activity> T openFromHome(String label, Class<T> screen) {
        // A new Home is built on every call, so the started activity read afterwards can only come
        // from this click.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView entries = home.findViewById(R.id.home_entries);
        // Every entry whose label matches is clicked, with no early exit; if none matches, no
        // activity starts and start() fails on the null intent.
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (label.equals(entries.getAdapter().getItem(i))) {
                entries.performItemClick(null, i, i);
            }
        }
        return start(shadowOf(home).getNextStartedActivity(), screen);
    }

    private static <T extends Activity> T start(Intent intent, Class<T> screen) {
        // Makes the test fail when the entry opens a different screen than the one the caller
        // expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts of one list row, as its adapter draws it. */
    private static String row(ListView list, int position, int... ids) {
        ListAdapter adapter = list.getAdapter();
        // Passing null as convertView makes the adapter build a new row, so the texts match what
        // it would draw at that position; each id must name a TextView.
        View v = adapter.getView(position, null, list);
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) v.findViewById(id)).getText().toString());
        }
        return String.join("|", texts);
    }

    private static int count(ListView list) {
        // Returning 0 while no adapter is set lets idleUntil poll before the first load finishes.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void unloadBoardSumsEachCentreAndOpensItsTrucks() throws Exception {
        login("1001");
        XHKBActivity board = openFromHome("干线卸货看板", XHKBActivity.class);
        final ListView list = board.findViewById(R.id.xhkb_list);
        // The seed gives three centres; each row reads centre name, then the three counts in the
        // order of text1 to text3.
        idleUntil(() -> count(list) == 3);
        assertEquals("青岛中心|3|2|2", row(list, 0, R.id.center_tv, R.id.text1, R.id.text2, R.id.text3));
        assertEquals("济南中心|1|2|1", row(list, 1, R.id.center_tv, R.id.text1, R.id.text2, R.id.text3));
        // the summary's request is logged without the session token
        assertFalse(ShadowLog.getLogsForTag("干线卸货看板汇总参数").get(0).msg.contains("token1001"));

        // Clicking a centre must open its detail screen, which shows that centre's name and its
        // five trucks.
        list.performItemClick(null, 0, 0);
        XHKBDetailActivity detail = start(shadowOf(board).getNextStartedActivity(), XHKBDetailActivity.class);
        assertEquals("青岛中心", text(detail, R.id.tc_tv));
        final ListView trucks = detail.findViewById(R.id.xhkb_detail_list);
        idleUntil(() -> count(trucks) == 5);
        // newest arrival first; a truck still waiting has no sign time
        assertEquals("1|胶州基地|HB100322|鲁B12345|110|0|", row(trucks, 0, R.id.id, R.id.jidi_tv, R.id.checi_tv,
                R.id.carno_tv, R.id.yingshou_tv, R.id.shishou_tv, R.id.time_tv));
        // The expected sign time is built from yesterday's date, since the seed places this
        // sign-in one day before the test runs.
        String signed = LocalDate.now().minusDays(1) + " 11:20:00";
        assertEquals("HB100301|120|120|" + signed, row(trucks, 4, R.id.checi_tv, R.id.yingshou_tv, R.id.shishou_tv, R.id.time_tv));
    }

    @Test
    public void unloadBoardSearchesCentresAndFiltersTrucksByTheChosenCondition() throws Exception {
        login("1001");
        XHKBActivity board = Robolectric.buildActivity(XHKBActivity.class).setup().get();
        final ListView list = board.findViewById(R.id.xhkb_list);
        idleUntil(() -> count(list) == 3);
        // The search button opens the search bar, and an IME search action both hides it again and
        // filters the centres.
        board.findViewById(R.id.xhkb_search_btn).performClick();
        assertEquals(View.VISIBLE, board.findViewById(R.id.search_layout).getVisibility());
        EditText search = board.findViewById(R.id.search_edit);
        search.setText("济南");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, board.findViewById(R.id.search_layout).getVisibility());
        idleUntil(() -> count(list) == 1);
        assertEquals("济南中心", row(list, 0, R.id.center_tv));

        // The detail screen is built directly with only the centre extra, the same value the
        // board's row click passes.
        Intent intent = new Intent().putExtra("center", "青岛中心");
        XHKBDetailActivity detail = Robolectric.buildActivity(XHKBDetailActivity.class, intent).setup().get();
        final ListView trucks = detail.findViewById(R.id.xhkb_detail_list);
        idleUntil(() -> count(trucks) == 5);
        // 车牌号 (plate), matched in part and in any case
        detail.findViewById(R.id.xhkb_detail_type_btn).performClick();
        // The condition list lives in a popup window, so it is fetched from the application's
        // latest popup rather than from the activity.
        ListView conditions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.condition_pop_list);
        // Position 2 in the popup is the plate condition, as the button label then confirms.
        conditions.performItemClick(null, 2, 2);
        assertEquals("车牌号", ((Button) detail.findViewById(R.id.xhkb_detail_type_btn)).getText().toString());
        ((EditText) detail.findViewById(R.id.xhkb_detail_search_edit)).setText("b12345");
        detail.findViewById(R.id.xhkb_detail_search_btn).performClick();
        // The lower-case "b12345" still matches two trucks, and they keep their original order.
        idleUntil(() -> count(trucks) == 2);
        assertEquals("HB100322|HB100301", row(trucks, 0, R.id.checi_tv) + "|" + row(trucks, 1, R.id.checi_tv));
        // 基地 (base)
        detail.findViewById(R.id.xhkb_detail_type_btn).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.condition_pop_list)).performItemClick(null, 3, 3);
        ((EditText) detail.findViewById(R.id.xhkb_detail_search_edit)).setText("黄岛");
        detail.findViewById(R.id.xhkb_detail_search_btn).performClick();
        // Position 3 selects the base condition; the check on the first row's base makes sure the
        // filter really ran, since the count alone was already 2.
        idleUntil(() -> count(trucks) == 2 && row(trucks, 0, R.id.jidi_tv).equals("黄岛基地"));

        // a session the server no longer knows
        Store.find("accounts", "accountId", "1001").addProperty("token", "other");
        detail.findViewById(R.id.xhkb_detail_search_btn).performClick();
        idleUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // When the session fails, the list keeps the rows from the last good search instead of
        // clearing.
        assertEquals(2, count(trucks));
    }

    @Test
    public void productLookupByCategoryListsThatCategorysProducts() throws Exception {
        login("1002");
        InquireProductActivity inquire = openFromHome("查询商品", InquireProductActivity.class);
        inquire.findViewById(R.id.jiayong_btn).performClick();
        ProductsActivity products = start(shadowOf(inquire).getNextStartedActivity(), ProductsActivity.class);
        final ListView list = ((PullToRefreshListView) products.findViewById(R.id.products_list)).getRefreshableView();
        // PullToRefreshListView adds header and footer views to the adapter count, so they are
        // subtracted before comparing with the product count.
        idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        // The first product sits right after the header views, so its position equals the header
        // count.
        assertEquals("壁挂式空调 大1匹|KFR-26GW/C2|780.0毫米|190.0毫米|270.0毫米|40014.0立方厘米|9.0公斤",
                row(list, list.getHeaderViewsCount(), R.id.model, R.id.code, R.id.length, R.id.width, R.id.height,
                        R.id.volume, R.id.weight));
    }

    @Test
    public void productSearchMatchesCodeWithinTheTypeAndPages() throws Exception {
        login("1002");
        Intent intent = new Intent().putExtra("code", "").putExtra("type", "家用空调");
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) products.findViewById(R.id.products_list)).getRefreshableView();
        // The header and footer count is fixed for this list, so it is computed once and reused
        // for later lists of the same kind.
        final int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        idleUntil(() -> list.getAdapter().getCount() - extra == 3);
        // the type stays: KFRD-120LW/G is a 商用空调
        ((EditText) products.findViewById(R.id.products_search_et)).setText("kfr-7");
        products.findViewById(R.id.products_search_btn).performClick();
        // "kfr-7" matches a single product once the type filter from the intent also applies.
        idleUntil(() -> list.getAdapter().getCount() - extra == 1);

        // a code search from the lookup screen has no type
        InquireProductActivity inquire = Robolectric.buildActivity(InquireProductActivity.class).setup().get();
        EditText code = inquire.findViewById(R.id.inquire_product_search_et);
        code.setText("kfr");
        code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ProductsActivity byCode = start(shadowOf(inquire).getNextStartedActivity(), ProductsActivity.class);
        final ListView codeList = ((PullToRefreshListView) byCode.findViewById(R.id.products_list)).getRefreshableView();
        // The same code with no type reaches one more product, four in all.
        idleUntil(() -> codeList.getAdapter().getCount() - extra == 4);

        // everything: a page of 20, then the last 4, then nothing more
        Intent all = new Intent().putExtra("code", "").putExtra("type", "");
        ProductsActivity paged = Robolectric.buildActivity(ProductsActivity.class, all).setup().get();
        final ListView pagedList = ((PullToRefreshListView) paged.findViewById(R.id.products_list)).getRefreshableView();
        idleUntil(() -> pagedList.getAdapter().getCount() - extra == 20);
        // Calling the listener directly with a null view loads the next page without a real
        // gesture.
        paged.onPullUpToRefresh(null);
        idleUntil(() -> pagedList.getAdapter().getCount() - extra == 24);
        paged.onPullUpToRefresh(null);
        idleUntil(() -> "亲，已经全部加载了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(24, pagedList.getAdapter().getCount() - extra);
        // Pulling down starts over from the first page, so the list shrinks back to 20.
        paged.onPullDownToRefresh(null);
        idleUntil(() -> pagedList.getAdapter().getCount() - extra == 20);
    }

    @Test
    public void productPullUpOfflineEndsTheRefreshAndTheNextPullAsksTheSamePage() throws Exception {
        login("1002");
        Intent all = new Intent().putExtra("code", "").putExtra("type", "");
        ProductsActivity paged = Robolectric.buildActivity(ProductsActivity.class, all).setup().get();
        PullToRefreshListView pull = paged.findViewById(R.id.products_list);
        final ListView list = pull.getRefreshableView();
        final int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        idleUntil(() -> list.getAdapter().getCount() - extra == 20);
        // Inside the offline block the failed request must end the refresh at once, so
        // isRefreshing is false right after the call.
        whileOffline(() -> {
            pull.setRefreshing();
            paged.onPullUpToRefresh(pull);
            assertFalse(pull.isRefreshing());
        });
        // Back online, the same pull loads the last 4, which shows that the failed attempt did not
        // advance the page.
        paged.onPullUpToRefresh(pull);
        idleUntil(() -> list.getAdapter().getCount() - extra == 24);
    }

    @Test
    public void pointsShowThisMonthAndYearAndTheRanking() throws Exception {
        login("1002");
        final MyIntegralRankingActivity points = openFromHome("我的积分", MyIntegralRankingActivity.class);
        // "--" is the ranking's placeholder, so a different value means the ranking request has
        // answered.
        idleUntil(() -> !"--".equals(text(points, R.id.ranking_of_the_year_text)));
        // +10 +8 -3 today; last year's 50 does not count; 1003 has more this month, 1004 as many
        assertEquals("15|15|2|2", text(points, R.id.integral_of_the_month_text) + "|"
                + text(points, R.id.integral_of_the_year_text) + "|" + text(points, R.id.ranking_of_the_month_text)
                + "|" + text(points, R.id.ranking_of_the_year_text));
    }

    @Test
    public void rankingCountsOnlyThoseWithMorePoints() throws Exception {
        JsonObject deduction = new JsonObject();
        deduction.addProperty("accountId", "1003");
        deduction.addProperty("at", "0 18:00");
        deduction.addProperty("points", -10);
        // Adding a -10 entry for 1003 to the store's points lowers that account's monthly total
        // before the screen loads.
        Store.array("points").add(deduction);
        login("1002");
        final MyIntegralRankingActivity points = Robolectric.buildActivity(MyIntegralRankingActivity.class).setup().get();
        // 1003 now has 10: 1002 and 1004 share first place
        idleUntil(() -> "1".equals(text(points, R.id.ranking_of_the_month_text)));

        // an account with no points comes after everyone who has some
        login("1001");
        final MyIntegralRankingActivity none = Robolectric.buildActivity(MyIntegralRankingActivity.class).setup().get();
        // Account 1001 has no points, so the four accounts that have some all rank ahead of it,
        // placing it fifth.
        idleUntil(() -> "5".equals(text(none, R.id.ranking_of_the_month_text)));
        assertEquals("0", text(none, R.id.integral_of_the_year_text));

        // A token the store does not know makes the points request fail with the expired-session
        // toast.
        SharedPreferencesUtils.setToken(RuntimeEnvironment.getApplication(), "stale");
        Robolectric.buildActivity(MyIntegralRankingActivity.class).setup();
        idleUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void walletShowsTotalsAndThisYearsMonthsInTheChart() throws Exception {
        login("1002");
        final MyWalletActivity wallet = openFromHome("我的钱包", MyWalletActivity.class);
        idleUntil(() -> text(wallet, R.id.currUsableMoney_tv).length() > 0);
        // The available balance and the four totals come from vehicle data of the logged-in
        // account, formatted with two decimals.
        assertEquals("可用余额：￥270.00", text(wallet, R.id.currUsableMoney_tv));
        assertEquals("累计奖励\n￥350.00|累计考核\n￥80.00|本月奖励\n￥50.00|本月考核\n￥20.00",
                text(wallet, R.id.totalQualifiedMoney_tv) + "|" + text(wallet, R.id.totalUnQualifiedMoney_tv) + "|"
                        + text(wallet, R.id.currMonthQualifielMoney_tv) + "|"
                        + text(wallet, R.id.currMonthUnQualifielMoney_tv));
        // one group per month from January, so the index labels ("1月" …) name the right month
        BarData data = ((BarChart) wallet.findViewById(R.id.chart1)).getData();
        int month = LocalDate.now().getMonthValue();
        IBarDataSet rewards = data.getDataSetByIndex(0);
        IBarDataSet penalties = data.getDataSetByIndex(1);
        // One bar per month from January means the entry count equals the current month number,
        // for example 3 in March.
        assertEquals(month, rewards.getEntryCount());
        // This month's bar sits at index month - 1, and its reward and penalty match the 50.00 and
        // 20.00 shown above.
        assertEquals(50f, rewards.getEntryForIndex(month - 1).getY(), 0f);
        assertEquals(20f, penalties.getEntryForIndex(month - 1).getY(), 0f);
    }

    @Test
    public void walletWithoutTripsThisYearShowsTotalsAndAnEmptyChart() throws Exception {
        // vehicle 2002 was assessed only last year
        SharedPreferencesUtils.setVehicleId(RuntimeEnvironment.getApplication(), "2002");
        final MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        idleUntil(() -> text(wallet, R.id.currUsableMoney_tv).length() > 0);
        assertEquals("可用余额：￥30.00", text(wallet, R.id.currUsableMoney_tv));
        assertEquals("本月奖励\n￥0.00", text(wallet, R.id.currMonthQualifielMoney_tv));
        // With no assessments this year the chart gets no data at all, not a set of zero bars.
        assertNull(((BarChart) wallet.findViewById(R.id.chart1)).getData());

        // An empty vehicle id makes the screen show the "未绑定车辆" toast instead of loading.
        SharedPreferencesUtils.setVehicleId(RuntimeEnvironment.getApplication(), "");
        Robolectric.buildActivity(MyWalletActivity.class).setup();
        idleUntil(() -> "未绑定车辆".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void findGoodsShowsItsScreen() {
        FindGoodsActivity goods = openFromHome("找货", FindGoodsActivity.class);
        assertTrue(goods.findViewById(android.R.id.content).isShown());
        // The title is the first child of the first child of the content frame, and it must read
        // "找货".
        assertEquals("找货", ((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) goods
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
