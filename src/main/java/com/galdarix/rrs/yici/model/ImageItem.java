/*
 * Serializable public-field record for one image: id, thumbnail path, full path and a selection
 * flag that starts false.
 */
package com.galdarix.rrs.yici.model;

import java.io.Serializable;

/**
 * 图片对象
 */
public class ImageItem  implements Serializable  {
  public String imageId;
  public String thumbnailPath;
  public String imagePath;
  public boolean isSelected = false;
}
