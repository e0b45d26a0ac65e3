/*
 * Shows a grid of photos loaded from URLs in a popup placed next to an anchor view, with rows of
 * toggle tabs on two sides that change which photos the grid shows. Tabs added through addLeftTab
 * and addRightTab work as one group: checking any tab replaces the contents of photoList with that
 * tab's photos, refreshes ImageAdapter and unchecks the other tabs. showAnchoredTo measures the
 * content, places the window above or below the anchor with an arrow and an animation, and shows
 * it; a tapped cell goes to the ReadyListener. ImageAdapter loads each photo's primary URL and
 * falls back to its alternate URL on failure. A failure counter shared by all cells eventually
 * makes later cells ask for alternate URLs directly.
 */
package com.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.atc.libapp.R;
import com.bean.Object_Photo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quickaction.PopupWindows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Gets window, windowManager, preShow, setContentView and dismiss from the PopupWindows base, and
 * listens for the window's own dismiss event so it can pass it on.
 */
public class Popup_URL extends PopupWindows implements PopupWindow.OnDismissListener   {
    private Activity activity;

    /**
     * Containers for tab rows: slot1 receives the rows from addLeftTab and slot2 the rows from
     * addRightTab.
     */
    private LinearLayout leftTabs;
    private LinearLayout rightTabs;

    private ImageView arrowUp;
    private ImageView arrowDown;
    private LayoutInflater inflater;
    private LinearLayout scroller;
    private OnDismissListener dismissListener;
    private View contentView;
    private boolean dismissSuppressed;
    /**
     * Picks the branch of the animation switch in showAnchoredTo; values 1 to 5 map to styles, and
     * any other value leaves the style unchanged.
     */
    private int animationStyleMode;
    /**
     * The same list object the caller passed in. Checking a tab clears and refills it in place, so
     * the caller's list changes too and the adapter sees the new contents.
     */
    private List<Object_Photo> photoList = new ArrayList<Object_Photo>();
    private GridView gridView;
    /**
     * Zero means not yet measured; set on the first show and kept afterwards.
     */
    private int popupWidth = 0;
    private ImageAdapter imageAdapter;
    private ReadyListener readyListener;
    /**
     * One set of display options shared by both the primary and the alternate loads of every cell.
     */
    DisplayImageOptions imageOptions;
    /**
     * Incremented once per call to the matching add method.
     */
    int leftTabCount = 0;
    int rightTabCount = 0;
    /**
     * Every tab from both sides, in the order added; checking one tab unchecks every other tab in
     * this list.
     */
    List<ToggleButton> tabButtons = new ArrayList<ToggleButton>();
    /**
     * Counts primary-URL failures across all cells and is never reset; it stops rising at 11, when
     * the next failure sets primaryUrlEnabled to false.
     */
    int loadFailCount = 0;
    /**
     * Turns false for good on the first failure seen while loadFailCount is above 10; from then on
     * getView asks for alternate URLs directly.
     */
    boolean primaryUrlEnabled = true;

    /**
     * photoList may be empty and filled later by the tabs; onResult receives the tapped photo.
     */
    public Popup_URL(Activity activity, List<Object_Photo> photoList, ReadyListener onResult) {
        super(activity);
        this.activity = activity;
        this.photoList = photoList;
        this.readyListener = onResult;

        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.popup_grid_string, null);
        leftTabs = (LinearLayout)contentView.findViewById(R.id.slot1);
        rightTabs = (LinearLayout)contentView.findViewById(R.id.slot2);
        arrowDown = (ImageView)contentView.findViewById(R.id.arrow_down);

        arrowUp = (ImageView)contentView.findViewById(R.id.arrow_up);

