/*
 * Drives the app's launcher activity under Robolectric in a timed loop. Each pass feeds a GPS fix
 * once a second of wall time, advances the paused main looper by 250 ms and starts any queued
 * services. It then handles, in this order, a newly shown dialog, a newly started activity or
 * activities that have finished, and otherwise taps the next -Dtaps entry. open, close and drop
 * share the stack list and the resumed field and must keep them in step: resumed is the controller
 * last resumed, or null once drop has paused it.
 */
package launcher;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.rrs.yici.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app here: Robolectric plays Android. It builds and resumes the
 * launcher activity, runs the main looper, follows each activity the app starts, writes a screenshot
 * of every screen and dialog shown to target/screens/ and prints the texts each shows. The texts named
 * in -Dtaps (comma-separated) are tapped, in order, when a shown view carries them (an empty field: its
 * hint; a list: the row holding it, scrolled to if off screen), as a user would; "hint=text" types text
 * into the field with that hint. The open activities are a stack, as on a phone: one that finishes gives
 * way to the one below, which gets its result if it asked for one; FLAG_ACTIVITY_CLEAR_TOP goes back to
 * the open instance. The services the app starts are created and started, and the device's GPS gives a
 * fix every second at -Dlocation=lat,lng (by default in Qingdao).
 * Run through the README's start command; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppLauncher {

    private final File dir = new File("target/screens");
    private int shot;
    private final List<String> taps = new ArrayList<>();

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private ActivityController<? extends Activity> resumed;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The caller and request intent of each activity started for a result. */
    private final Map<Activity, Pair<Activity, Intent>> requests = new HashMap<>();

    @Test
    public void run() throws Exception {
        dir.mkdirs();
        String t = System.getProperty("taps", "");
        if (!t.isEmpty()) {
            taps.addAll(Arrays.asList(t.split(",")));
        }
        long seconds = Long.getLong("seconds", 12);
        String[] at = System.getProperty("location", "").isEmpty() ? new String[] {"36.082982", "120.355173"}
                : System.getProperty("location").split(",");
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix(lm, at);
        long nextFix = System.currentTimeMillis() + 1000;
        stack.add(resumed = Robolectric.buildActivity(MainActivity.class).setup());
        show(top().getWindow().getDecorView(), top().getClass().getSimpleName());
        Dialog lastDialog = null;
        int starts = 0;
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end && !stack.isEmpty()) {
            // Fixes are paced by System.currentTimeMillis, not by the looper clock that idleFor
            // advances, so the app's emulated time and the fix interval do not match.
            if (System.currentTimeMillis() >= nextFix) {
                nextFix = System.currentTimeMillis() + 1000;
                fix(lm, at);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(100);
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
                String name = s.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), s).create());
                }
                // Each service is created once and then gets a start command with a rising startId
                // on every start, but unlike Android it is never stopped or destroyed here, even
                // when the app asks for that.
                services.get(name).withIntent(s).startCommand(0, ++starts);
            }
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d != lastDialog && d.isShowing()) {
                lastDialog = d;
                show(d.getWindow().getDecorView(), "dialog");
                tap(d.getWindow().getDecorView());
                continue;
            }
            ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                open(app, next);
            } else if (!close()) {
                tap(d != null && d.isShowing() ? d.getWindow().getDecorView() : top().getWindow().getDecorView());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!stack.isEmpty()) {
            show(top().getWindow().getDecorView(), top().getClass().getSimpleName() + "-last");
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Starts the activity the intent names on top, or, for FLAG_ACTIVITY_CLEAR_TOP, goes back to its open instance. */
    private void open(Application app, ShadowActivity.IntentForResult next) throws Exception {
        Intent intent = next.intent;
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        int mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        boolean single = mode == ActivityInfo.LAUNCH_SINGLE_TOP || mode == ActivityInfo.LAUNCH_SINGLE_TASK;
        int i = stack.size() - 1;
        while (i >= 0 && stack.get(i).get().getClass() != cls) {
            i--;
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        // Unlike Android, a singleTask activity lower in the stack is reused only when
        // FLAG_ACTIVITY_CLEAR_TOP is set; otherwise a new instance goes on top instead of clearing
        // the activities above the existing one. LAUNCH_SINGLE_INSTANCE is not checked, so it is
        // treated as a standard launch and gets no task of its own.
        if (i >= 0 && (clearTop || single && i == stack.size() - 1)) {
            while (stack.size() > i + 1) {
                drop(stack.get(stack.size() - 1));
            }
            if (single) {
                ActivityController<? extends Activity> c = stack.get(i);
                resumed = (c == resumed ? c.pause().newIntent(intent) : c.newIntent(intent).restart()).resume();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                show(top().getWindow().getDecorView(), cls.getSimpleName());
                tap(top().getWindow().getDecorView());
                return;
            }
            drop(stack.get(i));
        }
        ActivityController<? extends Activity> below = resumed;
        if (below != null) {
            below.pause();
        }
        stack.add(resumed = Robolectric.buildActivity(cls, intent).setup());
        if (below != null) {
            below.stop();
            if (next.requestCode >= 0) {
                requests.put(top(), Pair.create(below.get(), intent));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        show(top().getWindow().getDecorView(), cls.getSimpleName());
        tap(top().getWindow().getDecorView());
    }

    /** Drops the finished activities; when the shown one went, resumes the one below with its result. */
    private boolean close() throws Exception {
        ActivityController<? extends Activity> shown = stack.get(stack.size() - 1);
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) {
                drop(c);
            }
        }
        if (stack.isEmpty() || stack.get(stack.size() - 1) == shown) {
            return stack.isEmpty();
        }
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1).restart();
        resumed = below;
        Pair<Activity, Intent> request = requests.remove(shown.get());
        if (request != null && request.first == below.get()) {
            shadowOf(below.get()).receiveResult(request.second, shadowOf(shown.get()).getResultCode(),
                    shadowOf(shown.get()).getResultIntent());
        }
        below.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        show(top().getWindow().getDecorView(), top().getClass().getSimpleName());
        tap(top().getWindow().getDecorView());
        return true;
    }

    /** Closes an activity: the shown one is paused and stopped first, those below are stopped already. */
    private void drop(ActivityController<? extends Activity> c) {
        if (c == resumed) {
            c.pause().stop();
            resumed = null;
        }
        c.destroy();
        stack.remove(c);
    }

    /** A fix from the device's GPS at lat,lng. */
    private void fix(LocationManager lm, String[] at) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(at[0].trim()));
        fix.setLongitude(Double.parseDouble(at[1].trim()));
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 9);
        fix.setExtras(extras);
        shadowOf(lm).simulateLocation(fix);
    }

    private void tap(View root) {
        if (taps.isEmpty()) {
            return;
        }
        String[] typed = taps.get(0).split("=", 2);
        View v = find(root, typed[0]);
        if (v == null) {
            v = row(root, typed[0]);
        }
        if (v instanceof android.widget.EditText && typed.length == 2) {
            System.out.println("[type] " + taps.remove(0));
            ((TextView) v).setText(typed[1]);
        } else if (v != null) {
            System.out.println("[tap] " + taps.remove(0));
            if (v.getParent() instanceof android.widget.AbsListView) {
                android.widget.AbsListView list = (android.widget.AbsListView) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
            } else {
                v.performClick();
            }
        }
    }

    private View find(View v, String text) {
        boolean tappable = v.isClickable() || v.getParent() instanceof android.widget.AbsListView;
        if (v instanceof TextView && v.isShown()) {
            TextView tv = (TextView) v;
            boolean hint = v instanceof android.widget.EditText || tappable && tv.length() == 0;
            if (tappable && text.contentEquals(tv.getText()) || hint && text.contentEquals(String.valueOf(tv.getHint()))) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * The row of a shown list that holds the text, scrolled on screen if it is not (in a RecyclerView: the
     * clickable view around the text); or null.
     */
    private View row(View v, String text) {
        if (v instanceof android.widget.AbsListView && v.isShown()) {
            android.widget.AbsListView list = (android.widget.AbsListView) v;
            for (int p = 0; p < list.getCount(); p++) {
                if (holds(list.getAdapter().getView(p, null, list), text) != null) {
                    if (p < list.getFirstVisiblePosition() || p > list.getLastVisiblePosition()) {
                        list.setSelection(p);
                        relayout(list);
                    }
                    return list.getChildAt(p - list.getFirstVisiblePosition());
                }
            }
        }
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView list = (RecyclerView) v;
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int p = 0; p < adapter.getItemCount(); p++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(p));
                adapter.bindViewHolder(holder, p);
                if (holds(holder.itemView, text) != null) {
                    View row = list.getLayoutManager().findViewByPosition(p);
                    if (row == null) {
                        list.scrollToPosition(p);
                        relayout(list);
                        row = list.getLayoutManager().findViewByPosition(p);
                    }
                    // the clickable view around the text, as a finger on the text would tap
                    View t = row == null ? null : holds(row, text);
                    while (t != null && t != row && !t.isClickable()) {
                        t = (View) t.getParent();
                    }
                    return t;
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = row(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The text view in v that shows the text, or null. */
    private View holds(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = holds(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private void relayout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    private void show(View root, String name) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            h = Math.max(1, root.getMeasuredHeight());
            root.layout(0, 0, w, h);
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[screen] " + f.getName() + " " + texts);
    }

    private void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
