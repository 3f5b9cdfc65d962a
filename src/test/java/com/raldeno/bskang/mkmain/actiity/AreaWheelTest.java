package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.mkview.wheel.ArrayWheelAdapter;
import com.raldeno.bskang.mkview.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The area wheels load level by level from the stand-in, scroll, and report the choice. */
public class AreaWheelTest extends MallTestBase {

    /** Drags the wheel up by rows items (down when negative), holds still, lets go and lets it settle. */
    private static void drag(WheelView wheel, int rows) throws Exception {
        // A throwaway item from the wheel's adapter gives one row's height, so a drag of n rows
        // can be sized in pixels.
        View item = new ArrayWheelAdapter<>(wheel.getContext(), new String[]{"x"}).getItem(0, null, null);
        item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The finger starts at the wheel's middle; with rows = 1 and a 40 px item it moves from y
        // to y - 40, scrolling one item up.
        float y = wheel.getHeight() / 2f, to = y - rows * item.getMeasuredHeight();
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, to, 0));
        // A second move at the same spot 900 ms later leaves no velocity, so the release settles
        // rather than flings.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, to, 0));
        // Advances the clock a second so the wheel's settling animation ends before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    @Test
    public void scrollingTheWheelsPicksTheAreaShownOnTheAddress() throws Exception {
        Intent edit = new Intent().putExtra(MkAddressDetailActivity.ADDRESS_EDIT, true);
        MkAddressDetailActivity a = Robolectric.buildActivity(MkAddressDetailActivity.class, edit).setup().get();
        a.findViewById(R.id.linArea).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        settle();
        WheelView province = d.findViewById(R.id.wvProvince), city = d.findViewById(R.id.wvCity);
        final List<String> changes = new ArrayList<>();
        // Records province changes only, as from>to indexes.
        province.addChangingListener((w, from, to) -> changes.add(from + ">" + to));

        drag(province, 1);   // 北京市 -> 广东省: its cities and their districts load
        drag(city, 1);       // 广州市 -> 深圳市
        // Index 1 is the last province, so a five-row drag leaves it there and fires no change.
        drag(province, 5);   // stops at the last province
        assertEquals(1, province.getCurrentItem());
        assertEquals("[0>1]", changes.toString());
        d.findViewById(R.id.btnSure).performClick();
        assertEquals("广东省深圳市福田区", ((TextView) a.findViewById(R.id.vAddress)).getText().toString());

        // back to 北京市: its cities come from what was loaded before; the city wheel keeps its place
        a.findViewById(R.id.linArea).performClick();
        // d is the same dialog object shown again, so its wheels keep their earlier state; the
        // city wheel stays at index 1.
        drag(province, -1);
        d.findViewById(R.id.btnSure).performClick();
        assertEquals("[0>1, 1>0]", changes.toString());
        assertEquals("北京市北京郊县密云县", ((TextView) a.findViewById(R.id.vAddress)).getText().toString());
    }
}
