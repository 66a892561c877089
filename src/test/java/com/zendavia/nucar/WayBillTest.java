/*
 * Tests the dealer's waybill list screen and the screen for one waybill. Each test logs in through
 * the base class, starts an activity and waits for its data to load before checking texts and
 * visibility. The static MyApplication.yundanjiaoyisucess flag links the two screens: clicking a
 * row on the list sets it, and the detail screen reads it to show or hide the paid mark, then
 * resets it to 0. Tests that start the detail screen directly set the flag first, to act as the
 * list would.
 */
package com.zendavia.nucar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavia.nucar.Activity.WayBillManage_Activity;
import com.zendavia.nucar.Activity.YunDanOrderInfo_Activity;

import org.junit.Test;

import java.io.IOException;

/** The dealer's waybills and one waybill's screen. */
public class WayBillTest extends AppTestBase {

    /**
     * Assigned by each list test before list() or row() is called, since both read the list view
     * from it.
     */
    private WayBillManage_Activity waybills;

    private ListView list() {
        return list(waybills.findViewById(R.id.waybill_manager_listview));
    }

    private View row(int i) {
        // Row i is read at adapter position i + 1, so position 0 is skipped. With a count of 3,
        // row(0) and row(1) read positions 1 and 2. A null convertView makes the adapter build a
        // fresh row view on each call.
        return list().getAdapter().getView(i + 1, null, list());
    }

    @Test
    public void waybillsListWithTheirStatus() {
        loggedInAsHangzhou();
        waybills = start(WayBillManage_Activity.class);
        assertEquals("车辆运单", text(waybills, R.id.sharecontent_title));
        // The rows load after the activity starts, so the count is polled. list() looks the view
        // up again on each poll.
        waitFor(() -> list().getCount() == 3);
        View unpaid = row(0);
        assertEquals("杭州", ((TextView) unpaid.findViewById(R.id.depart_province_text)).getText());
        assertEquals("去付款", ((TextView) unpaid.findViewById(R.id.go_payment_text)).getText());
        View done = row(1);
        assertTrue(shown(done.findViewById(R.id.sucess_payment_layout)));
        assertFalse(shown(done.findViewById(R.id.go_payment_layout)));
        assertEquals("已完成", ((TextView) done.findViewById(R.id.sucess_payment_text)).getText());

        // Clicking the pay text of the unpaid row opens W0001 and leaves the flag at 0. The
        // finished row's text opens W0002 and sets the flag to 1.
        unpaid.findViewById(R.id.go_payment_text).performClick();
        Intent info = nextStarted(waybills);
        assertEquals(YunDanOrderInfo_Activity.class.getName(), info.getComponent().getClassName());
        assertEquals("W0001", info.getStringExtra("logisticsNo"));
        assertEquals(0, MyApplication.yundanjiaoyisucess);
        done.findViewById(R.id.sucess_payment_text).performClick();
        assertEquals("W0002", nextStarted(waybills).getStringExtra("logisticsNo"));
        assertEquals(1, MyApplication.yundanjiaoyisucess);
    }

    @Test
    public void noWaybillsShowsNoDataAndTheListStaysPullable() throws IOException {
        loggedInAsNanjing();
        waybills = start(WayBillManage_Activity.class);
        waitFor(() -> shown(waybills.findViewById(R.id.nodata_layout)));
        // The list stays visible next to the no-data layout, so it can still be pulled to reload.
        assertTrue(shown(waybills.findViewById(R.id.waybill_manager_listview)));
        networkDown();
        pull(waybills.findViewById(R.id.waybill_manager_listview), true);
        waitForToast("网络异常，请稍后重试~~~");
    }

    @Test
    public void waybillScreenShowsRouteFeeTimeAndPaidMark() {
        loggedInAsHangzhou();
        // Set the flag to 1, as a click on a finished row would, then expect the mark to show and
        // the flag to drop back to 0 once the screen has started.
        MyApplication.yundanjiaoyisucess = 1;
        Intent intent = new Intent(app, YunDanOrderInfo_Activity.class);
        intent.putExtra("logisticsNo", "W0002");
        YunDanOrderInfo_Activity info = start(YunDanOrderInfo_Activity.class, intent);
        assertTrue(shown(info.findViewById(R.id.icon_payment_sucess)));
        assertEquals(0, MyApplication.yundanjiaoyisucess);
        waitFor(() -> text(info, R.id.yundan_depart_city).length() > 0);
        assertEquals("上海", text(info, R.id.yundan_depart_city));
        assertEquals("杭州", text(info, R.id.yundan_reach_city));
        assertEquals("500", text(info, R.id.yundan_yusuan_price));
        assertEquals("2026-11-21 09:00", text(info, R.id.go_to_time_text));
        assertEquals("已完成", text(info, R.id.yundan_info_title));
    }

    @Test
    public void unpaidWaybillHasNoPaidMark() {
        Intent intent = new Intent(app, YunDanOrderInfo_Activity.class);
        intent.putExtra("logisticsNo", "W0001");
        YunDanOrderInfo_Activity info = start(YunDanOrderInfo_Activity.class, intent);
        // Wait for the title to load before checking the mark, so the check runs against the
        // loaded state.
        waitFor(() -> text(info, R.id.yundan_info_title).equals("待付款"));
        assertFalse(shown(info.findViewById(R.id.icon_payment_sucess)));
    }
}
