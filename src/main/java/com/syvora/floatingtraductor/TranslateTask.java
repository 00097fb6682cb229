/*
 * Posts text to a translation web service on a background thread and writes the answer into
 * TranslateWindow's static views. The five arguments come in a fixed order: source code, source
 * long name, target code, target long name, then the text. When Util.isRelativeLanguage accepts
 * the pair, one request is made. Otherwise the text goes to "eng" first and the English result is
 * sent on to the target. Any failure yields null.
 */
package com.syvora.floatingtraductor;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateTask extends AsyncTask<String, Void, String> {

	ImageView imageView = null;
	
	
	@Override
    protected String doInBackground(String... params) {
		HttpsURLConnection urlConnection = null;
		// Order is fixed by TranslateWindow.translateWord, which passes ls, lsLong, lt, ltLong,
		// question.
		String ls=params[0];
		String lsLong=params[1];
		String lt=params[2];
		String ltLong=params[3];
		String query=params[4];
		Util util=new Util();
		try{			
			System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			String output=null;
			
			
			// The text is quoted as a JSON string, so a quote or line break cannot break the
			// literal; for example a"b is sent as "a\"b".
			String jsonParam = "{\"text\":"+JSONObject.quote(query)+", \"from\": \""+ls+"\", \"to\": \""+lt+"\"}";
			urlConnection=getConn();
			urlConnection.connect();
			
			if (util.isRelativeLanguage(lsLong, ltLong)){
				output=getResult(urlConnection,jsonParam);
				
			}else{//in case of not close languages translate to english and then to target language
			
				jsonParam = "{\"text\":"+JSONObject.quote(query)+", \"from\": \""+ls+"\", \"to\": \"eng\"}";
				
				output =getResult(urlConnection,jsonParam);
				urlConnection.disconnect();

				// A new connection is opened for the second leg, since each HTTP connection object
				// carries one request and response.
				urlConnection=getConn();
				urlConnection.connect();
				// The intermediate English result is quoted the same way before the second
				// request.
				jsonParam = "{\"text\":"+JSONObject.quote(output)+", \"from\": \"eng\", \"to\": \""+lt+"\"}";
				output =getResult(urlConnection,jsonParam);
				
				
			}
	        
	        return output;
        
        }
        catch (Exception e){
        	e.printStackTrace();
        	return null; 
        }
        finally{
        	// Closing the last connection frees its socket, also after a failure.
        	if (urlConnection!=null)
        		urlConnection.disconnect();
        }
    }
	
	/**
	 * Writes the JSON body and reads only the first line of the reply. That line is parsed as a
	 * JSON object, and its "translation" field is returned, or "" when the field is absent.
	 */
	private String getResult(HttpsURLConnection  urlConnection,String jsonParam) throws Exception{
		
		OutputStream os = urlConnection.getOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");    
		osw.write(jsonParam);
		osw.flush();
		osw.close();
						
		urlConnection.getResponseCode();
		urlConnection.getErrorStream();
		
		// On an error status getInputStream throws, and the exception propagates to
		// doInBackground's catch.
		BufferedReader br = new BufferedReader (new InputStreamReader ((urlConnection.getInputStream()), "utf-8"));

		
		String result =br.readLine();
		
		br.close();
		
		return new JSONObject(result).optString("translation");
		
	}
	
	/**
	 * Returns an unconnected POST connection with JSON headers; the caller must call connect
	 * before getResult. The system property translate.url points it at another service.
	 */
	private HttpsURLConnection getConn() throws Exception{
		URL url = new URL(System.getProperty("translate.url", "https://api.freetranslation.com/freetranslation/translations/text"));
	
		HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

		urlConnection.setRequestProperty("Content-Type", "application/json;");
		urlConnection.setRequestProperty("Accept", "application/json");

		urlConnection.setRequestMethod("POST");
		// A connection writes a request body only once output is enabled.
		urlConnection.setDoOutput(true);
			
		return urlConnection;
		
	}
	
	 /**
	  * Copies elements in argument order, so [1,2] and [3] give [1,2,3].
	  */
	 private JSONArray concatArray(JSONArray... arrs)
	            throws JSONException {
	        JSONArray result = new JSONArray();
	        for (JSONArray arr : arrs) {
	            for (int i = 0; i < arr.length(); i++) {
	                result.put(arr.get(i));
	            }
	        }
	        return result;
	 }


    @Override
    protected void onPostExecute(String result) {
    	try{
    		
	    	// Cleared on every result because long results are appended below rather than set.
	    	TranslateWindow.moreResultText.setText("");
	    	
	    	// A failed request clears the short result too, and says so.
	    	if (result==null){
	    		TranslateWindow.resultText.setText("");
	    		((TranslateWindow)TranslateWindow.generalWindow).alert("Translation failed");
	    		return;
	    	}
	    	
	        // A 39-character result replaces resultText. A result of 40 or more is appended to
	        // moreResultText, and the taller panel is opened when it is closed.
	        if (result.length()<40)
	        	TranslateWindow.resultText.setText(result);
	        else{
	        	TranslateWindow.moreResultText.append(result);
	        	if (((TranslateWindow)TranslateWindow.generalWindow).showingDown)
	        	((TranslateWindow)TranslateWindow.generalWindow).handleDownWindow();       	
	        	
	        }
	        TranslateWindow.scrollView.requestLayout();	        
        	TranslateWindow.scrollView.forceLayout();
	 	 
        	TranslateWindow.moreResultText.requestLayout();  
	 	    TranslateWindow.moreResultText.forceLayout();
	 	    
	 	   // Scrolls back to the top so a new long result is read from its start.
	 	   TranslateWindow.scrollView.fullScroll(View.FOCUS_UP);
		      
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
 
    }


}
