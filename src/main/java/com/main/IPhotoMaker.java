/*
 * Runs a photo collage editor in which a base photo, layers stacked above it and an optional live
 * camera preview are combined into one image to save or share. The photoViews list holds the layer
 * order. The same order drives photoPanel's children, LayerAdapter's rows and the drag-and-drop
 * reordering, which keeps all three in step. Touches on the selected MyPhoto2 go through scale,
 * rotate and move detectors, whose listeners change its stored scale, angle and translation;
 * onTouch then rebuilds its image matrix from those values. Images come from the gallery, a crop
 * picker, the camera, assets or URLs, and are loaded off the UI thread. Saving first snaps a
 * camera picture while captureReady holds, which after loading re-enters saveCollage in photo
 * mode. Otherwise it renders mainPanel to a bitmap after a 300 ms delay.
 */
package com.main;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.adapter.AdapterF;
import com.adapter.AdapterO;
import com.ads.MCControl;
import com.lornerex.CommonStore;
import com.lornerex.Object_MenuApp;
import com.atc.libapp.R;
import com.bean.Object_HL;
import com.bean.Object_Photo;
import com.bean.Object_SMS;
import com.data.ComonApp;
import com.dialog.Dialog_Confirm;
import com.dialog.Dialog_Loading;
import com.dialog.Dialog_MessageCustome;
import com.dialog.Dialog_PickerImage;
import com.garnevan.FileManager;
import com.garnevan.PCollageFuns;
import com.garnevan.SPref;
import com.garnevan.SettingManager;
import com.garnevan.StartResuitActivity;
import com.garnevan.VFEffects;
import com.mobeta.android.dslv.DragSortListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.drariria.MultiPhotoActivity;
import com.quickaction.ActionItem;
import com.quickaction.QuickAction;
import com.touchs.MoveGesture;
import com.touchs.RotateGesture;
import com.view.NumberProgressBar;
import com.view.ScaleImageView;

