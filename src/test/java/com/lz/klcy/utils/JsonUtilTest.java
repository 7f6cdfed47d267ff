package com.lz.klcy.utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void missingNullOrMistypedValuesGiveTheDefaults() throws Exception {
        JSONObject o = new JSONObject("{\"status\":\"3\",\"msg\":null,\"word\":\"abc\",\"assets\":{}}");
        assertEquals(3, JsonUtil.getInt(o, "status"));
        assertEquals(0, JsonUtil.getInt(o, "none"));
        assertEquals(-1, JsonUtil.getIntInJson(o, "none", -1));
        assertEquals(-1, JsonUtil.getIntInJson(o, "word", -1));
        assertEquals(-1, JsonUtil.getIntInJson(o, "msg", -1));
        assertEquals("", JsonUtil.getString(o, "msg"));
        assertEquals("", JsonUtil.getString(o, "none"));
        assertEquals("x", JsonUtil.getStringInJson(o, "none", "x"));
        assertNull(JsonUtil.getJSONArray(o, "assets"));
        assertNull(JsonUtil.getJSONArrayInJson(o, "none"));
    }
}
