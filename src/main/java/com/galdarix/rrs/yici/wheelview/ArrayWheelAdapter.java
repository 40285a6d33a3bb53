package com.galdarix.rrs.yici.wheelview;

/**
 * The items a wheel shows, from an array.
 */
public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	int getItemsCount() {
		return items.length;
	}

	String getItem(int index) {
		return String.valueOf(items[index]);
	}
}
