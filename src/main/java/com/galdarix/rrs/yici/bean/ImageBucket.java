/*
 * Names a group of images. count is a separate field and is not kept in step with imageList's
 * size.
 */
package com.galdarix.rrs.yici.bean;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
