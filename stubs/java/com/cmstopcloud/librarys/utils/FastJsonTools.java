// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.utils;

import com.alibaba.fastjson.JSON;

/** JSON to bean and back, through fastjson. */
public class FastJsonTools {

    public static <T> T createJsonBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static String createJsonString(Object value) {
        return JSON.toJSONString(value);
    }
}
