/* Stand-in for the maker's common library (com.xinqidian.adcommon): dp to px. */
package com.xinqidian.adcommon.util;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
