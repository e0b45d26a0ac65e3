/*
 * Hosts a DrawView for finger painting and turns the finished picture into a bitmap for a
 * ReadyListener. Twelve palette buttons share one listener that reads each button's tag as the
 * color and moves the pressed highlight, tracked in selectedColorBtn. The Draw and Erase buttons
 * each open a small dialog to choose a small, medium or large size. Only draw sizes are remembered
 * through setLastBrushSize, so choosing a color returns to drawing at the last draw size. New asks
 * for confirmation before clearing the canvas, and Save captures the view, passes it on and
 * closes.
 */
package com.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ads.AdsBanner;
import com.atc.libapp.R;
import com.view.ButtonIcon;
import com.view.DrawView;

public class Dialog_Paint extends Dialog implements View.OnClickListener{

    private DrawView drawView; //custom drawing view
    /**
     * selectedColorBtn is the swatch currently shown as pressed; the others are the twelve palette
     * buttons.
     */
    private ImageButton selectedColorBtn, colorBtn1, colorBtn2, colorBtn3, colorBtn4, colorBtn5, colorBtn6, colorBtn7, colorBtn8, colorBtn9, colorBtn10, colorBtn11, colorBtn12;//current color
    private ButtonIcon btnDraw, btnErase, btnNew;
    private Button btnSave;
    /**
     * Brush widths read from integer resources; the small, medium and large buttons in both size
     * dialogs use them.
     */
    private float sizeSmall, sizeMedium, sizeLarge;
    private ReadyListener listener;
    private Activity activity;

    public Dialog_Paint(Activity activity, ReadyListener readyListener) {
        super(activity, R.style.DialogTheme);
        this.activity = activity;
        this.listener = readyListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_panting);

        //get drawing view
        drawView = (DrawView)findViewById(R.id.drawing);

