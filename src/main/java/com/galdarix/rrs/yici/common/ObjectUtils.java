/*
 * Null-tolerant equality and ordering helpers, plus element-by-element conversions between
 * primitive and boxed long and int arrays.
 */
package com.galdarix.rrs.yici.common;

public class ObjectUtils {
	public static boolean isEquals(Object o1, Object o2) {
		return o1 == o2 || (o1 == null ? o2 == null : o1.equals(o2));
	}
	public static Long[] transformLongArray(long[] arr){
		Long[] retArr =	new Long[arr.length];
		for (int i = 0; i < arr.length; i++) {
			retArr[i]= arr[i];
		}
		return retArr;
	}
	public static long[] transformLongArray(Long[] arr){
		long[] retArr =	new long[arr.length];
		for (int i = 0; i < arr.length; i++) {
			// Unboxing throws NullPointerException if any element is null, and an empty array
			// gives an empty result.
			retArr[i]= arr[i];
		}
		return retArr;
	}
	public static Integer[] transformIntArray(int[] arr){
		Integer[] retArr =	new Integer[arr.length];
		for (int i = 0; i < arr.length; i++) {
			retArr[i]= arr[i];
		}
		return retArr;
	}
	public static int[] transformIntArray(Integer[] arr){
		int[] retArr =	new int[arr.length];
		for (int i = 0; i < arr.length; i++) {
			retArr[i]= arr[i];
		}
		return retArr;
	}
	public static <V> int compare(V obj1,V obj2){
		// Nulls sort before non-null values, so compare(null, 5) is -1 and compare(null, null) is
		// 0; otherwise obj1 must be Comparable, or the cast throws ClassCastException.
		int ret = 0;
		if(obj1 == null){
			ret = obj2==null?0:-1;
		}else if(obj2 == null){
			ret=1;
		}else{
			@SuppressWarnings("unchecked")
			Comparable<V> cpObj1 = (Comparable<V>)obj1;
			ret = cpObj1.compareTo(obj2);
		}
		return ret;
	}
}
