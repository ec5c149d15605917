/*
 * Prepares the app's working files on disk. It finds an external-storage document folder and the
 * app's private files folder, records both and the storage state in IridiumSettings, then rebuilds
 * the resource files and a default project from bundled assets when they are missing. Each asset
 * is stored as numbered parts, which CopyAssets joins in order into one output file.
 * CreateDirectory runs this sequence, and iRidiumApplication's context must already be available
 * because GetResDir and CopyAssets read it.
 */
package com.welnetra.workdata;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class DirectoryManager 
{
	static  String TAG =  "iRidium";
	static  String RESOURCE_FILE = "/resource.irs";
	static  String MAIN_FILE = "/Main.irpz";
	static  String RESOURCE = "resource";
	static  String BAR1 = "Bar1";
	static  String BAR2 = "Bar2";
	static  String LOGO = "Logo";
	static  String DEFAULT_PROJECT_LAND = "defproj";
	static  String DEFAULT_PROJECT_PORT = "defproj_vert";
	static  String FOLDER = "/iRidium Mobile";

	public static boolean CreateDirectory(int orientation, int densityDpi)
	{
		String lDoc = getWorkDirectoty();
		String lRes = GetResDir();
		IridiumSettings.setDocumentDir(lDoc);
		IridiumSettings.setResourceDir(lRes);
		
		// The prefix picks the asset variant for the screen density: DENSITY_XXXHIGH gives "4K",
		// XHIGH or XXHIGH gives "Retina", and lower densities use the bare name, so Bar1 is read
		// from "RetinaBar1" on an XHIGH screen.
		String DPIpfx = "";
		// XXXHIGH is tested first because it is also >= XHIGH; in the other order it would get
		// "Retina".
		if (densityDpi == DisplayMetrics.DENSITY_XXXHIGH)
			DPIpfx = "4K";
		else if (densityDpi >= DisplayMetrics.DENSITY_XHIGH)
			DPIpfx = "Retina";

		String res = GetResDir() + RESOURCE_FILE;
		String bar1 = GetResDir() + "/" + BAR1 + ".png";
		String bar2 = GetResDir() + "/" + BAR2 + ".png";
		String logo = GetResDir() + "/" + LOGO + ".png";
		
		String CardMainPath = lDoc + MAIN_FILE;
		
		// Each copy result is ANDed in with the non-short-circuit &=, so every copy still runs
		// after a failure, but the method then returns false.
		boolean result = true;
		
		File l_hRes = new File(res);
		long l_iFileSize = l_hRes.length();
		
		// Copy the bundled resources again when missing or of unexpected size
		if ( !l_hRes.exists() || l_iFileSize != 6093706 )
		{
			result &= CopyAssets(res, RESOURCE);
			result &= CopyAssets(bar1, DPIpfx + BAR1);
			result &= CopyAssets(bar2, DPIpfx + BAR2);
			result &= CopyAssets(logo, DPIpfx + LOGO);
		}
		
		// The project is copied only when it is absent, so an existing Main.irpz is never
		// overwritten. Orientation 0 selects the landscape default, and any other value selects
		// portrait.
		if ( !(new File(CardMainPath)).exists() )
		{
			if (orientation == 0)
				result &= CopyAssets(CardMainPath, DEFAULT_PROJECT_LAND);
			else
				result &= CopyAssets(CardMainPath, DEFAULT_PROJECT_PORT);
		}

		return result;
	}
	
	/**
	 * Sets the storage flags this way: mounted means available and writeable, read-only mounted
	 * means available only, and any other state means neither. The folder path is returned even
	 * when mkdirs fails; that failure only shows in the log.
	 */
	public static String getWorkDirectoty() 
	{
		String state = Environment.getExternalStorageState();

		boolean externalStorageWriteable = false;
		boolean externalStorageAvailable = false;
		
		if (Environment.MEDIA_MOUNTED.equals(state)) 
			externalStorageWriteable = externalStorageAvailable = true;
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
			externalStorageAvailable = true; 
		else 
			externalStorageWriteable = externalStorageAvailable = false;

		String directory = Environment.getExternalStorageDirectory().toString();
		String iRidiumDirectiory = directory+FOLDER;
		
		File f_iRidiumDirectory = new File(iRidiumDirectiory);
		
		if ( !f_iRidiumDirectory.exists() || !f_iRidiumDirectory.isDirectory() )
		{
			if ( f_iRidiumDirectory.mkdirs() )
				Log.e(TAG, "Directory "+iRidiumDirectiory + " created");
			else
				Log.e(TAG, "Directory "+iRidiumDirectiory + " not created");
		}
		
		IridiumSettings.setStrAvialable(externalStorageAvailable);
		IridiumSettings.setStrWriteable(externalStorageWriteable);
		
		return iRidiumDirectiory;
	}
	
	/**
	 * Returns the app's internal files directory, which is used both as the resource folder and as
	 * the target of the resource copies.
	 */
	public static String GetResDir()
	{
		Context context = iRidiumApplication.getAppContext();
		return context.getFilesDir().getAbsolutePath();
	}
	
	// Joins the asset parts "<format>.01", "<format>.02", ... into one file
	public static boolean CopyAssets(String resName, String format) 
	{
		/** Context from android */
		
	    Context context = iRidiumApplication.getAppContext();
	    
	    Resources res = context.getResources();
	    
	    AssetManager assetManager = res.getAssets();

	    String[] files = null;

	    try 
	    {
	        // The listing is sorted because binarySearch below needs it. If listing throws, files
	        // stays null, the first binarySearch then throws, and the method returns false.
	        files = assetManager.list("");
	        Arrays.sort(files);
	    } 
	    catch (IOException e) 
	    {
	        
	    }

	    InputStream in = null;
	    OutputStream out = null;
	    
	    byte[] b = new byte[1024];
	    
	    try 
	    {
	    	out = new FileOutputStream(resName);
	    	
	    	// Tries parts 1 to 28 and stops at the first missing name. The name is built as
	    	// "%s.0%d", so i=5 gives "resource.05" and i=12 gives "resource.012". If part 1 is
	    	// missing, the output is created empty and true is returned.
	    	for (int i = 1; i < 29; i++) 
	    	{
	    		String fn = String.format("%s.0%d", format, i);
	    		
	    		if (Arrays.binarySearch(files, fn) < 0)
	    			break;
	    		
	    		in = assetManager.open(fn);
	    		
	    		int r;
	    		while ((r = in.read(b)) != -1)
	    			out.write(b, 0, r);
	    		
	    		in.close();
	    	}
	    	
	    	Log.e("iRidium", "Assets Copy");
	    	
	    	out.close();
	    	
	    	return true;
	    }
	    catch (Exception e) 
	    {
	    	Log.e("iRidium", "Asset Failed");
	    	try
	    	{
	    		if (in != null)
	    			in.close();
	    		if (out != null)
	    			out.close();
	    	}
	    	catch (IOException e2)
	    	{
	    	}
	    }
	    
	    
	    return false;

	}
}
