/*
 * Holds one HomeActivity reference in a lazily created static instance, so other code can reach
 * the activity set last; the reference stays null until setHomeActivity is called.
 */
package com.zalrorix.gaoduanbao.ui.util;

import com.zalrorix.gaoduanbao.ui.activity.HomeActivity;

/**
 * 保存 HomeActivity 实例的单例工具类
 *
 */
public class HomeActivityUtil {
    private static HomeActivityUtil homeActivityUtil;

    public static HomeActivityUtil getInstans(){
        if(null == homeActivityUtil){
            homeActivityUtil = new HomeActivityUtil();
        }
        return homeActivityUtil;
    }

    private HomeActivity homeActivity;

    public HomeActivity getHomeActivity() {
        return homeActivity;
    }

    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }
}
