/*
 * Lets the user pick photos from the device's MediaStore images in a full-screen grid and returns
 * their paths to the caller through setResult, as one "single_path" string or an "all_path" array.
 * onCreate reads the limit, message and fixed-max flag from the intent extras, sets up the grid
 * for single or multiple pick by the intent action and starts LoadImagesTask. That task fills
 * allItems and folders, hands them to the shared MultiPhotoAdapter and then builds the folder
 * popup. Grid taps, the random button and the preview delete buttons all keep the same state in
 * step: selectedItems, each item's preview view in the bottom strip, the flipper page and the NEXT
 * label.
 */
package com.drariria;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.Object_Folder;
import com.bean.Object_Item;
import com.garnevan.VFEffects;
import com.multiphoto.R;
import com.quickaction.PopupFolder;
import com.quickaction.PopupFolder.ReadyListener;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MultiPhotoActivity extends Activity {

	/**
	 * Static, so a value read from one launch's extras stays for later instances. When true,
	 * random pick selects exactly maxCount items, capped at the list size; when false it selects a
	 * random count.
	 */
	public static boolean fixedMax = false;
	/**
	 * Limit used when extras exist but carry no KEY_NUMBER_PHOTO.
	 */
	public static int defaultLimit = 3;
	GridView gridView;
	Handler handler;
	MultiPhotoAdapter adapter;
	TextView noMediaView;
	Button nextButton;
	Button backButton;
	TextView messageView;
	LinearLayout previewLayout;
	Button folderButton;
	String action;
	VFEffects flipper;
	Button randomButton;
	public String message;
	/**
	 * Maximum number of selections in multi-pick. It is set to unlimitedLimit when the activity
	 * starts without extras.
	 */
	int maxCount = 3;
	/**
	 * Works both as the cap and as a marker: when maxCount equals 20, the message and the NEXT
	 * label show no count, even if a caller passed 20 on purpose.
	 */
	final int unlimitedLimit = 20;
	/**
	 * Stays null until LoadImagesTask finishes, so showMenu does nothing before then.
	 */
	PopupFolder folderPopup = null;

	/**
	 * After loading, index 0 is always the "all" entry, because onPostExecute adds it before any
	 * bucket.
	 */
	ArrayList<Object_Folder> folders = new ArrayList<Object_Folder>();
	ArrayList<Object_Item> allItems = new ArrayList<Object_Item>();
	/**
	 * Kept in the order of picking; NEXT returns the paths in this order.
	 */
	ArrayList<Object_Item> selectedItems = new ArrayList<Object_Item>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.multichoice_activity);
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// getInt falls back to defaultLimit (3) when the key is absent.
			maxCount = extras.getInt("KEY_NUMBER_PHOTO", defaultLimit);
			message = extras.getString("KEY_NUMBER_STR_PHOTO");
			fixedMax = extras.getBoolean("at.KEY_FIXMAX");
		} else {
			maxCount = unlimitedLimit;
		}

		action = getIntent().getAction();
		// An intent without an action closes at once; the return skips all view setup, so no field
		// below is touched.
		if (action == null) {
			finish();
			return;
		}

		// onPostExecute is posted to the main thread, so it runs after onCreate has found every
		// view and created the adapter.
		new LoadImagesTask().execute(0);
		flipper = new VFEffects(this, R.id.viewFlipper2);
		backButton = (Button) findViewById(R.id.btnBack);

		gridView = (GridView) findViewById(R.id.gridGallery);
		previewLayout = (LinearLayout) findViewById(R.id.llPreview);
		messageView = (TextView) findViewById(R.id.tvwMess);
		if (message != null) {
			messageView.setText(message);
		} else if (maxCount != unlimitedLimit) {
			messageView.setText(String.format(getResources().getString(
					R.string.choicephotomes), maxCount + ""));
		}
		folderButton = (Button) findViewById(R.id.category_btn);
		folderButton.setText(R.string.folder_all);
		folderButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu(v);
			}
		});

		randomButton = (Button) findViewById(R.id.btnRandom);

		handler = new Handler();
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				final Picasso p = Picasso.with(MultiPhotoActivity.this);
				// Picasso requests tagged with this activity are paused only while the grid flings
				// and resumed when it is idle or being dragged.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					p.resumeTag(MultiPhotoActivity.this);
					break;
				default:
					p.pauseTag(MultiPhotoActivity.this);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onGlobalLayout() {
						// Runs on the first layout and then removes itself. For example, a width
						// of 1080 with image_size 300 gives 3 columns, and space_size 6 gives
						// cells of (1080 - 6*2)/3 = 356 pixels.
						final int width = gridView.getWidth();
						final int height = gridView.getHeight();
						final int columns = width
								/ getResources().getDimensionPixelOffset(
										R.dimen.image_size);
						int w = (width - getResources()
								.getDimensionPixelOffset(R.dimen.space_size)
								* (columns - 1))
								/ columns;
						adapter.setItemSize(w);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							gridView.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							gridView.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					}
				});

		// The adapter exists from here on, so updateEmptyView and the layout listener can use it;
		// the grid only receives it in onPostExecute.
		if (adapter == null) {
			adapter = new MultiPhotoAdapter(getApplicationContext());
		}

		if (allItems != null)
			adapter.setItems(allItems);

		// Single pick is the default for any action. Only "at.ACTION_MULTIPLE_PICK", compared
		// case-insensitively, switches to multi-pick with ticks and the preview strip.
		gridView.setOnItemClickListener(singlePickListener);
		if (action.equalsIgnoreCase("at.ACTION_MULTIPLE_PICK")) {
			findViewById(R.id.viewFlipper2).setVisibility(View.VISIBLE);
			gridView.setOnItemClickListener(multiPickListener);
			adapter.setMultiSelect(true);
		} else if (action.equalsIgnoreCase("at.ACTION_PICK")) {
			findViewById(R.id.viewFlipper2).setVisibility(View.GONE);
			gridView.setOnItemClickListener(singlePickListener);
			adapter.setMultiSelect(false);
		}

		noMediaView = (TextView) findViewById(R.id.tvwNoMedia);
		nextButton = (Button) findViewById(R.id.btnGalleryOk);
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing selected this still returns RESULT_OK, with an empty array.
				int i = 0;
				String[] all_path = new String[selectedItems.size()];
				for (Object_Item object_Item : selectedItems) {
					all_path[i] = object_Item.getPath();
					i++;
				}

				Intent data = new Intent().putExtra("all_path", all_path);
				setResult(RESULT_OK, data);
				finish();
			}
		}); 
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelAndClose();
			}
		});
		// allItems is still empty here, so the "no media" text shows until loading ends.
		updateEmptyView();
	}

	// manage memory
	@Override
	protected void onDestroy() {
		// Detaches background drawables and empties view groups from the root down before the
		// activity is destroyed.
		releaseViews(findViewById(R.id.root));
		// fuerza la ejecucion por el garbage collector
		System.gc();
		super.onDestroy();
	}

	private void releaseViews(View v) {
		if (v.getBackground() != null) {
			v.getBackground().setCallback(null);
		}
		// AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				releaseViews(((ViewGroup) v).getChildAt(i));
			}
			((ViewGroup) v).removeAllViews();
		}
	}

	/*
	 * Show menu for category
	 */
	public void showMenu(View view) {
		// showing popup menu
		if (folderPopup != null) {
			folderPopup.show(view);
		}
	}

	/**
	 * Built only once, after LoadImagesTask has filled folders. Each folder choice runs 100 ms
	 * later; it swaps the grid's items and rebinds the random button so random picks draw only
	 * from the visible list.
	 */
	public final void initFolderPopup() {
		if (folderPopup == null) {
			folderPopup = new PopupFolder(this, folders,
					new ReadyListener() {

						@Override
						public final void onFolderSelected(final int folderIndex,
								Object_Folder bf) {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// Index 0 is the "all" entry. Any other index filters allItems
									// by bucket id and keeps their newest-first order.
									if (folderIndex != 0) {
										if (adapter == null) {
											adapter = new MultiPhotoAdapter(
													getApplicationContext());
											gridView.setAdapter(adapter);
										}
										final ArrayList<Object_Item> photoItems = new ArrayList<Object_Item>();
										String selectedBucketId = bf.getId();
										for (Object_Item item : allItems) {
											if (item.getBucketId()
													.equals(selectedBucketId)) {
												photoItems.add(item);
											}
										}
										adapter.setItems(photoItems);
										// Indices come from photoItems, which the adapter copies
										// in the same order, so index i in photoItems is also grid
										// position i.
										randomButton
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View arg0) {
														// Random pick first drops the whole current
														// selection, including items picked in other
														// folders, and their previews.
														if (selectedItems != null
																&& selectedItems
																		.size() > 0) {
															for (Object_Item item : selectedItems) {
																previewLayout
																		.removeView(item
																				.getPreview());
																item.setSelected(false);
																item.setPreview(null);
															}
															selectedItems
																	.clear();
														}
														// Example: maxCount 3 and a folder of 2 gives
														// numbers = 2. If fixedMax is false, nextInt(3)
														// yields 0 to 2, and 0 becomes 1.
														int numbers = maxCount;
														if (photoItems.size() < numbers) {
															numbers = photoItems
																	.size();
														}
														if (!fixedMax) {
															Random r = new Random();
															numbers = r
																	.nextInt(numbers + 1);
															if (numbers == 0)
																numbers = 1;
														}
														for (Integer i : randomIndices(
																numbers,
																photoItems
																		.size())) {
															// With a null view, the item's flag is set but the
															// holder lookup fails and is caught, so the grid's
															// tick only updates when the cell is drawn again.
															adapter.setItemSelected(
																	null, i,
																	true);
															Object_Item item = photoItems
																	.get(i);
															MultiPhotoActivity.this.selectedItems
																	.add(item);
															addPreview(null,
																	item);
															if (MultiPhotoActivity.this.selectedItems
																	.size() == 0) {
																if (flipper
																		.getCurrentIndex() != 0) {
																	flipper.showFirstChild();
																}
															} else {
																if (flipper
																		.getCurrentIndex() != 1) {
																	flipper.showSecondChild();
																}
															}
															updateNextButton();
														}

													}
												});
									} else {
										if (adapter == null) {
											adapter = new MultiPhotoAdapter(
													getApplicationContext());
											gridView.setAdapter(adapter);
										}
										// Uses allItems itself, not a copy; setItems copies it
										// into the adapter.
										final ArrayList<Object_Item> photoItems = allItems;
										adapter.setItems(photoItems);
										randomButton
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View arg0) {
														if (selectedItems != null
																&& selectedItems
																		.size() > 0) {
															for (Object_Item item : selectedItems) {
																previewLayout
																		.removeView(item
																				.getPreview());
																item.setSelected(false);
																item.setPreview(null);
															}
															selectedItems
																	.clear();
														}
														int numbers = maxCount;
														if (allItems.size() < numbers) {
															numbers = allItems
																	.size();
														}
														if (!fixedMax) {
															Random r = new Random();
															numbers = r
																	.nextInt(numbers + 1);
															// at least one, when there is one
															if (numbers == 0)
																numbers = Math.min(1, allItems.size());
														}
														for (Integer i : randomIndices(
																numbers,
																allItems.size())) {
															adapter.setItemSelected(
																	null, i,
																	true);
															Object_Item item = allItems
																	.get(i);
															MultiPhotoActivity.this.selectedItems
																	.add(item);
															addPreview(null,
																	item);
															if (MultiPhotoActivity.this.selectedItems
																	.size() == 0) {
																if (flipper
																		.getCurrentIndex() != 0) {
																	flipper.showFirstChild();
																}
															} else {
																if (flipper
																		.getCurrentIndex() != 1) {
																	flipper.showSecondChild();
																}
															}
															updateNextButton();
														}

													}
												});
										folderButton
												.setText(R.string.folder_all);
									}
									// For index 0 this is the "all" entry's name, built from the
									// same string resource as the line above.
									folderButton.setText(bf.getName());
									updateEmptyView();
									gridView.smoothScrollToPosition(0);
									// The popup is dismissed only after the grid and the label
									// have changed.
									folderPopup.dismiss();
								}
							}, 100L);
						}
					});
		}
	}

	/**
	 * Multi-pick tap: the adapter flips the item's flag and tick first, and the code below then
	 * accepts or rolls back the change.
	 */
	OnItemClickListener multiPickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int index = position;
			Object_Item item = adapter.toggleSelection(view, index);
			if (item != null) {
				if (item.isSelected()) {
					// Example: with a limit of 3 and 3 already chosen, a fourth tap resets that
					// cell's tick through its real view and shows the limit toast.
					if (selectedItems.size() < maxCount) {
						selectedItems.add(item);
						addPreview(view, item);
						if (flipper.getCurrentIndex() == 0) {
							flipper.showSecondChild();
						}
					} else {
						// Toast message
						adapter.setItemSelected(view, index, false);
						Toast.makeText(getBaseContext(),
								R.string.msg_amount_limit, Toast.LENGTH_LONG)
								.show();
					}
				} else {
					// Un-ticking in the grid also removes the item's preview, by using the view
					// reference stored on the item.
					previewLayout.removeView(item.getPreview());
					selectedItems.remove(item);
					item.setSelected(false);
					item.setPreview(null);
					if (selectedItems.size() == 0) {
						if (flipper.getCurrentIndex() != 0) {
							flipper.showFirstChild();
						}
					}
				}
				updateNextButton();
			}
		}
	};

	/**
	 * Single pick returns the tapped item's path at once and closes.
	 */
	OnItemClickListener singlePickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Object_Item item = adapter.getItemAt(position);
			Intent data = new Intent().putExtra("single_path", item.getPath());
			setResult(RESULT_OK, data);
			finish();
		}
	};

	// 1. Da kich di anh vao preview
	// 2. Them nut delete item
	public final void addPreview(final View mView, final Object_Item item) {
		// Each preview is stored on its item through setPreview, so grid taps and random pick can
		// later remove it. A null mView means the selection came from random pick.
		LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		final View preview = inflater.inflate(
				R.layout.multichoice_item_preview, null);
		ImageView img = (ImageView) preview.findViewById(R.id.img);
		Button btnDeleteItem = (Button) preview.findViewById(R.id.btnDelete);
		int heightBottomBarDimen = getResources().getDimensionPixelOffset(
				R.dimen.heightBottomBar);
		// The thumbnail is a square cropped to the bottom bar's height.
		Picasso.with(this)
				.load("file://" + item.getPath())
				.placeholder(R.color.grey2)
				.priority(Picasso.Priority.HIGH)
				.resize(heightBottomBarDimen, heightBottomBarDimen).centerCrop()
				.into(img);
		btnDeleteItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					previewLayout.removeView(preview);
					selectedItems.remove(item);
					item.setSelected(false);
					item.setPreview(null);
					// Hien dau tick pick
					if (mView == null) {
						// Only previews added without a grid view refresh the whole grid here, so
						// the cleared tick is redrawn.
						adapter.notifyDataSetChanged();
					}

					updateNextButton();

					if (selectedItems.size() == 0) {
						if (flipper.getCurrentIndex() != 0)
							flipper.showFirstChild();
					}
				} catch (Exception ep) {
				}

			}
		});
		// Luu preview image
		item.setPreview(preview);
		previewLayout.addView(preview);
		// Scroll to the last item (Cuộn đến mục cuối cùng)
		Handler handler = new Handler();
		// The delay lets the new child be laid out before the strip scrolls to its right end.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				HorizontalScrollView mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
				mHorizontalScrollView.fullScroll(ScrollView.FOCUS_RIGHT);
			}
		}, 100L);
	}

	/**
	 * Update NEXT button - Update so anh da chon
	 */
	public final void updateNextButton() {
		// Example: 2 of 3 chosen shows "NEXT" and "[2/3]" on two lines; the unlimited marker shows
		// only "NEXT".
		if (maxCount != unlimitedLimit) {
			// UPDATE STRING CHO NUT "NEXT" TAI DAY
			nextButton.setText("" + "NEXT" + "\n[" + selectedItems.size()
					+ "/" + maxCount + "]");
		} else {
			// UPDATE STRING CHO NUT "NEXT" TAI DAY
			nextButton.setText("" + "NEXT");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the same path as the back button. Neither sets a result, so the caller
		// receives RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelAndClose();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void cancelAndClose() {
		backButton.setVisibility(View.GONE);
		finish();
	}

	private void updateEmptyView() {
		// Relies on the adapter created in onCreate.
		if (adapter.isEmpty()) {
			noMediaView.setVisibility(View.VISIBLE);
		} else {
			noMediaView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns ngen distinct values in [0, max), in random order, by drawing again on repeats. For
	 * example, ngen 2 and max 5 with draws 3, 3, 1 gives [3, 1]. ngen must not exceed max or the
	 * loop cannot end, and max must be positive whenever ngen > 0 because nextInt rejects 0.
	 */
	public static List<Integer> randomIndices(final int ngen, final int max) {
		final List<Integer> result = new ArrayList<Integer>();
		final Random rand = new Random();
		for (int i = 0; i < ngen; i++) {
			Integer m;
			do {
				m = rand.nextInt(max);
			} while (result.contains(m));
			result.add(m);
		}
		return result;
	}

	// background class
	class LoadImagesTask extends AsyncTask<Object, String, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// get list item from mediastore
			
			String[] projection = {  
					MediaStore.Images.Media._ID,    // 0  
					MediaStore.Images.Media.DATA, // 1  
					MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,    // 2  
					MediaStore.Images.ImageColumns.BUCKET_ID // 3  
			}; 

			// Rows come in ascending _ID order; the list is reversed later so the highest ID comes
			// first.
			Cursor cursor = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, MediaStore.Images.Media._ID);
			
			// The cursor is returned unread and is consumed and closed in onPostExecute.
			return cursor;
		}

		@Override
		protected void onPostExecute(Object result) {
			Cursor cursor = (Cursor) result;
			
			// add 'all item' to folders array
			Object_Folder bfAll = new Object_Folder("all", getString(R.string.folder_all), null, -1);
			// Added before the cursor loop, so the "all" entry always sits at index 0, which the
			// popup callback relies on.
			folders.add(bfAll);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
			
					final int colImgId, colImgData, colImgFolderLabel, colImgFolderId;
					colImgId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
					colImgData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					colImgFolderLabel = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
					colImgFolderId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);

					String strImgId = cursor.getString(colImgId);
					String strImgData = cursor.getString(colImgData);
					String strImgFolderLabel = cursor.getString(colImgFolderLabel);
					String strImgFolderId = cursor.getString(colImgFolderId);

					// if folder is not exists in folders, add it
					Object_Folder bf = null;
					for (Object_Folder _bf : folders) {
						if (_bf.getId().equals(strImgFolderId)) {
							bf = _bf;
							break;
						}
					}
					// A new bucket starts with count 1 and this row's image as cover. Later rows
					// of the same bucket add one and replace the cover, so the cover ends as the
					// bucket's highest-ID image.
					if (bf == null) {
						// new folder
						bf = new Object_Folder(strImgFolderId, strImgFolderLabel, strImgData, 1);
						folders.add(bf);
					} else {
						bf.setCoverPath(strImgData);
						bf.setCount(bf.getCount() + 1);
					}

					// image item
					final Object_Item item = new Object_Item(strImgId, strImgData, strImgFolderId, strImgData);
					// add item to all list
					allItems.add(item);
					
					// The listener is replaced on every row; only the one from the last row
					// remains. It reads allItems when clicked, and it stays until a folder choice
					// rebinds the button.
					randomButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (selectedItems != null
									&& selectedItems.size() > 0) {
								for (Object_Item item : selectedItems) {
									previewLayout.removeView(item.getPreview());
									item.setSelected(false);
									item.setPreview(null);
								}
								selectedItems.clear();
							}
							int numbers = maxCount;
							if (allItems.size() < numbers) {
								numbers = allItems.size();
							}
							if (!fixedMax) {
								Random r = new Random();
								// Example: limit 3 with 10 images gives nextInt(4), which is 0 to
								// 3; 0 is raised to 1.
								numbers = r.nextInt(numbers + 1);
								if (numbers == 0)
									numbers = 1;
							}
							for (Integer i : randomIndices(numbers,
									allItems.size())) {
								adapter.setItemSelected(null, i, true);
								Object_Item item = allItems.get(i);
								MultiPhotoActivity.this.selectedItems
										.add(item);
								addPreview(null, item);
								if (MultiPhotoActivity.this.selectedItems
										.size() == 0) {
									if (flipper.getCurrentIndex() != 0) {
										flipper.showFirstChild();
									}
								} else {
									if (flipper.getCurrentIndex() != 1) {
										flipper.showSecondChild();
									}
								}
								updateNextButton();
							}

						}
					});
				}

				if (adapter == null) {
					adapter = new MultiPhotoAdapter(
							getApplicationContext());
				}
				// Reversed only after every row is added, so grid positions, random indices and
				// allItems all share the highest-ID-first order.
				Collections.reverse(allItems);
				adapter.setItems(allItems);
				// With no rows the grid gets no adapter here, and updateEmptyView below keeps the
				// "no media" text visible.
				gridView.setAdapter(adapter);
				
			}
			if (cursor != null) {
				cursor.close();
			}

			// The popup needs the finished folders list, so it is built only after the loop.
			initFolderPopup();
			updateEmptyView();
		}

	}

}
