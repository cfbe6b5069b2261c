/*
 * Stand-in for the MYX channel SDK's device information (a sign-in and billing service; not
 * rebuilt): UUID identifies this install.
 */
package com.elteza.sdk.inner.base;

public class BaseInfo {
    public String UUID = java.util.UUID.randomUUID().toString();
}
