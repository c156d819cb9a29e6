/*
 * List indices of the main activity's two fragments, matching their tab order.
 */
package com.obbetia.skymusic.constants;

public class FragmentConstants {
    public static final int FRAGMENT_MAIN_ACTIVITY_MAIN_FRAGMENT = 0;//主页Fragment
    public static final int FRAGMENT_MAIN_ACTIVITY_MUSICLIST_FRAGMENT = 1;//音乐列表Fragment

}
