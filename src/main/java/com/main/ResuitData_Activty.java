/*
 * Shows one image whose Uri arrives as the data of an ACTION_SEND intent, and offers delete,
 * wallpaper, share, show-path, edit and back actions through click handlers wired from the layout.
 * onCreate loads settings, picks one of two banners at random, draws a preview scaled to the
 * screen height with Picasso, and fills up to three promotion slots from CommonStore through
 * bindAdSlot. The fields fileUri, effects and adApps are set in onCreate and read later by the
 * click handlers, so every handler relies on onCreate having run first.
 */
package com.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.AdsBanner;
import com.ads.MCControl;
import com.lornerex.CommonStore;
import com.lornerex.InstallFuns;
import com.lornerex.Object_AdsApps;
import com.atc.libapp.R;
import com.data.ComonApp;
import com.dialog.Dialog_Confirm;
import com.garnevan.FileManager;
import com.garnevan.PEditorFuns;
import com.garnevan.RandomFuns;
import com.garnevan.SettingManager;
import com.garnevan.VFEffects;
import com.view.ScaleImageView;
import com.view.imagezoom.ImageZoom;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

public class ResuitData_Activty extends Activity {

	/**
	 * Image Uri taken from the starting intent. It stays null when the action is not ACTION_SEND,
	 * which skips the preview and makes the path, edit and share handlers show a toast instead.
	 */
	Uri fileUri;
	ImageZoom imageZoom;
	/**
	 * Controls the ViewFlipper R.id.viewFlipper1. onDeleteClick switches it to its second child
	 * after a successful delete.
	 */
	VFEffects effects;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SettingManager.init(this);
		SettingManager.load();
		// The layout must be set before any findViewById below, which returns null until then.
		setContentView(R.layout.activity_resuilt);
		
		Intent intent = getIntent();

		// get the action of the intent
		String action = intent.getAction();

		// check if action is ACTION_SEND
		if (action != null && action.equals(Intent.ACTION_SEND)) {
			fileUri = intent.getData();
		}
		
		//display ads
        AdsBanner admobAdTop = (AdsBanner) findViewById(R.id.bannerView);
        AdsBanner mobcoreAdBottom = (AdsBanner) findViewById(R.id.bannerView2);

    
        Random r = new Random();
        // nextInt(5) yields 0..4, so mobcore_num is 1..5; for example 3 falls to the default
        // branch.
        int mobcore_num = r.nextInt((5 - 1) + 1) + 1;
        	// one time in five show the bottom banner, otherwise the top one
        	switch (mobcore_num) {
        	case 1:
				admobAdTop.setVisibility(View.GONE);
				mobcoreAdBottom.setReadyListener(new AdsBanner.ReadyListener() {
					@Override
					public void onAdReady() {
					}

					@Override
					public void onAdFailed() {
						
						// On failure either banner defers to MCControl.scheduleStickee with this
						// activity; a successful load needs no action.
						MCControl.scheduleStickee(ResuitData_Activty.this);
					}
				});
    			break;
			default:
    			mobcoreAdBottom.setVisibility(View.GONE);
    	    	
    	    	// prepare spot for display using readyListener
    	    	admobAdTop.setReadyListener(new AdsBanner.ReadyListener() {
    	    	@Override
    	    	public void onAdReady() {
    	    	}
    	    	@Override
    	    	public void onAdFailed() {
    	    		MCControl.scheduleStickee(ResuitData_Activty.this);
    	    		}
    	    	});
    			break;
    		}
   
        // The listener is attached in the switch above, before loadBanner runs here, so a failure
        // during loading reaches it.
        if (mobcore_num == 1) {
        	mobcoreAdBottom.loadBanner();
        } else {
        	admobAdTop.loadBanner();
        }

		imageZoom = (ImageZoom) findViewById(R.id.img1);
		
		effects = new VFEffects(this,R.id.viewFlipper1);
		
