/*
 * Fills ImglookActivity's position and urls fields from its launching intent when ARouter
 * injection is run on it. position comes from the "pagerPosition" int extra and keeps its current
 * value when the extra is absent. urls is parsed from the "urls" string extra into an
 * ArrayList<String> through ARouter's SerializationService. When no such service is available,
 * urls stays unchanged and an error is logged.
 */
package com.lanvatia.commlib.common.view.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

import com.alibaba.android.arouter.facade.service.SerializationService;

public class ImglookActivity$$ARouter$$Autowired implements com.alibaba.android.arouter.facade.template.ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an ImglookActivity; any other object causes a ClassCastException.
    ImglookActivity substitute = (ImglookActivity)target;
    substitute.position = substitute.getIntent().getIntExtra("pagerPosition", substitute.position);
    if (null != serializationService) {
      substitute.urls = (ArrayList<String>)serializationService.parseObject(substitute.getIntent().getStringExtra("urls"), new TypeWrapper<ArrayList<String>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'urls' in class 'ImglookActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
