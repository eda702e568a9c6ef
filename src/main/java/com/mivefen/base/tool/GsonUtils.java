/*
 * Wraps one Gson instance, built with custom adapters for integer, long and double values. It sits
 * behind a lazily created shared instance and offers helpers that serialize objects and read JSON
 * into a class or into a list of a class.
 */
package com.mivefen.base.tool;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import typeadapter.DoubleAdapter;
import typeadapter.IntegerAdapter;
import typeadapter.LongAdapter;

/**
 * gson 解析
 */

public class GsonUtils{
    private Gson gson = null;

    private static GsonUtils instance;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each building one.
     */
    public static GsonUtils getInstance(){
        if(instance == null){// 双重检测
            synchronized (GsonUtils.class){
                if(instance == null){
                    instance = new GsonUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 在构造函数中new出Gson实例
     */
    public GsonUtils(){
        // Each adapter is registered for both the boxed and the primitive type because Gson looks
        // adapters up by exact type. This way int fields and Integer fields both go through
        // IntegerAdapter.
        GsonBuilder builder = new GsonBuilder();
        // 下面这样处理，才能使得结果为int型
        gson = builder.registerTypeAdapter(Integer.class, new IntegerAdapter())
                .registerTypeAdapter(int.class, new IntegerAdapter())

                .registerTypeAdapter(Double.class, new DoubleAdapter())
                .registerTypeAdapter(double.class, new DoubleAdapter())

                .registerTypeAdapter(Long.class, new LongAdapter())
                .registerTypeAdapter(long.class, new LongAdapter())
                .create();
    }

    /**
     * 序列化，将对象转为json
     */
    public String toJson(Object ob){
        String json = "";
        // A null object yields an empty string rather than any JSON text.
        if(ob != null)
            json = gson.toJson(ob);

        return json;
    }

    /**
     * 解析器 解析array list，支持范型
     */
    public <T> List<T> fromJsonList(String json, Class<T> cls){
        // T is erased at runtime, so the list type is built from cls so that the elements
        // come back as instances of cls.
        Type type = TypeToken.getParameterized(List.class, cls).getType();

        return (List<T>)gson.fromJson(json, type);
    }

    /**
     * 反序列化，json转为 实体
     */
    public <T> T fromJson(String json, Class<T> cls){

        return gson.fromJson(json, cls);
    }

}
