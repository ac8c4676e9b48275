/*
 * Callback for an image view's position, scale and touch coordinates.
 */
package com.zalrorix.gaoduanbao.ui.widget.gestimg;

public interface GestureImageViewListener
{
    void onPosition(float x, float y);

    void onScale(float scale);

    void onTouch(float x, float y);
}
