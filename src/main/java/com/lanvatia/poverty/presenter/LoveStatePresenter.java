package com.lanvatia.poverty.presenter;

public class LoveStatePresenter {
}
