// Stand-in for the banner library's page holder (the library can't be had here): the interface
// a banner page factory implements.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context, int position, T data);
}
