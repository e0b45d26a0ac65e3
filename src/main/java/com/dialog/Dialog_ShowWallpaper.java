package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.AdsBanner;
import com.lornerex.CommonStore;
import com.atc.libapp.R;
import com.data.ComonApp;
import com.garnevan.FileManager;
import com.garnevan.PEditorFuns;
import com.view.ButtonIcon;
import com.view.imagezoom.ImageZoom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import it.sephiroth.android.library.picasso.Picasso;

public class Dialog_ShowWallpaper extends Dialog{
	Activity activity;
	String fileName;
	Button wallpaperButton;
	ImageZoom imageView;
	View loader;	
	TextView statusText;
	String imageUrl;		
	private TextView fileNameText;
	/**
	 * Chooses the loader state applied in show(): visible and animated when true, hidden
	 * otherwise.
	 */
	private boolean loading = false;
	private boolean downloadable = false;
	String title = "";
	/**
	 * Written by a worker thread and read by the UI runnable it posts afterwards, so it holds the
	 * result of the last finished action.
	 */
	boolean downloadOk=false;
	boolean flag=false;
	String saveFolder;

	/**
	 * Sets downloadable to true, so the save button stays visible.
	 */
	public Dialog_ShowWallpaper( Activity activity,String saveFolder, String imageUrl) {
		super(activity, R.style.DialogTheme);
		this.activity=activity;
		this.imageUrl=imageUrl;		
		this.saveFolder=saveFolder;
		this.downloadable=true;
	}	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wallpaper);
		loader=this.findViewById(R.id.viewLoader);
		statusText=(TextView) this.findViewById(R.id.tvwStt);
		wallpaperButton=(Button)this.findViewById(R.id.btnSetWallpaper);
		fileNameText=(TextView)this.findViewById(R.id.tvwFileName);
		fileNameText.setText(this.title);
		imageView=(ImageZoom)this.findViewById(R.id.img);
		

		wallpaperButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!imageUrl.contains("http://"))
				try {
	                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	                intent.addCategory(Intent.CATEGORY_DEFAULT);
	              
	                intent.setDataAndType(Uri.parse(imageUrl), "image/jpeg");
	                intent.putExtra("mimeType", "image/jpeg");       
	               
	                // The chooser lists every app that accepts "Set as" for a JPEG, such as a
	                // wallpaper setter.
	                activity.startActivity(Intent.createChooser(intent, "Set as:"));
	            } catch (ActivityNotFoundException e) {
	                Toast.makeText(activity, "Activity Not Found Exception", Toast.LENGTH_LONG).show();
	            }
				else{
					downloadOk = false;
					loader.setVisibility(View.VISIBLE);
					loader.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loadsound));
					// The button stays disabled until the UI runnable enables it again, so only
					// one download runs from this button at a time.
					wallpaperButton.setEnabled(false);
					new Thread(new Runnable() {
						@Override
						public void run() {
							
							synchronized (this) {
								Bitmap bmp=null;
								try {
									// This runs on a worker thread because Android does not allow
									// network reads on the main thread.
									bmp =BitmapFactory.decodeStream(new URL(imageUrl).openConnection().getInputStream());
									downloadOk=true;
								}
								catch(OutOfMemoryError eo){
									// A Toast has to be created on the UI thread, so the message
									// is posted there from the worker.
									activity.runOnUiThread(new Runnable() {
										public void run() { Toast.makeText(activity, "Error! Out Of Memory Error", Toast.LENGTH_LONG).show(); }
									});
									downloadOk=false;
								}
								catch (MalformedURLException e1) {
									downloadOk=false;
									e1.printStackTrace();
								} catch (IOException e1) {
									downloadOk=false;
									e1.printStackTrace();
								}
								
								// Recomputed from bmp whatever the catch blocks set, so a stream
								// that decodes to null also counts as a failure.
								downloadOk=bmp!=null;
								if(downloadOk){
								
								ByteArrayOutputStream bytes = new ByteArrayOutputStream();
								// Re-encodes at quality 100 so the file matches the "image/jpeg"
								// type given to the intent.
								bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
								File wallpaperDirectory = new File(ComonApp.tempDirectory);
								wallpaperDirectory.mkdirs();
								// The fixed name temp.jpg is overwritten on each run, and the
								// editor action uses the same file.
								File f = new File(wallpaperDirectory,"temp.jpg");							
								 try {
									 f.createNewFile(); 
									FileOutputStream fo = new FileOutputStream(f);							
									fo.write(bytes.toByteArray());
									fo.close();
									downloadOk=true;
								} catch (IOException e) {
									downloadOk=false;
									e.printStackTrace();
								}										
								}
																
								activity.runOnUiThread(new Runnable() {									
									@Override
									public void run() {
										wallpaperButton.setEnabled(true);
										loader.setVisibility(View.INVISIBLE);
										loader.clearAnimation();
										if(downloadOk){
											try {
								                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
								                intent.addCategory(Intent.CATEGORY_DEFAULT);
								                // The path is built by plain string joining, so
								                // tempDirectory must end with a separator to point
								                // at the file written above.
								                intent.setDataAndType(Uri.parse("file://"+ComonApp.tempDirectory+"temp.jpg"), "image/jpeg");
								                intent.putExtra("mimeType", "image/jpeg");       							           
								                activity.startActivity(Intent.createChooser(intent, "Set as:"));
								            }
											catch (ActivityNotFoundException e) {
								                Toast.makeText(activity, "Activity Not Found Exception", Toast.LENGTH_LONG).show();
								            }
										}
										else{
											Toast.makeText(activity, "Cannot set wallpaper", Toast.LENGTH_LONG).show();
										}
									}
								});							
							}
							
							
						}
					}).start();
				}
			}
		});
		
		ButtonIcon btnShare=(ButtonIcon)this.findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try  
	            {     
					// Shares whatever bitmap is shown now. If the view has no drawable yet, the
					// NullPointerException is swallowed and nothing happens.
					Bitmap b = ((BitmapDrawable)imageView.getDrawable()).getBitmap();                        
					new CommonStore().shareImage(activity, b); 
	            }catch(NullPointerException e){}		
			}
		});
		
		final ButtonIcon btnDown=(ButtonIcon)this.findViewById(R.id.btnDown);
		if(!downloadable ) btnDown.setVisibility(View.GONE);
		btnDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadOk=false;
				loader.setVisibility(View.VISIBLE);
				loader.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loadsound));
				// The loader is shown and the button disabled until the posted UI runnable resets
				// them.
				btnDown.setEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						synchronized (this) {
						    try{
							 // The bitmap on screen is saved when there is one, and the URL is
							 // downloaded only when getBitmap returns null. A missing drawable
							 // throws a NullPointerException, which is caught further down and
							 // leaves downloadOk false.
							 Bitmap bmp = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
							if(bmp==null)
							try {
								bmp=BitmapFactory.decodeStream(new URL(imageUrl).openConnection().getInputStream());
								downloadOk=true;
							}catch(OutOfMemoryError e){
								activity.runOnUiThread(new Runnable() {
									public void run() { Toast.makeText(activity, "Error! Out Of Memory Error", Toast.LENGTH_LONG).show(); }
								});
								downloadOk=false;
							}
							catch (MalformedURLException e1) {
								downloadOk=false;
								e1.printStackTrace();
							} catch (IOException e1) {
								downloadOk=false;
								e1.printStackTrace();
							}
							
							downloadOk=bmp!=null;
							
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);									
							File defaultFolder = new File(saveFolder);
							defaultFolder.mkdirs();
							// nanoTime gives each save its own name, such as photo_123456789.jpg.
							// The name is stored in a field so the UI runnable can show it.
							fileName="photo_"+System.nanoTime()+".jpg";
							File f = new File(defaultFolder,fileName);
							 try {
								 f.createNewFile(); 
								FileOutputStream fo = new FileOutputStream(f);							
								fo.write(bytes.toByteArray());
								fo.close();
								downloadOk=true;
							} catch (IOException e) {
								downloadOk=false;
								e.printStackTrace();
							}
						    }
						    catch(NullPointerException e){}
							// Posted outside the try, so the button, the loader and the status
							// text are reset even after a caught exception.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									btnDown.setEnabled(true);
									loader.setVisibility(View.INVISIBLE);
									loader.clearAnimation();
									statusText.setVisibility(View.VISIBLE);
									if(downloadOk){
										// saveFolder and fileName are joined directly here, so
										// saveFolder must end with a separator to match the file
										// created by new File(defaultFolder, fileName).
										FileManager.scanMediaFile(activity, saveFolder+fileName);
										statusText.setText("Image saved to "+saveFolder+fileName);
										Toast.makeText(activity, R.string.Successfully, Toast.LENGTH_LONG).show();										
									}
									else{
										// Joins the two string resources with a space and
										// lowercases the second one.
										String failMessage=activity.getResources().getString(R.string.Download) +" "+activity.getResources().getString(R.string.Fail).toLowerCase();
										statusText.setText(failMessage);
										Toast.makeText(activity, failMessage, Toast.LENGTH_LONG).show();
									}
								}
							});
						}
					}
				}).start();
				
				
				
			}
		});
		
		final ButtonIcon btnEditor=(ButtonIcon)this.findViewById(R.id.btnEditor);
		btnEditor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if(!imageUrl.contains("http://"))
				PEditorFuns.launchEditorOrInstall(activity, v, imageUrl.replace("file://",""),null);
				else{
					btnEditor.setEnabled(false);
					downloadOk = false;
					loader.setVisibility(View.VISIBLE);
					loader.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loadsound));								
					new Thread(new Runnable() {
						@Override
						public void run() {
							
							synchronized (this) {
								Bitmap bmp=null;
								try {
									bmp =BitmapFactory.decodeStream(new URL(imageUrl).openConnection().getInputStream());
									downloadOk=true;
								}
								catch(OutOfMemoryError eo){
									activity.runOnUiThread(new Runnable() {
										public void run() { Toast.makeText(activity, "Error! Out Of Memory Error", Toast.LENGTH_LONG).show(); }
									});
									downloadOk=false;
								}
								catch (MalformedURLException e1) {
									downloadOk=false;
									e1.printStackTrace();
								} catch (IOException e1) {
									downloadOk=false;
									e1.printStackTrace();
								}
								
								downloadOk=bmp!=null;
								if(downloadOk){
								
								ByteArrayOutputStream bytes = new ByteArrayOutputStream();
								bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
								File wallpaperDirectory = new File(ComonApp.tempDirectory);
								wallpaperDirectory.mkdirs();
								File f = new File(wallpaperDirectory,"temp.jpg");							
								 try {
									 f.createNewFile(); 
									FileOutputStream fo = new FileOutputStream(f);							
									fo.write(bytes.toByteArray());
									fo.close();
									downloadOk=true;
								} catch (IOException e) {
									downloadOk=false;
									e.printStackTrace();
								}										
								}
								
								
								activity.runOnUiThread(new Runnable() {									
									@Override
									public void run() {	
										btnEditor.setEnabled(true);
										loader.setVisibility(View.INVISIBLE);
										loader.clearAnimation();
										
										// The editor opens only on success. On failure only the
										// out-of-memory case shows a message.
										if(downloadOk) PEditorFuns.launchEditorOrInstall(activity, v, ComonApp.tempDirectory+"temp.jpg",null);
							
									}
								});
							}
						}
					}).start();
				}
			}
		});
		
		((AdsBanner)this.findViewById(R.id.bannerView)).loadBanner();
        this.setCanceledOnTouchOutside(true);
    }
	

	/**
	 * Updates imageUrl only while no load is marked as running and the URL differs, because the
	 * other actions read that field. Picasso always loads the given URL into imageView in the
	 * background and shows the placeholder until it arrives.
	 */
	public final void loadImage(String imageUrl){
		if(!loading){
			if(!imageUrl.equals(this.imageUrl)){
				this.imageUrl=imageUrl;
			}
		}
		
		Picasso.with(activity)
        .load( imageUrl )
        .placeholder(R.drawable.progress_animation2)
        .into( imageView );
		
	}
	
	
	
	@Override
	public void show() {
		// On the first show these views are still null, because onCreate runs inside super.show().
		// The null checks skip them in that case.
		if(this.loading){
			if(loader!=null){
				loader.setVisibility(View.VISIBLE);
				loader.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loadsound));	
			}
		}else{
			if(loader!=null){
				loader.setVisibility(View.INVISIBLE);
				loader.clearAnimation();
			}
		}
		
		// Hides the status line on every show, so the message from an earlier save does not appear
		// on reopening.
		if(statusText!=null)
			statusText.setVisibility(View.GONE);
		if(fileNameText!=null)
			if(this.title!=null)fileNameText.setText(this.title);
		
		super.show();
	}
	
	@Override
	public void dismiss() {
		
		super.dismiss();
		
	}
}
