/*
 * A Gson type token for ArrayList<Integer> that keeps a reference to a UserData.
 */
package com.hello.hello.service;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class IntegerListToken extends TypeToken<ArrayList<Integer>> {

    final UserData owner;

    IntegerListToken(UserData owner) {
        this.owner = owner;
    }
}
