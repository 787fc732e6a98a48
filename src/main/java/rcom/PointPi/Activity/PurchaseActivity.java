/*
 * Shows one purchasable item, chosen by the "mode" extra, which holds the name of a Mode constant.
 * The screen displays the item's picture, title, description and price. The checkout button
 * forwards the same mode name to PaymentActivity, and the back button closes the screen.
 * PlayActivity opens it for lives, time stops and long taps, and refreshes its counters when it
 * returns.
 */
package rcom.PointPi.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import rcom.PointPi.GameOfOnes.R;
import rcom.PointPi.inapp.util.PaymentActivity;

public class PurchaseActivity extends Activity implements View.OnClickListener {

	ImageButton ibtn_chekout;

	ImageButton ibtn_back;

	TextView tv_item_title;

	TextView tv_item_discription;

	TextView tv_price_discription;

	ImageView iv_purchace;
	
	Mode current_mode; 

	/**
	 * Constants travel by name as strings in the "mode" extra, so the sender's names must match
	 * these exactly.
	 */
	public enum Mode {
		life, time_stop, long_tab,ad
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase);
		initView();
		
		// Mode.valueOf throws if the extra is missing or names no constant. The mode is set here,
		// before onAttachedToWindow reads it.
		current_mode = Mode.valueOf(getIntent().getStringExtra("mode"));
		
	}

	private void initView() {
		ibtn_chekout = (ImageButton) findViewById(R.id.ibtn_chekout);
		ibtn_chekout.setOnClickListener(this);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		iv_purchace = (ImageView) findViewById(R.id.iv_purchace);
		tv_item_title = (TextView) findViewById(R.id.tv_item_title);
		tv_item_discription = (TextView) findViewById(R.id.tv_item_discription);
		tv_price_discription = (TextView) findViewById(R.id.tv_price_discription);
	}

	@Override
	public void onAttachedToWindow() {
		// The window attaches after onCreate, so current_mode is already set. The ad mode leaves
		// the layout's own content in place.
		switch (current_mode) {
		case ad:
			break;
		case life:
			iv_purchace.setImageResource(R.drawable.lifebuoy_256);
			tv_item_title.setText("Lives");
			tv_item_discription.setText("Lives lets you countinue even when you make a mistake.");
			tv_price_discription.setText("4 Lives for $0.99");
			break;
		case time_stop:
			iv_purchace.setImageResource(R.drawable.timer_256);
			tv_item_title.setText("Timestoper");
			tv_item_discription.setText("Timestops lets you stop the timer for 5 seconds at a time by clicking in the timer.");
			tv_price_discription.setText("4 Timestops for $0.99");
			break;
		case long_tab:
			iv_purchace.setImageResource(R.drawable.tap_and_hold_256);
			tv_item_title.setText("Longholds");
			tv_item_discription.setText("Longholds lets you lonhold a number to convert all occurrences of that number to 1.");
			tv_price_discription.setText("4 Longholds for $0.99");
			break;

		default:
			break;

		}

		super.onAttachedToWindow();
	}
	
	@Override
	public void onClick(View v) {

		if (v == ibtn_chekout) {
			// purchase
			goToInAppPurchase();
		} else if (v == ibtn_back) {
			this.finish();
		}

	}

	public void goToInAppPurchase() {
		Intent i = new Intent(this, PaymentActivity.class);
		i.putExtra("mode", current_mode.name());
		// The payment result comes back to onActivityResult, which only passes it on and sets no
		// result for PlayActivity.
		startActivityForResult(i, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

}
