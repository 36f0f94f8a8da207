/*
 * Groups an empty abstract holder base and an empty listener interface.
 */
package com.ralrirex.mobile;

/**
 * 类：TfzTypes
 * 功能：基础类
 */
public final class TfzTypes {

    public static abstract class BaseHolder {

        public BaseHolder() {}
    }

    public interface TfzListener{

    }
}
