/*
 * Exercises two custom controls under Robolectric: a table whose rows report clicks by index, and
 * a wheel whose change and scroll listeners all write into one ordered event list. Each test
 * builds its control in code, drives it with clicks or synthetic touch events, then compares what
 * was recorded with the exact expected sequence.
 */
package com.talrelor.app.addresslist.controls;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talrelor.app.addresslist.controls.uitableview.UITableView;
import com.talrelor.app.addresslist.controls.uitableview.ViewItem;
import com.talrelor.app.addresslist.controls.wheelview.OnWheelChangedListener;
import com.talrelor.app.addresslist.controls.wheelview.OnWheelScrollListener;
import com.talrelor.app.addresslist.controls.wheelview.WheelAdapter;
import com.talrelor.app.addresslist.controls.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The table rows and the wheel that other code builds on.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tableCallsOnClickWithTheIndexOfClickableRowsOnly() {
        final List<Integer> clicked = new ArrayList<Integer>();
        UITableView table = new UITableView(context);
        // Indexes are appended in arrival order, so the click order 2, 1, 0 below fixes the order
        // in the list.
        table.setClickListener(index -> clicked.add(index));
        for (int i = 0; i < 3; i++) {
            ViewItem item = new ViewItem(new TextView(context));
            // Only row 1 is made non-clickable; the expected [2, 0] shows its click is dropped and
            // that indexes are reported, not counted.
            item.setClickable(i != 1);
            table.addViewItem(item);
        }
        // The rows are expected to appear as children only after commit, hence the child count
        // check after it.
        table.commit();
        assertEquals(3, table.getChildCount());
        table.getChildAt(2).performClick();
        table.getChildAt(1).performClick();
        table.getChildAt(0).performClick();
        assertEquals(List.of(2, 0), clicked);
    }

    @Test
    public void wheelReportsChangesFromSettingAndDragging() {
        final List<String> events = new ArrayList<String>();
        WheelView wheel = new WheelView(context);
        wheel.setAdapter(new WheelAdapter() {
            public String getItem(int index) {
                return "第" + index + "项";
            }

            public int getItemsCount() {
                return 4;
            }

            public int getMaximumLength() {
                return 3;
            }
        });
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView w, int oldValue, int newValue) {
                events.add(oldValue + ">" + newValue);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView w) {
                events.add("started");
            }

            public void onScrollingFinished(WheelView w) {
                events.add("finished");
            }
        });

        wheel.setCurrentItem(2);
        // Index 9 lies outside the four items (0 to 3); the expected list holds no event for it,
        // only "0>2" from the call above.
        wheel.setCurrentItem(9);
        // Moves are made in multiples of one item height so each step is a whole row.
        int step = wheel.getItemHeight();
        touch(wheel, MotionEvent.ACTION_DOWN, 300);
        // Dragging down one row from 300 is expected to give "started" and then "2>1".
        touch(wheel, MotionEvent.ACTION_MOVE, 300 + step);
        // This move is three rows up, yet only "1>2" and "2>3" are expected, because item 3 is the
        // last of four.
        touch(wheel, MotionEvent.ACTION_MOVE, 300 - 2 * step);
        // Releasing is expected to add "finished" and leave the wheel on item 3.
        touch(wheel, MotionEvent.ACTION_UP, 300 - 2 * step);
        assertEquals(List.of("0>2", "started", "2>1", "1>2", "2>3", "finished"), events);
        assertEquals(3, wheel.getCurrentItem());
    }

    static void touch(WheelView wheel, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; x is fixed at 10 and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        // The event goes straight to onTouchEvent, without view dispatch, and is recycled back to
        // the pool afterwards.
        wheel.onTouchEvent(event);
        event.recycle();
    }
}
