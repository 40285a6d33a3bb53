/*
 * One image's ID, thumbnail path and full path, plus a selection flag that starts false.
 */
package com.galdarix.rrs.yici.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String imageId;

	public String thumbnailPath;

	public String imagePath;

	public boolean isSelected = false;
}
