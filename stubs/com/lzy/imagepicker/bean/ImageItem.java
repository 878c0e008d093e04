// Stand-in for ImagePicker (com.lzy)'s ImageItem (not served here), written from this app's calls.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for ImagePicker's ImageItem (com.lzy.imagepicker, not served here): one picked
 * picture, by its file path.
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The picture's file; after a crop, the cropped copy. */
    public String path;
    public String name;
    public long size;
    public String mimeType;
    /** When the picture was added to the phone's gallery, in seconds. */
    public long addTime;
}
