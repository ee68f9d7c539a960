package com.yy.appbase.http;

/**
 * A server answer as sent: {"code": 0, "message": "...", "data": {...}}.
 */
public class BaseResponseBean<T> {
    /**
     * gson fills these fields by name, so renaming one loses its value in every answer.
     */
    public int code;
    public String message;
    public T data;
}
