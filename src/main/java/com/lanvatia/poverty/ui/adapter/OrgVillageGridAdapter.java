package com.lanvatia.poverty.ui.adapter;

public class OrgVillageGridAdapter {
}
