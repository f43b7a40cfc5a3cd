/*
 * Network and leaderboard helper. parseHTML sends a POST to a URL and returns the response body as
 * text. parseLestvica turns a JSON array of leaderboard rows into DataHolder items, and adds this
 * device's own best total for the week from the local database when the device is not among those
 * rows.
 */
package solvavo.milijonar.slovenija;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Parser {
	public Parser() {
		
	}
	
	public String parseHTML(String serverURL) {
		String returnString = "";
		String URL = serverURL;
		if (!URL.contains("http://")) {
			URL = "http://" + URL;
		}
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(URL);
			// POST with no body; any data travels in the query string.
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream inStream = httpEntity.getContent();
			BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inStream,"utf-8"),8);
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				// A newline is appended after every line, so a non-empty result always ends with
				// "\n".
				stringBuilder.append(line + "\n");
			}
			inStream.close();
			returnString = stringBuilder.toString();
		}
		catch (Exception e) {
			// Any failure is logged, and the method returns an empty result instead of throwing.
			Log.i("JHParser", e.toString());
		}
		return returnString;
	}
	
	public ArrayList<DataHolder> parseLestvica(String jString, Context cont) {
		boolean flag = false;
        ArrayList<DataHolder> lestvicaArray = new ArrayList<DataHolder>();
        String android_id = android.provider.Settings.Secure.getString(cont.getContentResolver(),
        android.provider.Settings.Secure.ANDROID_ID); 
        lestvicaArray.clear();
        
	    // If has data, read from JSON
        try {
	    	// Input that does not start with '[' yields no server rows. An empty string makes
	    	// charAt throw, which the catch below absorbs, so the list stays empty and the local
	    	// row is added.
	    	if(jString.charAt(0) == '[' ) {
	    		JSONArray jsonArray = new JSONArray(jString);
		    	for(int i=0; i < jsonArray.length(); i++) {
	    			JSONObject jsonObject = jsonArray.getJSONObject(i);
	    			DataHolder data = new DataHolder();
	    			data.setIme(jsonObject.getString("ime"));
	    			data.setDenar(jsonObject.getInt("tocke"));
	    			data.setDevice_id(jsonObject.getString("device_id"));
	    			// Rank is 1-based and follows the order of the server's array.
	    			data.setNum(Integer.toString(i+1));
	    			// A matching device id means the user already appears in the server list, so
	    			// no local row is needed.
	    			if(android_id.equals(jsonObject.getString("device_id"))) {
	    				flag = true;
	    			}
		    		lestvicaArray.add(data);
		    	}
		    }
        }
	    catch(Exception e) { }
        
        if(!flag) {
			PodatkiHandler myDbHelper = new PodatkiHandler(cont);
	    	SQLiteDatabase database = myDbHelper.getWritableDatabase();  
	        if(database != null) {
	        	// 'weekday 0' moves forward to the next Sunday, or stays on today if today is
	        	// Sunday, and '-7 days' then steps back a week. On a Wednesday that gives the
	        	// Sunday three days earlier. SUM with no GROUP BY returns a single row.
	        	Cursor cursor_denar = database.rawQuery("SELECT ime, SUM(denar) AS denar " +
	            	"FROM lestvica WHERE DATE(datum) >= DATE('now', 'weekday 0', '-7 days') ORDER BY denar DESC LIMIT 1", null);     
	            cursor_denar.moveToFirst();
	            
	            // Insert data to DataHolder
	            DataHolder data = new DataHolder();
	            try{
	            	data.setIme(cursor_denar.getString(cursor_denar.getColumnIndex("ime")));
					data.setDenar(cursor_denar.getInt(cursor_denar.getColumnIndex("denar")));
					data.setDevice_id(android_id);
					// A null rank marks this row as the local entry rather than a ranked server
					// entry.
					data.setNum(null);

					lestvicaArray.add(data);
	            }
	            catch(Exception e) {
	    			Log.e("Exception", e.toString());
	            }
	            cursor_denar.close();
	            database.close();
	        }
        }
		
		return lestvicaArray;
	}
}
