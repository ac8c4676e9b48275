/*
 * Callback receiving per-step pan distances with zoom change, then completion.
 */
package com.zalrorix.gaoduanbao.ui.widget.gestimg;

/**
 *变焦动画的回调
 * 
 * 
 */
public interface ZoomAnimationListener
{
    void onZoom(float distanceX, float distanceY, float deltaZoom);

    void onComplete();
}
