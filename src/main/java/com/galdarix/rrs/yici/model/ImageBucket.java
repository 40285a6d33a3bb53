/*
 * Public-field group of images under a name; count is kept apart from imageList, which starts
 * null.
 */
package com.galdarix.rrs.yici.model;

import java.util.List;

/**
 * 图片文件夹
 */
public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
}
