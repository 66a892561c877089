/*
 * Starts the offer screen with the extras that the car screen passes on and sends a price. A
 * success toast closes the screen and adds one to the seller's count of offers to confirm. A
 * refusal from the backend, or a failed request, shows its own toast and keeps the screen open so
 * the price can be sent again.
 */
package com.zendavia.nucar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.zendavia.nucar.Activity.ProposeOrder_Activity;

import org.junit.Test;

import java.io.IOException;

/** Making an offer on a car, as the car screen hands it on. */
public class OfferTest extends AppTestBase {

    private ProposeOrder_Activity offer;

    /**
     * sellerId and carId pick the car being offered on; the remaining extras are the car's model,
     * quoted price and picture.
     */
    private void openOffer(String sellerId, String carId) {
        Intent intent = new Intent(app, ProposeOrder_Activity.class);
        intent.putExtra("CarModel", "大众 朗逸 2018款 1.6L");
        intent.putExtra("QuotePrice", "7.8");
        intent.putExtra("imageUrl", "http://img.example/car/C0001/leftFront45.png");
        intent.putExtra("sellerId", sellerId);
        intent.putExtra("carId", carId);
        offer = start(ProposeOrder_Activity.class, intent);
    }

    private void send(String price) {
        ((EditText) offer.findViewById(R.id.propose_carprice_edittext)).setText(price);
        offer.findViewById(R.id.send_price_button).performClick();
    }

    @Test
    public void offerIsSentAndTheScreenCloses() throws IOException {
        loggedInAsHangzhou();
        openOffer("1002", "1");
        assertEquals("大众 朗逸 2018款 1.6L", text(offer, R.id.propose_carname));
        ((ToggleButton) offer.findViewById(R.id.fuwu_kaiguan)).setChecked(true);
        // Turning the service switch on changes its label.
        assertEquals("是", text(offer, R.id.yes_no_text));
        send("7.5");
        waitForToast("报价已发送，请等待卖家确认");
        // The screen finishes only after the success answer, so the wait follows the toast.
        waitFor(() -> offer.isFinishing());
        // the seller now has one more offer to confirm
        assertTrue(request("http://api.example/message/getMessageCount.do?orderType=CON&staffId=1002")
                .contains("\"result\":\"2\""));
    }

    @Test
    public void refusedOfferKeepsTheScreen() {
        // a seller can't buy their own car
        loggedInAsNanjing();
        // The logged-in dealer 1002 is the seller of car 1, so the backend refuses the offer.
        openOffer("1002", "1");
        send("7.5");
        waitForToast("发送报价失败~~~");
        assertFalse(offer.isFinishing());
        // With the backend stopped, the same send fails as a network error and the screen still
        // stays open.
        noServer();
        send("7.5");
        waitForToast("网络异常，请稍后重试~~~");
        assertFalse(offer.isFinishing());
    }
}
