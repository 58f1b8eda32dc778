package com.lanvatia.poverty.presenter;

public class OrgMainPresenter {
}
