package com.lanvatia.poverty.g.a;

public class PoorStatisticAdapter {
}
