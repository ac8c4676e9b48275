package com.zalrorix.share.qq.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Parses a JSON object string into a Map with Gson. Null or empty input returns null, and so does
 * a parse failure, whose stack trace is printed instead of thrown.
 */
public class ResultUtil {

    /**
     * 将json字符串转换为map对象
     */
    public static Map<String, Object> getResult(String resuleStr) {
        if (resuleStr == null || resuleStr.equals(""))
            return null;
        Map<String, Object> map = null;
        try {
            Gson gson = new Gson();
            map = gson.fromJson(resuleStr, new TypeToken<Map<?, ?>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

}
