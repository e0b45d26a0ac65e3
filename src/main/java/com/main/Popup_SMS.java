/*
 * Shows a grid of SMS entries, each pictured by a drawable resource, in a popup placed next to an
 * anchor view with an arrow pointing at it. The constructor inflates the layout, connects the grid
 * to ImageAdapter when the list has items, and sets the image options for the shared ImageLoader.
 * showAnchoredTo then measures the content, picks a position above or below the anchor and an
 * animation, and shows the window. A tap on a cell passes that list entry to the ReadyListener.
 * Dismissing the window reaches the OnDismissListener only after setDismissListener has registered
 * this object with the window.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.atc.libapp.R;
import com.bean.Object_SMS;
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
 * Gets window, windowManager, preShow and setContentView from the PopupWindows base, and listens
 * for the window's own dismiss event so it can pass it on.
 */
public class Popup_SMS extends PopupWindows implements PopupWindow.OnDismissListener   {
    private Activity activity;
    private ImageView arrowUp;
    private ImageView arrowDown;
    private LayoutInflater inflater;
    private LinearLayout scroller;
    private OnDismissListener dismissListener;
    private View contentView;
    /**
     * Checked in onDismiss to skip the callback; showAnchoredTo sets it to false on every show.
     */
    private boolean dismissSuppressed;
    /**
     * Picks the branch of the animation switch in showAnchoredTo; values 1 to 5 map to styles, and
     * any other value leaves the window's animation style unchanged.
     */
    private int animationStyleMode;
    /**
     * Replaced by the caller's list reference in the constructor; the adapter reads it on every
     * getCount and getView.
     */
    private List<Object_SMS> smsList = new ArrayList<Object_SMS>();
    private GridView gridView;
    /**
     * Zero means not yet measured; the first showAnchoredTo fills it from the content's measured
     * width and later shows reuse it.
     */
    private int popupWidth = 0;
    private ImageAdapter imageAdapter;
    private ReadyListener readyListener;
    /**
     * Shared by every grid cell: images are sampled down by powers of two and decoded as RGB_565,
     * cached in memory and on disk, with placeholder drawables while loading, for an empty URI and
     * on failure.
     */
    DisplayImageOptions imageOptions;


    /**
     * A null or empty list leaves the grid with no adapter, so the popup shows only its frame and
     * arrows, and onResult can never be called.
     */
    public Popup_SMS(Activity activity, List<Object_SMS> smsList, ReadyListener onResult) {
        super(activity);
        this.activity = activity;
        this.smsList = smsList;
        this.readyListener = onResult;

        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.popup_grid_mess, null);

        arrowDown = (ImageView)contentView.findViewById(R.id.arrow_down);

        arrowUp = (ImageView)contentView.findViewById(R.id.arrow_up);

