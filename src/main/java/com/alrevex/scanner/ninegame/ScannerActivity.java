/*
 * Shows the camera image from Temp.jpg stretched over the scanner layout, then runs a timed chain
 * of steps on the UI thread: a monitor fade-in, a laser frame animation, and a monitor image
 * picked from MainActivity.boolForGenderSelection and MainActivity.position. When the chain ends,
 * it draws the whole layout into a bitmap, writes it back over Temp.jpg and opens
 * ResultImageActivity. All steps go through one Handler, so the back key and onDestroy can cancel
 * whatever is still pending. Static accessors taking the activity explicitly are how the anonymous
 * runnables reach its fields.
 */
package com.alrevex.scanner.ninegame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ucweb.union.ads.AdRequest;
import com.ucweb.union.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ScannerActivity extends Activity implements View.OnClickListener
{		
	private ImageView imgCaptured;
	private ImageView imgMonitorScreen;
	private ImageView imgVacio;
	Animation localAnimation;
	private Animation fadeAnimation;
	private FrameLayout layoutMain;
	/**
	 * Holds the drawing cache of layoutMain while a snapshot is taken; the cache is turned off
	 * again once the method ends.
	 */
	private Bitmap layoutCache;
	/**
	 * Set when the laser step starts so that the running AnimationDrawable can be reached through
	 * getAnimDraw1.
	 */
	AnimationDrawable anim_draw1;
	AnimationDrawable anim_draw2;
	private InterstitialAd interstitial;
	// Every scan step is posted here, so leaving the screen can drop the steps still pending.
	private final Handler handler = new Handler();

	
	@Override
	public void onBackPressed()
	{
		// Pending steps are dropped first; otherwise a step queued before back could still
		// snapshot the screen and open the result screen after the user has left.
		handler.removeCallbacksAndMessages(null);
		// super is not called; goToSelectBodyActivity does the navigation and finishes this
		// screen.
		goToSelectBodyActivity();
	}

	@Override
	protected void onDestroy()
	{
		// Covers teardown that does not pass through onBackPressed, so no queued runnable fires
		// against a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_scanner_activity);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   

		imgCaptured = (ImageView)findViewById(R.id.ima_capturada_escaner_new);
		imgMonitorScreen = (ImageView)findViewById(R.id.monitore_new);
		imgVacio = (ImageView)findViewById(R.id.hueco_laser_new);
		layoutMain = (FrameLayout)findViewById(R.id.general_escaner_new);

		
		// Uses the same Temp.jpg location that saveScreenToTempFile later overwrites and that
		// ResultImageActivity reads.
		showCapturedImage(new File(new File(MainActivity.tempFolderPath), "Temp.jpg"));
	}
	private void LoadAd() {
	    String interstitial_id_pub = getApplicationContext().getString(R.string.union_Interstitial);
	    interstitial = new InterstitialAd(this);
	    AdRequest request = AdRequest.newBuilder().pub(interstitial_id_pub).build();
	    interstitial.loadAd(request);
	    interstitial.show();
		
	}
	/**
	 * Static accessors like this one let the nested runnables reach the instance's fields through
	 * ScannerActivity.this.
	 */
	static ImageView getMonitorScreen(ScannerActivity escaner)
	{
		return escaner.imgMonitorScreen;
	}
	
	// Chain of delayed steps: show monitor, run laser animation, show result, then save and continue
	private void startScanSteps()
	{
		// The monitor is hidden here and made visible again in the first step, right before the
		// fade animation starts, so the fade is what reveals it.
		imgMonitorScreen.setVisibility(View.INVISIBLE);
		// The handler is bound to the UI thread's looper, so every step may touch views. The
		// delays add up: 200 + 2000 + 2500 + 200 + 1000 + 1500 = 7400 ms from onCreate to the
		// snapshot.
		handler.postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				imgMonitorScreen.setVisibility(View.VISIBLE);
				startFadeAnimation(ScannerActivity.this, getMonitorScreen(ScannerActivity.this));
				handler.postDelayed(new Runnable()
				{
					
					@Override
					public void run()
					{
						// The cast assumes R.drawable.anim_escaneo inflates to an
						// AnimationDrawable; a plain drawable here would throw ClassCastException.
						getEmptyImage(ScannerActivity.this).setImageResource(R.drawable.anim_escaneo);
						setAnimDraw1(ScannerActivity.this, (AnimationDrawable)getEmptyImage(ScannerActivity.this).getDrawable());
						getAnimDraw1(ScannerActivity.this).start();

						handler.postDelayed(new Runnable()
						{
							
							@Override
							public void run()
							{
								// After 2500 ms the laser image is replaced by R.drawable.vacio,
								// and the monitor falls back to main_box until the body image is
								// chosen.
								getEmptyImage(ScannerActivity.this).setImageResource(R.drawable.vacio);
								getMonitorScreen(ScannerActivity.this).setImageResource(R.drawable.main_box);
				
									handler.postDelayed(new Runnable()
									{
										
										@Override
										public void run()
										{
											handler.postDelayed(new Runnable()
											{
												
												@Override
												public void run()
												{
													// The snapshot is queued 1500 ms out before the
													// monitor image is switched below, so the switch in
													// this same run happens first and the snapshot
													// includes it.
													handler.postDelayed(new Runnable()
													{
														
														@Override
														public void run()
														{
															saveScreenToTempFile(ScannerActivity.this);
															LoadClickAd();
														}
														
													}, 1500);
													// True selects the female drawables, false the male
													// ones. Positions 1 to 4 come from
													// SelectBodyTypeActivity, and both 2 and 4 map to
													// the second innerwear image. Any other position
													// leaves main_box on the monitor.
													if(MainActivity.boolForGenderSelection)
													{
	                                                                                                            switch (MainActivity.position)
	                                                                                                            {
	                                                                                                            case 1:
	                                                                                                                    imgMonitorScreen.setImageResource(R.drawable.female_innerwear);
	                                                                                                                    break;
	                                                                                                            case 2:
	                                                                                                                    imgMonitorScreen.setImageResource(R.drawable.female2_innerwear);
	                                                                                                                    break;
	                                                                                                            case 3:
	                                                                                                            	imgMonitorScreen.setImageResource(R.drawable.female_skeleton);
	                                                                                                            	break;
	                                                                                                            case 4:
                                                                                                                    imgMonitorScreen.setImageResource(R.drawable.female2_innerwear);
                                                                                                                    break;
	                                                                                                            }
													}else
													{
	                                                                                                            switch (MainActivity.position)
	                                                                                                            {
	                                                                                                            case 1:
	                                                                                                                    imgMonitorScreen.setImageResource(R.drawable.male_innerwear);
	                                                                                                                    break;
	                                                                                                            case 2:
	                                                                                                                    imgMonitorScreen.setImageResource(R.drawable.male2_innerwear);
	                                                                                                                    break;
	                                                                                                            case 3:
                                                                                                                    imgMonitorScreen.setImageResource(R.drawable.male_skeleton);
                                                                                                                    break;
	                                                                                                            case 4:
                                                                                                                    imgMonitorScreen.setImageResource(R.drawable.male2_innerwear);
	                                                                                                                    break;
	                                                                                                            }
													}
													
												}
											}, 1000);
										}
									}, 200);
							}
						}, 2500);
						
					}
				}, 2000);
			}
		}, 200);
	}
	
	private void startFadeAnimation(View view)
	{
		 // The animation is reloaded from resources on every call and kept in fadeAnimation.
		 fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.muestra_monitor);
		 view.startAnimation(fadeAnimation);
	}
	
	static void setAnimDraw1( ScannerActivity escaner, AnimationDrawable animDraw)
	{
		escaner.anim_draw1 = animDraw;
	}
	
	static void startFadeAnimation( ScannerActivity escaner, View view)
	{
		escaner.startFadeAnimation(view);
	}
	
	private void showCapturedImage(File imageFile)
	{
		// The identity Matrix applies no transform, and the filter flag only matters when scaling.
		Bitmap sourceBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
		Matrix matrix = new Matrix();
		Bitmap outputBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
		imgCaptured.setImageBitmap(outputBitmap);
		// FIT_XY stretches the image to the view's bounds on both axes, ignoring its aspect ratio.
		imgCaptured.setScaleType(ImageView.ScaleType.FIT_XY);
		// The step chain starts only after the captured image is in place, so the snapshot at the
		// end includes it.
		startScanSteps();
	}
	
	static ImageView getEmptyImage(ScannerActivity escaner)
	{
		return escaner.imgVacio;
	}
	
	static void setAnimDraw2(ScannerActivity escaner, AnimationDrawable animDraw)
	{
		 escaner.anim_draw2 = animDraw;
	}
	
	static AnimationDrawable getAnimDraw1(ScannerActivity escaner)
	{
		return escaner.anim_draw1;
	}
	
	static AnimationDrawable getAnimDraw2(ScannerActivity escaner)
	{
		return escaner.anim_draw2;
	}
	
	static void saveScreenToTempFile(ScannerActivity escaner)
	{
		 escaner.saveScreenToTempFile();
	}

	@Override
	public void onClick(View v)
	{
		 switch (v.getId())
		 {
		 default: 
			 break;
		 }
	}
	
	// Captures the scanner layout and overwrites Temp.jpg with it
	private void saveScreenToTempFile()
	{
		// The cache has to be enabled and built before getDrawingCache returns a bitmap of the
		// current frame. createBitmap takes the snapshot from it before
		// setDrawingCacheEnabled(false) at the end releases the cache.
		layoutMain.setDrawingCacheEnabled(true);
		layoutMain.buildDrawingCache();
		layoutCache = layoutMain.getDrawingCache();
		Bitmap screenBitmap = Bitmap.createBitmap(layoutCache);
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{

			 try
			 {
				 // This overwrites Temp.jpg in place, so the camera image is replaced by the
				 // composed scanner screen that ResultImageActivity will show.
				 OutputStream fileOutputStream = new FileOutputStream(new File(new File(MainActivity.tempFolderPath), "Temp.jpg"));
				 screenBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				 fileOutputStream.close();
			 }
			 catch (FileNotFoundException e)
			 {
				 // Write errors are only printed; the caller goes on to LoadClickAd and the result
				 // screen either way.
				 e.printStackTrace();
			 }
			 catch (IOException e)
			 {
				 e.printStackTrace();
			 }
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Imposible almacenal en SD", Toast.LENGTH_SHORT).show();
		}
		layoutMain.setDrawingCacheEnabled(false);
	}
	/**
	 * Does nothing beyond opening the result screen.
	 */
	protected void LoadClickAd()
	{
		goToResultImageActivity();
	}
	
	private void goToResultImageActivity()
	{
		Intent intent = new Intent(getApplicationContext(), ResultImageActivity.class);
		startActivity(intent);
		// finish removes this screen from the back stack, so back on the result screen cannot
		// return to a half-finished scan.
		finish();
	}
	
	private void goToSelectBodyActivity()
	{
		Intent intent = new Intent(getApplicationContext(),SelectBodyTypeActivity.class);
		startActivity(intent);
		finish();
	}
}
