// Stand-in for EasyFloat's FloatConfig (com.lzf.easyfloat.data).
package com.lzf.easyfloat.data;

import com.lzf.easyfloat.enums.SidePattern;

/**
 * Keeps only gravity and side pattern, unlike EasyFloat's config, which holds many more options.
 */
public class FloatConfig {
    private int gravity;
    private SidePattern sidePattern = SidePattern.DEFAULT;

    public int getGravity() { return gravity; }

    public void setGravity(int gravity) { this.gravity = gravity; }

    public SidePattern getSidePattern() { return sidePattern; }

    public void setSidePattern(SidePattern sidePattern) { this.sidePattern = sidePattern; }
}
