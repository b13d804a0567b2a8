/*
 * Collects the plain files that sit directly in the app folder and shows each one as a downsampled
 * bitmap in a grid. The grid uses an ArrayAdapter whose getView builds its own ImageViews. The
 * list is built once in onCreate, so an image saved later appears only when the activity is
 * created again.
 */
package com.alrevex.scanner.ninegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows every image saved in MainActivity.appFolderPath in a grid. The Temp folder is skipped,
 * since only files are listed. Back returns to MainActivity.
 */
public class FolderActivity extends Activity
{
	private GridView gridFolder;
	private ArrayList<File> imageFiles = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_activity);
		gridFolder = (GridView) findViewById(R.id.gridFolder);
		// listFiles gives null when the path is not a readable directory, which leaves the grid
		// empty. Otherwise its order is not guaranteed, so the tile order can differ between runs.
		File[] files = new File(MainActivity.appFolderPath).listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				if (file.isFile())
				{
					imageFiles.add(file);
				}
			}
		}
		gridFolder.setAdapter(new ImageAdapter(this, imageFiles));
	}

	@Override
	public void onBackPressed()
	{
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		finish();
	}

	private class ImageAdapter extends ArrayAdapter<File>
	{
		public ImageAdapter(Context context, ArrayList<File> items)
		{
			// Resource id 0 is enough because getView is overridden and never inflates a layout.
			super(context, 0, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ImageView imageView = (ImageView) convertView;
			// A recycled view already has its layout params and scale type, so only a new view is
			// set up. The file is still decoded again on every call, on the thread that calls
			// getView.
			if (imageView == null)
			{
				imageView = new ImageView(getContext());
				// The height is fixed at 300 pixels. AbsListView.LayoutParams is the type a
				// GridView child needs.
				imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Thumbnails only: a quarter of the width and height keeps a full folder in memory.
			options.inSampleSize = 4;
			// A 4000x3000 photo decodes to about 1000x750 here. A file that is not an image
			// decodes to null, which leaves that tile blank.
			imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getAbsolutePath(), options));
			return imageView;
		}
	}
}
