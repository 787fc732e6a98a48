/*
 * Runs one purchase with no screen of its own. It reads the mode extra, asks the billing store,
 * and on success credits App.settings and saves it. It then sets the result and finishes, all
 * inside onCreate.
 */
package rcom.PointPi.inapp.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.vending.billing.BillingStore;

import rcom.PointPi.Activity.PurchaseActivity;
import rcom.PointPi.App.App;

/**
 * Buys the item of the "mode" extra (a PurchaseActivity.Mode name) from the store. Paid: the
 * items are added and saved, RESULT_OK. Unpaid: the player is told, RESULT_CANCELED.
 */
public class PaymentActivity extends Activity {

    static final int ITEMS_PER_PURCHASE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // valueOf throws if the extra is missing or is not an exact Mode name.
        PurchaseActivity.Mode mode = PurchaseActivity.Mode.valueOf(getIntent().getStringExtra("mode"));
        if (BillingStore.purchase(mode.name())) {
            switch (mode) {
                // Counted items gain four per paid purchase; ad is a one-off switch that turns ads
                // off.
                case life:
                    App.settings.lives += ITEMS_PER_PURCHASE;
                    break;
                case time_stop:
                    App.settings.timer += ITEMS_PER_PURCHASE;
                    break;
                case long_tab:
                    App.settings.long_tab += ITEMS_PER_PURCHASE;
                    break;
                case ad:
                    App.settings.ad = false;
                    break;
            }
            // Saved before finishing, so a screen that reloads settings sees the new stock.
            App.UpdateSettings();
            setResult(RESULT_OK);
        } else {
            Toast.makeText(this, "Purchase not completed, nothing was added.", Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
