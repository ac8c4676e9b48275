/*
 * Callback receiving each fling step's move distances, then a completion signal.
 */
package com.zalrorix.gaoduanbao.ui.widget.gestimg;

/**
 *模拟甩开时的惯性滚动
 * 
 * 
 */
public interface FlingAnimationListener
{
    void onMove(float diffX, float diffY);

    void onComplete();
}
