/*
 * Main screen of the camera app, built on IPhotoSuit by overriding its init hooks; initLayout,
 * initGestures and initDefaults each also run the inherited version. It accepts an image shared
 * from another app, cycles the sticker overlay with back and next buttons, and opens popups of
 * messages and of style images whose picks are added to the photo as a bitmap or a path. Style
 * entries whose names carry the tattoo or meme suffix open a store page instead. A quick-action
 * menu holds settings and app links, and the back key needs repeated presses before the screen
 * closes.
 */
package com.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.ads.AdsBanner;
import com.ads.AdsPopup;
import com.lornerex.CommonStore;
import com.lornerex.Object_MenuApp;
import com.atsdev.menfashioncamera.R;
import com.bean.Object_Photo;
import com.bean.Object_SMS;
import com.data.CenterEnimo;
import com.data.CenterMes;
import com.data.CenterSticker;
import com.data.CenterStyle;
import com.data.ComonApp;
import com.dialog.Dialog_AboutUs;
import com.dialog.Dialog_MessageCustome;
import com.dialog.Dialog_Setting;
import com.dialog.Dialog_UpdateApp;
import com.garnevan.SPref;
import com.quickaction.ActionItem;
import com.quickaction.QuickAction;
import com.view.ButtonIcon;
import com.view.ToggleButtonIcon;

import java.util.List;

public class MainActivity extends IPhotoSuit {

	/**
	 * Loaded in onInitComplete and shown on the exit path in onKeyDown; it is null until
	 * onInitComplete runs.
	 */
	AdsPopup adsPopup;
	public Popup_SMS smsPopup;
	public Popup_URL urlPopup;
	/**
	 * Index into stickers of the overlay last picked with back or next; starts at 0.
	 */
	int currentIndex = 0;

	@Override
	public final void onInitComplete() {
		adsPopup = new AdsPopup(this);
		adsPopup.loadInterstitial();
		((AdsBanner) findViewById(R.id.bannerView)).loadBanner();

	}

	@Override
	public final void initLayout() {
		stickers = Database.getStickers();
		super.initLayout();
	}

