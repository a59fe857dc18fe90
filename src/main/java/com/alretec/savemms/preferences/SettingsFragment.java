/*
 * Builds the settings list from XML and wires each entry: pro-only entries are enabled only when
 * the upgrade is active, and change listeners log to analytics. refreshPreferences reads the pro
 * status once and hands it to each setup step; it runs on creation and again on each
 * RefreshSettingsEvent the bus delivers. The fragment never opens pickers or billing itself.
 * Instead it posts ChooseDestinationEvent and PurchaseRequestEvent for the hosting activity to
 * handle. Some changes also reset the stored latest max/min backed-up values or save a
 * ModeTwoSession.
 */
package com.alretec.savemms.preferences;


import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.provider.DocumentFile;
import android.view.View;

import com.anjlab.android.iab.v3.SkuDetails;
import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.R;
import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.analytics.AnalyticsEvents;
import com.alretec.savemms.analytics.UserPropertyLogger;
import com.alretec.savemms.events.ChooseDestinationEvent;
import com.alretec.savemms.events.PurchaseRequestEvent;
import com.alretec.savemms.events.RefreshSettingsEvent;
import com.alretec.savemms.session.SessionUtils;
import com.alretec.savemms.session.SessionPreferences;
import com.alretec.savemms.session.types.ModeTwoSession;
import com.alretec.savemms.utils.RemoteConfigHelper;
import com.alretec.savemms.view.MultiChoiceDialog;
import com.alretec.util.Preferences;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class SettingsFragment extends PreferenceFragment {

	/**
	 * Handles to entries from the settings XML; each one is looked up again on every refresh.
	 */
	Preference destinationFolderPref;
	Preference proVersionPref;
	Preference automaticSavePref;
	Preference adsPref;
	Preference enhancedNamePref;
	Preference saveNewestOnlyPref;
	Preference saveReceivedOnlyPref;
	Preference privacyPref;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must come before refreshPreferences, since findPreference only finds keys already loaded
		// from the XML.
		addPreferencesFromResource(R.xml.settings);

		refreshPreferences();
	}

	

	private void refreshPreferences() {

		// Pro status is read once and passed down, so every pro-only entry is enabled or disabled
		// from the same value within one refresh.
		boolean isActivated = setupProVersionPreference();
		UserPropertyLogger.setProProperty(getActivity(), isActivated);

		setupDestinationPreference(isActivated);
		setupAutoSavePreference(isActivated);
		setupAdsPreference(isActivated);
		setupEnhancedNamePreference(isActivated);
		setupSaveReceivedOnlyPreference(isActivated);
		setupSaveNewestOnlyPreference(isActivated);
		
		// The privacy entry works whatever the pro status.
		setupPrivacyPreference();
	}



	private void setupPrivacyPreference() {

		privacyPref = findPreference("privacyPref");
		privacyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Opens the policy page in whatever app handles the view intent.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy.html"));
				startActivity(browserIntent);
				
				return true;
			}
		});
	}



	private boolean setupProVersionPreference() {
		proVersionPref = findPreference("proVersionActivatedPref");
		// Captured as final for the click listener, which keeps this value until the next refresh
		// creates a new listener.
		final boolean isActivated = isProVersionActivated();

		// Only the activated case changes title and summary; otherwise the XML texts stay.
		if (isActivated) {
			AnalyticsEvents.logInAppAlreadyPurchased(getActivity());
			proVersionPref.setTitle(getActivity().getString(
					R.string.pro_version_activated));
			proVersionPref.setSummary(getActivity().getString(
					R.string.enjoy));
		}
		proVersionPref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(
							Preference preference) {

						// When the upgrade is already active, the click is consumed and does
						// nothing.
						if (!isActivated) {
							// A remote config flag chooses between a confirmation dialog first and
							// going straight to purchase; the location string passed to
							// openPurchase tells analytics which path was taken.
							if(RemoteConfigHelper.isSettingsCtaBeforeInapp()) {
								MultiChoiceDialog dialog = new MultiChoiceDialog(getActivity());
								// Not cancelable, so the dialog closes only through its no button
								// or its purchase button.
								dialog.setCancelable(false);
								dialog.setTitle(R.string.settings_cta_dialog_title);
								dialog.setDescription(getString(R.string.settings_cta_dialog_description, getPriceLabel()));
								dialog.setNoButton(R.string.settings_cta_dialog_no, createNoClickListener(dialog));
								dialog.setCta1(R.string.settings_cta_dialog_cta, createPurchaseClickListener(dialog));
								dialog.show();							
							}else {
								openPurchase("settings");
							}
						}
						return true;
					}

					private View.OnClickListener createPurchaseClickListener(final MultiChoiceDialog dialog) {
						return new View.OnClickListener() {

							public void onClick(View v) {
								dialog.dismiss();
								openPurchase("settings_cta");	
							}
						};
					}

					private View.OnClickListener createNoClickListener(final MultiChoiceDialog dialog) {
						return new View.OnClickListener() {

							public void onClick(View v) {
								AnalyticsEvents.logPurchaseDeclined(getActivity(), "settings_cta");
								dialog.dismiss();
							}
						};
					}

					private String getPriceLabel() {
						SkuDetails details = AppPreferences.getSkuDetails(getActivity(), "54385435fjls432423.fdlkjd34412");
						// Wraps the cached price text in parentheses, e.g. "$1.99" becomes
						// "($1.99)"; with no cached details the description gets an empty string.
						return details != null ? "(" + details.priceText + ")" : "";
					}
				});

		return isProVersionActivated();
	}

	private boolean isProVersionActivated() {
		return AppPreferences.isProVersionActivated(getActivity());
	}


	private void openPurchase(String location) {
		AnalyticsEvents.logPurchaseClicked(getActivity(), location);
		UserPropertyLogger.setPurchaseTrigger(getActivity(), location);
		AnalyticsEvents.logInAppPurchaseStart(getActivity());
		// The hosting activity subscribes to PurchaseRequestEvent and starts billing.
		EventBus.getDefault().post(new PurchaseRequestEvent());	
	}

	private void setupDestinationPreference(boolean isActivated) {
		destinationFolderPref = findPreference("destinationFolderPref");

		// The summary is filled in even when the entry is disabled.
		updateDestinationSummary(destinationFolderPref);

		destinationFolderPref.setEnabled(isActivated);
		if (isActivated) {
			// Without pro the click listener is never attached, in addition to the entry being
			// disabled.
			setupDestinationClick();
		}
	}

	private void setupAutoSavePreference(boolean isActivated) {
		automaticSavePref = findPreference("automaticSavePref");

		updateAutoSaveSummary();

		automaticSavePref.setEnabled(isActivated);
		// The change listener is attached whatever the pro status; without pro the entry is simply
		// disabled.
		automaticSavePref
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						AnalyticsEvents.logAutoSave(getActivity(), newValue);
						return true;
					}
				});
	}

	private void updateAutoSaveSummary() {
		long lastSaved = AppPreferences.getLastSavedTimestamp(getActivity());
		// A stored timestamp of -1 or less means nothing has been saved yet, and the summary from
		// the XML stays.
		if (lastSaved > -1) {
			Date date = new Date(lastSaved);
			Locale current = getResources().getConfiguration().locale;
			// The summary is the base text, a space, then the latest-save text filled with the
			// date and the time, each in the medium style of the current locale.
			StringBuffer summaryText = new StringBuffer()
					.append(getActivity().getString(
							R.string.preferences_autosave_summary)).append(" ");
			summaryText
					.append(getActivity().getString(
							R.string.preferences_autosave_latest,
							DateFormat.getDateInstance(DateFormat.MEDIUM,
									current).format(date),
							DateFormat.getTimeInstance(DateFormat.MEDIUM,
									current).format(date)));

			automaticSavePref.setSummary(summaryText.toString());
		}
	}


	private void setupAdsPreference(boolean isActivated) {
		{
			adsPref = findPreference("adsPref");

			adsPref.setEnabled(isActivated);
			adsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					AnalyticsEvents.logDisableAds(getActivity(), newValue);
					return true;
				}
			});
		}
	}

	private void setupEnhancedNamePreference(boolean isActivated) {
		{
			enhancedNamePref = findPreference("enhancedNamePref");

			enhancedNamePref.setEnabled(isActivated);
			enhancedNamePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					AnalyticsEvents.logSmartFile(getActivity(), newValue);

					// Changing file naming saves a ModeTwoSession over the current MMS count and
					// resets the stored max/min range to -1 and Integer.MAX_VALUE, the same reset
					// done after a new destination is chosen.
					new SessionPreferences(getActivity())
					.saveSession(new ModeTwoSession(SaveMmsApplication.from(
							getActivity()).getMmsList().size()));

					AppPreferences.setLatestMaxBackuped(getActivity(), -1);
					AppPreferences.setLatestMinBackuped(getActivity(), Integer.MAX_VALUE);
					
					return true;
				}
			});
		}
	}

	private void setupSaveReceivedOnlyPreference(boolean isActivated) {
		{
			saveReceivedOnlyPref = findPreference("saveReceivedOnlyPref");

			saveReceivedOnlyPref.setEnabled(isActivated);
			saveReceivedOnlyPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					AnalyticsEvents.logSaveReceived(getActivity(), newValue);
					return true;
				}
			});
		}
	}


	private void setupSaveNewestOnlyPreference(boolean isActivated) {
		{
			saveNewestOnlyPref = findPreference("saveNewestOnly");

			saveNewestOnlyPref.setEnabled(isActivated);
			saveNewestOnlyPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					
					// The cast expects the entry to store a Boolean value.
					boolean enabled = (Boolean) newValue;
					// Only switching off resets the range; switching on keeps it.
					if(!enabled) {
						AppPreferences.setLatestMaxBackuped(getActivity(), -1);
						AppPreferences.setLatestMinBackuped(getActivity(), Integer.MAX_VALUE);					}
					
					AnalyticsEvents.logSaveNewest(getActivity(), newValue);
					return true;
				}
			});
		}
	}


	private void updateDestinationSummary(Preference preference) {

		// On Lollipop and above with a stored tree URI, the summary shows the tree's display name;
		// otherwise it shows the stored path, or "SaveMMS" when none is stored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				&& AppPreferences.getNewStorageApiUri(getActivity()) != null) {

			String stringUri = AppPreferences
					.getNewStorageApiUri(getActivity());
			Uri uri = Uri.parse(stringUri);
			// The stored string is parsed back into a URI and opened as a document tree to read
			// its name.
			DocumentFile df = DocumentFile.fromTreeUri(getActivity(), uri);
			String folderName = df.getName();

			preference.setSummary(folderName);
		} else {
			preference.setSummary(Preferences.getString(
					getActivity(), "destinationFolderPref", "SaveMMS"));
		}
	}

	private void setupDestinationClick() {
		destinationFolderPref
		.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(
					Preference preference) {

				AnalyticsEvents.logDestinationFolderClicked(getActivity());

				// The activity handles this by removing this fragment and opening a folder picker.
				EventBus.getDefault().post(new ChooseDestinationEvent());
				return true;
			}
		});
	}


	/**
	 * Delivered on the posting thread, and only while the activity keeps this fragment registered
	 * on the bus.
	 */
	public void onEvent(RefreshSettingsEvent event) {

		// Re-runs every setup step, so titles, summaries, enabled states and listeners follow the
		// current pro status.
		refreshPreferences();

		SessionPreferences session = new SessionPreferences(getActivity());
		// A stored mode-four session is replaced with a ModeTwoSession sized to the current MMS
		// list; any other session is left as it is.
		if(SessionUtils.isModeFour(session.loadSession())) {
			session.saveSession(new ModeTwoSession(SaveMmsApplication.from(
					getActivity()).getMmsList().size()));
		}
	}

}
