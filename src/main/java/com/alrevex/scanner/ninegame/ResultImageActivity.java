/*
 * Shows the scan snapshot kept in Temp.jpg in MainActivity.tempFolderPath and offers four actions:
 * save a copy to MainActivity.appFolderPath, share Temp.jpg, go home, or open the folder screen.
 * The boolBack field is false until a save succeeds. Until then, back and home raise a
 * confirmation dialog, and the save button writes the file. After a save, back goes straight to
 * body selection, home goes straight to MainActivity, and save only repeats the success toast.
 * MainActivity.boolFlag is raised in onCreate, and only the two exits that clear it are
 * clickDialogYes and clickBack.
 */
package com.alrevex.scanner.ninegame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ResultImageActivity extends Activity implements View.OnClickListener
{
	private ImageView imgResult;
	/**
	 * Field initializers run when the instance is created, so MainActivity.tempFolderPath must already hold its
	 * value by then; a later change to it is not picked up here.
	 */
	private File imageDirectory = new File(MainActivity.tempFolderPath);
	/**
	 * Temp.jpg holds the layout snapshot that ScannerActivity writes just before it opens this
	 * screen; showResultImage reads it through this field.
	 */
	private File tempFile = new File(imageDirectory, "Temp.jpg");
	private FrameLayout frameLayoutSaveClick;
	private FrameLayout frameLayoutShareClick;
	private FrameLayout frameLayoutHomeClick;
	private ImageView imgAllFunction;
	/**
	 * Gates onBackPressed and the home and save buttons; it is set to true only at the end of a
	 * successful saveImage and is never reset while this instance lives.
	 */
	private boolean boolBack = false;
	private FrameLayout frameLayoutFolderClick;
	LinearLayout layoutBanner;
        /**
         * A static handle to the most recently created instance; each new onCreate overwrites it,
         * and its onDestroy clears it so a finished screen is not kept in memory.
         */
        public static Activity activity;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_result_image_activity);
                // Keeps the display awake for as long as this window is shown.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   
            activity = this;
		// MainActivity.boolFlag is true while this screen is open and is set back to false in
		// clickDialogYes and clickBack before leaving.
		MainActivity.boolFlag = true;
		imgResult = (ImageView)findViewById(R.id.hueco_fotito_new);
		frameLayoutSaveClick = (FrameLayout)findViewById(R.id.fr_save_new);
		frameLayoutShareClick = (FrameLayout)findViewById(R.id.fr_share_new);
		frameLayoutHomeClick = (FrameLayout)findViewById(R.id.fr_home_new);
		imgAllFunction = (ImageView)findViewById(R.id.ima_botons_new);
		layoutBanner = (LinearLayout)findViewById(R.id.banner_new);
		frameLayoutFolderClick = (FrameLayout)findViewById(R.id.fr_gallery_new);
		
		frameLayoutSaveClick.setOnClickListener(this);
		frameLayoutShareClick.setOnClickListener(this);
		frameLayoutHomeClick.setOnClickListener(this);
		frameLayoutFolderClick.setOnClickListener(this);

		// Runs last so that imgResult has already been looked up.
		showResultImage();
	}

	@Override
	protected void onDestroy()
	{
		// The identity check stops an older instance, destroyed after a newer one's onCreate, from
		// clearing the newer instance's handle.
		if (activity == this)
		{
			activity = null;
		}
		super.onDestroy();
	}
	
	private void showResultImage()
	{
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
		// setImageBitmap(null) then leaves the view empty.
		Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
		imgResult.setImageBitmap(bitmap);
	}
	
	/**
	 * Because setCancelable(false) is set, the back key and outside touches cannot close the
	 * dialog. OK leaves through clickDialogYes to MainActivity, and Cancel only dismisses, so the
	 * user stays here with nothing saved.
	 */
	private void dialogSave()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(getResources().getString(R.string.no_image_saved));
		builder.setMessage(getResources().getString(R.string.descripcion2));
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				clickDialogYes();
				
			}
		};
		builder.setPositiveButton(getResources().getString(R.string.ok), okListener);
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		};
		builder.setNegativeButton(getResources().getString(R.string.cancel), cancelListener);
		builder.show();
	}
	
	/**
	 * Re-encodes Temp.jpg into the MainActivity.appFolderPath folder as "img" plus a format2445 timestamp
	 * (yyyyMMdd'T'HHmmss). Names therefore sort by time, and two saves within the same second
	 * write to the same file.
	 */
	private void saveImage()
	{
		 // The storage state is read once into storageState; the nested check below reads it again
		 // before touching the external directory.
		 String storageState = Environment.getExternalStorageState();
		 File tempImage = new File(MainActivity.tempFolderPath + "Temp.jpg");
		 Bitmap bitmap = null;
		 if (tempImage.exists())
		 {
			 bitmap = BitmapFactory.decodeFile(tempImage.getAbsolutePath());
		 }
		 Time time = new Time();
		 time.setToNow();
		 // format2445 renders the current local time in the compact RFC 2445 form, and the file
		 // name below is built from it.
		 String timestamp = time.format2445();
		 File file = null;
		 if (storageState.equals(Environment.MEDIA_MOUNTED))
		 {
			 if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			 {
				 file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/XRayClothScanner/");
				 if (!file.exists()) {
					 file.getParentFile().mkdirs();
				 }
                                 // From KitKat on, the per-path ACTION_MEDIA_SCANNER_SCAN_FILE
                                 // intent is sent; older releases get an ACTION_MEDIA_MOUNTED
                                 // broadcast for the same path.
                                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                     Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                 File f1 = new File(file.getAbsolutePath());
                                 Uri contentUri = Uri.fromFile(f1);
                                  mediaScanIntent.setData(contentUri);
                                  sendBroadcast(mediaScanIntent);

                                    }else{
                                    //old method    
                                          sendBroadcast(new Intent(   
                                          Intent.ACTION_MEDIA_MOUNTED,   
                                          Uri.fromFile(new File(file.getAbsolutePath())))); 
                                    }
			 }
			 // This reassignment means the XRayClothScanner path above is used only for the scan
			 // broadcast; the image itself goes to MainActivity.appFolderPath.
			 file = new File(new File(MainActivity.appFolderPath), "img" + timestamp + ".jpg");
			 // Try-with-resources closes the stream on both success and exception, so a failed
			 // write does not leave the file handle open.
			 try (FileOutputStream outputStream = new FileOutputStream(file))
			 {
				 // Quality 100 asks for the least JPEG compression, so the saved copy stays as
				 // close to the decoded Temp.jpg as a re-encode allows.
				 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				 outputStream.flush();
			 }
			 catch (FileNotFoundException e)
			 {
				 e.printStackTrace();
				 // Returning here skips the gallery refresh and leaves boolBack false, so the user
				 // can press save again.
				 MainActivity.showToast(getApplicationContext(),getResources().getString(R.string.no_image_saved));
				 return;
			 }
			 catch (IOException e)
			 {
				 e.printStackTrace();
				 MainActivity.showToast(getApplicationContext(),getResources().getString(R.string.no_image_saved));
				 return;
			 }
		 }
		 else
		 {
			 // When external storage is not mounted, only this hard-coded toast is shown and the
			 // method returns without touching boolBack.
			 Toast.makeText(getApplicationContext(), "Imposible almacenal en SD", Toast.LENGTH_SHORT).show();
			 return;
		 }
		 // The file is non-null only when storage was mounted, so the gallery refresh runs only
		 // after a write.
		 if (file != null)
		 {
			 RefreshGallery(file.getAbsolutePath());
		 }
                 // After the per-file refresh, a second scan request is sent for the whole
                 // external storage root, by the same KitKat split as RefreshGallery.
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                     Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                 File f1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                                 Uri contentUri = Uri.fromFile(f1);
                                  mediaScanIntent.setData(contentUri);
                                  sendBroadcast(mediaScanIntent);

                                    }else{
                                    //old method 
                                              sendBroadcast(new Intent(   
                                              Intent.ACTION_MEDIA_MOUNTED,   
                                              Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath())))); 
                                    }
        // Reached only when the image was written; a failed write returns above and keeps the
        // prompt. From here on, back and home leave without the prompt.
        boolBack = true;
		MainActivity.showToast(getApplicationContext(),getResources().getString(R.string.image_saved));
	}

    /**
     * Asks the media scanner to index path so that it appears in gallery apps. On KitKat and later
     * a file-scan intent is sent for that exact path; older releases get an ACTION_MEDIA_MOUNTED
     * broadcast carrying the same file URI.
     */
    public void RefreshGallery(String path) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File f1 = new File(path);
                    Uri contentUri = Uri.fromFile(f1);
                     mediaScanIntent.setData(contentUri);
                     sendBroadcast(mediaScanIntent);

                       }else{
                         //old method    
                             File f1 = new File(path);
                             sendBroadcast(new Intent(   
                             Intent.ACTION_MEDIA_MOUNTED,   
                             Uri.fromFile(f1)));
                       }
    }
        
        /**
         * Kept as a field so that the button listeners created in goTOFolder can dismiss the
         * dialog they belong to.
         */
        Dialog folderDialog;
	/**
	 * Builds a title-less dialog with a transparent window from R.layout.custom_dialog.
	 * requestWindowFeature has to come before setContentView, because Android rejects feature
	 * requests once content is added. Yes opens FolderActivity and finishes this screen, and No
	 * only closes the dialog.
	 */
	public void goTOFolder() 
	{		    
        folderDialog = new Dialog(ResultImageActivity.this);
        folderDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        folderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        folderDialog.setContentView(R.layout.custom_dialog);
        TextView txt1 = (TextView) folderDialog.findViewById(R.id.txt1);
        txt1.setText("Do you want to Show\nAll image");
        Button btyes = (Button) folderDialog.findViewById(R.id.btyes);
        btyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(),
                        FolderActivity.class);
                startActivity(intent);
                finish();
            }
        });
        Button btno = (Button) folderDialog.findViewById(R.id.btno);
        btno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderDialog.dismiss();
            }
        });
        folderDialog.show();
    }
	/**
	 * The flag is cleared before startActivity and finish, so MainActivity can already see that
	 * the result screen is closing.
	 */
	private void clickDialogYes()
	{
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		MainActivity.boolFlag = false;
		startActivity(intent);
		finish();
	}

	/**
	 * Shares Temp.jpg, not the timestamped saved copy, so sharing works whether or not the image
	 * was saved; the chooser lets the user pick the receiving app.
	 */
	private void clickShare()
	{
		 Uri uri = Uri.fromFile(new File(new File(MainActivity.tempFolderPath), "Temp.jpg"));
		 Intent intent = new Intent(Intent.ACTION_SEND);
		 intent.setType("image/jpeg");
		 intent.putExtra(Intent.EXTRA_STREAM, uri);
		 startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_image)));
	}
	/**
	 * Goes back to body selection for a new scan and clears MainActivity.boolFlag first.
	 */
	private void clickBack()
	{
		 Intent intent = new Intent(getApplicationContext(),SelectBodyTypeActivity.class);
		 MainActivity.boolFlag = false;
		 startActivity(intent);
		 finish();
	}

	/**
	 * super is not called, so back never finishes this activity on its own; either the save prompt
	 * appears or clickBack navigates away and finishes.
	 */
	@Override
	public void onBackPressed()
	{
		if (!boolBack)
		{
			dialogSave();
		}
		else
		{
			clickBack();
		}
	}

	/**
	 * Only the four frames registered in onCreate reach this switch; any other id falls through
	 * without action.
	 */
	@Override
	public void onClick(View v)
	{
		 switch (v.getId())
		 {
		 case R.id.fr_save_new: 
			 // A second save after success does not write again; it only repeats the saved toast.
			 if (!boolBack)
			 {
				 saveImage();
			 }
			 else
			 {
					MainActivity.showToast(getApplicationContext(),getResources().getString(R.string.image_saved));
			 }
			 break;
			 
		 case R.id.fr_share_new: //CompartirFoto
			 clickShare();
			 break;
			 
		 case R.id.fr_home_new: //VolverInicio
			 // Home mirrors back: it prompts while unsaved and, once saved, goes to MainActivity
			 // through clickDialogYes instead of to body selection.
			 if (!boolBack)
			 {
				 dialogSave();
			 }
			 else
			 {
				 clickDialogYes();
			 }
			 break;
		case R.id.fr_gallery_new:
			goTOFolder();
			break;
		 }	
	}
}
