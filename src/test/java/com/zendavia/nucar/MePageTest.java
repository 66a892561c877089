/*
 * Opens the main screen as a logged-in dealer, taps the me tab and waits for its scroll view, then
 * checks the header, the two red dots and the rows that start other screens. The dots follow the
 * counts of orders waiting to be confirmed and to be paid. A pull down on the scroll view fetches
 * those counts again, so a change made on the backend shows after the pull.
 */
package com.zendavia.nucar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zendavia.nucar.Activity.AllOrder_Activity;
import com.zendavia.nucar.Activity.MainActivity;
import com.zendavia.nucar.Activity.WayBillManage_Activity;

import org.junit.Test;

import java.io.IOException;

/** The me page (我的) as the main screen shows it after login. */
public class MePageTest extends AppTestBase {

    private MainActivity main;

    /**
     * Expects the login to be stored already; each test calls a login helper first.
     */
    private void openMe() {
        main = start(MainActivity.class, mainScreenOfHangzhou());
        main.findViewById(R.id.rl_me).performClick();
        waitFor(() -> main.findViewById(R.id.change_scrollview) != null);
    }

    @Test
    public void headerShowsProvinceThenCityAndTheDealer() {
        loggedInAsHangzhou();
        openMe();
        // Province first, then city, joined by a single space.
        assertEquals("浙江 杭州", text(main, R.id.provice_city));
        assertEquals("顺达二手车", text(main, R.id.car_changshang_name));
        assertEquals("西湖区文三路88号", text(main, R.id.address_address));
    }

    @Test
    public void redDotsFollowTheCountsAndRefreshOnPull() throws IOException {
        loggedInAsHangzhou();
        openMe();
        View confirmDot = main.findViewById(R.id.icon_hongdian_tishi1);
        View payDot = main.findViewById(R.id.icon_hongdian_tishi2);
        // The Hangzhou dealer has one order to confirm and one to pay, so both dots show once the
        // counts arrive.
        waitFor(() -> shown(confirmDot) && shown(payDot));
        // the seller confirms the one offer waiting for them elsewhere
        request("http://api.example/order/sellerCompleteOrder.do?token=" + Uri.encode(token("13800000001", "123456"))
                + "&bargainPrice=11.2&carOrderId=2");
        // Pull down on the me page fetches the counts again: the confirm dot goes and the pay dot
        // stays.
        pull(main.findViewById(R.id.change_scrollview), true);
        waitFor(() -> !shown(confirmDot));
        assertTrue(shown(payDot));
    }

    @Test
    public void rowsOpenOrdersAndWaybills() {
        loggedInAsHangzhou();
        openMe();
        int[] rows = {R.id.all_order_layout, R.id.confirm_order_layout, R.id.obligation_order_layout};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent orders = nextStarted(main);
            assertEquals(AllOrder_Activity.class.getName(), orders.getComponent().getClassName());
            // Each row passes its index as isfalgindex, "0", "1" or "2", which picks the tab that
            // the order screen opens on.
            assertEquals(String.valueOf(i), orders.getStringExtra("isfalgindex"));
        }
        main.findViewById(R.id.confirm_yundan_layout).performClick();
        assertEquals(WayBillManage_Activity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
