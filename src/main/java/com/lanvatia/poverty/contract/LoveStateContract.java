package com.lanvatia.poverty.contract;

public interface LoveStateContract {
}
