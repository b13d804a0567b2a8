/*
 * Lets the user pick one of four body images on either a female or a male panel, chosen by
 * MainActivity.boolForGenderSelection, and stores the pick as 1 to 4 in MainActivity.position for
 * ScannerActivity to read. A tap then opens CamaraActivity and finishes this screen. A banner ad
 * and an interstitial ad are requested when the screen is created. Back returns to MainActivity.
 */
package com.alrevex.scanner.ninegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ucweb.union.ads.AdRequest;
import com.ucweb.union.ads.BannerAdView;
import com.ucweb.union.ads.InterstitialAd;

public class SelectBodyTypeActivity extends Activity implements View.OnClickListener
{
	LinearLayout liner_male,liner_female;
	ImageView imgBodySelection,imgHeader;
	FrameLayout[] selectBodyTypeArray;

	Context context;
	LinearLayout bannerLayout;
	private BannerAdView mBannerAdView;
	private InterstitialAd interstitial;

@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.new_select_body_type_activity);
	// Called right after setContentView, because LoadAd looks up R.id.adView in the inflated
	// layout.
	LoadAd();
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   
	bannerLayout = (LinearLayout) findViewById(R.id.banner_new);
	context = this;
	liner_male = (LinearLayout)findViewById(R.id.lin_male);
	liner_female = (LinearLayout)findViewById(R.id.lin_female);
	imgBodySelection = (ImageView)findViewById(R.id.foto_cuerpos_new);
	imgHeader = (ImageView)findViewById(R.id.ima_titu_body_new);
	// Only the matching panel is made visible and wired. The early return keeps the male frames
	// without listeners when the female panel is in use.
	if(MainActivity.boolForGenderSelection)
	{
		liner_female.setVisibility(View.VISIBLE);
		

		selectBodyTypeArray = new FrameLayout[4];
		selectBodyTypeArray[0] = ((FrameLayout)findViewById(R.id.fr_cuerpo1_new));
		selectBodyTypeArray[1] = ((FrameLayout)findViewById(R.id.fr_cuerpo2_new));
		selectBodyTypeArray[2] = ((FrameLayout)findViewById(R.id.fr_cuerpo3_new));
		selectBodyTypeArray[3] = ((FrameLayout)findViewById(R.id.fr_cuerpo4_new));
		
		for (int i = 0; i < selectBodyTypeArray.length; i++)
		{
			selectBodyTypeArray[i].setOnClickListener(this);
		}
		return;
	}
	liner_male.setVisibility(View.VISIBLE);

	selectBodyTypeArray = new FrameLayout[4];
	selectBodyTypeArray[0] = ((FrameLayout)findViewById(R.id.fr_cuerpo1_new_male));
	selectBodyTypeArray[1] = ((FrameLayout)findViewById(R.id.fr_cuerpo2_new_male));
	selectBodyTypeArray[2] = ((FrameLayout)findViewById(R.id.fr_cuerpo3_new_male));
	selectBodyTypeArray[3] = ((FrameLayout)findViewById(R.id.fr_cuerpo4_new_male));
	
	for (int i = 0; i < selectBodyTypeArray.length; i++)
	{
		selectBodyTypeArray[i].setOnClickListener(this);
	}
}

		/**
		 * The banner view comes from the layout and takes its publisher id from
		 * R.string.union_Banner. The interstitial uses R.string.union_AppWall, and show is called
		 * right after loadAd is requested.
		 */
		private void LoadAd() {
			String banner_id_pub = getApplicationContext().getString(R.string.union_Banner);
			mBannerAdView =(BannerAdView)findViewById(R.id.adView);
			AdRequest request_banner = AdRequest.newBuilder().pub(banner_id_pub).build();
			mBannerAdView.loadAd(request_banner);

		    String interstitial_id_pub = getApplicationContext().getString(R.string.union_AppWall);
		    interstitial = new InterstitialAd(this);
		    AdRequest request = AdRequest.newBuilder().pub(interstitial_id_pub).build();
		    interstitial.loadAd(request);
		    interstitial.show();


	   }

		@Override
		public void onClick(View v)
		{
			// In both panels, frame N sets position N, so MainActivity.position means the same
			// thing for either gender; for example, fr_cuerpo3_new_male sets 3.
			switch (v.getId())
			{
				case R.id.fr_cuerpo1_new:
					MainActivity.position = 1;
					LoadClickAd();
						break;
				case R.id.fr_cuerpo3_new:
					MainActivity.position = 3;
					LoadClickAd();
						break;
				case R.id.fr_cuerpo2_new:
					MainActivity.position = 2;
					LoadClickAd();
						break;
				case R.id.fr_cuerpo4_new:
					MainActivity.position = 4;
					LoadClickAd();
						break;
				case R.id.fr_cuerpo1_new_male:
					MainActivity.position = 1;
					LoadClickAd();
						break;
				case R.id.fr_cuerpo3_new_male:
					MainActivity.position = 3;
					LoadClickAd();
						break;
				case R.id.fr_cuerpo2_new_male:
					MainActivity.position = 2;
					LoadClickAd();
						break;
				case R.id.fr_cuerpo4_new_male:
					MainActivity.position = 4;
					LoadClickAd();
						break;
			}
		}

		protected void LoadClickAd()
		{
			goToCameraActivity();
		}
		/**
		 * finish removes the selection screen, so back from the camera does not return here.
		 */
		private void goToCameraActivity()
		{
			startActivity(new Intent(getApplicationContext(), CamaraActivity.class));
			finish();
		}
	
	
	private void goToMainActivity()
	{
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		finish();
	}
	
	@Override
	public void onBackPressed()
	{
		// super.onBackPressed finishes this activity; MainActivity is still started afterwards,
		// because startActivity works on a finishing activity.
		super.onBackPressed();
		goToMainActivity();
	}
	
}
