/*
 * Plugs into the Matisse picker as a Filter that applies only to GIF items: filter returns null to
 * accept an item and an IncapableCause, whose text the picker shows, to refuse it. Dimensions are
 * checked before file size.
 */
package com.calnovex.meishi.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.EnumSet;
import java.util.Set;

/**
 * Lets the picker refuse a GIF smaller than minWidth x minHeight or larger than maxSize bytes.
 */
public class GifSizeFilter extends Filter {

    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // Items whose type is not among constraintTypes skip the checks and are accepted.
        if (!needFiltering(context, item)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the file's header to fill outWidth and outHeight without loading pixels; when
        // decoding fails both are -1, so with any non-negative minimum the item is refused as too
        // small.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, options);
        if (options.outWidth < minWidth || options.outHeight < minHeight) {
            return new IncapableCause("GIF图片至少为" + minWidth + "x" + minHeight);
        }
        if (item.size > maxSize) {
            // Filter.K is 1024, so a maxSize of 5242880 reads as 5M; the division rounds down, and
            // 5.5 MiB would also read as 5M.
            return new IncapableCause("GIF图片不能超过" + maxSize / Filter.K / Filter.K + "M");
        }
        return null;
    }
}
