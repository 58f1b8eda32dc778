package com.lanvatia.nflib.widget;

import android.widget.PopupWindow;

/**
 * Base of the app's popup layers.
 */
public class BasePopup extends PopupWindow {
}
