/*
 * Translates text between Chinese and English through TransApi and pulls the first translated
 * string out of the JSON reply. A local value of 1 translates zh to en, and every other value
 * translates en to zh. It returns null when the reply does not parse to an object or has no
 * trans_result array.
 */
package com.galrivia.translatecnen.baiduTranslate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class BaiduTranslate {

    private final static String APP_ID = "YOUR_BAIDU_APP_ID";
    private final static String SECURITY_KEY = "YOUR_BAIDU_SECURITY_KEY";
    private final static String from_language = "zh";
    private final static String to_language = "en";

    public static String getTranslate(int local,String str){
        TransApi api = new TransApi(APP_ID, SECURITY_KEY);
        String result = null;
        if(local ==1){
            result = api.getTransResult(str,from_language,to_language);
        }else{
            result = api.getTransResult(str,to_language,from_language);
        }
        JSONObject jasonObject = JSONObject.parseObject(result);
        JSONArray jasonArray = jasonObject == null ? null : jasonObject.getJSONArray("trans_result");
        if (jasonArray == null) {
            return null;
        }
        JSONObject jsonObject2 = jasonArray.getJSONObject(0);
        String dstString = jsonObject2.getString("dst");
        return dstString;
    }

}
