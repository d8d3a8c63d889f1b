/*
 * Checks that jsonToObject sets only the fields found in the JSON: the string 4 turns into int
 * adType 4, the nested topButtonInfo object is filled while its missing data stays null,
 * closeButton given as a plain string stays null, desc stays null, and fromNative, set before
 * parsing, keeps its value.
 */
package vip.qfq.sdk.ad.model.deliver;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class QfqPopWindowModelTest {

    @Test
    public void jsonFillsOnlyTheFieldsItHas() throws Exception {
        QfqPopWindowModel model = new QfqPopWindowModel();
        model.fromNative = 1;
        model.jsonToObject(new JSONObject("{\"title\":\"t\",\"hasReward\":1,\"adType\":\"4\",\"coinDesc\":\"c\","
                + "\"topButtonInfo\":{\"multipleCount\":2,\"text\":\"x2\"},\"closeButton\":\"none\"}"));
        assertEquals("t", model.title);
        assertEquals(1, model.hasReward);
        assertEquals(4, model.adType);
        assertEquals("c", model.coinDesc);
        assertEquals(2, model.topButtonInfo.multipleCount);
        assertEquals("x2", model.topButtonInfo.text);
        assertNull(model.topButtonInfo.data);
        assertNull(model.closeButton);
        assertNull(model.desc);
        assertEquals(1, model.fromNative);
    }
}
