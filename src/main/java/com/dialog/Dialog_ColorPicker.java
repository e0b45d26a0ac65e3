/*
 * Lets the user pick a color, starting from the last color saved in the default shared
 * preferences, and writes the chosen color back before handing it to the listener. The picker view
 * reports each change to onColorChanged, which copies the live color into the new-color panel
 * while the old panel keeps the starting color for comparison. onClick handles both buttons:
 * positive saves, notifies and dismisses; negative only dismisses.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.atc.libapp.R;
import com.colorpicker.ColorPanelView;
import com.colorpicker.ColorPickerView;

import java.util.Locale;

public class Dialog_ColorPicker extends Dialog implements
		View.OnClickListener, ColorPickerView.OnColorChangedListener {
	/**
	 * Preference key read in onCreate and written in onClick; both must use the same key for the
	 * saved color to come back next time.
	 */
	String preferenceKey = "colorpicker";
	private ColorPickerView colorPickerView;
	private ColorPanelView oldColorPanel;
	private ColorPanelView newColorPanel;

	private Button positiveButton;
	private Button negativeButton;

	private boolean alphaEnabled = true;

	public interface ReadyListener {
		void onColorSelected(int color);
	}

	private ReadyListener listener;
	private Activity activity;

	public Dialog_ColorPicker(Activity activity, ReadyListener listener) {

		super(activity, R.style.DialogTheme);
		this.activity = activity;
		this.listener = listener;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_color);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// With nothing stored yet, the picker starts at 0xff000000, which is opaque black in ARGB.
		int initialColor = prefs.getInt(preferenceKey, 0xff000000);

		colorPickerView = (ColorPickerView) findViewById(R.id.color_picker_view);
		oldColorPanel = (ColorPanelView) findViewById(R.id.color_panel_old);
		newColorPanel = (ColorPanelView) findViewById(R.id.color_panel_new);
		positiveButton = (Button) findViewById(R.id.dialog_positive);
		negativeButton = (Button) findViewById(R.id.dialog_negative);

		((LinearLayout) oldColorPanel.getParent()).setPadding(Math
				.round(colorPickerView.getDrawingOffset()), 0, Math
				.round(colorPickerView.getDrawingOffset()), 0);

		// From here on, every color change in the picker reaches onColorChanged, which keeps the
		// new-color panel in step.
		colorPickerView.setOnColorChangedListener(this);

		// start from the stored color
		colorPickerView.setColor(initialColor);
		// alphaEnabled is never changed from true in this class, so the alpha slider is shown and
		// picked colors can carry transparency.
		colorPickerView.setAlphaSliderVisible(alphaEnabled);
		// The old panel is set once and never updated, so it keeps showing the color the dialog
		// opened with.
		oldColorPanel.setColor(initialColor);

		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);

		// update the text in the buttons
		positiveButton.setText(positiveButton.getText().toString()
				.toUpperCase(Locale.US));
		negativeButton.setText(negativeButton.getText().toString()
				.toUpperCase(Locale.US));
	}

	@Override
	public final void onColorChanged() {

		newColorPanel.setColor(colorPickerView.getColor());
	}

	public void onClick(View v) {
		// Buttons are matched against the stored references; a click from any other view falls
		// through both branches and does nothing.
		if (v.equals(positiveButton)) {

			int color = colorPickerView.getColor();
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(preferenceKey, color);
			// commit writes the color synchronously before the listener runs, so a listener that
			// reads the preference sees the new value.
			editor.commit();
			listener.onColorSelected(color);
			dismiss();
		} else if (v.equals(negativeButton)) {

			dismiss();
		}
	}
}
