package com.lanvatia.poverty.contract;

public interface PovertyVillageContract {
}
