package com.lanvatia.commlib.common.view.activity;

import android.util.Log;

import c.b.a.a.f.e.b_2;
import c.b.a.a.g.a_2;

import java.util.ArrayList;

import c.b.a.a.f.f.f_2;

public class ImglookActivity$$ARouter$$Autowired implements c.b.a.a.f.g.i {
  private f_2 serializationService;

  @Override
  public void inject(Object target) {
    serializationService = a_2.i().o(f_2.class);
    ImglookActivity substitute = (ImglookActivity)target;
    // The current value stays as the default when "pagerPosition" is absent.
    substitute.position = substitute.getIntent().getIntExtra("pagerPosition", substitute.position);
    // "urls" arrives as a serialized string. Without a serialization service, urls keeps its value
    // and only an error is logged.
    if (null != serializationService) {
      substitute.urls = (ArrayList<String>)serializationService.g(substitute.getIntent().getStringExtra("urls"), new b_2<ArrayList<String>>(){}.a());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'urls' in class 'ImglookActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
