/*
 * Home screen that loads banner and interstitial ads, creates a hidden temp folder on external
 * storage, and sends taps to a gender picker dialog, a folder browser or this app's store page.
 * When a network is up, an AsyncTask posts this package name to a remote endpoint and parses the
 * returned JSON app list into arrAdData. It then copies at most two of those entries into
 * arraydata. The background thread posts message 0 to data_handler, which on the main thread
 * inflates a grid of the chosen apps; tapping one asks for confirmation before opening its store
 * page. The gender choice and folder mode are written to public static fields before the next
 * activity starts.
 */
package com.alrevex.scanner.ninegame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ucweb.union.ads.AdRequest;
import com.ucweb.union.ads.BannerAdView;
import com.ucweb.union.ads.InterstitialAd;
import com.alrevex.scanner.ninegame.linkclass.AdData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener
{
	
	public String TAG = "MainActivity ::";

	public static String appFolderName      = "XRayClothScanner";
	/**
	 * Both paths are built once at class load from the external storage root; the temp path nests
	 * inside the app folder, giving root + "/XRayClothScanner/Temp/".
	 */
	public static String appFolderPath      = Environment.getExternalStorageDirectory() + "/" + appFolderName + "/";
	public static String tempFolderPath     = Environment.getExternalStorageDirectory() + "/" + appFolderName + "/Temp/";
	public static String strLanguage        = "";
	/**
	 * Set to false by the boy image and true by the girl image in the gender dialog, just before
	 * the body type screen starts.
	 */
	public static boolean boolForGenderSelection = false;
	public static int position                   = 0;
	public static boolean boolFlag               = false;
	public static boolean boolFlagSecond         = false;
	/**
	 * Set to 1 just before FolderActivity is started from the folder button.
	 */
	public static int folderMode                 = 0;
	private Context mContext;
	private BannerAdView mBannerAdView;
	private InterstitialAd interstitial;

	/**
	 * Only names the crop file inside the temp folder; nothing here creates it on disk.
	 */
	private File tempCropFile = new File(tempFolderPath + "Temp_Crop.jpg");
	
	String pakage_name;
	ProgressDialog progressDialog;
	String link = "http://ads.example/2016/9apps/home_bottom_all_apps.php";
    /**
     * arrAdData gets every parsed app except this one and is filled on the background thread;
     * arraydata holds the up to two entries chosen for display.
     */
    ArrayList<AdData> arrAdData = new ArrayList<AdData>();
	ArrayList<AdData> arraydata = new ArrayList<AdData>();
	String response;
	Dialog genderDialog;
	GridView gridView;
	private ImageView imgTapToStart, imgFolder, imgRateUs;

	static Boolean click = false;

	// for add link
	ArrayList<Integer> pickedIndexes;

	/*
	 * App link variables
	 */
	protected ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;
	/**
	 * One holder field shared by every getView call; it is overwritten for each row and then read
	 * back from the row's tag.
	 */
	RecordHolder recordHolder;
	LinearLayout layoutBanner;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_main_activity);
		// Runs after setContentView because it looks up the banner view by id, which would not be
		// found before the layout is set.
		LoadAd();

		mContext = this;

		/*
		 * Initializing image loaders
		 */
		image_loader.init(ImageLoaderConfiguration.createDefault(MainActivity.this));
		// The same placeholder shows while loading, for an empty URI and on failure; RGB_565
		// stores 2 bytes per pixel instead of 4 for ARGB_8888.
		image_loader_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.exit_sample_loading).showImageForEmptyUri(R.drawable.exit_sample_loading)
				.showImageOnFail(R.drawable.exit_sample_loading).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();


		// The link grid is only fetched when a connection exists; offline, the layout's link area
		// is left as inflated.
		if (isOnline()) {
			new AdDataFetch().execute();
		}
		// keep screen always on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Two-letter ISO language code of the device locale, for example "en".
		strLanguage = Locale.getDefault().getLanguage();
		layoutBanner = (LinearLayout) findViewById(R.id.banner_new);
		imgTapToStart = (ImageView) findViewById(R.id.bt_tap_new);
		imgFolder = (ImageView) findViewById(R.id.bt_galeria_new);
		imgRateUs = (ImageView) findViewById(R.id.btnRate_new);

		imgTapToStart.setOnClickListener(this);
		imgFolder.setOnClickListener(this);
		imgRateUs.setOnClickListener(this);

		// createTempFolder already catches the IOException from createNewFile itself, so this
		// catch only satisfies its throws clause.
		try {
			createTempFolder();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	//Load Ad
	private void LoadAd() {
		String bannerID_pub = getApplicationContext().getString(R.string.union_Banner);
		mBannerAdView = (BannerAdView) findViewById(R.id.adView);

		AdRequest adRequestBanner = AdRequest.newBuilder().pub(bannerID_pub).build();
		mBannerAdView.loadAd(adRequestBanner);


		String interstitialID_pub = getApplicationContext().getString(R.string.union_Interstitial);
		interstitial = new InterstitialAd(this);
		AdRequest request = AdRequest.newBuilder().pub(interstitialID_pub).build();
		interstitial.loadAd(request);
		interstitial.show();
	}

	public static void showToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	private void createTempFolder() throws IOException
	{
		File hiddenFolder = new File(tempFolderPath);
		// mkdirs also creates the parent app folder when it is missing.
		if(!hiddenFolder.exists())
		{
			hiddenFolder.mkdirs();
		}
		// An empty .nomedia file tells Android's media scanner to skip this folder, keeping temp
		// images out of galleries; createNewFile just returns false when the file already exists.
		File noMedia = new File(tempFolderPath, ".nomedia");
		try {
			noMedia.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void goToFolderActivity()
	{
		Intent i = new Intent(getApplicationContext(), FolderActivity.class);
		folderMode = 1;
		startActivity(i);
	}

	private void goToSelectGenderActivity()
	{
		//Go to select gender activity
		genderDialog = new Dialog(MainActivity.this);
		// The transparent background and no-title feature are applied before setContentView, since
		// window features must be requested before content is added.
		genderDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		genderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		genderDialog.setContentView(R.layout.new_createcustom_dialog);
		genderDialog.show();
		// The full-screen size is applied after show so it overrides the dialog's default window
		// size.
		genderDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		ImageView image = (ImageView) genderDialog
				.findViewById(R.id.fr_gene_boy_new);
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Each choice dismisses the dialog before leaving, so it is not left attached to
				// the finishing activity.
				genderDialog.dismiss();
				boolForGenderSelection = false;
				goToSelectBodyTypeActivity();
			}
		});
		ImageView imageView = (ImageView) genderDialog.findViewById(R.id.fr_gene_girl_new);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				genderDialog.dismiss();
				boolForGenderSelection = true;
				goToSelectBodyTypeActivity();
			}
		});
	}

	private void goToSelectBodyTypeActivity()
	{
		Intent i = new Intent(getApplicationContext(), SelectBodyTypeActivity.class);
		startActivity(i);
		// Finishing here removes the home screen from the back stack, so Back from the body type
		// screen does not return to it.
		finish();
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	private void goToRateUs()
	{
		// Opens this app's own store page, as gotoAppStore does for other apps.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}

	@Override
	public void onClick(View v)
	{
		// Clicks from any other view id fall through the switch and are ignored.
		switch (v.getId())
		{
		case R.id.bt_tap_new:
			goToSelectGenderActivity();
			break;
		case R.id.bt_galeria_new:
			goToFolderActivity();
			break;
		case R.id.btnRate_new:
			goToRateUs();
			break;
		}
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// netInfo is null when no network is active; the active network is then queried again and
		// must also report available and connected.
		return netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected();

	}
	/*
	 * for App link
	 */

    @SuppressLint("NewApi")
	private void getAdData()
    {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // Lifts StrictMode limits for the calling thread; this method is run from doInBackground.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        HttpPost httpPost = new HttpPost(link);
        ArrayList<NameValuePair> postAppNameParameters;

        try {

            postAppNameParameters = new ArrayList<NameValuePair>(3);
            // The request body is form-encoded as packagename=<this app's package>.
            postAppNameParameters.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(postAppNameParameters));

            HttpResponse webResponse;

            try {
                webResponse = httpClient.execute(httpPost);
                HttpEntity entity = webResponse.getEntity();
                response = EntityUtils.toString(entity);

            } catch (Exception e) {
            }
            Log.i("Response : ", response);
            JSONObject root = new JSONObject(response);
            // Expects an object whose "data" array holds items with app_name, package_name and
            // app_icon; a missing key throws JSONException, ending the loop but keeping apps
            // already added.
            JSONArray apps = root.getJSONArray("data");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject appObject = apps.getJSONObject(i);
                String app_name = appObject.getString("app_name");
                String package_name = appObject.getString("package_name");
                String app_icon = appObject.getString("app_icon");
                pakage_name = getApplicationContext().getPackageName().trim();
                // Entries for this app's own package are skipped, so the grid never lists the app
                // itself.
                if(!package_name.equals(pakage_name))
                {
                    AdData adData = new AdData();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);
                    arrAdData.add(adData);
					// The same list is handed to AdData again after each add, so it is republished
					// with every new entry.
					AdData.setArrAdData(arrAdData);
				}
            }
        } catch (JSONException | IOException e) {
        }
    }

	/**
	 * Adapter for the link grid that reuses recycled rows and keeps their child views in a
	 * RecordHolder tag to avoid repeated findViewById.
	 */
	private class GridViewAdapter extends ArrayAdapter<AdData>
	{
		Context context;
		int layoutResourceId;
		ArrayList<AdData> data = new ArrayList<AdData>();
		public GridViewAdapter(Context mcontext, int lResource, ArrayList<AdData> items) {

			super(mcontext, lResource, items);
			layoutResourceId = lResource;
			context = mcontext;
			data = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;

			if (row == null)
			{

				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
				recordHolder = new RecordHolder();
				recordHolder.appIcon = (ImageView) row.findViewById(R.id.appicon);
				recordHolder.appName = (TextView) row.findViewById(R.id.appname);

				row.setTag(recordHolder);
			}

			recordHolder = (RecordHolder) row.getTag();

			final AdData add_data = data.get(position);
			// Loads the icon URL asynchronously into the recycled ImageView; the name text is set
			// right away.
			image_loader.displayImage(add_data.getApp_icon(), recordHolder.appIcon);
			recordHolder.appName.setText(add_data.getApp_name());

			return row;
		}
	}

	/**
	 * Caches a row's icon and name views so a recycled row needs no new lookups.
	 */
	static class RecordHolder {
		ImageView appIcon;
		TextView appName;
	}

	/**
	 * Does the fetch and selection off the main thread; the result reaches the UI only through
	 * data_handler, since onPreExecute and onPostExecute just call super.
	 */
	private class AdDataFetch extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				getAdData();
				// Size 1 takes index 0; size 2 takes indexes 0 and 1 in order; an empty list sends
				// no message, so no grid appears.
				if (arrAdData.size() == 1)
				{
					arraydata = new ArrayList<AdData>(1);
					pickedIndexes = new ArrayList<Integer>(1);

					for (int i = 0; i < 1;) {
						int index = 0;
						if (!pickedIndexes.contains(index)) {
							pickedIndexes.add(index);
							AdData addata = arrAdData.get(index);
							arraydata.add(addata);
							i++;
						}
					}
					data_handler.sendMessage(data_handler.obtainMessage(0));
				}
				if (arrAdData.size() == 2) {
					arraydata = new ArrayList<AdData>(2);
					pickedIndexes = new ArrayList<Integer>(2);

					for (int i = 0; i < 2;) {
						int index = i;
						if (!pickedIndexes.contains(index)) {
							pickedIndexes.add(index);
							AdData addata = arrAdData.get(index);
							arraydata.add(addata);
							i++;
						}
					}
					data_handler.sendMessage(data_handler.obtainMessage(0));
				} else if (arrAdData.size() > 2) {
					Random rand = new Random();
					arraydata = new ArrayList<AdData>(2);
					pickedIndexes = new ArrayList<Integer>(2);

					for (int i = 0; i < 2;) {
						// The loop only counts a new index, and a size above two guarantees a
						// second distinct one exists, so it ends.
						int index = rand.nextInt(arrAdData.size());
						if (!pickedIndexes.contains(index)) {
							pickedIndexes.add(index);
							AdData addata = arrAdData.get(index);
							arraydata.add(addata);
							i++;
						}
					}
					data_handler.sendMessage(data_handler.obtainMessage(0));
				}
			} catch (Exception e)
			{
				// Any failure sends message 99, which the handler ignores because it only acts on
				// 0.
				data_handler.sendMessage(data_handler.obtainMessage(99));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Created without a Looper argument, the handler binds to the thread that builds the activity,
	 * the main thread, so handleMessage can touch views.
	 */
	private Handler data_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (arraydata.size() > 0) {
					showAd(arraydata);
				}
				break;
			}
		}

	};

	private void showAd(final ArrayList<AdData> data) {

		if (data.size() > 0) {
			boolean ad_on = true;
			if (ad_on) {
				// The container is made visible and a new link layout is added to it; each call
				// adds another child.
				RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.staticlink_lay);
				relativeLayout.setVisibility(View.VISIBLE);
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View adView = inflater.inflate(R.layout.fixapplink_layout, null);
				relativeLayout.addView(adView);
				gridView = (GridView) adView.findViewById(R.id.gridView1);
				GridViewAdapter adapter = new GridViewAdapter(mContext, R.layout.fixapplink_listitem, data);
				gridView.setAdapter(adapter);

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

						// Reads the tapped entry from the same list that backs the adapter, so
						// positions match.
						gotoAppStore(data.get(position).getApp_name(), data.get(position).getPackage_name());
					}
				});
			}
		}
	}

	private void gotoAppStore(String app_name, final String package_name) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle(app_name);
		// Not cancelable, so only the Yes or No button closes the dialog.
		alertDialog.setCancelable(false);
		alertDialog.setMessage("Are you sure you want to open " + app_name + " in Play Store?").setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						try { // opening app directly in playstore
							mContext.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + package_name)));
						} catch (ActivityNotFoundException anfe) {
							mContext.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
						}
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();
					}
				});

		AlertDialog alert = alertDialog.create();
		alert.show();
	}
}
