/*
 * Hosts the floating translator UI as a StandOut window service: input field, language buttons,
 * result views, tabs and ads. getParams must run before the layout code, because it sets window,
 * metrics, screen width and the pixel sizes that dpToPx and setWindowParams use. Every size or
 * position change goes through setWindowParams, which also records w, h, x and y. Language choices
 * are kept in fields and copied to TranslatorSettings on each change. The result views and
 * generalWindow are static so TranslateTask can write results and call handleDownWindow.
 */
package com.syvora.floatingtraductor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class TranslateWindow  extends StandOutWindow implements android.view.View.OnTouchListener, OnClickListener, android.widget.AdapterView.OnItemClickListener, android.widget.TextView.OnEditorActionListener{
	 
	
	//UI Elements	
		
	 ExpandableListView slListView,tlListView;
	 ListView languagesList;
	 
	 /**
	  * These defaults are overwritten from preferences in createAndAttachView.
	  */
	 String ls="eng";
	 String lsLong="English";
	 String lt="fra";
	 String ltLong="French";
	 
	 EditText questionText;
	 
	 FrameLayout layoutCloud;
	 LinearLayout layoutGen;
	 /**
	  * Static so TranslateTask can call handleDownWindow. setWindowParams also updates the layout
	  * through it.
	  */
	 public static StandOutWindow generalWindow;
	 Button cloudButton,traduceButton,showButton,switchButton,bottomButton,slButton,tlButton,deleteButton;
	 public static TextView resultText,moreResultText;
	 public static ScrollView scrollView;
	 TabHost tabs;
	 DisplayMetrics metrics;
	 Dialog dialog;
	 
	 private AdView mAdView;
	 private InterstitialAd iAdView;
	 
	 View view;
	 /**
	  * Id of the button that opened the language dialog; onItemClick uses it to decide which side
	  * changes.
	  */
	 int option;
	 /**
	  * Counts translations between interstitial ads; see displayInterstitial.
	  */
	 int adCounter=0;
	 Util util=new Util();

	 /**
	  * The window id and the last size and position passed to setWindowParams. y is also saved as
	  * POSITION while the expanded window is dragged.
	  */
	 int id;
	 int w;
	 int h;
	 int x;
	 int y;
	 int widthScreen;
	 int widthWindow;	 
	 /**
	  * These four start in dp and are converted in place by getParams, so they hold pixels after
	  * it runs. At density 2, height 80 becomes 160.
	  */
	 int height=80;
	 int minWidth=45;
	 int minHeight=60;
	 int yToInc=190;	  
	 /**
	  * True while the full layout is visible; handleWindow collapses it when true and expands it
	  * when false.
	  */
	 boolean showing=true;
	 /**
	  * True means the next handleDownWindow call grows the window by yToInc, and false means it
	  * shrinks back.
	  */
	 boolean showingDown=true;
	 Window window;

	    
	    @Override
	    public void createAndAttachView(int id, FrameLayout frame) {
	        
	    	view= ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_main, frame, true);
	    	
	    	layoutGen=(LinearLayout) view.findViewById(R.id.layout);
	    	layoutCloud=(FrameLayout)view.findViewById(R.id.frame_cloud);
	    	traduceButton=(Button)view.findViewById(R.id.traduceButton);    	
	    	showButton=(Button)view.findViewById(R.id.showButton);
	    	cloudButton=(Button)view.findViewById(R.id.cloudButton);
    		bottomButton=(Button)view.findViewById(R.id.bottomButton);
    		switchButton=(Button)view.findViewById(R.id.switchButton);
    		deleteButton=(Button)view.findViewById(R.id.deleteButton);
    		slButton=(Button)view.findViewById(R.id.slButton);
    		tlButton=(Button)view.findViewById(R.id.tlButton);
    		// Set before setWindowParams runs below, because that method updates the layout
    		// through this reference.
    		generalWindow=this;
	    	
    		traduceButton.setOnClickListener(this);
    		showButton.setOnClickListener(this);
    		cloudButton.setOnClickListener(this);
    		switchButton.setOnClickListener(this);
    		deleteButton.setOnClickListener(this);
    		slButton.setOnClickListener(this);
    		tlButton.setOnClickListener(this);
    		bottomButton.setOnClickListener(this);
    		cloudButton.setOnTouchListener(this);
	    	questionText=(EditText)view.findViewById(R.id.questionText);
	    	
	    	questionText.setOnEditorActionListener(this);
	    	
	    	resultText=(TextView)view.findViewById(R.id.resultText);
	    	scrollView=(ScrollView)view.findViewById(R.id.scrollView);	
	    	
	    	setAdView();
	    	createTabs();
	     
	        configureWindow();
	        
	        // Seeds defaults on first run so the reads below do not return empty strings.
	        TranslatorSettings.startPreferences();
	        
	        lt=TranslatorSettings.getStringVal(TranslatorSettings.LT);
	        ltLong=TranslatorSettings.getStringVal(TranslatorSettings.LTLong);
	        ls=TranslatorSettings.getStringVal(TranslatorSettings.LS);
	        lsLong=TranslatorSettings.getStringVal(TranslatorSettings.LSLong);
	        
	        
	        slButton.setText(ls);
	        tlButton.setText(lt);
	        switchButton.setText(ls+"-"+lt);	        
	        // Records the size and position that getParams gave the expanded window.
	        setWindowParams(widthWindow, height, x, y);	
	        
			// Must follow createTabs, which is where moreResultText is assigned.
			setCopyToClipboardAction();
		
	    }

	    
	    /**
	     * A long press on the long-result view copies its text, using ClipData on API 11+ and the
	     * older text clipboard otherwise. Returning false leaves the long click unconsumed.
	     */
	    private void setCopyToClipboardAction(){
	        moreResultText.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					
					String textToCopy = ((TextView)v).getText().toString();
					
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						
						final ClipboardManager clipboardManager = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
						final ClipData clipData = ClipData.newPlainText("text label",textToCopy);
						clipboardManager.setPrimaryClip(clipData);
					
					} else { 
					
						android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
						clipboardManager.setText(textToCopy);
					
					}
					
					((TextView)v).showContextMenu();
	
					alert("Text copied to clipboard");
	
					return false;
				}
			});	
		}
	    

	    /**
	     * Only the keyboard's search action starts a translation; any other action returns false
	     * so default handling continues.
	     */
	    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	        boolean handled = false;
	        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	            translateWord();
	            handled = true;
	        }
	        return handled;
	    }

	    void setAdView(){
	    	mAdView = (AdView) view.findViewById(R.id.adView);
	    	mAdView.setAdListener(new ToastAdListener(this));	
	    	AdRequest adRequest = new AdRequest.Builder()
	            .addTestDevice("751011D0A6BFBC61AB0AA2C9FCE2ED95")
	            .build();
	        mAdView.loadAd(adRequest);
	    }
	  

	    /**
	     * When the counter is 0, a new interstitial is created and loaded. The ad is shown only
	     * once the counter passes 15 and the ad is loaded, and then the counter resets so the next
	     * call loads a fresh one. If the ad is not ready on the 16th call, it shows on the first
	     * later call where it is.
	     */
	    public void displayInterstitial() {
	    	
		   if (adCounter==0){
	       		iAdView = new InterstitialAd(this);
	            iAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id_banner));
	    		AdRequest adRequest = new AdRequest.Builder()
	            .addTestDevice("751011D0A6BFBC61AB0AA2C9FCE2ED95")
	            .build();
	            iAdView.loadAd(adRequest);
	        }
	        adCounter++;
		   if (adCounter>15 && iAdView.isLoaded()){
	        	iAdView.show();
	        	adCounter=0;
	        }
	    }
	    
	    @SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		void createTabs(){
	     	
	    	tabs =(TabHost)view.findViewById(R.id.tabhost);
	    	tabs.setup();
	         	
	    	TabSpec spec;
	    	 spec = tabs.newTabSpec("tag1");
	    	 spec.setContent(R.id.tab1);
	         spec.setIndicator("More");
	         tabs.addTab(spec);
	     	
	         spec = tabs.newTabSpec("tag2");
	         spec.setContent(R.id.tab2);
	         spec.setIndicator("Settings");
	         tabs.addTab(spec);

	         // setAlpha exists only from API 11, hence the version check.
	         if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
	        	 tabs.getTabWidget().setAlpha(0.7f);//works for api level 11 and above	         
	         
	         for(int i=0; i<(tabs.getTabWidget().getTabCount()); i++){        
	           // Forces each tab indicator to 30dp in pixels.
	           tabs.getTabWidget().getChildAt(i).getLayoutParams().height = dpToPx(30);
	         }
	         
	      	moreResultText=(TextView)view.findViewById(R.id.moreResultText);
	         
	     }
	     
	    /**
	     * Uses TYPE_SYSTEM_ALERT so a dialog can open from this service over other apps. It needs
	     * the window captured in getParams for its context.
	     */
	    public void showLanguageDialog(int option){

	    	this.option=option;
	    	
	    	dialog = new Dialog(window.getContext());
 
	    	dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	    	dialog.setContentView(R.layout.languages);
	    	languagesList = (ListView) dialog.findViewById(R.id.languagesList);
	    	
	    	ArrayAdapter adapter = new ArrayAdapter(this,R.layout.custom_textview,util.getLanguagesList());
	    	languagesList.setAdapter(adapter);
	    	languagesList.setItemsCanFocus(false);
	    	dialog.setCancelable(true);
	    	languagesList.setOnItemClickListener(this);
	    	dialog.setTitle("Select language");
	    	dialog.show();
	    }
	    
		/**
		 * Maps the picked display name to a code with util.getLanguageValue. The pick is rejected
		 * when that code equals either the current source or the target. For example, with ls
		 * "eng" and lt "fra", choosing the entry that maps to "fra" shows the same-language
		 * message. The dialog is dismissed in every case.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		  
			String selectedLanguage=((TextView)view).getText().toString();
	    	String indLanguage=util.getLanguageValue(selectedLanguage);
	    	
	    	if ((ls==null || !ls.equals(indLanguage)) && (lt==null || !lt.equals(indLanguage))){//the same language is not allow		
		    	if (this.option==R.id.slButton){
		    		slButton.setText(indLanguage);
		    		ls=indLanguage;
		    		TranslatorSettings.setVal(TranslatorSettings.LS, ls);
		    		TranslatorSettings.setVal(TranslatorSettings.LSLong, selectedLanguage);
		    		lsLong=selectedLanguage;
		    		switchButton.setText(ls+"-"+lt);
		    		
		    	}else{
		    		tlButton.setText(indLanguage);
		    		lt=indLanguage;
		    		TranslatorSettings.setVal(TranslatorSettings.LT, lt);
		    		TranslatorSettings.setVal(TranslatorSettings.LTLong, selectedLanguage);
		    		ltLong=selectedLanguage;
		    		switchButton.setText(ls+"-"+lt);
		    	}
	    	}else
	    		alert(getResources().getString(R.string.message_same_language));
	    	
			dialog.dismiss();
		}
	     
	     /**
	      * Swaps both the codes and the long names, then persists all four so the next start keeps
	      * the swap.
	      */
	     void switchLanguage(){
	    	 
	    	String temp=ls;
	    	ls=lt; 
	    	lt=temp;

	    	temp=lsLong;
	    	lsLong=ltLong; 
	    	ltLong=temp;
	    	
	       	switchButton.setText(ls+"-"+lt);
	     	 
	     	Animation rotation=AnimationUtils.loadAnimation(this, R.anim.closeopen);		
	     	switchButton.startAnimation(rotation);
	     	 
	     	tlButton.setText(lt);
	     	slButton.setText(ls);
	     	
	    	TranslatorSettings.setVal(TranslatorSettings.LT, lt);
	    	TranslatorSettings.setVal(TranslatorSettings.LS, ls);
	    	TranslatorSettings.setVal(TranslatorSettings.LTLong, ltLong);
	    	TranslatorSettings.setVal(TranslatorSettings.LSLong, lsLong);
	     	 
	     }
	     
	     /**
	      * Stops the service through the activity's static instance and ends the process.
	      */
	     public boolean onClose(int id, Window window) {
	    	    Initial.initial.killTraductor();
	    	   System.exit(0);
			   return false;
	        }
	    
	
	  
	    /**
	     * Re-reads the screen width after rotation and halves y when it lies past the new height;
	     * for example y 1500 with height 1080 becomes 750. It then re-anchors the window to the
	     * right edge at the current size.
	     */
	    @Override
	    public void onConfigurationChanged(Configuration newConfig){
	    	
	 	   WindowManager wm = (WindowManager)window.getContext().getSystemService(Context.WINDOW_SERVICE);	        
	       
	       metrics =new DisplayMetrics();  
	        
	       wm.getDefaultDisplay().getMetrics(metrics);        

		   widthScreen=  metrics.widthPixels;
		   
		   if (y>metrics.heightPixels)
			   y=y/2;
		   
		   setWindowParams(w,h,widthScreen-w+dpToPx(5),y);
	   }
	   
	   
	    public void hideSoftKeyboard() {
	    	InputMethodManager imm = (InputMethodManager)getSystemService(
	    	Context.INPUT_METHOD_SERVICE);
	    	imm.hideSoftInputFromWindow(questionText.getWindowToken(), 0);
	        }
	    
	    @Override
	    public boolean onTouchHandleMove(int id, Window window, View view, MotionEvent event) {
	    	
	    	// y is always tracked, but x and the saved POSITION change only while the window is
	    	// expanded.
	    	y=window.getLayoutParams().y;
	    	
	    	if (showing){
	    		x=window.getLayoutParams().x;	
	    		TranslatorSettings.setVal(TranslatorSettings.POSITION,y);
	    	}
	    	
	    	return super.onTouchHandleMove(id, window,view,event);	
	    }
	
	    /**
	     * Forwards touches on the cloud button to the drag handler so the collapsed window can be
	     * moved. Returning false lets the click listener still fire.
	     */
	    public boolean onTouch(View view, MotionEvent event) {
	    	onTouchHandleMove(DEFAULT_ID, window, view, event);	    	
	    	if (event.getAction()==MotionEvent.ACTION_UP)
	    		Log.d("","release");		
	    	return false;	        
	    }	
	    
	    private void configureWindow(){
	    	// Minimum sizes are cleared so the explicit dp heights set below take effect.
	    	showButton.setMinimumWidth(0);
	        questionText.setMinimumHeight(0);
	        traduceButton.setMinimumHeight(0);
	     	showButton.setMinimumHeight(0);
	     	bottomButton.setMinimumHeight(0);
	     	switchButton.setMinimumHeight(0);
	     	resultText.setMinimumHeight(0);
	     	bottomButton.setHeight(dpToPx(25));
	     	questionText.setHeight(dpToPx(40));
	     	 showButton.setHeight(dpToPx(20));
	     	 resultText.setHeight(dpToPx(40));
	     	 
	     	 questionText.setTextSize(15);
	     	 bottomButton.setTextSize(12);
	     	traduceButton.setTextSize(12);
	     	switchButton.setTextSize(11);	
	     	
	    	
	    }
	
	
	    public void translateWord(){
	    	
	      	String question=questionText.getText().toString();
		 
	      	 // Empty input only shows a toast; no task is started and the ad counter is unchanged.
	      	 if(question.equals("")) {
	      		 alert("Textfield is empty");
	      	 }else{
	      		
			 	new TranslateTask().execute(ls,lsLong,lt,ltLong,question);
			 	
			 	displayInterstitial();
			 	hideSoftKeyboard();	 					 	
	      	 }
		}
	    
	      
	    public void onClick(View v) {

	    	if(v.getId()==R.id.traduceButton)
	    		translateWord();
	      	else if((v.getId()==R.id.showButton) || (v.getId()==R.id.cloudButton))
	      		handleWindow();
	      	else if(v.getId()==R.id.bottomButton)
	      		handleDownWindow();
	      	else if(v.getId()==R.id.switchButton)
	      		switchLanguage();
	      	else if(v.getId()==R.id.deleteButton)
	      		deleteText();
	      	else if((v.getId()==R.id.tlButton) || (v.getId()==R.id.slButton))
	      		 showLanguageDialog(v.getId());

		}
	    
	    void deleteText(){
	    	
	    	questionText.setText("");
	    	questionText.requestFocus();
	    	
	    }
	    
	    
	    public void handleWindow(){
	    	if(showing){
	    			
	    			Animation rotation=AnimationUtils.loadAnimation(this, R.anim.rotate0);				
	    			showButton.startAnimation(rotation); 
	    			layoutGen.setVisibility(View.GONE); 
	    			layoutCloud.setVisibility(View.VISIBLE); 
	    			showingDown=true;
	    			
	    			bottomButton.startAnimation(rotation); 
	    			
	    			// Collapse: the size follows showButton, and x sits near the right edge.
	    			setWindowParams(showButton.getWidth(), showButton.getHeight(),widthScreen-minWidth+dpToPx(20), y);
	    			
	    	}else{
		        	 
			        Animation rotation=AnimationUtils.loadAnimation(this, R.anim.rotate0);	
			        
			        cloudButton.startAnimation(rotation);
				
				 	layoutGen.setVisibility(View.VISIBLE); 
				 	layoutCloud.setVisibility(View.GONE); 
				 	// Expand: full width and base height, with the right edge aligned to the
				 	// screen.
				 	setWindowParams(widthWindow, height,widthScreen-widthWindow, y);				 	 
	    	 }
	    		 showing=!showing;
				 
	    }
	    
	    public void handleDownWindow(){
	    	 if(showingDown){	    		 
	  	       Animation rotation=AnimationUtils.loadAnimation(this, R.anim.rotate180);
	  	       bottomButton.startAnimation(rotation);	  	       
	  	       // Grows by yToInc and keeps x and y. At density 2, height 160 plus 380 gives 540
	  	       // pixels.
	  	       setWindowParams(widthWindow, height+yToInc,x,y);
	  	       
	    	 }else{
	    	 
		 	     Animation rotation=AnimationUtils.loadAnimation(this, R.anim.rotate0);
				 bottomButton.startAnimation(rotation);
				 setWindowParams(widthWindow, height,x, y);		

	    	 }
	    	 showingDown=!showingDown;
	    }
  
	    public void changeLayoutHeight(int bottom){
	  	  RelativeLayout layout=(RelativeLayout) view.findViewById(R.id.bannerLayout);
	  	  RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams)  layout.getLayoutParams();	  	   	 
	  	  // The bottom margin is given in dp and converted to pixels.
	  	  params.setMargins(0,0,0,dpToPx(bottom));
	  	  layout.setLayoutParams(params);  	   	 
	    }
	    
  	  	 
	    /**
	     * Records the values before updating the layout, so later calls such as
	     * onConfigurationChanged reuse them. Failures are shown as a toast through trace instead
	     * of being thrown.
	     */
	    void setWindowParams(int w, int h, int x, int y){  	
	    	try{
		    	this.w=w;
		    	this.h=h;
		    	this.x=x;
		    	this.y=y;
		    	generalWindow.updateViewLayout(id, new StandOutLayoutParams(id,w, h,x,y));
		        generalWindow.unfocus(id);
	    	
	    	}catch(Exception e){
	    		trace(e.getMessage());
	    	}   	
	    }
	    
	    
	
	    
	@Override
	    public String getAppName() {
	        return getResources().getString(R.string.app_name);
	    }

	    @Override
	    public int getAppIcon() {
	        return R.drawable.icobar;
	    }
	    
	    @Override
	    public String getPersistentNotificationMessage(int id) {
	        return getString(R.string.message_close);
	    }

	    @Override
	    public Intent getPersistentNotificationIntent(int id) {
	        return StandOutWindow.getCloseAllIntent(this, TranslateWindow.class);
	    }
	    
	    @Override
		public int getFlags(int id) {
	         
	        // Adds body dragging and edge limits, and turns off the focus indicator.
	        return super.getFlags(id) 
	               | StandOutFlags.FLAG_BODY_MOVE_ENABLE
	               | StandOutFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE
	               | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
	    }
	    

	  	@Override
		public int getThemeStyle() {
			return android.R.style.Theme_Light;
		}
	  	 
	    @Override
	    public StandOutLayoutParams getParams(int id, Window window) {
	    	 // Keeps the window for dialogs and toasts, and metrics for dpToPx.
	    	 this.window=window;
	    	   WindowManager wm = (WindowManager)window.getContext().getSystemService(Context.WINDOW_SERVICE);	        
		       
		       metrics =new DisplayMetrics();  
		        
		       wm.getDefaultDisplay().getMetrics(metrics);        
	    	   widthScreen=  metrics.widthPixels;
	    	   widthWindow=dpToPx(330);   
	           this.id=id;
	    	   TranslatorSettings.startPreferences();
	    	   // Restores the last saved vertical position, which is 0 on first run.
	    	   y=TranslatorSettings.getIntVal(TranslatorSettings.POSITION);

	    	   // This check runs before height is converted, so it compares dp with pixels. With
	    	   // height 80, y 2000 and screen height 1920, y becomes 1000.
	    	   if (y+height>metrics.heightPixels){
	    		   y=y/2;    		   
	    	   }
	    	    	   
	    	   w=widthWindow;
	    	   h=dpToPx(height);
	    	 
	    	   // The 5 here is raw pixels, unlike the dpToPx(5) used in onConfigurationChanged.
	    	   x=widthScreen-widthWindow+5;
	           height=dpToPx(height);    
	           minWidth=dpToPx(minWidth);
	        	minHeight=dpToPx(minHeight);
	    		yToInc=dpToPx(yToInc);
	    		
		       return new StandOutLayoutParams(id, widthWindow, height, x, y);
	    }
	    
	    
	    /**
	     * Rounds to the nearest pixel; 45 at density 2.625 is 118.125, plus 0.5, which gives 118.
	     * It needs metrics from getParams.
	     */
	    int dpToPx(int num){    
	    	return (int) (num * metrics.density + 0.5f);
	    }
	    

		    
	    /**
	     * Logs and shows the same message; it needs window from getParams for the toast context.
	     */
	    public void trace(String msg){
			Log.d("trace----------->",msg);
			Toast.makeText(window.getContext(), msg, Toast.LENGTH_SHORT).show();
		}
	    
	    public void alert(String msg){
			Toast.makeText(window.getContext(), msg, Toast.LENGTH_SHORT).show();
		}

	  
	    
}
