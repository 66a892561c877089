/*
 * Opens the order screen on the tab named by isfalgindex and checks the lists, the row labels and
 * the screens that a row's tap starts. Each tab's fragment has a list with the same id, so
 * listView walks the view tree for the one that is shown, and rows are read through the adapter
 * one past the pull indicator. label puts a tappable label in brackets and returns any other
 * status as plain text. Some tests add orders first by calling the backend as the Hangzhou dealer,
 * so that tab 0 fills more than one page.
 */
package com.zendavia.nucar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavia.nucar.Activity.AllOrder_Activity;
import com.zendavia.nucar.Activity.ConfirPayment_Activity;
import com.zendavia.nucar.Activity.ConfirmPrice_Activity;
import com.zendavia.nucar.Activity.YiSelle_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The order lists, their rows, and the screens that a row's tap opens. */
public class OrdersTest extends AppTestBase {

    private AllOrder_Activity orders;

    private void openOrders(String isfalgindex) {
        Intent intent = new Intent(app, AllOrder_Activity.class);
        intent.putExtra("isfalgindex", isfalgindex);
        orders = start(AllOrder_Activity.class, intent);
    }

    /** The list of the tab that shows; each tab's fragment has a list of the same id. */
    private View listView() {
        // Starts at the decor view so that lists inside the tab fragments are searched too.
        return shownWithId(orders.getWindow().getDecorView(), R.id.all_order_listview);
    }