	@Override
	public final void initGestures() {
		// load an image shared to this app
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if (type.startsWith("image/")) {
				pictureUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			}
		} else if (Intent.ACTION_SEND.equals(action) && type == null) {
			pictureUri = intent.getData();
		}
		// When a shared image was found, the camera is hidden and the image is handed to
		// ImageFileAsync.
		if (pictureUri != null) {
			hideCamera();
			new ImageFileAsync(0).execute(0);
		}
		super.initGestures();
	}

	@Override
	public final void initDefaults() {
		// Resets the stored ComonApp.classKey value to an empty string each time this setup runs.
		new SPref(this).setString(ComonApp.classKey, "");

		// The gallery folder comes from the saved preference and defaults to
		// ComonApp.pictureHdPhotoDirectory; fileBase takes the same value.
		folderPath = new SPref(getBaseContext()).getString(
				"KEY_PATH_GALLAEY",
				ComonApp.pictureHdPhotoDirectory);
		fileBase = folderPath;
		tempFolder = ComonApp.hdPhotoDirectory;
		((ButtonIcon) findViewById(R.id.btnBack))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Steps back one sticker and wraps from the first to the last: with 5
						// stickers, index 0 becomes 4.
						if (currentIndex > 0) {
							currentIndex--;

						} else if (currentIndex == 0) {
							currentIndex = stickers.size() - 1;
						}
						overlayImage.setImageResource(stickers
								.get(currentIndex).getImage());

					}
				});
		((ButtonIcon) findViewById(R.id.btnNext))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Steps forward and wraps from the last to the first: with 5 stickers,
						// index 4 becomes 0.
						if (currentIndex < stickers.size() - 1) {
							currentIndex++;
						} else if (currentIndex == stickers.size() - 1) {
							currentIndex = 0;
						}

						overlayImage.setImageResource(stickers
								.get(currentIndex).getImage());
					}
				});

		final ToggleButtonIcon smsToggle = (ToggleButtonIcon) findViewById(com.atc.libapp.R.id.btnSMS);
		smsToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {

							// The message list is reloaded on every check, but it reaches the
							// popup only when the popup is first built.
							final List<Object_SMS> list = CenterMes
									.loadSmsList();
							if (smsPopup == null) {

								// create if needed
								smsPopup = new Popup_SMS(
										MainActivity.this,
										list,
										new Popup_SMS.ReadyListener() {
											@Override
											public final void onItemSelected(
													Object_SMS item) {
												// Picking a message opens the message dialog with
												// that item and the whole list; the bitmap it
												// returns goes to addPhotoFromBitmap, and the popup
												// closes.
												Dialog_MessageCustome dlg = new Dialog_MessageCustome(
														MainActivity.this,
														new Dialog_MessageCustome.ReadyListener() {

															@Override
															public final void onReady(
																	Bitmap bitmap) {
																addPhotoFromBitmap(bitmap);
															}
														}, item, list);
												dlg.show();
												smsPopup.dismiss();
											}
										});
								// Unchecking the toggle on dismiss lets the next tap check it
								// again and reopen the popup; unchecking starts nothing.
								smsPopup.setDismissListener(new Popup_SMS.OnDismissListener() {

									@Override
									public final void onDismissed() {
										smsToggle.setChecked(false);
									}
								});

							}
							smsPopup.showAnchoredTo(smsToggle);

						}
					}
				});

		final ToggleButtonIcon styleToggle = (ToggleButtonIcon) findViewById(com.atc.libapp.R.id.btnStyle);
		styleToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// The popup is built and filled with tabs only once, then reused.
					if (urlPopup == null) {
						// create if needed
						urlPopup = new Popup_URL(
								MainActivity.this,
								CenterStyle.getRauPhotos(),
								new Popup_URL.ReadyListener() {
									@Override
									public final void onItemSelected(
											Object_Photo item) {
										final String url = item.getName();
										// Names with the tattoo or meme suffix open a store page.
										// With no CommonStore instance, the URL itself is opened
										// and a thread calls getAppMain on a new CommonStore; with
										// one, the matching app's store link is used, or the URL
										// if no app is found. The popup stays open in these cases.
										if (url.contains(ComonApp.tattooSuffix)
												|| url.contains(ComonApp.memeSuffix)) {
											if (CommonStore.instance == null) {
												CommonStore
														.openStorePage(
																MainActivity.this,
																url);

												Thread thread = new Thread(
														new Runnable() {

															public void run() {
																synchronized (this) {

																	new CommonStore()
																			.getAppMain(MainActivity.this);
																}
															}
														});
												thread.start();
											} else {
												Object_MenuApp menuApp = null;
												if (url.contains(ComonApp.tattooSuffix)) {
													menuApp = CommonStore.instance
															.findTattooApp();
												} else if (url
														.contains(ComonApp.memeSuffix)) {
													menuApp = CommonStore.instance
															.findMemeApp();
												}
												if (menuApp != null) {
													CommonStore
															.openStorePage(
																	MainActivity.this,
																	menuApp.getStoreLink());
												} else {
													CommonStore
															.openStorePage(
																	MainActivity.this,
																	url);
												}

											}

										} else {
											// Any other item is added to the photo by its path,
											// and the popup closes.
											addPhotoFromUrl(item
													.getPath());
											urlPopup.dismiss();
										}
									}
								});
						urlPopup.setDismissListener(new Popup_URL.OnDismissListener() {

							@Override
							public final void onDismissed() {
								styleToggle.setChecked(false);
							}
						});
						// Left tabs are added in this order; among the right tabs, only the first
						// gets true. bindScrollerClick runs once all tabs exist.
						urlPopup.addLeftTab(CenterEnimo.items);
						urlPopup.addLeftTab(CenterSticker.thirdGroup);
						urlPopup.addLeftTab(CenterSticker.fourthGroup);
						urlPopup.addLeftTab(CenterSticker.firstGroup);
						urlPopup.addLeftTab(CenterSticker.secondGroup);
						urlPopup.addLeftTab(CenterSticker.fifthGroup);

						urlPopup.addRightTab(true, CenterStyle.fourthGroup);
						urlPopup.addRightTab(false, CenterStyle.firstGroup);
						urlPopup.addRightTab(false, CenterStyle.thirdGroup);
						urlPopup.addRightTab(false, CenterStyle.secondGroup);
						urlPopup.addRightTab(false, CenterStyle.fifthGroup);
						urlPopup.bindScrollerClick();

					}
					urlPopup.showAnchoredTo(styleToggle);

				}
			}
		});
		((ButtonIcon) findViewById(com.atc.libapp.R.id.btnGallery))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainActivity.this,
								GalleryActivity.class);
						startActivity(intent);
					}
				});
		((ButtonIcon) findViewById(com.atc.libapp.R.id.btnMenu))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showMenu(v);
					}
				});
		super.initDefaults();
	}

	/**
	 * Builds a new menu on every call. Items are added as Setting, Review, Update, More apps and
	 * About, and the listener switches on their ids, 2 to 6, not on list position.
	 */
	public void showMenu(View anchor) {
		QuickAction quickAction = new QuickAction(this);
		ActionItem actMoreApp = new ActionItem(3, com.atc.libapp.R.string.MoreApp,
				com.atc.libapp.R.drawable.min_moreapp);
		ActionItem actAbout = new ActionItem(4, com.atc.libapp.R.string.About,
				com.atc.libapp.R.drawable.min_home);
		ActionItem actUpdate = new ActionItem(5, R.string.Update,
				com.atc.libapp.R.drawable.min_update);
		ActionItem actReview = new ActionItem(6, com.atc.libapp.R.string.Review,
				com.atc.libapp.R.drawable.min_review);

		ActionItem actSetting = new ActionItem(2, com.atc.libapp.R.string.Setting,
				com.atc.libapp.R.drawable.min_setting);
		quickAction.addActionItem(actSetting);
		quickAction.addActionItem(actReview);
		quickAction.addActionItem(actUpdate);
		quickAction.addActionItem(actMoreApp);
		quickAction.addActionItem(actAbout);
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(int actionId) {
				switch (actionId) {
				case 2:
					Dialog_Setting settingDialog = new Dialog_Setting(
							MainActivity.this);
					settingDialog.show();
					break;

				case 3:
					Intent intent = new Intent(MainActivity.this,
							AppActivity.class);
					startActivity(intent);
					break;
				case 4:
					Dialog_AboutUs aboutDialog = new Dialog_AboutUs(
							MainActivity.this);
					aboutDialog.show();
					break;
				case 5:
					Dialog_UpdateApp updateDialog = new Dialog_UpdateApp(
							MainActivity.this);
					updateDialog.show();
					break;
				case 6:
					CommonStore.rateApp(MainActivity.this);
					break;

				default:
					break;
				}
			}
		});
		quickAction.show(anchor);
	}

	boolean exitPending = false;
	boolean exitConfirmed = false;

	/**
	 * Back must be pressed again within 1.2 seconds. Trace: the first press sets exitPending and
	 * shows a toast; a second press in time shows the interstitial or fallback and sets
	 * exitConfirmed without finishing; a third press while still pending shows it again and
	 * finishes. exitConfirmed never resets, so after that any two presses inside the window
	 * finish. Returning true consumes back, so the system's default finish never runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (exitPending) {

				adsPopup.showInterstitialOrFallback();
				if (exitConfirmed)
					finish();
				exitConfirmed = true;

			} else {

				exitPending = true;
				Toast.makeText(this, "Please click BACK again to exit",
						Toast.LENGTH_SHORT).show();
				// The Handler is created on the UI thread, so the reset runs there 1200 ms later
				// and closes the window for the next press.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						exitPending = false;
					}
				}, (long) (1.2 * 1000));
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
