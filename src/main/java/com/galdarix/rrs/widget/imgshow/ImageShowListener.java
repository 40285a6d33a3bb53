package com.galdarix.rrs.widget.imgshow;

import java.io.File;

/**
 * @Description: 图片上下传删监听事件
 */
public interface ImageShowListener {
    /**
     * 新增
     */
    void AddListener();

    /**
     * 删除
     *
     * @param position
     */
    void DeleteListener(int position);

    /**
     * 重新上传
     *
     * @param position
     */
    void ReUploadListener(int position);

    /**
     * 上传
     *
     * @param compressedimg
     * @param flag
     */
    void UploadListener(File compressedimg, String flag);
}
