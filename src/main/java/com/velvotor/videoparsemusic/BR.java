package com.velvotor.videoparsemusic;

/**
 * Variable ids of the bound layouts, as the data-binding generator numbers them.
 */
public class BR {
    public static final int _all = 0;
    public static final int baseViewModel = 1;
    public static final int content = 2;
    public static final int hsaChose = 3;
    public static final int isAd = 4;
    public static final int viewModel = 5;
}
