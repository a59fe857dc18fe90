/*
 * Hosts the settings screen and the two flows it starts: choosing a backup folder and buying the
 * upgrade. The activity and the settings fragment talk over the default EventBus. The fragment
 * posts requests, and the activity answers by swapping the fragment out for a folder picker or by
 * starting billing, then putting a fresh fragment back. Picking a folder, with either the system
 * tree picker or the chooser fragment, stores the location, resets the stored latest max/min
 * backed-up values and saves a ModeTwoSession sized to the current MMS list. Billing is set up in
 * onCreate and released in onDestroy.
 */
package com.alretec.savemms.preferences;


import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.dirchooser.library.chooser.event.ChooserCancelledEvent;
import com.dirchooser.library.chooser.event.DirectorySelectedEvent;
import com.dirchooser.library.chooser.util.EventBusUtils;
import com.dirchooser.library.chooser.ui.DirectoryChooserFragment;
import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.analytics.AnalyticsEvents;
import com.alretec.savemms.events.ChooseDestinationEvent;
import com.alretec.savemms.events.IgnoredEvent;
import com.alretec.savemms.events.PurchaseRequestEvent;
import com.alretec.savemms.events.ShowPromptEvent;
import com.alretec.savemms.inapp.InAppBilling;
import com.alretec.savemms.presenter.PromptPresenter;
import com.alretec.savemms.session.SessionPreferences;
import com.alretec.savemms.session.types.ModeTwoSession;
import com.alretec.util.Preferences;

import de.greenrobot.event.EventBus;

import java.io.File;

public class MyPreferenceActivity extends AppCompatActivity {


	/**
	 * Current settings fragment, or null while a picker fills the screen; a fragment is registered
	 * on the bus only while this field holds it.
	 */
	Fragment settingsFragment;
	static final int OPEN_DOCUMENT_TREE_REQUEST = 300;
	/**
	 * Start folder for the pre-Lollipop chooser; it is loaded from the stored preference and
	 * replaced on each selection.
	 */
	File destinationFolder;

	InAppBilling inAppHelper;
	PromptPresenter proVersionHelper;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The same call is made with settingsFragment in showSettingsFragment, and the matching
		// unregister call runs in removeSettingsFragment; onDestroy unregisters both.
		EventBusUtils.register(EventBus.getDefault(), this);

		// Billing and the prompt presenter exist before the settings fragment is shown, so events
		// from the fragment find inAppHelper ready.
		initFields();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		AnalyticsEvents.logViewSettings(this);

