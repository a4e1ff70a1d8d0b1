// Stand-in for EasyFloat's SidePattern (com.lzf.easyfloat.enums).
package com.lzf.easyfloat.enums;

public enum SidePattern {
    /** Stays where it is dropped. */
    DEFAULT,
    /** Snaps to the nearer of the left and right edges when dropped. */
    RESULT_HORIZONTAL
}
