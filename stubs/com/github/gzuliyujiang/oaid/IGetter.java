/*
 * Stand-in for the OAID library's answer interface (device ids; not rebuilt).
 */
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
