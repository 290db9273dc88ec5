/*
 * print first runs due main-looper work, then lists every visible, attached window root with its
 * visible text and image views, then the newest toast. Two static fields carry state across calls.
 * One holds the last text printed for each root, so an unchanged window shows as a single
 * "unchanged" line. The other counts toasts already reported, so each toast is printed once. wait
 * advances the fake clock.
 */
package cc.raltato.yyb.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Prints what a person would see: each window's views with their texts (the activity, dialogs,
 * popups, the floating icon) and the latest toast.
 */
public class Screen {
    private static int toasts;
    /**
     * Keyed by root view identity; entries are never removed.
     */
    private static final Map<View, String> lastShown = new HashMap<>();

    public static void print(String step, Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder("== " + step + "\n");
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getVisibility() != View.VISIBLE || !root.isAttachedToWindow()) {
                continue;
            }
            StringBuilder window = new StringBuilder();
            walk(root, window);
            // The activity's own decor view prints as the activity class and any other DecorView
            // as "dialog". Anything else prints by class, e.g. an IconView added straight to the
            // WindowManager prints as "IconView".
            String name = root == activity.getWindow().getDecorView() ? activity.getClass().getSimpleName()
                    : root.getClass().getSimpleName().equals("DecorView") ? "dialog" : root.getClass().getSimpleName();
            out.append(window.toString().equals(lastShown.get(root)) ? "  [" + name + " unchanged]\n" : "  [" + name + "]\n" + window);
            lastShown.put(root, window.toString());
        }
        // Only the latest toast text is printed, so if two toasts appear between prints just the
        // second is shown.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("  [toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(out);
    }

    // Runs the main looper on by the given time, for delayed work such as splash and notices.
    public static void wait(int millis) {
        // wait(0) runs only work already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * An invisible view hides its whole subtree. Text views with empty text and image views
     * without a drawable print no line, but a ViewGroup's children are still walked.
     */
    private static void walk(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [x]" : " [ ]") : "";
            out.append("    ").append(view.getClass().getSimpleName()).append(state).append(": ")
                    .append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // Views without a positive id print just "ImageView"; others add their resource entry
            // name.
            String name = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
            out.append("    ImageView").append(name).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
