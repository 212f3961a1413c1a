/*
 * Background loop that uploads pending score records, driven by the static state in UpdateManager.
 * While running stays true it makes one pass per minute. When online, a pass posts each pending
 * record and marks the accepted ones, and once uploadCounter reaches 2 it also runs a full record
 * sync.
 */
package com.ralvivan.biohazardbase.common;

import android.account.RecordSync;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.localdata.ScoreRecords;
import android.network.NetworkChecker;
import android.provider.BaseColumns;

import app.net.HttpRequest;

final class RecordUploadTask implements Runnable {

	@Override
	public final void run() {

		int recordUser = 0, recordLevel = 0, recordAccept = 0;
		long recordValue = 0, recordSeed = 0;
		String recordUpload = "";
		
		try {
		
			while (UpdateManager.running) {
        		if (NetworkChecker.isOnline(UpdateManager.context)) {
        			Context context = UpdateManager.context;
        			Cursor records = ScoreRecords.getPendingRecords(context);
        			
        			if (records != null && records.getCount() > 0) {
						while (records.moveToNext()) {
				        	ContentValues thisRecord = ScoreRecords.getRecord(context, records.getInt(records.getColumnIndexOrThrow(BaseColumns._ID)));
					        recordUser = thisRecord.getAsInteger("user_id");
					        recordLevel = thisRecord.getAsInteger("level_id");
					        recordValue = thisRecord.getAsLong("record_value");
					        recordSeed = thisRecord.getAsLong("record_seed");
					        recordUpload = thisRecord.getAsString("record_upload");
					        String thisRequest = "http://game-server.example/modules/android/upload.php";
							// Example: user 7, level 3, value 1500, seed 42 and upload abc give
							// i=7&l=3&s=1500&b=42&v=1&u=abc.
							String thisPost = "i="+String.valueOf(recordUser)+"&l="+String.valueOf(recordLevel)+"&s="+String.valueOf(recordValue)+"&b="+String.valueOf(recordSeed)+"&v="+String.valueOf(1)+"&u="+recordUpload;
							String thisResponse = HttpRequest.fetch(thisRequest, thisPost);
							// Any other response leaves the record pending, so it is sent again on
							// the next pass.
							if (thisResponse.startsWith("success")) {
								recordAccept = 1;
							} else {
								recordAccept = 0;
							}
					        if (recordAccept == 1) {
					        	ScoreRecords.updateRecordStatus(context, records.getInt(records.getColumnIndexOrThrow(BaseColumns._ID)), 1L);
					        }
						}
        			}
        			if (records != null) {
        				records.close();
        			}
			
					// The counter starts at 2, so the first online pass syncs at once; after a
					// reset it takes two more sleeps, and offline passes still increment it, hence
					// >=.
					if (UpdateManager.uploadCounter >= 2) {
						RecordSync.syncRecords(UpdateManager.context, "http://game-server.example/modules/android/records.php");
						UpdateManager.uploadCounter = 0;
					}
					
        		}
        		
	    		// An interrupt during the sleep ends the loop and the thread.
	    		Thread.sleep(60000);
	    		UpdateManager.uploadCounter++;

        	}
        	
		} catch (InterruptedException e) {}
	}

}