		if (fileUri != null) {
			try {

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);

				// read only the image bounds to keep its aspect ratio
				ContentResolver cr = getContentResolver();
				InputStream input = cr.openInputStream(fileUri);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
				// returns no bitmap, so the stream is closed and Picasso reopens the Uri itself.
				BitmapFactory.decodeStream(input, null, options);
				input.close();
				int originalHeight = options.outHeight;
				int originalWidth = options.outWidth;

				// The preview height is a third of the screen and the width keeps the source
				// ratio: a 1920 px tall screen gives 640, and a 3000 x 4000 image gives 640 / 4000
				// * 3000 = 480 px wide.
				int viewHeight = dm.heightPixels / 3;
				float newImageWidth = viewHeight / (float) originalHeight * originalWidth;

				// skipMemoryCache makes Picasso decode the file again rather than reuse a cached
				// copy. A load error shows bgimgloaderor, and the resize uses the size computed
				// above.
				Picasso.with(getBaseContext())
	            .load(fileUri)
	            .skipMemoryCache().noFade()
	            .error(R.drawable.bgimgloaderor)
	            .placeholder(R.color.bgmenu3)
	            .resize((int) newImageWidth, viewHeight)
	            .into(imageZoom);
			} catch (IOException e1) {
				// A failed open or close is only logged; the rest of the screen still loads.
				e1.printStackTrace();
			}
		}

		// fill the promotion slots when the store has apps
		if (CommonStore.instance != null) {
			adApps = CommonStore.instance
					.getFilteredAds(this);

			if (adApps != null && adApps.size() > 0) {

				// limit is the smaller of the list size and three: one app gives 1, two give 2,
				// and three or more give 3.
				int limit = 3;
				if (adApps.size() == 1)
					limit = 1;
				if (adApps.size() == 2)
					limit = 2;

				// Draws limit indices below adApps.size(); bindAdSlot uses each one as a position
				// in adApps.
				List<Integer> appIndices = RandomFuns.randomDistinctInts(limit,
						adApps.size());

				bindAdSlot(R.id.adsframes1, R.id.imgad1, R.id.name1,
						appIndices.get(0));
				// one slot per listed app, up to three
				if (limit > 1)
					bindAdSlot(R.id.adsframes2, R.id.imgad2, R.id.name2,
							appIndices.get(1));
				if (limit > 2)
					bindAdSlot(R.id.adsframes3, R.id.imgad3, R.id.name3,
							appIndices.get(2));
			}
		}
	}

	/**
	 * Promotion apps fetched in onCreate. bindAdSlot reads this list, so it must be filled before
	 * any slot is bound.
	 */
	List<Object_AdsApps> adApps;

	/**
	 * Fills one promotion slot with an icon, a name and a click that installs through InstallFuns.
	 * position indexes adApps and must be below its size. A null entry, or no CommonStore at all,
	 * falls back to the gift icon and this app's name, with a click for the HD photo editor
	 * package. A store with an empty list leaves the slot untouched.
	 */
	private void bindAdSlot(int idFrame, int idImg, int idText, final int position) {
		ImageView slotImage = null;
		TextView slotText = null;
		LinearLayout slotFrame = null;

		boolean flag = true;
		try {
			slotImage = (ImageView) findViewById(idImg);
			slotText = (TextView) findViewById(idText);
			slotFrame = (LinearLayout) findViewById(idFrame);
		} catch (NullPointerException n) {
			flag = false;
		}
		if (flag) {

			if (CommonStore.instance != null) {
				// the slots read the one list drawn in onCreate, so no app shows twice
				if (adApps != null && adApps.size() > 0) {
					final Object_AdsApps app = adApps.get(position);

					if (app != null) {
						if (slotImage != null) {
							Picasso.with(getBaseContext())
					        .load(app.getIcon())
					        .placeholder(R.drawable.progress_animation)
					        .into(slotImage);
						}

						if (slotText != null) {
							slotText.setText(app.getName1());
						}

						if (slotFrame != null) {
							slotFrame
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Passes the app's package name and package id to
											// installApp as separate arguments.
											new InstallFuns(
													ResuitData_Activty.this)
													.installApp(app.getPackageName(),
															app.getPackageId());
										}
									});
						}
					} else {// if app == null

						if (slotImage != null) {
							slotImage.setImageResource(R.drawable.ico_gift);
						}

						if (slotText != null) {
							slotText.setText(ComonApp.getAppName());
						}

						if (slotFrame != null) {
							slotFrame
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											String mPackage = ComonApp
													.getHdPhotoEditorPackage();

											// The fallback passes the editor package as both
											// arguments.
											new InstallFuns(
													ResuitData_Activty.this)
													.installApp(mPackage, mPackage);
										}
									});
						}
					}

				}
			} else {// no store data

				if (slotImage != null) {
					slotImage.setImageResource(R.drawable.ico_gift);
				}

				if (slotText != null) {
					slotText.setText(ComonApp.getAppName());
				}

				if (slotFrame != null) {
					slotFrame.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String mPackage = ComonApp
									.getHdPhotoEditorPackage();
							new InstallFuns(ResuitData_Activty.this).installApp(
									mPackage, mPackage);
						}
					});
				}
			}

		}
	}

	/** Called when the user clicks the Delete button */
	public void onDeleteClick(View view) {
		// Only Yes triggers the delete; onNo and the other callbacks do nothing.
		Dialog_Confirm dialog = new Dialog_Confirm(this,
				new Dialog_Confirm.ReadyListener() {

					@Override
					public void onYes() {
						if (fileUri != null) {
							
							// The Uri's path is used as a file path. The media scan runs for that
							// path whether or not the delete succeeded.
							boolean success = FileManager.deleteFile(fileUri.getPath());
							FileManager.scanMediaFile(ResuitData_Activty.this,
									fileUri.getPath());

							if (success) {
								// On success the flipper moves to its second child and the deleted
								// marker image becomes visible.
								effects.showSecondChild();
								ScaleImageView done = ((ScaleImageView) findViewById(R.id.img_deleted));
								done.setVisibility(View.VISIBLE);

							} else {
								Toast.makeText(getBaseContext(),
										R.string.deleror, Toast.LENGTH_LONG)
										.show();
							}
						}
					}

					@Override
					public void onNo() {
					}

					@Override
					public void onClose() {
					}

					@Override
					public void onLoadingStart() {
					}

					@Override
					public void onRememberToggled() {
					}

					@Override
					public void onCancel() {
					}
				});

		dialog.setIcon(R.drawable.ico_recbin);
		dialog.setMessage(R.string.confirmdelete);
		dialog.setTitle(-1);

		// With the close button hidden, the dialog offers only the Yes and No buttons.
		dialog.setCloseButtonVisible(false);
		dialog.setPositiveText(R.string.Yes);
		dialog.setNegativeText(R.string.No);
		dialog.show();
	}

	/** Called when the user clicks the Set As Wallpaper button */
	public void onWallpaperClick(View view) {
		try {
			// Offers the image through a chooser to apps that accept ACTION_ATTACH_DATA for
			// image/jpeg. The type is also repeated in the mimeType extra.
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setDataAndType(fileUri, "image/jpeg");
			intent.putExtra("mimeType", "image/jpeg");
			startActivity(Intent.createChooser(intent, "Set as:"));
		} catch (ActivityNotFoundException e) {
			// Shown if no activity can handle the chooser intent.
			Toast.makeText(ResuitData_Activty.this,
					"Activity Not Found Exception", Toast.LENGTH_LONG).show();
		}
	}

	/** Called when the user clicks the Show Path button */
	public void onShowPathClick(View view) {
		if (fileUri == null) {
			Toast.makeText(getBaseContext(), "Sorry! file not found.",
					Toast.LENGTH_LONG).show();
			return;
		}
		TextView text = (TextView) findViewById(R.id.textView2);

		// Toggles the path label: a hidden label is shown and a visible one is hidden. The replace
		// collapses doubled slashes, so /sdcard//Pics/a.jpg becomes /sdcard/Pics/a.jpg.
		if (text.getVisibility() != View.VISIBLE) {
			text.setText(getString(R.string.saveto) + " "
					+ fileUri.getPath().replace("//", "/"));
			text.setVisibility(View.VISIBLE);
		} else {
			if (text.getVisibility() != View.GONE) {
				text.setVisibility(View.GONE);
			}
		}

	}

	/** Called when the user clicks the Edit button */
	public void onEditorClick(View view) {
		if (fileUri == null) {
			Toast.makeText(getBaseContext(), "Sorry! file not found.",
					Toast.LENGTH_LONG).show();
			return;
		}

		// When the editor is installed it is launched directly with this app's name and the file
		// path. Otherwise launchEditorOrInstall gets the clicked view and the editor label.
		Boolean isInstalled = new InstallFuns(this).isInstalled(
				ComonApp.getHdPhotoEditorPackage());

		if (isInstalled) {
			PEditorFuns.launchPhotoEditor(this,
					ComonApp.getHdPhotoEditorPackage(), ComonApp.getAppName(),
					fileUri.getPath());
		} else {
			String label = getString(R.string.PhotoEditor);

			PEditorFuns.launchEditorOrInstall(this, view,
					fileUri.getPath(), label);
		}

	}

	/** Called when the user clicks the Back button */
	public void onBackClick(View view) {
		finish();
	}

	/** Called when the user clicks the Share button */
	public void onShareClick(View view) {
		try {
			if (fileUri != null) {
				Intent intent = new Intent(Intent.ACTION_SEND);

				// Add data to the intent, the receiving app will decide what
				// to do with it.
				intent.putExtra(Intent.EXTRA_SUBJECT,
						"Share from \"" + getString(R.string.app_name) + "\"");
				// The text is empty; receivers get the subject line and the image through
				// EXTRA_STREAM.
				intent.putExtra(Intent.EXTRA_TEXT, "");

				intent.setType("image/jpeg");
				intent.putExtra(Intent.EXTRA_STREAM, fileUri);
				startActivity(Intent.createChooser(intent,
						getString(R.string.Share)));
			} else {
				Toast.makeText(getBaseContext(), "Sorry! file not found.",
						Toast.LENGTH_LONG).show();
			}
		} catch (NullPointerException e) {
			// Any NullPointerException raised while building or starting the share only shows a
			// toast.
			Toast.makeText(getBaseContext(), "Error! Null Pointer Exception.",
					Toast.LENGTH_LONG).show();
		}
	}

}
