/*
 * Switches a ViewFlipper between its first and second child, with a preset pair of animations for
 * each direction. The constructor sets transitionType and then calls loadAnimations, which loads
 * the four animations for that type from resources. showFirstChild uses the left pair and
 * showSecondChild the right pair. Constructing by view id selects type 4, the bottom-bar
 * animations, and constructing from a flipper selects type 0.
 */
package com.garnevan;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.atc.libapp.R;

/**
 * Viewflipper Effect class
 */
public class VFEffects {
	private Activity activity;
	private ViewFlipper viewFlipper;
	private int transitionType = 0;
	private Animation leftInAnimation, leftOutAnimation, rightInAnimation,
			rightOutAnimation;

	public VFEffects(Activity activity, int vfId) {
		super();
		this.activity = activity;
		this.transitionType = 4;
		// The id must name a ViewFlipper in the activity's current content view, so this must run
		// after setContentView; otherwise viewFlipper is null and the show methods throw.
		this.viewFlipper = (ViewFlipper) activity.findViewById(vfId);
		loadAnimations();
	}

	public VFEffects(Activity activity, ViewFlipper viewFlipper) {
		super();
		this.activity = activity;
		this.transitionType = 0;
		this.viewFlipper = viewFlipper;
		loadAnimations();
	}

	/**
	 * transitionType must be set before this runs, since it picks the resources; for types 4 and
	 * 2, both directions share one in and one out animation.
	 */
	private void loadAnimations() {
		if (transitionType == 0) {
			leftInAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans_in_animation_left);
			leftOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans_out_animation_left);
			rightInAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans_in_animation_right);
			rightOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans_out_animation_right);
		} else if (transitionType == 4) {
			leftInAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottobar_in_animation);
			leftOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottobar_out_animation);
			rightInAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottobar_in_animation);
			rightOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottobar_out_animation);
		} else if (transitionType == 1) {
			leftInAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans2_in_animation_left);
			leftOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans2_out_animation_left);
			rightInAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans2_in_animation_right);
			rightOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans2_out_animation_right);
		} else if (transitionType == 3) {
			leftInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fadeout);
			leftOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fadein);
			rightInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fadeout);
			rightOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fadein);
		} else if (transitionType == 2) {
			leftInAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_in_vf);
			leftOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_out_vf);
			rightInAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_in_vf);
			rightOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_out_vf);
		}
	}

	public final void showFirstChild() {
		viewFlipper.setInAnimation(leftInAnimation);
		viewFlipper.setOutAnimation(leftOutAnimation);
		viewFlipper.setDisplayedChild(0);
	}

	public final void showSecondChild() {
		viewFlipper.setInAnimation(rightInAnimation);
		viewFlipper.setOutAnimation(rightOutAnimation);
		// Index 1 needs the flipper to hold at least two children.
		viewFlipper.setDisplayedChild(1);
	}

	public final int getCurrentIndex() {
		return viewFlipper.getDisplayedChild();
	}
}
