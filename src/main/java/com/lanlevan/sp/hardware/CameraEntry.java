/*
 * Enumerates camera models; only one constant is declared.
 */
package com.lanlevan.sp.hardware;

public enum CameraEntry {
    DETU_F4
}
