/*
 * Describes one album: its name, a picture count and a list of GridImage entries.
 */
package com.selnevio.selectphoto;

import java.util.List;

/**
 * 封装一个相册的信息
 */
public final class ImageBucket {

    public int count = 0;       // 相册内图片数目
    public String bucketName;   // 相册名称
    public List images;         // 相册内图片列表
}
