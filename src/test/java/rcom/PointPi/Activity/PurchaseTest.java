/*
 * Follows the purchase flow across screens. It checks which button opens PurchaseActivity with
 * which mode and request code, and what that screen shows. It also checks how PaymentActivity
 * credits App.settings depending on the billing answer. BillingStore.answerPaidOnce makes the next
 * purchase succeed, and without it a checkout is unpaid. Each checkout builds PaymentActivity from
 * the intent the purchase screen started, so the mode passes through both screens.
 */
package rcom.PointPi.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.BillingStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import rcom.PointPi.App.App;
import rcom.PointPi.AppTest;
import rcom.PointPi.GameOfOnes.R;
import rcom.PointPi.inapp.util.PaymentActivity;

public class PurchaseTest extends AppTest {

    static PurchaseActivity purchase(String mode) {
        // The mode extra is a PurchaseActivity.Mode name such as life or ad.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseActivity.class).putExtra("mode", mode);
        return Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
    }

    /** Checkout on the purchase screen, then the payment screen it starts. */
    static PaymentActivity checkout(String mode) {
        PurchaseActivity screen = purchase(mode);
        screen.ibtn_chekout.performClick();
        // Checkout must start PaymentActivity for a result. Robolectric does not launch started
        // activities, so the test runs it by hand with the same intent.
        ShadowActivity.IntentForResult payment = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        return Robolectric.buildActivity(PaymentActivity.class, payment.intent).setup().get();
    }

    static String modeOf(Intent intent) {
        // Checks the target screen before returning the mode, so a wrong screen fails here.
        assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("mode");
    }

    @Test
    public void buyRowsAndCountersOpenThePurchaseScreenForTheirMode() {
        SettingsActivity menu = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The settings list rows in this order, and each request code equals the mode's ordinal.
        String[] rows = {"ad", "life", "long_tab", "time_stop"};
        for (int i = 0; i < 4; i++) {
            menu.ll_setting2.getChildAt(i).findViewById(R.id.btn_buy).performClick();
            ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
            assertEquals(rows[i], modeOf(started.intent));
            assertEquals(PurchaseActivity.Mode.valueOf(rows[i]).ordinal(), started.requestCode);
        }
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        // On the play screen the three counters open lives, time stops and long holds; on the
        // tutorial only the time-stop counter is checked.
        play.menu1.performClick();
        assertEquals("life", modeOf(nextStarted(play)));
        play.menu2.performClick();
        assertEquals("time_stop", modeOf(nextStarted(play)));
        play.menu3.performClick();
        assertEquals("long_tab", modeOf(nextStarted(play)));
        TutorActivity tutor = Robolectric.buildActivity(TutorActivity.class).setup().get();
        tutor.menu2.performClick();
        assertEquals("time_stop", modeOf(nextStarted(tutor)));
    }

    @Test
    public void purchaseScreenShowsTheItemAndBackCloses() {
        PurchaseActivity lives = purchase("life");
        assertEquals("Lives", lives.tv_item_title.getText().toString());
        // The price line names the four items that one purchase adds.
        assertEquals("4 Lives for $0.99", lives.tv_price_discription.getText().toString());
        PurchaseActivity ads = purchase("ad");
        assertEquals("Remove Ads", ads.tv_item_title.getText().toString());
        ads.ibtn_back.performClick();
        assertTrue(ads.isFinishing());
    }

    @Test
    public void unpaidCheckoutAddsNothing() {
        int lives = App.settings.lives;
        // No paid answer is queued, so the purchase fails: the result is canceled, a toast shows,
        // and the stock and ad flag are untouched.
        PaymentActivity payment = checkout("life");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
        assertTrue(payment.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase not completed"));
        assertEquals(lives, App.settings.lives);
        assertTrue(App.settings.ad);
    }

    @Test
    public void paidCheckoutAddsItemsThatThePlayScreenShows() {
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        int lives = App.settings.lives, stops = App.settings.timer, holds = App.settings.long_tab;
        // Each paid answer covers one checkout. The fifth checkout has none, so lives rise by 4,
        // not 8.
        BillingStore.answerPaidOnce();
        assertEquals(Activity.RESULT_OK, shadowOf(checkout("life")).getResultCode());
        BillingStore.answerPaidOnce();
        checkout("time_stop");
        BillingStore.answerPaidOnce();
        checkout("long_tab");
        BillingStore.answerPaidOnce();
        checkout("ad");
        checkout("life");

        // Reloading from preferences shows the additions were committed, not only held in memory.
        App.getSettings();
        assertEquals(lives + 4, App.settings.lives);
        assertEquals(stops + 4, App.settings.timer);
        assertEquals(holds + 4, App.settings.long_tab);
        assertFalse(App.settings.ad);
        play.menu1.performClick();
        // A RESULT_OK from the purchase screen makes the play screen show the new stock.
        shadowOf(play).receiveResult(nextStarted(play), Activity.RESULT_OK, null);
        assertEquals("" + (lives + 4), play.menu1.getText().toString());
        assertEquals("" + (holds + 4), play.menu3.getText().toString());
    }
}
