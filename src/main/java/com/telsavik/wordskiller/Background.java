/*
 * Supplies the two background names for a simple list and maps a chosen name to its drawable id.
 */
package com.telsavik.wordskiller;

import android.content.Context;
import android.widget.ArrayAdapter;

public class Background {

	public static ArrayAdapter<String> getBackgroundAdapter(Context context){
		
		ArrayAdapter<String>  adapter=new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		adapter.add("海滩");
		adapter.add("艺术");
		return adapter;
	}
	
	public static int getBackgroundImgId(String backgroundName, int viewWidth, int viewHeight){
		
		// Stays 0 for any other name, which callers read as no image.
		int imgId=0;
		
		 if(backgroundName.equals("海滩")){
			 imgId=R.drawable.background_beach;
		 }
		 else if(backgroundName.equals("艺术")){
			 imgId=R.drawable.background_art;
		 }
		 
		 return imgId;
	}
	
	
}
