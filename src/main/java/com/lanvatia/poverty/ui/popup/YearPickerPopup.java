package com.lanvatia.poverty.ui.popup;

public class YearPickerPopup {
}
