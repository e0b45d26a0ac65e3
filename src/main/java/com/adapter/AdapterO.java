/*
 * Feeds a list of square thumbnails for one Object_HL at a time. setObject copies the object's
 * photos (types 0, 8 and 10), SMS entries (types 2 and 7) or links (type 1) into the matching
 * local list and notifies observers. getCount, getItem and getView then branch on the same type
 * codes. getView loads each image with Picasso into a cached ImageView, resized to the
 * heightobject dimension. For photo rows, a failure counter shared by all rows decides when to
 * skip straight to the alternate URL.
 */
package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.atc.libapp.R;
import com.bean.Object_HL;
import com.bean.Object_Photo;
import com.bean.Object_SMS;

import it.sephiroth.android.library.picasso.Callback;
import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterO extends BaseAdapter {
    private Activity activity;
    private List<Object_Photo> photos = new ArrayList<Object_Photo>();
    private List<String> texts = new ArrayList<String>();
    private List<Object_SMS> smsList = new ArrayList<Object_SMS>();
    private Object_HL object;
    int itemLayout = R.layout.item_hl_obj;
    /**
     * Size in pixels, used as both width and height in every resize call below.
     */
    int imageSize;
    /**
     * loadCount goes up on each onError and down on each onSuccess callback, and never drops below
     * 0. Once a failure arrives with the count above 10, countEnabled goes false for good and the
     * count freezes. Example: 12 straight onError calls bring the count to 11, and the 12th turns
     * counting off.
     */
    int loadCount = 0;
    boolean countEnabled = true;

    public AdapterO(Activity activity) {
        this.activity = activity;
        // getDimensionPixelOffset truncates the dimension to a whole number of pixels.
        imageSize = activity.getResources().getDimensionPixelOffset(R.dimen.heightobject);
    }

    public final Object_HL getObject() {
        return object;
    }

    public final List<Object_SMS> getSmsList(){
        return smsList;
    }

    public final int getObjectType() {
        // With no object set this returns 0, the same value a photo object of type 0 gives.
        return object != null ? object.getType() : 0;
    }

    @Override
    public int getCount() {
        // getCount reads the object's own lists, while getItem and getView read the copies made in
        // setObject. The object's lists must keep their sizes until setObject is called again, or
        // positions can run past the copies.
        if (object != null && (object.getType() == 0 || object.getType() == 8 || object.getType() == 10)) {
            return object.getPhotos().size();
        }
        else if(object !=null && (object.getType() == 2|| object.getType() == 7)){
            return object.getSmsList().size();
        }
        else if(object !=null && (object.getType() == 1)){
            return object.getLinks().size();
        } else {
            // A null object or any other type code gives zero rows, so getView is never asked for
            // a row.
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        if (object != null && (object.getType() == 0 || object.getType() == 8)){
            return photos.get(i);
        }
        else if (object != null && object.getType() == 10){
            return photos.get(i);
        }
        else if (object != null && (object.getType() == 2 || object.getType() == 7)){
            return smsList.get(i);
        }
        else if (object != null && object.getType()==1){
            return texts.get(i);
        }
        else {
            return null;
        }
    }

    public final Object_Photo getPhotoAt(int i) {
        // Returns null when there is no object or no photos; otherwise i must be a valid index, or
        // List.get throws.
        if (object != null && photos != null && photos.size() > 0) {
            return photos.get(i);
        } else {
            return null;
        }
    }

    public final String getTextAt(int i) {
        if (object != null && texts != null && texts.size() > 0) {
            return texts.get(i);
        } else {
            return null;
        }
    }

    public final Object_SMS getSmsAt(int i) {
        if (object != null && smsList != null && smsList.size() > 0) {
            return smsList.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A null object is accepted and leaves the adapter empty.
     */
    public final void setObject(Object_HL object) {
        // All three lists are cleared first, so switching from, say, a type 0 object to a type 2
        // object leaves no stale photos behind.
        photos.clear();
        smsList.clear();
        texts.clear();
        this.object = object;
        if (this.object != null && this.object.getType() == 0) {
            photos.addAll(this.object.getPhotos());
        }
        if (this.object != null && this.object.getType() == 10) {
            photos.addAll(this.object.getPhotos());
        }
        if (this.object != null && this.object.getType() == 8) {
            photos.addAll(this.object.getPhotos());
        }
        if (this.object != null && this.object.getType() == 2) {
            smsList.addAll(this.object.getSmsList());
        }
        if (this.object != null && this.object.getType()== 7){
            smsList.addAll(this.object.getSmsList());
        }
        if (this.object != null && this.object.getType()==1){
            texts.addAll(this.object.getLinks());
        }
        // Makes attached views ask for getCount and getView again, so the new object's rows
        // replace the old ones.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. The holder caches the
        // ImageView with id img in the view's tag, so recycled rows skip findViewById.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(itemLayout, parent, false);
            holder = new ViewHolder();
            assert view != null;
            holder.icon = (ImageView) view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (object != null && (object.getType() == 0 || object.getType() == 8 || object.getType() == 10)) {
            final Object_Photo photo = photos.get(i);
            String url = photo.getImageUrl();
            // after too many failed loads, go straight to the backup url
            if (loadCount > 10 && !countEnabled) {
                url = photo.getAlternateUrl();
            }
            // The anonymous Callback can only capture an effectively final variable, and holder is
            // assigned in two branches, so it is copied here.
            final ViewHolder finalHolder = holder;
            // centerInside scales the image to fit inside the imageSize square while keeping its
            // aspect ratio. The progress animation shows until the load ends.
            Picasso.with(activity).load(url).placeholder(R.drawable.progress_animation).resize(imageSize, imageSize).centerInside().into(holder.icon, new Callback() {
                @Override
                public void onSuccess() {
                    // Successes lower the count only while counting is still on, and never below
                    // 0.
                    if (countEnabled) if (loadCount > 0) loadCount--;
                }

                @Override
                public void onError() {
                    // The limit is checked before the increment, so the count reaches 11 and the
                    // next failure turns counting off.
                    if (loadCount > 10) countEnabled = false;
                    if (countEnabled) loadCount++;
                    // The retry with the alternate URL has no callback, so its outcome never
                    // changes loadCount.
                    Picasso.with(activity).load(photo.getAlternateUrl()).placeholder(R.drawable.progress_animation).resize(imageSize, imageSize).centerInside().into(finalHolder.icon);
                }
            });
        }

        // Types 2 and 7 are drawn the same way, from the SMS entry's image URL.
        if (object!=null && object.getType()==2) {
            Object_SMS sms = smsList.get(i);
            Picasso.with(activity).load(sms.getImageUrl()).placeholder(R.drawable.progress_animation).resize(imageSize, imageSize).centerInside().into(holder.icon);
        }

        if (object != null && object.getType()==7){
            Object_SMS sms = smsList.get(i);
            Picasso.with(activity).load(sms.getImageUrl()).placeholder(R.drawable.progress_animation).resize(imageSize, imageSize).centerInside().into(holder.icon);
        }

        // For type 1, the link string itself is used as the image URL.
        if (object != null && object.getType()== 1) {
            String link = texts.get(i);
            Picasso.with(activity).load(link).placeholder(R.drawable.progress_animation).resize(imageSize, imageSize).centerInside().into(holder.icon);
        }
        return view;
    }

    /**
     * Holds the row's ImageView and is stored as the row view's tag.
     */
    class ViewHolder {
        ImageView icon;
    }
}