        //set initial color
        LinearLayout paintLayout = (LinearLayout) findViewById(R.id.paint_colors);
        // The first child of the palette layout starts as the selected swatch; selectColor relies
        // on this being non-null.
        selectedColorBtn = (ImageButton) paintLayout.getChildAt(0);
        // Only the highlight is set here; no setColor call is made, so the drawing color is
        // whatever DrawView starts with.
        selectedColorBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.dialogpaint_paint_pressed)); //marks the first color as selected

        //size buttons in value
        sizeSmall = activity.getResources().getInteger(R.integer.small_size);
        sizeMedium = activity.getResources().getInteger(R.integer.medium_size);
        sizeLarge = activity.getResources().getInteger(R.integer.large_size);

        //draw button
        btnDraw = (ButtonIcon)findViewById(R.id.draw_btn);
        btnDraw.setOnClickListener(this);
        drawView.setBrushSize(sizeMedium); //set initial path size to Medium

        //erase button
        btnErase = (ButtonIcon)findViewById(R.id.erase_btn);
        btnErase.setOnClickListener(this);

        //new button
        btnNew = (ButtonIcon)findViewById(R.id.new_btn);
        btnNew.setOnClickListener(this);

        //save button
        btnSave = (Button)findViewById(R.id.save_btn);
        btnSave.setOnClickListener(this);

        //paint color listener
        View.OnClickListener selectListener = new View.OnClickListener(){
            public void onClick(View v) {
                Dialog_Paint.this.selectColor(v);
            }
        };

        colorBtn1 = (ImageButton)findViewById(R.id.c1);
        colorBtn1.setOnClickListener(selectListener);

        colorBtn2 = (ImageButton)findViewById(R.id.c2);
        colorBtn2.setOnClickListener(selectListener);

        colorBtn3 = (ImageButton)findViewById(R.id.c3);
        colorBtn3.setOnClickListener(selectListener);

        colorBtn4 = (ImageButton)findViewById(R.id.c4);
        colorBtn4.setOnClickListener(selectListener);

        colorBtn5 = (ImageButton)findViewById(R.id.c5);
        colorBtn5.setOnClickListener(selectListener);

        colorBtn6 = (ImageButton)findViewById(R.id.c6);
        colorBtn6.setOnClickListener(selectListener);

        colorBtn7 = (ImageButton)findViewById(R.id.c7);
        colorBtn7.setOnClickListener(selectListener);

        colorBtn8 = (ImageButton)findViewById(R.id.c8);
        colorBtn8.setOnClickListener(selectListener);

        colorBtn9 = (ImageButton)findViewById(R.id.c9);
        colorBtn9.setOnClickListener(selectListener);

        colorBtn10 = (ImageButton)findViewById(R.id.c10);
        colorBtn10.setOnClickListener(selectListener);

        colorBtn11 = (ImageButton)findViewById(R.id.c11);
        colorBtn11.setOnClickListener(selectListener);

        colorBtn12 = (ImageButton)findViewById(R.id.c12);
        colorBtn12.setOnClickListener(selectListener);

        //banner
        ((AdsBanner)findViewById(R.id.bannerView)).loadBanner();
    }

    /**
     * Always leaves erase mode and restores the last draw size, even when the tapped swatch is
     * already selected. For example, after erasing, tapping the current color returns to drawing
     * with that same color and size. The color and highlight change only when a different swatch
     * is tapped.
     */
    public final void selectColor(View v){
        drawView.setErase(false);
        drawView.setBrushSize(drawView.getLastBrushSize());
        if(v!=selectedColorBtn){
            ImageButton imgView = (ImageButton)v;
            // The swatch's tag, as a string, is the color value passed to DrawView, so every
            // swatch needs a tag.
            String color = v.getTag().toString(); //update drawing color
            drawView.setColor(color);
            imgView.setImageDrawable(activity.getResources().getDrawable(R.drawable.dialogpaint_paint_pressed));
            // The old swatch loses its highlight before the field moves to the new one, so only
            // one swatch looks pressed.
            selectedColorBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.none));
            selectedColorBtn=(ImageButton)v;
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id; the swatches never get here because they use their
        // own listener.
        if(v.getId()==R.id.draw_btn){
            // A new size dialog is built on each click, using the shared brush-size layout.
            final Dialog brushDialog = new Dialog(activity);
            brushDialog.setTitle(activity.getString(R.string.Brush)+" "+activity.getString(R.string.Size)+":");
            brushDialog.setContentView(R.layout.dialog_paintbrush);
            //listen for clicks on size buttons
            ImageButton smallBtn = (ImageButton)brushDialog.findViewById(R.id.small_brush);
            smallBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    drawView.setErase(false);
                    drawView.setBrushSize(sizeSmall);
                    // Recording the size lets selectColor bring it back after a later switch to
                    // the eraser.
                    drawView.setLastBrushSize(sizeSmall);
                    brushDialog.dismiss();
                }
            });

            ImageButton mediumBtn = (ImageButton)brushDialog.findViewById(R.id.medium_brush);
            mediumBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    drawView.setErase(false);
                    drawView.setBrushSize(sizeMedium);
                    drawView.setLastBrushSize(sizeMedium);
                    brushDialog.dismiss();
                }
            });

            ImageButton largeBtn = (ImageButton)brushDialog.findViewById(R.id.large_brush);
            largeBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    drawView.setErase(false);
                    drawView.setBrushSize(sizeLarge);
                    drawView.setLastBrushSize(sizeLarge);
                    brushDialog.dismiss();
                }
            });
            brushDialog.show();
        }else if(v.getId()==R.id.erase_btn){
            // Uses the same size layout as drawing but switches to erase mode. setLastBrushSize is
            // not called, so the eraser size is lost once a color is picked.
            final Dialog brushDialog = new Dialog(activity);
            brushDialog.setTitle(activity.getString(R.string.Erase)+" "+activity.getString(R.string.Size)+":");
            brushDialog.setContentView(R.layout.dialog_paintbrush);
            //size buttons
            ImageButton smallBtn = (ImageButton)brushDialog.findViewById(R.id.small_brush);
            smallBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    drawView.setErase(true);
                    drawView.setBrushSize(sizeSmall);
                    brushDialog.dismiss();
                }
            });

            ImageButton mediumBtn = (ImageButton)brushDialog.findViewById(R.id.medium_brush);
            mediumBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    drawView.setErase(true);
                    drawView.setBrushSize(sizeMedium);
                    brushDialog.dismiss();
                }
            });

            ImageButton largeBtn = (ImageButton)brushDialog.findViewById(R.id.large_brush);
            largeBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    drawView.setErase(true);
                    drawView.setBrushSize(sizeLarge);
                    brushDialog.dismiss();
                }
            });
            brushDialog.show();
        }
        else if(v.getId()==R.id.new_btn){
            //new button
            AlertDialog.Builder newDialog = new AlertDialog.Builder(activity);
            newDialog.setTitle(R.string.NewDrawing);
            newDialog.setMessage(R.string.NewDrawingMes);
            newDialog.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which){
                    // The canvas is cleared only on Yes; Cancel closes the prompt and leaves the
                    // drawing as it is.
                    drawView.startNew();
                    dialog.dismiss();
                }
            });
            newDialog.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which){
                    dialog.cancel();
                }
            });
            newDialog.show();
        }
        else if(v.getId()==R.id.save_btn){
            //hand the drawing to the listener
            drawView.setDrawingCacheEnabled(true);
            // The listener receives the bitmap before the dialog is dismissed.
            listener.onReady(Bitmap.createBitmap(drawView.getDrawingCache()));
            drawView.destroyDrawingCache();
            drawView.setDrawingCacheEnabled(false);
            dismiss();
        }
    }

    /**
     * Callback that receives the saved drawing.
     */
    public interface ReadyListener {
        void onReady(Bitmap output);
    }

}
