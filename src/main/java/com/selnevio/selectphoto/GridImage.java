/*
 * Serializable record of one picture: id, name, original file path and whether it is currently
 * selected.
 */
package com.selnevio.selectphoto;

import java.io.Serializable;

/**
 * 封装的一幅图片的信息：id、名称、路径，selected为图片选中标识
 */
public final class GridImage implements Serializable{


    public String id;       // 图片的ID
    public String name;     // 图片名称
    public boolean selected = false;    // 选中标识
    public String path;     // 原始图片路径

}
