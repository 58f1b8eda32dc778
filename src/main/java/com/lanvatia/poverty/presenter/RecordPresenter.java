package com.lanvatia.poverty.presenter;

public class RecordPresenter {
}
