/*
 * Static helpers that build new ArrayLists from lists, sets and varargs, so callers can change the
 * result without touching the input.
 */
package com.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ListUtils{
	
	public static<T> ArrayList<T> copyArrayList(List<T> list) {  
		
		// A null input yields an empty list instead of an exception.
		ArrayList<T> newList = new ArrayList<T>(list == null ? 0 : list.size()); 
		
		if(list != null && !list.isEmpty()){
			newList.addAll(list);
		} 
		return newList;  
	}
	
	public static<T> List<T> copyList(List<T> list) {  
		
		List<T> newList = new ArrayList<T>(list == null ? 0 : list.size()); 
		
		if(list != null && !list.isEmpty()){
			newList.addAll(list);
		} 
		return newList;  
	}
	
	public static <T> ArrayList<T> mergeList(List<T> aBaseList, List<T> aOtherList){
		
		// aBaseList must not be null, while a null aOtherList is skipped; base elements come
		// first, then the others, duplicates kept.
		ArrayList<T> mergeList = new ArrayList<T>(aBaseList.size());
		if(!aBaseList.isEmpty()){
			
			mergeList.addAll(aBaseList);
		}
		
		if(aOtherList != null && !aOtherList.isEmpty()){
			mergeList.addAll(aOtherList);
		}
		
		return mergeList;
	}
	
	public static List<String> setToList(Set<String> aSet){
	    List<String> cloudLabels = new ArrayList<String>();
	    for(String label : aSet) {
	        cloudLabels.add(label);
	    }
	    return cloudLabels;
	}
	/**
	 * Each argument becomes one element, in call order.
	 */
	public static <T> List<T> toList(T... objs){
		List<T> list = new ArrayList<>();
		for(T t : objs){
			list.add(t);
		}
		return list;
		
	}

}
