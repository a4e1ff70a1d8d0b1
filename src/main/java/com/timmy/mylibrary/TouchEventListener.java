package com.timmy.mylibrary;

/**
 * Touches on the renderer, in view pixels: the first finger and at most one second finger.
 * touchEnd follows the last finger leaving.
 */
public abstract class TouchEventListener {
    public abstract void firstDown(float x, float y);

    public abstract void secondDown(float x, float y);

    public abstract void firstMove(float x, float y);

    public abstract void secondMove(float x, float y);

    public abstract void firstUp();

    public abstract void secondUp();

    public abstract void touchEnd();
}
