package com.lanvatia.poverty.fragment;

public class RecordListFragment {
}
