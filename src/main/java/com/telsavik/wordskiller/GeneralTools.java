package com.telsavik.wordskiller;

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
}
