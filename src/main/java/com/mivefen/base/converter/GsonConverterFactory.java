/*
 * Supplies Retrofit with Gson-based converters for request and response bodies. The Gson it uses
 * has custom adapters for Integer, Double and Long in both boxed and primitive forms. create
 * builds that Gson and hands it to withGson, which wraps it through the private constructor. Each
 * converter method looks up an adapter for the requested type and passes the shared Gson, the
 * adapter and the type to a new converter.
 */
package com.mivefen.base.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * GsonConverterFactory
 */
public class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static GsonConverterFactory create() {

        GsonBuilder gsonBuilder = new GsonBuilder();

        // Registering both the boxed and the primitive class makes each adapter apply to fields
        // declared either way, for example int and Integer.
        gsonBuilder
                .registerTypeAdapter(Integer.class, new typeadapter.IntegerAdapter())
                .registerTypeAdapter(int.class, new typeadapter.IntegerAdapter())
                .registerTypeAdapter(Double.class, new typeadapter.DoubleAdapter())
                .registerTypeAdapter(double.class, new typeadapter.DoubleAdapter())
                .registerTypeAdapter(Long.class, new typeadapter.LongAdapter())
                .registerTypeAdapter(long.class, new typeadapter.LongAdapter());

        gsonBuilder.create();

        return withGson(gsonBuilder.create());
    }

    public static GsonConverterFactory withGson(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(Gson gson) {
        // A null Gson is rejected here, so the converters never receive one.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    /**
     * 请求转换器
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        System.out.println("#发起请求#");
        return new GsonRequestBodyConverter<>(gson, adapter,type);
    }

    /**
     * 响应转换器
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson,adapter,type);
    }



}
