/*
 * Fills AddressSelectActivity's title and sourceType from its launching intent: inject casts the
 * target and reads the "title" and "types" extras. onCreate in that activity also assigns both
 * fields itself, taking sourceType from the "type" extra instead.
 */
package com.lanvatia.wubacountry.yicun.view.activity.address;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddressSelectActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddressSelectActivity substitute = (AddressSelectActivity)target;
    substitute.sourceType = substitute.getIntent().getStringExtra("types");
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
