/*
 * Previews and produces a framed copy of a source bitmap. Each time, a new bitmap larger by
 * borderSize on every side is filled with borderColor, and the source is drawn at that offset. The
 * border color and size are loaded from SPref in onCreate and saved whenever the user changes them
 * through the color label or the seek bar; each change redraws the preview. OK builds the final
 * framed bitmap, recycles the source and passes the result to the listener, while Close just
 * dismisses.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ads.AdsBanner;
import com.atc.libapp.R;
import com.garnevan.SPref;
import com.view.ScaleImageView;

import java.util.Locale;

public class Dialog_PickerImage extends Dialog {

    Activity activity;
    ScaleImageView imageView;
    /**
     * Defaults of white and 25 pixels, used when nothing has been saved yet.
     */
    int borderColor=Color.WHITE;
    int borderSize=25;
    Bitmap source;
    SPref prefs;
    ReadyListener listener;

    public Dialog_PickerImage(Activity activity, Bitmap source, ReadyListener listener){
        super(activity, R.style.DialogTheme);
        this.activity=activity;
        this.source=source;
        this.listener=listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picimgborder);

        prefs=new SPref(activity);
        borderColor=prefs.getInt("KEY_BORDERPic_COLOR", borderColor);
        borderSize=prefs.getInt("KEY_BORDERPic_SIZE", borderSize);

        imageView=(ScaleImageView)findViewById(R.id.img);
        SeekBar sb=(SeekBar)findViewById(R.id.seekBar1);
        final TextView tv=(TextView)findViewById(R.id.textView1);

        Button btnOK=(Button)findViewById(R.id.btnOk);
        Button btnClose=(Button)findViewById(R.id.btnClose);

        // A 100x80 source with a border of 25 gives a 150x130 bitmap with the source placed at
        // (25,25).
        Bitmap output = Bitmap.createBitmap(source.getWidth() + borderSize * 2, source.getHeight()+ borderSize * 2, source.getConfig());
        Canvas canvas = new Canvas(output);
        // The fill covers the whole bitmap; the source then covers the middle, leaving the border
        // band showing.
        canvas.drawColor(borderColor);
        canvas.drawBitmap(source, borderSize, borderSize, null);
        imageView.setImageBitmap(output);

        // The seek bar starts at the saved size; its maximum comes from the layout.
        sb.setProgress(borderSize);
        tv.setBackgroundColor(borderColor);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Dialog_ColorPicker(activity, new Dialog_ColorPicker.ReadyListener() {
                    @Override
                    public void onColorSelected(int color) {
                        borderColor=color;
                        prefs.setInt("KEY_BORDERPic_COLOR", borderColor);
                        tv.setBackgroundColor(borderColor);

                        Bitmap output = Bitmap.createBitmap(source.getWidth() + borderSize * 2, source.getHeight()+ borderSize * 2, source.getConfig());
                        Canvas canvas = new Canvas(output);
                        canvas.drawColor(borderColor);
                        canvas.drawBitmap(source, borderSize, borderSize, null);
                        imageView.setImageBitmap(output);
                    }
                }).show();
            }
        });

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Handled only when the drag ends, so the preview is rebuilt once per drag and not
                // on every step. A progress of 0 gives a bitmap the same size as the source, with
                // no border.
                borderSize=seekBar.getProgress();
                prefs.setInt("KEY_BORDERPic_SIZE", borderSize);

                Bitmap output = Bitmap.createBitmap(source.getWidth() + borderSize * 2, source.getHeight()+ borderSize * 2, source.getConfig());
                Canvas canvas = new Canvas(output);
                canvas.drawColor(borderColor);
                canvas.drawBitmap(source, borderSize, borderSize, null);
                imageView.setImageBitmap(output);
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, OK does nothing and the dialog stays open.
                if(listener!=null){
                    Bitmap output = Bitmap.createBitmap(source.getWidth() + borderSize * 2, source.getHeight()+ borderSize * 2, source.getConfig());
                    Canvas canvas = new Canvas(output);
                    canvas.drawColor(borderColor);
                    canvas.drawBitmap(source, borderSize, borderSize, null);
                    // The source is recycled only after it has been drawn into the output, so the
                    // caller's source bitmap can't be used after OK. Close leaves it untouched.
                    if(!source.isRecycled()){
                        source.recycle();
                    }
                    listener.onReady(output);
                    dismiss();
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Locale.US keeps the upper-casing of the button labels the same in every device language.
        btnOK.setText(btnOK.getText().toString().toUpperCase(Locale.US));
        btnClose.setText(btnClose.getText().toString().toUpperCase(Locale.US));

        ((AdsBanner)findViewById(R.id.bannerView)).loadBanner();
    }

    /**
     * Callback that receives the framed bitmap built when OK is clicked.
     */
    public interface ReadyListener {
        void onReady(Bitmap output);
    }

}
