/*
 * Shares the player's score or the app itself on Facebook or Twitter, or saves the score image to
 * the gallery. Share and ShareWithCallback store the activity and score and show a dialog of
 * tagged buttons; clickListener maps the tag to a share method and closes the dialog. Provider
 * shares go through one SocialAuthAdapter: after sign-in ResponseListener posts a status on
 * Twitter or a story on other providers, and MessageListener reports the result. A null score
 * selects the app-promotion wording and any other score the score wording, and outcomes go to
 * socialShareEventListenar.
 */
package rcom.PointPi.socialUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

import rcom.PointPi.Activity.SocialShareEventListenar;
import rcom.PointPi.App.App;
import rcom.PointPi.GameOfOnes.R;

public class SocialShare {

	/**
	 * The galary tag must match the tag set on the gallery button in Share. A tag matching no
	 * branch runs nothing but still closes the dialog.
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
			} else if (tag.equals("galary")) {
				saveToGallary();
			}
			alert.dismiss();
		}
	};

	/**
	 * One adapter serves every share call. Its ResponseListener reads activity, score and
	 * socialShareEventListenar as they stand when sign-in finishes, not as they were when
	 * authorize was called.
	 */
	SocialAuthAdapter adapter = new SocialAuthAdapter(new ResponseListener());
	Activity activity;
	/**
	 * The default is empty rather than null, so a flow that never sets it uses the score wording
	 * with an empty score.
	 */
	String score = "";
	AlertDialog.Builder Dialog;
	AlertDialog alert;
	/**
	 * Only ShareWithCallback sets a listener of its own. Flows started through Share or
	 * shareViaFB(Activity, String) keep this one, which ignores the outcome.
	 */
	SocialShareEventListenar socialShareEventListenar = new SocialShareEventListenar() {
		public void onShareSucess() {
		}

		public void onShareFaild(int no_of_retry) {
		}
	};

	public void shareViaSMS() {
		// Relies on activity having been set by one of the dialog methods; a device with no SMS
		// app gets a toast.
		try {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body", "default content");
			sendIntent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(sendIntent);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "sorry! SMS not available on this device.",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void ShareWithCallback(Activity act, SocialShareEventListenar ssel,
			String s) {
		activity = act;
		score = s;
		socialShareEventListenar = ssel;
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setPadding(20, 10, 20, 10);

		Button facebook = new Button(activity);
		facebook.setOnClickListener(clickListener);
		facebook.setText("Facebook");

		facebook.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.white_facebook_48, 0, 0, 0);
		facebook.setTextColor(Color.WHITE);
		facebook.setCompoundDrawablePadding(25);
		facebook.setGravity(Gravity.LEFT | Gravity.CENTER);

		facebook.setBackgroundResource(R.drawable.rounded_box_dark_blue);

		facebook.setTag("fb");
		list.addView(facebook);

		// Copies the default layout params that addView just gave the button, so this step must
		// come after addView. Margins are 24 on three sides with no bottom margin, leaving the
		// Twitter button's top margin of 24 as the gap.
		LinearLayout.LayoutParams fParam = new LinearLayout.LayoutParams(
				facebook.getLayoutParams());
		fParam.setMargins(24, 24, 24, 0);
		facebook.setLayoutParams(fParam);

		Button twitter = new Button(activity);
		twitter.setOnClickListener(clickListener);
		twitter.setText("Twitter");

		twitter.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.white_twitter_48, 0, 0, 0);
		twitter.setTextColor(Color.WHITE);
		twitter.setCompoundDrawablePadding(25);
		twitter.setGravity(Gravity.LEFT | Gravity.CENTER);

		twitter.setBackgroundResource(R.drawable.rounded_box_dark_blue);

		twitter.setTag("tw");

		list.addView(twitter);

		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				twitter.getLayoutParams());

		lParams.setMargins(24, 24, 24, 24);

		twitter.setLayoutParams(lParams);

		Dialog = new AlertDialog.Builder(activity);
		// Only a null score gives the app-sharing title; the empty default or any other value
		// gives the score title.
		if (score == null) {
			Dialog.setTitle("Share App using following options");
		} else
			Dialog.setTitle("Share your score using following options");
		Dialog.setView(list);
		Dialog.setCancelable(true);

