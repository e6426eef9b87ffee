/*
 * Loads a word book from an asset file, whose first line is a description and each later line one
 * word, and keeps the words in file order. getPreviousWords and getNextWords walk outward from the
 * group currently shown, skipping words already in the user's vocabulary set.
 * getNumberOfLearnedWords counts how many book words that set holds.
 */
package com.telsavik.wordskiller;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Book {

	private String bookFileName;
	private String bookDescription;
	private List<String> newWords=new ArrayList<String>();
	
	private static String LOG_TAG="WordsKiller_Logs";
	
	public int getBookSize(){
		return newWords.size();
	}
	
	public String getBookFileName() {
		return bookFileName;
	}
	
	/**
	 * Reads the asset as UTF-8; on an IOException the description stays null and the word list
	 * keeps whatever was read so far.
	 */
	Book(Context context, String fileName){
		
		bookFileName=fileName;
		InputStream is;
		
		try {
			is = context.getAssets().open(fileName);
			InputStreamReader isr = new InputStreamReader(is, "utf8");
			BufferedReader br = new BufferedReader(isr);
			
			/*
			 * get the description information
			 * */
			bookDescription=br.readLine();

			String readInLine;
			
			while ((readInLine = br.readLine()) != null) {
				newWords.add(readInLine);
			}
			
			is.close();
			
		} catch (IOException e) {}
		
	}
	
	public int getBookImageID(){
    	int bID=0;
    	try {
			// The drawable is found by reflection on the file name minus ".book", so a book x.book
			// needs a drawable named x; otherwise 0 is returned.
			bID= R.drawable.class.getDeclaredField(bookFileName.replace(".book", "")).getInt(null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
    	
    	return bID;
    }
	
	
	/*
	 * 给定displayedWords的数量，在newWords中向前查找displayedWords个不重复的词（同时不能是已有的，且必须是在currentWords之前的）
	 * */
	
	public List<String> getPreviousWords(Set<String> myVocabulary, 
			List<String> currentWords, int displayedWords){
		
		/*
		 * newWords是当前参与学习的所有单词集合
		 * currentWords是排序过的，左边单词的index小于右边
		 * */
		int count=0;
		List<String> previousWords=new ArrayList<String>();
		

		/*
		 * 从当前组的第一个开始索引
		 * */
		int position=(newWords.indexOf(currentWords.get(0)))-1;
	
		String curWord;
		
		// currentWords must be non-empty. Example: words a,b,c,d,e, vocabulary {b}, current [d,e],
		// want 2: start at c, take c, skip b, take a, giving [c,a], reversed to [a,c] to keep book
		// order.
		while(count<displayedWords && position>=0){
			
			curWord=newWords.get(position);
			
			/*
			 * 必须是词表中没有的
			 * */
			if(!myVocabulary.contains(curWord)){
				previousWords.add(curWord);
				count++;
				position--;
			}
			else{
				position--;
			}
		}
		
		return reverse(previousWords);
	}
	
	/*
	 * 对一个列表进行反转排序
	 * */
	private List<String> reverse(List<String> words){

		List<String> reversedWords=new ArrayList<String>();
		
		for(int i=words.size()-1;i>=0;i--){
			reversedWords.add(words.get(i));
		}
		
		return reversedWords;
	}
	

	/*
	 * 给定displayedWords的数量，在newWords中向后查找displayedWords个不重复的词（同时不能是已有的，且必须是在currentWords之后的）
	 * */
	public List<String> getNextWords(Set<String> myVocabulary, List<String> currentWords,
			int displayedWords) {
		
		int count=0;
		List<String> nextWords=new ArrayList<String>();
		
		/*
		 * newWords是当前参与学习的所有单词集合
		 * currentWords是排序过的，左边单词的index小于右边
		 * */
		int position;
		
		if(currentWords.isEmpty()){
			position=0;
		}
		else{
			position=(newWords.indexOf(currentWords.get(currentWords.size()-1)))+1;
		}

		String curWord;
			
		// Starts after the last current word, or at 0 when there is none or it is not in the book,
		// since indexOf then gives -1.
		while(count<displayedWords && position<newWords.size()){
			
			curWord=newWords.get(position);

			/*
			 * 必须是词表当前没有的
			 * */
			if(!myVocabulary.contains(curWord)){
				nextWords.add(curWord);
				count++;
				position++;
			}
			else{
				position++;
			}
		}
			
		return nextWords;
	}

	public String getBookDescription(){
		return this.bookDescription;
	}
	
	public List<String> getNewWords(){
		return this.newWords;
	}

	/**
	 * A word listed twice in the book is counted twice.
	 */
	public int getNumberOfLearnedWords(Set<String> myVocabulary) {
		
		int numberOfLearned=0;
		
		for(int i=0;i<newWords.size();i++){
			if(myVocabulary.contains(newWords.get(i))){
				numberOfLearned++;
			}
		}
		
		return numberOfLearned;
	}
}
