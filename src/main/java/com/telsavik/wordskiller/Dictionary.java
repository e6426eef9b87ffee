/*
 * Reads the dictionary.txt asset, where each line holds five fields split by ";;;": word,
 * pronunciation, explanation, sound file, sentence. Both readFromDictionary variants return four
 * maps keyed by word, one filtered to a given word list and one taking every line. translateWord
 * scans for one word, and readWordsFromDictionary returns the first line of a second asset.
 */
package com.telsavik.wordskiller;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Map[]里面有4个map，第一个是explain的，第二个是pronunciation的，第三个是sound文件的位置，第四个是sentence的位置
 * */

public class Dictionary {
	
	private static String LOG_TAG="WordsKiller_Logs";
	
	public static Map<String, String>[] readFromDictionary(
			Context context, List<String> newWords){
		
		// Slot order differs from the file's field order: 0 explanation, 1 pronunciation, 2 sound,
		// 3 sentence.
		@SuppressWarnings("unchecked")
		Map<String, String>[] dicMap=new Map[4];
		
		InputStream is;
		String dictionaryFileName="dictionary.txt";
		
		Map<String, String> explainMap=new HashMap<String, String>();
		Map<String, String> pronMap=new HashMap<String, String>();	
		Map<String, String> soundMap=new HashMap<String, String>();	
		Map<String, String> sentenceMap=new HashMap<String, String>();	
		int total=0;
		try {
			is = context.getAssets().open(dictionaryFileName);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			
			String readInLine;
			String[] wordDetails;
			
			while ((readInLine = br.readLine()) != null) {

				wordDetails=readInLine.split(";;;");
				
				// List.contains scans newWords for each line, so cost grows with both file size
				// and list size.
				if(newWords.contains(wordDetails[0])){
					total++;
					// A line with fewer than five fields throws ArrayIndexOutOfBoundsException,
					// which is not caught; a word repeated in the file keeps its last line.
					pronMap.put(wordDetails[0], wordDetails[1]);
					explainMap.put(wordDetails[0], wordDetails[2]);
					soundMap.put(wordDetails[0], wordDetails[3]);
					sentenceMap.put(wordDetails[0], wordDetails[4]);
				}
				
			}
			
			is.close();
			Log.v(LOG_TAG,"The number of words found in dictionary: " + total);
			
			// The slots are filled only after the whole file is read; on an IOException all four
			// stay null.
			dicMap[0]=explainMap;
			dicMap[1]=pronMap;
			dicMap[2]=soundMap;
			dicMap[3]=sentenceMap;
			
		} catch (IOException e) {}
		
		return dicMap;
	}
	

	/**
	 * Same parsing without the filter: every line becomes an entry.
	 */
	public static Map<String, String>[] readFromDictionary(Context context){
		
		@SuppressWarnings("unchecked")
		Map<String, String>[] dicMap=new Map[4];
		
		InputStream is;
		String dictionaryFileName="dictionary.txt";
		
		Map<String, String> explainMap=new HashMap<String, String>();
		Map<String, String> pronMap=new HashMap<String, String>();	
		Map<String, String> soundMap=new HashMap<String, String>();	
		Map<String, String> sentenceMap=new HashMap<String, String>();	
		int total=0;
		try {
			is = context.getAssets().open(dictionaryFileName);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			
			String readInLine;
			String[] wordDetails;
			
			while ((readInLine = br.readLine()) != null) {

				wordDetails=readInLine.split(";;;");
										
					total++;
					pronMap.put(wordDetails[0], wordDetails[1]);
					explainMap.put(wordDetails[0], wordDetails[2]);
					soundMap.put(wordDetails[0], wordDetails[3]);
					sentenceMap.put(wordDetails[0], wordDetails[4]);

			}
			
			is.close();
			Log.v(LOG_TAG,"The number of words found in dictionary: " + total);
			
			dicMap[0]=explainMap;
			dicMap[1]=pronMap;
			dicMap[2]=soundMap;
			dicMap[3]=sentenceMap;
			
		} catch (IOException e) {}
		
		return dicMap;
	}


	public static String readWordsFromDictionary(Context context) {
		
		InputStream is;
		String dictionaryFileName="dictionary_wordlist.txt";
		String readInLine="";
		
		try {
			is = context.getAssets().open(dictionaryFileName);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			
			// Only the first line is returned; an empty file gives null, a failed open gives the
			// empty string.
			readInLine = br.readLine();
	
			is.close();
			
		} catch (IOException e) {}
		
		return readInLine;
	}


	public static String translateWord(Context context, String word) {

		InputStream is;
		String dictionaryFileName="dictionary.txt";
		
		try {
			is = context.getAssets().open(dictionaryFileName);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			
			String readInLine;

			while ((readInLine = br.readLine()) != null) {
				// Returns the whole raw line, not just a field, for the first line whose word
				// matches exactly; null if none matches or reading fails.
				if((readInLine.split(";;;")[0]).equals(word)){
					is.close();
					return readInLine;
				}
			}
			
			is.close();
			
		} catch (IOException e) {}
		
		return null;
	}
	

}