    /**
     * Depth first; it returns the first view with the id that is shown, so the lists of hidden
     * tabs, which share the id, are skipped.
     */
    private static View shownWithId(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownWithId(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean noDataShown() {
        return shownWithId(orders.getWindow().getDecorView(), R.id.nodata_layout) != null;
    }

    private int rows() {
        View list = listView();
        // -1 while no list is shown, so a wait for 0 rows can't pass before the list exists;
        // otherwise the count less the indicator row.
        return list == null ? -1 : list(list).getCount() - 1;
    }

    /** Row i as the list draws it (the pull indicator is row 0 of the list). */
    private View row(int i) {
        ListView list = list(listView());
        // getView builds the row from the adapter, so it also works for rows scrolled out of
        // sight.
        return list.getAdapter().getView(i + 1, null, list);
    }

    private static String label(View row) {
        TextView confirm = (TextView) row.findViewById(R.id.confirm_order);
        TextView treat = (TextView) row.findViewById(R.id.treat_confirm_order);
        // The brackets set a tappable label apart from plain status text, so the tests can tell
        // the two apart by text alone.
        return shown(confirm) ? "[" + confirm.getText() + "]" : treat.getText().toString();
    }

    /** Taps the row's label and returns the screen that it starts. */
    private Intent tap(int i) {
        View row = row(i);
        View confirm = row.findViewById(R.id.confirm_order);
        (shown(confirm) ? confirm : row.findViewById(R.id.treat_confirm_order)).performClick();
        // nextStarted takes the intent off the queue, so each tap is read once.
        return nextStarted(orders);
    }

    @Test
    public void tabsAskForAllWaitingToConfirmAndWaitingToPay() {
        loggedInAsHangzhou();
        openOrders("0");
        assertEquals("我的订单", text(orders, R.id.sharecontent_title));
        // Five orders on the all tab; the other two tabs narrow it to the one order to confirm and
        // the one to pay.
        waitFor(() -> rows() == 5);
        orders.findViewById(R.id.rb_merchant).performClick();
        waitFor(() -> rows() == 1);
        assertEquals("[去确认]", label(row(0)));
        orders.findViewById(R.id.rb_evaluation).performClick();
        waitFor(() -> rows() == 1);
        assertEquals("[去付款]", label(row(0)));
    }

    @Test
    public void pagesOpenOnTheTabThatTheMePageNames() {
        loggedInAsHangzhou();
        openOrders("2");
        waitFor(() -> rows() == 1);
        assertEquals("[去付款]", label(row(0)));
    }

    /** Offers of the Hangzhou dealer on others' cars, so that all their orders fill two pages. */
    private static void hangzhouOffers(String[]... cars) throws IOException {
        // Each request places an offer at price 5, with no logistics, as buyer 1001; the loop adds
        // the car id and seller.
        String buy = "http://api.example/order/buyerOrder.do?token=" + Uri.encode(token("13800000001", "123456"))
                + "&quotePrice=5&logisticsRequiredStatus=0&buyerId=1001";
        for (String[] car : cars) {
            request(buy + "&carId=" + car[0] + "&sellerId=" + car[1]);
        }
    }

    /**
     * Seven more offers, two of them on a car already offered on, bring tab 0 from 5 to 12 orders:
     * ten on page 1 and two on page 2.
     */
    private static final String[][] SEVEN_CARS = {{"1", "1002"}, {"8", "1003"}, {"10", "1002"}, {"12", "1003"},
            {"13", "1002"}, {"1", "1002"}, {"8", "1003"}};

    @Test
    public void emptyListShowsNoDataAndStaysPullableAfterAFailedRefresh() throws IOException {
        // Dealer 1003 has no order waiting to be confirmed, so tab 1 starts empty.
        loggedIn("1003", "13800000003", "888888");
        openOrders("1");
        waitFor(() -> orders.findViewById(R.id.nodata_layout) != null && shown(orders.findViewById(R.id.nodata_layout)));
        // The list stays shown next to the no-data view, so it can still be pulled.
        assertTrue(shown(orders.findViewById(R.id.all_order_listview)));
        networkDown();
        pull(listView(), true);
        waitForToast("网络异常，请稍后重试~~~");
        backend.useAsProxy();
        // an offer on this dealer's car now waits for them
        hangzhouOffers(new String[]{"8", "1003"});
        pull(listView(), true);
        // The pull after the failed refresh still works and now brings the one row in.
        waitFor(() -> rows() == 1);
        assertFalse(shown(orders.findViewById(R.id.nodata_layout)));
    }

    @Test
    public void firstLoadFailsThenPullUpLoadsTheNextPage() throws IOException {
        loggedInAsHangzhou();
        // The orders are added before the network is cut, so the backend holds twelve orders while
        // the first loads fail.
        hangzhouOffers(SEVEN_CARS);
        networkDown();
        openOrders("0");
        waitForToast("网络异常，请稍后重试~~~");
        orders.findViewById(R.id.rb_merchant).performClick();
        // Two toasts: the failed first load of the all tab and that of the merchant tab.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        backend.useAsProxy();
        // the one order waiting for this dealer is on page 1, so page 2 is empty
        pull(listView(), false);
        // An empty page 2 shows the no-data view.
        waitFor(() -> noDataShown());
        orders.findViewById(R.id.rb_order).performClick();
        waitFor(() -> !noDataShown());
        // Back on the all tab, a pull up asks for page 2, which holds the two orders past the
        // first ten.
        pull(listView(), false);
        waitFor(() -> rows() == 2);
    }

    @Test
    public void pullUpLoadsTheNextPage() throws IOException {
        loggedInAsHangzhou();
        hangzhouOffers(SEVEN_CARS);
        openOrders("0");
        waitFor(() -> rows() == 10);
        pull(listView(), false);
        // Page 2 adds its 2 rows; the pull down then reloads page 1 only, back to 10.
        waitFor(() -> rows() == 12);
        pull(listView(), true);
        waitFor(() -> rows() == 10);
    }

    @Test
    public void rowLabelsFollowTheDealersRole() {
        loggedInAsHangzhou();
        openOrders("0");
        waitFor(() -> rows() == 5);
        // as buyer: waiting for the seller, to pay, sold; as seller: to confirm, confirmed
        assertEquals("待确认", label(row(0)));
        assertEquals("[去确认]", label(row(1)));
        assertEquals("[去付款]", label(row(2)));
        assertEquals("已确认", label(row(3)));
        assertEquals("已售", label(row(4)));
        // The price shows with a space before its unit.
        assertEquals("8.5 万", ((TextView) row(0).findViewById(R.id.money_text)).getText().toString());
        assertEquals("丰田 卡罗拉 2017款 1.2T", ((TextView) row(0).findViewById(R.id.carliang_info)).getText().toString());
    }

    @Test
    public void sellerConfirmsAnOffer() {
        loggedInAsHangzhou();
        openOrders("0");
        waitFor(() -> rows() == 5);
        // Row 1 is the order waiting for this dealer to confirm as seller; its id 2 is the same
        // order that MePageTest confirms through sellerCompleteOrder with carOrderId=2.
        Intent intent = tap(1);
        assertEquals(ConfirmPrice_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("orderId"));
        ConfirmPrice_Activity confirm = start(ConfirmPrice_Activity.class, intent);
        assertEquals("报价车商：诚信车行", text(confirm, R.id.bull_position_name));
        assertEquals("联系方式：13800000002", text(confirm, R.id.bull_position_phone));
        confirm.findViewById(R.id.send_price_button).performClick();
        // An empty price is refused at once, with no request.
        assertEquals("请输入您的报价", ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.propose_carprice_edittext)).setText("11.2");
        confirm.findViewById(R.id.send_price_button).performClick();
        waitForToast("确认成功，请等待买家付款");
        // After a success the success mark shows and the send button hides.
        assertTrue(shown(confirm.findViewById(R.id.sucess_baojia)));
        assertFalse(shown(confirm.findViewById(R.id.send_price_button)));
    }

    @Test
    public void confirmedLastOrderLeavesTheListOnPullDown() {
        loggedInAsHangzhou();
        openOrders("1");
        // Tab 1 holds this dealer's one order waiting to be confirmed.
        waitFor(() -> rows() == 1);
        ConfirmPrice_Activity confirm = start(ConfirmPrice_Activity.class, tap(0));
        ((EditText) confirm.findViewById(R.id.propose_carprice_edittext)).setText("11.0");
        confirm.findViewById(R.id.send_price_button).performClick();
        waitForToast("确认成功，请等待买家付款");
        // A pull down reloads the tab, and the confirmed order no longer belongs in it.
        pull(listView(), true);
        waitFor(() -> noDataShown());
        // 0 rather than -1: the empty list is still shown next to the no-data view.
        assertEquals(0, rows());
    }

    @Test
    public void confirmScreenShowsWhoWaits() {
        loggedInAsHangzhou();
        openOrders("0");
        waitFor(() -> rows() == 5);
        // the buyer's own offer waits for the seller
        ConfirmPrice_Activity waiting = start(ConfirmPrice_Activity.class, tap(0));
        assertEquals("请等待卖家确认", text(waiting, R.id.queren_baojia));
        // While the buyer waits, the price field can't be edited.
        assertFalse(((EditText) waiting.findViewById(R.id.propose_carprice_edittext)).isEnabled());
        // the seller has confirmed and waits for the payment
        ConfirmPrice_Activity confirmed = start(ConfirmPrice_Activity.class, tap(3));
        assertEquals("您已确认对方出价，请等待对方付款", text(confirmed, R.id.queren_baojia));
        // The confirmed price is shown in the field.
        assertEquals("9.4", text(confirmed, R.id.propose_carprice_edittext));
        // Both counters start at 0 from the base setup and are still 0 after the two screens have
        // opened.
        assertEquals(0, MyApplication.daiqueren + MyApplication.yiqueren);
    }

    @Test
    public void buyerPays() throws IOException {
        loggedInAsHangzhou();
        openOrders("0");
        waitFor(() -> rows() == 5);
        Intent intent = tap(2);
        assertEquals(ConfirPayment_Activity.class.getName(), intent.getComponent().getClassName());
        ConfirPayment_Activity pay = start(ConfirPayment_Activity.class, intent);
        assertEquals("别克 英朗 2018款 18T", text(pay, R.id.confir_payment_carname));
        assertEquals("7.0", text(pay, R.id.confir_payment_price));
        assertEquals("是", text(pay, R.id.yes_no_text));
        pay.findViewById(R.id.confir_payment_price_button).performClick();
        // Fields are checked in order, account first and then name, each refused at once without a
        // request.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.propose_carprice_zhanghaoedittext)).setText("6222020000000009");
        pay.findViewById(R.id.confir_payment_price_button).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.payment_price_name_edittext)).setText("李四");
        // With the network cut, the payment fails and the success layout stays hidden.
        networkDown();
        pay.findViewById(R.id.confir_payment_price_button).performClick();
        waitForToast("网络异常，请稍后重试~~~");
        assertFalse(shown(pay.findViewById(R.id.sucess_price_layout)));
        backend.useAsProxy();
        pay.findViewById(R.id.confir_payment_price_button).performClick();
        // The same tap after the proxy returns succeeds, and the success layout appears.
        waitForToast("付款成功");
        assertTrue(shown(pay.findViewById(R.id.sucess_price_layout)));
    }

    @Test
    public void paidOrderShowsThePayment() {
        // Dealer 1003 has two orders on tab 0, the first of them already paid.
        loggedIn("1003", "13800000003", "888888");
        openOrders("0");
        waitFor(() -> rows() == 2);
        assertEquals("已付款", label(row(0)));
        ConfirPayment_Activity paid = start(ConfirPayment_Activity.class, tap(0));
        // The payment details arrive from the backend after the screen starts, so they are waited
        // for.
        waitFor(() -> text(paid, R.id.propose_carprice_zhanghaoedittext).length() > 0);
        assertEquals("6222020000000001", text(paid, R.id.propose_carprice_zhanghaoedittext));
        assertEquals("王五", text(paid, R.id.payment_price_name_edittext));
        assertTrue(shown(paid.findViewById(R.id.sucess_price_layout)));
    }

    @Test
    public void soldCarOpensTheSoldScreen() {
        loggedInAsHangzhou();
        openOrders("0");
        waitFor(() -> rows() == 5);
        Intent intent = tap(4);
        assertEquals(YiSelle_Activity.class.getName(), intent.getComponent().getClassName());
        YiSelle_Activity sold = start(YiSelle_Activity.class, intent);
        assertEquals("奥迪 A4L 2016款 35TFSI", text(sold, R.id.car_title));
        assertEquals("16.2", text(sold, R.id.car_price));
    }
}
