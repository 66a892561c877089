/*
 * Opens the car screen as the Hangzhou dealer for a given order number, status and VIN, waits for
 * the backend's answers to fill it, and then checks the details, the photo pager, the bottom bar,
 * the report and maintenance web tabs and the share chooser. Each test builds its intent through
 * carScreen, which also stores the login. So openCar must run before any view is looked up, and a
 * wait must run before any text that comes from the backend is read. A tab tap, though, may come
 * before the details arrive.
 */
package com.zendavia.nucar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zendavia.nucar.Activity.MainListCarInfo_Activity;
import com.zendavia.nucar.Activity.ProposeOrder_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A car's screen: its details, the detection report, the maintenance record and sharing. */
public class CarDetailTest extends AppTestBase {

    /**
     * Set by openCar; a second openCar in the same test points this at a new activity and leaves
     * the first one behind.
     */
    private MainListCarInfo_Activity car;

    /**
     * The login is stored first, so the token and dealer id are in preferences before the screen
     * is built from this intent.
     */
    private Intent carScreen(String orderNo, String status, String vin) {
        loggedInAsHangzhou();
        Intent intent = new Intent(app, MainListCarInfo_Activity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("status", status);
        intent.putExtra("vin", vin);
        return intent;
    }

    private void openCar(String orderNo, String status, String vin) {
        car = start(MainListCarInfo_Activity.class, carScreen(orderNo, status, vin));
    }

    /**
     * The title alone can fill before the photos do, so the wait also needs the photo count of 3.
     * A car without photos never meets this and fails after the ten-second limit of waitFor.
     */
    private void waitForDetails() {
        waitFor(() -> text(car, R.id.car_title).length() > 0 && text(car, R.id.zhongkong_allnum).equals("3"));
    }

    @Test
    public void detailShowsTheCarAndItsPhotos() {
        openCar("C0001", "0", "LSVNV2182J2000001");
        waitForDetails();
        assertEquals("大众 朗逸 2018款 1.6L", text(car, R.id.car_title));
        assertEquals("7.8", text(car, R.id.car_price));
        assertEquals("联系电话：13800000002", text(car, R.id.lianxi_phone_text));
        assertEquals("左前45度", text(car, R.id.cheliang_xingzhi));
        ViewPager pager = (ViewPager) car.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The index is one-based: page 1 of the pager shows as 2, and the caption changes with the
        // page.
        pager.setCurrentItem(1);
        assertEquals("2", text(car, R.id.zhongkong_indexnum));
        assertEquals("中控台", text(car, R.id.cheliang_xingzhi));
        // A dealer's car keeps the source label hidden; personalSourceDialsOnTap shows the
        // opposite case with C0007.
        assertFalse(shown(car.findViewById(R.id.caryuan_type)));
    }

    @Test
    public void submitOrderOpensTheOfferScreen() {
        openCar("C0001", "0", "LSVNV2182J2000001");
        waitForDetails();
        car.findViewById(R.id.proposeorder_layout).performClick();
        Intent offer = nextStarted(car);
        assertEquals(ProposeOrder_Activity.class.getName(), offer.getComponent().getClassName());
        assertEquals("大众 朗逸 2018款 1.6L", offer.getStringExtra("CarModel"));
        assertEquals("7.8", offer.getStringExtra("QuotePrice"));
        assertEquals("1002", offer.getStringExtra("sellerId"));
        assertEquals("1", offer.getStringExtra("carId"));
        assertEquals("http://img.example/car/C0001/leftFront45.png", offer.getStringExtra("imageUrl"));
        // Starting the offer screen also finishes the car screen.
        assertTrue(car.isFinishing());
        // a car without photos yet
        openCar("C0013", "0", "LS5A3ADE1KB000013");
        // Only the title is waited for, because this car has no photos and zhongkong_allnum would
        // never reach 3.
        waitFor(() -> text(car, R.id.car_title).length() > 0);
        car.findViewById(R.id.proposeorder_layout).performClick();
        offer = nextStarted(car);
        assertEquals("长安 逸动 2019款 1.6L", offer.getStringExtra("CarModel"));
        assertEquals("1002", offer.getStringExtra("sellerId"));
        assertEquals("13", offer.getStringExtra("carId"));
    }

    @Test
    public void recreatedScreenShowsTheCarTabOnce() {
        // recreate() tears the activity down and builds it again, as after a configuration change,
        // so the count below catches a tab that is added once per creation.
        car = Robolectric.buildActivity(MainListCarInfo_Activity.class, carScreen("C0001", "0", "LSVNV2182J2000001"))
                .setup().recreate().get();
        waitForDetails();
        // Exactly one child must remain after the second creation, not two.
        assertEquals(1, ((ViewGroup) car.findViewById(R.id.content_layout)).getChildCount());
    }

    @Test
    public void personalSourceDialsOnTap() {
        // An empty VIN is what maintenanceTabWithoutVinShowsNoData relies on for the no-data case.
        openCar("C0007", "0", "");
        waitForDetails();
        assertEquals("个人车源", text(car, R.id.caryuan_type));
        assertTrue(shown(car.findViewById(R.id.caryuan_type)));
        // the row inside the car details, not the tab of the same id
        car.findViewById(R.id.all_price_layout).findViewById(R.id.rl_youcar).performClick();
        Intent dial = nextStarted(car);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialed is the car's contact number, not the number of the logged-in dealer.
        assertEquals("tel:13800000000", dial.getData().toString());
    }

    @Test
    public void soldCarHasNoBottomBar() {
        openCar("C0006", "1", "LFV3A28K9G3000006");
        waitForDetails();
        assertTrue(shown(car.findViewById(R.id.selled_image)));
        assertFalse(shown(car.findViewById(R.id.ll_bottom_tab)));
    }

    @Test
    public void unknownCarShowsNoData() {
        // An order number that the backend does not know.
        openCar("C9999", "0", "");
        waitFor(() -> shown(car.findViewById(R.id.all_iconand_nodata_text)));
        // The details layout stays hidden while the no-data view shows.
        assertFalse(shown(car.findViewById(R.id.all_price_layout)));
    }

    @Test
    public void detectionReportTabShowsTheReportPage() {
        openCar("C0001", "0", "LSVNV2182J2000001");
        car.findViewById(R.id.rl_detection_baogao).performClick();
        // The WebView exists only after the tab opens, so the null check comes before the loaded
        // URL is read.
        waitFor(() -> car.findViewById(R.id.webView) != null
                && "http://share.example/report/C0001.html".equals(
                        shadowOf((WebView) car.findViewById(R.id.webView)).getLastLoadedUrl()));
    }

    @Test
    public void maintenanceTabShowsTheVinsRecord() {
        openCar("C0001", "0", "LSVNV2182J2000001");
        car.findViewById(R.id.maintain_jilu).performClick();
        waitFor(() -> car.findViewById(R.id.webView) != null);
        // The record URL carries the VIN that was passed in the intent.
        assertEquals("http://api.example/car/maintainRecord.do?vin=LSVNV2182J2000001",
                shadowOf((WebView) car.findViewById(R.id.webView)).getLastLoadedUrl());
        assertFalse(shown(car.findViewById(R.id.nodata_baoyangjilu_layout)));
    }

    @Test
    public void maintenanceTabWithoutVinShowsNoData() {
        openCar("C0007", "0", "");
        car.findViewById(R.id.maintain_jilu).performClick();
        // Waits until the layout exists, because it appears only once the tab has opened.
        waitFor(() -> car.findViewById(R.id.nodata_baoyangjilu_layout) != null);
        assertTrue(shown(car.findViewById(R.id.nodata_baoyangjilu_layout)));
    }

    @Test
    public void shareSendsTheReportThroughTheChooser() {
        openCar("C0001", "0", "LSVNV2182J2000001");
        waitForDetails();
        car.findViewById(R.id.share_right).performClick();
        Intent chooser = nextStarted(car);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("大众 朗逸 2018款 1.6L 检测报告", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // contains rather than equals, because the text is the share content, a newline and then
        // the URL.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.example/report/C0001.html"));
    }
}
