package com.lanvatia.nflib.utils;

/**
 * The toast helper under the name the publish forms call it by; the toasts are ToastUtils'.
 */
public class ToastHelper extends ToastUtils {
}