		alert = Dialog.create();
		// Cancelling the dialog reports a failure with retry count 0 to the caller's listener.
		// Choosing a button calls dismiss, which does not fire this cancel listener.
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				socialShareEventListenar.onShareFaild(0);
			}
		});

		alert.show();

	}

	/**
	 * Keeps whatever listener was set earlier and adds a gallery button; the title always mentions
	 * the score, even when it is null.
	 */
	public void Share(Activity act, String s) {
		activity = act;
		score = s;
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);

		Button facebook = new Button(activity);
		facebook.setOnClickListener(clickListener);
		facebook.setText("Facebook");

		facebook.setTag("fb");
		list.addView(facebook);

		Button twitter = new Button(activity);
		twitter.setOnClickListener(clickListener);
		twitter.setText("Twitter");

		twitter.setTag("tw");
		list.addView(twitter);

		Button bt = new Button(activity);
		bt.setOnClickListener(clickListener);
		bt.setText("Save to gallery");
		bt.setTag("galary");
		list.addView(bt);

		Dialog = new AlertDialog.Builder(activity);
		Dialog.setTitle("Share your score using following options");
		Dialog.setView(list);
		Dialog.setCancelable(true);

		alert = Dialog.create();

		alert.show();

	}

	public void shareViaEmail() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "recipient@example.com" });
		i.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
		i.putExtra(Intent.EXTRA_TEXT, "body of email");

		try {
			activity.startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(activity, "There are no email clients installed.",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void shareViaFB() {
		adapter.authorize(activity, Provider.FACEBOOK);
	}

	/**
	 * Sets activity and score and goes straight to Facebook sign-in without showing a dialog.
	 */
	public void shareViaFB(Activity act, String s) {
		activity = act;
		score = s;
		adapter.authorize(activity, Provider.FACEBOOK);
	}

	public void shareViaTW() {
		adapter.addCallBack(Provider.TWITTER,
				"http://socialauth.in/socialauthdemo/socialAuthSuccessAction.do");
		adapter.authorize(activity, Provider.TWITTER);
	}

	public void shareViaGP() {
		adapter.authorize(activity, Provider.GOOGLEPLUS);
	}

	/**
	 * Saves the score snapshot (App.current_score_Bitmap) where the gallery lists it.
	 */
	public void saveToGallary() {
		ContentValues values = new ContentValues();
		// The current time in milliseconds in the display name keeps the names of repeated saves
		// distinct.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "FunOne_" + System.currentTimeMillis() + ".png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		try {
			Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			// Writes to the row just inserted. PNG is lossless, so the quality value of 100 has no
			// effect, and only IOException is caught to show the failure toast.
			OutputStream out = activity.getContentResolver().openOutputStream(uri);
			App.current_score_Bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			Toast.makeText(activity, "Score saved to gallery", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(activity, "Score not saved to gallery", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressWarnings("serial")
	private final class MessageListener implements SocialAuthListener<Integer> {
		public void onExecute(String providerName, Integer t) {
			Integer status = t;
			// On 200, 201 or 204 the event is tracked as Score Shared on plus the provider name,
			// flushed at once, and onShareSucess is called; any other status calls onShareFaild
			// with 0.
			if (status.intValue() == 200 || status.intValue() == 201
					|| status.intValue() == 204) {
				Toast.makeText(activity, "Message posted on " + providerName,
						Toast.LENGTH_LONG).show();
				App.mMixpanel.track("Score Shared on " + providerName, null);
				App.mMixpanel.flush();
				socialShareEventListenar.onShareSucess();
			} else {
				Toast.makeText(activity, "Message not posted on " + providerName,
						Toast.LENGTH_LONG).show();
				socialShareEventListenar.onShareFaild(0);
			}
		}

		public void onError(SocialAuthError e) {
			Toast.makeText(activity, "Message not posted", Toast.LENGTH_LONG).show();
			socialShareEventListenar.onShareFaild(0);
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

			if (providerName
					.equalsIgnoreCase(SocialAuthAdapter.Provider.TWITTER
							.toString())) {
				if (score == null) {
					adapter.updateStatus(
							"Check out "
									+ activity.getString(R.string.app_name)
									+ ", an interesting puzzle game with numbers. https://play.google.com/store/apps/details?id="
									+ activity.getPackageName(),
							new MessageListener(), false);
				} else
					adapter.updateStatus(
							"I just scored "
									+ score
									+ " on "
									+ activity.getString(R.string.app_name)
									+ ". Can you beat my score? \n https://play.google.com/store/apps/details?id="
									+ activity.getPackageName(),
							new MessageListener(), false);
			} else {
				// updateStory declares UnsupportedEncodingException. It is only printed here, so
				// in that case neither MessageListener nor socialShareEventListenar is told
				// anything.
				try {
					if (score == null) {
						adapter.updateStory(
								"",
								activity.getString(R.string.app_name),
								"Play "
										+ activity.getString(R.string.app_name)
										+ ", an interesing puzzle game with numbers.",
								"Check out "
										+ activity
												.getString(R.string.app_name)
										+ ", an interesting puzzle game with numbers. https://play.google.com/store/apps/details?id="
										+ activity.getPackageName(),
								"",
								"https://play.google.com/store/apps/details?id="
										+ activity.getPackageName(),
								new MessageListener());

					} else
						adapter.updateStory(
								"",
								activity.getString(R.string.app_name),
								"Play "
										+ activity.getString(R.string.app_name)
										+ ", an interesing puzzle game with numbers.",
								"I just scored "
										+ score
										+ " on "
										+ activity
												.getString(R.string.app_name)
										+ ". Can you beat my score?",
								"",
								"https://play.google.com/store/apps/details?id="
										+ activity.getPackageName(),
								new MessageListener());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		public void onError(SocialAuthError error) {
			error.printStackTrace();
			Log.d("Share-Bar", error.getMessage());
			socialShareEventListenar.onShareFaild(0);

			// The toast goes through runOnUiThread so it shows on the main thread whatever thread
			// delivered the error; the failure callback above runs on the calling thread.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity.getApplicationContext(),
							"Message not posted ", Toast.LENGTH_LONG).show();
				}
			});

		}

		public void onCancel() {
			// Cancel and back both count as failed shares with retry count 0, the same value every
			// failure path passes.
			socialShareEventListenar.onShareFaild(0);
			Log.d("Share-Bar", "Authentication Cancelled");
		}

		public void onBack() {
			socialShareEventListenar.onShareFaild(0);
			Log.d("Share-Bar", "Dialog Closed by pressing Back Key");
		}
	}

}