        scroller = (LinearLayout)contentView.findViewById(R.id.scroller);

        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //Get the target grid view from our resources
        gridView = (GridView) contentView.findViewById(R.id.lvItem);
        // With a null list no adapter is created. An empty list gets one, so the tabs fill it.
        if(photoList == null)
        {

        }
        else
        {
            imageAdapter = new ImageAdapter();
            gridView.setAdapter(imageAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // i indexes the current contents of photoList, which follow the most recently
                    // checked tab.
                    readyListener.onItemSelected(photoList.get(i));
                }
            });

        }

        setContentView(contentView);

        // 5: pick the animation from the arrow position
        animationStyleMode = 5;

        // Initialises the process-wide ImageLoader singleton before any cell asks it to display an
        // image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity).build();
        ImageLoader.getInstance().init(config);
        imageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageOnLoading(R.drawable.bgimgloading)
                .showImageForEmptyUri(R.drawable.bgimgloaderor)
                .showImageOnFail(R.drawable.bgimgloaderor)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }


    /**
     * Adds an unchecked tab to the left row. Its background comes from obj, and when it is
     * checked, obj's photos replace the grid contents.
     */
    public final void addLeftTab(final ObjBox obj)
    {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = layoutInflater.inflate(R.layout.popup_tab, null);
        ToggleButton toggleButton = (ToggleButton)rowView.findViewById(R.id.tb);
        toggleButton.setBackgroundResource(obj.getBackgroundRes());

        final ToggleButton toggleButtonF = toggleButton;
        // Set before the listener is attached, so no callback fires for this initial state.
        toggleButton.setChecked(false);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only checking a tab acts. Unchecking one, including the unchecks done for the
                // other tabs below, leaves the grid as it is.
                if(b==true)
                {
                    // Clears and refills the list in place, so the caller's list also takes this
                    // tab's photos; the adapter, if one exists, is then told to redraw.
                    photoList.clear();
                    photoList.addAll(obj.getPhotos());
                    if(imageAdapter!=null)
                    {
                        imageAdapter.notifyDataSetChanged();
                    }
                    // After a check, only this tab stays checked. Each setChecked(false) runs that
                    // tab's listener with false, which does nothing.
                    for(ToggleButton tb:tabButtons)
                    {
                        if(tb.equals(toggleButtonF)==false)
                        tb.setChecked(false);
                    }
                }
                else
                {
                }
            }
        });

        // Added to tabButtons, so the listeners of this tab and every other tab reach it when they
        // uncheck the rest.
        tabButtons.add(toggleButton);
        leftTabs.addView(rowView);
        leftTabCount++;
    }
    /**
     * Works like addLeftTab, but adds to the right row and takes the initial checked state. A tab
     * created checked does not load its photos, because setChecked runs before the listener is
     * attached, so the grid keeps what photoList already held.
     */
    public final void addRightTab(boolean isChecked, final ObjBox obj)
    {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = layoutInflater.inflate(R.layout.popup_tab, null);
        ToggleButton toggleButton = (ToggleButton)rowView.findViewById(R.id.tb);
        toggleButton.setBackgroundResource(obj.getBackgroundRes());
        final ToggleButton toggleButtonF = toggleButton;
        toggleButton.setChecked(isChecked);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b==true)
                {
                    photoList.clear();
                    photoList.addAll(obj.getPhotos());
                    if(imageAdapter!=null)
                    {
                        imageAdapter.notifyDataSetChanged();
                    }
                    for(ToggleButton tb:tabButtons)
                    {
                        if(tb.equals(toggleButtonF)==false)
                            tb.setChecked(false);
                    }
                }
                else
                {
                }
            }
        });
        tabButtons.add(toggleButton);
        rightTabs.addView(rowView); rightTabCount++;
    }
    /**
     * Makes a tap on the scroller area close the popup; nothing closes it this way unless this is
     * called.
     */
    public final void bindScrollerClick()
    {
        scroller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Places and shows the popup next to anchor: it fits the popup horizontally, chooses the side
     * with more room, then sets the arrow and the animation.
     */
    public final void showAnchoredTo(View anchor) {

        preShow();
        dismissSuppressed = false;

        int[] location      = new int[2];
        anchor.getLocationOnScreen(location);

        Rect anchorRect     = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());

        // Measures the content to get its natural height, used below to decide whether the
        // scroller must be cut.
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int rootHeight      = contentView.getMeasuredHeight();

        // The width is measured only on the first show; later shows keep it, even if tabs were
        // added in between.
        if (popupWidth == 0) {
            popupWidth = contentView.getMeasuredWidth();
        }

        int screenWidth     = windowManager.getDefaultDisplay().getWidth();
        int screenHeight    = windowManager.getDefaultDisplay().getHeight();

        int xPos            = 0;

        // If the popup would run past the right edge, it is right-aligned with the anchor and
        // clamped at 0. Example: screen 720, popupWidth 500, anchor left 400 and width 80 gives
        // 900 > 720, so xPos = 400 - 420 = -20, clamped to 0.
        if ((anchorRect.left + popupWidth) > screenWidth)
        {
            xPos = anchorRect.left - (popupWidth - anchor.getWidth());
            xPos = (xPos < 0) ? 0 : xPos;
        }

        else
        {
            // If the popup fits, it is centred over an anchor wider than itself; otherwise it is
            // left-aligned with the anchor.
            if (anchor.getWidth() > popupWidth)
            {
                xPos = anchorRect.centerX() - (popupWidth/2);
            }
            else
            {
                xPos = anchorRect.left;
            }
        }

        // In the example above, centre 440 minus xPos 0 gives an arrow position of 440.
        int arrowPos        = anchorRect.centerX() - xPos;

        int distToTop       = anchorRect.top;
        int distToBottom    = screenHeight - anchorRect.bottom;

        boolean onTop       = false;

        int yPos            = 0;

        // Chooses the side with more room, and a tie opens the popup below. Example: screen height
        // 1280, anchor top 300 and bottom 380 gives 300 above against 900 below, so it opens below
        // at y 380, and 1000-pixel content has its scroller cut to 900.
        if (distToTop > distToBottom)
        {
            onTop = true;

            // If the content is too tall for the space above, the scroller becomes that space
            // minus the anchor height and the window is placed at y 15.
            if (rootHeight > distToTop)
            {
                scroller.getLayoutParams().height = (distToTop - anchor.getHeight());
                yPos = 15;
            }
            else
            {
                yPos = anchorRect.top - rootHeight;
            }
        }
        else
        {
            yPos = anchorRect.bottom;

            if (rootHeight > distToBottom)
                scroller.getLayoutParams().height = distToBottom;
        }


        // The lower arrow points down at the anchor when the popup is above it, and the upper
        // arrow when it is below; the unused arrow stays INVISIBLE and keeps its space.
        int arrowId         = onTop ? R.id.arrow_down  : R.id.arrow_up;
        ImageView arrow     = (arrowId == R.id.arrow_up ? arrowUp : arrowDown);
        ImageView hideArrow = (arrowId == R.id.arrow_up ? arrowDown : arrowUp);
        int arrowWidth      = arrowUp.getMeasuredWidth();

        arrow.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
        // Centres the arrow on arrowPos, using the up arrow's width for both arrows.
        param.leftMargin    = arrowPos - arrowWidth / 2;

        hideArrow.setVisibility(View.INVISIBLE);

        // Mode 5 compares this with screen quarters: on a 720-wide screen, up to 180 takes the
        // left style, 181 to 539 the centre style, and 540 or more the right style.
        int arrowCenter     = anchorRect.centerX() - arrowUp.getMeasuredWidth()/2;

        switch (animationStyleMode) {
            case 1: // grow from left
                window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                break;

            case 2: // grow from right
                window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                break;

            case 5: // auto
                if (arrowCenter <= screenWidth/4)
                {
                    window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left
                            : R.style.Animations_PopDownMenu_Left);
                }
                else if (arrowCenter > screenWidth/4 && arrowCenter < 3 * (screenWidth/4))
                {
                    window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center
                            : R.style.Animations_PopDownMenu_Center);
                }
                else
                {
                    window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right
                            : R.style.Animations_PopDownMenu_Right);
                }
                break;

            case 4: // reflect
                window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Reflect
                        : R.style.Animations_PopDownMenu_Reflect);
                break;

            case 3: // grow from center
                window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center
                        : R.style.Animations_PopDownMenu_Center);
        }

        window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /**
     * Makes this object the window's dismiss listener before storing the callback; until this is
     * called, no callback runs on dismiss.
     */
    public final void setDismissListener(OnDismissListener listener)
    {
        setOnDismissListener(this);

        dismissListener = listener;
    }

    /**
     * Passes the dismiss on unless dismissSuppressed is set or no listener was registered.
     */
    @Override
    public void onDismiss()
    {
        if (!dismissSuppressed && dismissListener != null)
        {
            dismissListener.onDismissed();
        }
    }


    public static interface OnDismissListener {
        public abstract void onDismissed();
    }

    /**
     * Receives the photoList entry of the tapped cell.
     */
    public static interface ReadyListener {
        public abstract void onItemSelected(Object_Photo photo);
    }

    /**
     * Draws one cell per photoList entry. getCount reads the list live, so notifyDataSetChanged
     * after a tab change redraws the grid with the new photos.
     */
    public class ImageAdapter extends BaseAdapter {
        /**
         * URIs already faded in; it can hold primary and alternate URIs, whichever finished
         * loading.
         */
        final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        public int getCount() {
            return photoList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // A cell is inflated only when no recycled view is offered; otherwise its ViewHolder
            // comes back from the tag.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_popup, parent, false);
                holder = new ViewHolder();
                assert convertView != null;
                holder.image = (ImageView) convertView.findViewById(R.id.img);
                holder.progress = (ProgressBar) convertView.findViewById(R.id.prbLoader);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A random start value from 0 to 14, shown as soon as loading starts and used as the
            // lower bound for progress updates.
            final int     startProgress = new Random().nextInt(15);
            final Object_Photo photo = photoList.get(position);

            // Uses the primary URL unless the shared failure logic has already turned it off.
            String url = photo.getImageUrl();
            // The two conditions hold together once the primary is off, because the flag turns
            // false only while the count is above 10.
            if(loadFailCount>10 && primaryUrlEnabled==false)
            {
                url = photo.getAlternateUrl();
            }


            // Loads url; on failure, the listener below retries this cell with the alternate URL
            // through its own nested listeners.
            ImageLoader
                    .getInstance().displayImage(url, holder.image, imageOptions,
                        new SimpleImageLoadingListener() {

                        @Override
                        public final void onLoadingStarted(String imageUri, View view) {
                            holder.progress.setProgress(startProgress);
                            holder.progress.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.progress.setVisibility(View.GONE);
                            // after more than 10 failures, stop trying the primary url
                            if(loadFailCount>10)
                            {
                                primaryUrlEnabled = false;
                            }
                            // Counts a failure only while the primary is still on. Trace: failures
                            // 1 to 11 raise the count from 0 to 11; the 12th sees 11 > 10, turns
                            // the primary off and is not counted.
                            if(primaryUrlEnabled)loadFailCount++;

                            // Any failure here, of whichever URL was asked for, retries once with
                            // the alternate URL; if that nested load fails, it only hides the bar,
                            // so there is no further retry.
                            ImageLoader.getInstance().displayImage(photo.getAlternateUrl(), holder.image, imageOptions,
                                    new SimpleImageLoadingListener() {
                                        @Override
                                        public final void onLoadingStarted(String imageUri, View view) {
                                            holder.progress.setProgress(startProgress);
                                            holder.progress.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                            holder.progress.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            holder.progress.setVisibility(View.GONE);
                                            // Fades the image in only the first time this URI
                                            // completes.
                                            boolean firstDisplay = !loadedUrls.contains(imageUri);
                                            if (loadedImage != null && firstDisplay) {
                                                FadeInBitmapDisplayer.animate(holder.image, 300);
                                                loadedUrls.add(imageUri);
                                            }
                                        }
                                    },
                                    new ImageLoadingProgressListener() {

                                        @Override
                                        public final void onProgressUpdate(String imageUri, View view, int current, int total) {
                                            // Example: 45 of 60 bytes gives 75, which is applied
                                            // because it is at least the start value of 14 or
                                            // less.
                                            int pr = Math.round(100.0F * current / total);
                                            if (pr >= startProgress)
                                                holder.progress.setProgress(pr);
                                        }
                                    });

                        }

                        // The first URL succeeded: the bar is hidden and the image fades in once
                        // per URI.
                        @Override
                        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.progress.setVisibility(View.GONE);
                            boolean firstDisplay = !loadedUrls.contains(imageUri);
                            if (loadedImage != null && firstDisplay) {
                                FadeInBitmapDisplayer.animate(holder.image, 300);
                                loadedUrls.add(imageUri);
                            }
                        }
                    },
                    new ImageLoadingProgressListener() {

                        @Override
                        public final void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Moves the bar only once the percentage reaches the start value, so
                            // the bar never falls below where it started.
                            int pr = Math.round(100.0F * current / total);
                            if(pr >= startProgress)
                                holder.progress.setProgress(pr);
                        }
                    });
            return convertView;
        }

        class ViewHolder {
            ImageView image;
            ProgressBar progress;
        }
    }
}
