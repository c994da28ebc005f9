/*
 * A call's result: onSuccess with the value, or onFailure with a code and a message.
 */
package com.evdelix.channel_base.interfaces;

public interface UnionCallBack<T> {

    void onSuccess(T t);

    void onFailure(int code, String message);
}