        scroller = (LinearLayout)contentView.findViewById(R.id.scroller);

        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //Get the target grid view from our resources
        gridView = (GridView) contentView.findViewById(R.id.lvItem);
        if(smsList == null || smsList.size()==0)
        {

        }
        else
        {
            imageAdapter = new ImageAdapter();
            gridView.setAdapter(imageAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i indexes smsList directly, because the adapter draws the list in
                    // order and getItemId returns the position.
                    readyListener.onItemSelected(smsList.get(i));
                }
            });

        }


        // Hands the content to the base class only after the grid is wired to its adapter and
        // click listener.
        setContentView(contentView);

        // 5: pick the animation from the arrow position
        animationStyleMode = 5;

        // Initialises the process-wide ImageLoader singleton with default settings for this
        // activity before any cell asks it to display an image.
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
     * Works in screen coordinates: it fits the popup horizontally first, then chooses the side,
     * then places the arrow and sets the animation. Call setDismissListener before this if the
     * dismiss callback is needed.
     */
    public final void showAnchoredTo(View anchor) {

        preShow();
        dismissSuppressed = false;

        int[] location      = new int[2];
        anchor.getLocationOnScreen(location);

        Rect anchorRect     = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());

        // Measures the content to get its natural height, which decides below whether the list
        // must be shrunk to fit.
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int rootHeight      = contentView.getMeasuredHeight();

        if (popupWidth == 0) {
            popupWidth = contentView.getMeasuredWidth();
        }

        int screenWidth     = windowManager.getDefaultDisplay().getWidth();
        int screenHeight    = windowManager.getDefaultDisplay().getHeight();

        int xPos            = 0;

        // If the popup would run past the right edge, its right side is aligned with the anchor's
        // right side and xPos is clamped at 0. Example: screen 1080, popupWidth 600, anchor left
        // 700 and width 100 gives 700 + 600 = 1300 > 1080, so xPos = 700 - (600 - 100) = 200.
        if ((anchorRect.left + popupWidth) > screenWidth)
        {
            xPos = anchorRect.left - (popupWidth - anchor.getWidth());
            xPos = (xPos < 0) ? 0 : xPos;
        }

        else
        {
            // If the popup fits to the right, it is centred over an anchor wider than itself;
            // otherwise it is left-aligned with the anchor.
            if (anchor.getWidth() > popupWidth)
            {
                xPos = anchorRect.centerX() - (popupWidth/2);
            }
            else
            {
                xPos = anchorRect.left;
            }
        }

        // The anchor's centre in popup coordinates; in the example above, centre 750 minus xPos
        // 200 gives 550.
        int arrowPos        = anchorRect.centerX() - xPos;

        int distToTop       = anchorRect.top;
        int distToBottom    = screenHeight - anchorRect.bottom;

        boolean onTop       = false;

        int yPos            = 0;

        // The popup opens on the side of the anchor with more screen space, and a tie opens it
        // below. Example: screen height 1920, anchor top 1200 and bottom 1300 gives 1200 above
        // against 620 below, so it opens above.
        if (distToTop > distToBottom)
        {
            onTop = true;

            // If the content is too tall for the space above, the scroller is cut to that space
            // minus the anchor height and the window is placed at y 15. Otherwise the popup's
            // bottom meets the anchor's top: for 800-pixel content, 1200 - 800 = 400.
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
            // Opening below the anchor; if the content is taller than the space below, the
            // scroller is cut to that space.
            yPos = anchorRect.bottom;

            if (rootHeight > distToBottom)
                scroller.getLayoutParams().height = distToBottom;
        }


        // Above the anchor the lower arrow is used, pointing down at it; below the anchor the
        // upper arrow is used. The other arrow is made INVISIBLE, which keeps its layout space.
        int arrowId         = onTop ? R.id.arrow_down  : R.id.arrow_up;
        ImageView arrow     = (arrowId == R.id.arrow_up ? arrowUp : arrowDown);
        ImageView hideArrow = (arrowId == R.id.arrow_up ? arrowDown : arrowUp);
        int arrowWidth      = arrowUp.getMeasuredWidth();

        arrow.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
        // Centres the arrow on arrowPos, using the up arrow's width for both arrows; arrowPos 550
        // with a 40-pixel arrow gives a margin of 530.
        param.leftMargin    = arrowPos - arrowWidth / 2;

        hideArrow.setVisibility(View.INVISIBLE);

        // The anchor centre shifted left by half an arrow width; mode 5 compares it with screen
        // quarters. On a 1080-wide screen the cut points are 270 and 810: up to 270 takes the left
        // style, 271 to 809 the centre style, and 810 or more the right style.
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
     * Makes this object the window's dismiss listener, so onDismiss can pass the event on to
     * listener. Until this is called, dismissing the window reaches no callback.
     */
    public final void setDismissListener(OnDismissListener listener)
    {
        setOnDismissListener(this);

        dismissListener = listener;
    }

    /**
     * Passes the window's dismiss on to the registered callback unless dismissSuppressed is set.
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
     * Receives the smsList entry of the tapped cell.
     */
    public static interface ReadyListener {
        public abstract void onItemSelected(Object_SMS obj);
    }

    /**
     * Draws one cell per smsList entry, reuses recycled cell views through ViewHolder tags, and
     * loads each picture asynchronously through ImageLoader.
     */
    public class ImageAdapter extends BaseAdapter {
        /**
         * URIs that have already faded in once; a URI found here appears without the fade when its
         * cell is drawn again. Wrapped as a synchronized list, so each single add or contains call
         * is atomic.
         */
        final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        public int getCount() {
            return smsList.size();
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
            // is read back from the tag, which skips the findViewById lookups.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_popup_sms, parent, false);
                holder = new ViewHolder();
                assert convertView != null;
                holder.image = (ImageView) convertView.findViewById(R.id.img);
                holder.progress = (ProgressBar) convertView.findViewById(R.id.prbLoader);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A random start value from 0 to 14, which the bar shows as soon as loading starts.
            final int     startProgress = new Random().nextInt(15);
            Object_SMS obj = smsList.get(position);





            ImageLoader
                    .getInstance().displayImage("drawable://" + obj.getImage(), holder.image, imageOptions,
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
                            // Fades the image in only the first time its URI completes, so
                            // recycled cells showing the same URI appear at once.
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
                            // The percentage of bytes read, applied only once it reaches the start
                            // value, so the bar never falls below its start. Example: 30 of 200
                            // gives 15, which is shown if the start was 15 or less.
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
