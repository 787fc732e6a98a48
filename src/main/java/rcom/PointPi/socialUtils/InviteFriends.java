/*
 * Shows an invitation dialog and sends a fixed invitation text by SMS, email or a SocialAuth
 * provider. Invite stores the activity and builds a dialog of tagged buttons, and clickListener
 * maps a button's tag to one share method and then closes the dialog. The share methods and both
 * listeners read the activity field, so Invite must run before any of them. Provider shares go
 * through one SocialAuthAdapter: ResponseListener posts a status once sign-in completes, and
 * MessageListener shows the posting result as a toast.
 */
package rcom.PointPi.socialUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class InviteFriends {

	/**
	 * Dispatches on the tag string set on each button. A tag that matches no branch runs no share
	 * but still closes the dialog, and the dismiss relies on Invite having created alert.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View veiw) {
			String tag = (String) veiw.getTag();
			if (tag.equals("sms")) {
				shareViaSMS();
			} else if (tag.equals("email")) {
				shareViaEmail();
			} else if (tag.equals("fb")) {
				shareViaFB();
			} else if (tag.equals("tw")) {
				shareViaTW();
			} else if (tag.equals("gp")) {
				shareViaGP();
			}
			alert.dismiss();
		}
	};

	/**
	 * Built with a ResponseListener, so every authorize call below ends in that listener, which
	 * reads this object's activity field when sign-in finishes.
	 */
	SocialAuthAdapter adapter = new SocialAuthAdapter(new ResponseListener());
	Activity activity;
	AlertDialog.Builder builder;
	AlertDialog alert;

	public void Invite(Activity act) {

		activity = act;

		// Only the SMS and email buttons are added, so clicks from this dialog reach shareViaSMS
		// or shareViaEmail.
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);

		Button sms = new Button(activity);
		sms.setOnClickListener(clickListener);

		// set text
		sms.setText("SMS");
		sms.setTag("sms");
		list.addView(sms);

		Button email = new Button(activity);
		email.setOnClickListener(clickListener);

		email.setText("EMAIL");
		email.setTag("email");
		list.addView(email);

		builder = new AlertDialog.Builder(activity);
		builder.setTitle("Invite friends by");
		builder.setMessage("To invite friends please select from the following options.");

		builder.setView(list);
		builder.setCancelable(true);

		alert = builder.create();

		alert.show();
	}

	public void shareViaSMS() {
		try {
			// ACTION_VIEW with the MMS/SMS directory type opens a messaging app with sms_body
			// prefilled. When no app handles it, startActivity throws ActivityNotFoundException,
			// which becomes a toast instead of a crash.
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent
					.putExtra("sms_body",
							"default content of invitation for FunOne game with game download link...");
			sendIntent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(sendIntent);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "sorry! SMS not available on this device.",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void shareViaEmail() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "recipient@example.com" });
		i.putExtra(Intent.EXTRA_SUBJECT, "Invitation for FunOne Game...");
		i.putExtra(Intent.EXTRA_TEXT,
				"body of email of invitaion for FunOne game with game download link...");

		try {
			// The chooser lets the user pick among the apps that accept the message/rfc822 type.
			// If none is installed the catch shows a toast.
			activity.startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(activity, "There are no email clients installed.",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void shareViaFB() {
		adapter.authorize(activity, Provider.FACEBOOK);
	}

	public void shareViaTW() {
		// The callback URL is registered before authorize so the Twitter sign-in has somewhere to
		// return; the other providers get no such call here.
		adapter.addCallBack(Provider.TWITTER,
				"http://socialauth.in/socialauthdemo/socialAuthSuccessAction.do");
		adapter.authorize(activity, Provider.TWITTER);
	}

	public void shareViaGP() {
		adapter.authorize(activity, Provider.GOOGLEPLUS);
	}

	@SuppressWarnings("serial")
	private final class MessageListener implements SocialAuthListener<Integer> {
		public void onExecute(String providerName, Integer t) {
			Integer status = t;
			// HTTP 200, 201 and 204 count as a successful post; any other status is reported as
			// not posted.
			if (status.intValue() == 200 || status.intValue() == 201
					|| status.intValue() == 204) {
				Toast.makeText(activity, "Message posted on " + providerName,
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, "Message not posted on " + providerName,
						Toast.LENGTH_LONG).show();
			}
		}

		public void onError(SocialAuthError e) {
			Toast.makeText(activity, "Message not posted", Toast.LENGTH_LONG).show();
		}

	}

	@SuppressWarnings("serial")
	private final class ResponseListener implements DialogListener {

		public void onComplete(Bundle values) {

			Log.d("Share-Bar", "Authentication Successful");

			// Get name of provider after authentication
			final String providerName = values
					.getString("provider");
			Log.d("Share-Bar", "Provider Name = " + providerName);
			Toast.makeText(activity, providerName + " connected",
					Toast.LENGTH_SHORT).show();

			// Posts the fixed text through the provider that just connected, and a new
			// MessageListener receives the status code.
			adapter.updateStatus("msg", new MessageListener(), false);
		}

		public void onError(SocialAuthError error) {
			error.printStackTrace();
			Log.d("Share-Bar", error.getMessage());

		}

		public void onCancel() {
			Log.d("Share-Bar", "Authentication Cancelled");
		}

		public void onBack() {
			Log.d("Share-Bar", "Dialog Closed by pressing Back Key");

		}
	}

}
