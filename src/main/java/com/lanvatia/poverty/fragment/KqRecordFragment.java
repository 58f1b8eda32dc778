package com.lanvatia.poverty.fragment;

public class KqRecordFragment {
}
