/*
 * Deserializes a news item wrap without using the JSON content: each call checks that the element
 * is an object and returns a fresh, empty ChangShaNewsItemWrap.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ChangShaNewsItemWrapAdapter implements JsonDeserializer<ChangShaNewsItemWrap> {

    private Gson gson = new Gson();
    private ChangShaNewsItemWrap defaultNewsItemWrap = new ChangShaNewsItemWrap();

    @Override
    public ChangShaNewsItemWrap deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Throws IllegalStateException when the element is not a JSON object; the returned object
        // itself is not kept.
        json.getAsJsonObject();
        new ChangShaSwiperItemNewsItemWrap();

        // 目前只返回空的 ChangShaNewsItemWrap
        return new ChangShaNewsItemWrap();
    }


}
