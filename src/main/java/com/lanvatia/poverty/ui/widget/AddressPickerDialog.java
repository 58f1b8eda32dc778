package com.lanvatia.poverty.ui.widget;

public class AddressPickerDialog {
}
