package com.lanvatia.poverty.d;

public interface PoorStatisticContract {
}
