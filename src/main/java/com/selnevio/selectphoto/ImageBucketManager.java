/*
 * Single shared holder for the results of the gallery scan. It keeps the content resolver, a map
 * from image ID to thumbnail path, the buckets keyed by bucket ID and a loaded flag. The
 * MediaStore is therefore scanned once and reused by later screens that call getInstance.
 */
package com.selnevio.selectphoto;

import android.content.ContentResolver;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ImageBucketManager {
	
    List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
    ContentResolver resolver;

    @SuppressWarnings("unused")
	final String tag = getClass().getSimpleName();
    /*单例模式 begin */
    private ImageBucketManager() {}  
    
    private static ImageBucketManager instance;

    /**
     * The instance is created on first call. The check is not synchronized, so calls are expected
     * on one thread.
     */
    public static ImageBucketManager getInstance() {
        if (instance == null) {
            instance = new ImageBucketManager();
        }
        return instance;
    }  
     /*单例模式 end*/
    
    /**存放缩略图路径 <图片ID, 缩略图路径> **/
    HashMap<String ,String> thumbnailPaths = new HashMap<String, String>();
    /**存放包括系统的所有图片数据 ImageBucket **/
    HashMap<String, ImageBucket> bucketMap = new HashMap<String,ImageBucket>();
    
    /**
     * TestPicActivity sets this to true after its scan fills the two maps.
     */
    boolean loaded = false;
	Context context;
    /**
     * Only the first context is kept, and later calls do nothing. The instance outlives any
     * activity, which is why the caller passes the application context.
     */
    public final void init(Context context) {
        if (this.context == null) 
        {
            this.context = context;
            resolver = context.getContentResolver();
        }
    }
    
}
