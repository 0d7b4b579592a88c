// Small replacement for the tutorial overlay library, with only the members the app calls: after the
// delay it lays the given layout over the activity and rings the view that on() names; a tap removes
// the overlay and calls onDismissed.
package com.github.florent37.tutoshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * The chained setters only record settings, and show() reads them when its posted task runs after
 * the delay, so a setter called before then still takes effect; the ring is placed at the target's
 * window position at that moment.
 */
public class TutoShowcase {

    public interface Listener {
        void onDismissed();
    }

    private final Activity activity;
    private final FrameLayout container;
    private Listener listener;
    private int contentLayout, targetId, delay;
    private boolean scrollable;

    private TutoShowcase(Activity activity) {
        this.activity = activity;
        container = new FrameLayout(activity);
        container.setBackgroundColor(0xCC000000);
    }

    public static TutoShowcase from(Activity activity) {
        return new TutoShowcase(activity);
    }

    public TutoShowcase setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public TutoShowcase setContentView(int layout) {
        contentLayout = layout;
        return this;
    }

    public TutoShowcase setFitsSystemWindows(boolean fits) {
        container.setFitsSystemWindows(fits);
        return this;
    }

    public TutoShowcase on(int viewId) {
        targetId = viewId;
        return this;
    }

    public TutoShowcase displayScrollable() {
        scrollable = true;
        return this;
    }

    public TutoShowcase delayed(int millis) {
        delay = millis;
        return this;
    }

    public void show() {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.postDelayed(new Runnable() {
            @Override
            public void run() {
                View content = activity.getLayoutInflater().inflate(contentLayout, container, false);
                if (scrollable) {
                    ScrollView scroll = new ScrollView(activity);
                    scroll.addView(content);
                    content = scroll;
                }
                container.addView(content);
                View target = activity.findViewById(targetId);
                int[] at = new int[2];
                target.getLocationInWindow(at);
                GradientDrawable ring = new GradientDrawable();
                ring.setShape(GradientDrawable.OVAL);
                ring.setStroke(8, Color.WHITE);
                ring.setBounds(at[0], at[1], at[0] + target.getWidth(), at[1] + target.getHeight());
                container.getOverlay().add(ring);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        decor.removeView(container);
                        if (listener != null)
                            listener.onDismissed();
                    }
                });
                decor.addView(container);
            }
        }, delay);
    }
}
