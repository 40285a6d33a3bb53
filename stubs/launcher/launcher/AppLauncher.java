package launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.rrs.yici.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app here: Robolectric plays Android. It builds and resumes the
 * launcher activity, runs the main looper, follows each activity the app starts, writes a screenshot
 * of every screen and dialog shown to target/screens/ and prints the texts each shows. The texts named
 * in -Dtaps (comma-separated) are tapped, in order, when a shown view carries them, as a user would;
 * "hint=text" types text into the field with that hint.
 * Run through the README's start command; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppLauncher {

    private final File dir = new File("target/screens");
    private int shot;
    private final List<String> taps = new ArrayList<>();

    @Test
    public void run() throws Exception {
        dir.mkdirs();
        String t = System.getProperty("taps", "");
        if (!t.isEmpty()) {
            taps.addAll(Arrays.asList(t.split(",")));
        }
        long seconds = Long.getLong("seconds", 12);
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        Activity current = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(current.getWindow().getDecorView(), current.getClass().getSimpleName());
        Dialog lastDialog = null;
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(100);
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d != lastDialog && d.isShowing()) {
                lastDialog = d;
                show(d.getWindow().getDecorView(), "dialog");
                tap(d.getWindow().getDecorView());
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(cls, next).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                show(current.getWindow().getDecorView(), cls.getSimpleName());
                tap(current.getWindow().getDecorView());
                continue;
            }
            tap(d != null && d.isShowing() ? d.getWindow().getDecorView() : current.getWindow().getDecorView());
        }
        shadowOf(Looper.getMainLooper()).idle();
        show(current.getWindow().getDecorView(), current.getClass().getSimpleName() + "-last");
    }

    private void tap(View root) {
        if (taps.isEmpty()) {
            return;
        }
        String[] typed = taps.get(0).split("=", 2);
        View v = find(root, typed[0]);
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
        if (v instanceof TextView && v.isShown() && (tappable && text.contentEquals(((TextView) v).getText())
                || v instanceof android.widget.EditText && text.contentEquals(String.valueOf(((TextView) v).getHint())))) {
            return v;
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
