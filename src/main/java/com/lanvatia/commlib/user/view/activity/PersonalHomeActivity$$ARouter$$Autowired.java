/*
 * ARouter injector for PersonalHomeActivity: when inject is called with that activity, it copies
 * the "userId" intent extra into its public userId field and fetches the SerializationService from
 * ARouter.
 */
package com.lanvatia.commlib.user.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PersonalHomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PersonalHomeActivity substitute = (PersonalHomeActivity)target;
    substitute.userId = substitute.getIntent().getStringExtra("userId");
  }
}
