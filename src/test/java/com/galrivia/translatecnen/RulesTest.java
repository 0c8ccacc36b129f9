/*
 * Checks rules kept in helpers rather than screens: two-way translation through the HTTP
 * translation client and its refusal of a wrong signing key, the 800-second trial limit measured
 * from the time preference, and how the index preference maps to a painted colour and to a colour
 * id.
 */
package com.galrivia.translatecnen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galrivia.translatecnen.baiduTranslate.BaiduTranslate;
import com.galrivia.translatecnen.baiduTranslate.TransApi;
import com.galrivia.translatecnen.tools.ToolsHelper;

import org.junit.Test;

import standin.StandInServer;

public class RulesTest extends AppHost {

    @Test
    public void translationGoesBothWaysAndAWrongSignIsRefused() {
        // Direction 1 translates Chinese to English and 0 English to Chinese.
        assertEquals("hello", BaiduTranslate.getTranslate(1, "你好"));
        assertEquals("你好", BaiduTranslate.getTranslate(0, "hello"));
        // Signing with a key other than the one the test server expects gets error code 54001 back
        // instead of a translation.
        String refused = new TransApi(StandInServer.APP_ID, "another key").getTransResult("你好", "zh", "en");
        assertEquals("54001", JSONObject.parseObject(refused).getString("error_code"));
    }

    @Test
    public void trialTimeEndsAfter800Seconds() {
        // With no time stored yet the trial already counts as used.
        assertTrue(ToolsHelper.isUsedMoreThanTenMinutes(prefs));
        long now = System.currentTimeMillis() / 1000;
        prefs.putLong("time", now - 790);
        assertFalse(ToolsHelper.isUsedMoreThanTenMinutes(prefs));
        prefs.putLong("time", now - 800);
        assertTrue(ToolsHelper.isUsedMoreThanTenMinutes(prefs));
    }

    @Test
    public void backgroundIndexMapsToItsColour() {
        MainActivity main = startMain();
        View view = new View(main);
        // Each case is index, colour painted, id returned; out-of-range -1 and 12 paint bg10 but
        // return bg9, while 9 gives bg10 for both.
        int[][] cases = {{-1, R.color.bg10, R.color.bg9}, {0, R.color.bg1, R.color.bg1}, {8, R.color.bg9, R.color.bg9},
                {9, R.color.bg10, R.color.bg10}, {12, R.color.bg10, R.color.bg9}};
        assertEquals(R.color.bg9, ToolsHelper.getBackground(prefs));
        for (int[] c : cases) {
            prefs.putInt("index", c[0]);
            ToolsHelper.setBackGround(view, prefs, main);
            assertEquals(app.getColor(c[1]), ((ColorDrawable) view.getBackground()).getColor());
            assertEquals(c[2], ToolsHelper.getBackground(prefs));
        }
    }
}
