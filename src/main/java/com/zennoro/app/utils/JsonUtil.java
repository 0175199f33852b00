/*
 * Static pass-through methods to LoganSquare that read JSON from strings or streams into objects,
 * lists or string-keyed maps, and write objects, lists and maps back as JSON strings or onto
 * output streams. Each method forwards its arguments unchanged to the LoganSquare overload of the
 * same shape. Supported types, results and IOException failures therefore all come from
 * LoganSquare. Extending LoganSquare adds no state and overrides nothing.
 */
package com.zennoro.app.utils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class JsonUtil extends LoganSquare {

    public static <E> E parse(InputStream pStream, Class<E> clazz) throws IOException {
        return LoganSquare.parse(pStream, clazz);
    }

    public static <E> E parse(String pObj, Class<E> clazz) throws IOException {
        return LoganSquare.parse(pObj, clazz);
    }

    /**
     * The ParameterizedType overloads are for generic targets whose type arguments a plain Class
     * cannot carry, such as a wrapper typed over a list of models.
     */
    public static <E> E parse(InputStream pStream, ParameterizedType<E> clazz) throws IOException {
        return LoganSquare.parse(pStream, clazz);
    }

    public static <E> E parse(String pObj, ParameterizedType<E> clazz) throws IOException {
        return LoganSquare.parse(pObj, clazz);
    }

    /**
     * The element class is passed separately because a List's element type is erased at runtime.
     */
    public static <E> List<E> parseList(InputStream pStream, Class<E> clazz) throws IOException {
    	return LoganSquare.parseList(pStream, clazz);
    }

    public static <E> List<E> parseList(String pObj, Class<E> clazz) throws IOException {
    	return LoganSquare.parseList(pObj, clazz);
    }

    /**
     * Map keys are always strings; only the values are parsed as clazz.
     */
    public static <E> Map<String, E> parseMap(InputStream pStream, Class<E> clazz) throws IOException {
    	return LoganSquare.parseMap(pStream, clazz);
    }

    public static <E> Map<String, E> parseMap(String pObj, Class<E> clazz) throws IOException {
    	return LoganSquare.parseMap(pObj, clazz);
    }

    public static <E> String serialize(E pObj) throws IOException {
    	return LoganSquare.serialize(pObj);
    }

    /**
     * Stream overloads write JSON onto the caller's stream and return nothing, unlike the
     * String-returning forms.
     */
    public static <E> void serialize(E pObj, OutputStream pOutput) throws IOException {
    	LoganSquare.serialize(pObj, pOutput);
    }

    public static <E> String serialize(E pObj, ParameterizedType<E> clazz) throws IOException {
    	return LoganSquare.serialize(pObj, clazz);
    }

    public static <E> void serialize(E pObj, ParameterizedType<E> clazz, OutputStream pOutput) throws IOException {
    	LoganSquare.serialize(pObj, clazz, pOutput);
    }

    public static <E> String serialize(List<E> pObj, Class<E> clazz) throws IOException {
    	return LoganSquare.serialize(pObj, clazz);
    }

    public static <E> void serialize(List<E> pObj, OutputStream pOutput, Class<E> clazz) throws IOException {
    	LoganSquare.serialize(pObj, pOutput, clazz);
    }

    public static <E> String serialize(Map<String, E> pObj, Class<E> clazz) throws IOException {
    	return LoganSquare.serialize(pObj, clazz);
    }

}