		showSettingsFragment();

	}

	private void initFields() {
		inAppHelper = new InAppBilling(this);
		proVersionHelper = new PromptPresenter(this, inAppHelper);
		inAppHelper.setup();

		// The default is a folder under external storage; a path stored under the same key by the
		// DirectorySelectedEvent handler takes precedence.
		File defaultDestinationFolder = new File(Environment
				.getExternalStorageDirectory(), "SaveMMS");
		String destinationFolderPath = Preferences.getString(this,
				"destinationFolderPref",
				defaultDestinationFolder.getAbsolutePath());
		destinationFolder = new File(destinationFolderPath);
	}

	private void showSettingsFragment() {
		// Removing first keeps at most one settings fragment attached and registered on the bus,
		// and the new fragment re-reads every preference.
		removeSettingsFragment();
		settingsFragment = new SettingsFragment();
		getFragmentManager().beginTransaction()
				.add(android.R.id.content, settingsFragment).commit();

		EventBusUtils.register(EventBus.getDefault(), settingsFragment);
	}

	private void removeSettingsFragment() {

		if (settingsFragment != null) {
			getFragmentManager().beginTransaction().remove(settingsFragment)
					.commit();
			EventBusUtils.unregister(EventBus.getDefault(), settingsFragment);
			settingsFragment = null;
		}
	}

	// Nothing to do for this event here.
	public void onEventMainThread(IgnoredEvent event) {
	}

	public void onEvent(ChooseDestinationEvent event) {

		// The settings list is taken off so the picker owns the content area; it comes back on a
		// result, a selection or a cancel.
		removeSettingsFragment();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Intent intent = new Intent(
					Intent.ACTION_OPEN_DOCUMENT_TREE);

			// The answer arrives in onActivityResult under OPEN_DOCUMENT_TREE_REQUEST.
			startActivityForResult(intent, OPEN_DOCUMENT_TREE_REQUEST);

		} else {

			// The chooser opens in this folder, so it is created if missing; the chooser answers
			// with a DirectorySelectedEvent or a ChooserCancelledEvent.
			if (!destinationFolder.exists()) {
				destinationFolder.mkdirs();
			}
			DirectoryChooserFragment fragment = DirectoryChooserFragment
					.newInstance(destinationFolder);

			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "RDC")
					.commit();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int result, Intent data) {

		Log.d("TAG", "result : " + result);
		if (data != null) {
			Log.d("TAG", "onActivityResult Data : " + data.toString());
		}

		if (isResultOk(requestCode, result)) {

			// Max -1 and min Integer.MAX_VALUE form an empty range: any non-negative index lies
			// above the max and below the min.
			AppPreferences.setLatestMaxBackuped(MyPreferenceActivity.this, -1);
			AppPreferences.setLatestMinBackuped(MyPreferenceActivity.this, Integer.MAX_VALUE);

			// With no data nothing is stored, and the method returns before billing sees the
			// result.
			if (data == null) {
				return;
			}

			handleDocumentResult(data);
		} else if (isResultCancelled(requestCode, result)) {

			showSettingsFragment();
		}
		// Every result, including picker results already handled above, is offered to billing;
		// only a result that billing does not claim goes to the superclass.
		if (!inAppHelper.handleActivityResult(requestCode, result, data)) {
			super.onActivityResult(requestCode, result, data);
		}
	}

	private boolean isResultOk(int requestCode, int result) {
		return requestCode == OPEN_DOCUMENT_TREE_REQUEST && result == Activity.RESULT_OK;
	}

	private boolean isResultCancelled(int requestCode, int result) {
		return requestCode == OPEN_DOCUMENT_TREE_REQUEST
				&& result == Activity.RESULT_CANCELED;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void handleDocumentResult(Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			// Taking the persistable grant keeps read and write access to the tree after the app
			// restarts, which the stored URI depends on.
			takePersistablePermission(data, uri);
			AppPreferences.setNewStorageApiUri(this, uri);
		}

		new SessionPreferences(this)
				.saveSession(new ModeTwoSession(SaveMmsApplication.from(
						MyPreferenceActivity.this).getMmsList().size()));

		showSettingsFragment();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void takePersistablePermission(Intent data, Uri uri) {

		getContentResolver().takePersistableUriPermission(
				uri,
				Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	}

	public void onEvent(DirectorySelectedEvent event) {

		// Saved under the key that initFields reads, so the chooser opens here next time; the
		// field is updated as well for the running activity.
		Preferences.putString(this, "destinationFolderPref", event.getDirectory()
				.getAbsolutePath());
		destinationFolder = event.getDirectory();

		AppPreferences.setLatestMaxBackuped(MyPreferenceActivity.this, -1);
		AppPreferences.setLatestMinBackuped(MyPreferenceActivity.this, Integer.MAX_VALUE);

		showSettingsFragment();

		new SessionPreferences(this)
				.saveSession(new ModeTwoSession(SaveMmsApplication.from(
						MyPreferenceActivity.this).getMmsList().size()));
	}

	public void onEvent(PurchaseRequestEvent e) {
		// Posted by the settings fragment's purchase flow; this starts billing for the product id
		// and then saves a ModeTwoSession, as the folder flows do.
		inAppHelper
				.purchase(
						this,
						"54385435fjls432423.fdlkjd34412");

		new SessionPreferences(this)
				.saveSession(new ModeTwoSession(SaveMmsApplication.from(
						MyPreferenceActivity.this).getMmsList().size()));
	}

	public void onEvent(ChooserCancelledEvent event) {
		showSettingsFragment();
	}

	@Override
	public void onBackPressed() {
		// Goes to the declared parent activity instead of only finishing this one.
		NavUtils.navigateUpFromSameTask(this);
	}

	@Override
	protected void onDestroy() {
		inAppHelper.release();
		EventBusUtils.unregister(EventBus.getDefault(), settingsFragment);
		EventBusUtils.unregister(EventBus.getDefault(), this);

		super.onDestroy();
	}

	/**
	 * Runs on the main thread because it shows a dialog.
	 */
	public void onEventMainThread(ShowPromptEvent event) {
		proVersionHelper.showRetryDialog(this);
	}

}
