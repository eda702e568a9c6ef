/*
 * Turns one JSON feed entry into the matching ChangShaNewsItemResultBean subtype. It reads the
 * numeric object_type and passes the whole element to a plain Gson for that concrete class.
 * Entries without object_type are read as ChangShaNewsItemObjectDataBaseBean, and unknown codes
 * yield a shared placeholder bean. The codes 1000, 13000 and 16000 are the same ones
 * ChangShaSwiperItemWrap stamps on the beans it builds, so both paths produce beans that callers
 * can treat alike.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItemListDataBaseBean;

import java.lang.reflect.Type;

/**
 * {des:新闻item适配器}
 *
 */
public class ChangShaNewsItemResultAdapter implements JsonDeserializer<ChangShaNewsItemResultBean> {

    /**
     * Gson with no registered adapters, so adapters registered on the calling deserialization
     * context are not applied to the fields of the chosen class.
     */
    private Gson gson = new Gson();
    /**
     * Returned for every unrecognised object_type; it is one instance per adapter, so all such
     * entries share the same object.
     */
    private ChangShaNewsItemResultBean defaultResultBean = new ChangShaNewsItemResultBean();

    @Override
    public ChangShaNewsItemResultBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Throws IllegalStateException when the element is an array or a primitive rather than a
        // JSON object.
        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has("object_type")) {
            // 根据 object_type 选择反序列化的具体类型
            int objectType = jsonObject.get("object_type").getAsInt();
            // Example: {"object_type":13000,...} becomes a ChangShaNewsTopicDataBaseBean, while
            // 2101 falls into the ad group and becomes a ChangShaADItemResultBean.
            switch (objectType) {
                case 1000:
                    return gson.fromJson(json, new TypeToken<ChangShaNewsItemObjectDataBaseBean>() {
                    }.getType());
                case 1103:
                    return gson.fromJson(json, new TypeToken<ChangShaNewsItemListDataBaseBean>() {
                    }.getType());
                case 10000:
                    return gson.fromJson(json, new TypeToken<ChangShaMediaItemListDataBaseBean>() {
                    }.getType());
                case 11000:
                    return gson.fromJson(json, new TypeToken<ChangShaSubscribesAndNewsItemResultBean>() {
                    }.getType());
                case 13000:
                    return gson.fromJson(json, new TypeToken<ChangShaNewsTopicDataBaseBean>() {
                    }.getType());
                case 14000:
                    return gson.fromJson(json, new TypeToken<ChangShaSwiperResultBean>() {
                    }.getType());
                // 14100 maps to the same swiper bean as 14000.
                case 14100:
                    return gson.fromJson(json, new TypeToken<ChangShaSwiperResultBean>() {
                    }.getType());

                case 15000:
                    return gson.fromJson(json, new TypeToken<ChangShaFoShanRedMatrixResultBean>() {
                    }.getType());

                case 16000:
                    return gson.fromJson(json, new TypeToken<ChangShaNewsLiveDataBaseBean>() {
                    }.getType());

                case 2000:
                case 2001:
                case 2101:
                case 2102:
                    return gson.fromJson(json, new TypeToken<ChangShaADItemResultBean>() {
                    }.getType());

                case 12000:
                    return gson.fromJson(json, new TypeToken<ChangShaFoShanMediaMatrixResultBean>() {
                    }.getType());

                case 12001:
                    return gson.fromJson(json, new TypeToken<ChangShaSearchMediaAndNewsResultBean>() {
                    }.getType());

                default:
                    return defaultResultBean;
            }
        }

        // No object_type key means the entry is treated as a plain news item.
        return gson.fromJson(json, new TypeToken<ChangShaNewsItemObjectDataBaseBean>() {
        }.getType());
    }


}
