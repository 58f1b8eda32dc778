package com.lanvatia.poverty.f;

public class PoorStatisticPresenter {
}
