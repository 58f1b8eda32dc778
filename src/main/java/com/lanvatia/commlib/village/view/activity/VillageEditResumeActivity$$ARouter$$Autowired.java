/*
 * ARouter injector for VillageEditResumeActivity: inject looks up the SerializationService, casts
 * the target and copies the "areacode" intent string extra into its areaCode field.
 */
package com.lanvatia.commlib.village.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VillageEditResumeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VillageEditResumeActivity substitute = (VillageEditResumeActivity)target;
    substitute.areaCode = substitute.getIntent().getStringExtra("areacode");
  }
}
