/*
 * Shows the image files of one folder as a grid of thumbnails, newest first, and lets the user
 * open one or delete several. The folder comes from the launching intent or a default, then from a
 * stored preference. Each resume runs LoadFilesTask, which empties fileNames, refills it off the
 * UI thread, sorts it and binds ImageAdapter. A toggle or a long press sets selectionMode, the
 * grid checkboxes fill selectedFiles, and the delete button confirms and then deletes those files.
 * These share fileNames, selectedFiles, selectionMode and adapter, and each change to them is
 * followed by notifyDataSetChanged so the grid redraws.
 */
package com.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toast;

import com.ads.MCControl;
import com.atc.libapp.R;
import com.data.ComonApp;
import com.dialog.Dialog_Confirm;
import com.dialog.Dialog_Loading;
import com.garnevan.FileManager;
import com.garnevan.ImageConfig;
import com.garnevan.SPref;
import com.garnevan.SettingManager;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class GalleryActivity extends Activity implements Animation.AnimationListener {
    /**
     * Size Picasso decodes each thumbnail to, set in onCreate.
     */
    int thumbWidth, thumbHeight;
    /**
     * Bare file names without the folder; the adapter, the sort, the viewer intent and deletion
     * all read this list.
     */
    ArrayList<String> fileNames = new ArrayList<String>();
    ImageAdapter adapter;
    Button deleteButton;
    ImageView emptyImage;
    public Dialog_Loading loadingDialog;
    LoadFilesTask loadTask;
    String photoPath;
    /**
     * When true the grid shows checkboxes and the delete button is visible; selectedFiles holds
     * the ticked names.
     */
    boolean selectionMode = false;
    List<String> selectedFiles = new ArrayList<String>();
    ToggleButton removeToggle;

    private GridView gridView;

    /**
     * Its listener is this activity, so the delete button is unclickable while it plays and is set
     * GONE when it ends.
     */
    Animation hideAnimation;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	MCControl.initStickee(this);
	SettingManager.init(this);
	SettingManager.load();
	setContentView(R.layout.activity_savedphoto);
	// ------------- set background -----------
	LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root);
	Bitmap background = ImageConfig.getBitmap(this, R.drawable.bgm2);
	@SuppressWarnings("deprecation")
	BitmapDrawable backgroundDrawable = new BitmapDrawable(getResources(), background);
	// setBackground exists only from API 16, so older devices use the deprecated setter.
	if (Build.VERSION.SDK_INT < 16) {
	    rootLayout.setBackgroundDrawable(backgroundDrawable);
	} else {
	    rootLayout.setBackground(backgroundDrawable);
	}
	ImageView noPhoto = (ImageView) findViewById(R.id.imageView1);

	int w = getResources().getDimensionPixelSize(R.dimen.nophotoshow_h);
	int h = getResources().getDimensionPixelSize(R.dimen.nophotoshow_h);
	Bitmap bmp = ImageConfig.decodeSampledBitmap(getResources(), R.drawable.nophotostore, w, h);
	noPhoto.setImageBitmap(bmp);
	// ----------------------- animation -----------------------------

	hideAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale_hide);
	hideAnimation.setAnimationListener(this);
	// ----------------------- thumbnail --------------------------------
	thumbWidth = getResources().getDimensionPixelOffset(R.dimen.item_gallery_w) * 3 / 4;
	thumbHeight = getResources().getDimensionPixelOffset(R.dimen.item_gallery_h) * 3 / 4;
	Bundle extras = getIntent().getExtras();
	if (extras != null) {
	    photoPath = extras.getString("KEY_PATCH_PICTURE");
	} else {
	    photoPath = ComonApp.pictureHdPhotoDirectory;
	}
	SPref prefs = new SPref(this.getBaseContext());
	// The value from the extras or the default goes to getString with the stored key, and the
	// result replaces photoPath.
	photoPath = prefs.getString("KEY_PATH_GALLAEY", photoPath);

	Button text = (Button) findViewById(R.id.tvwPath);
	text.setText(photoPath);

	removeToggle = (ToggleButton) findViewById(R.id.tbRemove);
	deleteButton = (Button) findViewById(R.id.btn_del);
	// Turning the toggle on shows the delete button; turning it off hides it through the animation
	// and drops the selection. Either way the grid redraws so checkboxes appear or vanish.
	removeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	    @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
		    deleteButton.clearAnimation();
		    deleteButton.setVisibility(View.VISIBLE);
		} else {
		    deleteButton.startAnimation(hideAnimation);
		    selectedFiles.clear();
		}
		selectionMode = isChecked;
		if (adapter != null) {
		    adapter.notifyDataSetChanged();
		}
		// The label shows the button text with the current selection count on a second line.
		deleteButton.setText(getString(R.string.Delete) + "\n(" + selectedFiles.size() + ")");
	    }
	});
	deleteButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		// The confirmation opens only with at least one file ticked; otherwise a toast asks for a
		// selection.
		if (selectedFiles != null && selectedFiles.size() > 0) {
		    Dialog_Confirm confirmDialog = new Dialog_Confirm(GalleryActivity.this, new Dialog_Confirm.ReadyListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onLoadingStart() {
			    // For each selected name, the file is deleted from disk, removed from fileNames
			    // and its path passed to FileManager.scanMediaFile. selectedFiles is not emptied
			    // here.
			    for (String string : selectedFiles) {
				FileManager.deleteFile(photoPath + "/" + string);
				fileNames.remove(string);
				FileManager.scanMediaFile(GalleryActivity.this, photoPath + "/" + string);
			    }
			}

			@Override
			public void onYes() {
			    // removeToggle.setChecked(false) fires the toggle listener, which clears
			    // selectedFiles and sets the label to zero. The label set just before it still
			    // shows the old count.
			    if (selectionMode) {
				deleteButton.setText(getString(R.string.Delete) + "\n(" + selectedFiles.size() + ")");
				deleteButton.startAnimation(hideAnimation);
				removeToggle.setChecked(false);
				selectionMode = false;
				if (adapter != null) {
				    adapter.notifyDataSetChanged();
				}

				// After deletion the placeholder image is shown only when no names remain.
				if (fileNames != null && fileNames.size() > 0) {
				    if (emptyImage != null && emptyImage.getVisibility() != View.GONE) {
					emptyImage.setVisibility(View.GONE);
				    }
				} else if (fileNames != null && fileNames.size() == 0) {
				    if (emptyImage != null && emptyImage.getVisibility() != View.VISIBLE) {
					emptyImage.setVisibility(View.VISIBLE);
				    }
				}
			    }
			}

			@Override
			public void onRememberToggled() {
			}

			@Override
			public void onNo() {
			}

			@Override
			public void onClose() {
			}
		    });
		    confirmDialog.setIcon(R.drawable.ico_recbin);
		    confirmDialog.setMessage(R.string.confirmdelete);
		    confirmDialog.setTitle(-1);
		    confirmDialog.setCloseButtonVisible(false);
		    confirmDialog.setPositiveText(R.string.Yes);
		    confirmDialog.setNegativeText(R.string.No);
		    confirmDialog.show();
		} else {
		    Toast.makeText(GalleryActivity.this.getBaseContext(), R.string.selecttodelete, Toast.LENGTH_LONG).show();
		}
	    }
	});

	gridView = (GridView) findViewById(R.id.lvItem_ItemActivity);
	// Same view id as the placeholder loaded above, so emptyImage shows the no-photo bitmap.
	emptyImage = (ImageView) findViewById(R.id.imageView1);
	TextView pathText = (TextView) findViewById(R.id.tvwPath);
	pathText.setText("SD Card/Pictures/HD Photo");
    }

    @Override
    protected void onResume() {
	MCControl.scheduleStickee(this);
	// A fresh load on every resume picks up files added or removed while the screen was away.
	loadTask = (LoadFilesTask) new LoadFilesTask().execute(0);
	super.onResume();
    }

    @Override
    protected void onDestroy() {
	if (loadTask != null) {
	    // Passing false lets a running doInBackground finish; only the UI callback is skipped.
	    loadTask.cancel(false);
	}
	// A cancelled load skips onPostExecute, which would have dismissed the dialog.
	if (loadingDialog != null)
	    loadingDialog.dismiss();
	super.onDestroy();
    }

    @Override
    public void onPause() {
	super.onPause();
    }

    public final void showLoading() {
	// One dialog is created lazily and reused for every later load.
	if (loadingDialog == null) {
	    loadingDialog = new Dialog_Loading(this);
	}
	loadingDialog.setMessage(R.string.Loading);
	loadingDialog.show();
    }

    public void onBackClick(View v) {
	finish();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
	deleteButton.setClickable(true);
	deleteButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
	deleteButton.setClickable(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    // Back leaves selection mode first, otherwise closes the screen
	    if (selectionMode) {
		removeToggle.setChecked(false);
		selectedFiles.clear();
		selectionMode = false;
		if (adapter != null) {
		    adapter.notifyDataSetChanged();
		}
		return true;
	    }
	    finish();
	    return true;
	}
	return super.onKeyDown(keyCode, event);
    }

    /**
     * Positions map straight onto fileNames, so any change to that list needs
     * notifyDataSetChanged. getItem returns null and the id is the position.
     */
    public class ImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public ImageAdapter(Context context) {
	    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
	    return fileNames.size();
	}

	@Override
	public Object getItem(int position) {
	    return null;
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
	    ViewHolder holder;
	    // Recycled rows keep their ViewHolder in the tag, which avoids repeating the view lookups.
	    if (view == null) {
		view = inflater.inflate(R.layout.item_savedphoto, null);
		holder = new ViewHolder();
		holder.thumbView = (ImageView) view.findViewById(R.id.imageView1);
		holder.checkBox = (CheckBox) view.findViewById(R.id.ckb);

		view.setTag(holder);
	    } else {
		holder = (ViewHolder) view.getTag();
	    }
	    String fileName = "";
	    // If the list shrank under a pending redraw, the name stays empty and the folder path
	    // itself is loaded.
	    try {
		fileName = fileNames.get(i);
	    } catch (IndexOutOfBoundsException e) {
		e.printStackTrace();
	    }

	    final String imagePath = photoPath + fileName;
	    // Picasso decodes the file URI at thumbnail size with centerCrop and shows a grey
	    // placeholder until it is ready.
	    Picasso.with(GalleryActivity.this.getBaseContext()).load("file://" + imagePath)
		    .placeholder(R.color.grey2)
		    .resize(thumbWidth, thumbHeight)
		    .centerCrop().into(holder.thumbView);
	    final String checkedName = fileName;
	    // The listener is replaced on every bind, before setChecked below. A recycled checkbox
	    // therefore never updates the selection for the file it showed before. The contains checks
	    // keep names from being added twice.
	    holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    if (isChecked) {
			if (!selectedFiles.contains(checkedName)) {
			    selectedFiles.add(checkedName);
			}
		    } else {
			if (selectedFiles.contains(checkedName)) {
			    selectedFiles.remove(checkedName);
			}
		    }
		    deleteButton.setText(getString(R.string.Delete) + "\n(" + selectedFiles.size() + ")");
		}
	    });
	    holder.thumbView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    // The viewer gets the whole name list, the folder and the tapped position.
		    Intent intent = new Intent(GalleryActivity.this, GalleryActivity2.class);
		    intent.putStringArrayListExtra("listItem", fileNames);
		    intent.putExtra("KEY_PATCH_PICTURE", photoPath);
		    intent.putExtra("index", i);
		    startActivity(intent);
		}
	    });
	    holder.thumbView.setOnLongClickListener(new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
		    // A long press flips selection mode. Setting the toggle also runs its listener, which
		    // in the off case clears selectedFiles.
		    if (!selectionMode) {
			removeToggle.setChecked(true);
			deleteButton.clearAnimation();
			deleteButton.setVisibility(View.VISIBLE);
			selectionMode = true;
		    } else {
			removeToggle.setChecked(false);
			selectionMode = false;
			deleteButton.setVisibility(View.GONE);
		    }
		    // The pressed photo is ticked only when the press starts selection.
		    if (selectionMode && !selectedFiles.contains(checkedName)) {
			selectedFiles.add(checkedName);
		    }
		    if (adapter != null)
			adapter.notifyDataSetChanged();
		    deleteButton.setText(getString(R.string.Delete) + "\n(" + selectedFiles.size() + ")");
		    // The press is used up here, so lifting the finger does not open the viewer too.
		    return true;
		}
	    });
	    // Checkbox state is rebuilt from selectedFiles on each bind, so scrolling does not lose
	    // ticks.
	    if (selectionMode) {
		holder.checkBox.setVisibility(View.VISIBLE);
		holder.checkBox.setChecked(selectedFiles.contains(fileName));
	    } else {
		holder.checkBox.setVisibility(View.GONE);
	    }

	    return view;
	}

	class ViewHolder {
	    ImageView thumbView;
	    CheckBox checkBox;
	}

	final List<String> syncItems = Collections.synchronizedList(new LinkedList<String>());
    }

    /**
     * onPreExecute runs on the UI thread and empties fileNames, doInBackground lists the folder,
     * and onPostExecute sorts, binds the grid and closes the loading dialog.
     */
    class LoadFilesTask extends AsyncTask<Object, Object, Object> {
	@Override
	protected Object doInBackground(Object... params) {
	    return loadFileNames();
	}

	@Override
	protected void onProgressUpdate(Object... progress) {
	}

	@Override
	protected void onPostExecute(Object result) {
	    if (gridView == null) {
		gridView = (GridView) findViewById(R.id.lvItem_ItemActivity);
	    }
	    // A null list from a failed listing takes the empty branch, just like an empty folder.
	    if (fileNames != null && fileNames.size() > 0) {
		// The sort runs on the UI thread and reads two file timestamps per comparison.
		Collections.sort(fileNames, new CustomComparator());
		gridView.setVisibility(View.VISIBLE);
		// The adapter is made once per grid and only refreshed on later loads.
		if (gridView.getAdapter() == null) {
		    adapter = new ImageAdapter(GalleryActivity.this);
		    gridView.setAdapter(adapter);
		} else {
		    adapter.notifyDataSetChanged();
		}
		if (emptyImage != null && emptyImage.getVisibility() != View.GONE) {
		    emptyImage.setVisibility(View.GONE);
		}

	    } else {
		if (emptyImage != null && emptyImage.getVisibility() != View.VISIBLE) {
		    emptyImage.setVisibility(View.VISIBLE);
		}
		gridView.setVisibility(View.INVISIBLE);
	    }
	    loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
	    showLoading();
	    if (fileNames == null) {
		fileNames = new ArrayList<String>();
	    } else {
		fileNames.clear();
	    }
	    // The grid is told at once, so it never shows more rows than the refilled list holds.
	    if (adapter != null)
		adapter.notifyDataSetChanged();
	}

	private Integer loadFileNames() {
	    try {
		File file = new File(photoPath);
		// Creates the folder when it is missing, so a new install lists an empty folder rather
		// than failing.
		file.mkdir();

		// listFiles returns null when the path is not a readable directory; the resulting
		// NullPointerException is caught below.
		File[] files = file.listFiles();
		int count = files.length;
		String filename = "";

		for (int i = 0; i < count; i++) {
		    filename = files[i].getName();
		    // The match is case-sensitive and can fall anywhere in the name: "a.png.bak" is kept,
		    // "A.JPG" is not.
		    if (filename.contains(".jpg") || filename.contains(".jpeg") || filename.contains(".png") || filename.contains(".bmp")) {
			fileNames.add(filename);
		    }
		}
	    } catch (NullPointerException e) {
		// folder could not be listed
		fileNames = null;
	    }
	    return null;
	}

    }

    /** Sorts file names so the most recently modified file comes first. */
    public class CustomComparator implements Comparator<Object> {
	@Override
	public int compare(Object o1, Object o2) {
	    return compareByModified((String) o1, (String) o2);
	}

	private int compareByModified(String name1, String name2) {
	    // Names are joined with "/" to the folder before lastModified is read.
	    String path1 = photoPath + "/" + name1;
	    String path2 = photoPath + "/" + name2;
	    int result = 0;
	    try {
		if (path1 != null && path2 != null && !path1.equals("") && !path2.equals("")) {

		    File file1 = new File(path1);
		    // A missing file reports 0, so it sorts after every existing file.
		    Date lastModDate1 = new Date(file1.lastModified());
		    File file2 = new File(path2);
		    Date lastModDate2 = new Date(file2.lastModified());
		    // Arguments are reversed to give descending order. Times 1000 for name1 and 2000 for
		    // name2 give a positive result, placing name1 after name2.
		    result = lastModDate2.compareTo(lastModDate1);
		}
	    } catch (Exception e) {
		result = 0;
	    }

	    return result;
	}
    }

}
