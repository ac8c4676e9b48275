package com.zalrorix.gaoduanbao.ui.widget.gestimg;

/**
 * The callback from move animation
 *
 */
public interface MoveAnimationListener
{
    /**
     * Receives the per-step offset, not an absolute position.
     */
    void onMove(float deltaX, float deltaY);
}
