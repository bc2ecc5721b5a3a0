/*
 * A response with a status code, a message and an object holding privContent; the constants are
 * values for code.
 */
package com.mobile.assistant.each.entity;

public class PolicyModel {
    public int code;
    public static final int ERRORCODE=0;
    public static final int SUCCESSCODE=200;
    public static final int USEREXISTCODE=1;
    public String msg;
    public Obj obj;
    public static class Obj {
        public String privContent;
    }
}
