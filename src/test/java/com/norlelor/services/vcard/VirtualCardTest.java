/*
 * Checks VirtualCard.fromJSON. With both card_number and cvv present, it stores a card that can
 * then be found by id, by number and through findAll. With a key missing it throws and stores
 * nothing. Counts are taken before each call, so the checks hold whatever rows already exist.
 */
package com.norlelor.services.vcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.norlelor.services.cash.Currency;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VirtualCardTest {

    @Test
    public void cardFromJsonIsSavedAndFound() throws Exception {
        int before = VirtualCard.findAll().size();
        // The number arrives as text with spaces around it; the test expects it trimmed and parsed
        // to 1234567812345678.
        VirtualCard card = VirtualCard.fromJSON(new JSONObject().put("card_number", " 1234567812345678 ").put("cvv", 321));

        assertEquals(before + 1, VirtualCard.findAll().size());
        assertEquals(321, VirtualCard.findById(card.getId()).getCvv());
        assertEquals(card.getId(), VirtualCard.findByCardNumber(1234567812345678L).getId());
        assertNull(VirtualCard.findByCardNumber(1L));

        // Until a name is set, getName falls back to the number printed in groups of four.
        assertEquals("1234 5678 1234 5678", card.getCardNumberAsString());
        assertEquals("1234 5678 1234 5678", card.getName());
        card.setName("Travel");
        assertEquals("Travel", card.getName());
        card.setCurrency(Currency.EUR);
        assertEquals(Currency.EUR, card.getCurrency());
    }

    @Test
    public void missingKeySavesNothing() throws Exception {
        int before = VirtualCard.findAll().size();
        try {
            // Without a cvv, fromJSON must throw JSONException before anything is saved, which
            // leaves the count unchanged.
            VirtualCard.fromJSON(new JSONObject().put("card_number", "1234567812345678"));
            fail();
        } catch (JSONException expected) {
            assertEquals(before, VirtualCard.findAll().size());
        }
    }
}
