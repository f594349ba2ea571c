/* Stand-in for the maker's common library (com.xinqidian.adcommon): preference keys. */
package com.xinqidian.adcommon.config;

public final class PrefKeys {
    /** Rewards taken from rewarded videos. */
    public static final String REWARD_COUNT = "rewardCount";
    /** Free uses left of the paid features. */
    public static final String USE_COUNT = "useCount";

    private PrefKeys() {
    }
}
