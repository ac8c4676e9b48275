package com.zalrorix.gaoduanbao.ui.widget.gestimg;

/**
 * 某一个动画类
 * 
 * 
 */
public interface Animation
{
    /**
     * 更新动画
     * 
     * @param viewport 图像视图
     * @param deltaMs 动画的进度
     * @return 如果动画需要继续 返回True
     */
    boolean update(GestureImageView viewport, long deltaMs);
}
