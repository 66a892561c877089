/*
 * Opens the main screen with the extras of a Hangzhou login and checks the two tabs, the red dot
 * on the me tab and the paging of the car list. The dot follows MyApplication.hongdian_show1 and
 * hongdian_show2, which the backend's answers set to "1" or "0" depending on whether that dealer
 * has orders waiting. Counts of the car list include the pull indicator row, so 11 means ten cars.
 * A pull up appends the next page and a pull down reloads the first. The base class resets those
 * flags before each test, so no value leaks between tests.
 */
package com.zendavia.nucar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavia.nucar.Activity.MainActivity;
import com.zendavia.nucar.Activity.MainListCarInfo_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The main screen's two tabs, the car list (有车) and the me page (我的). */
public class MainScreenTest extends AppTestBase {

    private MainActivity main;

    private void openMain() {
        main = start(MainActivity.class, mainScreenOfHangzhou());
    }

    private boolean carsShown() {
        // isShown is true only when the view and all of its ancestors are visible, so this turns
        // false once the me tab hides the list.
        return main.findViewById(R.id.mainpagelist_view).isShown();
    }

    private boolean meShown() {
        View me = main.findViewById(R.id.change_scrollview);
        // The me page may not exist before its tab is first tapped, hence the null check.
        return me != null && me.isShown();
    }

    private ListView carList() {
        return list(main.findViewById(R.id.mainpagelist_view));
    }

    @Test
    public void tabsSwitchBetweenCarsAndMe() {
        loggedInAsHangzhou();
        openMain();
        assertTrue(carsShown());
        assertFalse(meShown());
        main.findViewById(R.id.rl_me).performClick();
        waitFor(() -> meShown() && !carsShown());
        main.findViewById(R.id.rl_know).performClick();
        waitFor(() -> carsShown() && !meShown());
    }

    @Test
    public void redDotShowsWhileOrdersWait() {
        loggedInAsHangzhou();
        openMain();
        View dot = main.findViewById(R.id.My_icon_hongdian_tishi);
        // Hidden at first, before any count has arrived.
        assertFalse(shown(dot));
        // Dealer 1001 has orders waiting, so both flags become "1" before the me tab is opened.
        waitFor(() -> "1".equals(MyApplication.hongdian_show1) && "1".equals(MyApplication.hongdian_show2));
        main.findViewById(R.id.rl_me).performClick();
        assertTrue(shown(dot));
    }

    @Test
    public void noRedDotWithoutWaitingOrders() {
        // Dealer 1003 has no waiting orders, so both flags become "0".
        loggedIn("1003", "13800000003", "888888");
        openMain();
        waitFor(() -> "0".equals(MyApplication.hongdian_show1) && "0".equals(MyApplication.hongdian_show2));
        main.findViewById(R.id.rl_me).performClick();
        assertFalse(shown(main.findViewById(R.id.My_icon_hongdian_tishi)));
    }

    @Test
    public void carListPagesAndOpensACar() {
        loggedInAsHangzhou();
        openMain();
        // the pull indicator is the first row
        waitFor(() -> carList().getCount() == 11);
        View listView = main.findViewById(R.id.mainpagelist_view);
        // Pull up: 11 rows become 14, the indicator plus ten cars plus the three cars of page 2.
        pull(listView, false);
        waitFor(() -> carList().getCount() == 14);
        pull(listView, true);
        // Pull down reloads only page 1, so the count drops back to 11.
        waitFor(() -> carList().getCount() == 11);

        ListView list = carList();
        // Position 1 is the first car, because position 0 is the indicator.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = nextStarted(main);
        assertEquals(MainListCarInfo_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("C0001", detail.getStringExtra("orderNo"));
        assertEquals("0", detail.getStringExtra("status"));
        assertEquals("LSVNV2182J2000001", detail.getStringExtra("vin"));
    }

    @Test
    public void failedLoadsKeepTheCarListAndItsPages() throws IOException {
        loggedInAsHangzhou();
        // The network is cut before the screen opens, so the first page load fails and shows the
        // network toast.
        networkDown();
        openMain();
        waitForToast("网络异常，请稍后重试~~~");
        backend.useAsProxy();
        View listView = main.findViewById(R.id.mainpagelist_view);
        pull(listView, false);
        // the next page, the cars after the first ten
        waitFor(() -> carList().getCount() == 4);
        networkDown();
        pull(listView, true);
        // Two toasts: the failed first load and this failed refresh.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // The failed refresh leaves the rows already loaded in place.
        assertEquals(4, carList().getAdapter().getCount());
    }

    @Test
    public void carRowsShowModelAndPersonalSource() {
        loggedInAsHangzhou();
        openMain();
        waitFor(() -> carList().getCount() == 11);
        ListView list = carList();
        // getView builds a row by position without scrolling: 1 is the first car and 7 is a
        // personal-source car.
        View first = list.getAdapter().getView(1, null, list);
        View personal = list.getAdapter().getView(7, null, list);
        assertEquals("大众 朗逸 2018款 1.6L", ((TextView) first.findViewById(R.id.mainlistview_carname)).getText());
        assertEquals("42000公里", ((TextView) first.findViewById(R.id.mainlistview_km)).getText());
        assertFalse(shown(first.findViewById(R.id.caryuan_type)));
        assertTrue(shown(personal.findViewById(R.id.caryuan_type)));
    }
}
