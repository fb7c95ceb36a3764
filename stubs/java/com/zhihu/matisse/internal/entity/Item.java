// Stand-in for Matisse (not served here): only what the app calls, picking images from the device pictures folders in a plain list.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;

import java.io.File;

/** A file the picker offers. */
public class Item {

    public final String path;
    public final MimeType mimeType;
    public final long size;

    public Item(File file) {
        this.path = file.getAbsolutePath();
        this.mimeType = MimeType.fromFileName(file.getName());
        this.size = file.length();
    }
}
