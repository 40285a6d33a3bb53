package com.galdarix.rrs.yici.common;

/**
 * 数组帮助类
 */
public class ArrayUtils {

	/**
	 * 判断数组是否为null 或 元素是否为0
	 * @param array
	 * @return
	 */
	public static <V> boolean isEmpty(V[] array) {
		if(array == null || array.length == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 获取目标元素的前一个元素
	 * @param array 源数组 
	 * @param target 目标元素
	 * @param defaultV 当目标不存在时返回的默认值 
	 * @param isCycle 是否循环，如果源数组是 1,2,3;当目标是1，如果循环，返回最后一个3
	 * @return
	 */
	public static <V> V getLast(V[] array, V target, V defaultV, boolean isCycle) {
		if(isEmpty(array)) return defaultV;
		
		int tempIndex = -1;
		for (int i = 0; i < array.length; i++) {
			if (ObjectUtils.isEquals(target, array[i])) {
				tempIndex = i;
				break;
			}
		}
		
		if(tempIndex == -1) { // 说明没有找到
			return defaultV;
		}else if (tempIndex == 0) {// 是第一个
			if(isCycle) {
				return array[array.length - 1];
			}else {
				return defaultV;
			}
		}else { // 正常的
			return array[tempIndex - 1];
		}
	}
	
	//Gets the next element of the target element
	//Get the index of the target element in the array
	//If value < array.length - 1, the element after the element is taken
	public static <V> V getNext(V[] array, V target, V defaultV, boolean isCycle) {
		if(isEmpty(array)) return defaultV;
		
		int tempIndex = -1;
		for (int i = 0; i < array.length; i++) {
			if (ObjectUtils.isEquals(target, array[i])) {
				tempIndex = i;
				break;
			}
		}
		
		if(tempIndex == -1) { // Not found
			return defaultV;
		}else if (tempIndex == array.length - 1) {// Is the last one
			if(isCycle) {
				return array[0];
			}else {
				return defaultV;
			}
		}else { // The normal
			return array[tempIndex + 1];
		}
	}
	//Gets the previous element of the target element, null if the target is not found
	public static <V> V getLast(V[] array, V target, boolean isCycle) {
		return getLast(array, target, null, isCycle);
	}
	
	//Gets the next element of the target element, null if the target is not found
	public static <V> V getNext(V[] array, V target, boolean isCycle) {
		return getNext(array, target, null, isCycle);
	}
	
	public static long getLast(long[] array, long target, long defaultV, boolean isCycle) {
		if(array.length == 0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}
		return getLast(ObjectUtils.transformLongArray(array), target, defaultV, isCycle);
	}
	
	public static long getNext(long[] array, long target, long defaultV, boolean isCycle) {
		if(array.length == 0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}
		return getNext(ObjectUtils.transformLongArray(array), target, defaultV, isCycle);
	}
	
	public static int getLast(int[] array, int target, int defaultV, boolean isCycle) {
		if(array.length == 0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}
		return getLast(ObjectUtils.transformIntArray(array), target, defaultV, isCycle);
	}
	
	public static int getNext(int[] array, int target, int defaultV, boolean isCycle) {
		if(array.length == 0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}
		return getNext(ObjectUtils.transformIntArray(array), target, defaultV, isCycle);
	}
}
