/*
 * Serializes the app id, the slot's id and its unit id into one JSON object of string values with
 * Gson, so it can be passed along as a single string.
 */
package com.lannevel.union.sdk.utils;

import com.google.gson.Gson;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.HashMap;
import java.util.Map;

/** The custom data a network passes back to the app's server when it verifies a reward. */
public final class ExtraParamsUtils {

    public static String getExtraParams(String appId, UnionAdSlot slot) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        // The numeric slot id is turned into text so every value in the map is a string; since the
        // map is a HashMap, the field order in the JSON is not fixed.
        params.put("slot_id", String.valueOf(slot.getSlotId()));
        params.put("unit_id", slot.getUnitId());
        return new Gson().toJson(params);
    }
}
