package com.ralnevex.ctabustracker;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Class to perform AsyncTask tasks in background
 * 
 * @implemnt progress dialog
 */


public class BigProcess extends AsyncTask<Void, Integer, Void>
{
	private Context mContext;
	
	/* 1 for show progress bar and 0 for show only progress dialog */
	private int mProgressDialog=0; 
	ProgressDialog mProgress;

	public BigProcess(Context context, int mProgressDialog)
	{
		mContext = context;
		this.mProgressDialog = mProgressDialog;
	}

	@Override
	public void onPreExecute()
	{
		/* Show any progress dialog */
		mProgress = new ProgressDialog(mContext);
		mProgress.setMessage("Downloading \n"
				+ "Please wait...");
		
		// Any value other than 1 keeps the default spinner style, and onProgressUpdate then
		// ignores every progress value.
		if (mProgressDialog ==1)
		{
			mProgress.setIndeterminate(false);
			mProgress.setMax(100);
			mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgress.setCancelable(true);
		}

		mProgress.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		/*
		 * Update the progress bar
		 */
		if (mProgressDialog ==1)
		{
			mProgress.setProgress(values[0]);
		}
	}

	@Override
	protected Void doInBackground(Void... params)
	{

		/*
		 * Do your background work here. Example simple for loop for 5 sec.
		 * Always call publishProgress(value) wherever you need to update the
		 * progress
		 */
		try
		{
			for (int i = 1; i <= 10; i++)
			{
				// Ten steps of 500 ms publish 10, 20 … 100, about five seconds in all, so the last
				// value meets setMax(100).
				int value = i * 10;
				publishProgress(value);
				Thread.sleep(500);
			}

		}
		catch (Exception e)
		{
			// An interrupted sleep ends the loop early and the method still returns null.
			e.printStackTrace();
		}

		return null;
	}
	

	@Override
	protected void onPostExecute(Void result)
	{
		/* Dismiss the progress dialog */
		mProgress.dismiss();
		Toast.makeText(mContext, "Done!!!",
				Toast.LENGTH_LONG).show();

	}

}
