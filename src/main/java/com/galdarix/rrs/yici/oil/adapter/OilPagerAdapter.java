/*
 * Declares an empty class with no fields or methods.
 */
package com.galdarix.rrs.yici.oil.adapter;

public class OilPagerAdapter {
}
