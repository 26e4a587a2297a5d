/*
 * Single-method callback that receives one value of type T.
 */
package com.hello.hello.helpers;

public interface ValueCallback<T> {

    void accept(T data);

}
