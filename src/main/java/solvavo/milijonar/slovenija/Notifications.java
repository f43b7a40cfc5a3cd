/*
 * Service started by the daily alarm set in Meni. Each run posts at most one reminder, chosen from
 * the "Data" preferences and the local lestvica table, and then sends an analytics "Created"
 * event. A pending win (ZmagaNotified equal to 0) comes first. Otherwise, if the menu was last
 * opened exactly yesterday, yesterday's total is reported. Otherwise, when no earlier reminder day
 * is stored or it was more than six days ago, a weekly total or an inactivity reminder is sent.
 * The branches store today's week and day as NotWeek and NotDay, which later runs compare against.
 */
package solvavo.milijonar.slovenija;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.NotificationCompat;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Log;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Calendar;

public class Notifications extends IntentService {
	
	SharedPreferences shared;
	SharedPreferences.Editor editor;
	EasyTracker tracker;
	
	public Notifications() {
		super("Notification");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		shared = getSharedPreferences("Data", MODE_PRIVATE);
		editor = shared.edit();
		Calendar rightNow = Calendar.getInstance();
	    int week = rightNow.get(Calendar.WEEK_OF_YEAR);
	    int day_year = rightNow.get(Calendar.DAY_OF_YEAR);
		int day_not = shared.getInt("NotDay", 0);
		int day_used = shared.getInt("Day", 0);
		// The default of 1 means no win reminder is sent unless something has stored 0.
		int zmagaNotified = shared.getInt("ZmagaNotified", 1);
		
		tracker = EasyTracker.getInstance(this);
		String type = "";
		
		if(zmagaNotified == 0) {	
			simpleNotification(getResources().getString(R.string.notification_zmaga), 0);
			// Resetting to 1 makes the win reminder appear only once per stored 0.
			editor.putInt("ZmagaNotified", 1);
			editor.putInt("NotWeek", week);
			editor.putInt("NotDay", day_year);
			editor.commit();
			type = "Zmaga";
			// Notifikacija o zmagi
		}
		else {	
			// Example: Day 149 saved by Meni and today 150 give a difference of 1, so yesterday's
			// winnings are checked.
			if(day_year - day_used == 1) {
				editor.putInt("NotWeek", week);
				editor.putInt("NotDay", day_year);
				editor.commit();
				PodatkiHandler myDbHelper = new PodatkiHandler(this);
				SQLiteDatabase database = myDbHelper.getWritableDatabase();  
		        if(database != null) {
		            try {
		            	// Sums the denar column over rows dated yesterday or later. SQLite's 'now'
		            	// is in UTC.
		            	Cursor cur = database.rawQuery("SELECT SUM(denar) AS denar " +
		        		 "FROM lestvica WHERE DATE(datum) >= DATE('now', '-1 day')", null);   
		                cur.moveToFirst();
		                int denar = cur.getInt(cur.getColumnIndex("denar"));
		                cur.close();
		                // A total of 0 posts nothing. NotDay has already been updated above, so
		                // the day still counts as handled.
		                if(denar != 0) {
		            		type = "Včeraj";
		             	    simpleNotification(String.format(getResources().getString(R.string.notification_vceraj), denar), 1);
		                }
		            }  
		            catch (Exception e) {   
		            		e.printStackTrace();
		            }  
		            database.close();
		        }
			}
			else {
				// day_not equal to 0 means no reminder day has been stored yet, which sends the
				// run to the weekly branch below.
				if(day_year - day_not <= 6 && day_not != 0) {
					if(day_year - day_not > 13) {
						editor.putInt("NotWeek", week);
						editor.putInt("NotDay", day_year);
						editor.commit();
						type = "Dva tedna";
						simpleNotification(getResources().getString(R.string.notification_kjesi), 2);
					}
				}
				else {
					editor.putInt("NotWeek", week);
					editor.putInt("NotDay", day_year);
					editor.commit();
					PodatkiHandler myDbHelper = new PodatkiHandler(this);
					SQLiteDatabase database = myDbHelper.getWritableDatabase();  
			        if(database != null) {
			            try {
			            	// Totals the last seven days. Zero gives the inactivity reminder with
			            	// type 2, and anything else gives the weekly summary with type 3 and
			            	// the sum formatted into its text.
			            	Cursor cur = database.rawQuery("SELECT SUM(denar) AS denar " +
			        		 "FROM lestvica WHERE DATE(datum) >= DATE('now', '-7 days')", null);   
			                cur.moveToFirst();
			                int denar = cur.getInt(cur.getColumnIndex("denar"));
			                cur.close();
			                if(denar == 0) {
			                	Log.i("Notification was run - 7dni ni igral");
								type = "Neaktivnost";
			                	simpleNotification(getResources().getString(R.string.notification_kjesi), 2);
			                }	
			                else {
			                	type = "Teden";
			             	    simpleNotification(String.format(getResources().getString(R.string.notification_teden), denar), 3);
			                }
			            }  
			            catch (Exception e) {   
			            		e.printStackTrace();
			            }  
			            database.close();
			        }
				}
			}
		}
				
		// Sent on every run. type stays empty when no branch posted a reminder.
		tracker.send(MapBuilder.createEvent( "Notification","Created", type, null).build()); 
	}
	
	// Simple notification
	public void simpleNotification(String msg, int type) {
		NotificationManager mNotificationManager;
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo_app)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(msg)
                .setAutoCancel(true);
        
        // The type number becomes the "Notification" extra that Meni.onCreate turns into an
        // analytics label.
        Intent resultIntent = new Intent(this, Meni.class);
        resultIntent.putExtra("Notification", type);
        // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and replaces its
        // extras, so the extra always matches the latest notification.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent,
	    PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        mBuilder.setAutoCancel(true);

        mNotificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id makes each new reminder replace the previous one, and Meni cancels by this
        // same id.
        mNotificationManager.notify(1010101, mBuilder.build());
	}
}
