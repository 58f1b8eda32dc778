package com.lanvatia.nflib.utils;

/**
 * The toast helper under the name the newer screens call it by; the toasts are ToastUtils'.
 */
public class ToastUtils2 extends ToastUtils {
}
