/*
 * Runs when ARouter injects AnswerByUserActivity. It looks up ARouter's SerializationService, then
 * copies the intent's "userId" string extra into the activity's userId field.
 */
package com.lanvatia.commlib.question.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AnswerByUserActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an AnswerByUserActivity, or the cast throws ClassCastException.
    AnswerByUserActivity substitute = (AnswerByUserActivity)target;
    substitute.userId = substitute.getIntent().getStringExtra("userId");
  }
}
