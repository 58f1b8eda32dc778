package com.lanvatia.poverty.fragment;

public class PolicyInfoFragment {
}
