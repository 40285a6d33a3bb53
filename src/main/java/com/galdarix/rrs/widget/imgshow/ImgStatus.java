/*
 * Integer codes for an image tile's state, which ImageAdapter and ImageShowView use to choose its
 * look and actions.
 */
package com.galdarix.rrs.widget.imgshow;

/**
 * 图片上传自定义类
 *
 */
public class ImgStatus {
    public static final int IMG_ADD = 0;
    public static final int IMG_LOCAL = 1;
    public static final int IMG_UPLOAD = 2;
    public static final int IMG_SUC = 3;
    public static final int IMG_FAIL = 4;
}
