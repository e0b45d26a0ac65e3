/*
 * Fills the inherited savePath and functionItems in onCreate and only then calls the base
 * onCreate. Each Object_HL pairs a type number with an icon and a label. The photo types get their
 * photo lists filled here from static catalogues, and the message type gets its SMS list.
 */
package com.main;

import android.os.Bundle;

import com.atc.libapp.R;
import com.bean.Object_HL;
import com.data.CenterEnimo;
import com.data.CenterMes;
import com.data.CenterSticker;
import com.data.CenterStyle;
import com.data.ComonApp;
import com.garnevan.SPref;

/**
 * The collage editor's start: fills the function bar from the catalogues, one item per type, and
 * saves where the main screen saves. Both are set before IPhotoMaker builds its bar.
 */
public class PhotoMakerActivity extends IPhotoMaker {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A path saved under KEY_PATH_GALLAEY is used; without one,
		// ComonApp.pictureHdPhotoDirectory is used.
		savePath = new SPref(getBaseContext()).getString("KEY_PATH_GALLAEY",
				ComonApp.pictureHdPhotoDirectory);

		functionItems.add(new Object_HL(5, R.drawable.ico_camera, getString(R.string.SelectyourPhoto)));

		// The style photos as the frame layer; getAllPhotos leaves out the tattoo list, whose
		// store entry only type 10 can open.
		Object_HL frames = new Object_HL(0, R.drawable.tab_mu, getString(R.string.Frames));
		frames.getPhotos().addAll(CenterStyle.getAllPhotos());
		functionItems.add(frames);

		// Type 10 gathers every sticker source into one list: tattoos first, then the five
		// CenterSticker groups in order, then the list from CenterEnimo.
		Object_HL stickers = new Object_HL(10, R.drawable.tab_sticky_trace, getString(R.string.Stickers));
		stickers.getPhotos().addAll(CenterStyle.getTattooPhotos());
		stickers.getPhotos().addAll(CenterSticker.firstGroup.getPhotos());
		stickers.getPhotos().addAll(CenterSticker.secondGroup.getPhotos());
		stickers.getPhotos().addAll(CenterSticker.thirdGroup.getPhotos());
		stickers.getPhotos().addAll(CenterSticker.fourthGroup.getPhotos());
		stickers.getPhotos().addAll(CenterSticker.fifthGroup.getPhotos());
		stickers.getPhotos().addAll(CenterEnimo.loadPhotoList());
		functionItems.add(stickers);

		Object_HL messages = new Object_HL(2, R.drawable.ico_no_messspng, getString(R.string.Messages));
		messages.getSmsList().addAll(CenterMes.loadSmsList());
		functionItems.add(messages);

		// Type 9 has no label, so an empty string is passed instead of a string resource.
		functionItems.add(new Object_HL(9, R.drawable.none, ""));
		functionItems.add(new Object_HL(3, R.drawable.ico_gift, getString(R.string.Store)));
		functionItems.add(new Object_HL(4, R.drawable.min_moreapp, getString(R.string.MoreApp)));

		super.onCreate(savedInstanceState);
	}
}
