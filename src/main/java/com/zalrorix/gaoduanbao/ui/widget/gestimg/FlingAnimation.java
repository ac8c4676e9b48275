/*
 * Simulates a decaying fling. Each update turns the current velocities into move distances for the
 * elapsed time and passes them to the listener, then shrinks both velocities by a fixed factor.
 */
package com.zalrorix.gaoduanbao.ui.widget.gestimg;

public class FlingAnimation implements Animation
{
    private float velocityX;//velocityX横坐标方向的速度
    private float velocityY;//velocityY纵坐标方向的速度
    private float factor = 0.85f;
    private FlingAnimationListener listener;
    private float threshold = 10.0f;

    @Override
    public boolean update(GestureImageView viewport, long deltaMs)
    {
        // Velocities are per second, so a velocity of 1000 over 16 ms moves 16 here; with the
        // default factor the velocity then becomes 850.
        float distanceX = velocityX * (deltaMs / 1000f);
        float distanceY = velocityY * (deltaMs / 1000f);

        velocityX = velocityX * factor;
        velocityY = velocityY * factor;

        // Stops as soon as either axis falls to the threshold or below. The last step's move is
        // still delivered, followed by onComplete.
        boolean isContinue = Math.abs(velocityX) > threshold
                && Math.abs(velocityY) > threshold;

        if (listener != null)
        {
            listener.onMove(distanceX, distanceY);//调用移动
            if (!isContinue)
            {
                listener.onComplete();
            }
        }

        return isContinue;
    }

    public void setVelocityX(float velocityX)
    {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY)
    {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor)
    {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener)
    {
        this.listener = listener;
    }
}
