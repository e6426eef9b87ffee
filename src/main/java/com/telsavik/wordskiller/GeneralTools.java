package com.telsavik.wordskiller;

import android.media.MediaPlayer;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class GeneralTools {
	
	public static String setToString(Set<String> sSet){
		
		String result="";
		
		if(!sSet.isEmpty()){
			
			Iterator<String> sIterator=sSet.iterator();
			
			while(sIterator.hasNext()){
				result=result+sIterator.next()+";";
			}
			
			// Drops the trailing separator, e.g. {a,b} becomes "a;b".
			result=result.substring(0,result.length()-1);
			return result;
		}
		else{
			return result;
		}
	}
	
	public static TreeSet<String> stringToSet(String text){
		
		TreeSet<String> sSet=new TreeSet<String>();
		
		// Empty text gives an empty set rather than one holding "".
		if(text.length()!=0){
			String[] sArray=text.split(";");
			
			for(int i=0;i<sArray.length;i++){
				sSet.add(sArray[i]);
			}
			
			return sSet;
		}
		else{
			return sSet;
		}
	}
	
	/**
	 * Prepares a word's sound off the UI thread, so a slow network does not freeze the screen. It
	 * plays once ready and is released when done, or after an error.
	 */
	public static void playWhenReady(MediaPlayer player){
		
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.prepareAsync();
	}
}
