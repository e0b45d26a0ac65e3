/*
 * Lets the user type a message over a background taken from a list, style it, and hand a bitmap
 * snapshot of the text field to a ReadyListener. The draft text and the text size are kept in
 * SPref: the draft is restored in onCreate and written back whenever the dialog is dismissed or
 * cancelled, and the size is written on every change. Back and Next step through smsList by
 * finding the current entry with indexOf, and they stop at both ends. Picking a font or a color is
 * handed off to Dialog_FontChanger and Dialog_ColorPicker, whose callbacks update the text field.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.atc.libapp.R;
import com.bean.Object_SMS;
import com.garnevan.SPref;
import com.view.ButtonIcon;

import java.util.List;
import java.util.Locale;

public class Dialog_MessageCustome extends Dialog implements View.OnClickListener{

    private EditText editText;
    private ButtonIcon btnLeft, btnCenter, btnColor, btnAdd, btnSub;
    private Button btnBold, btnItalic, btnNormal, btnBoldItalic, btnFont;
    private Button btnOk, btnClear;
    private TextView tvFontSize;
    private Button btnBack, btnNext;
    private ReadyListener listener;
    /**
     * Current entry whose background is shown; Back and Next locate it in smsList with indexOf, so
     * it is matched by equals.
     */
    private Object_SMS sms;
    private List<Object_SMS> smsList;
    /**
     * Text size in scaled pixels, since setTextSize(int) uses the sp unit; it is loaded from
     * preferences with a default of 17.
     */
    private int textSize;
    private SPref prefs;
    private Activity activity;
    /**
     * Stays null until a font is picked; until then the style buttons apply their style to the
     * default family.
     */
    Typeface tf;
    /**
     * Built on the first Font click and reused afterwards, so its listener is only attached once.
     */
    Dialog_FontChanger dialogFontChanger;

    /**
     * Only stores the arguments; the views are looked up later in onCreate, so onClick and the
     * editText checks depend on the dialog having been shown.
     */
    public Dialog_MessageCustome(Activity activity, ReadyListener readyListener, Object_SMS sms, List<Object_SMS> smsList) {
        super(activity, R.style.DialogTheme);
        this.activity = activity;
        this.listener = readyListener;
        this.sms = sms;
        this.smsList = smsList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        // Must be created before the reads below, which restore the size and draft left by an
        // earlier opening.
        prefs=new SPref(activity);

        editText=(EditText)findViewById(R.id.tvw);
        btnOk=(Button)findViewById(R.id.btnOk);
        btnClear=(Button)findViewById(R.id.btnClear);
        btnBold=(Button)findViewById(R.id.btnB);
        btnItalic=(Button)findViewById(R.id.btnI);
        btnBoldItalic=(Button)findViewById(R.id.btnBI);
        btnNormal=(Button)findViewById(R.id.btnN);
        btnLeft=(ButtonIcon) findViewById(R.id.btnLeft);
        btnCenter=(ButtonIcon)findViewById(R.id.btnCenter);
        btnColor=(ButtonIcon)findViewById(R.id.btnColor);
        btnFont=(Button)findViewById(R.id.btnF);
        btnAdd=(ButtonIcon)findViewById(R.id.btnAdd);
        btnSub=(ButtonIcon)findViewById(R.id.btnSub);
        btnBack=(Button)findViewById(R.id.btnBack);
        btnNext=(Button)findViewById(R.id.btnNext);
        tvFontSize=(TextView)findViewById(R.id.tvwFontSize);

        textSize=prefs.getInt("KEY_TEXTSIZE", 17);
        editText.setBackgroundResource(sms.getBackgroundRes());
        editText.setTextColor(sms.getTextColor());
        editText.setTextSize(textSize);
        // Restores the last draft, whether it was saved after OK, a cancel or a plain dismiss;
        // with no saved draft the field starts empty.
        editText.setText(prefs.getString("KEY_SMSTEXT_DIALOG", ""));
        tvFontSize.setText(activity.getString(R.string.FontSize)+": "+textSize);

        btnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnBold.setOnClickListener(this);
        btnBoldItalic.setOnClickListener(this);
        btnNormal.setOnClickListener(this);
        btnItalic.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnCenter.setOnClickListener(this);
        btnFont.setOnClickListener(this);
        btnColor.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnSub.setOnClickListener(this);

        // Locale.US keeps the upper-casing independent of the device language, where locale rules
        // can change some letters.
        btnOk.setText(btnOk.getText().toString().toUpperCase(Locale.US));
        btnClear.setText(btnClear.getText().toString().toUpperCase(Locale.US));
    }

    @Override
    public void dismiss(){
        // editText is null if dismiss runs before onCreate has built the views; then there is
        // nothing to save.
        if(editText != null){
            prefs.setString("KEY_SMSTEXT_DIALOG", editText.getText().toString());
        }
        super.dismiss();
    }

    @Override
    public void cancel() {
        // Same guard and save as dismiss, so a back press or outside touch also keeps the draft.
        if(editText!=null){
            prefs.setString("KEY_SMSTEXT_DIALOG", editText.getText().toString());
        }
        super.cancel();
    }

    @Override
    public void onClick(View v) {
        // The checks are independent ifs; each compares against one view, so one click matches a
        // single branch.
        if(v.equals(btnOk)){
            // Drops composing spans and focus first, so the input method's underline and the
            // cursor are less likely to appear in the captured image.
            editText.clearComposingText();
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);

            // The drawing cache is enabled only for the capture and turned off right after it.
            editText.setDrawingCacheEnabled(true);
            Bitmap proBitmap = Bitmap.createBitmap(editText.getDrawingCache());
            editText.setDrawingCacheEnabled(false);
            // The listener receives the bitmap before dismiss, which then saves the draft text.
            listener.onReady(proBitmap);
            dismiss();
        }
        if(v.equals(this.btnBack)){
            int index=smsList.indexOf(sms);
            // Stays put at the first entry: in a list of 3, index 0 stays 0 and index 2 goes to 1.
            if(index!=0){
                index--;
            }
            sms=smsList.get(index);
            editText.setBackgroundResource(sms.getBackgroundRes());
        }
        if(v.equals(this.btnNext)){
            int index=smsList.indexOf(sms);
            // Stays put at the last entry: in a list of 3, index 2 stays 2 and index 0 goes to 1.
            if(index!=smsList.size()-1){
                index++;
            }
            sms=smsList.get(index);
            editText.setBackgroundResource(sms.getBackgroundRes());
        }
        if(v.equals(btnClear)){
            // The empty text is what dismiss later saves as the draft.
            editText.setText("");
        }
        if(v.equals(btnBold)){
            editText.setTypeface(this.tf, Typeface.BOLD);
        }
        if(v.equals(btnItalic)){
            editText.setTypeface(this.tf, Typeface.ITALIC);
        }
        if(v.equals(btnNormal)){
            editText.setTypeface(this.tf, Typeface.NORMAL);
        }
        if(v.equals(btnBoldItalic)){
            editText.setTypeface(this.tf, Typeface.BOLD_ITALIC);
        }
        if(v.equals(btnLeft)){
            // Only vertical centering is set, so text falls to the default horizontal side.
            editText.setGravity(Gravity.CENTER_VERTICAL);
        }
        if(v.equals(btnCenter)){
            editText.setGravity(Gravity.CENTER);
        }
        if(v.equals(btnFont)){
            if(dialogFontChanger==null){
                dialogFontChanger=new Dialog_FontChanger(activity, new Dialog_FontChanger.ReadyListener() {
                    @Override
                    public void onFontSelected(Typeface typeface, String name) {
                        tf=typeface;
                        editText.setTypeface(tf);
                        // Strips folder prefixes and extensions for the label: "fonts/Sample.ttf"
                        // becomes "Sample".
                        btnFont.setText(name.replace("fonts/", "").replace("fonts2/", "").replace(".ttf", "").replace(".otf", ""));
                        btnFont.setTypeface(tf);
                    }
                });
            }
            // Called on every Font click, passing the current message text with surrounding spaces
            // trimmed.
            dialogFontChanger.setSelectedFont(editText.getText().toString().trim());
            dialogFontChanger.show();
        }
        if(v.equals(btnColor)){
            new Dialog_ColorPicker(activity, new Dialog_ColorPicker.ReadyListener() {
                @Override
                public void onColorSelected(int color) {
                    // A transparent result is ignored, so the text color stays as it was.
                    if(color!=Color.TRANSPARENT){
                        Dialog_MessageCustome.this.editText.setTextColor(color);
                    }
                }
            }).show();
        }
        if(v.equals(btnAdd)){
            // There is no upper limit; each step is saved at once, so the next opening starts at
            // the new size.
            textSize=textSize+1;
            prefs.setInt("KEY_TEXTSIZE", textSize);
            tvFontSize.setText(activity.getString(R.string.FontSize)+": "+textSize);
            editText.setTextSize(textSize);
        }
        if(v.equals(btnSub)){
            // The size never drops below 1: at 1 a click leaves it at 1, though it is still
            // written and shown again.
            if(textSize>1) textSize=textSize-1;
            prefs.setInt("KEY_TEXTSIZE", textSize);
            tvFontSize.setText(activity.getString(R.string.FontSize)+": "+textSize);
            editText.setTextSize(textSize);
        }
    }

    /**
     * Callback that receives the snapshot taken when OK is clicked.
     */
    public interface ReadyListener  {
        public void onReady(Bitmap output);
    }

}