import it.sephiroth.android.library.picasso.Callback;
import it.sephiroth.android.library.picasso.Picasso;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class IPhotoMaker extends Activity implements Camera.PictureCallback, Camera.ShutterCallback, View.OnClickListener, View.OnTouchListener
{
	/**
	 * Holds basePhoto and every layer; on a drop its children are removed and re-added in
	 * photoViews order, so drawing order follows the list.
	 */
	public FrameLayout photoPanel;
	public FrameLayout mainPanel;
	public LayerAdapter layerAdapter;
	public DragSortListView layerList;
	public HListView functionList;
	public HListView objectList;
	public ScaleImageView scaleImage;
	/**
	 * Bottom photo, created once in onCreate and added as photoPanel's first child; it joins
	 * photoViews only once showBitmap has put an image into it.
	 */
	public MyPhoto2 basePhoto;
	/**
	 * The photo the scale, rotate and move listeners change. It is set when a layer is added,
	 * tapped in the layer list, dropped or touched, and it is cleared when a non-MyPhoto2 row is
	 * tapped.
	 */
	public MyPhoto2 selectedPhoto;
	public ImageView overlayPanel;
	public ImageView borderPanel;
	/**
	 * Layer order: index 0 is drawn lowest and the last entry on top, because a drop re-adds views
	 * in list order and new layers are appended at the end.
	 */
	public List<View> photoViews = new ArrayList<View>();
	public String savePath;
	public String saveName;
	/**
	 * Cleared by any edit and set again only by a successful save; onBackClick asks before leaving
	 * while it is false.
	 */
	public boolean saved = true;
	/**
	 * Name used by saveCollage; generated once in onCreate so repeated saves target the same file
	 * unless the user picks "save to new photo".
	 */
	public String fileName = "";
	public SPref prefs = new SPref(this);
	public Object_Photo selectedObject;
	private ToggleButton camSwitchButton;
	private ToggleButton hideLayerButton;
	public Uri photoUri;
	public Dialog_Loading loadingDialog;
	public ToggleButton cameraToggle;
	public ViewFlipper bottomFlipper;
	private boolean showCameraOnStart = false;
	public ScaleGestureDetector scaleDetector;
	public RotateGesture rotateGesture;
	public MoveGesture moveGesture;
	DisplayImageOptions displayOptions;
	private Button saveButton;
	public List<Object_HL> functionItems = new ArrayList<Object_HL>();
	AdapterO objectAdapter;
	VFEffects effects;
	SeekBar seekBar;
	NumberProgressBar progressBar;
	/**
	 * Replaced by the real display width in onCreate; addPhotoFromUrl fits new URL layers into a
	 * square a third of this wide, e.g. 1080 gives 360x360.
	 */
	int screenWidth = 500;
	int screenHeight = 500;
	/**
	 * Created only when a camera opened in onCreate; the autofocus loop posts to it.
	 */
	private Handler handler;
	
	public int stateIdle = 0;
	public int stateActive = 1;
	public int stateCapturing = 2;
	public int currentState = stateActive;	
	boolean useAltLoader = false;
	
	private android.hardware.Camera camera = null;
	/**
	 * Set once in onCreate when the first open succeeded; startPreview refuses to open a camera
	 * while it is false.
	 */
	private boolean hasCamera = false;
	private boolean surfaceReady = false;
	private boolean previewing = false;
	/**
	 * When true, saveCollage takes a camera picture instead of rendering the panel; stopPreview
	 * and releaseCamera clear it.
	 */
	private boolean captureReady = false;
	private SurfaceView cameraView;
	
	/**
	 * Re-arms autofocus while a preview runs, so together with autoFocusCallback focus is retried
	 * about once a second; exceptions are swallowed in case the camera has just been stopped or
	 * released.
	 */
	private Runnable refocusRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if(previewing)
			{
				try
				{
					camera.autoFocus(autoFocusCallback);					
				}
				catch (Exception e)
				{
					
				}
			}
		}
	};
	
	/**
	 * Every finished focus attempt, successful or not, schedules the next one 1000 ms later; the
	 * loop ends once previewing is false, because refocusRunnable checks it.
	 */
	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback()
	{
		@Override
		public void onAutoFocus(boolean success, Camera camera)
		{		
			handler.postDelayed(refocusRunnable, 1000);
		}
	};
	
	/**
	 * Installed by startPreview and removed by stopPreview; frames are ignored.
	 */
	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() 
	{
		@Override
		public void onPreviewFrame(byte[] data, Camera camera)
		{

		}	
	};		
	
	/**
	 * surfaceChanged is the point where the preview can start, because startPreview requires
	 * surfaceReady; surfaceCreated attaches the surface when a camera is already open.
	 */
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback()
	{
		@Override
		public void surfaceCreated (SurfaceHolder holder)
		{
			if(camera!=null) 
			{
				try
				{
					camera.setPreviewDisplay(holder);
				}
				catch (IOException e) 
				{
					
				}
			}
		}
		
		@Override
		public void surfaceChanged (SurfaceHolder holder, int format, int width, int height)
		{
			surfaceReady = true;     
			startPreview();                        
		}
	
		@Override
		public void surfaceDestroyed (SurfaceHolder arg0){  surfaceReady = false;  }
	};
	
	public static void clearState()
	{
	}
	
	@Override
	public void onCreate(android.os.Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		MCControl.initStickee(this);
		SettingManager.init(IPhotoMaker.this);
		SettingManager.load();
		
		setContentView(R.layout.activity_photocollage);
		// The ImageLoader singleton must be initialised before loadObjectPhoto calls displayImage.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(IPhotoMaker.this).build();
		ImageLoader.getInstance().init(configuration);
		// Power-of-two subsampling, an error drawable for empty or failing URIs, clearing the view
		// before each load, and memory plus disk caching.
		displayOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).showImageForEmptyUri(R.drawable.img_loading_eror).showImageOnFail(R.drawable.img_loading_eror).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();		    	
				
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);				
		
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;
		
		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{
			// ShowCameraOnStart decides whether the editor opens in camera mode or in photo mode.
			showCameraOnStart = extras.getBoolean("ShowCameraOnStart");	
		}
		
		progressBar = (NumberProgressBar) findViewById(R.id.prbLoader);
		saveButton = (Button) findViewById(R.id.btnSave);
		mainPanel = (FrameLayout) findViewById(R.id.mainpanelc);
		photoPanel = (FrameLayout) findViewById(R.id.panelc);
		camSwitchButton = (ToggleButton) findViewById(R.id.btnCamSwitch);
		cameraToggle = (ToggleButton) findViewById(R.id.tbCamera);
		bottomFlipper = (ViewFlipper) findViewById(R.id.vflBottom);			
		effects = new VFEffects(this, bottomFlipper);	
		functionList = (HListView) findViewById(R.id.listFuntion);
		objectList = (HListView) findViewById(R.id.listObject);
		overlayPanel = (ImageView) findViewById(R.id.overlaypanel);
		borderPanel = (ImageView) findViewById(R.id.borderpanel);
		functionList.setAdapter(new AdapterF(IPhotoMaker.this, functionItems));
		// Dispatches on the item type: 9 is ignored, 3 opens the store, 4 starts AppActivity, 5
		// shows the camera-or-file picker, 6 runs the item's callback only, 8 runs the callback
		// and shows the object list, and any other type shows the object list for the item.
		functionList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public final void onItemClick(View view, final int position)
			{
				final Object_HL currentItem = functionItems.get(position);
				if(currentItem.getType()!=9)
				{
					if(currentItem.getType()==3)
					{						
						CommonStore.openStore(IPhotoMaker.this);
					}
					else if(currentItem.getType()==4)
					{
						Intent intent = new Intent(IPhotoMaker.this, AppActivity.class);							
						startActivity(intent);	
					}
					else if(currentItem.getType()==5)
					{
						showQaPickImage(view);						
					}
					else if(currentItem.getType()==6)
					{
						currentItem.getCallback().onFunctionClick();	
					}
					else if(currentItem.getType()==8)
					{
						currentItem.getCallback().onFunctionClick();	
						// Moves the bottom flipper off its first child; the back key returns it
						// there through showFirstChild when the flipper index is 1.
						effects.showSecondChild();
						// The object adapter is created lazily on first use and then reused;
						// setObject swaps its content, and setSelection(0) scrolls back to the
						// start.
						if(objectAdapter==null){ objectAdapter = new AdapterO(IPhotoMaker.this); objectList.setAdapter(objectAdapter); }
						objectAdapter.setObject(currentItem);
						objectList.setSelection(0);
					}
					else
					{
						effects.showSecondChild();
						if(objectAdapter==null){ objectAdapter = new AdapterO(IPhotoMaker.this); objectList.setAdapter(objectAdapter); }
						objectAdapter.setObject(currentItem);
						objectList.setSelection(0);									
					}
				}
			}			
		});	
		
		// Acts on the adapter's current object type: 0 loads a frame object into scaleImage, 10
		// opens a store page or adds a URL layer, 1 adds a URL layer from a text link, 2 opens the
		// SMS dialog whose bitmap becomes a layer, and 7 or 8 run the object's callback.
		objectList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public final void onItemClick(View view, final int position)
			{		
				if(objectAdapter.getObjectType()==0)
				{
					Object_Photo object_Photo = objectAdapter.getPhotoAt(position);
					selectedObject = object_Photo;
					loadObjectPhoto(object_Photo);		
				}
				else if(objectAdapter.getObjectType()==10)
				{
					Object_Photo object_Photo = objectAdapter.getPhotoAt(position);
					String name = object_Photo.getName();
					// Names carrying the tattoo or meme suffix open a store page instead of adding
					// a layer.
					if(name.contains(ComonApp.tattooSuffix) || name.contains(ComonApp.memeSuffix))
					{
						// Without a CommonStore instance, the store page is opened by name and
						// getAppMain is started on a background thread; with one, the matching
						// app's store link is used when it is found.
						if(CommonStore.instance==null)
						{
							CommonStore.openStorePage(IPhotoMaker.this, name);
							new Thread(new Runnable() 
							{
								@Override
								public void run() 
								{
									synchronized(this)
									{
										new CommonStore().getAppMain(IPhotoMaker.this);				
									}							    	
								}
					        }).start();
						}
						else
						{
							Object_MenuApp object_MenuApp = null;
							if(name.contains(ComonApp.tattooSuffix)){ object_MenuApp = CommonStore.instance.findTattooApp(); }
							else if(name.contains(ComonApp.memeSuffix)){ object_MenuApp = CommonStore.instance.findMemeApp(); }
							
							if(object_MenuApp!=null)
							{
								CommonStore.openStorePage(IPhotoMaker.this, object_MenuApp.getStoreLink());					
							}
							else
							{
								CommonStore.openStorePage(IPhotoMaker.this, name);		
							}
						}					
					}
					else
					{
						addPhotoFromUrl(object_Photo.getPath());		
					}
				}
				else if(objectAdapter.getObjectType()==1)
				{
					String textLink = objectAdapter.getTextAt(position);
					addPhotoFromUrl(textLink);
				}
				else if(objectAdapter.getObjectType()==2)
				{
					Object_SMS sms = objectAdapter.getSmsAt(position);
					Dialog_MessageCustome dialogCustomSms = new Dialog_MessageCustome(IPhotoMaker.this, new Dialog_MessageCustome.ReadyListener() 
					{
						@Override
						public final void onReady(Bitmap resultBitmap)
						{
							addPhotoBitmap(resultBitmap);
						}
					}, sms, objectAdapter.getSmsList());
					dialogCustomSms.show();						
				}
				else if(objectAdapter.getObjectType()==7)
				{
					objectAdapter.getObject().getCallback().onObjectClick();	
				}		
				else if(objectAdapter.getObjectType()==8)
				{
					objectAdapter.getObject().getCallback().onObjectClick();	
				}							
			}			
		});	
		
		// basePhoto goes in first so it draws below every layer added later; it is not in
		// photoViews yet, which the drop handler relies on to keep it at the bottom.
		if(basePhoto==null){ basePhoto = new MyPhoto2(this); basePhoto.setOnTouchListener(this); photoPanel.addView(basePhoto); }
		
		saveButton.setOnClickListener(this);
		fileName = PCollageFuns.generatePhotoName();
		
		hideLayerButton = (ToggleButton) findViewById(R.id.btnhidelayer);		
		// The hide button is shown only while at least one layer exists; when checked, it hides
		// the layer list.
		updateLayerButton();			
		hideLayerButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				layerList.setVisibility((isChecked ? View.GONE : View.VISIBLE));
			}
		});					
		
		cameraView = (SurfaceView) findViewById(R.id.cameraview);
		cameraView.getHolder().addCallback(surfaceCallback);
		
		// Without the CAMERA permission no camera is opened and hasCamera stays false, so
		// startPreview never opens one later.
		if(checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
		{	
			// Opens the camera early to find out whether one works; hasCamera and the handler that
			// the refocus loop needs are set up only on success.
			openCamera();
			if(camera != null) 
			{
				hasCamera = true;
				handler = new Handler();
			}
			
			// Photo mode at start: the preview and toggle are hidden, and after 1 s the camera is
			// stopped and released before the toggle is shown. hasCamera stays true, so the toggle
			// can reopen the camera through startPreview.
			if(!showCameraOnStart)
			{
				cameraView.setVisibility(View.GONE);	
				cameraToggle.setVisibility(View.GONE);
				cameraToggle.setEnabled(false);
				
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() 
				{
					@Override
					public void run() 
					{
						stopPreview();         
						releaseCamera();
						if(cameraToggle!=null){ cameraToggle.setVisibility(View.VISIBLE); cameraToggle.setEnabled(true); }
					}
				}, 1000);				
			}
			else
			{
				// Camera mode at start: the toggle is checked and the facing switch is shown; the
				// preview itself starts when surfaceChanged fires.
				cameraToggle.setVisibility(View.VISIBLE);
				cameraToggle.setChecked(true);
				cameraToggle.setEnabled(true);
				camSwitchButton.setVisibility(View.VISIBLE);
				camSwitchButton.setEnabled(true);		
			}
		}
		else
		{
			cameraView.setVisibility(View.GONE);	
			cameraToggle.setVisibility(View.GONE);
			cameraToggle.setEnabled(false);			
		}
		
		layerList=(DragSortListView) findViewById(R.id.lv);
		layerAdapter = new LayerAdapter(getBaseContext());
		layerList.setAdapter(layerAdapter);					
		// Moves the entry at from to to and shifts the ones between by one. For example, [A,B,C,D]
		// with drop(3,1) becomes [A,D,B,C], and [A,B,C] with drop(0,2) becomes [B,C,A].
		layerList.setDropListener(new DragSortListView.DropListener() 
		{
			 @Override
		     public final void drop(int from, int to)
		     {
	        	if(from > to)
	        	{ 
	        		View toMove = photoViews.get(from);         
	        		for (int loop = from - 1; loop >= to; loop--) 
	        		{
	        			View currentSlot = photoViews.get(loop);
	        			photoViews.set(loop + 1, currentSlot);
	        		}        		
	        		photoViews.set(to, toMove);
	                
	        		// A moved MyPhoto2 becomes the selected photo and the only layer that takes
	        		// clicks and touches.
	        		if(toMove instanceof MyPhoto2)
	        		{
	        			for(View view: photoViews)
	                	{
	                		view.setClickable(false);	
	                		view.setOnTouchListener(null);
	                	}
	        			
	                	try
	                	{
	                		selectedPhoto = (MyPhoto2) toMove;
	                		toMove.setClickable(true);	
	                    	toMove.setOnTouchListener(IPhotoMaker.this);   
	                    	selectedIndex = -1;
	                	}
	                	catch(ClassCastException e)
	                	{
	                		selectedPhoto = null;
	                	}
	        		}  		
	        		layerAdapter.notifyDataSetChanged();
	        	} 
	        	else if(from < to) 
	        	{ 
	        		View toMove = photoViews.get(from);
	        		for (int loop = from; loop < to; loop++) 
	        		{
	        			View currentSlot = photoViews.get(loop + 1);
	        			photoViews.set(loop, currentSlot);
	        		}        		
	        		photoViews.set(to, toMove);
	
	        		if(toMove instanceof MyPhoto2)
	        		{
	        			for(View view: photoViews)
	        			{
	        				view.setClickable(false);	
	        				view.setOnTouchListener(null);
	                	}
	        			
	                	try
	                	{
	                		selectedPhoto = (MyPhoto2) toMove;
	                		toMove.setClickable(true);	
	                    	toMove.setOnTouchListener(IPhotoMaker.this);    
	                    	selectedIndex = -1;
	                	}
	                	catch(ClassCastException e)
	                	{
	                		selectedPhoto = null;
	                	}
	        		} 
	        		layerAdapter.notifyDataSetChanged();
	        	}	         	
	        	// The panel is rebuilt so that its child order matches the new list order.
	        	photoPanel.removeAllViews();        	
	        	// basePhoto stays the bottom view until showBitmap adds it to photoViews.
	        	if(!photoViews.contains(basePhoto)){ photoPanel.addView(basePhoto); }
	        	for(View view: photoViews){ photoPanel.addView(view); }	        	
	        	// Any kept non-MyPhoto2 index no longer points at the same layer after a move, so
	        	// it is reset.
	        	if(selectedIndex!=-1){ selectedIndex= -1; }
		     }
	    });	
			
		// onTouch feeds every event to these three detectors; their listeners change
		// selectedPhoto's scale, angle and translation.
		scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
		rotateGesture = new RotateGesture(getApplicationContext(), new RotateListener());
		moveGesture = new MoveGesture(getApplicationContext(), new MoveListener());
		
		MCControl.scheduleStickee(this);
	}
	
	public final void updateLayerButton()
	{
		if(photoViews!=null && hideLayerButton!=null)
		{
		   if(photoViews.size()==0)
		   {
			   // Visibility is changed only when it differs from the wanted state.
			   if(hideLayerButton.getVisibility()!=View.GONE) hideLayerButton.setVisibility(View.GONE);	 
		   }
		   else
		   {
			   if(hideLayerButton.getVisibility()!=View.VISIBLE) hideLayerButton.setVisibility(View.VISIBLE);
		   }			
		}
	}	
	
	@Override
	public void onPause()
	{
		// The camera is released on pause and reopened by startPreview on resume. If the surface
		// is not ready yet, surfaceChanged starts the preview later.
		releaseCamera();
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		startPreview();
	}	
	
	/**
	 * Returns true when a camera was already open or was opened and configured. On failure it
	 * returns false with camera null and captureReady false. It opens the back camera whatever
	 * cameraFacing holds.
	 */
	private boolean openCamera()
	{
		boolean result = true;
		if(camera == null) 
		{
			try
			{
				int cameraId = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;      
				camera = android.hardware.Camera.open(cameraId);	
			}
			catch(Exception e)
			{
				camera = null;
				result = false;
			}
			if(camera != null)
			{
				Camera.Parameters params = camera.getParameters();				
				int previewWidth = 640;	
				int previewHeight = 480;
				int previewSize = previewWidth * previewHeight;
				
				try
				{
					// Each optional parameter is applied only when the device lists it as
					// supported; a failure in one check does not stop the others.
					if(params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)){ params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO); }
				}
				catch(Exception e){}
				try
				{
					if(params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_OFF)){ params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); }
				}
				catch(Exception e){}		
				try
				{
					if(params.getSupportedPreviewFormats().contains(ImageFormat.NV21)){ params.setPreviewFormat(ImageFormat.NV21); }
				}
				catch(Exception e){}				
				try
				{
					// pick the supported preview size whose area is closest to 640x480
					int nearestPreviewSize = 0;
					Camera.Size nearestSize = null;
					List<Camera.Size> sizes = params.getSupportedPreviewSizes();
					for(Camera.Size size: sizes)
					{
						int area = size.width * size.height;
						int diff = area - previewSize;
						if(Math.abs(diff) < Math.abs(nearestPreviewSize - previewSize))
						{
							nearestPreviewSize = area;
							nearestSize = size;
						}
					}
					
					if(nearestPreviewSize!=0){ params.setPreviewSize(nearestSize.width, nearestSize.height); }
					camera.setParameters(params);				
					// Rotates the preview by 90 degrees for the portrait layout.
					camera.setDisplayOrientation(90);
					
					// Attaches the surface now if it already exists; otherwise surfaceCreated
					// attaches it later.
					if(surfaceReady){ camera.setPreviewDisplay(cameraView.getHolder()); }
					
					captureReady = true;
				}
				catch(Exception e)
				{
					// Any configuration failure releases the camera so that a half-configured one
					// is not kept.
					camera.release();
					camera = null;
					result = false;
					captureReady = false;
				}			
			}				
		}
		return result;
	}
	
	/**
	 * Stops the preview before releasing so previewing is reset; with no camera open it only
	 * clears captureReady.
	 */
	public final void releaseCamera()
	{
		if(camera != null) 
		{
			stopPreview();
			camera.release();
			camera = null;
		}		
		captureReady = false;
	}
	
	public final void startPreview()
	{
		// Reset to back because openCamera always opens the back camera, which keeps saveJpeg's
		// front-camera flip matching the device actually in use.
		cameraFacing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
		// Needs a camera to have worked once, a ready surface and no preview already running;
		// openCamera reuses an open camera or reopens one after a release.
		if(!previewing & hasCamera & surfaceReady) 
		{
			if(openCamera())
			{
				try
				{
					camera.setPreviewCallback(previewCallback);
					camera.startPreview();
					// Starts the autofocus loop that autoFocusCallback and refocusRunnable keep
					// going until the preview stops.
					camera.autoFocus(autoFocusCallback);
					previewing = true;
					captureReady = true;
				}
				catch(Exception e)
				{
					// previewing stays false here, so a later startPreview call tries again.
					Toast.makeText(getBaseContext(), "Cannot open camera", Toast.LENGTH_LONG).show(); 
				}		
			}			
		}
	}
	
	public final void stopPreview()
	{
		if(previewing)
		{
			camera.stopPreview();
			camera.setPreviewCallback(null);
			previewing = false;
		}
		// captureReady is cleared even when no preview ran, so saveCollage renders the panel
		// instead of snapping.
		captureReady = false;
	}	
	
	@Override
	public void onShutter(){  }
	
	@Override
	public void onPictureTaken(byte[] data, Camera camera)
	{
		photoUri = saveJpeg(ComonApp.tempDirectory, "temp.jpg", data);
		
	    if(!useAltLoader)
	    {
	    	new ImageFileAsync(2).execute(0);
	    }
	    else
	    {
	    	new ImageFileAsync2().execute(0);	    	
	    }
	}
	
	/**
	 * Set by onCamSwitch and reset to back by startPreview; saveJpeg mirrors the picture only when
	 * it is the front camera and a camera is open.
	 */
	int cameraFacing = 0;
	
	/**
	 * Scales the picture to the screen width and keeps its aspect, re-encodes it as JPEG at
	 * quality 100, writes it and has it scanned. It returns the file Uri or null. For example,
	 * 3264x2448 on a 1080-pixel screen gives a ratio of about 0.331 and 1080x810. path must end
	 * with a separator, because the scan and the Uri join path and filename directly.
	 */
	private Uri saveJpeg(String path, String filename, byte[] imageData)
	{
		Uri result = null;
		boolean fileWritten = false;
		int messageID = -1;
		
		try
		{	
			File dir = new File(path); 
			dir.mkdirs();			
			final File f = new File(dir, filename);
			
			final Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);			

			int screenWidth = outMetrics.widthPixels;			
			
			Bitmap theImage = BitmapFactory.decodeByteArray(imageData, 0, imageData.length); 			
			float ratio = (float)screenWidth / theImage.getWidth();   
			int newHeight = (int)(ratio * theImage.getHeight());
			theImage = Bitmap.createScaledBitmap(theImage, screenWidth,newHeight, true);
			
			if(camera!=null)
			{
				switch(cameraFacing)
				{
					case android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT:
						// A front-camera picture is turned 180 degrees and then flipped with
						// direction 1.
						theImage = PCollageFuns.flipBitmap(PCollageFuns.rotate180(theImage), 1);
					break;
					default:					
					break;
				}
			}	
			
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			theImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			imageData = bytes.toByteArray();
			f.createNewFile();
			FileOutputStream fo = new FileOutputStream(f);
			fo.write(imageData);
			fo.close(); 					
			fileWritten = true;
		} 
		catch (IOException e) 
		{			
			// The toast says which failure happened: storage for IOException, memory for
			// OutOfMemoryError, and the generic save failure for anything else.
			messageID = R.string.NotSDCard;
		}					
		catch (OutOfMemoryError e) 
		{			
			messageID = R.string.OutOfMemoryError;
		}					
		catch (Exception e) 
		{			
			messageID = -1;
		}					
		
		if(fileWritten )
		{				
			FileManager.scanMediaFile(this, path + filename);
            result = Uri.fromFile(new File(path + filename));
		}
		else
        {
			if(messageID == -1) messageID = R.string.savefail;
			Toast.makeText(getBaseContext(), messageID, Toast.LENGTH_LONG).show(); 
        }
		return result;
	}
	
	/**
	 * Checked enters camera mode: the editor is marked unsaved, the preview replaces basePhoto,
	 * the facing switch is shown and the preview starts. Unchecked returns to photo mode.
	 */
	public void inTbCameraClick(View v)
	{				
		boolean status = ((ToggleButton)v).isChecked();
		if(status==true)
		{
			saved = false;			
			if(cameraToggle!=null){ cameraToggle.setChecked(true); }
			if(cameraView!=null){ cameraView.setVisibility(View.VISIBLE); }	
			if(basePhoto.getVisibility()!=View.GONE){ basePhoto.setVisibility(View.GONE); }	
			if(camSwitchButton.getVisibility()!=View.VISIBLE){ camSwitchButton.setVisibility(View.VISIBLE); }
			if(useAltLoader){ if(scaleImage.getVisibility()!=View.GONE){ scaleImage.setVisibility(View.GONE); } }
			startPreview();
		}
		else
		{
			switchToPhotoMode();							
		}
	}
	
	/**
	 * Reopens the camera with the chosen facing, but only while one is open. Otherwise only
	 * cameraFacing changes, and the next startPreview resets it to back.
	 */
	public void onCamSwitch(View v)
	{
		boolean status = ((ToggleButton)v).isChecked();
		if(status==true)
		{
			cameraFacing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
		}
		else
		{
			cameraFacing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
		}
		try
		{
			if(camera!=null)
			{
				this.camera.stopPreview();	
				this.camera.release();
				this.camera = null;
				this.camera = android.hardware.Camera.open(cameraFacing);					
				this.camera.setDisplayOrientation(90);
				this.camera.setPreviewDisplay(cameraView.getHolder());
				this.camera.startPreview();					
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();		
		}		
	}	
	
	/**
	 * Hides the preview, brings basePhoto back, resets the facing switch and releases the camera,
	 * which clears captureReady so saveCollage renders the panel.
	 */
	public final void switchToPhotoMode()
	{
		if(cameraToggle!=null){ cameraToggle.setChecked(false); }
		if(cameraView!=null){ cameraView.setVisibility(View.GONE); }			
		if(basePhoto.getVisibility()!=View.VISIBLE){ basePhoto.setVisibility(View.VISIBLE); }
		if(camSwitchButton!=null){ camSwitchButton.setChecked(false); }
		if(camSwitchButton.getVisibility()!=View.GONE){ camSwitchButton.setVisibility(View.GONE); }
		if(useAltLoader){ if(scaleImage.getVisibility()!=View.VISIBLE){ scaleImage.setVisibility(View.VISIBLE); } }
		
		stopPreview();
		releaseCamera();		
	}
	
	public void pickFromFileClick(View view)
	{
		pickFromFileClick(view, false);
	}
	
	/**
	 * The method comes from the KEY_METHOD_SELECTPHOTO preference (default 180). 180 uses a
	 * gallery chooser, 190 a crop picker writing to temp.jpg, and any other value
	 * MultiPhotoActivity with request 170. singleMode forces the crop picker with request 191,
	 * whose result becomes a new layer instead of the base.
	 */
	public void pickFromFileClick(View view, boolean singleMode)
	{
		final int SELECT_PHOTO = 180;
		final int SELECT_PHOTO_UI_MIN = 190;
		final int SELECT_PHOTO_CUSTOM = 170;
		int requestOffset = 0;
		switchToPhotoMode();
		
		SPref vPref = new SPref(getBaseContext());
		int iSelectPhoto = vPref.getInt("KEY_METHOD_SELECTPHOTO", 180);
		
		if(singleMode)
		{
			iSelectPhoto = 190;	
			requestOffset = 1;
		}
		
		if(iSelectPhoto==180)
		{
			Intent photoIntent = new Intent();
			photoIntent.setType("image/*");
			photoIntent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(photoIntent, "Pick photo using"),SELECT_PHOTO);
		}
		else if(iSelectPhoto==190)
		{
			Intent cropPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    		cropPhotoIntent.setType("image/*");
    		cropPhotoIntent.putExtra("crop", "true");
    		// Deletes any old temp.jpg and creates an empty one for the cropper to write into;
    		// onActivityResult for 190 and 191 reads that file back.
    		FileManager.deleteFile(ComonApp.tempDirectory + "temp.jpg");
	        File file = new File(ComonApp.tempDirectory);
	        file.mkdir();
	        try 
	        {
	            file = new File(ComonApp.tempDirectory, "temp.jpg");
	            file.createNewFile();
	        } 
	        catch (IOException e)
	        {
	        	
	        } 
	        
	        cropPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
    		cropPhotoIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
    		startActivityForResult(cropPhotoIntent, requestOffset + SELECT_PHOTO_UI_MIN);
		}
		else
		{			
			Intent intent = new Intent(IPhotoMaker.this, MultiPhotoActivity.class);
			intent.setAction("at.ACTION_PICK");
			intent.putExtra("KEY_NUMBER_PHOTO", 1);
			startActivityForResult(intent, SELECT_PHOTO_CUSTOM); 
		}		
	}
	
	@Override
	protected void onDestroy()
	{
		// Releases the camera and drops the layer and selection references before the activity
		// goes away.
		releaseCamera();
		photoViews.clear();
		selectedObject = null;
		selectedPhoto = null;
		System.gc();
		super.onDestroy();
	}	
	
	/**
	 * Decodes photoUri in the background and then routes the bitmap by mode: 0 shows a screen-fit
	 * bitmap as the base, 1 opens the picker dialog whose result becomes a new layer, and 2 shows
	 * a full-screen camera shot as the base and saves the collage.
	 */
	class ImageFileAsync extends AsyncTask<Integer, Integer, Object>
	{		
		private int mode = 0;
		
		@Override
		protected void onPreExecute() 
		{
			showLoading();
		}		
		
		public ImageFileAsync(int mode)
		{
			super();
			this.mode = mode;
		}
		
		@Override
		protected Object doInBackground(Integer... params) 
		{
			Bitmap bitmap = null;
			if(mode==1)
			{
				bitmap = PCollageFuns.loadScaledBitmap(IPhotoMaker.this, photoUri);
			}
			else if(mode==2)
			{
				bitmap = PCollageFuns.loadFullScreenBitmap(IPhotoMaker.this, photoUri);
			}
			else
			{
				bitmap = PCollageFuns.loadScreenFitBitmap(IPhotoMaker.this, photoUri, true);
			}
			return bitmap;
		}		
		
		@Override
		protected void onPostExecute(Object result) 
		{
			Bitmap bitmap = (Bitmap) result;
			if(this.mode==0)
			{
				showBitmap(bitmap, false);
			}
			else if(this.mode==1)
			{				
				Dialog_PickerImage dialog = new Dialog_PickerImage(IPhotoMaker.this, bitmap, new Dialog_PickerImage.ReadyListener() 
				{
					@Override
					public final void onReady(Bitmap resultBitmap)
					{
						addPhotoBitmap(resultBitmap);
					}
				});	
				dialog.show();
			}
			else if(this.mode==2)
			{
				switchToPhotoMode();
				showBitmap(bitmap, true);
				saveCollage(fileName);
			}
			
			// temp.jpg is deleted after every mode and then scanned so the media store drops it;
			// the loading dialog opened in onPreExecute is closed here.
			FileManager.deleteFile(ComonApp.tempDirectory + "temp.jpg");
			FileManager.scanMediaFile(IPhotoMaker.this, ComonApp.tempDirectory + "temp.jpg");
			loadingDialog.dismiss();
			IPhotoMaker.clearState();
		}
    }	
	
	/**
	 * Loads photoUri fitted to the screen into the ScaleImageView layer, first creating that layer
	 * when it does not exist.
	 */
	class ImageFileAsync2 extends AsyncTask<Integer, Integer, Object>
	{		
		@Override
		protected void onPreExecute() 
		{
			showLoading();
		}	
		
		@Override
		protected Object doInBackground(Integer... params) 
		{
			return PCollageFuns.loadScreenFitBitmap(IPhotoMaker.this, photoUri, true);
		}		
		
		@Override
		protected void onPostExecute(Object result) 
		{
			Bitmap bitmap = (Bitmap) result;
			if(scaleImage==null)
			{
				scaleImage = new ScaleImageView(getBaseContext());             					
    			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    			scaleImage.setLayoutParams(layoutParams);   			
    			photoPanel.addView(scaleImage);
    			photoViews.add(scaleImage);
    			layerAdapter.notifyDataSetChanged();
			}
			if(bitmap!=null){ scaleImage.setImageBitmap(bitmap); }	
			
			scaleImage.setColorFilter(null);				
			FileManager.deleteFile(ComonApp.tempDirectory + "temp.jpg");
			loadingDialog.dismiss();
		}
    }		
	
	public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
        public boolean onScale(ScaleGestureDetector detector) 
		{
			// Multiplies the current scale by the gesture factor and keeps it between 0.1 and 10,
			// e.g. 8 × 1.5 = 12 becomes 10. Only the stored scale changes; onTouch rebuilds the
			// matrix.
			float curentScale = Math.max(0.1f, Math.min(selectedPhoto.getScale() * detector.getScaleFactor() , 10.0f));
        	selectedPhoto.setScale(curentScale);
            return true;
        }
    }
	
	/**
	 * Shows one row per photoViews entry, in the same order; getItem returns null, so row data
	 * comes from photoViews by position.
	 */
	public class LayerAdapter extends BaseAdapter
	{
		public LayoutInflater inflater = null;	
		public ViewHolder holder;
		
		public LayerAdapter(Context context)
		{
			inflater  = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() 
		{
			return photoViews.size();
		}
	
		@Override
		public Object getItem(int i) 
		{
			return null;
		}
	
		@Override
		public long getItemId(int i) 
		{
			return i;
		}
		
		@Override
		public View getView(final int position, View view, ViewGroup viewgroup) 
		{
			// Row views are recycled, and each keeps its ViewHolder in the tag.
			if(view == null) 
			{
				view = inflater.inflate(R.layout.item_gv_layer, null);
				holder = new ViewHolder();	
				holder.imageView = (ImageView)view.findViewById(R.id.img);	
				holder.editButton = (ImageView)view.findViewById(R.id.btnEdit);
				holder.dragHandle = (ImageView)view.findViewById(R.id.drag_handle);
				view.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder)view.getTag();
			}
			
			final View target = photoViews.get(position);
			// TextView layers get no thumbnail. For ImageView layers the thumbnail is their
			// BitmapDrawable's bitmap; with a null or non-bitmap drawable the exception is ignored
			// and the thumbnail is not set.
			if(target instanceof TextView)
			{
				holder.imageView.setVisibility(View.INVISIBLE);		
			}
			else if(target instanceof ImageView)
			{
				try
				{
					Bitmap backImg = ((BitmapDrawable)((ImageView)target).getDrawable()).getBitmap();	            
		            holder.imageView.setImageBitmap(backImg);
		            holder.imageView.setVisibility(View.VISIBLE);		
				}
				catch(NullPointerException e)
				{
					
				}
				catch(ClassCastException e)
				{
					
				}				
			}			
			
			// The drag handle is highlighted for the stored non-MyPhoto2 index or for the row
			// holding selectedPhoto.
			if(selectedIndex==position)
			{
				holder.dragHandle.setBackgroundResource(R.drawable.ico_hand_pes);	
			}
			else if(target==selectedPhoto)
			{
				holder.dragHandle.setBackgroundResource(R.drawable.ico_hand_pes);	
			}
			else
			{
				holder.dragHandle.setBackgroundResource(R.drawable.ico_hand_def);	
			}
			    
		    // Tapping a thumbnail makes that layer the only one taking touches. A layer that is
		    // not a MyPhoto2 cannot be transformed, so only its index is kept and selectedPhoto is
		    // cleared.
		    holder.imageView.setOnClickListener(new View.OnClickListener()
		    {		        
		    	@Override
		    	public void onClick(View view)
		        {	
		    		for(View layer: photoViews)
		        	{
		        		layer.setClickable(false);
		        		layer.setOnTouchListener(null);
		        	}
		    		
		        	try
		        	{
		        		selectedPhoto = (MyPhoto2) photoViews.get(position);	        	
		        		photoViews.get(position).setClickable(true);
		        		photoViews.get(position).setOnTouchListener(IPhotoMaker.this);
		        		selectedIndex = -1;
		        	}
		        	catch(ClassCastException e)
		        	{
		        		selectedPhoto = null;
		        		selectedIndex = position;
		        	}
		        	
		        	layerAdapter.notifyDataSetChanged();		        	
		        }	        
		    });    
		    
		    holder.imageView.setOnLongClickListener(new View.OnLongClickListener() 
		    {
		    	@Override
				public boolean onLongClick(View view)
				{
					// Returns false so the long press is not consumed here.
					return false;
				}
			});
		    
		    holder.editButton.setOnClickListener(new View.OnClickListener()
		    {
		    	@Override
				public void onClick(View view)
				{
					// Opens the rotate, flip and delete menu for this row's layer.
					showActionMenu(view, target);					
				}
			});
			return view;
		}
		
		/**
		 * Offers rotate, vertical flip, horizontal flip and delete for one layer. Flip and rotate
		 * replace the layer's bitmap with a transformed copy; failures are ignored. Delete removes
		 * the layer from both photoViews and photoPanel.
		 */
		public final void showActionMenu(final View parentView, final View target)
		{
			final int ID_DELETE = 2;
			final int ID_FLIP_HORIZONTAL = 3;
			final int ID_FLIP_VERTICAL = 4;		
			final int ID_ROTATE = 5;
			
			QuickAction quickAction = new QuickAction(IPhotoMaker.this);
			ActionItem rotateItem =	new ActionItem(ID_ROTATE, R.string.Rotate, R.drawable.ico_rotate);
			ActionItem flipVerticalItem =	new ActionItem(ID_FLIP_VERTICAL, R.string.FlipVertical, R.drawable.ico_flip_vertical);
			ActionItem flipHorizontalItem =	new ActionItem(ID_FLIP_HORIZONTAL, R.string.FlipHorizontal, R.drawable.ico_flip_horizontal);
			ActionItem deleteItem = new ActionItem(ID_DELETE, R.string.Delete, R.drawable.ico_delete);
			quickAction.addActionItem(rotateItem);
			quickAction.addActionItem(flipVerticalItem);
			quickAction.addActionItem(flipHorizontalItem);			
			quickAction.addActionItem(deleteItem);
			
			rotateItem.setSticky();
			flipVerticalItem.setSticky();
			flipHorizontalItem.setSticky();			
			
			quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
			{				
				@Override
				public final void onItemClick(int actionId)
				{
					if(actionId==ID_DELETE)
					{		
						// Removing from photoViews and from photoPanel keeps the list and the
						// panel matching; the button is updated in case this was the last layer.
						photoViews.remove(target);
						photoPanel.removeView(target);
						// The next background object then gets a new layer.
						if(target==scaleImage){ scaleImage = null; }
						layerAdapter.notifyDataSetChanged();
						setSaved(false);
						updateLayerButton();
						return;
					}
					else if(actionId==ID_FLIP_HORIZONTAL || actionId==ID_FLIP_VERTICAL)
					{
						// ID_FLIP_VERTICAL (4) gives direction 1 and ID_FLIP_HORIZONTAL (3) gives
						// direction 2, as passed to flipBitmap.
						int direction = (actionId==ID_FLIP_VERTICAL ? 1 : 2);
						try
						{
							Bitmap currentBitmap = null;
							if(target instanceof ScaleImageView)
							{
								currentBitmap = ((BitmapDrawable)((ScaleImageView)target).getDrawable()).getBitmap();	
							}
							else
							{
								currentBitmap = ((BitmapDrawable)((ImageView)target).getDrawable()).getBitmap();	
							}
							
							Bitmap theImage = PCollageFuns.flipBitmap(currentBitmap, direction);			
							if(currentBitmap!=null)
							{
								if(target instanceof ScaleImageView)
								{
									((ScaleImageView)target).setImageBitmap(theImage);	
								}
								else
								{
									((ImageView)target).setImageBitmap(theImage);	
								}
								
							}								
						}
						catch(Exception ex){}			
						
						setSaved(false);
					}		
					else if(actionId==ID_ROTATE)
					{
						try
						{
						Bitmap currentBitmap = null;
						if(target instanceof ScaleImageView)
						{
							currentBitmap = ((BitmapDrawable)((ScaleImageView)target).getDrawable()).getBitmap();	
						}
						else
						{
							currentBitmap = ((BitmapDrawable)((ImageView)target).getDrawable()).getBitmap();	
						}
						
						Bitmap theImage = PCollageFuns.rotate90(currentBitmap);			
						if(currentBitmap!=null)
						{
							if(target instanceof ScaleImageView)
							{
								((ScaleImageView)target).setImageBitmap(theImage);	
							}
							else if(target instanceof ImageView)
							{
								((ImageView)target).setImageBitmap(theImage);	
							}							
						}						
						}
						catch(Exception ex){}
					}	
					else
					{
						return;
					}
					// Refreshes the rows after a flip or rotate so thumbnails show the new bitmap;
					// other unknown ids returned earlier without refreshing.
					layerAdapter.notifyDataSetChanged();
				}
			});   
			quickAction.show(parentView);
		}
		
		class ViewHolder
		{
		    ImageView imageView;
		    ImageView editButton;
		    ImageView dragHandle;		    
		}
	}
	
	public final void setSaved(boolean status)
	{
		saved = status;
	}
	
	/**
	 * Wraps the bitmap in a new MyPhoto2 whose matrix starts from its initial scale and
	 * translation, puts it on top and selects it. It is sized like scaleImage when one exists,
	 * otherwise to fill the panel. A null bitmap only shows a toast.
	 */
	public final void addPhotoBitmap(Bitmap theImage)
	{
		if(theImage==null)
		{
			Toast.makeText(getBaseContext(), R.string.getphotofail, Toast.LENGTH_LONG).show(); 
		}
		else
		{
			try
			{
				MyPhoto2 photo = new MyPhoto2(getBaseContext());
				photo.setImageBitmap(theImage);
				photo.setScaleType(ImageView.ScaleType.MATRIX);
				photo.setOnTouchListener(this);
				photo.getPhotoMatrix().postScale(photo.getScale(), photo.getScale());
				photo.getPhotoMatrix().postTranslate(photo.getTranslateX(), photo.getTranslateY());
				photo.setImageMatrix(photo.getPhotoMatrix());
				
				if(scaleImage!=null)
				{
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(scaleImage.getWidth(), scaleImage.getHeight());
					photo.setLayoutParams(layoutParams);
				}
				else
				{
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					photo.setLayoutParams(layoutParams);
				}
				
				selectedPhoto = photo;
				photoViews.add(photo);
				photoPanel.addView(photo);
				layerAdapter.notifyDataSetChanged();
				saved = false;
				updateLayerButton();
			}
			catch(NullPointerException e)
			{
				Toast.makeText(getBaseContext(), "NullPointerException", Toast.LENGTH_LONG).show(); 
			}
			catch(OutOfMemoryError e)
			{
				Toast.makeText(getBaseContext(), R.string.OutOfMemoryError, Toast.LENGTH_LONG).show(); 
			}
			catch (Exception e)
			{
				
			}
		}
	}
	
	/**
	 * Puts the bitmap into basePhoto, which then becomes selected and joins photoViews once.
	 * fitToScreen resets the base's stored transform and rebuilds the matrix of the photo selected
	 * at that moment. Without it, the base matrix state is set up only on the first call of the
	 * activity.
	 */
	public final void showBitmap(Bitmap theImage, boolean fitToScreen)
	{
		if(theImage==null)
	    {
	    	Toast.makeText(getBaseContext(), R.string.getphotofail, Toast.LENGTH_LONG).show(); 
	    }
	    else
	    {
	    	try
	    	{			
	    		if(basePhoto.getVisibility()!=View.VISIBLE){ basePhoto.setVisibility(View.VISIBLE); }
	    		
	    		// Sized like scaleImage when it exists, or like the whole panel before any frame
	    		// object is loaded.
	    		FrameLayout.LayoutParams layoutParams = (scaleImage!=null ? new FrameLayout.LayoutParams(scaleImage.getMeasuredWidth(), scaleImage.getMeasuredHeight()) : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));			
	    		basePhoto.setLayoutParams(layoutParams);
	    		basePhoto.setScaleType(ImageView.ScaleType.MATRIX);	    		
	    		basePhoto.setImageBitmap(theImage);
	    	
	    		if(fitToScreen)
	    		{
	    			basePhoto.setTranslateX(0);		    				                    
		            basePhoto.setTranslateY(0);
		            basePhoto.setScale(1);
	                basePhoto.setAngle(0);
	                basePhoto.getPhotoMatrix().reset();  
	    			
	    			float width = 0;
	    			float height = 0;
	    			Drawable drawable = null;
	    			
	    			try
	    			{
	    				drawable = selectedPhoto.getDrawable();
	    			}
	    			catch(NullPointerException e)
	    			{
	    				
	    			}
	    			
		            if(drawable!=null)
		            {
		            	// As in onTouch, the intrinsic size cancels out, so width and height both
		            	// equal the photo's scale, e.g. 1.5.
		            	width = drawable.getIntrinsicWidth() * selectedPhoto.getScale() / drawable.getIntrinsicWidth();	  
	    	            height = drawable.getIntrinsicHeight() * selectedPhoto.getScale() / drawable.getIntrinsicHeight();			            
			            
		                
		                selectedPhoto.getPhotoMatrix().reset();  
		                selectedPhoto.getPhotoMatrix().postScale(selectedPhoto.getScale(), selectedPhoto.getScale());
			            selectedPhoto.getPhotoMatrix().postRotate(selectedPhoto.getAngle(), width, height);		
			            selectedPhoto.getPhotoMatrix().postTranslate(selectedPhoto.getTranslateX() - width, selectedPhoto.getTranslateY() - height);
			            selectedPhoto.setImageMatrix(selectedPhoto.getPhotoMatrix()); 			            
		            }
	    		}
	    		else
	    		{
	    			// matrixInitialized keeps later non-fit loads from resetting a base the user
	    			// has already moved, scaled or rotated.
	    			if(!matrixInitialized)
	    			{
	    				basePhoto.setImageMatrix(basePhoto.getPhotoMatrix());
	    				basePhoto.setTranslateX(0);		    				                    
	 		            basePhoto.setTranslateY(0);
	 		            basePhoto.setScale(1);
	 	                basePhoto.setAngle(0);
	 	                matrixInitialized = true;
		        		basePhoto.getPhotoMatrix().postTranslate(basePhoto.getTranslateX(), basePhoto.getTranslateY());		        		
	    			}    			
	    		}	    		
	    		
	    		selectedPhoto = basePhoto;
	    		
    			// The contains check keeps basePhoto from appearing twice when another base image
    			// is loaded.
    			if(!photoViews.contains(basePhoto)){ photoViews.add(basePhoto); }
	    		layerAdapter.notifyDataSetChanged();
	    		setSaved(false);
	    		updateLayerButton();
	    	}
	    	catch(NullPointerException e)
	    	{
	    		Toast.makeText(getBaseContext(), "NullPointerException", Toast.LENGTH_LONG).show(); 
	    	}
	    	catch(OutOfMemoryError e)
	    	{
	    		Toast.makeText(getBaseContext(), R.string.OutOfMemoryError, Toast.LENGTH_LONG).show(); 
	    	}		    	
	    	catch (Exception e)
	    	{
	    	
	    	}		    	
	    }		
	}

	/**
	 * Loads a frame object into scaleImage, creating that layer when it is missing. Assets load
	 * through Picasso at a computed size; other paths load through the image loader, which retries
	 * the alternative path on failure. On success a fade plays and, 300 ms later, the panels are
	 * laid out again and marked unsaved.
	 */
	public final void loadObjectPhoto(final Object_Photo object_Photo)
	{
		pendingLoad = false;
		if(scaleImage==null)
		{
			scaleImage = new ScaleImageView(getBaseContext());             					
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			scaleImage.setLayoutParams(layoutParams);   			
			photoPanel.addView(scaleImage);
			photoViews.add(scaleImage);
			layerAdapter.notifyDataSetChanged();			
		}
    	
    	try
    	{ 		
    		if(object_Photo.isAsset())
    		{
    			String localImgPath = object_Photo.getPath();
    			String imgPath = "file:///android_asset/" + object_Photo.getPath();
    				   			
    			DisplayMetrics outMetrics = new DisplayMetrics();
        		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        		AssetManager assets = getAssets();
        		InputStream fis = null;
        		try
        		{ 
        			fis = (assets.open(localImgPath)); 
        		}
        		catch (IOException e){}
        		
        		// The 622x800 size is used when the asset cannot be opened. Otherwise the target
        		// width is the screen width, or the image width if narrower. For example,
        		// 1440x2560 on a 1080 screen gives a ratio of 0.75 and 1080x1920, while 720x1280
        		// stays 720x1280.
        		int iHeight = 800;
        		int iWidth = 622;
        		int targetWidth = outMetrics.widthPixels;        		

        		if(fis!=null)
        		{
        			BitmapFactory.Options options = new BitmapFactory.Options();
        			// A bounds-only decode reads the size without loading the pixels, and the
        			// stream is closed straight after because Picasso loads the asset again by
        			// URL.
        			options.inJustDecodeBounds  = true;
        			BitmapFactory.decodeStream(fis, null, options);
        			try{ fis.close(); }catch(IOException e){}
        			if(outMetrics.widthPixels > options.outWidth)
        			{        				
        				targetWidth = options.outWidth;			
        			}
        			iHeight = options.outHeight;
        			iWidth = options.outWidth;
        		}
        		
        		float ratio = (float)targetWidth / iWidth; 
    		    int targetHeight = (int)(iHeight * ratio);
    		    
    		    Picasso.with(getBaseContext())
		        .load(imgPath)
    		    .noFade()
		        .error(R.drawable.bgimgloaderor)
		        .resize(targetWidth, targetHeight)
		        .into(scaleImage, new Callback()
		        {
		        	@Override
					public final void onSuccess()
					{				
						try
				    	{	
							progressBar.setVisibility(View.GONE);
							scaleImage.setColorFilter(null);
							Animation myFadeInAnimation = AnimationUtils.loadAnimation(IPhotoMaker.this, R.anim.fadeout);
							scaleImage.startAnimation(myFadeInAnimation);			  	    									
							
							Handler handler = new Handler();
							handler.postDelayed(new Runnable(){
								@Override
								public void run()
							    {  
									// applyLayoutParams receives the outer panel, the photo panel,
									// the new frame, all layers and the overlay and border views.
									PCollageFuns.applyLayoutParams(mainPanel, photoPanel, scaleImage, photoViews, overlayPanel, borderPanel); 
									if(layerAdapter!=null){ layerAdapter.notifyDataSetChanged(); }						
									setSaved(false); 
							    }
							}, 300);					
						}
				    	catch (Exception e)
				    	{
				    		// If any success step throws, the frame layer is taken out of both the
				    		// list and the panel.
				    		if(scaleImage!=null){ photoViews.remove(scaleImage); photoPanel.removeView(scaleImage); }
				    	}
					}
					
		        	@Override
					public final void onError()
					{
						
					}
				});
    			
    		}
    		else
    		{
    			// A random start from 0 to 19 is shown at once, and later updates apply only once
    			// the real percentage reaches it. With a start of 12, 5 of 100 gives 5% and is
    			// ignored, while 30 of 100 sets 30%.
    			final int startProgress = new Random().nextInt(20);
    			ImageLoader.getInstance().displayImage(object_Photo.getPath(), scaleImage, displayOptions, new SimpleImageLoadingListener() 
    	        {	               
    				@Override
    	        	public final void onLoadingStarted(String imageUri, View view)
    	        	{
    	        		progressBar.setProgress(startProgress);
    	        		progressBar.setVisibility(View.VISIBLE);
    	        	}
    	        	
    				// the first url failed: retry with the photo's alternative url
    				@Override
    	        	public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
    	        	{
    	        		ImageLoader.getInstance().displayImage(object_Photo.getAltPath(), scaleImage, displayOptions, new SimpleImageLoadingListener() 
        	            {
    	        			@Override
        	                public final void onLoadingStarted(String imageUri, View view)
        	                {
        	                	progressBar.setProgress(startProgress);
        	                	progressBar.setVisibility(View.VISIBLE);	                	
        	                }
        	                
    	        			@Override
        	                public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
        	                {
        	                	// When the alternative path also fails, only the progress bar is
        	                	// hidden; scaleImage stays in the list with whatever the loader
        	                	// put into it.
        	                	progressBar.setVisibility(View.GONE);	 
        	                }
        	
    	        			@Override
        	                public final void onLoadingComplete(String s, View view, Bitmap bitmap)
        	                {	
        	                	try
        	                	{	
        	                		progressBar.setVisibility(View.GONE);	    
        	                		scaleImage.setColorFilter(null);	  
        	    					Animation myFadeInAnimation = AnimationUtils.loadAnimation(IPhotoMaker.this, R.anim.fadeout);
        	    					scaleImage.startAnimation(myFadeInAnimation);			  	    			
        	    					
        	    					Handler handler = new Handler();
        	    					handler.postDelayed(new Runnable(){
        	    						@Override
        	    						public void run()
        	    					    {  
        	    							PCollageFuns.applyLayoutParams(mainPanel, photoPanel, scaleImage, photoViews, overlayPanel, borderPanel); 
    	        	    					if(layerAdapter!=null){ layerAdapter.notifyDataSetChanged(); }						
    	        	    					setSaved(false); 
        	    					    }
        	    					}, 300);					
        	                	}
        	                	catch (Exception e)
        	                	{
        	                		if(scaleImage!=null){ photoViews.remove(scaleImage); photoPanel.removeView(scaleImage); }
        	                	}
        	                }
        	            }, new ImageLoadingProgressListener() 
        	            {
        	            	@Override
        	                public final void onProgressUpdate(String imageUri, View view, int current, int total)
        	                {
        	                	// Percentage of bytes loaded, rounded, e.g. 333 of 1000 gives 33.
        	                	int progress = Math.round(100.0f * current / total);	
        	                	if(progress>=startProgress) progressBar.setProgress(progress);	 
        	                }
        	            });
    	        	}
    	        	
    				@Override
    	            public final void onLoadingComplete(String s, View view, Bitmap bitmap)
    	            {	
    	            	try
    	            	{	
    	            		progressBar.setVisibility(View.GONE);	    
    	            		scaleImage.setColorFilter(null);	  
    						Animation myFadeInAnimation = AnimationUtils.loadAnimation(IPhotoMaker.this, R.anim.fadeout);
    						scaleImage.startAnimation(myFadeInAnimation);			  	    			
    						
    						Handler handler = new Handler();
    						handler.postDelayed(new Runnable(){
    							@Override
    							public void run()
    						    {
    								PCollageFuns.applyLayoutParams(mainPanel, photoPanel, scaleImage, photoViews, overlayPanel, borderPanel); 
        	    					if(layerAdapter!=null){ layerAdapter.notifyDataSetChanged(); }						
        	    					setSaved(false); 
    						    }
    						}, 300);					
    	            	}
    	            	catch (Exception e)
    	            	{
    	            		if(scaleImage!=null){ photoViews.remove(scaleImage); photoPanel.removeView(scaleImage); }
    	            	}
    	            }	            
    	        }, new ImageLoadingProgressListener() 
    	        {
    	        	@Override
    	            public final void onProgressUpdate(String imageUri, View view, int current, int total)
    	            {
    	            	int progress = Math.round(100.0f * current / total);	
    	            	if(progress >= startProgress) progressBar.setProgress(progress);	  
    	            }
    	        });		    			
    		}
    	}
    	catch(NullPointerException e)
    	{
    		Toast.makeText(getBaseContext(), "Sorry! Please try again or restart program.", Toast.LENGTH_LONG).show(); 
    	}  
    	catch(OutOfMemoryError e)
    	{
    		// On memory failure the frame layer is removed and scaleImage is cleared, so the next
    		// frame object builds a fresh layer.
    		if(scaleImage!=null){ photoViews.remove(scaleImage); photoPanel.removeView(scaleImage); }
    		scaleImage = null;
    		layerAdapter.notifyDataSetChanged();
    		Toast.makeText(getBaseContext(), R.string.OutOfMemoryError, Toast.LENGTH_LONG).show(); 
    		progressBar.setVisibility(View.GONE);
    	}
	}
	
	/**
	 * Adds a MyPhoto2 layer at once and lets Picasso fill it asynchronously, showing a placeholder
	 * meanwhile. centerInside fits the image into the third-of-screen square and keeps its aspect,
	 * e.g. 600x300 into 360 gives 360x180. The new layer becomes selected and sits on top.
	 */
	public final void addPhotoFromUrl(String url)
	{	
	    final MyPhoto2 photo = new MyPhoto2(getBaseContext());		    
	    
	    try
	    {	
	    	photo.setScaleType(ImageView.ScaleType.MATRIX);
		    photo.setOnTouchListener(this);
		    photo.getPhotoMatrix().postScale(photo.getScale(), photo.getScale());
		    photo.getPhotoMatrix().postTranslate(photo.getTranslateX(), photo.getTranslateY());
            photo.setImageMatrix(photo.getPhotoMatrix()); 	
            
            Picasso.with(getBaseContext())
            .load(url)
            .placeholder(R.drawable.progress_animation2)
		    .noFade()
	        .resize(screenWidth / 3, screenWidth / 3)
	        .centerInside()
	        .into(photo, new Callback()
	        {
	        	@Override
				public final void onSuccess()
				{
					// The layer list is refreshed only after loading, since its thumbnail is read
					// from the loaded drawable.
					if(layerAdapter!=null){ layerAdapter.notifyDataSetChanged(); }
					
					final Animation myFadeInAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale_in2);
					photo.startAnimation(myFadeInAnimation);	
				}
				
	        	@Override
				public final void onError()
				{
					
				}
			});	
            
            selectedPhoto = photo;
            
            if(scaleImage!=null)
            {
            	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(scaleImage.getWidth(), scaleImage.getHeight());
                photo.setLayoutParams(layoutParams);   	
            }
            else
            {
            	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                photo.setLayoutParams(layoutParams);   	
            }
            
            saved = false;		    
			photoViews.add(photo);
		    photoPanel.addView(photo);
		    updateLayerButton();
	    }
	    catch(OutOfMemoryError e)
	    {
	    	Toast.makeText(getBaseContext(), R.string.getphotofail, Toast.LENGTH_LONG).show(); 
	    	// On failure the new photo is taken out of both the list and the panel, whichever of
	    	// them it had already joined.
	    	photoViews.remove(photo); photoPanel.removeView(photo);
	    }
	    catch (Exception e)
	    {
	    	Toast.makeText(getBaseContext(), R.string.getphotofail, Toast.LENGTH_LONG).show();	
	    	photoViews.remove(photo); photoPanel.removeView(photo);
	    }		
	}
	
	/**
	 * Camera launches a capture intent with request 1000 that writes to Android/temp/temp.jpg on
	 * external storage; File calls pickFromFileClick in single mode, which uses request 191. Both
	 * results become new layers through the picker dialog.
	 */
	public void showQaPickImage(View anchor)
	{
		final int ID_PICK_CAMERA = 1;
		final int ID_PICK_FILE = 2;
		
		QuickAction quickAction = new QuickAction(IPhotoMaker.this);
		ActionItem pickFromCameraItem =	new ActionItem(ID_PICK_CAMERA, R.string.PickFromCamera, R.drawable.ico_camera);
		ActionItem pickFromFileItem =	new ActionItem(ID_PICK_FILE, R.string.PickFromFile, R.drawable.ico_file);
		
		quickAction.setTitle(R.string.SelectyourPhoto);
		quickAction.addActionItem(pickFromCameraItem);		
		quickAction.addActionItem(pickFromFileItem);
		
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
		{				
			@Override
			public final void onItemClick(int actionId)
			{
				if(actionId==ID_PICK_CAMERA)
				{
					final Intent cameraIntent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
					File file = new File(Environment.getExternalStorageDirectory().toString()+ File.separator + "Android" + File.separator);
					file.mkdirs();
					file = new File(Environment.getExternalStorageDirectory().toString()+ File.separator + "Android" + File.separator + "temp" + File.separator);
					file.mkdirs();	
					// photoUri is set before launching because the result for request 1000 loads
					// this path and does not read the returned intent.
					photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"Android"+ File.separator +"temp"+ File.separator +"temp.jpg"));
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri );
					
					try
					{
						cameraIntent.putExtra("return-data", true);
						startActivityForResult(cameraIntent, 1000); 
					}
					catch(ActivityNotFoundException e)
					{
						e.printStackTrace();
					}
				}
				else
				{					
					pickFromFileClick(null, true);
				}
			}
		});
		
		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() 
		{
			@Override
			public final void onDismiss()
			{
				
			}
		});
		quickAction.show(anchor); 		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Acts only on RESULT_OK. Requests 170, 180 and 190 replace the base photo (or fill the
		// ScaleImageView layer when useAltLoader is set); 171, 181, 191 and 1000 go through the
		// picker dialog to add a new layer.
		if(resultCode != RESULT_CANCELED && resultCode == RESULT_OK)
		{
			switch(requestCode)
			{
				case 170:
					if(data!=null)
					{
						// The MultiPhotoActivity result gives photoUri either as the intent's data
						// Uri or as a file Uri built from its single_path extra.
						String singlePath = data.getStringExtra("single_path");
						if(singlePath!=null && singlePath.equals(""))
						{
							photoUri = data.getData();
						}
						else
						{
							photoUri = Uri.parse("file://" + singlePath);
						}
						if(!useAltLoader)
						{
							new ImageFileAsync(0).execute(0);
						}
						else
						{
							new ImageFileAsync2().execute(0);
						}
					}
					break;
				case 171:
					if(data!=null)
					{
						String singlePath = data.getStringExtra("single_path");
						if(singlePath!=null && singlePath.equals(""))
						{
							photoUri = data.getData();
						}
						else
						{
							photoUri = Uri.parse("file://" + singlePath);
						}
						new ImageFileAsync(1).execute(0);
					}
					break;
				case 180:
					if(data!=null)
					{
						photoUri = data.getData();
					}
					else
					{
						Toast.makeText(getBaseContext(), "Cannot use this image, Please try agian.", Toast.LENGTH_LONG).show();
					}
					if(!useAltLoader)
					{
						new ImageFileAsync(0).execute(0);
					}
					else
					{
						new ImageFileAsync2().execute(0);
					}
					break;
				case 181:
					if(data!=null)
					{
						photoUri = data.getData();
					}
					else
					{
						Toast.makeText(getBaseContext(), "Cannot use this image, Please try agian.", Toast.LENGTH_LONG).show();
					}
					new ImageFileAsync(1).execute(0);
					break;
				case 190:
					// The cropper's output is read from temp.jpg, and only while external storage
					// is mounted.
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
						photoUri = Uri.fromFile(new File(ComonApp.tempDirectory + "temp.jpg"));
						if(!useAltLoader)
						{
							new ImageFileAsync(0).execute(0);
						}
						else
						{
							new ImageFileAsync2().execute(0);
						}
					}
					break;
				case 191:
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
						photoUri = Uri.fromFile(new File(ComonApp.tempDirectory + "temp.jpg"));
						new ImageFileAsync(1).execute(0);
					}
					break;
				case 1000:
					new ImageFileAsync(1).execute(0);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * With unsaved changes a dialog offers to keep editing, which does nothing, or to leave, which
	 * finishes; with everything saved it finishes at once.
	 */
	public void onBackClick(View view)
	{
		if(saved==false)
		{	
			Dialog_Confirm dialog = new Dialog_Confirm(this, new Dialog_Confirm.ReadyListener() 
			{
				@Override
				public void onYes(){ }
				@Override
				public void onNo(){ finish(); }
				@Override
				public void onRememberToggled(){  }
				@Override
				public void onCancel(){ }
				@Override
				public void onClose(){  }
				@Override
				public void onLoadingStart() { }
			}, (byte) 0);
			dialog.setIcon(-2);
			dialog.setMessage(R.string.ConfirmSave3);
			dialog.setTitle(-1);
			dialog.setCloseButtonVisible(false);	
			dialog.setPositiveText(R.string.Keepediting);
			dialog.setNegativeText(R.string.Leaveeditor);
			dialog.show();
		}
		else
		{
			finish();		
		}
	}	
	
	public final void showLoading()
	{		
		try
    	{	
			// One loading dialog is created lazily and reused; NullPointerException and
			// BadTokenException are ignored, for example when the window can no longer show a
			// dialog.
			if(loadingDialog==null){ loadingDialog = new Dialog_Loading(this); }	
	    	loadingDialog.setMessage(R.string.Processing);
	    	loadingDialog.show();  
    	}
    	catch(NullPointerException e)
    	{
    		
    	}
    	catch(WindowManager.BadTokenException e)
    	{
    		
    	}		
	}	
	
	public final void saveCollage(final String fileName)
	{		
		// In camera mode the picture callbacks come back to this activity, and onPictureTaken
		// leads to a second saveCollage call that takes the render branch.
		if(captureReady)
		{
			try
			{	
				camera.takePicture(this, null, null, this);
			}
			catch (Exception ex)
			{
				Toast.makeText(getBaseContext(), "Snap Camera Fail, Please retry." , Toast.LENGTH_LONG).show();
			}
		}
		else
		{				
			Handler handler;
			showLoading();	
			
	       	// scaleImage is null until a frame object is loaded. Its fade is cleared so the
	       	// capture draws the final frame.
	       	if(scaleImage!=null){ scaleImage.clearAnimation(); }
	       	
	       	PCollageFuns.applyLayoutParams(mainPanel, photoPanel, scaleImage, photoViews, overlayPanel, borderPanel);       	
	       	
	       	// After 300 ms the panel is captured, saved as savePath plus fileName and, on success,
	       	// passed to shareFile; the loading dialog is dismissed whatever the outcome.
	       	handler = new Handler();
	       	handler.postDelayed(new Runnable()
	       	{
	       		@Override
	       		public void run()
				{
					Bitmap mergedBitmap = captureBitmap();
					if(mergedBitmap!=null)
					{			
						Uri uri = PCollageFuns.saveImage(IPhotoMaker.this, savePath, fileName, mergedBitmap);
						if(uri!=null)
						{
							setSaved(true);	    											
							StartResuitActivity.shareFile(IPhotoMaker.this, uri.getPath());
						}
						else
						{
							setSaved(false);	    							
						}
					}
					else
					{
						Toast.makeText(getBaseContext(), R.string.savefail, Toast.LENGTH_LONG).show(); 
					}			
					try
		        	{
		        		loadingDialog.dismiss();	        		
		        	}
		        	catch(NullPointerException e)
		        	{
		        		
		        	}
		        	catch(WindowManager.BadTokenException e)
		        	{
		        		
		        	}					
				}
	       	}, 300);    
		}
	}

	@Override
	public void onClick(final View view) 
	{	
		if(view.equals(saveButton))
		{
			// Outside camera mode an existing file at savePath plus fileName triggers a choice:
			// replace it under the same name, or generate a new name and save. In camera mode the
			// question is skipped.
			if(captureReady==false && FileManager.fileExists(savePath + fileName))
			{
				Dialog_Confirm dialog = new Dialog_Confirm(IPhotoMaker.this, new Dialog_Confirm.ReadyListener() 
				{
					@Override
					public void onYes(){ saveCollage(fileName); }
					@Override
					public void onNo(){ fileName = PCollageFuns.generatePhotoName(); saveCollage(fileName); }
					@Override
					public void onRememberToggled(){  }
					@Override
					public void onCancel(){ }
					@Override
					public void onClose(){ }	
					@Override
					public void onLoadingStart() { }
				}, (byte) 0);
				dialog.setIcon(-2);
				dialog.setMessage(R.string.ConfirmSave2);
				dialog.setTitle(-1);
				dialog.setCloseButtonVisible(false);	
				dialog.setPositiveText(R.string.Replace);
				dialog.setNegativeText(R.string.Savetonewphoto);
				dialog.show();
			}
			else
			{
				saveCollage(fileName);
			}
		}
	}
	
	/**
	 * Renders the collage as saveCollage does and hands it to the share chooser as a JPEG.
	 */
	public void onShareClick(View view)
	{
		showLoading();
		if(scaleImage!=null){ scaleImage.clearAnimation(); }
		PCollageFuns.applyLayoutParams(mainPanel, photoPanel, scaleImage, photoViews, overlayPanel, borderPanel);
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Bitmap mergedBitmap = captureBitmap();
				// A null capture shows a share failure toast instead.
				if(mergedBitmap!=null){ new CommonStore().shareImage(IPhotoMaker.this, mergedBitmap); }
				else{ Toast.makeText(getBaseContext(), getString(R.string.Share) + " " + getString(R.string.Fail), Toast.LENGTH_LONG).show(); }
				try{ loadingDialog.dismiss(); }
				catch(NullPointerException e){ }
				catch(WindowManager.BadTokenException e){ }
			}
		}, 300);
	}
	
	/**
	 * Copies the drawing cache, since the cached bitmap belongs to the view and goes away when the
	 * cache is turned off.
	 */
	public final Bitmap captureBitmap()
	{
		Bitmap finalBitmap = null;
		if(mainPanel==null)
		{
			mainPanel = (FrameLayout) findViewById(R.id.mainpanelc);
		}
		
		try
		{			
			// High quality is set before reading the cache, and the cache is turned off again
			// right after the copy.
			mainPanel.setDrawingCacheEnabled(true);
			mainPanel.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
	        finalBitmap = Bitmap.createBitmap(mainPanel.getDrawingCache());	        
	        mainPanel.setDrawingCacheEnabled(false);
		}
		catch (NullPointerException e)
		{

		}
		catch (OutOfMemoryError e)
		{
				
		}	        
		catch (Exception e)
		{
			
		}		
		
		// drawing cache unavailable: draw the panel onto a fresh canvas instead
		if(finalBitmap==null)
		{
			try
			{
				int width = 0;
				int height = 0;
				
				// The fallback canvas is sized like scaleImage when it exists, else like
				// mainPanel's measured size; a zero size throws inside the try and leaves the
				// result null.
				if(scaleImage!=null)
				{
					width = scaleImage.getWidth();
					height = scaleImage.getHeight();
				}
				else
				{
					width = mainPanel.getMeasuredWidth();
					height = mainPanel.getMeasuredHeight();
				}
				
				Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				finalBitmap = b;
				Canvas c = new Canvas(b);
				mainPanel.layout(0, 0, width, height);
				mainPanel.draw(c);  				
			}
			catch(OutOfMemoryError e)
			{
				
			}
			catch(Exception ex)
			{
				
			}			
		}		 
		
		// Captures wider than 1080 pixels are scaled down with their aspect kept, e.g. 1440x2560
		// gives a ratio of 0.75 and 1080x1920.
		if(finalBitmap!=null && finalBitmap.getWidth()>1080)
		{
			float ratio = (float)1080 / finalBitmap.getWidth();   
			int newHeight = (int)(ratio * finalBitmap.getHeight());				
			finalBitmap = Bitmap.createScaledBitmap(finalBitmap, 1080, newHeight, true);		
		}
		
		return finalBitmap;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{			
		// All three detectors see every event, so pinching, twisting and dragging can happen in
		// one gesture.
		scaleDetector.onTouchEvent(event);
		rotateGesture.onTouchEvent(event);
		moveGesture.onTouchEvent(event);	
		
		// Touching a MyPhoto2 makes it the selected photo; the matrix is then rebuilt for whatever
		// is selected.
		if(v instanceof MyPhoto2)
		{
			selectedPhoto = (MyPhoto2)v;	
		}
		
		if(selectedPhoto!=null)
		{	
			Drawable drawable = selectedPhoto.getDrawable();
			if(drawable!=null)
			{
		        // The intrinsic size cancels out, so width and height both equal the scale: an
		        // intrinsic width of 400 at scale 1.5 gives 400 × 1.5 / 400 = 1.5. The matrix then
		        // scales, rotates about (1.5, 1.5) and translates by the stored offset minus 1.5.
		        float width = drawable.getIntrinsicWidth() * selectedPhoto.getScale() / drawable.getIntrinsicWidth();	  
	            float height = drawable.getIntrinsicHeight() * selectedPhoto.getScale() / drawable.getIntrinsicHeight();			            
	            
	            selectedPhoto.getPhotoMatrix().reset();  
	            selectedPhoto.getPhotoMatrix().postScale(selectedPhoto.getScale(), selectedPhoto.getScale());
	            selectedPhoto.getPhotoMatrix().postRotate(selectedPhoto.getAngle(), width, height);		
	            selectedPhoto.getPhotoMatrix().postTranslate(selectedPhoto.getTranslateX() - width, selectedPhoto.getTranslateY() - height);
	            selectedPhoto.setImageMatrix(selectedPhoto.getPhotoMatrix());      
		    
		        saved = false;
			}
	    }		
		
		// Returns true so the view keeps receiving the rest of the gesture.
		return true;
	}		
	
	/**
	 * Set by the first non-fit showBitmap call so the base matrix state is set up only once per
	 * activity.
	 */
	boolean matrixInitialized = false;
	public class RotateListener extends RotateGesture.SimpleOnRotateGestureListener
	{		
		@Override		
		public final boolean onRotate(RotateGesture detector)
		{
			// Subtracts the gesture's rotation delta from the stored angle, e.g. 30 with a delta
			// of 10 gives 20.
			float degrees = selectedPhoto.getAngle() - detector.getRotationDegreesDelta();			
			selectedPhoto.setAngle(degrees);               
            return true;
        }		
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        boolean handled = false;
 
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
        	handled = true;  
        	
        	// With the flipper enabled and on index 1, back returns it to the first child and
        	// hides the seek bar; in every other case back goes through onBackClick.
        	if(bottomFlipper.isEnabled())
        	{
        		if(effects.getCurrentIndex()==1)
        		{
        			effects.showFirstChild();
        			if(seekBar!=null){ seekBar.setVisibility(View.GONE); }
        		}
        		else
        		{
        			onBackClick(null);
        		}       		
        	}
        	else
        	{
        		onBackClick(null);		
        	}         	
        }
        else
        {
            handled = super.onKeyDown(keyCode, event);
        }         
        return handled;
    }
	
	public class MoveListener extends MoveGesture.SimpleOnMoveGestureListener
	{
		@Override
        public final boolean onMove(MoveGesture detector)
		{
			PointF detectorOffset = detector.getFocusDelta();
			// Adds the focus movement to the stored translation, e.g. (100, 50) moved by (5, -3)
			// gives (105, 47).
			float moveX = selectedPhoto.getTranslateX() + detectorOffset.x;
			float moveY = selectedPhoto.getTranslateY() + detectorOffset.y;
			selectedPhoto.setTranslateX(moveX); 
			selectedPhoto.setTranslateY(moveY);
            return true;
        }
    }
	
	/**
	 * Index of a selected layer that is not a MyPhoto2, or -1 when a MyPhoto2 is selected.
	 */
	int selectedIndex = -1;
	boolean pendingLoad = false;
	int pendingIndex = -1;
}
