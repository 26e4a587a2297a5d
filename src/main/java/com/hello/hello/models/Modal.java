/*
 * Marker interface with no methods; NotificationInfo implements it.
 */
package com.hello.hello.models;

public interface Modal {
}
