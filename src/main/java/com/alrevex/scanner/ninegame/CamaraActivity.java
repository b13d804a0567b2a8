/*
 * Starts the system camera capture with its output set to a fixed file in the temp folder, then
 * routes on the result. A successful capture moves on to ScannerActivity, and anything else goes
 * back to SelectBodyTypeActivity. Each route starts the next activity and finishes this one, so
 * this activity never stays on the back stack.
 */
package com.alrevex.scanner.ninegame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * Has the device's camera app take the photo that the scan works on, written to Temp.jpg in
 * MainActivity.tempFolderPath, then opens ScannerActivity. A cancelled capture and back return to
 * body selection.
 */
public class CamaraActivity extends Activity
{
	/**
	 * onActivityResult checks for this code, so any other request's result is treated like a
	 * cancel.
	 */
	private static final int REQUEST_IMAGE_CAPTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the full-size photo to this file instead of returning it in the
		// result Intent, which is why onActivityResult never reads data.
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(MainActivity.tempFolderPath + "Temp.jpg")));
		startActivityForResult(captureIntent, REQUEST_IMAGE_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture and any non-OK result both fall through to body selection.
		if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK)
		{
			goToScannerActivity();
		}
		else
		{
			goToSelectBodyActivity();
		}
	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is not called, because goToSelectBodyActivity finishes this activity
		// itself after starting the next one.
		goToSelectBodyActivity();
	}

	private void goToScannerActivity()
	{
		startActivity(new Intent(getApplicationContext(), ScannerActivity.class));
		finish();
	}

	private void goToSelectBodyActivity()
	{
		startActivity(new Intent(getApplicationContext(), SelectBodyTypeActivity.class));
		finish();
	}
}
