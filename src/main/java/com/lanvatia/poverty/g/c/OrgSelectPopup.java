package com.lanvatia.poverty.g.c;

public class OrgSelectPopup {
}
