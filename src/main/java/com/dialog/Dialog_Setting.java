/*
 * Builds a settings dialog whose controls start from stored preferences and write back to them as
 * soon as the user changes them. The fullscreen checkbox stores a boolean and then calls
 * SettingManager.applyChanges with the host activity. The radio group stores an integer code for
 * the photo selection method. The OK button only closes the dialog, since every change is already
 * saved.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.atc.libapp.R;
import com.garnevan.SPref;
import com.garnevan.SettingManager;

public class Dialog_Setting extends Dialog{
	Activity activity;
	SPref prefs;
    /**
     * The activity is kept because both the preference store and applyChanges need it after
     * onCreate.
     */
    public Dialog_Setting( Activity activity) {
            super(activity, R.style.DialogTheme);
            this.activity = activity;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_setting);
            // Sets dimAmount to 0.9 so the screen behind the dialog is dimmed to 90%, where 0 is
            // no dimming and 1 is black.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.dimAmount=0.9f;
            getWindow().setAttributes(lp);
            setCanceledOnTouchOutside(true);
            prefs=new SPref(activity);
            Button button = (Button) this.findViewById(R.id.btnOk);
    		button.setOnClickListener(new View.OnClickListener(){
    			@Override
    			public void onClick(View arg0) {
    				dismiss();
    			}
    		});
    		
    		boolean fullscreen=prefs.getBoolean("KEY_FULLSCREEN");
    		CheckBox checkBox = (CheckBox)this.findViewById(R.id.cb1);
    		// The checkbox is checked before its listener is attached, so showing the dialog does
    		// not write the preference or call applyChanges.
    		checkBox.setChecked(fullscreen);
    		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
    			@Override
    			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
    				prefs.setBoolean("KEY_FULLSCREEN", isChecked);
    				SettingManager.applyChanges(activity);	
    			}
            });
    		
    		
    		RadioGroup radioGroup=(RadioGroup)this.findViewById(R.id.radioGroup1);
    		RadioButton r0=(RadioButton)findViewById(R.id.radio0);
    		RadioButton r1=(RadioButton)findViewById(R.id.radio1);
    		RadioButton r2=(RadioButton)findViewById(R.id.radio2);
    		
    		// Maps the stored code to a button: 180 checks r0, 190 checks r1, and any other value
    		// checks r2. The code 170 that radio2 writes comes back here to r2.
    		int selectMethod=new SPref(activity).getInt("KEY_METHOD_SELECTPHOTO", 180);
    		if(selectMethod==180) r0.setChecked(true);
    		else if(selectMethod==190) r1.setChecked(true);
    		else r2.setChecked(true);
    		
    		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if(checkedId==R.id.radio0)
                        prefs.setInt("KEY_METHOD_SELECTPHOTO", 180);
                    if(checkedId==R.id.radio1)
                    	prefs.setInt("KEY_METHOD_SELECTPHOTO", 190);
                    if(checkedId==R.id.radio2)
                    	prefs.setInt("KEY_METHOD_SELECTPHOTO", 170);
                }
            });
		}	
}
