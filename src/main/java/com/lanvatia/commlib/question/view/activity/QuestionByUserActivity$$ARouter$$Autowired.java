/*
 * When ARouter injects into the target, sets QuestionByUserActivity's userId from the "userId"
 * intent extra; a target of any other type fails the cast.
 */
package com.lanvatia.commlib.question.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QuestionByUserActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QuestionByUserActivity substitute = (QuestionByUserActivity)target;
    substitute.userId = substitute.getIntent().getStringExtra("userId");
  }
}
