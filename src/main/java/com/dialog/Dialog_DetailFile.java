/*
 * Shows details of one file: name, parent path, extension as its format, last-modified time, size
 * via FileManager.formatFileSize, and image width and height read from the file's header. Tapping
 * the path asks the system to view the parent folder and shows a toast if no app handles it; Close
 * dismisses the dialog.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.atc.libapp.R;
import com.garnevan.FileManager;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Dialog_DetailFile extends Dialog {

	File file;

	Activity activity;

	public Dialog_DetailFile(Activity activity, File file) {

		super(activity, R.style.DialogTheme);
		this.file = file;
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_detail);

		TextView tvwName = (TextView) findViewById(R.id.textView2);

		TextView tvwPath = (TextView) findViewById(R.id.tvwv2);

		TextView tvwDate = (TextView) findViewById(R.id.tvwv4);
		TextView tvwFormat = (TextView) findViewById(R.id.tvwv1);
		TextView tvwSize = (TextView) findViewById(R.id.tvwv3);
		TextView tvwWidth = (TextView) findViewById(R.id.width);
		TextView tvwHeight = (TextView) findViewById(R.id.height);

		if (file != null) {

			// The format is the text after the last dot, for example "photo.jpg" gives "JPG"; a
			// name with no dot gives the whole name.
			String[] arrName = file.getName().split("\\.");

			tvwFormat.setText(arrName[arrName.length - 1].toUpperCase());

			tvwName.setText(file.getName());
			tvwPath.setText(file.getParent() + "/");

			@SuppressWarnings("deprecation")
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss",
					Locale.US);

			// lastModified is in epoch milliseconds; it is formatted as "MM/dd/yyyy HH:mm:ss" in
			// the device's default time zone.
			Date aDate = new Date(file.lastModified());

			tvwDate.setText(dateFormat.format(aDate));
			tvwSize.setText(FileManager.formatFileSize(file.length()));

			// get size picture
			BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();

			// With inJustDecodeBounds set, decodeFile reads only the dimensions and allocates no
			// pixels; if the file cannot be decoded as an image, both fields are -1, and -1 is
			// what gets shown.
			bmpFactoryOptions.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(file.getAbsolutePath(), bmpFactoryOptions);
			int originalWidth = bmpFactoryOptions.outWidth;
			int originalHeight = bmpFactoryOptions.outHeight;
			tvwWidth.setText(originalWidth + "");
			tvwHeight.setText(originalHeight + "");
		}

		Button btn_Close = (Button) findViewById(R.id.btn_Close);
		btn_Close.setText(btn_Close.getText().toString().toUpperCase(Locale.US));
		btn_Close.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				dismiss();
			}
		});

		tvwPath.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);

				intent.setData(Uri.parse("file://" + file.getParent()));
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity, "Activity Not Found Exception", Toast.LENGTH_LONG).show();
				}
			}
		});

	}
}
